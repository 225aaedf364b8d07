package com.solvalor.app.sticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.eltator.collagelayout.util.MatrixUtils;

/**
 * A sticker is its content of getWidth × getHeight in its own coordinates, placed in the
 * StickerView by its matrix. Bound points go top-left, top-right, bottom-left, bottom-right.
 */
public abstract class Sticker {

    private final float[] matrixValues = new float[9];
    private final float[] boundPoints = new float[8];
    private final float[] mappedBounds = new float[8];
    private final Matrix matrix = new Matrix();
    private Matrix layoutParentMatrix = new Matrix();
    private boolean isFlippedHorizontally;
    private boolean isFlippedVertically;
    private boolean isLock;
    private boolean isOrthogonal;
    /**
     * Degrees turned by the rotate gestures; rotateAtDown is the total when the current gesture
     * began, since each gesture reports its turn from its own start.
     */
    private float totalRotate;
    private float rotateAtDown;

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Drawable getDrawable();

    public abstract Sticker setDrawable(Drawable drawable);

    public abstract Sticker setAlpha(int alpha);

    public abstract boolean onTouch(MotionEvent event);

    public abstract Bitmap getThumb();

    /**
     * The live matrix: callers change it in place.
     */
    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * Copies the values, so the caller may go on reusing its matrix.
     */
    public Sticker setMatrix(Matrix matrix) {
        this.matrix.set(matrix);
        return this;
    }

    public Matrix getLayoutParentMatrix() {
        return layoutParentMatrix;
    }

    public void setLayoutParentMatrix(Matrix layoutParentMatrix) {
        this.layoutParentMatrix = layoutParentMatrix;
    }

    public boolean isFlippedHorizontally() {
        return isFlippedHorizontally;
    }

    public Sticker setFlippedHorizontally(boolean flippedHorizontally) {
        isFlippedHorizontally = flippedHorizontally;
        return this;
    }

    public boolean isFlippedVertically() {
        return isFlippedVertically;
    }

    public Sticker setFlippedVertically(boolean flippedVertically) {
        isFlippedVertically = flippedVertically;
        return this;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public boolean isOrthogonal() {
        return isOrthogonal;
    }

    public void setOrthogonal(boolean orthogonal) {
        isOrthogonal = orthogonal;
    }

    /**
     * rotate is the turn since the gesture started, not since the last move.
     */
    public void increaseRotate(float rotate, boolean isFirstMove) {
        if (isFirstMove) {
            rotateAtDown = totalRotate;
        }
        totalRotate = rotateAtDown + rotate;
    }

    public float getTotalRotate() {
        return totalRotate;
    }

    public float getCurrentAngle() {
        return getMatrixAngle(matrix);
    }

    /**
     * Angle in degrees of the mapped x axis. A flip reverses an axis, so a flipped sticker reads
     * 180° more or the same, which keeps the value right modulo 180.
     */
    public float getMatrixAngle(Matrix matrix) {
        return (float) Math.toDegrees(Math.atan2(getMatrixValue(matrix, Matrix.MSKEW_Y),
                getMatrixValue(matrix, Matrix.MSCALE_X)));
    }

    public float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    public float getCurrentWidth() {
        return MatrixUtils.getScale(matrix) * getWidth();
    }

    public float getCurrentHeight() {
        return MatrixUtils.getScale(matrix) * getHeight();
    }

    public RectF getBound() {
        return new RectF(0, 0, getWidth(), getHeight());
    }

    public float[] getBoundPoints() {
        float[] points = new float[8];
        getBoundPoints(points);
        return points;
    }

    public void getBoundPoints(float[] points) {
        points[0] = 0;
        points[1] = 0;
        points[2] = getWidth();
        points[3] = 0;
        points[4] = 0;
        points[5] = getHeight();
        points[6] = getWidth();
        points[7] = getHeight();
    }

    public void getMappedPoints(float[] dst, float[] src) {
        matrix.mapPoints(dst, src);
    }

    public float[] getMappedBoundPoints() {
        float[] dst = new float[8];
        getMappedPoints(dst, getBoundPoints());
        return dst;
    }

    public RectF getMappedBound() {
        return StickerUtils.trapToRect(getMappedBoundPoints());
    }

    public PointF getCenterPoint() {
        PointF center = new PointF();
        getCenterPoint(center);
        return center;
    }

    public void getCenterPoint(PointF dst) {
        dst.set(getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * mappedPoints and src are two-float buffers of the caller's.
     */
    public void getMappedCenterPoint(PointF dst, float[] mappedPoints, float[] src) {
        getCenterPoint(dst);
        src[0] = dst.x;
        src[1] = dst.y;
        getMappedPoints(mappedPoints, src);
        dst.set(mappedPoints[0], mappedPoints[1]);
    }

    /**
     * point is in the space layoutParentMatrix maps the view into. The mapped bound is a
     * parallelogram corner + a·u + b·v, and the point is inside when a and b both lie in 0..1.
     */
    public boolean contains(float[] point, Matrix layoutParentMatrix) {
        getBoundPoints(boundPoints);
        getMappedPoints(mappedBounds, boundPoints);
        layoutParentMatrix.mapPoints(mappedBounds);
        float ux = mappedBounds[2] - mappedBounds[0], uy = mappedBounds[3] - mappedBounds[1];
        float vx = mappedBounds[4] - mappedBounds[0], vy = mappedBounds[5] - mappedBounds[1];
        float dx = point[0] - mappedBounds[0], dy = point[1] - mappedBounds[1];
        float cross = ux * vy - uy * vx;
        float a = (dx * vy - dy * vx) / cross;
        float b = (ux * dy - uy * dx) / cross;
        return a >= 0 && a <= 1 && b >= 0 && b <= 1;
    }

    /**
     * Holds no bitmaps itself; subclasses free theirs and call this.
     */
    public void release() {
    }
}
