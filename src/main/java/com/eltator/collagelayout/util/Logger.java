/*
 * i discards its arguments. The firebase overloads log an analytics event through the
 * DefValue.contextDefault context, sending an empty Bundle when no parameters are given.
 */
package com.eltator.collagelayout.util;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class Logger {

    public static void i(String tag,String msg){
    }

    public static void firebase(String key) {
        firebase(key, new Bundle());
    }

    public static void firebase(String key, Bundle bundle) {
        FirebaseAnalytics.getInstance(DefValue.contextDefault).logEvent(key, bundle);
    }
}
