package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Replacement for uCrop (not served by any registry reached here): an ImageView that shows the
 * image of a Uri under a matrix of moves, scales and rotations, and tells a listener of each.
 */
public class TransformImageView extends ImageView {
    final Matrix mCurrentImageMatrix = new Matrix();
    private final float[] mMatrixValues = new float[9];
    Bitmap mBitmap;
    Uri mOutputUri;
    private TransformImageListener mTransformImageListener;

    public TransformImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        mTransformImageListener = listener;
    }

    /**
     * Reads the image at once; the cropped image goes to outputUri later.
     */
    public void setImageUri(Uri imageUri, Uri outputUri) throws Exception {
        mOutputUri = outputUri;
        // Decodes the whole image at full size on the calling thread, unlike uCrop, which decodes
        // in the background and scales large images down.
        try (InputStream in = getContext().getContentResolver().openInputStream(imageUri)) {
            mBitmap = BitmapFactory.decodeStream(in);
        }
        if (mBitmap == null) {
            // The listener is called with no null check, unlike uCrop, which skips the call when
            // no listener is set.
            mTransformImageListener.onLoadFailure(new IOException("Cannot decode " + imageUri));
            return;
        }
        setImageBitmap(mBitmap);
        if (getWidth() > 0) {
            fitImage();
        }
        mTransformImageListener.onLoadComplete();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed && mBitmap != null) {
            fitImage();
        }
    }

    /**
     * Shows the whole image, centred in the view.
     */
    private void fitImage() {
        mCurrentImageMatrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(mCurrentImageMatrix);
    }

    public float getCurrentScale() {
        mCurrentImageMatrix.getValues(mMatrixValues);
        return (float) Math.hypot(mMatrixValues[Matrix.MSCALE_X], mMatrixValues[Matrix.MSKEW_Y]);
    }

    /**
     * In degrees, clockwise, from -180 to 180.
     */
    public float getCurrentAngle() {
        mCurrentImageMatrix.getValues(mMatrixValues);
        return (float) -Math.toDegrees(Math.atan2(mMatrixValues[Matrix.MSKEW_X], mMatrixValues[Matrix.MSCALE_X]));
    }

    void postScale(float deltaScale, float px, float py) {
        mCurrentImageMatrix.postScale(deltaScale, deltaScale, px, py);
        setImageMatrix(mCurrentImageMatrix);
        mTransformImageListener.onScale(getCurrentScale());
    }

    void postRotate(float deltaAngle, float px, float py) {
        mCurrentImageMatrix.postRotate(deltaAngle, px, py);
        setImageMatrix(mCurrentImageMatrix);
        mTransformImageListener.onRotate(getCurrentAngle());
    }

    void postTranslate(float deltaX, float deltaY) {
        mCurrentImageMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(mCurrentImageMatrix);
    }

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }
}
