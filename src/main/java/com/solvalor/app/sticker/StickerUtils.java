/*
 * Static helpers for sticker code; the only state is the two constant transfer modes, so the
 * methods can be called in any order.
 */
package com.solvalor.app.sticker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StickerUtils {
    public static final Xfermode SRC_IN = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    public static final Xfermode SRC_OUT = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

    /**
     * PNG, so transparent parts stay transparent. A failed write throws IllegalStateException,
     * which StickerView.save catches before it would notify the gallery.
     */
    public static void saveImageToGallery(File file, Bitmap bitmap) {
        // try-with-resources closes the stream even when compress fails or throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IllegalStateException("compress failed");
            }
        } catch (IOException e) {
            // IOException is wrapped, so a false compress result and an I/O error reach the caller
            // as the same unchecked type.
            throw new IllegalStateException(e);
        }
    }

    public static void notifySystemGallery(Context context, File file) {
        // Broadcasts a media scan request with a file URI so the gallery can list the saved file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    /**
     * The axis-aligned box around the four points held in array (x, y pairs).
     */
    public static RectF trapToRect(float[] array) {
        RectF r = new RectF();
        trapToRect(r, array);
        return r;
    }

    public static void trapToRect(RectF r, float[] array) {
        // Starting from the infinities lets the first point set all four edges; with an empty
        // array the rect stays inverted, left +∞ and right -∞.
        r.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY,
                Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        // i steps over the y entries, with each x at i - 1; an odd trailing value is ignored.
        for (int i = 1; i < array.length; i += 2) {
            float x = array[i - 1];
            float y = array[i];
            r.left = Math.min(r.left, x);
            r.top = Math.min(r.top, y);
            r.right = Math.max(r.right, x);
            r.bottom = Math.max(r.bottom, y);
        }
    }
}
