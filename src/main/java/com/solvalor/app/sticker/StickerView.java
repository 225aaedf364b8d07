package com.solvalor.app.sticker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewCompat;

import com.eltator.collagelayout.util.MatrixUtils;
import com.solvalor.app.CheckAllowRun;
import com.solvalor.app.sticker.drawable.DrawableData;
import com.solvalor.app.sticker.drawable.DrawableSticker;
import com.solvalor.app.sticker.frame.FrameSticker;
import com.solvalor.app.sticker.text.TextData;
import com.solvalor.app.sticker.text.TextSticker;
import com.xiaopo.flying.sticker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class StickerView extends FrameLayout {
    private static final String TAG = "StickerView";
    /**
     * Default for minClickDelayTime: two taps whose ups are closer than this many milliseconds are
     * reported as a double tap by onUp.
     */
    private static final int DEFAULT_MIN_CLICK_DELAY_TIME = 300;
    /**
     * Bit flags for flip(); they can be OR-ed, so FLIP_HORIZONTALLY | FLIP_VERTICALLY (value 3)
     * mirrors on both axes in one call.
     */
    public static final int FLIP_HORIZONTALLY = 0x01;
    public static final int FLIP_VERTICALLY = 0x01 << 1;

    /**
     * Static, so shared by every StickerView: stateBitmap holds the last composed frame,
     * backendBitmap the background plus stickers below the selection, frontEndBitmap the stickers
     * above it. The layer bitmaps are created at view size by initCanvas and recycled by release;
     * the two icons are decoded once by configDefaultIcons.
     */
    private static Bitmap stateBitmap, frontEndBitmap, backendBitmap, rotateBitmap, directionBitmap;
    /**
     * Canvases drawing into the static layer bitmaps; initCanvas replaces them together with the
     * bitmaps.
     */
    private static Canvas frontEndCanvas, backendCanvas, stateCanvas;

    /**
     * Optional; when set, cropOutside greys out everything outside its mapped bounds and it
     * becomes the source of the snap guides.
     */
    private Bitmap background;
    /**
     * Maps background pixels to view coordinates; set by updateMatrixBackground or supplied
     * directly by setBackgroundBitmap(bitmap, matrix).
     */
    private Matrix backgroundMatrix = new Matrix();


    /**
     * Z-order list: index 0 is drawn first, the bottom; the last index is on top, which is why hit
     * testing scans from the end.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    /**
     * Shared by border lines, handle circles, grid lines and layer blits; drawing code changes its
     * color, alpha, stroke width and path effect, so each drawing step sets or restores what it
     * needs.
     */
    private final Paint borderPaint = new Paint();
    private final Paint maskPaint = new Paint();
    /**
     * Layout bounds in parent coordinates, recorded by onLayout when they change.
     */
    private final RectF stickerRect = new RectF();

    private final Matrix sizeMatrix = new Matrix();
    /**
     * Snapshot of the sticker matrix at gesture start; drag and pinch rebuild moveMatrix from it
     * on every move, so deltas do not accumulate rounding error.
     */
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();

    /**
     * Receives the four mapped corners of a sticker as x,y pairs, eight floats in all, in the
     * order Sticker.getBoundPoints gives them.
     */
    private final float[] bitmapPoints = new float[8];
    private final float[] bounds = new float[8];
    /**
     * Scratch arrays handed to getMappedCenterPoint; reused to avoid allocations per touch event.
     */
    private final float[] point = new float[2];
    private final PointF currentCenterPoint = new PointF();
    private final float[] tmp = new float[2];
    /**
     * Pivot for pinch zoom, the rotate handle and right-angle snapping; calculateMidPoint writes
     * into this same object and returns it.
     */
    private PointF midPoint = new PointF();

    /**
     * Transform a parent applies to this view; getLayoutParentMatrix hands out this instance for
     * callers to change in place. Its scale keeps borders and handles a constant on-screen size,
     * and it maps touch points for hit tests.
     */
    private final Matrix layoutParentMatrix = new Matrix();
    /**
     * handlingSticker is the sticker under the current touch, selectedSticker the one shown with
     * border and handles and drawn live between the layers; onMove only transforms when both refer
     * to the same sticker.
     */
    private Sticker handlingSticker;
    private Sticker selectedSticker;

    // the first point down position
    private float downX;
    /**
     * Position of the first pointer at ACTION_DOWN; a drag translates by the current pointer minus
     * this point.
     */
    private float downY;
    /**
     * Snap distance for guides; constrainToCenter sets it to extraConstrainDefault times
     * scaleInvertParent so the snap range stays constant on screen under parent zoom.
     */
    private float extraConstrain = 0, extraConstrainDefault = 0;

    /**
     * Baselines for pinch and rotate: new distance divided by oldDistance gives the scale factor,
     * and new angle minus oldRotation the rotation delta in degrees.
     */
    private float oldDistance = 0f;
    private float oldRotation = 0f;
    /**
     * Handle sizes set by initRadius from the border size. With border 1 and parent scale 1: small
     * 2, medium 3, big 6, touch 10.2.
     */
    private float radiusSmall, radiusMedium, radiusBig, radiusTouch;
    /**
     * Offsets of the rotate and drag handles from the sticker's bottom-center, in sticker-local
     * units.
     */
    private float marginLeftPointTouch, marginTopPointTouch;
    /**
     * View positions of the drag and rotate handles, written while drawing by drawIconTouch and
     * read by findActionDown, so hit testing uses the positions of the last drawn frame.
     */
    private float[] dragPoint = new float[2], rotatePoint = new float[2];
    /**
     * x and y hold the latest touch point from onTouchEvent; x1..y4 are the mapped corners of the
     * selected sticker, filled by drawLine or getInvertPoint.
     */
    private float x, y, x1, y1, x2, y2, x3, y3, x4, y4;
    private int currentMode = MODE_NONE;
    /**
     * Number of inner grid divisions; drawGrid draws count + 2 lines per axis, including both
     * edges.
     */
    private int countGridX = 2, countGridY = 2;

    private final boolean showIcons;
    private final boolean showBorder;
    private final boolean bringToFrontCurrentSticker;
    /**
     * When true, a drag keeps the sticker's mapped center inside the view bounds.
     */
    private boolean constrained = true;
    /**
     * True while a rotate or pinch is in progress; it enables the dashed center cross for
     * orthogonal stickers and is cleared on ACTION_UP.
     */
    private boolean isRotating = false;
    /**
     * When true, onTouchEvent forwards every event to selectedSticker.onTouch, and drawLine skips
     * the border and handles.
     */
    private boolean isChildStickerFocus = false;
    /**
     * True from ACTION_DOWN until the first move is handled; rotateSticker and scalePoint capture
     * their baselines on that first move.
     */
    private boolean isFirstMove = true;
    /**
     * When true, dispatchDraw recomposes the layers with the live selected sticker; when false it
     * blits stateBitmap unchanged.
     */
    private boolean justDrawSelectSticker = false;
    /**
     * One-shot flag that forces a single recomposition in dispatchDraw, then is cleared.
     */
    private boolean refreshRequest = false;
    private boolean isGridShow = false;

    /**
     * Inset, in background pixels, of the inner guide rectangle and grid area.
     */
    private int paddingElement = 0;

    private OnStickerOperationListener onStickerOperationListener;
    private long lastClickTime = 0;
    private int minClickDelayTime = DEFAULT_MIN_CLICK_DELAY_TIME;

    /**
     * Background bounds in view coordinates: a snap guide and the hole left open by cropOutside.
     */
    private RectF mappedBoundBackground = new RectF();
    /**
     * Background bounds inset by paddingElement, mapped to view coordinates; drawGrid draws inside
     * it and it also serves as a snap guide.
     */
    private RectF contentRect = new RectF();
    /**
     * Guide rectangles built lazily by initConstrainsBackground whenever the list is empty, so
     * clearing it makes the next draw rebuild it.
     */
    private List<RectF> constrainsListBackground = new ArrayList<>();
    /**
     * Guides the dragged sticker currently lines up with on each axis, rebuilt on every drag move
     * and drawn in red by drawLineContains.
     */
    private List<ConstrainsModel> currentConstrainsListX = new ArrayList<>();
    private List<ConstrainsModel> currentConstrainsListY = new ArrayList<>();
    private boolean previewGrid = false;
    /**
     * Static and rewritten by each constructor from its attributes, so the view constructed last
     * sets it for all instances.
     */
    public static float DEFAULT_BORDER_SIZE = 1f;

    /**
     * Largest pointer travel, in pixels, that onUp still treats as a tap.
     */
    private final int touchSlop;
    private int colorBorder;

    private DashPathEffect dashEffect;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Initial dash pattern of 50 on, 10 off, 20 on, 10 off; updateSizeLine replaces it before
        // dashed lines are drawn.
        dashEffect = new DashPathEffect(new float[]{50, 10, 20, 10,}, 0);
        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.StickerView);
            showIcons = typedArray.getBoolean(R.styleable.StickerView_showIcons, true);
            showBorder = typedArray.getBoolean(R.styleable.StickerView_showBorder, true);
            bringToFrontCurrentSticker = typedArray.getBoolean(R.styleable.StickerView_bringToFrontCurrentSticker, false);
            borderPaint.setAntiAlias(true);
            borderPaint.setFilterBitmap(true);
            colorBorder = typedArray.getColor(R.styleable.StickerView_borderColor, Color.BLACK);
            borderPaint.setColor(colorBorder);
            borderPaint.setAlpha(typedArray.getInteger(R.styleable.StickerView_borderAlpha, 128));
            // The border size also drives the handle radii and dash length through initRadius and
            // updateSizeLine.
            DEFAULT_BORDER_SIZE = typedArray.getDimension(R.styleable.StickerView_borderSize, 1);
            borderPaint.setStrokeWidth(DEFAULT_BORDER_SIZE);
            // Snap threshold in pixels at parent scale 1.
            extraConstrainDefault = context.getResources().getDimensionPixelSize(R.dimen._5sdp);
            configDefaultIcons();
            maskPaint.setAntiAlias(true);
            maskPaint.setFilterBitmap(true);
            maskPaint.setColor(Color.parseColor("#E1E1E1"));
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        CheckAllowRun.checkThisProject(getContext());
    }

    /**
     * Debounces layer merges: each call adds an entry and posts a task 210 ms later that merges
     * only if its entry is the only one pending, then removes one entry. Calls at t=0 and t=100
     * give a task at 210 seeing two entries, no merge, and a task at 310 seeing one, merge, so a
     * burst merges once, 210 ms after its last call.
     */
    private void requestMerge() {
        requestMergeList.add(System.currentTimeMillis());
        postDelayed(() -> {
            if (requestMergeList.size() == 1) {
                mergeNow();
            }
            requestMergeList.remove(0);
        }, 210);
    }

    /**
     * Pending merge requests; only the count matters, the stored times are never read.
     */
    List<Long> requestMergeList = new ArrayList<>();

    /**
     * Rebuilds both layers and redraws; the static canvases must already exist, which is why
     * refresh checks frontEndBitmap first.
     */
    private void mergeNow() {
        mergeBackend();
        mergeFrontend();
        invalidate();
    }

    /**
     * Bakes the stickers that come after selectedSticker in list order; if nothing is selected or
     * the selection is not in the list, the frontend stays empty.
     */
    private void mergeFrontend() {
        clearFrontend();
        boolean mergeIt = false;
        for (int i = 0; i < stickers.size(); i++) {
            Sticker sticker = stickers.get(i);
            if (sticker != null) {
                if (sticker == selectedSticker) {
                    mergeIt = true;
                    continue;
                }
                if (mergeIt) {
                    sticker.draw(frontEndCanvas);
                }
            }
        }

    }

    private void clearFrontend() {
        frontEndCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    /**
     * Clears, draws the background through backgroundMatrix, then stickers in order up to but
     * excluding selectedSticker; with no selection every sticker lands here.
     */
    private void mergeBackend() {
        backendCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        if (background != null)
            backendCanvas.drawBitmap(background, backgroundMatrix, borderPaint);
        for (int i = 0; i < stickers.size(); i++) {
            Sticker sticker = stickers.get(i);
            if (sticker != null) {
                if (sticker == selectedSticker) {
                    break;
                }
                sticker.draw(backendCanvas);
            }
        }
    }

    private void animationCopy(Sticker sticker) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.001f, MatrixUtils.getScale(sticker.getMatrix()));
        animator.setInterpolator(new BounceInterpolator());
        animator.setDuration(500);
        animator.addUpdateListener(animation -> {
            float scale = (Float) animation.getAnimatedValue() / MatrixUtils.getScale(sticker.getMatrix());
            sticker.getMatrix().postScale(scale, scale, sticker.getCenterPoint().x, sticker.getCenterPoint().y);
            postInvalidate();
        });
        animator.start();
    }

    /**
     * Position 1 sets none of the bits setStickerPosition tests, so the sticker is centered.
     */
    public StickerView addSticker(@NonNull final Sticker sticker) {
        return addSticker(sticker, 1);
    }

    /**
     * Placement reads getWidth and getHeight, which are zero before layout, so the add is posted
     * until the view is laid out.
     */
    public StickerView addSticker(@NonNull final Sticker sticker,
                                  final int position) {
        if (ViewCompat.isLaidOut(this)) {
            addStickerImmediately(sticker, position);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    addStickerImmediately(sticker, position);
                }
            });
        }
        return this;
    }

    /**
     * Offsets the sticker by the position bits, then scales it about the view center by half the
     * smaller of the view/sticker width and height ratios. View 1000x800 with sticker 2000x400:
     * ratios 0.5 and 2, factor 0.25, giving 500x100, half the view width.
     */
    protected void addStickerImmediately(@NonNull Sticker sticker, int position) {
        setStickerPosition(sticker, position);

        float widthScale;
        float heightScale;
        // Any sticker that is neither a DrawableSticker nor a TextSticker must be a FrameSticker,
        // or the cast below throws ClassCastException.
        if (sticker instanceof DrawableSticker) {
            widthScale = getWidth() / (float) sticker.getWidth();
            heightScale = getHeight() / (float) sticker.getHeight();
        } else if (sticker instanceof TextSticker) {
            widthScale = getWidth() / (float) ((TextSticker) sticker).getWidth();
            heightScale = getHeight() / (float) ((TextSticker) sticker).getHeight();
        } else {
            ((FrameSticker) sticker).setSDP(getResources().getDimensionPixelSize(R.dimen._1sdp));
            widthScale = getWidth() / (float) ((FrameSticker) sticker).getWidth();
            heightScale = getHeight() / (float) ((FrameSticker) sticker).getHeight();
        }

        float scaleFactor;
        // Choosing the smaller ratio makes both dimensions fit inside the view.
        if (widthScale > heightScale) {
            scaleFactor = heightScale;
        } else {
            scaleFactor = widthScale;
        }
        Matrix metrix = sticker.getMatrix();
        metrix.postScale(scaleFactor / 2, scaleFactor / 2, getWidth() / 2, getHeight() / 2);
        addStickerNow(sticker);
    }

    /**
     * Appends on top and makes the sticker the handling one without selecting it; it reaches the
     * cached layers only when the debounced merge runs.
     */
    public void addStickerNow(Sticker sticker) {
        handlingSticker = sticker;
        stickers.add(sticker);
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        requestMerge();
        justDrawSelectSticker = true;
        invalidate();
    }

    protected float calculateDistance(float x, float y, float x2, float y2) {
        double x_s = (x - x2);
        double y_x = (y - y2);
        return (float) Math.sqrt((x_s * x_s) + (y_x * y_x));
    }

    /**
     * Distance between the first two pointers, or 0 with fewer than two pointers.
     */
    protected float calculateDistance(MotionEvent event) {
        if (event == null || event.getPointerCount() < 2) {
            return 0f;
        }
        return calculateDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    /**
     * Mapped center of the selected sticker written into the shared midPoint; (0,0) when nothing
     * is selected.
     */
    protected PointF calculateMidPoint() {
        if (selectedSticker == null) {
            midPoint.set(0, 0);
            return midPoint;
        }
        selectedSticker.getMappedCenterPoint(midPoint, point, tmp);
        return midPoint;
    }

    /**
     * Average of the first two pointers, mapped through the inverse of layoutParentMatrix. If that
     * matrix cannot be inverted, m stays identity and the raw midpoint is used.
     */
    protected PointF calculateMidPoint(MotionEvent event) {
        if (event == null || event.getPointerCount() < 2) {
            midPoint.set(0, 0);
            return midPoint;
        }

        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        Matrix m = new Matrix();
        float[] fx = {x, y};
        layoutParentMatrix.invert(m);
        m.mapPoints(fx);
        midPoint.set(fx[0], fx[1]);
        return midPoint;
    }

    /**
     * Angle in degrees of the vector from the second point to the first, in -180..180; from (0,0)
     * to (1,1) gives 45.
     */
    protected float calculateRotation(float x, float y, float x2, float y2) {
        return (float) Math.toDegrees(Math.atan2(y - y2, x - x2));
    }

    /**
     * Angle between the first two pointers, or 0 with fewer than two.
     */
    protected float calculateRotation(MotionEvent event) {
        if (event == null || event.getPointerCount() < 2) {
            return 0f;
        }
        return calculateRotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
    }

    /**
     * Deselects and schedules a merge so the previously selected sticker is baked back into the
     * layers.
     */
    public void clearHandling() {
        selectedSticker = null;
        handlingSticker = null;
        justDrawSelectSticker = false;
        requestMerge();
        invalidate();
    }

    /**
     * Only clears selection and the grid flag; nothing is merged or redrawn, so callers must
     * refresh.
     */
    public void clearLine() {
        selectedSticker = null;
        handlingSticker = null;
        isGridShow = false;
    }

    /**
     * Icons are static and decoded only when still null, so all instances share one copy.
     */
    public void configDefaultIcons() {
        if (directionBitmap == null) {
            directionBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_directions);
        }
        if (rotateBitmap == null) {
            rotateBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_rotate_view);
        }
    }

    /**
     * Translates the sticker so its mapped center stays within 0..width and 0..height; only the
     * center is clamped, so up to half the sticker may leave the view. A center at x = -30 moves
     * right by 30.
     */
    protected void constrainSticker(@NonNull Sticker sticker) {
        float moveX = 0;
        float moveY = 0;
        int width = getWidth();
        int height = getHeight();
        sticker.getMappedCenterPoint(currentCenterPoint, point, tmp);
        if (currentCenterPoint.x < 0) {
            moveX = -currentCenterPoint.x;
        }
        if (currentCenterPoint.x > width) {
            moveX = width - currentCenterPoint.x;
        }
        if (currentCenterPoint.y < 0) {
            moveY = -currentCenterPoint.y;
        }
        if (currentCenterPoint.y > height) {
            moveY = height - currentCenterPoint.y;
        }
        sticker.getMatrix().postTranslate(moveX, moveY);
    }

    /**
     * Clones by type, starts from the source matrix, offsets the copy so it does not cover the
     * original, adds it on top, selects it and rebuilds the layers. Text copies shift by 10% of
     * width and 40% of height, drawable and frame copies by 20% of each; other types return null
     * and nothing is added.
     */
    public Sticker copySticker(Sticker sticker) {
        Matrix matrix = sticker.getMatrix();
        Sticker copy = null;
        if (sticker instanceof TextSticker) {
            TextData td = TextData.cloneTextData(((TextSticker) sticker).textData);
            copy = new TextSticker(getContext(), td);
            copy.getMatrix().reset();
            copy.getMatrix().set(matrix);
            copy.getMatrix().postTranslate(copy.getCurrentWidth() * 0.1f, copy.getCurrentHeight() * 0.4f);
            addStickerNow(copy);
            selectedSticker = copy;
            refresh();
        } else if (sticker instanceof DrawableSticker) {
            DrawableSticker ss = ((DrawableSticker) sticker);
            // The source drawable must be a BitmapDrawable; the copy wraps the same Bitmap object
            // rather than copying pixels.
            BitmapDrawable drawable = new BitmapDrawable(((BitmapDrawable) ss.getDrawable()).getBitmap());
            copy = new DrawableSticker(drawable);
            copy.getMatrix().reset();
            copy.getMatrix().set(matrix);
            copy.getMatrix().postTranslate(copy.getCurrentWidth() * 0.2f, copy.getCurrentHeight() * 0.2f);
            ((DrawableSticker) copy).setDrawableData(DrawableData.clone(ss.getDrawableData()));
            addStickerNow(copy);
            selectedSticker = copy;
            refresh();
        } else if (sticker instanceof FrameSticker) {
            FrameSticker frameSticker = ((FrameSticker) sticker);
            // The frame clone keeps whatever matrix cloneFrame gives it before being offset.
            FrameSticker fcopy = frameSticker.cloneFrame();
            fcopy.getMatrix().postTranslate(fcopy.getCurrentWidth() * 0.2f, fcopy.getCurrentHeight() * 0.2f);
            addStickerNow(fcopy);
            selectedSticker = fcopy;
            refresh();
            return fcopy;
        }
        return copy;
    }

    /**
     * Clears the selection so no border or handles are drawn, rebuilds the layers so every sticker
     * is baked in, then renders the whole view into a new view-sized ARGB_8888 bitmap. The
     * selection is not restored afterwards.
     */
    public Bitmap createBitmap() throws OutOfMemoryError {
        handlingSticker = null;
        selectedSticker = null;
        refresh();
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        this.draw(canvas);
        return bitmap;
    }

    public void disableChildStickerFocus() {
        isChildStickerFocus = false;
        clearHandling();
    }

    public void disablePreviewGrid() {
        previewGrid = false;
        invalidate();
    }

    /**
     * Creates and fills the shared layer bitmaps once the view has a width and no instance has
     * created them yet, or after release nulled them; then builds the background guides if a
     * background exists and the list is empty.
     */
    private void checkInitDefaultParams() {
        if (getWidth() != 0 && frontEndBitmap == null) {
            initCanvas();
            mergeBackend();
            mergeFrontend();
        }
        if (getWidth() != 0 && background != null && constrainsListBackground.size() == 0) {
            initConstrainsBackground();
        }
    }

    /**
     * Children first, then sticker layers, grid, selection decorations, and last the mask outside
     * the background, so the mask also covers stickers and guides that extend past the background.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        checkInitDefaultParams();

        // Recompose only during a gesture or after refresh; otherwise the last composed frame is
        // reused unchanged.
        if (justDrawSelectSticker || refreshRequest) {
            drawStickers(canvas);
            refreshRequest = false;
        } else {
            canvas.drawBitmap(stateBitmap, 0, 0, borderPaint);
        }
        drawGrid(canvas);
        drawLine(canvas);
        cropOutside(canvas);
    }

    /**
     * Draws resize handles at the four corners and edge midpoints from x1..y4, which drawLine sets
     * just before, as filled rings with white centers. The rotate and drag handles are placed
     * below the bottom edge in sticker-local coordinates and mapped, so they follow the sticker's
     * rotation; their positions stay in rotatePoint and dragPoint for hit testing.
     */
    public void drawIconTouch(Canvas canvas, Sticker sticker) {
        float x1_x3_centerX = (x1 + x3) / 2;
        float x1_x3_centerY = (y1 + y3) / 2;
        float x1_x2_centerX = (x1 + x2) / 2;
        float x1_x2_centerY = (y1 + y2) / 2;
        float x2_x4_centerX = (x2 + x4) / 2;
        float x2_x4_centerY = (y2 + y4) / 2;
        float x3_x4_centerX = (x4 + x3) / 2;
        float x3_x4_centerY = (y4 + y3) / 2;

        // White is used for the inner dots, so the current color is saved and restored afterwards.
        int oldColor = borderPaint.getColor();
        canvas.drawCircle(x1_x3_centerX, x1_x3_centerY, radiusSmall, borderPaint);
        canvas.drawCircle(x1_x2_centerX, x1_x2_centerY, radiusSmall, borderPaint);
        canvas.drawCircle(x2_x4_centerX, x2_x4_centerY, radiusSmall, borderPaint);
        canvas.drawCircle(x3_x4_centerX, x3_x4_centerY, radiusSmall, borderPaint);

        canvas.drawCircle(x1, y1, radiusMedium, borderPaint);
        canvas.drawCircle(x2, y2, radiusMedium, borderPaint);
        canvas.drawCircle(x3, y3, radiusMedium, borderPaint);
        canvas.drawCircle(x4, y4, radiusMedium, borderPaint);

        borderPaint.setColor(Color.WHITE);

        canvas.drawCircle(x1_x3_centerX, x1_x3_centerY, radiusSmall / 2, borderPaint);
        canvas.drawCircle(x1_x2_centerX, x1_x2_centerY, radiusSmall / 2, borderPaint);
        canvas.drawCircle(x2_x4_centerX, x2_x4_centerY, radiusSmall / 2, borderPaint);
        canvas.drawCircle(x3_x4_centerX, x3_x4_centerY, radiusSmall / 2, borderPaint);

        canvas.drawCircle(x1, y1, radiusMedium / 1.3f, borderPaint);
        canvas.drawCircle(x2, y2, radiusMedium / 1.3f, borderPaint);
        canvas.drawCircle(x3, y3, radiusMedium / 1.3f, borderPaint);
        canvas.drawCircle(x4, y4, radiusMedium / 1.3f, borderPaint);
        borderPaint.setColor(oldColor);

        // Left of bottom-center by marginLeftPointTouch and below by marginTopPointTouch; both
        // include 1/sticker scale, so with radiusBig 6 and sticker scale 2 the local offsets 6 and
        // 12 land 12 and 24 pixels away on screen.
        rotatePoint[0] = (sticker.getWidth() / 2) - marginLeftPointTouch;
        rotatePoint[1] = (sticker.getHeight()) + marginTopPointTouch;
        sticker.getMappedPoints(rotatePoint, rotatePoint);

        canvas.drawCircle(rotatePoint[0], rotatePoint[1], radiusBig, borderPaint);
        // Scales the icon so its width equals the handle diameter, moves it onto the handle, then
        // shrinks it to 65% about its own mapped center so it sits inside the circle.
        Matrix m = new Matrix();
        float n = rotateBitmap.getWidth();
        float scale = (radiusBig * 2) / n;
        m.postScale(scale, scale);
        m.postTranslate(rotatePoint[0] - radiusBig, rotatePoint[1] - radiusBig);
        float[] rotateCenterPoint = {rotateBitmap.getWidth() / 2, rotateBitmap.getHeight() / 2};
        m.mapPoints(rotateCenterPoint);
        m.postScale(.65f, .65f, rotateCenterPoint[0], rotateCenterPoint[1]);
        canvas.drawBitmap(rotateBitmap, m, borderPaint);


        dragPoint[0] = (sticker.getWidth() / 2) + marginLeftPointTouch;
        dragPoint[1] = (sticker.getHeight()) + marginTopPointTouch;
        sticker.getMappedPoints(dragPoint, dragPoint);
        canvas.drawCircle(dragPoint[0], dragPoint[1], radiusBig, borderPaint);
        m.reset();

        // Here the 80% shrink is done about the scaled icon center before translating, which gives
        // the same centered result as the rotate icon.
        int directionWidth = directionBitmap.getWidth();
        float scale2 = (radiusBig * 2) / directionWidth;
        m.postScale(scale2, scale2);
        float[] dragCenterPoint = {directionBitmap.getWidth() / 2, directionBitmap.getHeight() / 2};
        m.mapPoints(dragCenterPoint);
        m.postScale(0.8f, 0.8f, dragCenterPoint[0], dragCenterPoint[1]);
        m.postTranslate(dragPoint[0] - radiusBig, dragPoint[1] - radiusBig);
        canvas.drawBitmap(directionBitmap, m, borderPaint);
    }

    /**
     * Composes the frame: clear, backend, live selected sticker, frontend, then blits the result
     * to the view canvas.
     */
    protected void drawStickers(Canvas canvas) {
        stateCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        stateCanvas.drawBitmap(backendBitmap, 0, 0, borderPaint);
        if (selectedSticker != null) {
            selectedSticker.draw(stateCanvas);
        }
        stateCanvas.drawBitmap(frontEndBitmap, 0, 0, borderPaint);
        canvas.drawBitmap(stateBitmap, 0, 0, borderPaint);
    }

    /**
     * Hands touches to the sticker itself; the redraw is posted 200 ms later.
     */
    public void enableChildStickerFocus(Sticker sticker) {
        isChildStickerFocus = true;
        selectedSticker = sticker;
        postDelayed(() -> refreshCurrentSticker(), 200);
    }

    /**
     * Scans from the top of the z-order so the visually topmost sticker under downX/downY wins;
     * null when none contains the point.
     */
    protected Sticker findHandlingSticker() {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (isInStickerArea(stickers.get(i), downX, downY)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /**
     * FrameStickers flip their own content; other stickers are mirrored by preScale about their
     * local center, which flips them in place under their existing transform. The flags are
     * toggled, so flipping twice in one direction restores the original state.
     */
    public void flip(@Nullable Sticker sticker, int direction) {
        if (sticker != null) {
            sticker.getCenterPoint(midPoint);
            if ((direction & FLIP_HORIZONTALLY) > 0) {
                if (sticker instanceof FrameSticker) {
                    ((FrameSticker) sticker).flipHorizontal();
                } else {
                    sticker.getMatrix().preScale(-1, 1, midPoint.x, midPoint.y);
                }
                sticker.setFlippedHorizontally(!sticker.isFlippedHorizontally());
            }
            if ((direction & FLIP_VERTICALLY) > 0) {
                if (sticker instanceof FrameSticker) {
                    ((FrameSticker) sticker).flipVertical();
                } else {
                    sticker.getMatrix().preScale(1, -1, midPoint.x, midPoint.y);
                }
                sticker.setFlippedVertically(!sticker.isFlippedVertically());
            }

            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerFlipped(sticker);
            }
        }
    }

    /**
     * With no selection this only requests a redraw.
     */
    public void flipCurrentSticker(int direction) {
        flip(selectedSticker, direction);
        refreshCurrentSticker();
    }

    public int getAlphaText(TextSticker ts) {
        return ts.getAlpha();
    }

    public Bitmap getBackgroundBitmap() {
        return background;
    }

    public Matrix getBackgroundMatrix() {
        return backgroundMatrix;
    }

    public int getCountGridX() {
        return countGridX;
    }

    public int getCountGridY() {
        return countGridY;
    }

    /**
     * Returns the sticker under the last touch, which can differ from the selected one.
     */
    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    public int getHeightBackground() {
        return background == null ? 0 : background.getHeight();
    }

    public Matrix getLayoutParentMatrix() {
        return layoutParentMatrix;
    }

    /**
     * A quarter of the smaller background side, e.g. 150 for an 800x600 background; 0 without a
     * background.
     */
    public int getMaxPadding() {
        return background != null ? (Math.min(background.getWidth(), background.getHeight()) / 4) : 0;
    }

    public int getMinClickDelayTime() {
        return minClickDelayTime;
    }

    public OnStickerOperationListener getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public int getPaddingElement() {
        return paddingElement;
    }

    public int getStickerCount() {
        return stickers.size();
    }

    /**
     * dst must hold at least eight floats; it receives the four mapped corners, or all zeros for a
     * null sticker.
     */
    public void getStickerPoints(@Nullable Sticker sticker, @NonNull float[] dst) {
        if (sticker == null) {
            Arrays.fill(dst, 0);
            return;
        }
        sticker.getBoundPoints(bounds);
        sticker.getMappedPoints(dst, bounds);
    }

    public float[] getStickerPoints(@Nullable Sticker sticker) {
        float[] points = new float[8];
        getStickerPoints(sticker, points);
        return points;
    }

    /**
     * The live list; changing it alters drawing order but schedules no merge.
     */
    public List<Sticker> getStickers() {
        return stickers;
    }

    public int getWidthBackground() {
        return background == null ? 0 : background.getWidth();
    }

    /**
     * Replaces the shared layer bitmaps and canvases with new ones at the current view size.
     */
    private void initCanvas() {
        frontEndBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        frontEndCanvas = new Canvas(frontEndBitmap);
        backendBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        backendCanvas = new Canvas(backendBitmap);
        stateBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        stateCanvas = new Canvas(stateBitmap);
    }

    /**
     * Builds two guides: the background inset by paddingElement and the full background, both
     * mapped to view coordinates. contentRect keeps the mapped inset rectangle, which drawGrid
     * later uses.
     */
    private void initConstrainsBackground() {
        contentRect.set(paddingElement, paddingElement, background.getWidth() - paddingElement, background.getHeight() - paddingElement);
        mappedBoundBackground.set(0, 0, background.getWidth(), background.getHeight());
        backgroundMatrix.mapRect(mappedBoundBackground);
        backgroundMatrix.mapRect(contentRect);
        constrainsListBackground.add(new RectF(contentRect));
        constrainsListBackground.add(new RectF(mappedBoundBackground));
    }

    /**
     * Radii use scaleInvertParent because they are drawn in view coordinates under the parent's
     * scale; the handle margins also multiply by 1/sticker scale because they are applied in
     * sticker-local coordinates before mapping.
     */
    private void initRadius() {
        float scaleInvert = 1;
        if (selectedSticker != null) {
            scaleInvert = 1 / MatrixUtils.getScale(selectedSticker.getMatrix());
        }
        radiusSmall = scaleInvertParent * DEFAULT_BORDER_SIZE * 2;
        float delta = 1.5f;
        radiusMedium = radiusSmall * delta;
        radiusBig = radiusMedium * 2;
        radiusTouch = radiusBig * 1.7f;
        marginLeftPointTouch = radiusBig * 2 * scaleInvert;
        marginTopPointTouch = radiusBig * 4 * scaleInvert;
    }

    public boolean isConstrained() {
        return constrained;
    }

    public boolean isGridShow() {
        return isGridShow;
    }

    /**
     * Maps the down point through layoutParentMatrix and lets the sticker test containment,
     * passing the same matrix along.
     */
    protected boolean isInStickerArea(@NonNull Sticker sticker, float downX, float downY) {
        tmp[0] = downX;
        tmp[1] = downY;
        float[] xx = new float[]{downX, downY};
        layoutParentMatrix.mapPoints(xx);
        return sticker.contains(xx, layoutParentMatrix);
    }

    public boolean isLock(Sticker sticker) {
        return sticker.isLock();
    }

    public boolean isNoneSticker() {
        return getStickerCount() == 0;
    }

    /**
     * On ACTION_DOWN, records the point and intercepts only when it lands on a sticker, so
     * children keep gestures that start elsewhere.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return findHandlingSticker() != null;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            stickerRect.left = left;
            stickerRect.top = top;
            stickerRect.right = right;
            stickerRect.bottom = bottom;
        }
    }

    /**
     * Transforms only when the touched sticker is also the selected one, so the first tap selects
     * it through onUp and later drags move it. Locked stickers report false to the listener and
     * stay put. Drag rebuilds from downMatrix plus the pointer delta, snaps to guides, then clamps
     * the center when constrained.
     */
    protected void onMove(MotionEvent event) {

        if (selectedSticker != null && selectedSticker == handlingSticker) {

            if (handlingSticker.isLock()) {
                onStickerOperationListener.onStickerMove(false);
                return;
            }
            onStickerOperationListener.onStickerMove(true);

            switch (currentMode) {
                case MODE_DRAG:
                    if (handlingSticker != null) {
                        moveMatrix.set(downMatrix);
                        moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                        handlingSticker.setMatrix(moveMatrix);
                        constrainToCenter();
                        if (constrained) {
                            constrainSticker(handlingSticker);
                        }
                    }
                    break;
                // Corner modes scale uniformly about a fixed local corner of the sticker; edge
                // modes stretch one axis through the scale*Sticker helpers.
                case MODE_SCALE_1:
                    scalePoint(selectedSticker.getWidth(), selectedSticker.getHeight());
                    break;
                case MODE_SCALE_2:
                    scalePoint(0, selectedSticker.getHeight());
                    break;
                case MODE_SCALE_3:
                    scalePoint(selectedSticker.getWidth(), 0);
                    break;
                case MODE_SCALE_4:
                    scalePoint(0, 0);
                    break;
                case MODE_SCALE_5:
                    scaleLeftSticker(selectedSticker);
                    break;
                case MODE_SCALE_6:
                    scaleTopSticker(selectedSticker);
                    break;
                case MODE_SCALE_7:
                    scaleRightSticker(selectedSticker);
                    break;
                case MODE_SCALE_8:
                    scaleBottomSticker(selectedSticker);
                    break;
                case MODE_ROTATE:
                    rotateSticker(event);
                    break;

                // Pinch scales by the pointer distance ratio and rotates by the angle change
                // around the midPoint captured at ACTION_POINTER_DOWN, then snaps to the nearest
                // right angle if close.
                case MODE_ZOOM_AND_ROTATE:
                    if (selectedSticker != null) {
                        float newDistance = calculateDistance(event);
                        float rotation = calculateRotation(event);

                        moveMatrix.set(downMatrix);
                        moveMatrix.postScale(newDistance / oldDistance, newDistance / oldDistance,
                                midPoint.x, midPoint.y);
                        moveMatrix.postRotate(rotation - oldRotation, midPoint.x, midPoint.y);
                        selectedSticker.increaseRotate(rotation - oldRotation, isFirstMove);
                        isRotating = true;
                        selectedSticker.setMatrix(moveMatrix);
                        checkOrthogonal();
                    }
                    break;
            }
            if (isFirstMove) {
                isFirstMove = false;
            }

        } else {
            onStickerOperationListener.onStickerMove(false);
        }

    }

    /**
     * Loads the selected sticker's mapped corners into x1..y4 so handle rectangles can be tested.
     */
    private void getInvertPoint(Sticker sticker) {
        getStickerPoints(sticker, bitmapPoints);
        x1 = bitmapPoints[0];
        y1 = bitmapPoints[1];
        x2 = bitmapPoints[2];
        y2 = bitmapPoints[3];
        x3 = bitmapPoints[4];
        y3 = bitmapPoints[5];
        x4 = bitmapPoints[6];
        y4 = bitmapPoints[7];
    }

    /**
     * On a size change every sticker matrix is reset to a centered fit, discarding user
     * transforms.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (int i = 0; i < stickers.size(); i++) {
            Sticker sticker = stickers.get(i);
            if (sticker != null) {
                transformSticker(sticker);
            }
        }
    }

    /**
     * Starts in drag mode; a hit on one of the selected sticker's handles may switch the mode,
     * otherwise the topmost sticker under the finger becomes handlingSticker. The start matrix is
     * captured only in drag mode. Returning false when nothing is hit makes onTouchEvent refuse
     * ACTION_DOWN, so the platform stops delivering this gesture to the view.
     */
    protected boolean onTouchDown(@NonNull MotionEvent event) {
        currentMode = MODE_DRAG;

        downX = event.getX(0);
        downY = event.getY(0);
        if (!findActionDown(x, y)) {
            handlingSticker = findHandlingSticker();
        }
        if (handlingSticker != null && currentMode == MODE_DRAG) {
            downMatrix.set(handlingSticker.getMatrix());
            if (bringToFrontCurrentSticker) {
                stickers.remove(handlingSticker);
                stickers.add(handlingSticker);
            }
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerTouchedDown(handlingSticker);
            }
        }

        if (handlingSticker == null) {
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onOutSideClick();
            }
            return false;
        }

        return true;
    }

    /**
     * Tests only the selected sticker's handles, each a square of side 2*radiusTouch, in this
     * order: corners 4, 3, 1, 2, edge midpoints, drag, rotate. The first hit sets the mode, so on
     * small stickers with overlapping squares the earlier handle wins.
     */
    private boolean findActionDown(float x, float y) {
        if (selectedSticker == null) return false;
        RectF rectF = new RectF();
        for (Sticker sticker : stickers) {
            if (sticker != selectedSticker) continue;
            getInvertPoint(sticker);

            rectF.set(x4 - radiusTouch, y4 - radiusTouch, x4 + radiusTouch, y4 + radiusTouch);
            if (rectF.contains(x, y)) {
                handlingSticker = sticker;
                currentMode = MODE_SCALE_4;
                return true;
            }
            rectF.set(x3 - radiusTouch, y3 - radiusTouch, x3 + radiusTouch, y3 + radiusTouch);
            if (rectF.contains(x, y)) {
                handlingSticker = sticker;
                currentMode = MODE_SCALE_3;
                return true;
            }
            rectF.set(x1 - radiusTouch, y1 - radiusTouch, x1 + radiusTouch, y1 + radiusTouch);
            if (rectF.contains(x, y)) {
                handlingSticker = sticker;
                currentMode = MODE_SCALE_1;
                return true;
            }
            rectF.set(x2 - radiusTouch, y2 - radiusTouch, x2 + radiusTouch, y2 + radiusTouch);
            if (rectF.contains(x, y)) {
                handlingSticker = sticker;
                currentMode = MODE_SCALE_2;
                return true;
            }

            float x13 = (x1 + x3) / 2;
            float y13 = (y1 + y3) / 2;
            rectF.set(x13 - radiusTouch, y13 - radiusTouch, x13 + radiusTouch, y13 + radiusTouch);
            if (rectF.contains(x, y)) {
                handlingSticker = sticker;
                currentMode = MODE_SCALE_5;
                return true;
            }
            float x12 = (x1 + x2) / 2;
            float y12 = (y1 + y2) / 2;
            rectF.set(x12 - radiusTouch, y12 - radiusTouch, x12 + radiusTouch, y12 + radiusTouch);
            if (rectF.contains(x, y)) {
                handlingSticker = sticker;
                currentMode = MODE_SCALE_6;
                return true;
            }
            float x24 = (x2 + x4) / 2;
            float y24 = (y2 + y4) / 2;
            rectF.set(x24 - radiusTouch, y24 - radiusTouch, x24 + radiusTouch, y24 + radiusTouch);
            if (rectF.contains(x, y)) {
                handlingSticker = sticker;
                currentMode = MODE_SCALE_7;
                return true;
            }
            float x34 = (x4 + x3) / 2;
            float y34 = (y4 + y3) / 2;
            rectF.set(x34 - radiusTouch, y34 - radiusTouch, x34 + radiusTouch, y34 + radiusTouch);
            if (rectF.contains(x, y)) {
                handlingSticker = sticker;
                currentMode = MODE_SCALE_8;
                return true;
            }

            // DRAG
            rectF.set(dragPoint[0] - radiusTouch, dragPoint[1] - radiusTouch, dragPoint[0] + radiusTouch, dragPoint[1] + radiusTouch);
            if (rectF.contains(x, y)) {
                handlingSticker = sticker;
                currentMode = MODE_DRAG;
                return true;
            }

            // ROTATE
            rectF.set(rotatePoint[0] - radiusTouch, rotatePoint[1] - radiusTouch, rotatePoint[0] + radiusTouch, rotatePoint[1] + radiusTouch);
            if (rectF.contains(x, y)) {
                handlingSticker = sticker;
                currentMode = MODE_ROTATE;
                return true;
            }


        }
        return false;
    }

    /**
     * In child-focus mode the sticker's own onTouch decides; a false result leaves that mode and
     * reports an outside click. Otherwise the masked action drives the down, move, up and pinch
     * steps, and every event except a refused ACTION_DOWN is consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isChildStickerFocus && selectedSticker != null) {
            boolean rs = selectedSticker.onTouch(ev);
            if (!rs) {
                disableChildStickerFocus();
                if (onStickerOperationListener != null) {
                    onStickerOperationListener.onOutSideClick();
                }
            }
            refreshCurrentSticker();
            return rs;
        }
        x = ev.getX();
        y = ev.getY();
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                justDrawSelectSticker = false;
                if (!onTouchDown(ev)) {
                    return false;
                }
                isFirstMove = true;
                break;
            case MotionEvent.ACTION_MOVE:
                justDrawSelectSticker = true;
                onMove(ev);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                onUp(ev);
                justDrawSelectSticker = false;
                isRotating = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger captures the pinch baselines and, with a sticker under touch,
                // switches to zoom-and-rotate from its current matrix.
                oldDistance = calculateDistance(ev);
                oldRotation = calculateRotation(ev);
                midPoint = calculateMidPoint(ev);
                if (handlingSticker != null) {
                    currentMode = MODE_ZOOM_AND_ROTATE;
                    downMatrix.set(handlingSticker.getMatrix());
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (currentMode == MODE_ZOOM_AND_ROTATE && handlingSticker != null && onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerZoomFinished(handlingSticker);
                }
                // Resetting to MODE_NONE means the remaining finger does nothing until the next
                // ACTION_DOWN, since onMove has no case for it.
                currentMode = MODE_NONE;
                break;
        }

        return true;
    }

    /**
     * A tap is a drag-mode touch that moved less than touchSlop on both axes and hit a sticker.
     * Taps within minClickDelayTime of the previous up are double taps: ups at 1000 and 1250 ms
     * with the 300 ms default qualify. Otherwise, with a selection already present the click is
     * reported as null and the selection is kept; without one the touched sticker becomes
     * selected. lastClickTime updates on every up, drags included.
     */
    protected void onUp(MotionEvent ev) {
        long currentTime = SystemClock.uptimeMillis();
        if (currentMode == MODE_DRAG
                && Math.abs(ev.getX() - downX) < touchSlop
                && Math.abs(ev.getY() - downY) < touchSlop
                && handlingSticker != null) {
            currentMode = MODE_NONE;
            if (currentTime - lastClickTime < minClickDelayTime
                    && handlingSticker != null
                    && onStickerOperationListener != null) {
                onStickerOperationListener.onStickerDoubleTapped(handlingSticker);
            } else {
                if (selectedSticker != null && handlingSticker != null) {
                    onStickerOperationListener.onStickerClicked(null);
                } else {
                    onStickerOperationListener.onStickerClicked(handlingSticker);
                    selectedSticker = handlingSticker;
                }
            }
        } else {
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerDragFinished(selectedSticker);
            }
        }
        currentMode = MODE_NONE;
        lastClickTime = currentTime;
        requestMerge();
    }

    public void previewGrid() {
        previewGrid = true;
        invalidate();
    }


    /**
     * Forces one recomposition and rebuilds the layers immediately, without the debounce, if they
     * exist.
     */
    public void refresh() {
        refreshRequest = true;
        checkInitDefaultParams();
        if (frontEndBitmap != null) {
            mergeNow();
        }
    }

    /**
     * Redraws with the live selected sticker; the cached layers are not rebuilt.
     */
    public void refreshCurrentSticker() {
        justDrawSelectSticker = true;
        invalidate();
    }

    /**
     * Recycles the shared layer bitmaps, which affects every instance; the next draw with a
     * nonzero width recreates them. Stickers stay in the list after their release() call.
     */
    public void release() {
        for (Sticker sticker : stickers) {
            sticker.release();
        }
        if (frontEndBitmap != null) {
            frontEndBitmap.recycle();
            frontEndBitmap = null;
        }
        if (backendBitmap != null) {
            backendBitmap.recycle();
            backendBitmap = null;
        }
        if (stateBitmap != null) {
            stateBitmap.recycle();
            stateBitmap = null;
        }
    }

    /**
     * Absent or locked stickers are left alone and give false; a null sticker is never contained,
     * so it also gives false. On removal any reference as handling or selected sticker is cleared
     * and the layers are rebuilt.
     */
    public boolean remove(Sticker sticker) {
        if (stickers.contains(sticker) && !sticker.isLock()) {
            stickers.remove(sticker);
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerDeleted(sticker);
            }

            if (handlingSticker == sticker) {
                handlingSticker = null;
            }
            if (selectedSticker == sticker) {
                selectedSticker = null;
            }
            refresh();
            return true;
        } else {
            Log.d(TAG, "remove: the sticker is not in this StickerView");
            return false;
        }
    }

    /**
     * Removes stickers regardless of their lock state.
     */
    public void removeAllStickers() {
        for (Sticker sticker : stickers) {
            sticker.release();
        }
        stickers.clear();
        handlingSticker = null;
        selectedSticker = null;
        refresh();
    }

    public boolean removeCurrentSticker() {
        return remove(selectedSticker);
    }

    public boolean replace(@Nullable Sticker newSticker) {
        return replace(newSticker, true);
    }

    /**
     * oldSticker must be in the list, or set() receives index -1 and throws. With needStayState
     * the new sticker gets the old matrix and flip flags; otherwise it is centered and scaled to
     * half the view fit, measured from the old sticker's size and drawable. The selection is not
     * changed.
     */
    public boolean replace(Sticker oldSticker, @Nullable Sticker newSticker, boolean needStayState) {
        if (oldSticker != null && newSticker != null) {
            float w = getWidth();
            float h = getHeight();
            if (needStayState) {
                newSticker.setMatrix(oldSticker.getMatrix());
                newSticker.setFlippedVertically(oldSticker.isFlippedVertically());
                newSticker.setFlippedHorizontally(oldSticker.isFlippedHorizontally());
            } else {
                oldSticker.getMatrix().reset();
                float tbitmap = (w - oldSticker.getWidth()) / 2;

                float bby = (h - oldSticker.getHeight()) / 2;
                newSticker.getMatrix().postTranslate(tbitmap, bby);

                float scaleFactor;
                if (w < h) {
                    scaleFactor = w / oldSticker.getDrawable().getIntrinsicWidth();
                } else {
                    scaleFactor = h / oldSticker.getDrawable().getIntrinsicHeight();
                }
                newSticker.getMatrix().postScale(scaleFactor / 2, scaleFactor / 2, w / 2, h / 2);
            }
            int index = stickers.indexOf(oldSticker);
            stickers.set(index, newSticker);
            refresh();
            return true;
        }
        return false;
    }

    /**
     * Same replacement for the selected sticker, which then becomes the new one; only a live
     * redraw is needed since the selection is drawn outside the layers.
     */
    public boolean replace(Sticker newSticker, boolean needStayState) {
        if (selectedSticker != null && newSticker != null) {
            float w = getWidth();
            float h = getHeight();
            if (needStayState) {
                newSticker.setMatrix(selectedSticker.getMatrix());
                newSticker.setFlippedVertically(selectedSticker.isFlippedVertically());
                newSticker.setFlippedHorizontally(selectedSticker.isFlippedHorizontally());
            } else {
                selectedSticker.getMatrix().reset();
                float tbitmap = (w - selectedSticker.getWidth()) / 2;

                float bby = (h - selectedSticker.getHeight()) / 2;
                newSticker.getMatrix().postTranslate(tbitmap, bby);
                // View 1000x800 is wider than tall, so the factor is 800 / the drawable's
                // intrinsic height.
                float scaleFactor = w < h ? w / selectedSticker.getDrawable().getIntrinsicWidth() : h / selectedSticker.getDrawable().getIntrinsicHeight();
                newSticker.getMatrix().postScale(scaleFactor / 2, scaleFactor / 2, w / 2, h / 2);
            }
            int index = stickers.indexOf(selectedSticker);
            stickers.set(index, newSticker);
            selectedSticker = newSticker;
            refreshCurrentSticker();
            return true;
        }
        return false;
    }

    /**
     * IllegalArgumentException and IllegalStateException are swallowed, so a failed save is
     * silent; OutOfMemoryError from createBitmap still propagates.
     */
    public void save(@NonNull File file) {
        try {
            StickerUtils.saveImageToGallery(file, createBitmap());
            StickerUtils.notifySystemGallery(getContext(), file);
        } catch (IllegalArgumentException | IllegalStateException ignored) {
        }
    }

    /**
     * Moves the sticker at cLayout to nLayout and shifts the others: [A,B,C] with (0,2) becomes
     * [B,C,A]. Indices at or past the size are ignored; the cached layers change only on the next
     * merge or refresh.
     */
    public void sendToLayer(int cLayout, int nLayout) {
        if (stickers.size() <= cLayout || stickers.size() <= nLayout) {
            return;
        }
        Sticker sticker = stickers.get(cLayout);
        stickers.remove(cLayout);
        stickers.add(nLayout, sticker);
        invalidate();
    }

    public void setAlphaText(TextSticker ts, int alpha) {
        ts.setAlpha(alpha);
    }

    /**
     * Compares against the current background, so one must already be set; the fit and guides are
     * recomputed only when the dimensions differ.
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        boolean isChangeSize = background.getWidth() != bitmap.getWidth() || background.getHeight() != bitmap.getHeight();
        background = bitmap;
        if (isChangeSize) {
            constrainsListBackground.clear();
            updateMatrixBackground();
        }
        refresh();
    }

    /**
     * Uses the given matrix as is; guides are rebuilt only if the guide list is empty.
     */
    public void setBackgroundBitmap(@Nullable Bitmap bitmap, Matrix matrix) {
        background = bitmap;
        backgroundMatrix = matrix;
        refresh();
    }

    public StickerView setConstrained(boolean constrained) {
        this.constrained = constrained;
        postInvalidate();
        return this;
    }

    public void setCountGridX(int x) {
        countGridX = x;
    }

    public void setCountGridY(int y) {
        countGridY = y;
    }

    /**
     * Creates a white background of the given size and fits it to the view.
     */
    public void setDefaultBackground(int width, int height) {
        background = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(background);
        canvas.drawColor(Color.WHITE);
        updateMatrixBackground();
        refresh();
    }

    public StickerView setLocked(Sticker sticker, boolean locked) {
        sticker.setLock(locked);
        invalidate();
        return this;
    }

    public StickerView setMinClickDelayTime(int minClickDelayTime) {
        this.minClickDelayTime = minClickDelayTime;
        return this;
    }

    public StickerView setOnStickerOperationListener(
            @Nullable OnStickerOperationListener onStickerOperationListener) {
        this.onStickerOperationListener = onStickerOperationListener;
        return this;
    }

    /**
     * Clearing the guides makes the next draw rebuild contentRect with the new padding.
     */
    public void setPaddingElement(int padding) {
        paddingElement = padding;
        constrainsListBackground.clear();
    }

    public void setShowGrid(boolean show) {
        this.isGridShow = show;
        this.previewGrid = show;
        if (isGridShow) {
            addConstrainsGrid();
        }
    }


    /**
     * Places the sticker's left edge at a share of the free space: bit 4 a quarter, bit 8 three
     * quarters, otherwise half; bit 2 and bit 16 do the same vertically. Bit 4 wins over 8 and 2
     * over 16. View 1000 wide, sticker 200: free 800 gives x 200, 600 or 400.
     */
    protected void setStickerPosition(Sticker sticker, int position) {
        float width = getWidth();
        float height = getHeight();
        float offsetX = width - sticker.getWidth();
        float offsetY = height - sticker.getHeight();
        offsetX = ((position & 4) > 0) ? offsetX / 4f : ((position & 8) > 0) ? offsetX * 0.75f : offsetX / 2f;
        offsetY = ((position & 2) > 0) ? offsetY / 4f : ((position & 16) > 0) ? offsetY * 0.75f : offsetY / 2f;
        sticker.getMatrix().postTranslate(offsetX, offsetY);
    }

    /**
     * Selects the sticker and turns on live composition without rebuilding the layers.
     */
    public void showBorderSticker(Sticker sticker) {
        selectedSticker = sticker;
        justDrawSelectSticker = true;
        invalidate();
    }


    /**
     * Exchanges two positions in the z-order and redraws.
     */
    public void swapLayers(int cLayout, int nLayout) {
        if (stickers.size() < cLayout || stickers.size() < nLayout) {
            return;
        }

        Collections.swap(stickers, cLayout, nLayout);
        invalidate();
    }

    /**
     * Resets the sticker to centered at half the fit: it translates to center, then scales about
     * the view center by half of view/sticker width for a portrait view, or height otherwise. View
     * 1080x1920 with a 540x540 sticker: translate (270,690), factor 2/2 = 1.
     */
    protected void transformSticker(@Nullable Sticker sticker) {
        if (sticker == null) {
            Log.e(TAG, "transformSticker: the bitmapSticker is null or the bitmapSticker bitmap is null");
            return;
        }
        sizeMatrix.reset();
        float width = getWidth();
        float height = getHeight();
        float w = sticker.getWidth();
        float h = sticker.getHeight();
        float tbitmap = (width - w) / 2;

        float bby = (height - h) / 2;
        sizeMatrix.postTranslate(tbitmap, bby);
        float scaleFactor;
        if (width < height) {
            scaleFactor = width / w;
        } else {
            scaleFactor = height / h;
        }
        sizeMatrix.postScale(scaleFactor / 2, scaleFactor / 2, width / 2, height / 2);
        sticker.getMatrix().reset();
        sticker.setMatrix(sizeMatrix);
    }

    /**
     * Requires an existing background; it is rescaled to w x h, refitted, and the guides are
     * rebuilt on the next draw.
     */
    public void updateSize(int w, int h) {
        constrainsListBackground.clear();
        background = Bitmap.createScaledBitmap(background, w, h, false);
        updateMatrixBackground();
        refresh();
    }

    public void zoomAndRotateCurrentSticker(@NonNull MotionEvent event) {
        zoomAndRotateSticker(handlingSticker, event);
    }

    /**
     * Single-pointer variant measuring distance and angle from midPoint to the event point;
     * midPoint, oldDistance, oldRotation and downMatrix must be set beforehand.
     */
    public void zoomAndRotateSticker(Sticker sticker, @NonNull MotionEvent event) {
        if (sticker != null) {
            float newDistance = calculateDistance(midPoint.x, midPoint.y, event.getX(), event.getY());
            float rotation = calculateRotation(midPoint.x, midPoint.y, event.getX(), event.getY());

            moveMatrix.set(downMatrix);
            moveMatrix.postScale(newDistance / oldDistance, newDistance / oldDistance,
                    midPoint.x, midPoint.y);
            moveMatrix.postRotate(rotation - oldRotation, midPoint.x, midPoint.y);
            sticker.increaseRotate(rotation - oldRotation, isFirstMove);
            isRotating = true;
            sticker.setMatrix(moveMatrix);
            checkOrthogonal(sticker);
        }
    }

    /**
     * On the first move this captures the matrix, the sticker center as pivot and the finger angle
     * as baseline, so rotation starts at zero. Baseline 90 degrees and finger now at 120 degrees
     * rotates by 30 about the center.
     */
    private void rotateSticker(MotionEvent event) {
        if (isFirstMove) {
            downMatrix.set(selectedSticker.getMatrix());
            calculateMidPoint();
        }
        float newRotate = calculateRotation(midPoint.x, midPoint.y, event.getX(), event.getY());
        if (isFirstMove) {
            oldRotation = newRotate;
        }
        moveMatrix.set(downMatrix);
        moveMatrix.postRotate(newRotate - oldRotation, midPoint.x, midPoint.y);
        selectedSticker.increaseRotate(newRotate - oldRotation, isFirstMove);
        isRotating = true;
        selectedSticker.setMatrix(moveMatrix);
        checkOrthogonal();
    }

    /**
     * Reciprocal of the parent's scale, updated in drawLine on every frame; with parent scale 2 it
     * is 0.5, so a border width of 1 set as 0.5 still draws one pixel on screen.
     */
    public static float scaleInvertParent = 1;

    /**
     * Stretches vertically with bottom-center fixed: the finger is projected onto the sticker's
     * vertical axis and the scale is pivot-to-projection over pivot-to-top, e.g. 150/100 = 1.5.
     * The matrix is unrotated by the total rotation, scaled along Y about the unrotated pivot,
     * then rotated back, so the stretch follows the sticker's own axis.
     */
    private void scaleTopSticker(Sticker sticker) {
        float[] pX = new float[]{sticker.getBound().centerX(), sticker.getBound().bottom};
        float[] pY = new float[]{sticker.getBound().centerX(), sticker.getBound().top};
        float[] originPoint = new float[]{sticker.getBound().centerX(), sticker.getBound().centerY()};
        Matrix m = sticker.getMatrix();
        m.mapPoints(pX);
        m.mapPoints(originPoint);
        m.mapPoints(pY);
        float scale = (float) getScaleFromABM(new float[]{pX[0], pX[1]}, new float[]{pY[0], pY[1]}, new float[]{x, y});
        float angle = sticker.getTotalRotate();
        m.postRotate(-angle, originPoint[0], originPoint[1]);

        Matrix rm = new Matrix();

        rm.postRotate(-angle, originPoint[0], originPoint[1]);

        rm.mapPoints(pX);

        m.postScale(1, scale, pX[0], pX[1]);
        m.postRotate(angle, originPoint[0], originPoint[1]);

    }

    /**
     * Horizontal counterpart with the right-center edge point as pivot and the left edge as the
     * moving side.
     */
    private void scaleLeftSticker(Sticker sticker) {
        float[] pX = new float[]{sticker.getBound().right, sticker.getBound().centerY()};
        float[] pY = new float[]{sticker.getBound().left, pX[1]};
        float[] originPoint = new float[]{sticker.getBound().centerY(), pX[1]};
        Matrix m = sticker.getMatrix();
        m.mapPoints(pX);
        m.mapPoints(originPoint);
        m.mapPoints(pY);
        float scale = (float) getScaleFromABM(new float[]{pX[0], pX[1]}, new float[]{pY[0], pY[1]}, new float[]{x, y});
        float angle = sticker.getTotalRotate();
        m.postRotate(-angle, originPoint[0], originPoint[1]);

        Matrix rm = new Matrix();
        rm.postRotate(-angle, originPoint[0], originPoint[1]);

        rm.mapPoints(pX);


        m.postScale(scale, 1, pX[0], pX[1]);
        m.postRotate(angle, originPoint[0], originPoint[1]);

    }

    /**
     * Pivot on the left-center edge point; the right side follows the finger's projection.
     */
    private void scaleRightSticker(Sticker sticker) {
        float[] pX = new float[]{sticker.getBound().left, sticker.getBound().centerY()};
        float[] pY = new float[]{sticker.getBound().right, pX[1]};
        float[] originPoint = new float[]{sticker.getBound().centerY(), pX[1]};
        Matrix m = sticker.getMatrix();
        m.mapPoints(pX);
        m.mapPoints(originPoint);
        m.mapPoints(pY);
        float scale = (float) getScaleFromABM(new float[]{pX[0], pX[1]}, new float[]{pY[0], pY[1]}, new float[]{x, y});

        float angle = sticker.getTotalRotate();
        m.postRotate(-angle, originPoint[0], originPoint[1]);

        Matrix rm = new Matrix();
        rm.postRotate(-angle, originPoint[0], originPoint[1]);

        rm.mapPoints(pX);

        m.postScale(scale, 1, pX[0], pX[1]);
        m.postRotate(angle, originPoint[0], originPoint[1]);

    }

    /**
     * Pivot at top-center; the bottom edge follows the finger's projection.
     */
    private void scaleBottomSticker(Sticker sticker) {
        float[] pX = new float[]{sticker.getBound().centerX(), sticker.getBound().top};
        float[] pY = new float[]{sticker.getBound().centerX(), sticker.getBound().bottom};
        float[] originPoint = new float[]{sticker.getBound().centerX(), sticker.getBound().centerY()};
        Matrix m = sticker.getMatrix();
        m.mapPoints(pX);
        m.mapPoints(originPoint);
        m.mapPoints(pY);
        float scale = (float) getScaleFromABM(new float[]{pX[0], pX[1]}, new float[]{pY[0], pY[1]}, new float[]{x, y});

        float angle = sticker.getTotalRotate();
        m.postRotate(-angle, originPoint[0], originPoint[1]);
        Matrix rm = new Matrix();
        rm.postRotate(-angle, originPoint[0], originPoint[1]);
        rm.mapPoints(pX);

        m.postScale(1, scale, pX[0], pX[1]);
        m.postRotate(angle, originPoint[0], originPoint[1]);

    }

    /**
     * Uniform scale about the mapped local point (i, i1) by the ratio of the new to previous
     * finger distance from it; oldDistance is updated each time, so factors compound on the
     * current matrix. Distance 100 then 120 scales by 1.2; the first move gives 1.
     */
    private void scalePoint(int i, int i1) {
        float[] p = new float[]{i, i1};
        selectedSticker.getMatrix().mapPoints(p);
        if (isFirstMove) {
            oldDistance = calculateDistance(p[0], p[1], x, y);
        }
        float newDistance = calculateDistance(p[0], p[1], x, y);
        selectedSticker.getMatrix().postScale(newDistance / oldDistance, newDistance / oldDistance,
                p[0], p[1]);
        oldDistance = newDistance;
    }

    private void testTouch(Canvas canvas) {
        RectF rect = new RectF();
        rect.set(x4 - radiusTouch, y4 - radiusTouch, x4 + radiusTouch, y4 + radiusTouch);
        canvas.drawRect(rect, new Paint());
        rect.set(x3 - radiusTouch, y3 - radiusTouch, x3 + radiusTouch, y3 + radiusTouch);
        canvas.drawRect(rect, new Paint());
        rect.set(x1 - radiusTouch, y1 - radiusTouch, x1 + radiusTouch, y1 + radiusTouch);
        canvas.drawRect(rect, new Paint());
        rect.set(x2 - radiusTouch, y2 - radiusTouch, x2 + radiusTouch, y2 + radiusTouch);
        canvas.drawRect(rect, new Paint());

        float x13 = (x1 + x3) / 2;
        float y13 = (y1 + y3) / 2;
        rect.set(x13 - radiusTouch, y13 - radiusTouch, x13 + radiusTouch, y13 + radiusTouch);
        canvas.drawRect(rect, new Paint());
        float x12 = (x1 + x2) / 2;
        float y12 = (y1 + y2) / 2;
        rect.set(x12 - radiusTouch, y12 - radiusTouch, x12 + radiusTouch, y12 + radiusTouch);
        canvas.drawRect(rect, new Paint());
        float x24 = (x2 + x4) / 2;
        float y24 = (y2 + y4) / 2;
        rect.set(x24 - radiusTouch, y24 - radiusTouch, x24 + radiusTouch, y24 + radiusTouch);
        canvas.drawRect(rect, new Paint());
        float x34 = (x4 + x3) / 2;
        float y34 = (y4 + y3) / 2;
        rect.set(x34 - radiusTouch, y34 - radiusTouch, x34 + radiusTouch, y34 + radiusTouch);
        canvas.drawRect(rect, new Paint());

        rect.set(rotatePoint[0] - radiusTouch, rotatePoint[1] - radiusTouch, rotatePoint[0] + radiusTouch, rotatePoint[1] + radiusTouch);
        canvas.drawRect(rect, new Paint());
        rect.set(dragPoint[0] - radiusTouch, dragPoint[1] - radiusTouch, dragPoint[0] + radiusTouch, dragPoint[1] + radiusTouch);
        canvas.drawRect(rect, new Paint());

    }

    /**
     * Dash and gap are each twice the border size in view units, so 2 on, 2 off at border 1 and
     * parent scale 1.
     */
    private void updateSizeLine() {
        float dix = DEFAULT_BORDER_SIZE * scaleInvertParent * 2;
        dashEffect = new DashPathEffect(new float[]{dix, dix, dix, dix}, 0);
    }

    /**
     * Takes the fit matrix MatrixUtils.getFitCenter gives for the background in the view, then
     * shrinks it to 90% about the mapped background center, leaving a margin around it.
     */
    private void updateMatrixBackground() {
        Matrix matrix = MatrixUtils.getFitCenter(new Rect(0, 0, background.getWidth(), background.getHeight()),
                getWidth(), getHeight());
        float[] o = new float[]{background.getWidth() / 2, background.getHeight() / 2};
        matrix.mapPoints(o);
        matrix.postScale(.9f, .9f, o[0], o[1]);
        backgroundMatrix.set(matrix);
    }

    /**
     * Clears any dash left by the guides and draws red when locked; the edges join corners 1-2,
     * 1-3, 2-4 and 4-3, so 1 and 4 are diagonal.
     */
    private void drawBorderLine(Canvas canvas) {
        borderPaint.setPathEffect(null);
        if (selectedSticker.isLock()) {
            borderPaint.setColor(Color.RED);
        } else {
            borderPaint.setColor(colorBorder);
        }
        if (showBorder) {
            canvas.drawLine(x1, y1, x2, y2, borderPaint);
            canvas.drawLine(x1, y1, x3, y3, borderPaint);
            canvas.drawLine(x2, y2, x4, y4, borderPaint);
            canvas.drawLine(x4, y4, x3, y3, borderPaint);
        }
    }

    /**
     * Draws a dashed cross through the edge midpoints when the sticker is at a right angle during
     * rotation, and red snap guides during a gesture. Background guides are full lines across
     * their rectangle; sticker guides shade the other sticker's bounds and draw a connector toward
     * the dragged sticker. Exceptions, such as a null handlingSticker, are swallowed.
     */
    private void drawLineContains(Canvas canvas) {
        if (selectedSticker.isOrthogonal() && isRotating) {
            updateSizeLine();
            borderPaint.setPathEffect(dashEffect);
            canvas.drawLine((x1 + x2) / 2, (y1 + y2) / 2, (x3 + x4) / 2, (y3 + y4) / 2, borderPaint);
            canvas.drawLine((x2 + x4) / 2, (y2 + y4) / 2, (x1 + x3) / 2, (y1 + y3) / 2, borderPaint);
        }
        if (justDrawSelectSticker) {
            try {
                int oldColor = borderPaint.getColor();
                borderPaint.setColor(Color.RED);
                RectF haveBound = handlingSticker.getMappedBound();
                for (ConstrainsModel cm : currentConstrainsListX) {
                    if (cm.isConstrainBackground) {
                        canvas.drawLine(cm.values, cm.rectF.top, cm.values, cm.rectF.bottom, borderPaint);
                    } else {
                        borderPaint.setAlpha(50);
                        canvas.drawRect(cm.rectF, borderPaint);
                        borderPaint.setAlpha(255);
                        if (cm.rectF.top < haveBound.top) {
                            canvas.drawLine(cm.values, cm.rectF.top, cm.values, haveBound.top, borderPaint);
                        } else {
                            canvas.drawLine(cm.values, cm.rectF.bottom, cm.values, haveBound.top, borderPaint);
                        }
                    }
                }
                for (ConstrainsModel cm : currentConstrainsListY) {
                    if (cm.isConstrainBackground) {
                        canvas.drawLine(cm.rectF.left, cm.values, cm.rectF.right, cm.values, borderPaint);
                    } else {
                        borderPaint.setAlpha(50);
                        canvas.drawRect(cm.rectF, borderPaint);
                        borderPaint.setAlpha(255);
                        if (cm.rectF.left > haveBound.left) {
                            canvas.drawLine(cm.rectF.right, cm.values, haveBound.right, cm.values, borderPaint);
                        } else {
                            canvas.drawLine(cm.rectF.left, cm.values, haveBound.right, cm.values, borderPaint);

                        }
                    }
                }
                borderPaint.setColor(oldColor);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Skipped in child-focus mode; refreshes the corners and parent scale, then draws guides,
     * border and, for unlocked stickers with icons enabled, the handles.
     */
    private void drawLine(Canvas canvas) {
        if (selectedSticker != null && !isChildStickerFocus) {
            getStickerPoints(selectedSticker, bitmapPoints);
            x1 = bitmapPoints[0];
            y1 = bitmapPoints[1];
            x2 = bitmapPoints[2];
            y2 = bitmapPoints[3];
            x3 = bitmapPoints[4];
            y3 = bitmapPoints[5];
            x4 = bitmapPoints[6];
            y4 = bitmapPoints[7];

            scaleInvertParent = 1 / MatrixUtils.getScale(layoutParentMatrix);
            borderPaint.setStrokeWidth(DEFAULT_BORDER_SIZE * scaleInvertParent);
            drawLineContains(canvas);
            drawBorderLine(canvas);
            if (showIcons && !selectedSticker.isLock()) {
                initRadius();
                drawIconTouch(canvas, selectedSticker);
            }
        }
    }

    /**
     * Splits contentRect into count + 1 equal cells per axis: countGridX 2 and width 300 give
     * lines at offsets 0, 100, 200 and 300.
     */
    private void drawGrid(Canvas canvas) {
        if (isGridShow || previewGrid) {
            float width = contentRect.width();
            float height = contentRect.height();
            float xW = width / (countGridX + 1);
            for (int i = 0; i < countGridX + 2; i++) {
                float xW2 = xW * i + contentRect.left;
                canvas.drawLine(xW2, contentRect.top, xW2, contentRect.bottom, borderPaint);
            }
            float yW = height / (countGridY + 1);
            for (int i = 0; i < countGridY + 2; i++) {
                float yW2 = yW * i + contentRect.top;
                canvas.drawLine(contentRect.left, yW2, contentRect.right, yW2, borderPaint);
            }
        }
    }

    private void addConstrainsGrid() {
        float xW = background.getWidth() / (float) (countGridX + 1);
        for (int i = 0; i < countGridX + 2; i++) {
            float xW2 = xW * i;
            float[] ar = new float[]{xW2, 0};
            backgroundMatrix.mapPoints(ar);
        }
        float yW = background.getHeight() / (float) (countGridY + 1);
        for (int i = 0; i < countGridY + 2; i++) {
            float yW2 = yW * i;
            float[] ar = new float[]{0, yW2};
            backgroundMatrix.mapPoints(ar);
        }
    }

    /**
     * Tests the guide's left, center and right against the dragged bounds on X, then top, center
     * and bottom on Y.
     */
    private void checkConstrains(RectF areaB, RectF rectF, boolean isRectBackground) {
        float areaW = areaB.centerX();
        float areaH = areaB.centerY();
        checkConstrainsX(areaB.left, areaB, rectF, isRectBackground);
        checkConstrainsX(areaW, areaB, rectF, isRectBackground);
        checkConstrainsX(areaB.right, areaB, rectF, isRectBackground);
        checkConstrainsY(areaB.top, areaB, rectF, isRectBackground);
        checkConstrainsY(areaH, areaB, rectF, isRectBackground);
        checkConstrainsY(areaB.bottom, areaB, rectF, isRectBackground);
    }

    /**
     * A matched guide: values is its coordinate on its axis, rectF the rectangle it came from, and
     * the flag tells background guides from sticker guides for drawing.
     */
    public class ConstrainsModel {
        public float values;
        public RectF rectF;
        public boolean isConstrainBackground;

        public ConstrainsModel(float values, RectF rectF, boolean isConstrainBackground) {
            this.values = values;
            this.rectF = rectF;
            this.isConstrainBackground = isConstrainBackground;
        }
    }

    /**
     * Background guides are tested before other stickers, which go top to bottom. Per axis only
     * the first guide within range moves the sticker; later ones are only recorded on exact
     * alignment. With extraConstrain 10, a guide at x 500 and a center at 495, the sticker moves
     * right by 5.
     */
    private void constrainToCenter() {
        extraConstrain = extraConstrainDefault * scaleInvertParent;
        RectF haveBound = handlingSticker.getMappedBound();
        currentConstrainsListX.clear();
        currentConstrainsListY.clear();
        for (RectF rectF : constrainsListBackground) {
            checkConstrains(rectF, haveBound, true);
        }
        for (int i = stickers.size() - 1; i >= 0; i--) {
            Sticker sticker = stickers.get(i);
            if (sticker != selectedSticker) {
                checkConstrains(sticker.getMappedBound(), haveBound, false);
            }
        }
    }

    /**
     * With no snap yet on this axis, snaps the center, else the left, else the right edge when
     * within extraConstrain; once a snap exists, further guides are recorded only on exact float
     * equality and do not move the sticker.
     */
    private void checkConstrainsX(float valuesX, RectF rectF, RectF haveBound, boolean isRectBackground) {
        if (currentConstrainsListX.size() == 0) {
            // snap to the first nearby guide
            if (Math.abs(valuesX - haveBound.centerX()) < extraConstrain) {
                handlingSticker.getMatrix().postTranslate(valuesX - haveBound.centerX(), 0);
                currentConstrainsListX.add(new ConstrainsModel(valuesX, rectF, isRectBackground));
            } else if (Math.abs(valuesX - haveBound.left) < extraConstrain) {
                handlingSticker.getMatrix().postTranslate(valuesX - haveBound.left, 0);
                currentConstrainsListX.add(new ConstrainsModel(valuesX, rectF, isRectBackground));
            } else if (Math.abs(valuesX - haveBound.right) < extraConstrain) {
                handlingSticker.getMatrix().postTranslate(valuesX - haveBound.right, 0);
                currentConstrainsListX.add(new ConstrainsModel(valuesX, rectF, isRectBackground));
            }
        } else {
            if (Math.abs(valuesX - haveBound.centerX()) == 0) {
                currentConstrainsListX.add(new ConstrainsModel(valuesX, rectF, isRectBackground));
            } else if (Math.abs(valuesX - haveBound.left) == 0) {
                currentConstrainsListX.add(new ConstrainsModel(valuesX, rectF, isRectBackground));
            } else if (Math.abs(valuesX - haveBound.right) == 0) {
                currentConstrainsListX.add(new ConstrainsModel(valuesX, rectF, isRectBackground));
            }
        }
    }

    /**
     * Vertical counterpart: center, then top, then bottom, with the same first-snap rule.
     */
    private void checkConstrainsY(float valuesY, RectF rectF, RectF haveBound, boolean isRectBackground) {
        if (currentConstrainsListY.size() == 0) {
            // snap to the first nearby guide
            if (Math.abs(valuesY - haveBound.centerY()) < extraConstrain) {
                handlingSticker.getMatrix().postTranslate(0, valuesY - haveBound.centerY());
                currentConstrainsListY.add(new ConstrainsModel(valuesY, rectF, isRectBackground));
            } else if (Math.abs(valuesY - haveBound.top) < extraConstrain) {
                handlingSticker.getMatrix().postTranslate(0, valuesY - haveBound.top);
                currentConstrainsListY.add(new ConstrainsModel(valuesY, rectF, isRectBackground));
            } else if (Math.abs(valuesY - haveBound.bottom) < extraConstrain) {
                handlingSticker.getMatrix().postTranslate(0, valuesY - haveBound.bottom);
                currentConstrainsListY.add(new ConstrainsModel(valuesY, rectF, isRectBackground));
            }
        } else {
            if (Math.abs(valuesY - haveBound.centerY()) == 0) {
                currentConstrainsListY.add(new ConstrainsModel(valuesY, rectF, isRectBackground));
            } else if (Math.abs(valuesY - haveBound.top) == 0) {
                currentConstrainsListY.add(new ConstrainsModel(valuesY, rectF, isRectBackground));
            } else if (Math.abs(valuesY - haveBound.bottom) == 0) {
                currentConstrainsListY.add(new ConstrainsModel(valuesY, rectF, isRectBackground));
            }
        }
    }

    /**
     * Draws into an offscreen layer: the background bounds with maskPaint, then a full-canvas fill
     * with StickerUtils.SRC_OUT as the transfer mode, so the fill combines with that rectangle
     * before restoreToCount composites the layer onto the view. Without a background nothing is
     * masked.
     */
    private void cropOutside(Canvas canvas) {
        if (background == null) return;
        int saveLayer = canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        maskPaint.setXfermode(null);
        canvas.drawRect(mappedBoundBackground, maskPaint);
        maskPaint.setXfermode(StickerUtils.SRC_OUT);
        canvas.drawPaint(maskPaint);
        canvas.restoreToCount(saveLayer);
    }

    private void addConstrainsSticker(Sticker sticker) {
        if (sticker != selectedSticker && sticker != handlingSticker) {
            RectF rectF = sticker.getMappedBound();
            constrainsListBackground.add(rectF);
        }
    }

    private void checkOrthogonal() {
        checkOrthogonal(handlingSticker);
    }

    /**
     * Snaps when the angle is within 4 degrees past a multiple of 90: 92 gives sign 1 and rotates
     * by -2 to 90; -92 rotates by +2 to -90; 87 gives 87 % 90 = 87 and is left unchanged. The
     * rotation pivots on midPoint and sets the orthogonal flag used for the dashed cross.
     */
    private void checkOrthogonal(Sticker sticker) {
        float rotate = sticker.getCurrentAngle();
        if (Math.abs(rotate % 90) < 4) {
            int sign = (int) (rotate / 90);
            sticker.getMatrix().postRotate(-(rotate - (sign * 90)), midPoint.x, midPoint.y);
            sticker.setOrthogonal(true);
        } else {
            sticker.setOrthogonal(false);
        }
    }

    /**
     * Values for currentMode; SCALE_1..4 are corner handles and SCALE_5..8 the left, top, right
     * and bottom edge handles, as dispatched in onMove.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM_AND_ROTATE = 2;
    private static final int MODE_SCALE_1 = 5;
    private static final int MODE_SCALE_2 = 6;
    private static final int MODE_SCALE_3 = 7;
    private static final int MODE_SCALE_4 = 8;
    private static final int MODE_SCALE_5 = 9;
    private static final int MODE_SCALE_6 = 10;
    private static final int MODE_SCALE_7 = 11;
    private static final int MODE_SCALE_8 = 12;
    private static final int MODE_ROTATE = 13;

    /**
     * onStickerMove fires on every move with false when the sticker is locked or not the selected
     * one; onStickerClicked receives null for a tap while a selection already exists.
     */
    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@Nullable Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@Nullable Sticker sticker);

        void onStickerTouchedDown(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);

        void onOutSideClick();

        void onStickerMove(boolean isMove);
    }

    /**
     * Ratio of |AH| to |AB|, where H is the projection of M onto line AB, so it is never negative.
     * A vertical AB uses only y distances: A(0,0), B(0,100), M(30,150) gives 1.5. Otherwise H
     * comes from the slope k and intercept b: A(0,0), B(100,0), M(150,40) gives H(150,0) and 1.5.
     */
    private double getScaleFromABM(float[] A, float[] B, float[] M) {
        double scale;

        double k;
        if (A[0] == B[0]) {
            double MH = Math.sqrt(Math.pow((M[1] - A[1]), 2));
            double AB = Math.sqrt(Math.pow((B[1] - A[1]), 2));
            scale = MH / AB;
        } else {
            k = (B[1] - A[1]) / (B[0] - A[0]);

            double b = A[1] - k * A[0];

            double m, n;
            // projection H of M onto the line AB
            double[] H = new double[2];
            H[0] = (-k * b + M[0] + M[1] * k) / (k * k + 1);
            H[1] = k * H[0] + b;

            m = Math.pow(H[0] - A[0], 2) + Math.pow(H[1] - A[1], 2);
            n = Math.pow(B[0] - A[0], 2) + Math.pow(B[1] - A[1], 2);
            scale = Math.sqrt(m) / Math.sqrt(n);
        }
        return scale;
    }


}
