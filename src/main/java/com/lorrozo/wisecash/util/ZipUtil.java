package com.lorrozo.wisecash.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    private static final int BUFFER = 2048;

    /**
     * The archive holds a single entry named after the file only. Failures are printed here and
     * rethrown to the caller, so an unfinished archive is not taken for a backup.
     */
    public static void zipFile(File outZipFile, File fileToZip) throws IOException{
        try (FileOutputStream dest = new FileOutputStream(outZipFile);
             ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
             // Compress the files
             FileInputStream fi = new FileInputStream(fileToZip);
             BufferedInputStream origin = new BufferedInputStream(fi, BUFFER))
        {
            // Create a buffer for reading the files
            byte[] data = new byte[BUFFER];

            // Keeps the text after the last "/", so "/a/b/data.db" becomes entry "data.db" with no
            // directories.
            ZipEntry entry = new ZipEntry(fileToZip.getAbsolutePath().substring(fileToZip.getAbsolutePath().lastIndexOf("/") + 1));
            out.putNextEntry(entry);
            int count;

            while ((count = origin.read(data, 0, BUFFER)) != -1) {
                out.write(data, 0, count);
            }

            // Closing the zip stream (at the end of this block) finishes the entry and writes the
            // archive directory. Without it the file is not a readable zip.
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw e;
        }
    }
}
