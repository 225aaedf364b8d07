/*
 * Fills the whole view with a linear gradient whose direction comes from angle and whose colors
 * come from setColor. The paint and shader are built again on every draw from the current size,
 * and only once width and height are both non-zero, so p is never used before it exists.
 */
package com.eltator.collagelayout.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.eltator.collagelayout.R;

public class GradientView extends View {
    private Paint p;
    private int startColor = 0xFFFFFFFF, endColor = 0xFF000000;
    private int angle = 0;
    private int extra = 0;

    public GradientView(Context context) {
        super(context);
    }

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initPaint() {
        extra = getResources().getDimensionPixelSize(R.dimen._1sdp);
        p = new Paint();
        // The end point scales the angle's cosine and sine by width and height, and every
        // coordinate is pushed out by extra. For example, angle 90 on a 300×200 view with extra 2
        // runs from (-2,-2) to about (2,202).
        double cosRadial = Math.cos(Math.toRadians(angle));

        double degreesCos = cosRadial * getWidth();

        double sinRadial = Math.sin(Math.toRadians(angle));

        double degreesSin = sinRadial * getHeight();

        p.setShader(new LinearGradient(
                0 - extra, 0 - extra, (float) degreesCos + extra, (float) degreesSin + extra,
                startColor, endColor, Shader.TileMode.MIRROR));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() != 0 && getHeight() != 0) {
            initPaint();
            canvas.drawPaint(p);
        }
    }

    public void setAngle(int angle) {
        this.angle = angle;
        invalidate();
    }

    public void setColor(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }
}
