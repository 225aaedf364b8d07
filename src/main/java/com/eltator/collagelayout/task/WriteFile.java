/*
 * Static file helpers: a streaming copy, a recursive delete, a bitmap export on a background
 * thread and a string save. Failures are logged or printed rather than thrown, except in
 * saveBitmap, which reports them through its listener.
 */
package com.eltator.collagelayout.task;

import android.graphics.Bitmap;

import com.eltator.collagelayout.util.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WriteFile {


    /**
     * Copies until read returns -1, then closes both streams. If the output had been opened before
     * a failure, it is closed and the partial destination deleted; the caller gets no signal
     * beyond the log.
     */
    public static void copyFile(InputStream in, String destinationPath) {
        OutputStream out = null;
        try {
            Logger.i("mytag", "copying to " + destinationPath);
            out = new FileOutputStream(destinationPath);

            byte[] buffer = new byte[8];
            int read = 0;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

            out.flush();
            out.close();
            out = null;
            in.close();
            Logger.i("mytag", "copy done");
        } catch (Exception e) {
            Logger.i("mytag", "copy fail "+e.getMessage());
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                new File(destinationPath).delete();
            }
        }
    }

    /**
     * Deletes children depth-first because File.delete removes only empty directories. The first
     * failure stops the walk and returns false, leaving entries removed so far gone.
     */
    public static boolean deleteFile(File folder) {
        if (folder.isDirectory()) {
            String[] file = folder.list();
            for (int i = 0; i < file.length; i++) {
                boolean success = deleteFile(new File(folder, file[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return folder.delete();
    }

    /**
     * Returns at once. Compression at quality 100 runs on a new thread, and the listener, which
     * may be null, is called on that thread. A false result from compress is turned into an
     * IOException so it reaches onFail.
     */
    public static void saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, TaskListener<String> OnSaveListener) {
        Thread thread = new Thread(() -> {
            try {
                FileOutputStream out = new FileOutputStream(path);
                boolean compressed;
                try {
                    compressed = bitmap.compress(format, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
                if (!compressed) {
                    throw new IOException("Bitmap compression failed");
                }
                if (OnSaveListener != null) {
                    OnSaveListener.onSuccess(path);
                }
            } catch (Exception e) {
                if (OnSaveListener != null) {
                    OnSaveListener.onFail(e.getMessage());
                }
            }
        });
        thread.start();
    }


    /**
     * FileWriter opens without append, so existing content is replaced. An IOException is printed
     * and swallowed, so callers cannot tell whether the write happened.
     */
    public static void saveString(String content, String filePath) {
        try {
            File fout = new File(filePath);
            BufferedWriter bw = new BufferedWriter(new FileWriter(fout));
            try {
                bw.write(content);
            } finally {
                bw.close();
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

}
