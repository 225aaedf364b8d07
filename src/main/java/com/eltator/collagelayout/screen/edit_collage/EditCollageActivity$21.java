package com.eltator.collagelayout.screen.edit_collage;

import android.graphics.drawable.BitmapDrawable;

import com.solvalor.puzzle.PuzzlePiece;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.task.TaskListener;
import com.eltator.collagelayout.wiget.dialog.DialogConfirm;
import com.eltator.collagelayout.wiget.dialog.Loading;

class EditCollageActivity$21 implements TaskListener {
    final EditCollageActivity activity;
    final String nameDraft;

    EditCollageActivity$21(EditCollageActivity activity, String nameDraft) {
        this.activity = activity;
        this.nameDraft = nameDraft;

    }

    public void onFail(String msg) {
        // Task callbacks may arrive off the UI thread, so dialog and view work is posted to it.
        this.activity.runOnUiThread(() -> {
            Loading.hide();
            DialogConfirm.showConfirm(activity, msg, activity.getString(R.string.cancel), activity.getString(R.string.reload), new EditCollageActivity$21$1(this, nameDraft));
        });
    }

    public void onSuccess(final Object dataModel) {
        this.activity.runOnUiThread(() -> {
            // The count comes from the pieces now in puzzleView, and listBitmap is rebuilt so
            // index i matches piece i.
            activity.countPhotoSelected = activity.puzzleView.getPuzzlePieces().size();
            activity.listBitmap.clear();
            for (int i = 0; i < activity.countPhotoSelected; i = i + 1) {
                // Every piece drawable must be a BitmapDrawable, or this cast throws.
                activity.listBitmap.add(((BitmapDrawable) ((PuzzlePiece) activity.puzzleView.getPuzzlePieces().get(i)).getDrawable()).getBitmap());
            }
            // Runs only after listBitmap is filled.
            activity.setupForGrid();
            Loading.hide();
        });
    }
}
