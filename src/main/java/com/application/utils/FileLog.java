/*
 * Keeps one lazily created FileLog instance, whose currentFile marks the log file that cleanup
 * must spare, and offers static helpers to log a multipart request and to clear old log files.
 * cleanupLogs lists the log folder under the app's external files directory and deletes the
 * entries there.
 */
package com.application.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;

public class FileLog
{
    /**
     * volatile lets the double-checked locking in getInstance publish the instance safely, so no
     * thread sees a partly built object.
     */
    private static volatile FileLog Instance = null;
    private File currentFile = null;

    public static void app(String text, String message)
    {
    }

    public static void e(String text, Exception exp)
    {
    }

    public static void e(String text, String message)
    {
    }

    public static FileLog getInstance()
    {
        FileLog localInstance = Instance;
        if (localInstance == null)
        {
            synchronized (FileLog.class)
            {
                // Read again under the lock because another thread may have created the instance
                // between the first check and entering the block.
                localInstance = Instance;
                if (localInstance == null)
                {
                    localInstance = Instance = new FileLog();
                }
            }
        }
        return localInstance;
    }

    public static void fileLog(String text, String folder, String message)
    {
    }

    public static void multipart(String text, String url, MultipartEntity entity)
    {
        try
        {
            e(text, " Entity url -" + url);
            ByteArrayOutputStream bos = new ByteArrayOutputStream((int) entity.getContentLength());
            entity.writeTo(bos);
            // The whole entity is buffered in memory and decoded with the platform default
            // charset, so binary parts show up as raw characters.
            String content = new String(bos.toByteArray());
            e(text, " Multipart Entity - " + content);
        }
        catch (Exception e)
        {
            e(text, e);
        }
    }

    public static void cleanupLogs()
    {
        List<String> list = new ArrayList<String>();
        File externalFilesDir = ApplicationLoader.applicationContext.getExternalFilesDir(null);

        File f = new File(externalFilesDir.getAbsolutePath() + AppConstants.FOLDER.LOG_FOLDER);

        File[] filelist = f.listFiles();
        // listFiles() returns null when the log folder does not exist
        if (filelist == null)
        {
            return;
        }

        for ( File file : filelist) {
            // With currentFile null, every entry in the folder is deleted; otherwise only the
            // entry whose absolute path matches it is kept.
            if (getInstance().currentFile == null || !file.getAbsolutePath().equals(getInstance().currentFile.getAbsolutePath()))
            {
                file.delete();
            }
        }
    }

}
