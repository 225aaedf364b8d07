/*
 * Shows a one-off confirmation dialog from the dialog_confirm layout, filled with the caller's
 * message and button labels. Each of the two buttons dismisses the dialog and then calls the
 * matching listener method, so callbacks run with the dialog already closing.
 */
package com.eltator.collagelayout.wiget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.eltator.collagelayout.R;

public class DialogConfirm {
    public interface OnConfirmListener {
        void no();

        void ok();
    }

    public static void showConfirm(Activity activity, String pContent, String pTextNo, String pTextOk, OnConfirmListener mOnConfirmListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View mView = activity.getLayoutInflater().inflate(R.layout.dialog_confirm, null, false);
        builder.setView(mView);
        // The dialog is created and shown before its texts are set; this works because the views
        // are looked up on mView, which was inflated and attached above.
        Dialog dialog = builder.create();
        dialog.show();

        TextView tvContent = (TextView) mView.findViewById(R.id.tvContent);
        TextView tvNo = (TextView) mView.findViewById(R.id.tvNo);
        TextView tvOk = (TextView) mView.findViewById(R.id.tvOk);

        tvContent.setText(pContent);
        tvNo.setText(pTextNo);
        tvOk.setText(pTextOk);

        tvNo.setOnClickListener(v -> {
            dialog.dismiss();
            mOnConfirmListener.no();
        });
        tvOk.setOnClickListener(v -> {
            dialog.dismiss();
            mOnConfirmListener.ok();
        });
    }
}
