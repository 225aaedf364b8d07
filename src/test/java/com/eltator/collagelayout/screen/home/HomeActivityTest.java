package com.eltator.collagelayout.screen.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.screen.edit_collage.EditCollageActivity;
import com.eltator.collagelayout.screen.picker_image.PickerImageActivity;
import com.eltator.collagelayout.screen.picker_image.PickerImageFragment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private HomeActivity start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void gridPicksPhotosThenOpensTheGridEditor() {
        HomeActivity activity = start(true);
        activity.findViewById(R.id.grid).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickerImageActivity.class.getName(), picker.getComponent().getClassName());

        ArrayList<String> paths = new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("list_picker", paths));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditCollageActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(1, editor.getIntExtra("type_collage", 0));
        assertEquals(paths, editor.getSerializableExtra("list_picker"));
    }

    @Test(timeout = 60000)
    public void freeStylePicksPhotosThenOpensTheFreeEditor() {
        HomeActivity activity = start(true);
        activity.findViewById(R.id.free).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PickerImageFragment picker = (PickerImageFragment) activity.getSupportFragmentManager().findFragmentByTag(PickerImageFragment.TAG);
        // Let the picker's album loader finish before the picker goes away.
        TextView album = picker.getView().findViewById(R.id.tvAlbum);
        while (!album.getText().toString().equals("Recent")) {
            Thread.yield();
            shadowOf(Looper.getMainLooper()).idle();
        }
        picker.getView().findViewById(R.id.tvStart).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditCollageActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(3, editor.getIntExtra("type_collage", 0));
        assertEquals(new ArrayList<String>(), editor.getSerializableExtra("list_picker"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PickerImageFragment.TAG));
    }

    @Test
    public void deniedStoragePermissionOpensNothing() {
        HomeActivity activity = start(false);
        activity.findViewById(R.id.grid).performClick();
        activity.findViewById(R.id.free).performClick();
        // Each click asks for the permissions instead of opening its screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity).getNextStartedActivity();

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        activity.onRequestPermissionsResult(3, STORAGE, denied);
        activity.onRequestPermissionsResult(2, STORAGE, denied);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PickerImageFragment.TAG));
    }
}
