/*
 * toX maps a value to a pixel x for drawing the gray full track, the coloured segment from zero
 * and the thumb; touches invert that map, round and clamp the result, store it and tell the
 * listener. The thumb radius sets the stroke width and a default height of three radii.
 */
package com.eltator.collagelayout.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.eltator.collagelayout.R;

/**
 * Seek bar from -50 to 50 whose start point 0 sits in the middle: the track is coloured from 0 to
 * the thumb. Touches report the value under the finger; setProgress only moves the thumb.
 */
public class StartPointSeekBar extends View {
    private static final int MIN = -50, MAX = 50;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private int progress;
    private OnSeekBarChangeListener onSeekBarChangeListener;

    public StartPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels; toX insets both track ends by this much so the thumb at -50 or 50 stays
        // inside the view.
        thumbRadius = 8 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public interface OnSeekBarChangeListener {
        void onOnSeekBarValueChange(StartPointSeekBar bar, long value);

        void onStartTrackingTouch(StartPointSeekBar bar);

        void onStopTrackingTouch(StartPointSeekBar bar);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    private float toX(int value) {
        // Linear map with the radius as margin at both ends: in a view 216 px wide with radius 8,
        // -50 → 8, 0 → 108, 50 → 208.
        return thumbRadius + (getWidth() - 2 * thumbRadius) * (value - MIN) / (MAX - MIN);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (3 * thumbRadius), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setColor(getResources().getColor(R.color.gray_app));
        canvas.drawLine(toX(MIN), y, toX(MAX), y, paint);
        paint.setColor(getResources().getColor(R.color.color_app));
        // Starts at toX(0), so a negative value colours leftwards from the middle.
        canvas.drawLine(toX(0), y, toX(progress), y, paint);
        canvas.drawCircle(toX(progress), y, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The listener is called without a null check, so one must be set before the first
                // touch.
                onSeekBarChangeListener.onStartTrackingTouch(this);
                // falls through: the touched point is the first value
            case MotionEvent.ACTION_MOVE:
                // Inverse of toX: with width 216 and radius 8, a touch at x = 58 gives -50 + 50 *
                // 100 / 200 = -25; touches in the margins clamp to -50 or 50.
                float value = MIN + (event.getX() - thumbRadius) * (MAX - MIN) / (getWidth() - 2 * thumbRadius);
                setProgress(Math.max(MIN, Math.min(MAX, Math.round(value))));
                onSeekBarChangeListener.onOnSeekBarValueChange(this, progress);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onSeekBarChangeListener.onStopTrackingTouch(this);
                break;
        }
        // Always consumes the event, so the MOVE and UP events of the gesture keep arriving here.
        return true;
    }
}
