package com.eltator.collagelayout.screen.edit_collage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.data.poster.PosterDetailsModel;
import com.eltator.collagelayout.task.TaskListener;
import com.eltator.collagelayout.util.Logger;
import com.eltator.collagelayout.wiget.dialog.DialogConfirm;
import com.eltator.collagelayout.wiget.dialog.Loading;

class EditCollageActivity$64 implements TaskListener {
    final EditCollageActivity activity;
    final PosterDetailsModel posterModel;

    EditCollageActivity$64(EditCollageActivity activity, PosterDetailsModel posterModel) {
        this.activity = activity;
        this.posterModel = posterModel;
    }

    public void onFail(String msg) {
        this.activity.runOnUiThread(() -> {
            // The failure message is logged before the dialog shows it to the user.
            Logger.firebase(msg);
            Loading.hide();
            DialogConfirm.showConfirm(activity, msg, activity.getString(R.string.cancel), activity.getString(R.string.reload), new EditCollageActivity$64$1(this, posterModel));
        });
    }

    /**
     * Unlike onFail, this body is not posted with runOnUiThread.
     */
    public void onSuccess(final Object dataModel) {
        // Fill every photo slot of the poster with a placeholder image
        Bitmap bitmap = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.default_image_poster);
        // One piece is added per poster photo slot. A countPhoto of zero or less adds none.
        for (int i = 0; i < this.posterModel.countPhoto; i = i + 1) {
            this.activity.puzzleView.addPiece(Bitmap.createBitmap(bitmap), true);
        }
        Loading.hide();
    }
}
