/*
 * A bottom sheet dialog that runs the superclass back handling and then reports the back press to
 * a listener. setOnPopupListener must be called before any back press reaches the dialog, because
 * onBackPressed calls the listener without a null check.
 */
package com.eltator.collagelayout.wiget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BackPopup extends BottomSheetDialog {

    OnPopupListener onPopupListener;
    public BackPopup(Context context) {
        super(context);
    }

    public BackPopup(Context context, int theme) {
        super(context, theme);
    }

    protected BackPopup(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onPopupListener.onBackPress();
    }

    public interface OnPopupListener{
        void onBackPress();
    }

    public void setOnPopupListener(OnPopupListener onPopupListener) {
        this.onPopupListener = onPopupListener;
    }
}
