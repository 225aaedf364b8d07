/*
 * Keeps one app-wide loading dialog in static fields. show replaces any existing dialog with a
 * fresh one built on the activity's UI thread, hide dismisses it, and setMessage reveals and fills
 * its message line. The reference is kept after hide, so isShowing, setCancelable and setMessage
 * act on the last dialog created.
 */
package com.eltator.collagelayout.wiget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.util.AppUtils;

public class Loading {
    private static final String TAG = "loading";
    /**
     * Message view of the current dialog; replaced on every show and hidden until a message is
     * set.
     */
    private static TextView tvMessage;
    private static Dialog dialog;

    public static void show(Activity activity) {
        Log.i(TAG, "show: ");
        activity.runOnUiThread(() -> {
            // Any earlier dialog is dismissed and dropped first, so repeated show calls never
            // stack two dialogs.
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Exception ignored) {
                }
                dialog=null;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            View view = LayoutInflater.from(activity).inflate(R.layout.loading, null, false);
            tvMessage = view.findViewById(R.id.tvMessage);
            tvMessage.setVisibility(View.GONE);
            builder.setView(view);
            dialog = builder.create();
            AppUtils.transparentDialog(dialog);
            dialog.show();
        });

    }

    public static void hide(Activity activity) {
        Log.i(TAG, "hide: ");
        activity.runOnUiThread(() -> {
            if (dialog != null) {
                try {
                    dialog.dismiss();
                } catch (Exception ignored) {
                }
            }
        });

    }

    /**
     * For callers without an activity: the dismiss is posted to the main looper, and nothing is
     * posted if no dialog was ever created.
     */
    public static void hide() {
        Log.i(TAG, "hide: ");
        if (dialog != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {
                try {
                    dialog.dismiss();
                } catch (Exception ignored) {
                }
            });
        }

    }

    /**
     * False when no dialog has been created yet.
     */
    public static boolean isShowing() {
        if(dialog!=null){
            return dialog.isShowing();
        }else{
            return false;
        }
    }

    public static void setCancelable(boolean isCancelable) {
        if (dialog != null) {
            dialog.setCancelable(isCancelable);
        }
    }

    public static void setMessage(Activity activity, String message) {
        if (dialog != null && tvMessage != null && activity != null) {
            activity.runOnUiThread(() -> {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(message);
            });
        }
    }

    /**
     * Touches views directly on the caller's thread, so it must be called on the UI thread; the
     * Activity overload handles other threads.
     */
    public static void setMessage(String message) {
        if (dialog != null && tvMessage != null) {
            tvMessage.setVisibility(View.VISIBLE);
            tvMessage.setText(message);
        }
    }
}
