/*
 * Receives the uCrop save result for CropActivity. On success, it decodes the saved temp file back
 * into CropActivity.TempBitmap, returns RESULT_OK with the launching intent and finishes. On
 * failure, it restores the progress view and the Done button, returns RESULT_CANCELED and
 * finishes.
 */
package com.eltator.collagelayout.screen.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;

import com.eltator.collagelayout.R;
import com.yalantis.ucrop.callback.BitmapCropCallback;

class SaveCropCallback implements BitmapCropCallback {
    final CropActivity activity;

    SaveCropCallback(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapCropped(@NonNull Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight) {
        // The offset and size arguments are not needed, because the cropped image was written over
        // activity.tempFile, the crop destination.
        CropActivity.TempBitmap = BitmapFactory.decodeFile(activity.tempFile.getAbsolutePath());
        Intent data = activity.getIntent();
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public void onCropFailure(@NonNull Throwable t) {
        // The Done button is shown again and the progress view hidden before finishing, matching
        // the state that existed before Done was tapped.
        activity.findViewById(R.id.progressSave).setVisibility(View.INVISIBLE);
        activity.btnDone.setVisibility(View.VISIBLE);
        Intent intent = activity.getIntent();
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }
}
