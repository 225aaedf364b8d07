/*
 * Downloads one URL to a local file path as an AsyncTask. doInBackground installs a TLSv1.2
 * default socket factory, streams the response into the output file while reporting progress, and
 * returns the output path. On failure it reports onError and returns an empty string.
 * onPostExecute passes that result to onEndDownload, so listeners get onEndDownload even after a
 * failure and must check for the empty path. onStartDownload, onProgress and onError are called on
 * the background thread.
 */
package com.eltator.collagelayout.task;

import android.os.AsyncTask;

import com.eltator.collagelayout.network.Tls12SocketFactory;
import com.eltator.collagelayout.util.Logger;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class DownloadTask extends AsyncTask<Void, Void, String> {
    DownloadTaskSync.OnDownloadListener onDownloadListener;
    String link;
    String output;

    public DownloadTask(String link, String output, DownloadTaskSync.OnDownloadListener listener) {
        // Only spaces are percent-encoded; every other character passes through as given.
        this.link = link.replace(" ", "%20");
        this.output = output;
        this.onDownloadListener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        onDownloadListener.onStartDownload();
        HttpURLConnection httpURLConnection = null;
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            URL url = new URL(link);
            Logger.i("mytag", "start download : " + link);
            //download
            SSLContext sslcontext = SSLContext.getInstance("TLSv1.2");
            sslcontext.init(null, null, null);
            SSLSocketFactory NoSSLv3Factory = new Tls12SocketFactory(sslcontext.getSocketFactory());
            // This sets the process-wide default for every HttpsURLConnection opened afterwards,
            // not only this one. The wrapped factory comes from a TLSv1.2 context initialized with
            // the default key managers, trust managers and random source.
            HttpsURLConnection.setDefaultSSLSocketFactory(NoSSLv3Factory);

            httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setConnectTimeout(5000);
            httpURLConnection.setReadTimeout(5000);
            inputStream = httpURLConnection.getInputStream();
            int fileSize = httpURLConnection.getContentLength();
            fileOutputStream = new FileOutputStream(output);
            byte[] buffer = new byte[8];
            int len = 0;
            int progress = 0;
            while ((len = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, len);
                progress += len;
                // The percentage is bytes read so far over getContentLength. For example, 400 of
                // 1600 bytes reports 25.
                onDownloadListener.onProgress((int) (progress * 100.0F / fileSize), progress, fileSize);
            }
            inputStream.close();
            fileOutputStream.flush();
            fileOutputStream.close();
            httpURLConnection.disconnect();
            Logger.i("mytag", "success : " + link);
            return output;
        } catch (Exception e) {
            // Builds the message from the exception class name plus its message with that URL
            // prefix removed. String.valueOf turns a null message into the text null.
            String message = e.getClass().getName() + " " + String.valueOf(e.getMessage()).replace("https://files.example/data/", "");
            onDownloadListener.onError(message);
            Logger.i("mytag", "error : " + link + "\n" + e.getMessage());
            DownloadTaskSync.closeQuietly(inputStream);
            DownloadTaskSync.closeQuietly(fileOutputStream);
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        // The empty string marks failure for onPostExecute.
        return "";
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // Runs on the main thread with either the saved path or the empty string.
        onDownloadListener.onEndDownload(s);

    }
}
