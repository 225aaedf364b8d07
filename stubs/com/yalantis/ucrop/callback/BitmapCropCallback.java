package com.yalantis.ucrop.callback;

import android.net.Uri;

/**
 * Replacement for uCrop (not served by any registry reached here): told when the crop view has
 * written the cropped image, or why it could not.
 */
public interface BitmapCropCallback {
    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(Throwable t);
}
