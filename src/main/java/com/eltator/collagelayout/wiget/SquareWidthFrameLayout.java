/*
 * FrameLayout whose onMeasure passes the width measure spec in place of the height spec, so both
 * dimensions are measured against the width constraint and the height setting from its layout is
 * ignored.
 */
package com.eltator.collagelayout.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareWidthFrameLayout extends FrameLayout {
    public SquareWidthFrameLayout(Context context) {
        super(context);
    }

    public SquareWidthFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareWidthFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // square: the width spec is used for both dimensions
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
