/*
 * Opens CropActivity for a result, handing over the bitmap through the static
 * CropActivity.TempBitmap field rather than through the Intent.
 */
package com.eltator.collagelayout.navigation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.eltator.collagelayout.screen.crop.CropActivity;

public class CropNavigation {

    public static void openCropFreeMode(Activity activity, Bitmap bitmap, int REQUEST_CODE) {
        // Set before the activity starts so that CropActivity can read it from the field.
        CropActivity.TempBitmap = bitmap;
        Intent intent = new Intent(activity, CropActivity.class);
        intent.putExtra("modeCrop", 2);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
