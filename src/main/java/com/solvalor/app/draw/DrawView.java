/*
 * Lets the user drag out a geometric shape, then move, scale, stretch and rotate it through a
 * transform matrix and on-screen handles, or paint freehand strokes, and renders each finished
 * result into an offscreen bitmap passed to a listener. A DRAWING drag fills rectDraw; on release,
 * enableModeEditing derives rectTouch and the handle points from it and switches to EDITING. In
 * EDITING, touches change the inherited canvasMatrix, and onDraw refreshes its inverse, which the
 * next ACTION_DOWN uses to map the finger into shape coordinates. Tapping outside every handle, or
 * calling setActionMode while editing, commits the shape through saveLatestResult, which resets
 * the matrix and returns to DRAWING.
 */
package com.solvalor.app.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

public class DrawView extends BaseWSView {
    /**
     * Inverse of canvasMatrix; it maps screen touches into the shape's own coordinates and is only
     * recomputed in onDraw while in EDITING mode.
     */
    private Matrix invertCanvasMatrix = new Matrix();
    private boolean inRect = false;
    private boolean orthogonal = false;//test vuông góc
    private Context context;
    private boolean isPreview = false;
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;
    private int colorShape = Color.BLACK;
    private int colorBrush = Color.BLACK;
    private float startAngle = 0;
    private float touchReactLeft = 0;
    private float touchReactTop = 0;
    private float touchReactRight = 0;
    private float touchReactBottom = 0;
    /**
     * Scratch array that getScale fills from canvasMatrix, so it never allocates.
     */
    private float[] values = new float[9];
    /**
     * Midpoints of rectTouch's four edges in shape coordinates, in the order top, right, bottom,
     * left; the side hit tests and the cross lines read them.
     */
    private float[][] coordinate = new float[4][2];
    private float[] centerPoint = new float[2];
    /**
     * Sum of all rotations applied during the current edit, in degrees; the side-stretch methods
     * undo and redo it around the centre, and rotation snapping tests it.
     */
    private double totalDegree = 0;
    /**
     * Finger position from the previous scale step, so each ACTION_MOVE scales only by the change
     * since the last move.
     */
    private PointF zoomStart = new PointF();
    private Path dashPathVerticalTemp = new Path();
    private Path dashPathHorizontalTemp = new Path();
    private Path pathShape = new Path();
    private Paint paintDash = new Paint();
    private Paint paintStroke = new Paint();
    private Paint paintSolid = new Paint();
    private Paint paintBrush = new Paint();
    /**
     * Shape bounds in untransformed shape coordinates while editing; the matrix carries the
     * shape's on-screen placement.
     */
    private RectF rectTouch;//khung bao vien khi cham luc edit
    /**
     * Bounds of the drag in screen coordinates while drawing; the corners may be reversed when the
     * drag goes up or left.
     */
    private RectF rectDraw;//khung bao vien khi cham luc làm việc
    private Canvas latestCanvas;
    /**
     * Created on the first commit at the view's size and reused after that; latestCanvas draws
     * into it.
     */
    private Bitmap latestDrawBitmap;
    private OnDrawListener onDrawListener;
    private float sizeStroke;
    private float sizeStrokeBrush;
    /**
     * Start of a drag in DRAWING, last finger point for moves in EDITING, and the previous stroke
     * point in BRUSH.
     */
    private PointF previosPos = new PointF();
    /**
     * Dual use: the drag end point in DRAWING; in EDITING, first the touch mapped into shape
     * coordinates for the hit tests, then the shape centre on screen used as the pivot for scaling
     * and rotation.
     */
    private float[] pointTouch = new float[2];
    private DrawType drawType = DrawType.LINE;
    private ActionMode actionMode = ActionMode.DRAWING;
    private ShapeType shapeType = ShapeType.SOLID;
    /**
     * Hit-test results from the last ACTION_DOWN in EDITING; ACTION_MOVE checks them in a fixed
     * priority order.
     */
    private boolean inTop;
    private boolean inRight;
    private boolean inBottom;
    private boolean inLeft;
    private boolean inScale;
    private boolean inRemove;
    private boolean inFlip;
    private boolean inRotate;

    public DrawView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    /**
     * Runs every hit test on pointTouch, which must already be in shape coordinates. Several tests
     * also write viewSelected, and the side tests run last, so a side hit leaves it true.
     */
    private void checkFuncTouch() {
        inRect = isRect(pointTouch[0], pointTouch[1]);
        inScale = inScale(pointTouch[0], pointTouch[1]);
        inFlip = inFlip(pointTouch[0], pointTouch[1]);
        inRotate = inRotate(pointTouch[0], pointTouch[1]);
        inRemove = inRemove(pointTouch[0], pointTouch[1]);

        inTop = inTop(pointTouch[0], pointTouch[1]);
        inRight = inRight(pointTouch[0], pointTouch[1]);
        inBottom = inBottom(pointTouch[0], pointTouch[1]);
        inLeft = inLeft(pointTouch[0], pointTouch[1]);
    }

    private void drawLineOrthogonal(Canvas canvas) {
        // Converts 0 dp, so the padding is always 0 and the lines reach the edge midpoints
        // exactly.
        float padd = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
        float strokePixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()) / getScale();
        paintDash.setStrokeWidth(strokePixel);
        dashPathVerticalTemp.reset();
        dashPathHorizontalTemp.reset();

        // One line joins the left and right edge midpoints and the other joins the top and bottom
        // midpoints, forming a cross through the centre that is shown while rotation is snapped.
        dashPathVerticalTemp.moveTo(coordinate[3][0] + padd, coordinate[3][1]);
        dashPathVerticalTemp.lineTo(coordinate[1][0] - padd, coordinate[1][1]);

        dashPathHorizontalTemp.moveTo(coordinate[0][0], coordinate[0][1] + padd);
        dashPathHorizontalTemp.lineTo(coordinate[2][0], coordinate[2][1] - padd);
        canvas.drawPath(dashPathVerticalTemp, paintDash);
        canvas.drawPath(dashPathHorizontalTemp, paintDash);
    }

    private void drawSelected(Canvas canvas) {
        // The list is rebuilt on every draw because mapPoints below changes each array in place.
        coordinateOfCircle.clear();
        //top
        coordinateOfCircle.add(new float[]{rectTouch.centerX(), rectTouch.top});
        //right
        coordinateOfCircle.add(new float[]{rectTouch.right, rectTouch.centerY()});
        //bottom
        coordinateOfCircle.add(new float[]{rectTouch.centerX(), rectTouch.bottom});
        //left
        coordinateOfCircle.add(new float[]{rectTouch.left, rectTouch.centerY()});

        // Indices 4 to 7 are the corners bottom-right, top-left, top-right and bottom-left; 0 to 3
        // above are the edge midpoints.
        coordinateOfCircle.add(new float[]{rectTouch.right, rectTouch.bottom});
        coordinateOfCircle.add(new float[]{rectTouch.left, rectTouch.top});

        // The top-right and bottom-left corners only serve as corners of the white frame; no icon
        // is drawn on them.
        coordinateOfCircle.add(new float[]{rectTouch.right, rectTouch.top});
        coordinateOfCircle.add(new float[]{rectTouch.left, rectTouch.bottom});

        // Indices 8 to 11 form a second frame pushed out by one stroke width, giving a black
        // outline around the white one.
        float lineRectWidth = paintLineRect.getStrokeWidth();
        //dinh draw
        coordinateOfCircle.add(new float[]{rectTouch.left - lineRectWidth, rectTouch.top - lineRectWidth});
        coordinateOfCircle.add(new float[]{rectTouch.right + lineRectWidth, rectTouch.top - lineRectWidth});
        coordinateOfCircle.add(new float[]{rectTouch.right + lineRectWidth, rectTouch.bottom + lineRectWidth});
        coordinateOfCircle.add(new float[]{rectTouch.left - lineRectWidth, rectTouch.bottom + lineRectWidth});

        // Maps every handle point to screen pixels so the handles can be drawn with no matrix, at
        // a fixed size whatever the zoom or rotation.
        for (float[] xy : coordinateOfCircle) {
            canvasMatrix.mapPoints(xy);
        }

        // Later drawing on this canvas in onDraw would be in screen space, so drawSelected runs
        // after the shape is drawn.
        canvas.setMatrix(null);
        float realRadius = radiusOfBitmap * radius;

        //draw line rect
        paintLineRect.setColor(Color.WHITE);
        // White frame through the corners top-left, top-right, bottom-right and bottom-left.
        canvas.drawLine(coordinateOfCircle.get(5)[0], coordinateOfCircle.get(5)[1], coordinateOfCircle.get(6)[0], coordinateOfCircle.get(6)[1], paintLineRect);
        canvas.drawLine(coordinateOfCircle.get(6)[0], coordinateOfCircle.get(6)[1], coordinateOfCircle.get(4)[0], coordinateOfCircle.get(4)[1], paintLineRect);
        canvas.drawLine(coordinateOfCircle.get(4)[0], coordinateOfCircle.get(4)[1], coordinateOfCircle.get(7)[0], coordinateOfCircle.get(7)[1], paintLineRect);
        canvas.drawLine(coordinateOfCircle.get(7)[0], coordinateOfCircle.get(7)[1], coordinateOfCircle.get(5)[0], coordinateOfCircle.get(5)[1], paintLineRect);
        // Black outer frame through points 8, 9, 10 and 11.
        paintLineRect.setColor(Color.BLACK);
        canvas.drawLine(coordinateOfCircle.get(8)[0], coordinateOfCircle.get(8)[1], coordinateOfCircle.get(9)[0], coordinateOfCircle.get(9)[1], paintLineRect);
        canvas.drawLine(coordinateOfCircle.get(9)[0], coordinateOfCircle.get(9)[1], coordinateOfCircle.get(10)[0], coordinateOfCircle.get(10)[1], paintLineRect);
        canvas.drawLine(coordinateOfCircle.get(10)[0], coordinateOfCircle.get(10)[1], coordinateOfCircle.get(11)[0], coordinateOfCircle.get(11)[1], paintLineRect);
        canvas.drawLine(coordinateOfCircle.get(11)[0], coordinateOfCircle.get(11)[1], coordinateOfCircle.get(8)[0], coordinateOfCircle.get(8)[1], paintLineRect);

        // Each side dot is a black circle of radius realRadius/3 with a white circle of radius
        // realRadius/3.5 on top, which leaves a thin black ring.
        circleIconBitmap.setColor(Color.BLACK);
        //draw small dot
        canvas.drawCircle(coordinateOfCircle.get(1)[0], coordinateOfCircle.get(1)[1], realRadius / 3, circleIconBitmap);
        canvas.drawCircle(coordinateOfCircle.get(2)[0], coordinateOfCircle.get(2)[1], realRadius / 3, circleIconBitmap);
        canvas.drawCircle(coordinateOfCircle.get(3)[0], coordinateOfCircle.get(3)[1], realRadius / 3, circleIconBitmap);
        canvas.drawCircle(coordinateOfCircle.get(0)[0], coordinateOfCircle.get(0)[1], realRadius / 3, circleIconBitmap);
        //draw big dot
        canvas.drawCircle(coordinateOfCircle.get(5)[0], coordinateOfCircle.get(5)[1], realRadius, circleIconBitmap);
        canvas.drawCircle(coordinateOfCircle.get(4)[0], coordinateOfCircle.get(4)[1], realRadius, circleIconBitmap);

        // Same color as the next block, so the second setColor call below changes nothing.
        circleIconBitmap.setColor(Color.WHITE);
        //4 dot small
        canvas.drawCircle(coordinateOfCircle.get(1)[0], coordinateOfCircle.get(1)[1], realRadius / 3.5f, circleIconBitmap);
        canvas.drawCircle(coordinateOfCircle.get(2)[0], coordinateOfCircle.get(2)[1], realRadius / 3.5f, circleIconBitmap);
        canvas.drawCircle(coordinateOfCircle.get(3)[0], coordinateOfCircle.get(3)[1], realRadius / 3.5f, circleIconBitmap);
        canvas.drawCircle(coordinateOfCircle.get(0)[0], coordinateOfCircle.get(0)[1], realRadius / 3.5f, circleIconBitmap);
        //draw icon 2 dot top and bottom
        circleIconBitmap.setColor(Color.WHITE);
        // The rotate icon sits on the top-left corner and the scale icon on the bottom-right
        // corner, matching the corners tested by inRotate and inScale.
        canvas.drawCircle(coordinateOfCircle.get(5)[0], coordinateOfCircle.get(5)[1], realRadius / 1.1f, circleIconBitmap);
        canvas.drawBitmap(rotateBitmap, coordinateOfCircle.get(5)[0] - realRadius / 2, coordinateOfCircle.get(5)[1] - realRadius / 2, paintBitmap);
        canvas.drawCircle(coordinateOfCircle.get(4)[0], coordinateOfCircle.get(4)[1], realRadius / 1.1f, circleIconBitmap);
        canvas.drawBitmap(scaleBitmap, coordinateOfCircle.get(4)[0] - realRadius / 2, coordinateOfCircle.get(4)[1] - realRadius / 2, paintBitmap);
    }

    /**
     * Draws the current drawType inside the given rectangle. In preview mode it first overwrites
     * that rectangle with bounds derived from the view size, so the caller's rectangle is changed
     * as well.
     */
    private void drawShape(Canvas canvas, RectF rectDraw) {
        // Applies to every type except LINE, which always uses the stroke paint.
        Paint paintDraw = shapeType == ShapeType.SOLID ? paintSolid : paintStroke;

        switch (drawType) {
            // Diagonal from the top-left to the bottom-right of the rectangle as given; a drag up
            // or left reverses its direction.
            case LINE:
                if (isPreview) {
                    rectDraw.set(0, 0, getWidth(), getHeight());
                }
                Paint paintLine = paintStroke;
                pathShape.reset();
                pathShape.moveTo(rectDraw.left, rectDraw.top);
                pathShape.lineTo(rectDraw.right, rectDraw.bottom);
                canvas.drawPath(pathShape, paintLine);
                break;
            case CIRCLE:
                if (isPreview) {
                    rectDraw.set(0, 0, getWidth(), getHeight());
                }
                // Uses the smaller side and insets by half the stroke so the outline stays inside
                // the box; e.g. 100 by 60 with a 4 px stroke gives a radius of 30 - 2 = 28.
                float newSize = Math.min(Math.abs(rectDraw.width()), Math.abs(rectDraw.height()));
                canvas.drawCircle(rectDraw.centerX(), rectDraw.centerY(), newSize / 2 - sizeStroke / 2, paintDraw);
                break;
            case SQUARE:
                if (isPreview) {
                    rectDraw.set(0, 0, getWidth(), getHeight());
                }
                // Centred square whose side is the smaller dimension minus the full stroke width;
                // e.g. 100 by 60 with stroke 4 gives a side of 56.
                newSize = (Math.min(Math.abs(rectDraw.width()), Math.abs(rectDraw.height())) - sizeStroke);
                // A new RectF replaces the parameter here, so the caller's rectangle keeps its
                // size.
                rectDraw = new RectF(rectDraw.centerX() - newSize / 2, rectDraw.centerY() - newSize / 2, rectDraw.centerX() + newSize / 2, rectDraw.centerY() + newSize / 2);
                canvas.drawRect(rectDraw, paintDraw);
                break;
            case RECT:
                if (isPreview) {
                    // Integer division: a 100 px tall view gives a preview band from 16 to 84.
                    rectDraw.set(0, getHeight() / 6, getWidth(), getHeight() - getHeight() / 6);
                }
                // Grows the rectangle by half the stroke on each side, the reverse of the inset
                // used for CIRCLE and SQUARE.
                rectDraw = new RectF(rectDraw.left - sizeStroke / 2, rectDraw.top - sizeStroke / 2, rectDraw.right + sizeStroke / 2, rectDraw.bottom + sizeStroke / 2);
                canvas.drawRect(rectDraw, paintDraw);
                break;
            case ROUND_RECT:
                // Corner radius is 20 dp; in preview it becomes a fifth of the view height, with
                // integer division.
                float round = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
                if (isPreview) {
                    rectDraw.set(0, getHeight() / 6, getWidth(), getHeight() - getHeight() / 6);
                    round = getHeight() / 5;
                }
                rectDraw = new RectF(rectDraw.left - sizeStroke / 2, rectDraw.top - sizeStroke / 2, rectDraw.right + sizeStroke / 2, rectDraw.bottom + sizeStroke / 2);
                canvas.drawRoundRect(rectDraw, round, round, paintDraw);
                break;
            case TRIANGLE:
                if (isPreview) {
                    rectDraw.set(0, 0, getWidth(), getHeight());
                }
                pathShape.reset();
                // Base runs along the bottom, inset one full stroke from each side, and the apex
                // sits at the top centre; the path starts and ends at the middle of the base.
                pathShape.moveTo(rectDraw.centerX(), rectDraw.bottom - sizeStroke / 2);
                pathShape.lineTo(rectDraw.right - sizeStroke / 1, rectDraw.bottom - sizeStroke / 2);
                pathShape.lineTo(rectDraw.centerX(), rectDraw.top + sizeStroke / 2);
                pathShape.lineTo(rectDraw.left + sizeStroke / 1, rectDraw.bottom - sizeStroke / 2);
                pathShape.lineTo(rectDraw.centerX(), rectDraw.bottom - sizeStroke / 2);
                canvas.drawPath(pathShape, paintDraw);
                break;
        }
    }

    /**
     * Called when a DRAWING drag ends; rectDraw must already hold the final drag bounds.
     */
    private void enableModeEditing() {
        actionMode = ActionMode.EDITING;
        // Builds rectTouch and the side midpoints from rectDraw before the first EDITING draw
        // reads them.
        generateTouchReactCoordinate();
        viewSelected = true;
        invalidate();
    }

    /**
     * Indices: 0 top, 1 right, 2 bottom, 3 left; drawLineOrthogonal and inTop, inRight, inBottom
     * and inLeft depend on this order.
     */
    private void generateCoordinateOfTouch() {
        coordinate[0][0] = rectTouch.centerX();
        coordinate[0][1] = rectTouch.top;
        coordinate[1][0] = rectTouch.right;
        coordinate[1][1] = rectTouch.centerY();
        coordinate[2][0] = rectTouch.centerX();
        coordinate[2][1] = rectTouch.bottom;
        coordinate[3][0] = rectTouch.left;
        coordinate[3][1] = rectTouch.centerY();
    }

    /**
     * Builds the paints from the current colors and sets both stroke widths to their 2 dp
     * defaults.
     */
    private void generatePain() {
        paintDash.setColor(Color.RED);
        paintDash.setStyle(Paint.Style.STROKE);
        // This 0.5 dp width only lasts until drawLineOrthogonal sets its own width.
        float strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics());
        paintDash.setStrokeWidth(strokeWidth);

        // No style is set, so this paint fills; drawShape uses it for ShapeType.SOLID.
        paintSolid = new Paint();
        paintSolid.setAntiAlias(true);
        paintSolid.setFilterBitmap(true);
        paintSolid.setColor(colorShape);


        paintStroke = new Paint();
        paintStroke.setAntiAlias(true);
        paintStroke.setFilterBitmap(true);
        paintStroke.setStyle(Paint.Style.STROKE);
        // Besides the line width, sizeStroke drives the shape insets in drawShape and the
        // thin-shape test in onTouchEvent.
        sizeStroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        paintStroke.setStrokeWidth(sizeStroke);
        paintStroke.setColor(colorShape);

        paintBrush = new Paint();
        paintBrush.setAntiAlias(true);
        paintBrush.setFilterBitmap(true);
        paintBrush.setStyle(Paint.Style.STROKE);
        paintBrush.setStrokeJoin(Paint.Join.ROUND);
        paintBrush.setStrokeCap(Paint.Cap.ROUND);
        sizeStrokeBrush = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        paintBrush.setStrokeWidth(sizeStrokeBrush);
        paintBrush.setColor(colorBrush);
    }

    /**
     * Rebuilds rectTouch from the touchReact bounds and then the edge midpoints from rectTouch, in
     * that order.
     */
    private void generateReact() {
        rectTouch = new RectF(touchReactLeft, touchReactTop, touchReactRight, touchReactBottom);
        generateCoordinateOfTouch();
    }

    private void generateTouchReactCoordinate() {
        // For circles and squares the edit bounds shrink to a centred square of the smaller side,
        // so the frame and handles hug the visible shape; e.g. a 100 by 60 drag gives a 60 by 60
        // frame.
        if (drawType == DrawType.CIRCLE || drawType == DrawType.SQUARE) {
            float newSize = Math.min(Math.abs(rectDraw.width()), Math.abs(rectDraw.height()));
            touchReactLeft = rectDraw.centerX() - newSize / 2;
            touchReactTop = rectDraw.centerY() - newSize / 2;
            touchReactRight = rectDraw.centerX() + newSize / 2;
            touchReactBottom = rectDraw.centerY() + newSize / 2;
        } else {
            // Other types copy the drag as is, reversed corners included; isRect uses min and max,
            // so it still works on a reversed rectangle.
            touchReactLeft = rectDraw.left;
            touchReactTop = rectDraw.top;
            touchReactRight = rectDraw.right;
            touchReactBottom = rectDraw.bottom;
        }
        generateReact();
    }

    /**
     * Projects M onto the line through A and B, at foot C, and returns the length AC divided by
     * AB. The result is a distance ratio and so never negative.
     */
    private double getScaleFromABM(float[] pointA, float[] pointB, float[] pointM) {
        double xC, yC;
        double scale;
        if (pointA[0] == pointB[0])
            return Math.sqrt(Math.pow(pointM[1] - pointA[1], 2)) / Math.sqrt(Math.pow((pointB[1] - pointA[1]), 2));
        // Writes the line as y = kx + b.
        double k = (pointB[1] - pointA[1]) / (pointB[0] - pointA[0]);
        double b = pointA[1] - k * pointA[0];
        // Foot of the perpendicular from M; e.g. A(0,0), B(10,0), M(15,3) gives k = 0, b = 0, C =
        // (15,0), so the result is 15/10 = 1.5.
        xC = (k * (pointM[1] - b) + pointM[0]) / (k * k + 1);
        yC = k * xC + b;
        double AC = Math.sqrt(Math.pow(xC - pointA[0], 2) + Math.pow(yC - pointA[1], 2));
        double AB = Math.sqrt(Math.pow(pointB[0] - pointA[0], 2) + Math.pow(pointB[1] - pointA[1], 2));

        scale = AC / AB;
        return scale;
    }

    private void init() {
        generatePain();
        rectDraw = new RectF();
    }

    /**
     * Returns the angle of point (x1,y1) around centre (x2,y2) in whole degrees from 0 to 359,
     * counted from the positive x axis and increasing downward in screen coordinates. The fraction
     * is truncated by the int cast.
     */
    public static int pointToAngle(float x1, float y1, float x2, float y2)// x2 , y2 là tâm
    {
        // If the two points coincide, no branch matches and the result is 0.
        int angle = 0;
        // Each branch handles one quadrant and adds its base angle: directly right gives 0, below
        // 90, left 180 and above 270; e.g. a point one pixel right and one below the centre gives
        // 45.
        if (x1 >= x2 && y1 < y2) {
            angle = (int) Math.toDegrees(Math.atan((double) (x1 - x2) / (y2 - y1))) + 270; // angle = angle + 270
        } else if (x1 > x2 && y1 >= y2) {
            angle = (int) Math.toDegrees(Math.atan((double) (y1 - y2) / (x1 - x2)));
        } else if (x1 <= x2 && y1 > y2) {
            angle = (int) Math.toDegrees(Math.atan((double) (x2 - x1) / (y1 - y2))) + 90; // angle = angle + 90
        } else if (x1 < x2 && y1 <= y2) {
            angle = (int) Math.toDegrees(Math.atan((double) (y2 - y1) / (x2 - x1))) + 180;  // angle = angle + 180
        }

        return angle;

    }

    /**
     * Stretches the shape vertically while the bottom edge is dragged, with the top edge as the
     * fixed anchor; scaleTop, scaleLeft and scaleRight work the same way on the other edges.
     */
    private void scaleBottom(MotionEvent e) {
        float[] top = new float[2];//chuyen toa do ve theo doc
        float[] bottom = new float[2];//chuyen toa do ve theo doc
        float[] pointA = new float[2];//diem xoay
        top[0] = rectTouch.centerX();
        top[1] = rectTouch.top;
        bottom[0] = top[0];
        bottom[1] = rectTouch.bottom;
        pointA[0] = top[0];
        pointA[1] = rectTouch.centerY();
        // Moves the anchor, centre and dragged edge midpoints to screen pixels so they can be
        // compared with the raw finger position.
        canvasMatrix.mapPoints(top);//return coordinate
        canvasMatrix.mapPoints(pointA);//return coordinate
        canvasMatrix.mapPoints(bottom);//return coordinate
        float[] pointB = new float[]{top[0], top[1]};
        float[] pointC = new float[]{bottom[0], bottom[1]};
        float[] pointM = new float[]{e.getX(), e.getY()};
        // The new height as a fraction of the current height, from the finger projected onto the
        // edge-to-edge axis; e.g. anchor at y 0, edge at 100, finger projecting to 150 gives 1.5.
        float scale = (float) getScaleFromABM(pointB, pointC, pointM);

        // Rotates the shape back to upright around the centre so postScale below stretches along
        // the shape's own axis and not the screen axis; the final postRotate restores the angle.
        canvasMatrix.postRotate((float) -totalDegree, pointA[0], pointA[1]);//scale thì quay ngược lại để tránh lỗi
        Matrix matrixTemp = new Matrix();
        // Applies the same reverse rotation to a copy so the anchor point can be found where it
        // sits in the upright frame.
        matrixTemp.postRotate((float) -totalDegree, pointA[0], pointA[1]);//scale thì quay ngược lại để tránh lỗi
        matrixTemp.mapPoints(top);//return coordinate
        // Scales y only, about the anchor, so the opposite edge stays where it is.
        canvasMatrix.postScale(1, scale, top[0], top[1]);//top[0], top[1] là tâm góc top
        canvasMatrix.postRotate((float) totalDegree, pointA[0], pointA[1]);//scale thì quay ngược lại để tránh lỗi
    }

    /**
     * Horizontal version: the right edge is the anchor and the scale applies to x only.
     */
    private void scaleLeft(MotionEvent e) {
        float[] right = new float[2];//chuyen toa do ve theo doc
        float[] left = new float[2];//chuyen toa do ve theo doc
        float[] pointA = new float[2];//diem xoay
        right[0] = rectTouch.right;
        right[1] = rectTouch.centerY();
        left[0] = rectTouch.left;
        left[1] = right[1];
        pointA[0] = rectTouch.centerY();
        pointA[1] = right[1];
        canvasMatrix.mapPoints(right);//return coordinate
        canvasMatrix.mapPoints(pointA);//return coordinate
        canvasMatrix.mapPoints(left);//return coordinate
        float[] pointB = new float[]{right[0], right[1]};
        float[] pointC = new float[]{left[0], left[1]};
        float[] pointM = new float[]{e.getX(), e.getY()};
        float scale = (float) getScaleFromABM(pointB, pointC, pointM);

        canvasMatrix.postRotate((float) -totalDegree, pointA[0], pointA[1]);//scale thì quay ngược lại để tránh lỗi
        Matrix matrixTemp = new Matrix();
        matrixTemp.postRotate((float) -totalDegree, pointA[0], pointA[1]);//scale thì quay ngược lại để tránh lỗi
        matrixTemp.mapPoints(right);//return coordinate
        canvasMatrix.postScale(scale, 1, right[0], right[1]);//right[0], right[1] là tâm góc right
        canvasMatrix.postRotate((float) totalDegree, pointA[0], pointA[1]);//scale thì quay ngược lại để tránh lỗi
    }

    /**
     * Horizontal version: the left edge is the anchor while the right edge is dragged.
     */
    private void scaleRight(MotionEvent e) {
        float[] left = new float[2];//chuyen toa do ve theo doc
        float[] right = new float[2];//chuyen toa do ve theo doc
        float[] pointA = new float[2];//diem xoay
        left[0] = rectTouch.left;
        left[1] = rectTouch.centerY();
        right[0] = rectTouch.right;
        right[1] = left[1];
        pointA[0] = rectTouch.centerY();
        pointA[1] = left[1];
        canvasMatrix.mapPoints(left);//return coordinate
        canvasMatrix.mapPoints(pointA);//return coordinate
        canvasMatrix.mapPoints(right);//return coordinate
        float[] pointB = new float[]{left[0], left[1]};
        float[] pointC = new float[]{right[0], right[1]};
        float[] pointM = new float[]{e.getX(), e.getY()};
        float scale = (float) getScaleFromABM(pointB, pointC, pointM);

        canvasMatrix.postRotate((float) -totalDegree, pointA[0], pointA[1]);//scale thì quay ngược lại để tránh lỗi
        Matrix matrixTemp = new Matrix();
        matrixTemp.postRotate((float) -totalDegree, pointA[0], pointA[1]);//scale thì quay ngược lại để tránh lỗi
        matrixTemp.mapPoints(left);//return coordinate
        canvasMatrix.postScale(scale, 1, left[0], left[1]);//left[0], left[1] là tâm góc left
        canvasMatrix.postRotate((float) totalDegree, pointA[0], pointA[1]);//scale thì quay ngược lại để tránh lỗi
    }

    /**
     * Vertical version: the bottom edge is the anchor while the top edge is dragged.
     */
    private void scaleTop(MotionEvent e) {
        float[] bottom = new float[2];//chuyen toa do ve theo doc
        float[] top = new float[2];//chuyen toa do ve theo doc
        float[] pointA = new float[2];//diem xoay
        bottom[0] = rectTouch.centerX();
        bottom[1] = rectTouch.bottom;
        top[0] = bottom[0];
        top[1] = rectTouch.top;
        pointA[0] = bottom[0];
        pointA[1] = rectTouch.centerY();
        canvasMatrix.mapPoints(bottom);//return coordinate
        canvasMatrix.mapPoints(pointA);//return coordinate
        canvasMatrix.mapPoints(top);//return coordinate
        float[] pointB = new float[]{bottom[0], bottom[1]};
        float[] pointC = new float[]{top[0], top[1]};
        float[] pointM = new float[]{e.getX(), e.getY()};
        float scale = (float) getScaleFromABM(pointB, pointC, pointM);

        canvasMatrix.postRotate((float) -totalDegree, pointA[0], pointA[1]);//scale thì quay ngược lại để tránh lỗi
        Matrix matrixTemp = new Matrix();
        matrixTemp.postRotate((float) -totalDegree, pointA[0], pointA[1]);//scale thì quay ngược lại để tránh lỗi
        matrixTemp.mapPoints(bottom);//return coordinate
        canvasMatrix.postScale(1, scale, bottom[0], bottom[1]);//bottom[0], bottom[1] là tâm góc bottom
        canvasMatrix.postRotate((float) totalDegree, pointA[0], pointA[1]);//scale thì quay ngược lại để tránh lỗi
    }

    /**
     * CLEAR mode erases every pixel to transparent; latestCanvas exists only after
     * saveLatestResult has run once.
     */
    public void clearHistoryBitmap() {
        latestCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    public ActionMode getActionMode() {
        return actionMode;
    }

    public int getColorBrush() {
        return colorBrush;
    }

    public int getColorShape() {
        return colorShape;
    }

    public DrawType getDrawType() {
        return drawType;
    }

    /**
     * Length of the matrix's first column, which is the uniform scale whatever the rotation; e.g.
     * scale 2 rotated 90 degrees gives scaleX 0 and skewY 2, so the result is 2.
     */
    float getScale() {
        canvasMatrix.getValues(values);
        return (float) Math.sqrt(values[Matrix.MSCALE_X] * values[Matrix.MSCALE_X] + values[Matrix.MSKEW_Y] * values[Matrix.MSKEW_Y]);
    }

    public ShapeType getShapeType() {
        return shapeType;
    }

    public float getSizeStroke() {
        return sizeStroke;
    }

    public float getSizeStrokeBrush() {
        return sizeStrokeBrush;
    }

    /**
     * The hit radius is given in screen pixels and divided by the scale to get shape units,
     * because the point tested is in shape coordinates; side handles use a third of the squared
     * radius. E.g. radiusOfBitmap 30 at scale 2: a corner hit needs less than 15 units, a side hit
     * less than about 8.7.
     */
    public boolean inBottom(float x, float y) {
        if ((x - coordinate[2][0]) * (x - coordinate[2][0]) + (y - coordinate[2][1]) * (y - coordinate[2][1])
                < radiusOfBitmap * radiusOfBitmap / 3 / (getScale() * getScale())) {
            viewSelected = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Tests the top-right corner with the full corner radius; inRemove, inRotate and inScale test
     * bottom-left, top-left and bottom-right the same way.
     */
    boolean inFlip(float x, float y) {
        if ((x - rectTouch.right) * (x - rectTouch.right) + (y - rectTouch.top) * (y - rectTouch.top)
                < radiusOfBitmap * radiusOfBitmap / (getScale() * getScale())) {
            return true;
        } else {
            viewSelected = false;
            return false;
        }
    }

    public boolean inLeft(float x, float y) {
        if ((x - coordinate[3][0]) * (x - coordinate[3][0]) + (y - coordinate[3][1]) * (y - coordinate[3][1])
                < radiusOfBitmap * radiusOfBitmap / 3 / (getScale() * getScale())) {
            viewSelected = true;
            return true;
        } else {
            return false;
        }
    }

    boolean inRemove(float x, float y) {
        if ((x - rectTouch.left) * (x - rectTouch.left) + (y - rectTouch.bottom) * (y - rectTouch.bottom)
                < radiusOfBitmap * radiusOfBitmap / (getScale() * getScale())) {
            return true;
        } else {
            viewSelected = false;
            return false;
        }
    }

    public boolean inRight(float x, float y) {
        if ((x - coordinate[1][0]) * (x - coordinate[1][0]) + (y - coordinate[1][1]) * (y - coordinate[1][1])
                < radiusOfBitmap * radiusOfBitmap / 3 / (getScale() * getScale())) {
            viewSelected = true;
            return true;
        } else {
            return false;
        }
    }

    boolean inRotate(float x, float y) {
        if ((x - rectTouch.left) * (x - rectTouch.left) + (y - rectTouch.top) * (y - rectTouch.top)
                < radiusOfBitmap * radiusOfBitmap / (getScale() * getScale())) {
            return true;
        } else {
            return false;
        }
    }

    boolean inScale(float x, float y) {
        if ((x - rectTouch.right) * (x - rectTouch.right) + (y - rectTouch.bottom) * (y - rectTouch.bottom)
                < radiusOfBitmap * radiusOfBitmap / (getScale() * getScale())) {
            return true;
        } else {
            viewSelected = false;
            return false;
        }
    }

    public boolean inTop(float x, float y) {
        if ((x - coordinate[0][0]) * (x - coordinate[0][0]) + (y - coordinate[0][1]) * (y - coordinate[0][1])
                < radiusOfBitmap * radiusOfBitmap / 3 / (getScale() * getScale())) {
            viewSelected = true;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Turns preview on or off; in preview, touches are ignored and drawShape fills bounds taken
     * from the view size.
     */
    public void isPreview(boolean preview) {
        isPreview = preview;
        invalidate();
    }

    /**
     * True only well inside the frame: a 10 percent margin on each side is excluded so the handles
     * take priority; e.g. left 0 and width 100 accept x only between 10 and 90.
     */
    public boolean isRect(float x, float y) {
        float rateY = (rectTouch.width() / 10);
        float rateX = (rectTouch.height() / 10);
        return !(x <= (Math.min(rectTouch.left, rectTouch.right) + rateY)
                || x >= (Math.max(rectTouch.right, rectTouch.left) - rateY)
                || y <= (Math.min(rectTouch.top, rectTouch.bottom) + rateX)
                || y >= (Math.max(rectTouch.bottom, rectTouch.top) - rateX));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Clears any matrix so BRUSH and DRAWING content is drawn in raw touch coordinates; only
        // EDITING applies canvasMatrix.
        canvas.setMatrix(null);
        if (actionMode == ActionMode.BRUSH) {
            canvas.drawPath(pathShape, paintBrush);
        } else if (actionMode == ActionMode.DRAWING) {
            // A zero end point means no drag has moved yet, because saveLatestResult resets it to
            // 0,0; preview draws anyway.
            if (pointTouch[0] != 0 || pointTouch[1] != 0 || isPreview) {
                rectDraw.set(previosPos.x, previosPos.y, pointTouch[0], pointTouch[1]);
                canvas.drawRect(rectDraw, paintDash);
                drawShape(canvas, rectDraw);
            }
        } else if (actionMode == ActionMode.EDITING) {
            // The shape is drawn in its own coordinates through the edit matrix.
            canvas.setMatrix(canvasMatrix);
            // Refreshes the inverse that the next ACTION_DOWN uses, so every matrix change must be
            // followed by a draw before the next touch.
            canvasMatrix.invert(invertCanvasMatrix);
            if (orthogonal) {//test vuông góc
                drawLineOrthogonal(canvas);
            }
            if (rectTouchPaint == null) {
                createRectTouchPaint();
            }
            drawShape(canvas, rectTouch);
            // Outside preview, the handles show only while the shape is selected; in preview they
            // show only while it is not.
            if (viewSelected != isPreview) {
                drawSelected(canvas);
            }
        }
    }

    /**
     * Handles touches per mode, then always redraws and returns true, except in preview or on the
     * two EDITING early returns.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (isPreview) {
            return false;
        }
        float currentX = e.getX();
        float currentY = e.getY();
        // DRAWING: the drag start and current point define the shape's box, and release switches
        // straight to EDITING.
        if (actionMode == ActionMode.DRAWING) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    previosPos.set(currentX, currentY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    pointTouch[0] = currentX;
                    pointTouch[1] = currentY;
                    break;
                case MotionEvent.ACTION_UP:
                    pointTouch[0] = currentX;
                    pointTouch[1] = currentY;
                    // rectTouch is built from rectDraw, set here from this drag.
                    rectDraw.set(previosPos.x, previosPos.y, pointTouch[0], pointTouch[1]);
                    enableModeEditing();
                    break;
            }
        } else if (actionMode == ActionMode.EDITING) {
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Clears the move and scale flags before the hit tests so they cannot carry
                    // over from the last gesture.
                    inRect = false;
                    inScale = false;
                    pointTouch[0] = currentX;
                    pointTouch[1] = currentY;
                    // Maps the finger into shape coordinates with the inverse computed in the last
                    // onDraw, because the hit tests compare against rectTouch.
                    invertCanvasMatrix.mapPoints(pointTouch, pointTouch);
                    checkFuncTouch();
                    // A remove-corner hit wins only if no scale or side handle was also hit.
                    if (inRemove && !inScale && !inTop && !inRight && !inBottom && !inLeft) {
                        remove();
                        return true;
                    }
                    previosPos.set(currentX, currentY);
                    zoomStart.set(currentX, currentY);
                    // pointTouch is reused from here on as the shape centre in screen pixels, the
                    // pivot for scale and rotation on later moves.
                    pointTouch[0] = rectTouch.centerX();
                    pointTouch[1] = rectTouch.centerY();
                    canvasMatrix.mapPoints(pointTouch, pointTouch);
                    // Angles are negated so later differences match the direction of postRotate.
                    startAngle = -pointToAngle(currentX, currentY, pointTouch[0], pointTouch[1]);
                    mActivePointerId = e.getPointerId(0);
                    // A touch outside the shape and every handle commits the shape and returns
                    // false, so this gesture gets no further events.
                    if (!inRect && !inScale && !inRemove && !inRotate && !inFlip && !inTop && !inRight && !inBottom && !inLeft) {
                        viewSelected = false;
                        invalidate();
                        saveLatestResult();
                        return false;
                    } else if (rectTouch.width() < sizeStroke * 1.5 || rectTouch.height() < sizeStroke * 1.5) {
                        if (inScale || inRotate) {
                        } else {
                            inRect = true;
                            inTop = false;
                            inRight = false;
                            inBottom = false;
                            inLeft = false;
                        }
                    }
                    viewSelected = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Flags are checked in a fixed order: scale, rotate, the four sides, then
                    // move.
                    if (inScale) {
                        // Ratio of the finger's current distance from the centre to its distance
                        // at the last move; e.g. centre (100,100), last (150,100), now (175,100)
                        // gives 75/50 = 1.5. It is 0/0 if the last point was the centre.
                        float scale = (float) Math.sqrt((currentX - pointTouch[0]) * (currentX - pointTouch[0]) + (currentY - pointTouch[1]) * (currentY - pointTouch[1]))
                                / (float) Math.sqrt((zoomStart.x - pointTouch[0]) * (zoomStart.x - pointTouch[0]) + (zoomStart.y - pointTouch[1]) * (zoomStart.y - pointTouch[1]));
                        canvasMatrix.postScale(scale, scale, pointTouch[0], pointTouch[1]);
                        zoomStart.set(currentX, currentY);
                    } else if (inRotate) {
                        // The rotation applied is the angle change since startAngle, about the
                        // centre.
                        float angle = -pointToAngle(currentX, currentY, pointTouch[0], pointTouch[1]);
                        canvasMatrix.postRotate(startAngle - angle, pointTouch[0], pointTouch[1]);
                        totalDegree += (double) (startAngle - angle);
                        // Java's remainder keeps the sign, so abs is needed; within 4 degrees of a
                        // multiple of 90 the rotation snaps and the cross lines show.
                        if (Math.abs(totalDegree % 90) < 4) {//test khi xoay lệch dưới 4 độ so với bội số của 90 thì snap về góc đó
                            // Truncates toward zero: totalDegree 92.5 gives 90 and a span of 2.5,
                            // so the shape turns back 2.5 degrees; -91 gives -90 and a span of -1.
                            // startAngle is not advanced in this branch.
                            double degreeTemp = (int) (totalDegree / 90) * 90;
                            double degreeSpan = totalDegree - degreeTemp;
                            canvasMatrix.postRotate((float) -degreeSpan, pointTouch[0], pointTouch[1]);
                            orthogonal = true;
                            totalDegree -= degreeSpan;
                        } else {
                            orthogonal = false;
                            startAngle = angle;
                        }
                    } else if (inTop) {
                        scaleTop(e);
                    } else if (inRight) {
                        scaleRight(e);
                    } else if (inBottom) {
                        scaleBottom(e);
                    } else if (inLeft) {
                        scaleLeft(e);
                    } else if (inRect) {
                        // Moves the shape by the finger's screen delta since the last event.
                        float spanX = currentX - previosPos.x;
                        float spanY = currentY - previosPos.y;
                        float[] validationRect = new float[]{rectTouch.centerX(), rectTouch.centerY()};
                        canvasMatrix.mapPoints(validationRect);
                        validationRect[0] += spanX;
                        validationRect[1] += spanY;
                        canvasMatrix.postTranslate(spanX, spanY);
                        previosPos.set(currentX, currentY);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Ends the gesture; the other hit flags keep their values until the next
                    // ACTION_DOWN.
                    orthogonal = false;//test vuông góc
                    inRect = false;
                    mActivePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
            }
        } else if (actionMode == ActionMode.BRUSH) {
            // BRUSH: each stroke is one Path in screen coordinates, smoothed with quadratic
            // curves.
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    previosPos.x = currentX;
                    previosPos.y = currentY;
                    pathShape.reset();
                    pathShape.moveTo(currentX, currentY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The last point is the control point and the midpoint to the new point is the
                    // end point; e.g. last (0,0) and now (10,10) give the curve to (5,5).
                    pathShape.quadTo(previosPos.x, previosPos.y, (previosPos.x + currentX) / 2, (previosPos.y + currentY) / 2);
                    previosPos.x = currentX;
                    previosPos.y = currentY;
                    break;
                // Lifting the finger commits the stroke to the bitmap, and saveLatestResult then
                // resets the path.
                case MotionEvent.ACTION_UP:
                    saveLatestResult();
                    break;
            }
        }
        invalidate();
        return true;
    }

    /**
     * Linear map of a 0 to 100 progress onto min to max; e.g. 25 on 2 to 10 gives 4. Values
     * outside 0 to 100 extrapolate.
     */
    public float range(int progress, float min, float max) {
        return min + (max - min) * progress / 100f;
    }

    public void remove() {
        viewSelected = true;
    }

    /**
     * Renders the whole view onto the kept bitmap, hands it to the listener, then resets the edit
     * state. Callers clear viewSelected first so the handles are not drawn into the result.
     */
    public void saveLatestResult() {
        // Bitmap.createBitmap throws if the view has zero width or height, so this must run after
        // layout.
        if (latestDrawBitmap == null) {
            latestDrawBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            latestCanvas = new Canvas(latestDrawBitmap);
        }
        // The bitmap is not cleared here, so the new render goes on top of whatever it already
        // holds.
        draw(latestCanvas);
        // A listener must be set first, or this call throws a NullPointerException.
        onDrawListener.onLatestResult(latestDrawBitmap);
        // Zeroing the points restores the state onDraw treats as "no drag yet", so the committed
        // shape is not drawn again in DRAWING.
        if (actionMode == ActionMode.EDITING) {
            actionMode = ActionMode.DRAWING;
            previosPos.set(0, 0);
            pointTouch[0] = 0;
            pointTouch[1] = 0;
        } else if (actionMode == ActionMode.BRUSH) {
            pathShape.reset();
        }
        // Resetting the matrix makes the next shape start untransformed. totalDegree is reset
        // with it.
        canvasMatrix.reset();
        totalDegree = 0;
    }

    public void setActionMode(ActionMode actionMode) {
        // Leaving EDITING for any mode, EDITING included, commits the shape first;
        // saveLatestResult sets DRAWING, and the next line then sets the requested mode.
        if (this.actionMode == ActionMode.EDITING) {
            viewSelected = false;
            invalidate();
            saveLatestResult();
        }
        this.actionMode = actionMode;
    }

    public void setColorBrush(int color) {
        colorBrush = color;
        paintBrush.setColor(color);
        invalidate();
    }

    /**
     * colorShape is always stored, but in BRUSH mode only the brush paint takes the new color.
     */
    public void setColorShape(int color) {
        colorShape = color;
        if (actionMode ==
                ActionMode.DRAWING || actionMode == ActionMode.EDITING) {
            paintSolid.setColor(color);
            paintStroke.setColor(color);
        } else if (actionMode == ActionMode.BRUSH) {
            this.paintBrush.setColor(color);
        }
        invalidate();
    }

    public void setCurrentHistoryBitmap(Bitmap currentHistoryBitmap) {
        // Requires an existing bitmap, so saveLatestResult must have run at least once.
        latestDrawBitmap.recycle();
        latestDrawBitmap = null;
        // The history bitmap is copied, and the view keeps drawing into its own bitmap.
        latestDrawBitmap = Bitmap.createBitmap(currentHistoryBitmap);
        latestCanvas = new Canvas(latestDrawBitmap);
    }

    public void setDrawType(DrawType drawType) {
        this.drawType = drawType;
        invalidate();
    }

    public void setOnDrawListener(OnDrawListener onDrawListener) {
        this.onDrawListener = onDrawListener;
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    public void setSizeBrush(float size) {
        sizeStrokeBrush = size;
        paintBrush.setStrokeWidth(size);
        invalidate();
    }

    /**
     * Only the shape stroke paint changes; the new size also changes shape insets and the
     * thin-shape threshold on later touches.
     */
    public void setSizeStroke(float size) {
        sizeStroke = size;
        paintStroke.setStrokeWidth(size);
        invalidate();
    }


    /**
     * DRAWING drags out a new shape, EDITING transforms the current one, BRUSH paints freehand.
     */
    public enum ActionMode {
        DRAWING,
        EDITING,
        BRUSH
    }

    public enum DrawType {
        LINE,
        CIRCLE,
        SQUARE,
        RECT,
        ROUND_RECT,
        TRIANGLE,
    }

    /**
     * SOLID selects the fill paint; STROKE selects the outline paint.
     */
    public enum ShapeType {
        STROKE,
        SOLID,
    }

    /**
     * Receives the view's bitmap after each commit; the same bitmap object is passed every time.
     */
    public interface OnDrawListener {
        void onLatestResult(Bitmap bitmap);
    }
}
