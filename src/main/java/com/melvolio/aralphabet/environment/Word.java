package com.melvolio.aralphabet.environment;

/**
 * One word of a nature list: the English name names its picture and sound files, the other is
 * the Arabic name shown as the page title.
 */
public class Word
{
    private final String wordEnglish;
    private final String wordArabic;

    public Word(String wordEnglish, String wordArabic)
    {
        this.wordEnglish = wordEnglish;
        this.wordArabic = wordArabic;
    }

    public String getWordEnglish()
    {
        return wordEnglish;
    }

    public String getWordArabic()
    {
        return wordArabic;
    }
}
