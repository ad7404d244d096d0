package com.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.melvolio.aralphabet.environment.Word;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shared helpers of the screens. allAddLoad and allAddShow are a plain stand-in for the ad
 * network: no ad library is linked, an interstitial is only logged.
 */
public class Util {

    /** Set when an interstitial may be shown; allAddShow uses it up, MainManu's timer sets it again. */
    public static boolean ad_flag = false;
    private static final String PREFERENCES = "BanglaAlphabatePreferences";

    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Ad network stand-in: would load an interstitial for this screen. */
    public static void allAddLoad(Activity activity, Context context) {
        Log.i("Ads", "interstitial loaded for " + activity.getClass().getSimpleName());
    }

    /** Ad network stand-in: shows the loaded interstitial once per ad_flag. */
    public static void allAddShow() {
        if (ad_flag) {
            ad_flag = false;
            Log.i("Ads", "interstitial shown");
        }
    }

    /** Game over: the only button closes the game. */
    public static void gameDialog(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * Reads assets/words.json, an array whose element index holds the list under name; each word
     * has its English name (the media file name) and its Arabic name.
     */
    public static ArrayList<Word> getJsonData(Context context, String name, int index) throws JSONException {
        String json;
        try {
            json = readAsset(context, "words.json");
        } catch (IOException e) {
            throw new JSONException(e.toString());
        }
        JSONArray list = new JSONArray(json).getJSONObject(index).getJSONArray(name);
        ArrayList<Word> words = new ArrayList<Word>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject word = list.getJSONObject(i);
            words.add(new Word(word.getString("english"), word.getString("arabic")));
        }
        return words;
    }

    /** The whole text of an asset, as UTF-8. */
    public static String readAsset(Context context, String path) throws IOException {
        InputStream input = context.getAssets().open(path);
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int count; (count = input.read(buffer)) != -1; ) {
            data.write(buffer, 0, count);
        }
        input.close();
        return data.toString("UTF-8");
    }

    public static ProgressDialog getProgressDialogBar(Context context) {
        return new ProgressDialog(context);
    }

    public static void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /** Page transitions: DEPTH pushes the leaving page back, ZOOM shrinks and fades the side pages. */
    public static class ReaderViewPagerTransformer implements ViewPager.PageTransformer {

        public enum TransformType { DEPTH, ZOOM }

        private final TransformType transformType;

        public ReaderViewPagerTransformer(TransformType transformType) {
            this.transformType = transformType;
        }

        @Override
        public void transformPage(View page, float position) {
            float offset = Math.min(Math.abs(position), 1f);
            float scale;
            if (transformType == TransformType.DEPTH) {
                // the page on the left stays; the one on the right fades and shrinks behind it
                boolean behind = position > 0 && position < 1;
                scale = behind ? 0.75f + 0.25f * (1 - offset) : 1f;
                page.setAlpha(behind ? 1 - offset : 1f);
                page.setTranslationX(behind ? page.getWidth() * -position : 0f);
            } else {
                scale = Math.max(0.85f, 1 - offset);
                page.setAlpha(0.5f + (scale - 0.85f) / 0.15f * 0.5f);
            }
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
