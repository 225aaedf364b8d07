package com.eltator.collagelayout.wiget.color_picker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a colour spectrum (hue left to right; white at the top, the pure hue in the middle, black
 * at the bottom), or the bitmap given to setBitmapPicker, fitted in the view. A touch gives the
 * colour under it to the listener; setColor only moves the selector.
 */
public class ColorPickerView extends View {
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint selectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float selectorRadius;
    private Bitmap spectrum, bitmapPicker;
    /**
     * Selector position as fractions of the view's width and height.
     */
    private float selectorX, selectorY;
    private OnColorChangedListener onColorChangedListener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectorRadius = 8 * getResources().getDisplayMetrics().density;
        selectorPaint.setStyle(Paint.Style.STROKE);
        selectorPaint.setStrokeWidth(selectorRadius / 4);
        selectorPaint.setColor(Color.WHITE);
        selectorPaint.setShadowLayer(selectorRadius / 4, 0, 0, Color.BLACK);
    }

    public interface OnColorChangedListener {
        void onColorChanged(int color);
    }

    public void setOnColorChangedListener(OnColorChangedListener onColorChangedListener) {
        this.onColorChangedListener = onColorChangedListener;
    }

    /**
     * null goes back to the spectrum.
     */
    public void setBitmapPicker(Bitmap bitmapPicker) {
        this.bitmapPicker = bitmapPicker;
        invalidate();
    }

    /**
     * Puts the selector where the spectrum shows this colour, or its nearest match there.
     */
    public void setColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        selectorX = hsv[0] / 360f;
        selectorY = hsv[1] < hsv[2] ? hsv[1] / 2 : 1 - hsv[2] / 2;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w == 0 || h == 0) return;
        spectrum = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(spectrum);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, w, 0,
                new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED},
                null, Shader.TileMode.CLAMP));
        canvas.drawPaint(paint);
        paint.setShader(new LinearGradient(0, 0, 0, h, new int[]{Color.WHITE, 0x00FFFFFF, Color.TRANSPARENT, Color.BLACK},
                new float[]{0, 0.5f, 0.5f, 1}, Shader.TileMode.CLAMP));
        canvas.drawPaint(paint);
    }

    /**
     * The shown bitmap mapped into the view, fitted and centred.
     */
    private Matrix matrix(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap bitmap = bitmapPicker != null ? bitmapPicker : spectrum;
        if (bitmap == null) return;
        canvas.drawBitmap(bitmap, matrix(bitmap), bitmapPaint);
        canvas.drawCircle(selectorX * getWidth(), selectorY * getHeight(), selectorRadius, selectorPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Bitmap bitmap = bitmapPicker != null ? bitmapPicker : spectrum;
        Matrix inverse = new Matrix();
        matrix(bitmap).invert(inverse);
        float[] point = {event.getX(), event.getY()};
        inverse.mapPoints(point);
        int x = Math.max(0, Math.min(bitmap.getWidth() - 1, (int) point[0]));
        int y = Math.max(0, Math.min(bitmap.getHeight() - 1, (int) point[1]));
        // The selector stays on the picked pixel.
        point[0] = x + 0.5f;
        point[1] = y + 0.5f;
        matrix(bitmap).mapPoints(point);
        selectorX = point[0] / getWidth();
        selectorY = point[1] / getHeight();
        invalidate();
        if (onColorChangedListener != null) onColorChangedListener.onColorChanged(bitmap.getPixel(x, y));
        return true;
    }
}
