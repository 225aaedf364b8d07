package com.eltator.collagelayout.navigation;

import android.app.Activity;
import android.content.Intent;

import com.eltator.collagelayout.screen.picker_image.PickerImageActivity;

public class GalleryNavigation {
    public static void openPickerImage(Activity activity, int numberImagePicker, int typePicker, int REQUEST_CODE) {
        Intent intent = new Intent(activity, PickerImageActivity.class);
        // The picker reads its mode from "type_picker_photo" and its maximum from
        // "number_image_picker". The result comes back through onActivityResult with REQUEST_CODE.
        intent.putExtra("type_picker_photo", typePicker);
        intent.putExtra("number_image_picker", numberImagePicker);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
