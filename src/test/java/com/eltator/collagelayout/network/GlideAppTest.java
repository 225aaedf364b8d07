/*
 * Loads a 400 x 400 all-red bitmap into an ImageView through the app's GlideApp request builder
 * with override(200). It then checks that the drawable shown is 200 px wide and red at its centre.
 */
package com.eltator.collagelayout.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideAppTest {

    @Test
    public void layerThumbLoadsThroughTheTypedRequests() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView imvThumb = new ImageView(activity);
        Bitmap thumb = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        thumb.eraseColor(Color.RED);
        // As LayerAdapter shows a layer's thumb.
        GlideApp.with(activity).load(thumb).override(200).into(imvThumb);
        // Glide decodes off the main thread and delivers on it, so each turn sleeps 10 ms and
        // drains the main looper; at most 500 turns, about 5 s. If nothing arrives, the cast below
        // fails on a null drawable.
        for (int wait = 0; imvThumb.getDrawable() == null && wait < 500; wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Bitmap shown = ((BitmapDrawable) imvThumb.getDrawable()).getBitmap();
        // override(200) on a square source gives 200 x 200, so pixel (100, 100) is its centre.
        assertEquals(200, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(100, 100));
    }
}
