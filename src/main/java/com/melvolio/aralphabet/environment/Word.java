package com.melvolio.aralphabet.environment;

/**
 * One word of a nature list: the English name names its picture and sound files, the other is
 * the Arabic name shown as the page title.
 */
public class Word
{
    private final String wordEnglish;
    private final String wordBangla;

    public Word(String wordEnglish, String wordBangla)
    {
        this.wordEnglish = wordEnglish;
        this.wordBangla = wordBangla;
    }

    public String getWordEnglish()
    {
        return wordEnglish;
    }

    public String getWordBangla()
    {
        return wordBangla;
    }
}
