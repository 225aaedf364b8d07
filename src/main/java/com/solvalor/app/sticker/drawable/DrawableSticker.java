/*
 * Wraps a bitmap drawable as a sticker that is drawn through the inherited sticker matrix and can
 * be recoloured with a solid fill. The constructor and setDrawable both cast to BitmapDrawable and
 * size realBounds from its bitmap, so width, height and thumb all come from that bitmap. draw
 * applies the matrix, draws the drawable and, when the DrawableData fill is non-zero, paints the
 * fill colour over it so that only the drawn pixels take the tint. Touch events are never
 * consumed.
 */
package com.solvalor.app.sticker.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.solvalor.app.sticker.Sticker;

public class DrawableSticker extends Sticker {

    private Drawable drawable;
    private Bitmap bitmap;
    private Rect realBounds;

    private static final Xfermode SRC_IN = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    private static final Xfermode SRC_OUT = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

    private DrawableData drawableData;


    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        // The cast means a drawable that is not a BitmapDrawable throws ClassCastException here.
        bitmap = ((BitmapDrawable) drawable).getBitmap();
        realBounds = new Rect(0, 0, getWidth(), getHeight());
        drawableData = new DrawableData();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The offscreen layer makes the SRC_IN fill composite only against this sticker's own
        // pixels, not against what is already on the canvas.
        int saveCanvas = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        canvas.concat(getMatrix());
        drawable.setBounds(realBounds);
        drawable.draw(canvas);
        // A colorFill of 0 skips tinting entirely.
        if (drawableData.colorFill != 0) {
            Paint paint = ((BitmapDrawable) drawable).getPaint();
            // setColor overwrites the paint alpha with the fill colour's alpha, so the alpha set
            // through setAlpha is saved here and restored afterwards for later draws.
            int alpha = paint.getAlpha();
            paint.setXfermode(SRC_IN);
            paint.setColor(drawableData.colorFill);
            canvas.drawPaint(paint);
            paint.setAlpha(alpha);
            // Clearing the xfermode keeps the next normal draw of the drawable from compositing as
            // SRC_IN.
            paint.setXfermode(null);
        }
        canvas.restoreToCount(saveCanvas);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        return false;
    }

    @NonNull
    @Override
    public Drawable getDrawable() {
        return drawable;
    }


    @Override
    public void getMappedPoints(@NonNull float[] dst, @NonNull float[] src) {
        getMatrix().mapPoints(dst, src);
    }

    @Override
    public Bitmap getThumb() {
        return bitmap;
    }

    @NonNull
    @Override
    public DrawableSticker setAlpha(int alpha) {
        drawable.setAlpha(alpha);
        return this;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void release() {
        super.release();
        // A second call does nothing because drawable is already null, so the bitmap is not
        // recycled twice.
        if (drawable != null) {

            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }

            drawable = null;
        }
    }

    public DrawableData getDrawableData() {
        return drawableData;
    }

    /**
     * Stored by reference, so two stickers given the same object share one fill;
     * DrawableData.clone gives a separate copy.
     */
    public void setDrawableData(DrawableData drawableData) {
        this.drawableData = drawableData;
    }

    @NonNull
    @Override
    public DrawableSticker setDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;
        bitmap = ((BitmapDrawable) drawable).getBitmap();
        // realBounds is rebuilt from the new bitmap so the drawable is drawn at its own size; the
        // existing DrawableData is kept.
        realBounds = new Rect(0, 0, getWidth(), getHeight());
        return this;
    }


}
