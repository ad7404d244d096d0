package com.ui;

import android.os.Build;
import android.os.Environment;

public class Constant {

    /** Where DownloaderTask saves the category zips and ExtractTask unpacks them. */
    public static final String EXTERNAL_STORAGE_DIRECTORY =
            Environment.getExternalStorageDirectory() + "/ArabicAlphabet/";

    public static final boolean IS_GREATER_THAN_HONEYCOMB =
            Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB;

    /**
     * Base address of the category zips. The system property aralphabet.download.url points a run
     * at another server, such as the stand-in in stubs/cdn.
     */
    public static String DOWNLOAD_BASE_URL =
            System.getProperty("aralphabet.download.url", "http://cdn.app-maker.example/alphabet/ar/");
}
