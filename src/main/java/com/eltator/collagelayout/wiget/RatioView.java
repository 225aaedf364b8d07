/*
 * Draws one filled rectangle in the current ratio, placed with the matrix that
 * MatrixUtils.getFitCenter returns for the view size. It draws only when width and height are both
 * non-zero, and each setter stores its value and redraws.
 */
package com.eltator.collagelayout.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.eltator.collagelayout.util.MatrixUtils;

public class   RatioView extends View {
    float ratio= 1;
    int colorRect = Color.parseColor("#9A9A9A");
    Rect rectRatio;
    Paint rectPain = new Paint(Paint.ANTI_ALIAS_FLAG);
    public RatioView(Context context) {
        super(context);
    }


    public RatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void drawRectRatio(Canvas canvas) {
        // The height is 100 times ratio over a fixed width of 100, so ratio means height over
        // width; ratio 1.5 gives a 100×150 rect, and the int cast truncates. setMatrix replaces
        // the canvas matrix before drawing.
        rectRatio = new Rect(0, 0, 100, (int) (100 * ratio));
        canvas.setMatrix(MatrixUtils.getFitCenter(rectRatio, getWidth(), getHeight()));
        rectPain.setColor(colorRect);
        canvas.drawRect(rectRatio, rectPain);
    }


    @Override
    protected void onDraw(Canvas gifMovieView) {
        super.onDraw(gifMovieView);
        if (getWidth() != 0 && getHeight() != 0) {

            drawRectRatio(gifMovieView);
        }
    }

    public void setColorRect(int colorRect) {
        this.colorRect = colorRect;
        invalidate();
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        invalidate();
    }
}
