/*
 * Shows a single non-cancelable no-connection dialog and reports the user's choice to an
 * OnRetryListener: tapping the reload view calls onRetry, the back key calls onBack, and both then
 * dismiss it. The dialog and its view are static, so showing while one is visible reuses it
 * instead of stacking another.
 */
package com.eltator.collagelayout.wiget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.util.AppUtils;

public class NoConnectDialog {
    private static Dialog dialog;
    private static View view;


    public interface OnRetryListener {
        void onRetry();
        void onBack();
    }

    public static void show(Activity activity, OnRetryListener listener) {
        activity.runOnUiThread(() -> {
            // A new dialog is built only when none exists or the last one is hidden; otherwise the
            // visible one is reused.
            if (dialog == null || !dialog.isShowing()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                view = LayoutInflater.from(activity).inflate(R.layout.no_connect_layout, null, false);
                builder.setView(view);
                dialog = builder.create();
                dialog.setCancelable(false);
                AppUtils.transparentDialog(dialog);
            }

            dialog.show();

            // Both handlers are set on every show, so the listener from the latest call replaces
            // earlier ones.
            View tvReload = view.findViewById(R.id.tvReload);
            tvReload.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onRetry();
                }
                dialog.dismiss();
            });

            dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                if(keyCode==KeyEvent.KEYCODE_BACK){
                    if (listener != null) {
                        listener.onBack();
                    }
                    dialog.dismiss();
                }
                // Returning true consumes every key event, so only the back key has any effect.
                return true;
            });
        });
    }

    public static void hide(){
        if(dialog!=null){
            Handler handler= new Handler(Looper.getMainLooper());
            handler.post(()->{
                dialog.dismiss();
            });
        }
    }
}
