/*
 * Extracts a downloaded zip into a directory in the background, then deletes the archive and
 * advances a stored level counter. The constructor loads a SharedPreferences file into a static
 * field shared by all instances and, when the background-download flag is on, casts the context to
 * DownloadCallback. doInBackground checks and visits every entry through ZipFile, then runs
 * UnzipUtil over the same archive; any exception makes it return false. onPostExecute deletes the
 * archive, and only when that and extraction both succeed does it bump KEY_LEVEL_TO_DOWNLOAD and
 * maybe ask the context for the next download.
 */
package com.melvolio.aralphabet.environment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import com.melvolio.aralphabet.MainManu;
import com.ui.Util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ExtractTask extends AsyncTask<String, Integer, Boolean>
{
    private int compressedSize = 0;
    private int currentEntry = 0;
    /**
     * Static, so every new ExtractTask reassigns it and all instances read the same preferences.
     */
    public static SharedPreferences sharedPreferences;
    private Context mContext;
    private String zipFileLocation;
    private DownloadCallback caller;

    public ExtractTask(Context context)
    {
        mContext = context;
        sharedPreferences = mContext.getSharedPreferences("BanglaAlphabatePreferences", Context.MODE_PRIVATE);
        // When this flag is on the context must implement DownloadCallback or the cast throws;
        // otherwise caller stays null and no callback happens.
        if (sharedPreferences.getBoolean(Keys.KEY_IS_BACKGROUND_DOWNLOAD_ON, false))
        {
            caller = (DownloadCallback) this.mContext;
        }
    }

    /**
     * Implemented by the context passed in; this class always calls it with 0.
     */
    public interface DownloadCallback
    {
        public void nextDownload(int currentLevel);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... params)
    {
        // params[0] is the downloaded zip file, params[1] the directory to extract it into
        String zipFilePath = params[0];
        String destDirectory = params[1];

        zipFileLocation = zipFilePath;

        File archiveFile = new File(zipFilePath);
        Log.i("DREG", "Unzipping  - archive: " + archiveFile.getAbsolutePath());
        try
        {
            ZipFile zipFile = new ZipFile(archiveFile);
            int uncompressedSize = 0;
            try
            {
                // Sizes are summed only for the log line; entry sizes are longs truncated into int
                // totals.
                for (Enumeration e = zipFile.entries(); e.hasMoreElements(); )
                {
                    ZipEntry entry = (ZipEntry) e.nextElement();
                    unzipEntry(zipFile, entry, destDirectory);
                    compressedSize += entry.getCompressedSize();
                    uncompressedSize += entry.getSize();
                }
            } finally
            {
                // Closed in finally so the archive handle is released before UnzipUtil opens the
                // same path and before onPostExecute deletes it.
                zipFile.close();
            }
            UnzipUtil unZipper = new UnzipUtil(zipFileLocation, destDirectory);
            int unCompressedSize2 = unZipper.unzip();
            Log.i("TEST", "Total Size: " + uncompressedSize + "\n Uncompressed Size: " + unCompressedSize2 + "\nCompressed Size: " + compressedSize);

        } catch (Exception e)
        {
            Log.i("DREG", "Unzipping Failed");
            e.printStackTrace();
            // Any failure, including a rejected entry path or a directory that cannot be made,
            // ends here, and the level counter is then left unchanged.
            return false;
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean b)
    {
        // deleteFile is the left operand, so the archive is removed even when extraction failed.
        // The level counter defaults to 2, so a first success stores 3.
        if (Util.deleteFile(zipFileLocation) && b)
        {
            sharedPreferences.edit().putInt(Keys.KEY_LEVEL_TO_DOWNLOAD,
                    sharedPreferences.getInt(Keys.KEY_LEVEL_TO_DOWNLOAD, 2) + 1).apply();
            if (sharedPreferences.getBoolean(Keys.KEY_IS_BACKGROUND_DOWNLOAD_ON, false) && MainManu.isHomeAlive && caller != null)
            {
                // Logs the level just finished: the stored value minus one.
                Log.i("TEST", "File Extracted: " + (sharedPreferences.getInt(Keys.KEY_LEVEL_TO_DOWNLOAD, 2) - 1));
                caller.nextDownload(0);
            }
        }
        super.onPostExecute(b);
    }

    @Override
    protected void onProgressUpdate(Integer... values)
    {
        super.onProgressUpdate(values);
    }

    /**
     * Directory entries only create their folder; file entries first make sure the parent folder
     * exists.
     */
    private void unzipEntry(ZipFile zipFile, ZipEntry entry, String outputDir) throws IOException
    {

        if (entry.isDirectory())
        {
            createDir(resolveEntry(outputDir, entry));
            return;
        }

        File outputFile = resolveEntry(outputDir, entry);
        if (!outputFile.getParentFile().exists())
        {
            createDir(outputFile.getParentFile());
        }

        BufferedInputStream inputStream = new BufferedInputStream(zipFile.getInputStream(entry));
        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));

        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }

    /**
     * Canonical paths resolve ".." and links, so an entry like "../x" against outputDir "/a/b"
     * lands on "/a/x" and throws. The separator check stops "/a/bc" from passing as inside "/a/b".
     */
    private File resolveEntry(String outputDir, ZipEntry entry) throws IOException
    {
        File target = new File(outputDir, entry.getName());
        String basePath = new File(outputDir).getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator))
        {
            throw new IOException("Entry is outside of the target dir: " + entry.getName());
        }
        return target;
    }

    /**
     * An existing directory is accepted as is; a failed mkdirs throws, and doInBackground catches
     * that and returns false.
     */
    private void createDir(File dir)
    {
        if (dir.exists())
        {
            return;
        }
        if (!dir.mkdirs())
        {
            throw new RuntimeException("Can not create dir " + dir);
        }
    }
}
