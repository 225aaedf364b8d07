package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;

/**
 * Replacement for uCrop (not served by any registry reached here): the crop frame over the image,
 * the largest of the target aspect ratio that fits the view, with the outside dimmed. In
 * freestyle mode its corners can be dragged to any size; touches elsewhere go to the image.
 */
public class OverlayView extends View {
    private final RectF mCropViewRect = new RectF();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mMargin;
    private float mTargetAspectRatio;
    private boolean mFreestyle;
    private int mCorner = -1;

    OverlayView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mMargin = 16 * density;
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2 * density);
    }

    /**
     * The frame in view pixels. It is the very rect the crop image view crops to.
     */
    public RectF getCropViewRect() {
        return mCropViewRect;
    }

    /**
     * 1 lets the user drag the frame's corners, 0 keeps the frame as it is.
     */
    public void setFreestyleCropMode(int freestyleCropMode) {
        mFreestyle = freestyleCropMode == 1;
    }

    /**
     * Width over height of the frame.
     */
    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        if (getWidth() > 0) {
            setupCropBounds();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setupCropBounds();
    }

    private void setupCropBounds() {
        float width = getWidth() - 2 * mMargin;
        float height = getHeight() - 2 * mMargin;
        float ratio = mTargetAspectRatio > 0 ? mTargetAspectRatio : width / height;
        if (width / height > ratio) {
            width = height * ratio;
        } else {
            height = width / ratio;
        }
        mCropViewRect.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2, (getHeight() + height) / 2);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(mCropViewRect, Region.Op.DIFFERENCE);
        canvas.drawColor(0x8C000000);
        canvas.restore();
        canvas.drawRect(mCropViewRect, mFramePaint);
    }

    /**
     * Corners, clockwise from the top left: 0 to 3. A drag keeps the frame at least two margins
     * wide and high and inside the view.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mFreestyle) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mCorner = -1;
            float[] corners = {mCropViewRect.left, mCropViewRect.top, mCropViewRect.right, mCropViewRect.top,
                    mCropViewRect.right, mCropViewRect.bottom, mCropViewRect.left, mCropViewRect.bottom};
            for (int i = 0; i < 4; i++) {
                if (Math.hypot(x - corners[2 * i], y - corners[2 * i + 1]) < 2 * mMargin) {
                    mCorner = i;
                }
            }
            return mCorner != -1;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            if (mCorner == 0 || mCorner == 3) {
                mCropViewRect.left = Math.max(0, Math.min(x, mCropViewRect.right - 2 * mMargin));
            } else {
                mCropViewRect.right = Math.min(getWidth(), Math.max(x, mCropViewRect.left + 2 * mMargin));
            }
            if (mCorner == 0 || mCorner == 1) {
                mCropViewRect.top = Math.max(0, Math.min(y, mCropViewRect.bottom - 2 * mMargin));
            } else {
                mCropViewRect.bottom = Math.min(getHeight(), Math.max(y, mCropViewRect.top + 2 * mMargin));
            }
            invalidate();
        }
        return true;
    }
}
