/*
 * Downloads one zip file over HTTP into an "ArabicAlphabet" folder on external storage as an
 * AsyncTask, optionally behind a horizontal progress dialog. doInBackground joins params[1] (base
 * URL) and params[0] (file name), and downloadFile streams the body to disk while updating
 * lengthOfFile and completed, the shared counters that the progress getters and onCancelled read.
 * On success onPostExecute hands the zip to ExtractTask and sends message 0 to the handler;
 * otherwise it deletes the file and, for foreground downloads, shows an error. A cancel before all
 * bytes arrive schedules a fresh task five minutes later through the same handler.
 */
package com.melvolio.aralphabet.environment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.melvolio.aralphabet.R;
import com.ui.Constant;
import com.ui.Util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloaderTask extends AsyncTask<String, String, String>
{
    private final String TAG = "LocationQuiz";
    private Context mContext;
    /**
     * Byte count from the Content-Length header, or -1 when the server sent none; stays 0 until a
     * connection is made.
     */
    private long lengthOfFile;
    /**
     * Bytes written so far; onCancelled compares it with lengthOfFile to decide whether to retry.
     */
    private long completed;
    private String message;
    /**
     * When false mProDialog is never created, so every dialog call below is guarded by this flag.
     */
    private boolean foregroundDownload = false;
    private int currentLevel;
    private Handler handler;
    /**
     * Set only inside downloadFile once the byte count checks out; it alone picks the branch in
     * onPostExecute, since doInBackground always returns null.
     */
    private boolean isDownloadSucceeded = false;
    private ProgressDialog mProDialog;
    private String zipFileName;
    public final File ROOT = Environment.getExternalStorageDirectory();
    /**
     * Starts at 0, so while it stays there every non-negative percentage passes the logging check.
     */
    int lastPercentage = 0;

    /**
     * The handler gets the success message and also carries the delayed retry; message is the
     * dialog text.
     */
    public DownloaderTask(Context context, boolean foregroundDownload, String message, Handler handler)
    {
        this.mContext = context;
        this.handler = handler;
        this.message = message;
        this.foregroundDownload = foregroundDownload;
    }

    @Override
    protected void onPreExecute()
    {
        if (foregroundDownload)
        {
            mProDialog = Util.getProgressDialogBar(mContext);
            mProDialog.setTitle("Downloading");
            mProDialog.setMessage(message);
            mProDialog.setIndeterminate(false);
            mProDialog.setCancelable(false);
            // Max 100 matches the whole-number percentages published from downloadFile.
            mProDialog.setMax(100);
            mProDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProDialog.show();
        }
    }

    /**
     * Exceptions are only logged and the result is always null; callers learn the outcome from
     * isDownloadSucceeded in onPostExecute.
     */
    @Override
    protected String doInBackground(String... params)
    {
        try
        {
            Log.i("TEST", "URL: " + params[1] + params[0]);
            // Kept in a field because onPostExecute and onCancelled need the name after the
            // background work ends.
            zipFileName = params[0];
            downloadFile(zipFileName, params[1] + params[0], mContext);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(String... values)
    {
        // values[0] is the percentage string built in downloadFile, so parseInt sees values from 0
        // to 100.
        if (Integer.parseInt(values[0]) >= lastPercentage)
        {
            Log.i("DREG", "Percentage: " + values[0]);
        }
        if (this.foregroundDownload)
        {
            mProDialog.setProgress(Integer.parseInt(values[0]));
        }
    }

    @Override
    protected void onPostExecute(String result)
    {
        if (this.foregroundDownload)
        {
            mProDialog.dismiss();
        }
        if (isDownloadSucceeded)
        {
            // The extractor runs as its own AsyncTask, so message 0 goes to the handler as soon as
            // extraction is started, not when it ends.
            new ExtractTask(mContext).execute(Constant.EXTERNAL_STORAGE_DIRECTORY + zipFileName, Constant.EXTERNAL_STORAGE_DIRECTORY);
            handler.sendEmptyMessage(0);
        } else
        {
            Log.i("TEST", "Download Failed");
            if (this.foregroundDownload)
            {
                // Needs mContext to be an Activity whenever foregroundDownload is true.
                Activity acct = (Activity) mContext;
                if (Constant.IS_GREATER_THAN_HONEYCOMB)
                    new WarningDialogFragment(mContext.getResources().getString(R.string.error), mContext.getResources().getString(R.string.please_try_again_in_awhile_or_check_your_network_connection), false).show(acct.getFragmentManager(), "TAG_ERROR_DOWNLOAD");
                else
                    Util.showAlert(mContext, mContext.getResources().getString(R.string.error), mContext.getResources().getString(R.string.please_try_again_in_awhile_or_check_your_network_connection));
            }
            // downloadFile skips any name that already exists, so a leftover partial file would
            // block every later attempt. The same branch runs when the file already existed,
            // because then no request is made and isDownloadSucceeded stays false.
            Util.deleteFile(Constant.EXTERNAL_STORAGE_DIRECTORY + zipFileName);
        }
    }

    @Override
    protected void onCancelled(String result)
    {
        // Retries only on a partial transfer: with length 1000 and completed 400 a new task is
        // scheduled, while a cancel before connecting leaves both at 0 and nothing is retried.
        if (lengthOfFile != completed)
        {
            Log.i("TEST", "Task Cancelled, thus Failed");
            if (foregroundDownload)
            {
                mProDialog.dismiss();
            }
            // retry the download after five minutes, on the main thread
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    Log.i("TEST", "Start Downloading Again");
                    // A finished AsyncTask cannot be executed again, so a new instance with the
                    // same settings is built; it uses this fixed base URL, not the one first
                    // passed in.
                    new DownloaderTask(mContext, foregroundDownload, message, handler).execute(zipFileName, "http://cdn.app-maker.example/alphabet/ar/");
                }
            }, 300000);
        }
        super.onCancelled(result);
    }

    public void downloadFile(String filename, String url, Context context) throws Exception
    {
        File file = getFile(filename, context);
        Log.i("TEST", "DownloaderTask - FilePath: " + file.getAbsolutePath());
        // An existing file is taken as already downloaded and no request is made.
        if (!file.exists())
        {
            HttpURLConnection urlConnection = null;
            try
            {
                URL url_2 = new URL(url);

                urlConnection = (HttpURLConnection) url_2.openConnection();
                // Only the connect phase has a 5 second limit; reads may block for as long as the
                // server stalls.
                urlConnection.setConnectTimeout(5000);
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();
                lengthOfFile = urlConnection.getContentLength();

                Log.i("DREG", "File length: " + lengthOfFile);

                // Any status other than 200 leaves isDownloadSucceeded false, so onPostExecute
                // takes the failure path.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK)
                {
                    // Reads through a 10 KB buffer and copies 1 KB per loop.
                    InputStream input = new BufferedInputStream(url_2.openStream(), 10 * 1024);

                    OutputStream output = new FileOutputStream(file);
                    try
                    {
                        byte data[] = new byte[1024];

                        int count;
                        long total = 0;
                        while ((count = input.read(data)) != -1)
                        {
                            // completed is updated on each chunk so the getters see live numbers;
                            // with 512 of 2048 bytes read, 25 is published.
                            total += count;
                            completed = total;
                            // publishing the progress, when the server gave the length
                            if (lengthOfFile > 0)
                                publishProgress("" + (int) (total * 100 / lengthOfFile));
                            output.write(data, 0, count);
                        }

                        Log.i("TEST", "Length Of File: " + lengthOfFile + "\nTotal Downloaded: " + total);
                        // -1: no length given, so the whole body has come once the stream ends
                        if (lengthOfFile == total || lengthOfFile == -1)
                        {
                            isDownloadSucceeded = true;
                            Log.i("TEST", "Download Succeeded.");
                        }

                        output.flush();
                    } finally
                    {
                        // Both streams close even when a write throws; the exception then reaches
                        // the outer catch, which only logs it.
                        output.close();
                        input.close();
                    }
                } else
                {
                    Log.i("TEST", "Response error.");
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            } finally
            {
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
        }
    }

    /**
     * Whole kilobytes by integer division, so 1536 bytes gives 1 and an unknown length of -1 gives
     * 0.
     */
    public long getTotalLength()
    {
        return lengthOfFile / 1024;
    }

    public long getCompletedLength()
    {
        return completed / 1024;
    }

    /**
     * Returns 0 instead of dividing when the length is unknown (-1) or not yet known (0).
     */
    public long getCompletedPercentage()
    {
        if (lengthOfFile > 0)
            return completed * 100 / lengthOfFile;
        else
        {
            Log.i("DREG", "Total is Zero");
            return 0;
        }
    }

    /**
     * Builds ROOT/ArabicAlphabet/filename and creates the folder on first use, adding an empty
     * .nomedia marker so the Android media scanner skips it; returns null if any step throws.
     */
    public final File getFile(String filename, Context context)
    {

        // create a File object for the extracted parent directory + file
        File file = null;
        try
        {
            File rootDirectory = new File(ROOT, "ArabicAlphabet" + "/");
            if (!rootDirectory.exists())
            {
                rootDirectory.mkdirs();
                File noMedia = new File(rootDirectory + "/" + ".nomedia");
                noMedia.createNewFile();
            }
            file = new File(rootDirectory, filename);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return file;
    }
}
