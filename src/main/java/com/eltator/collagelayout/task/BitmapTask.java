/*
 * Produces bitmaps off the main thread and loads images through Glide. Each draw and crop method
 * starts its own thread, allocates a new ARGB_8888 bitmap of the requested size and draws into it
 * through a Canvas. It then hands the result to the TaskListener on that worker thread, or sends
 * an Exception or OutOfMemoryError to onFail with the throwable's message. The ImageView load
 * overloads all funnel into one that binds a Glide request to the view. loadBitmap instead
 * delivers a decoded Bitmap to a TaskListener through a CustomTarget.
 */
package com.eltator.collagelayout.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.screen.edit_collage.gradient.GradientModel;
import com.eltator.collagelayout.util.DefValue;
import com.eltator.collagelayout.util.Logger;
import com.eltator.collagelayout.util.MatrixUtils;

public class BitmapTask {

    /**
     * Fills a width by height bitmap with srcBitmap placed by the matrix from
     * MatrixUtils.getCropCenter. The matrix is set on the canvas, so the draw at 0,0 is
     * transformed, and bitmap filtering smooths any scaling. Both callbacks run on the new thread,
     * not on the caller's.
     */
    public static void cropCenter(Bitmap srcBitmap, final int width, final int height, final TaskListener<Bitmap> listener) {
        new Thread(() -> {
            try {
                final Bitmap croppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(croppedBitmap);
                Matrix matrix = MatrixUtils.getCropCenter(new Rect(0, 0, width, height), srcBitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setFilterBitmap(true);
                canvas.setMatrix(matrix);
                canvas.drawBitmap(srcBitmap, 0,0,paint);
                listener.onSuccess(croppedBitmap);
            } catch (Exception | OutOfMemoryError e) {
                // OutOfMemoryError is caught alongside Exception, so a failed allocation of a
                // large bitmap reaches onFail instead of ending the thread. The message passed on
                // may be null.
                listener.onFail(e.getMessage());
            }
        }).start();
    }

    /**
     * Same steps as cropCenter, but the placement comes from MatrixUtils.getCropStart.
     */
    public static void cropTop(Bitmap srcBitmap, final int width, final int height, final TaskListener<Bitmap> listener) {
        new Thread(() -> {
            try {
                final Bitmap croppedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(croppedBitmap);
                Matrix matrix = MatrixUtils.getCropStart(new Rect(0, 0, width, height), srcBitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setFilterBitmap(true);
                canvas.setMatrix(matrix);
                canvas.drawBitmap(srcBitmap, 0,0,paint);
                listener.onSuccess(croppedBitmap);
            } catch (Exception | OutOfMemoryError e) {
                listener.onFail(e.getMessage());
            }
        }).start();
    }

    /**
     * Fills the whole new bitmap with the single given color. There is no paint or matrix, so no
     * scaling is involved.
     */
    public static void drawColorBitmap(final int color, final int width, final int height, final TaskListener<Bitmap> listener) {
        new Thread(() -> {
            try {
                final Bitmap srcBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(srcBitmap);
                canvas.drawColor(color);
                listener.onSuccess(srcBitmap);
            } catch (Exception | OutOfMemoryError e) {
                listener.onFail(e.getMessage());
            }
        }).start();
    }

    public static void drawGradientColorBitmap(final GradientModel gradientModel, final int width, final int height,final TaskListener<Bitmap> listener) {
        new Thread(() -> {
            try {
                final Bitmap srcBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(srcBitmap);
                Paint paint = new Paint();
                // The gradient axis runs from (-offset,-offset) to the point at distance width
                // along the angle, pushed out by offset on both axes. For example, angle 90 with
                // width 400 gives x near 0 and y 400, so the end point is about (30, 430).
                final float offset = 30;

                final double radian = Math.toRadians(gradientModel.angle);
                // Both components scale by width, not height, so the axis length is width whatever
                // the bitmap's height.
                final double x = width * Math.cos(radian);
                final double y = width * Math.sin(radian);

                LinearGradient linearGradient = new LinearGradient(
                        -offset, -offset,
                        (float)x+offset, (float)y+offset,
                        gradientModel.startColor, gradientModel.endColor,
                        Shader.TileMode.MIRROR);

                paint.setShader(linearGradient);

                canvas.drawPaint(paint);
                listener.onSuccess(srcBitmap);
            } catch (Exception | OutOfMemoryError e) {
                listener.onFail(e.getMessage());
            }
        }).start();
    }

    public static void drawTextureBitmap(final Bitmap srcTextureBitmap, final int width, final int height, final TaskListener<Bitmap> listener) {
        new Thread(() -> {
            try {
                final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setFilterBitmap(true);
                
                // Tiles the texture in a grid from the top-left corner. The +1 adds one more tile
                // per axis so a partial tile covers the remainder. For example, width 250 with a
                // 100-pixel tile draws tiles at x 0, 100 and 200, and the canvas clips the last
                // one.
                for (int r = 0; r < (width/srcTextureBitmap.getWidth())+1; r++) {
                    for (int c = 0; c < (height/srcTextureBitmap.getHeight())+1; c++) {
                        canvas.drawBitmap(srcTextureBitmap, (srcTextureBitmap.getWidth()*r), (srcTextureBitmap.getHeight()*c), paint);
                    }
                }

                listener.onSuccess(bitmap);
            } catch (Exception | OutOfMemoryError e) {
                listener.onFail(e.getMessage());
            }
        }).start();
    }

    /**
     * Passes no fallback target, so a request that throws while being built is simply swallowed.
     */
    public static void load(Context context, String input, int size, ImageView imgv) {
        load(context, input, size, imgv, null);
    }

    public static void load(Context context, String input, int sampleSize, final ImageView imgv, CustomTarget<Bitmap> target) {
        Logger.i("bitmapTask", "glide load image " + input);
        try {
            // override with one value sets both width and height, so Glide fits the image within a
            // sampleSize square and shows the placeholder meanwhile. target never receives the
            // image. It only hears onLoadFailed when building the request throws, and Glide's own
            // load failures never reach it.
            Glide.with(context).load(input).override(sampleSize)
                    .centerInside()
                    .placeholder(R.drawable.placeholder)
                    .into(imgv);
        } catch (Exception e) {
            if (target != null) {
                target.onLoadFailed(null);
            }
        }

    }
    public static void load(Context context, String input, ImageView imgv) {
        // Uses half of DefValue.WIDTH_DEVICE as the target size.
        load(context, input, DefValue.WIDTH_DEVICE/2, imgv, null);
    }

    /**
     * Glide delivers the bitmap later through onResourceReady. A failed load and exceptions
     * thrown while building the request both reach onFail here.
     */
    public static void loadBitmap(Context context, final String input, int size, final TaskListener<Bitmap> listener) {
        try {
            Glide.with(context)
                    .asBitmap()
                    .load(input)
                    .override(size)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            Log.i("mytag", "onLoadCleared: ");
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            Logger.i("mytag", "Load fail from gallery -> " + input);
                            listener.onFail("Load fail from gallery -> " + input);
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Glide delivers into() targets on the main thread, so unlike the draw
                            // methods, this onSuccess runs there.
                            listener.onSuccess(resource);
                            Logger.i("mytag", "Load success from gallery -> " + input);
                        }
                    });
        } catch (Exception e) {
            Logger.i("mytag", "Load fail from gallery -> " + input);
            listener.onFail(e.getMessage());
        }

    }

}
