/*
 * Draws a photo clipped to a mask bitmap, optionally with a frame bitmap on top, and lets touch
 * gestures pan and pinch-zoom the photo inside that shape. The sticker's size comes from the mask
 * and frame, while matrixCrop places the photo; getCompareMatrix combines it with the inherited
 * sticker matrix at draw time. draw also stores the inverse sticker matrix, which onTouch uses to
 * turn touches into sticker-local points, so a draw must precede touches. With crop frame enabled,
 * the whole photo is shown and the area outside the mask is dimmed.
 */
package com.solvalor.app.sticker.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.core.view.MotionEventCompat;

import com.eltator.collagelayout.util.MatrixUtils;
import com.solvalor.app.sticker.Sticker;
import com.solvalor.app.sticker.StickerUtils;

public class FrameSticker extends Sticker {

    public enum FrameMode {
        MODE_NORMAL, MODE_BORDER_FRAME
    }

    /**
     * Optional overlay drawn above the photo; a null value selects MODE_NORMAL.
     */
    private Bitmap frameBitmap;
    private Bitmap bitmap;
    /**
     * Its alpha decides which photo pixels show, and with frameBitmap it sets the sticker size.
     */
    private Bitmap maskBitmap;

    private float lineSize;

    private Paint linePaint;

    /**
     * Places the photo in sticker-local space; drags post translations and pinches post scales
     * onto it.
     */
    private Matrix matrixCrop = new Matrix();
    private Matrix invertMatrixCrop = new Matrix();
    /**
     * Inverse of the sticker matrix, refreshed on each draw and used to map touch points into
     * local coordinates.
     */
    private Matrix invertMatrix = new Matrix();
    private Rect boundRect;
    private Rect frameRect;

    /**
     * Id of the pointer that began the gesture; moves are ignored while another pointer sits at
     * index 0.
     */
    private int firstPointerId;
    /**
     * Current touch point in local coordinates, rewritten by getLocation on every touch event.
     */
    private float x;
    private float y;
    private float previousX;
    private float previousY;

    private RectF trappedRect = new RectF();
    private PointF midPoint = new PointF();

    private ActionTouch actionTouch = ActionTouch.NONE;
    private FrameMode mode = FrameMode.MODE_BORDER_FRAME;

    public enum ActionTouch {
        NONE, TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT, DRAG, ZOOM_TWO_FINGER
    }

    /**
     * When true, draw shows the full photo with the outside of the mask dimmed instead of clipping
     * the photo.
     */
    private boolean isCropFrame = false;
    private final float[] unrotatedWrapperCorner = new float[8];
    private final float[] unrotatedPoint = new float[2];
    private final float[] boundPoints = new float[8];
    private final float[] mappedBounds = new float[8];
    private final float[] touchPoint = new float[2];
    private Drawable drawable;

    /**
     * Static, so setSDP on any instance affects every later FrameSticker; initPaint reads it only
     * at construction and it is 0 until set.
     */
    private static float SDP;
    private float oldDistance = 0f;
    private float oldRotation = 0f;
    /**
     * Opacity handed to the paint for the photo and frame; starts fully opaque.
     */
    private int alphaBitmap = 255;
    /**
     * Reused by getCompareMatrix, which returns this same instance each time.
     */
    private Matrix compareMatrix = new Matrix();

    public FrameSticker(Bitmap bitmapSrc, Bitmap maskBitmap, Bitmap frameBitmap) {
        bitmap = bitmapSrc;
        this.frameBitmap = frameBitmap;
        this.maskBitmap = maskBitmap;
        drawable = new BitmapDrawable(bitmap);
        ((BitmapDrawable) drawable).setAntiAlias(true);
        drawable.setFilterBitmap(true);
        if (frameBitmap == null) {
            mode = FrameMode.MODE_NORMAL;
        } else {
            mode = FrameMode.MODE_BORDER_FRAME;
        }
        // Order matters: initRect and setCenterImage read bitmap, and setCenterImage reaches
        // maskBitmap through getWidth and getHeight.
        initRect();
        setCenterImage();
        initPaint();
    }

    private void initRect() {
        boundRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    private void initPaint() {
        // If SDP is still 0 the stroke width is 0, which Paint draws as a one-pixel hairline.
        lineSize = SDP * 2;
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineSize);
        linePaint.setColor(Color.RED);
    }

    private void setCenterImage() {
        // matrixCrop is replaced by what MatrixUtils.getCropCenter builds from this
        // mask-or-frame-sized rect and the photo, discarding any earlier pan or zoom.
        frameRect = new Rect(0, 0, getWidth(), getHeight());
        matrixCrop = MatrixUtils.getCropCenter(frameRect, bitmap);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The layer confines the SRC_IN and SRC_OUT compositing below to this sticker's pixels.
        int saveCanvas = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        getMatrix().invert(invertMatrix);
        canvas.concat(getMatrix());

        Paint paint = ((BitmapDrawable) drawable).getPaint();
        // setColor also resets the paint alpha to 255, so each branch sets the alpha it needs
        // afterwards.
        paint.setColor(Color.WHITE);

        if (isCropFrame) {
            switch (mode) {
                case MODE_NORMAL:
                    paint.setAlpha(alphaBitmap);
                    // setMatrix replaces the whole canvas matrix rather than concatenating, so the
                    // photo is placed by compareMatrix alone and the canvas is then reset to the
                    // sticker matrix alone.
                    canvas.setMatrix(getCompareMatrix());
                    canvas.drawBitmap(bitmap, 0, 0, paint);
                    canvas.setMatrix(getMatrix());
                    // The inner layer holds only the mask; SRC_OUT turns it into black at alpha
                    // 180 where the mask is empty and clears it where the mask is opaque, so
                    // restoring it darkens the photo outside the shape only.
                    int saveCanvas2 = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
                    canvas.drawBitmap(maskBitmap, 0, 0, paint);

                    paint.setXfermode(StickerUtils.SRC_OUT);
                    paint.setColor(Color.BLACK);
                    paint.setAlpha(180);
                    canvas.drawPaint(paint);
                    paint.setXfermode(null);
                    paint.setAlpha(alphaBitmap);
                    canvas.restoreToCount(saveCanvas2);
                    break;
                case MODE_BORDER_FRAME:
                    paint.setAlpha(alphaBitmap);
                    canvas.setMatrix(getCompareMatrix());
                    canvas.drawBitmap(bitmap, 0, 0, paint);
                    canvas.setMatrix(getMatrix());
                    // The frame is drawn under the dimming layer, so frame parts outside the mask
                    // are darkened too.
                    canvas.drawBitmap(frameBitmap, 0, 0, paint);
                    int saveCanvas1 = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
                    canvas.drawBitmap(maskBitmap, 0, 0, paint);

                    paint.setXfermode(StickerUtils.SRC_OUT);
                    paint.setColor(Color.BLACK);
                    paint.setAlpha(180);
                    canvas.drawPaint(paint);
                    paint.setXfermode(null);

                    paint.setAlpha(alphaBitmap);
                    canvas.restoreToCount(saveCanvas1);
                    break;
            }
        } else {
            if (mode == FrameMode.MODE_BORDER_FRAME) {
                // The mask goes down at full alpha so its own shape sets coverage; the sticker
                // alpha is applied to the photo afterwards.
                paint.setAlpha(255);
                canvas.drawBitmap(maskBitmap, 0, 0, paint);
                // SRC_IN keeps photo pixels only where the mask already has alpha, weighted by
                // that alpha.
                paint.setXfermode(StickerUtils.SRC_IN);
                paint.setAlpha(alphaBitmap);
                canvas.setMatrix(getCompareMatrix());
                canvas.drawBitmap(bitmap, 0, 0, paint);
                canvas.setMatrix(getMatrix());
                // Clearing the xfermode lets the frame draw normally over the clipped photo.
                paint.setXfermode(null);
                canvas.drawBitmap(frameBitmap, 0, 0, paint);
            } else if (mode == FrameMode.MODE_NORMAL) {
                paint.setAlpha(255);
                canvas.drawBitmap(maskBitmap, 0, 0, paint);
                paint.setXfermode(StickerUtils.SRC_IN);
                paint.setAlpha(alphaBitmap);
                canvas.setMatrix(getCompareMatrix());
                canvas.drawBitmap(bitmap, 0, 0, paint);
                canvas.setMatrix(getMatrix());
                paint.setXfermode(null);
            }
        }

        canvas.restoreToCount(saveCanvas);
    }

    protected float calculateDistance(float x1, float y1, float x2, float y2) {
        double x = (x1 - x2);
        double y = (y1 - y2);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Maps both pointers through the sticker matrix; with fewer than two pointers it returns 0,
     * which calculateScale treats as no change.
     */
    protected float calculateDistance(MotionEvent event) {
        if (event == null || event.getPointerCount() < 2) {
            return 0;
        }
        float[] points = new float[]{event.getX(0), event.getY(0)};
        float[] points1 = new float[]{event.getX(1), event.getY(1)};
        getMatrix().mapPoints(points);
        getMatrix().mapPoints(points1);
        return calculateDistance(points[0], points[1], points1[0], points1[1]);
    }

    /**
     * Angle of the line from the second point to the first; points (10,10) and (0,0) give
     * atan2(10,10), which is 45 degrees.
     */
    protected float calculateRotation(float x1, float y1, float x2, float y2) {
        double x = x1 - x2;
        double y = y1 - y2;
        double radian = Math.atan2(y, x);
        return (float) Math.toDegrees(radian);
    }

    protected float calculateRotation(MotionEvent event) {
        if (event == null || event.getPointerCount() < 2) {
            return 0;
        }
        float[] points = new float[]{event.getX(0), event.getY(0)};
        float[] points1 = new float[]{event.getX(1), event.getY(1)};
        getMatrix().mapPoints(points);
        getMatrix().mapPoints(points1);
        return calculateRotation(points[0], points[1], points1[0], points1[1]);
    }

    /**
     * Returns the shared midPoint field rather than a new object, and relies on invertMatrix from
     * the last draw; local points (0,0) and (100,50) give (50,25).
     */
    protected PointF calculateMidPoint(MotionEvent event) {
        if (event == null || event.getPointerCount() < 2) {
            midPoint.set(0, 0);
            return midPoint;
        }
        // midpoint of both pointers in sticker-local coordinates
        float[] points = new float[]{event.getX(0), event.getY(0)};
        invertMatrix.mapPoints(points);
        float[] points1 = new float[]{event.getX(1), event.getY(1)};
        invertMatrix.mapPoints(points1);
        float x = ((points[0] + points1[0]) / 2);
        float y = ((points[1] + points1[1]) / 2);

        midPoint.set(x, y);
        return midPoint;
    }

    /**
     * Replacing the photo re-centres it, so any pan or zoom on matrixCrop is lost; mask, frame and
     * sticker size are unchanged.
     */
    public void replaceBitmap(Bitmap bitmap1) {
        bitmap = bitmap1;
        initRect();
        setCenterImage();
    }

    private void onMoveTouch(MotionEvent event) {
        // Only the pointer that started the gesture drives it; if that finger lifts and another
        // takes index 0, moves are ignored until the next down.
        if (event.getPointerId(0) != firstPointerId) {
            return;
        }
        switch (actionTouch) {
            case DRAG:
                calculateTranslate();
                break;
            case ZOOM_TWO_FINGER:
                calculateScale(event);
                calculateRotate(event);
                break;
            default:
                break;
        }
    }

    /**
     * The constructor re-centres the crop, so the source crop is copied in afterwards along with
     * both matrices; alpha and the crop-frame flag are not carried over.
     */
    public FrameSticker cloneFrame() {
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap);
        Bitmap bitmap2 = Bitmap.createBitmap(maskBitmap);
        Bitmap bitmap3 = null;
        if (frameBitmap != null) {
            bitmap3 = Bitmap.createBitmap(frameBitmap);
        }

        FrameSticker result = new FrameSticker(bitmap1, bitmap2, bitmap3);
        result.setMatrixCrop(getMatrixCrop());
        result.setMatrix(getMatrix());
        result.setLayoutParentMatrix(getLayoutParentMatrix());
        return result;
    }

    private void calculateTranslate() {
        // The delta is in local coordinates: previous (10,10) and current (15,8) post a
        // translation of (5,-2).
        float dx = x - previousX;
        float dy = y - previousY;
        matrixCrop.postTranslate(dx, dy);
        previousX = x;
        previousY = y;
    }

    private void calculateScale(MotionEvent event) {
        float distance = calculateDistance(event);
        if (distance != 0) {
            // Scale is relative to the last distance, which is then updated: old 100 and new 120
            // scale by 1.2 about midPoint, and the next move compares against 120.
            matrixCrop.postScale(distance / oldDistance, distance / oldDistance, midPoint.x, midPoint.y);
            oldDistance = distance;
        }
    }

    private void calculateRotate(MotionEvent event) {
    }


    /**
     * Applies matrixCrop first and then the sticker matrix, giving the photo's full placement on
     * the canvas.
     */
    private Matrix getCompareMatrix() {
        compareMatrix.reset();
        compareMatrix.set(matrixCrop);
        compareMatrix.postConcat(getMatrix());
        float[] values = new float[9];
        compareMatrix.getValues(values);
        // Unequal axis scales are both raised to the larger one, so scales of 0.5 and 0.8 both
        // become 0.8 and the photo is not stretched.
        if (values[Matrix.MSCALE_X] != values[Matrix.MSCALE_Y]) {
            values[Matrix.MSCALE_X] = values[Matrix.MSCALE_Y] = Math.max(values[Matrix.MSCALE_X], values[Matrix.MSCALE_Y]);
            compareMatrix.setValues(values);
        }
        return compareMatrix;
    }

    /**
     * Only pointer index 0 is tracked, mapped through invertMatrix from the last draw.
     */
    private void getLocation(MotionEvent event) {
        touchPoint[0] = event.getX(0);
        touchPoint[1] = event.getY(0);
        invertMatrix.mapPoints(touchPoint);
        x = touchPoint[0];
        y = touchPoint[1];
    }

    @Override
    public boolean onTouch(MotionEvent event) {

        int action = MotionEventCompat.getActionMasked(event);

        // The location is refreshed before the switch so every action sees the current local
        // point.
        getLocation(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A new down resets the tracked pointer and drag origin, so each gesture starts
                // with a drag from zero delta.
                firstPointerId = event.getPointerId(0);
                previousX = x;
                previousY = y;
                if (!decideAction(event)) {
                    isCropFrame = false;
                    return false;
                }
                actionTouch = ActionTouch.DRAG;

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                onMoveTouch(event);
                break;
            }
            // A second finger switches to pinch mode and records the starting distance and
            // midpoint; with no up case, the mode persists until the next down.
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDistance = calculateDistance(event);
                oldRotation = calculateRotation(event);
                midPoint = calculateMidPoint(event);
                actionTouch = ActionTouch.ZOOM_TWO_FINGER;
                break;

        }
        // Every action except a rejected down reports the event as consumed.
        return true;
    }

    /**
     * Outlines the photo bounds in crop space, then concatenates the inverse crop matrix to return
     * the canvas to its previous transform.
     */
    private void drawLine(Canvas canvas) {
        matrixCrop.invert(invertMatrixCrop);
        canvas.concat(matrixCrop);
        canvas.drawRect(boundRect, linePaint);

        canvas.concat(invertMatrixCrop);
    }

    private boolean decideAction(MotionEvent event) {
        return true;
    }

    /**
     * Corner order is top-left, top-right, bottom-left, bottom-right as x,y pairs, using the photo
     * size.
     */
    private void getBoundPointsCrop(float[] points) {
        points[0] = 0;
        points[1] = 0;
        points[2] = boundRect.width();
        points[3] = 0;
        points[4] = 0;
        points[5] = boundRect.height();
        points[6] = boundRect.width();
        points[7] = boundRect.height();
    }


    @Override
    public float[] getBoundPoints() {
        float[] points = new float[8];
        getBoundPoints(points);
        return points;
    }

    /**
     * The point must be in the space matrixCrop maps into; both the crop corners and the point are
     * counter-rotated by the crop angle, so the test runs against an axis-aligned rectangle built
     * by StickerUtils.trapToRect.
     */
    public boolean containsInCrop(float[] point) {

        Matrix canvasMatrixUnrotate = new Matrix();
        canvasMatrixUnrotate.setRotate(-getMatrixAngle(matrixCrop));

        getBoundPointsCrop(boundPoints);
        matrixCrop.mapPoints(mappedBounds, boundPoints);


        canvasMatrixUnrotate.mapPoints(unrotatedWrapperCorner, mappedBounds);
        canvasMatrixUnrotate.mapPoints(unrotatedPoint, point);

        StickerUtils.trapToRect(trappedRect, unrotatedWrapperCorner);

        return trappedRect.contains(unrotatedPoint[0], unrotatedPoint[1]);

    }

    /**
     * For a 90 degree rotation, MSKEW_X is -1 and MSCALE_X is 0, so atan2 gives -90 and the
     * negation yields 90.
     */
    @Override
    public float getMatrixAngle(Matrix matrix) {
        return (float) Math.toDegrees(-(Math.atan2(getMatrixValue(matrix, Matrix.MSKEW_X),
                getMatrixValue(matrix, Matrix.MSCALE_X))));
    }

    public void enableCropFrame() {
        isCropFrame = true;
    }

    public void disableCropFrame() {
        isCropFrame = false;
    }

    /**
     * Writes the static field, so the value is shared by all FrameSticker instances and only used
     * by ones created afterwards.
     */
    public void setSDP(float SDP) {
        FrameSticker.SDP = SDP;
    }

    public int getAlpha() {
        return alphaBitmap;
    }

    @Override
    @NonNull
    public FrameSticker setDrawable(@NonNull Drawable drawable) {
        this.drawable = drawable;
        return this;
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
    public FrameSticker setAlpha(int alpha) {
        // alphaBitmap feeds draw directly; the drawable's alpha goes to the same paint, which draw
        // then reconfigures.
        alphaBitmap = alpha;
        drawable.setAlpha(alpha);
        return this;
    }

    public Bitmap getFrameBitmap() {
        return frameBitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Matrix getMatrixCrop() {
        return matrixCrop;
    }

    public Bitmap getMaskBitmap() {
        return maskBitmap;
    }

    public void setMatrixCrop(Matrix matrixCrop) {
        this.matrixCrop.set(matrixCrop);
    }

    @Override
    public int getWidth() {
        if (frameBitmap != null) {
            // Size is the larger of frame and mask per axis; with no frame, only the mask counts.
            return Math.max(frameBitmap.getWidth(), maskBitmap.getWidth());
        }
        return maskBitmap.getWidth();
    }

    @Override
    public int getHeight() {
        if (frameBitmap != null) {
            return Math.max(frameBitmap.getHeight(), maskBitmap.getHeight());
        }
        return maskBitmap.getHeight();
    }

    @Override
    public void release() {
        super.release();
        // Once drawable is null, a second call recycles nothing, so no bitmap is recycled twice.
        if (drawable != null) {
            drawable = null;

            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }

            if (frameBitmap != null) {
                frameBitmap.recycle();
                frameBitmap = null;
            }

            if (maskBitmap != null) {
                maskBitmap.recycle();
                maskBitmap = null;
            }

        }
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    public void flipVertical() {
        // The mirrored copy has the same size and config, so boundRect and matrixCrop still fit
        // and the photo keeps its placement.
        Bitmap dstBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(dstBitmap);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        float centerX = dstBitmap.getWidth() / 2f;
        float centerY = dstBitmap.getHeight() / 2f;
        // Scaling y by -1 about the centre maps row 0 to the bottom row, mirroring the photo top
        // to bottom.
        canvas.scale(1f, -1f, centerX, centerY);

        canvas.drawBitmap(bitmap, 0, 0, paint);
        bitmap = dstBitmap;
    }

    public void flipHorizontal() {

        Bitmap dstBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(dstBitmap);

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        float centerX = dstBitmap.getWidth() / 2f;
        float centerY = dstBitmap.getHeight() / 2f;
        // Scaling x by -1 about the centre maps column 0 to the right edge, mirroring the photo
        // left to right.
        canvas.scale(-1f, 1f, centerX, centerY);

        canvas.drawBitmap(bitmap, 0, 0, paint);
        bitmap = dstBitmap;
    }
}
