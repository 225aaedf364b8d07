package com.solvalor.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.solvalor.puzzle.poster.MaskPosterArea;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays one photo per area of a PuzzleLayout over a background. All of it lives in collage
 * coordinates: the background's pixels in POSTER mode, else the largest rect of the ratio that
 * fits the view. boundMatrix places the collage in the view, and getResultBitmap() draws it at
 * its own size. A tap selects the piece under it, a drag moves the photo in its piece, and in
 * GRID mode a drag that starts on a line between areas moves the line. The gesture parent draws
 * this view zoomed and hands it touches unzoomed; its zoom, copied into layoutParentMatrix,
 * keeps the border and the line grab distance at their size on screen.
 */
public class PuzzleView extends View {
    private static final int BORDER_COLOR = 0xFF2196F3;
    /**
     * Border width, line grab distance and the narrowest an area may be pulled, in dp on screen.
     */
    private static final float BORDER_WIDTH = 2, LINE_TOUCH = 12, MIN_AREA = 40;

    public enum ModePuzzle {GRID, POSTER}

    public interface OnPieceSelectedListener {
        void onPieceSelected(PuzzlePiece piece, int position);

        void onPieceMove(boolean isMoving);

        void onPieceUnSelect();
    }

    private final List<PuzzlePiece> puzzlePieces = new ArrayList<>();
    private final Matrix boundMatrix = new Matrix();
    private final Matrix layoutParentMatrix = new Matrix();
    private final RectF bounds = new RectF();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private ModePuzzle modePuzzle = ModePuzzle.GRID;
    private PuzzleLayout puzzleLayout;
    private Bitmap bitmapBackground;
    private PuzzlePiece handlingPiece, touchPiece;
    private Line touchLine;
    private OnPieceSelectedListener onPieceSelectedListener;
    private float ratio = 1, piecePadding, pieceRadian;
    private int widthSize, heightSize;
    private float downX, downY, lastX, lastY;
    private boolean moving;

    public PuzzleView(Context context) {
        this(context, null);
    }

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(BORDER_COLOR);
    }

    /**
     * Called off the UI thread too (DraftProjectTask.readPuzzleLayout), so it posts its redraw, as
     * do the padding and radian setters.
     */
    public void setModePuzzle(ModePuzzle modePuzzle) {
        this.modePuzzle = modePuzzle;
        updateBounds();
    }

    /**
     * Starts the layout empty: pieces are added again after it.
     */
    public void setPuzzleLayout(PuzzleLayout puzzleLayout) {
        this.puzzleLayout = puzzleLayout;
        puzzlePieces.clear();
        handlingPiece = null;
        puzzleLayout.setPadding(piecePadding);
        puzzleLayout.setRadian(pieceRadian);
        layoutPieces();
        invalidate();
    }

    public PuzzleLayout getPuzzleLayout() {
        return puzzleLayout;
    }

    /**
     * The room the collage is fitted in, until the view's own size replaces it.
     */
    public void setSize(int width, int height) {
        widthSize = width;
        heightSize = height;
        updateBounds();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        setSize(w, h);
    }

    /**
     * Height over width of the collage in GRID mode, as the ratio list's previews draw it.
     */
    public void setRatio(float ratio) {
        this.ratio = 1 / ratio;
        updateBounds();
    }

    /**
     * Drawn to fill the collage and centred; in POSTER mode its size is the collage's.
     */
    public void setBackground(Bitmap bitmap) {
        bitmapBackground = bitmap;
        updateBounds();
    }

    public void setBgBitmapPoster(Bitmap bitmap) {
        setBackground(bitmap);
    }

    public Bitmap getBitmapBackground() {
        return bitmapBackground;
    }

    public void setPiecePadding(float padding) {
        piecePadding = padding;
        if (puzzleLayout != null) {
            puzzleLayout.setPadding(padding);
        }
        postInvalidate();
    }

    public float getPiecePadding() {
        return piecePadding;
    }

    /**
     * The corner radius of the areas.
     */
    public void setPieceRadian(float radian) {
        pieceRadian = radian;
        if (puzzleLayout != null) {
            puzzleLayout.setRadian(radian);
        }
        postInvalidate();
    }

    public float getPieceRadian() {
        return pieceRadian;
    }

    /**
     * Maps the collage into the view.
     */
    public Matrix getBoundMatrix() {
        return boundMatrix;
    }

    public Matrix getLayoutParentMatrix() {
        return layoutParentMatrix;
    }

    /**
     * The collage's rect in the view.
     */
    public RectF getRawRect() {
        RectF rect = new RectF(bounds);
        boundMatrix.mapRect(rect);
        return rect;
    }

    public int getWidthAble() {
        return (int) bounds.width();
    }

    public int getHeightAble() {
        return (int) bounds.height();
    }

    /**
     * The collage is the background's size in POSTER mode, else the largest rect of the ratio in
     * the room, at one collage unit a pixel; boundMatrix centres it in the room. The pieces are
     * fitted again only when the collage's size changes, so moved photos stay where they are.
     */
    private void updateBounds() {
        float width = widthSize, height = heightSize;
        if (modePuzzle == ModePuzzle.POSTER && bitmapBackground != null) {
            width = bitmapBackground.getWidth();
            height = bitmapBackground.getHeight();
        } else if (width / height > ratio) {
            width = Math.round(height * ratio);
        } else {
            height = Math.round(width / ratio);
        }
        boundMatrix.setRectToRect(new RectF(0, 0, width, height), new RectF(0, 0, widthSize, heightSize), Matrix.ScaleToFit.CENTER);
        if (bounds.width() != width || bounds.height() != height) {
            bounds.set(0, 0, width, height);
            layoutPieces();
        }
        postInvalidate();
    }

    private void layoutPieces() {
        if (puzzleLayout == null) {
            return;
        }
        puzzleLayout.setOuterBounds(bounds);
        puzzleLayout.layout();
        for (int i = 0; i < puzzlePieces.size(); i++) {
            PuzzlePiece piece = puzzlePieces.get(i);
            piece.area = puzzleLayout.getArea(i);
            fit(piece);
        }
    }

    public void addPiece(Bitmap bitmap) {
        addPiece(bitmap, null);
    }

    /**
     * With mustPicker the piece is a placeholder that asks for a photo when tapped.
     */
    public void addPiece(Bitmap bitmap, boolean mustPicker) {
        addPiece(bitmap, null).setMustPicker(mustPicker);
    }

    /**
     * Puts the photo in the next free area, placed by matrix or, without one, fitted to the area.
     * With no layout (free mode), or once every area has its piece, the piece made is left out.
     */
    public PuzzlePiece addPiece(Bitmap bitmap, Matrix matrix) {
        PuzzlePiece piece = new PuzzlePiece(drawable(bitmap), null);
        if (puzzleLayout != null && puzzlePieces.size() < puzzleLayout.getAreaCount()) {
            piece.area = puzzleLayout.getArea(puzzlePieces.size());
            puzzlePieces.add(piece);
            if (matrix == null) {
                fit(piece);
            } else {
                piece.getMatrix().set(matrix);
            }
            invalidate();
        }
        return piece;
    }

    public void replace(Bitmap bitmap, PuzzlePiece piece) {
        piece.drawable = drawable(bitmap);
        fit(piece);
        invalidate();
    }

    public List<PuzzlePiece> getPuzzlePieces() {
        return puzzlePieces;
    }

    /**
     * Whether every area has its piece.
     */
    public boolean checkPieceAvaiable() {
        return puzzleLayout != null && puzzlePieces.size() == puzzleLayout.getAreaCount();
    }

    public Bitmap getDrawableBitmap(PuzzlePiece piece) {
        return ((BitmapDrawable) piece.getDrawable()).getBitmap();
    }

    public void setLock(PuzzlePiece piece, boolean lock) {
        piece.setLock(lock);
    }

    public boolean getLock(PuzzlePiece piece) {
        return piece.isLock();
    }

    public void setAlpha(PuzzlePiece piece, int alpha) {
        piece.drawable.setAlpha(alpha);
    }

    public int getAlpha(PuzzlePiece piece) {
        return piece.drawable.getAlpha();
    }

    public void flipHorizontally() {
        flip(-1, 1);
    }

    public void flipVertically() {
        flip(1, -1);
    }

    /**
     * Mirrors the selected photo about its area's centre, so it still covers the area.
     */
    private void flip(float sx, float sy) {
        if (handlingPiece != null) {
            RectF rect = handlingPiece.area.getAreaRect();
            handlingPiece.getMatrix().postScale(sx, sy, rect.centerX(), rect.centerY());
            invalidate();
        }
    }

    /**
     * Drops the selection without telling the listener.
     */
    public void clearHandling() {
        handlingPiece = null;
        invalidate();
    }

    public void setOnPieceSelectedListener(OnPieceSelectedListener onPieceSelectedListener) {
        this.onPieceSelectedListener = onPieceSelectedListener;
    }

    public Bitmap getResultBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(getWidthAble(), getHeightAble(), Bitmap.Config.ARGB_8888);
        drawCollage(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(boundMatrix);
        drawCollage(canvas);
        if (handlingPiece != null) {
            borderPaint.setStrokeWidth(toCollage(BORDER_WIDTH));
            if (modePuzzle == ModePuzzle.GRID) {
                canvas.drawPath(handlingPiece.area.getAreaPath(), borderPaint);
            } else {
                canvas.drawRect(handlingPiece.area.getAreaRect(), borderPaint);
            }
        }
        canvas.restore();
    }

    /**
     * A photo in a poster's mask area is cut by its mask bitmap or, without one, by its path; in
     * a grid area by its path.
     */
    private void drawCollage(Canvas canvas) {
        if (bitmapBackground != null) {
            Matrix matrix = new Matrix();
            fill(matrix, bounds, bitmapBackground.getWidth(), bitmapBackground.getHeight());
            canvas.drawBitmap(bitmapBackground, matrix, paint);
        }
        for (PuzzlePiece piece : puzzlePieces) {
            Area area = piece.area;
            Bitmap mask = area instanceof MaskPosterArea ? ((MaskPosterArea) area).getMaskBitmap() : null;
            int count = mask != null ? canvas.saveLayer(area.getAreaRect(), null) : canvas.save();
            if (mask == null) {
                canvas.clipPath(area.getAreaPath());
            }
            canvas.save();
            canvas.concat(piece.getMatrix());
            piece.drawable.draw(canvas);
            canvas.restore();
            if (mask != null) {
                canvas.drawBitmap(mask, null, area.getAreaRect(), maskPaint);
            }
            canvas.restoreToCount(count);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (puzzleLayout == null) {
            return false;
        }
        float[] point = {event.getX(), event.getY()};
        Matrix inverse = new Matrix();
        boundMatrix.invert(inverse);
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastX = point[0];
                lastY = point[1];
                moving = false;
                touchLine = modePuzzle == ModePuzzle.GRID ? findLine(point[0], point[1]) : null;
                touchPiece = findPiece(point[0], point[1]);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moving && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
                    moving = true;
                    if (onPieceSelectedListener != null) {
                        onPieceSelectedListener.onPieceMove(true);
                    }
                }
                if (moving) {
                    if (touchLine != null) {
                        moveLine(point[0] - lastX, point[1] - lastY);
                    } else if (touchPiece != null && !touchPiece.isLock()) {
                        movePiece(touchPiece, point[0] - lastX, point[1] - lastY);
                    }
                    lastX = point[0];
                    lastY = point[1];
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (moving) {
                    if (onPieceSelectedListener != null) {
                        onPieceSelectedListener.onPieceMove(false);
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    select(touchPiece);
                }
                break;
        }
        return true;
    }

    /**
     * The topmost piece whose area holds the point.
     */
    private PuzzlePiece findPiece(float x, float y) {
        for (int i = puzzlePieces.size() - 1; i >= 0; i--) {
            if (puzzlePieces.get(i).area.contains(x, y)) {
                return puzzlePieces.get(i);
            }
        }
        return null;
    }

    /**
     * A line with an area's edge on it within LINE_TOUCH of the point.
     */
    private Line findLine(float x, float y) {
        float reach = toCollage(LINE_TOUCH);
        for (Line line : puzzleLayout.getLines()) {
            for (int i = 0; i < puzzleLayout.getAreaCount(); i++) {
                PointF[] ends = puzzleLayout.getArea(i).getHandleBarPoints(line);
                if (ends.length == 2) {
                    float dx = ends[1].x - ends[0].x, dy = ends[1].y - ends[0].y;
                    float t = Math.max(0, Math.min(1, ((x - ends[0].x) * dx + (y - ends[0].y) * dy) / (dx * dx + dy * dy)));
                    if (Math.hypot(ends[0].x + t * dx - x, ends[0].y + t * dy - y) < reach) {
                        return line;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Moves the touched line, or keeps it if an area it bounds would get narrower than MIN_AREA,
     * and fits the photos of those areas again.
     */
    private void moveLine(float dx, float dy) {
        touchLine.move(dx, dy);
        puzzleLayout.update();
        float min = toCollage(MIN_AREA);
        for (int i = 0; i < puzzleLayout.getAreaCount(); i++) {
            Area area = puzzleLayout.getArea(i);
            if (area.contains(touchLine) && (area.width() < min || area.height() < min)) {
                touchLine.move(-dx, -dy);
                puzzleLayout.update();
                return;
            }
        }
        for (PuzzlePiece piece : puzzlePieces) {
            if (piece.area.contains(touchLine)) {
                fit(piece);
            }
        }
    }

    /**
     * Moves the photo no further than keeps its area's rect covered.
     */
    private void movePiece(PuzzlePiece piece, float dx, float dy) {
        RectF area = piece.area.getAreaRect();
        RectF photo = new RectF(piece.drawable.getBounds());
        piece.getMatrix().mapRect(photo);
        piece.getMatrix().postTranslate(Math.max(area.right - photo.right, Math.min(area.left - photo.left, dx)),
                Math.max(area.bottom - photo.bottom, Math.min(area.top - photo.top, dy)));
    }

    private void select(PuzzlePiece piece) {
        handlingPiece = piece;
        invalidate();
        if (onPieceSelectedListener != null) {
            if (piece != null) {
                onPieceSelectedListener.onPieceSelected(piece, puzzlePieces.indexOf(piece));
            } else {
                onPieceSelectedListener.onPieceUnSelect();
            }
        }
    }

    /**
     * A length in dp on screen, in collage units.
     */
    private float toCollage(float dp) {
        float[] values = new float[9];
        Matrix matrix = new Matrix(boundMatrix);
        matrix.postConcat(layoutParentMatrix);
        matrix.getValues(values);
        return dp * getResources().getDisplayMetrics().density / values[Matrix.MSCALE_X];
    }

    private BitmapDrawable drawable(Bitmap bitmap) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * Scales the photo to fill its area's rect and centres it there.
     */
    private void fit(PuzzlePiece piece) {
        fill(piece.getMatrix(), piece.area.getAreaRect(), piece.drawable.getIntrinsicWidth(), piece.drawable.getIntrinsicHeight());
    }

    private static void fill(Matrix matrix, RectF rect, float width, float height) {
        float scale = Math.max(rect.width() / width, rect.height() / height);
        matrix.setScale(scale, scale);
        matrix.postTranslate(rect.centerX() - width * scale / 2, rect.centerY() - height * scale / 2);
    }
}
