/*
 * Reads a file or stream to its end and decodes the bytes as UTF-8 text. The path overload opens a
 * FileInputStream and hands it to the stream overload, which closes it.
 */
package com.eltator.collagelayout.task;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counterpart of WriteFile: reads a whole file or stream as text.
 */
public class ReadFile {

    public static String readString(String path) throws IOException {
        return readString(new FileInputStream(path));
    }

    /**
     * Closes the stream.
     */
    public static String readString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = inputStream.read(buffer)) != -1) {
            // Only the count just read is written, because the last chunk is usually shorter than
            // the buffer.
            out.write(buffer, 0, read);
        }
        inputStream.close();
        return out.toString("UTF-8");
    }
}
