package com.yalantis.ucrop.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Replacement for uCrop (not served by any registry reached here): a wheel of tick lines turned by
 * a horizontal drag. It reports each move in pixels (positive to the right) and the distance
 * turned so far.
 */
public class HorizontalProgressWheelView extends View {
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mSpacing;
    private ScrollingListener mScrollingListener;
    private float mLastTouchedPosition;
    private float mTotalScrollDistance;

    public HorizontalProgressWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mSpacing = 8 * density;
        mLinePaint.setStrokeWidth(2 * density);
    }

    public void setScrollingListener(ScrollingListener scrollingListener) {
        mScrollingListener = scrollingListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouchedPosition = event.getX();
                // onScrollStart comes on touch down here, while uCrop sends it at the first move
                // that changes x.
                mScrollingListener.onScrollStart();
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = event.getX() - mLastTouchedPosition;
                mLastTouchedPosition = event.getX();
                mTotalScrollDistance += delta;
                invalidate();
                // Listener calls have no null check, unlike uCrop, which skips them when no
                // listener is set.
                mScrollingListener.onScroll(delta, mTotalScrollDistance);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mScrollingListener.onScrollEnd();
                break;
        }
        return true;
    }

    /**
     * The ticks move with the finger; the line in the middle stays.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        float top = getHeight() / 4f;
        float bottom = getHeight() - top;
        mLinePaint.setColor(Color.GRAY);
        for (float x = mTotalScrollDistance % mSpacing; x < getWidth(); x += mSpacing) {
            canvas.drawLine(x, top, x, bottom, mLinePaint);
        }
        mLinePaint.setColor(Color.BLACK);
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, getHeight(), mLinePaint);
    }

    public interface ScrollingListener {
        void onScroll(float delta, float totalDistance);

        void onScrollEnd();

        void onScrollStart();
    }
}
