/*
 * Fills a shape that has one curved edge and straight edges along the view bounds, and paints it
 * with a horizontal gradient between two resource colors. onDraw builds the path again on every
 * frame from width, height, sizeLine, curveRadius and paddingBottom, so each setter only stores
 * its value, updating the paint where needed, and invalidates. Drawing happens on a canvas rotated
 * 180 degrees, so the curve, built near y = paddingBottom, ends up near the bottom on screen and
 * the straight edge along the top.
 */
package com.eltator.collagelayout.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.eltator.collagelayout.R;

public class CurveLineView extends View {
    private int colorLine = 0xFFFF0000;
    private Paint linePaint;
    private Path linePath;
    private float sizeLine = 4f;
    private int curveRadius = 40;
    private int paddingBottom = 0;

    private int startColor = 0xFFFFFFFF, endColor = 0xFF000000;

    public CurveLineView(Context context) {
        super(context);
        init();
    }

    public CurveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CurveLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(sizeLine);
        linePaint.setColor(colorLine);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);

        startColor = getResources().getColor(R.color.color_start);
        endColor = getResources().getColor(R.color.color_end);

        linePath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        canvas.rotate(180, getWidth() / 2, getHeight() / 2); // rotate by 180 degrees around the center
        // A and D are inset by half of sizeLine from the left and right edges, and both sit at y =
        // paddingBottom in the rotated frame.
        int Ax = (int) ((float) 0 + sizeLine / 2);
        int Ay = (int) ((float) paddingBottom);
        int Dx = (int) ((float) width - sizeLine / 2);
        int Dy = (int) ((float) paddingBottom);

        int Bx = (Dx - Ax) / 2 + Ax;
        int By = (Dy - Ay) / 2 + Ay;

        // The angle of the chord from A to B, in degrees, minus 90 gives its normal. Because A and
        // D share a y, C lands at (Bx, By - curveRadius) for any view at least sizeLine wide. For
        // example, width 200, sizeLine 4, paddingBottom 0 and radius 40 give A (2,0), D (198,0), B
        // (100,0) and C (100,-40).
        double rotationRadians = (Math.atan2((float) (By - Ay), (float) (Bx - Ax)) * (180D / Math.PI)) - 90D;
        rotationRadians = Math.toRadians(rotationRadians);
        double Cx = Bx + curveRadius * Math.cos(rotationRadians);
        double Cy = By + curveRadius * Math.sin(rotationRadians);

        linePath.reset();
        linePath.moveTo(Ax, Ay);
        // The first control point equals the start, so only C pulls the curve off the straight
        // chord, toward y = paddingBottom - curveRadius.
        linePath.cubicTo(Ax, Ay,
                (float) Cx, (float) Cy,
                Dx, Dy);
        // Closes the region down the right side, across at height - sizeLine/2 and back to A, so
        // the filled area lies between the curve and that far edge in the rotated frame.
        linePath.lineTo(width - sizeLine / 2, height - sizeLine / 2);
        linePath.lineTo(sizeLine / 2, height - sizeLine / 2);
        linePath.lineTo(Ax, Ay);

        //gradient
        RectF mRect = new RectF(0, 0, getWidth(), getHeight());
        // With angle 0 the gradient runs from (0,0) to (width,0), left to right in the rotated
        // frame, and MIRROR repeats it in reverse beyond that span.
        int degrees = 0;
        // end point of the gradient for the given angle
        float cosRadial = (float) Math.cos(Math.toRadians(degrees));
        double degreesCos = cosRadial * mRect.width();

        float sinRadial = (float) Math.sin(Math.toRadians(degrees));
        double degreesSin = sinRadial * mRect.height();

        linePaint.setShader(new LinearGradient(
                0, 0, (float) degreesCos, (float) degreesSin,
                startColor, endColor, Shader.TileMode.MIRROR));

        linePaint.setMaskFilter((MaskFilter) null);


        canvas.drawPath(linePath, linePaint);
    }

    public void setColorLine(int colorLine) {
        this.colorLine = colorLine;
        linePaint.setColor(colorLine);
        invalidate();
    }

    public void setCurveRadius(int curveRadius) {
        this.curveRadius = curveRadius;
        invalidate();
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
        invalidate();
    }

    /**
     * The int is stored in the float field; on the next draw the new size moves the insets of A, D
     * and the closing corners.
     */
    public void setSizeLine(int sizeLine) {
        this.sizeLine = sizeLine;
        linePaint.setStrokeWidth(sizeLine);
        invalidate();
    }
}
