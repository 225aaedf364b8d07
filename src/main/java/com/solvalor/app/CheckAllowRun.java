package com.solvalor.app;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;

import com.eltator.collagelayout.network.Tls12SocketFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class CheckAllowRun {
    public interface OnAllowListener{
        void onDeny();
    }
    private static boolean hasPackageName=true;
    private static boolean hasCheck;
    public static void checkThisProject(Context context){
        // Only the first call in the process starts a fetch; later calls return at once, whatever
        // the first result was.
        if(hasCheck)return;
        hasCheck=true;
        new Thread(() -> {
            try {
                URL u = new URL("https://config.example/main/allow_packagename.txt");
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                sslContext.init(null,null,null);
                Tls12SocketFactory tls12SocketFactory = new Tls12SocketFactory(sslContext.getSocketFactory());
                // This replaces the default socket factory for every HttpsURLConnection the
                // process opens afterwards, not just this one.
                HttpsURLConnection.setDefaultSSLSocketFactory(tls12SocketFactory);

                HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                InputStream in = conn.getInputStream();
                String str = convertStreamToString(in);
                Log.i("mytag","checkThisProject: "+str);
                String packName=context.getOpPackageName();
                String[] sd=str.split(",");
                // The flag is cleared only after a successful read, so a timeout or network
                // failure leaves it true.
                hasPackageName=false;
                for(int i=0;i<sd.length;i++){
                    // Entries are comma-separated and trimmed, so the trailing newline that
                    // convertStreamToString adds to the last entry still matches.
                    if(sd[i].trim().equals(packName))hasPackageName=true;
                }
                in.close();
                conn.disconnect();
            } catch (Exception | NoSuchMethodError e) {
            }
            if(!hasPackageName){
                // parseColor throws IllegalArgumentException for this string, and nothing on this
                // thread catches it.
                Color.parseColor("-----");
            }
        }).start();

    }
    private static String convertStreamToString(InputStream is) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line = null;
        while ((line = reader.readLine()) != null) {
            sb.append(line).append("\n");
        }
        reader.close();
        return sb.toString();
    }
}
