/*
 * Reads the zip at zipFile entry by entry through one 8 KB buffer, making each folder entry and
 * writing each file entry below location, and adds up the file bytes it writes.
 */
package com.melvolio.aralphabet.environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip file into a folder, keeping the entries' folders.
 */
public class UnzipUtil
{
    private final String zipFile;
    private final String location;

    public UnzipUtil(String zipFile, String location)
    {
        this.zipFile = zipFile;
        this.location = location;
    }

    /** Returns the number of bytes written. */
    public int unzip() throws IOException
    {
        int written = 0;
        byte[] buffer = new byte[8192];
        ZipInputStream input = new ZipInputStream(new FileInputStream(zipFile));
        try
        {
            // getNextEntry returns null after the last entry, while read below returns -1 at the
            // end of the current entry only.
            for (ZipEntry entry; (entry = input.getNextEntry()) != null; )
            {
                File target = new File(location, entry.getName());
                if (entry.isDirectory())
                {
                    target.mkdirs();
                    continue;
                }
                // Parent folders are made here too, because a zip need not list a folder entry
                // before its files; "birds/owl.png" still lands in location/birds.
                target.getParentFile().mkdirs();
                OutputStream output = new FileOutputStream(target);
                for (int count; (count = input.read(buffer)) != -1; )
                {
                    output.write(buffer, 0, count);
                    written += count;
                }
                output.close();
            }
        } finally
        {
            input.close();
        }
        return written;
    }
}
