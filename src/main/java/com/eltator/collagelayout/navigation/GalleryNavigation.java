package com.eltator.collagelayout.navigation;

import android.app.Activity;
import android.content.Intent;

import com.eltator.collagelayout.screen.picker_image.PickerImageActivity;

public class GalleryNavigation {
    public static void openPickerImage(Activity activity, int numberImagePicker, int typePicker, int REQUEST_CODE) {
        Intent intent = new Intent(activity, PickerImageActivity.class);
        // The picker reads its mode from "type_picker_photo". The result comes back through
        // onActivityResult with REQUEST_CODE.
        intent.putExtra("type_picker_photo", typePicker);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
