/*
 * Writes a 40×30 JPEG under the camera folder, opens ShareActivity on it through the
 * "path_image_saved" extra and checks three steps in order: the image view ends up showing that
 * file, Share starts a chooser wrapping an image send of a content URI with read permission
 * granted, and Back finishes with RESULT_OK and a result Intent.
 */
package com.eltator.collagelayout.screen.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.Touch;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    @Test
    public void showsTheSavedImageAndSharesIt() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/TT_saved.jpeg");
        // Creates DCIM/Camera under the emulated external storage so the stream below can create
        // the file.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap is enough; only its 40×30 size is checked later.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("path_image_saved", file.getAbsolutePath())).setup().get();

        // Glide shows the 48x48 placeholder first, then the 40x30 file.
        ImageView image = activity.findViewById(R.id.imvImage);
        // Polls until the drawable stops being square: the placeholder is 48×48 and the file
        // 40×30, so a non-square drawable is the file. Up to 500 rounds of a 10 ms sleep and a
        // main-looper idle.
        for (int i = 0; i < 500 && image.getDrawable().getIntrinsicWidth() == image.getDrawable().getIntrinsicHeight(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(30, shown.getHeight());

        Touch.tap(activity.findViewById(R.id.tvShare));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is addressed through the app's provider authority, its path below external
        // storage placed under the "external" segment.
        assertEquals("content://com.eltator.collagelayout.provider/external/DCIM/Camera/TT_saved.jpeg", uri.toString());
        // The grant flag lets the receiving app read the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        Touch.tap(activity.findViewById(R.id.imvBack));
        // Back must both set RESULT_OK with a result Intent and finish the activity.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent());
    }
}
