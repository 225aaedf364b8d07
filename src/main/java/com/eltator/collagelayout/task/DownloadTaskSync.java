/*
 * Downloads a URL to a file on the calling thread and blocks until it is done. It also defines the
 * listener interface shared with DownloadTask. download escapes spaces, installs the TLSv1.2
 * default socket factory, then streams the body into the output file, reporting progress after
 * each read. If the output file was opened before an exception, it is deleted. Exceptions reach
 * onError and are not rethrown to the caller, and onEndDownload fires only after a complete write.
 * closeQuietly is package-visible so DownloadTask can reuse it on its error path.
 */
package com.eltator.collagelayout.task;

import com.eltator.collagelayout.network.Tls12SocketFactory;
import com.eltator.collagelayout.util.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class DownloadTaskSync {
    public static void download(String url, String output) {
        download(url, output, null);
    }

    /**
     * The listener may be null; every callback is guarded, and each runs synchronously on the
     * calling thread.
     */
    public static void download(String url, String output, OnDownloadListener onDownloadListener) {
        Logger.i("mytag", "start download : " + url);
        if (onDownloadListener != null) {
            onDownloadListener.onStartDownload();
        }
        try {
            url = url.replace(" ", "%20");
            URL url2 = new URL(url);

            //download
            SSLContext sslcontext = SSLContext.getInstance("TLSv1.2");
            sslcontext.init(null, null, null);
            SSLSocketFactory NoSSLv3Factory = new Tls12SocketFactory(sslcontext.getSocketFactory());
            // As in DownloadTask, this replaces the default factory for all later HTTPS
            // connections in the process.
            HttpsURLConnection.setDefaultSSLSocketFactory(NoSSLv3Factory);

            HttpURLConnection httpURLConnection = (HttpURLConnection) url2.openConnection();
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            try {
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(5000);
            inputStream = httpURLConnection.getInputStream();
            int fileSize = httpURLConnection.getContentLength();
            // The buffer is a hundredth of the content length, so a known size gives roughly a
            // hundred progress steps. For example, 50000 bytes gives a 500-byte buffer. Sizes
            // under 100 and an unknown length of -1 both divide to 0 and fall back to 8 bytes.
            int BUFER = (fileSize / 100 == 0) ? 8 : (fileSize / 100);
            fileOutputStream = new FileOutputStream(output);
            byte[] buffer = new byte[BUFER];
            int len = 0;
            int progress = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
                progress += len;
                if (onDownloadListener != null) {
                    // A non-positive length, as when the server sends none, reports 0 percent
                    // rather than dividing by it.
                    onDownloadListener.onProgress(fileSize > 0 ? (int) (progress * 100.0F / fileSize) : 0, progress, fileSize);
                }
            }
            inputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            } catch (Exception e) {
                // A download cut short leaves no part of a file to be taken later for the whole.
                if (fileOutputStream != null) new File(output).delete();
                // Rethrown so the outer catch reports onError and onEndDownload is skipped.
                throw e;
            } finally {
                // On success the streams are already closed and a second close is ignored; on
                // failure this releases the stream, the file handle and the connection.
                closeQuietly(inputStream);
                closeQuietly(fileOutputStream);
                httpURLConnection.disconnect();
            }

            if (onDownloadListener != null) {
                onDownloadListener.onEndDownload(output);
            }
            Logger.i("mytag", "download success " + url);
        } catch (Exception e) {
            Logger.i("mytag", "download fail " + url);
            if (onDownloadListener != null) {
                onDownloadListener.onError(e.getMessage());
            }

        }
    }

    /**
     * Closes a possibly null stream and swallows any exception, so cleanup cannot replace the
     * original error.
     */
    static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }

    public interface OnDownloadListener {
        void onStartDownload();
        void onEndDownload(String path);
        /**
         * progress is a percentage, current is the bytes written so far, and contentLength is the
         * length the server reported, which may be -1.
         */
        void onProgress(int progress, long current, long contentLength);
        void onError(String message);
    }
}
