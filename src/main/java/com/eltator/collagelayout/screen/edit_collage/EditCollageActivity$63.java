package com.eltator.collagelayout.screen.edit_collage;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.task.TaskListener;
import com.eltator.collagelayout.wiget.dialog.DialogConfirm;
import com.eltator.collagelayout.wiget.dialog.Loading;

class EditCollageActivity$63 implements TaskListener {
    final EditCollageActivity activity;
    final String nameDraft;

    EditCollageActivity$63(EditCollageActivity activity, String nameDraft) {
        this.activity = activity;
        this.nameDraft = nameDraft;

    }

    public void onFail(String msg) {
        // The dialog is shown on the UI thread, and the loading indicator is hidden first.
        this.activity.runOnUiThread(() -> {
            Loading.hide();
            DialogConfirm.showConfirm(activity, msg, activity.getString(R.string.cancel), activity.getString(R.string.reload), new EditCollageActivity$63$1(this, nameDraft));
        });
    }

    public void onSuccess(final Object dataModel) {
        this.activity.runOnUiThread(() -> {
            // On success this listener only hides the loading indicator and rebuilds no state.
            Loading.hide();

        });
    }
}
