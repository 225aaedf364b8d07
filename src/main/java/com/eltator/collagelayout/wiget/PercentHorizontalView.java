/*
 * Horizontal progress bar: a white rounded rectangle covering the view, with a rectangle in a
 * second, fixed color on top whose width follows percent. onDraw works out both rectangles from
 * the current size on every pass, and only when the size is non-zero, so setPercent just stores
 * the value and redraws.
 */
package com.eltator.collagelayout.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class PercentHorizontalView extends View {
    private RectF rectFBg = new RectF();
    private RectF rectPercent = new RectF();
    private int percent = 0;
    private float widthOfPercent = 0.0F;
    private float maxWidth = 0.0F;
    private Paint paintBackground, paintPercent;
    float round = 0.0F;

    public PercentHorizontalView(Context context) {
        super(context);
        init();
    }

    public PercentHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Converts 0 dp to pixels, which is 0 on any density, so the corners stay square unless
        // round is changed.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
        round = px;
        paintBackground = new Paint();
        paintBackground.setAntiAlias(true);
        paintBackground.setColor(Color.WHITE);
        paintPercent = new Paint();
        paintPercent.setAntiAlias(true);
        paintPercent.setColor(Color.parseColor("#4ba98e"));
    }

    /**
     * Maps an input of 0 to 100 linearly onto desMin to desMax without clamping, so an input above
     * 100 goes past desMax. For example, input 50 onto 0 to 198 gives 198 * 50 / 100 = 99.
     */
    public static float range(int input, float desMin, float desMax) {
        float r = (desMax - desMin);
        return    r * input / 100 + desMin;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() != 0 && getHeight() != 0) {
            // The filled part reaches 99% of the width at 100 percent, so width 200 gives 198 px
            // and a sliver of background still shows.
            widthOfPercent = PercentHorizontalView.range(percent, 0.0F, getWidth() * 0.99F);
            this.rectFBg.set(0.0F, 0.0F, getWidth(), getHeight());
            this.rectPercent.set(0.0F, 0.0F, widthOfPercent, getHeight());
            canvas.drawRoundRect(this.rectFBg, round, round, this.paintBackground);
            canvas.drawRoundRect(this.rectPercent, round, round, this.paintPercent);
        }
    }


    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

}
