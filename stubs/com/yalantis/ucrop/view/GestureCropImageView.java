package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Replacement for uCrop (not served by any registry reached here): the image under the crop frame.
 * One finger moves it, two fingers zoom it; rotation comes from postRotate (CropActivity drives it
 * from its wheel). cropAndSaveImage writes the part inside the frame to the output Uri.
 */
public class GestureCropImageView extends TransformImageView {
    private static final float MAX_SCALE_MULTIPLIER = 10;
    private final RectF mCropRect;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    /**
     * cropRect is the overlay's frame, in this view's coordinates (UCropView shares it).
     */
    GestureCropImageView(Context context, RectF cropRect) {
        super(context);
        mCropRect = cropRect;
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                postTranslate(-distanceX, -distanceY);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * This stand-in has no rotation gesture, so there is nothing to turn on or off.
     */
    public void setRotateEnabled(boolean rotateEnabled) {
    }

    /**
     * Wrapping is done at once, never animated, so there is nothing to cancel.
     */
    public void cancelAllAnimations() {
    }

    /**
     * The frame itself is the overlay's; the image only has to cover the new frame.
     */
    public void setTargetAspectRatio(float targetAspectRatio) {
        setImageToWrapCropBounds();
    }

    /**
     * Rotates about the frame's centre.
     */
    public void postRotate(float deltaAngle) {
        postRotate(deltaAngle, mCropRect.centerX(), mCropRect.centerY());
    }

    /**
     * Scales by the factor deltaScale about the frame's centre.
     */
    public void zoomInImage(float deltaScale) {
        zoom(deltaScale, mCropRect.centerX(), mCropRect.centerY());
    }

    /**
     * Keeps the scale between the least that covers the frame and ten times that.
     */
    private void zoom(float deltaScale, float px, float py) {
        if (mBitmap == null || mCropRect.isEmpty()) {
            return;
        }
        float minScale = getMinScale();
        float scale = Math.max(minScale, Math.min(getCurrentScale() * deltaScale, minScale * MAX_SCALE_MULTIPLIER));
        postScale(scale / getCurrentScale(), px, py);
    }

    /**
     * The least scale at which the image, at its current angle, can cover the frame.
     */
    private float getMinScale() {
        double angle = Math.toRadians(getCurrentAngle());
        float cos = (float) Math.abs(Math.cos(angle));
        float sin = (float) Math.abs(Math.sin(angle));
        float width = mCropRect.width() * cos + mCropRect.height() * sin;
        float height = mCropRect.width() * sin + mCropRect.height() * cos;
        return Math.max(width / mBitmap.getWidth(), height / mBitmap.getHeight());
    }

    /**
     * Scales the image up, if it must, and moves it the least it can so that it covers the frame.
     */
    public void setImageToWrapCropBounds() {
        if (mBitmap == null || mCropRect.isEmpty()) {
            return;
        }
        float minScale = getMinScale();
        if (getCurrentScale() < minScale) {
            postScale(minScale / getCurrentScale(), mCropRect.centerX(), mCropRect.centerY());
        }
        RectF onImage = cropRectOnImage();
        float[] shift = {onImage.left < 0 ? onImage.left : Math.max(0, onImage.right - mBitmap.getWidth()),
                onImage.top < 0 ? onImage.top : Math.max(0, onImage.bottom - mBitmap.getHeight())};
        mCurrentImageMatrix.mapVectors(shift);
        postTranslate(shift[0], shift[1]);
    }

    /**
     * The bounds of the frame on the image, in image pixels.
     */
    private RectF cropRectOnImage() {
        Matrix inverse = new Matrix();
        mCurrentImageMatrix.invert(inverse);
        RectF onImage = new RectF(mCropRect);
        inverse.mapRect(onImage);
        return onImage;
    }

    /**
     * Draws the image as it shows inside the frame, at the image's own resolution, and writes it
     * to the output file Uri, then tells the callback.
     */
    public void cropAndSaveImage(Bitmap.CompressFormat compressFormat, int compressQuality, BitmapCropCallback callback) {
        setImageToWrapCropBounds();
        float scale = getCurrentScale();
        int width = Math.round(mCropRect.width() / scale);
        int height = Math.round(mCropRect.height() / scale);
        try (OutputStream out = new FileOutputStream(mOutputUri.getPath())) {
            Bitmap cropped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Matrix matrix = new Matrix(mCurrentImageMatrix);
            matrix.postTranslate(-mCropRect.left, -mCropRect.top);
            matrix.postScale(1 / scale, 1 / scale);
            new Canvas(cropped).drawBitmap(mBitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
            cropped.compress(compressFormat, compressQuality, out);
        } catch (Exception e) {
            callback.onCropFailure(e);
            return;
        }
        RectF onImage = cropRectOnImage();
        callback.onBitmapCropped(mOutputUri, Math.round(onImage.left), Math.round(onImage.top), width, height);
    }
}
