/*
 * FrameLayout whose onMeasure passes the height measure spec in place of the width spec, so both
 * dimensions are measured against the height constraint and the width setting from its layout is
 * ignored.
 */
package com.eltator.collagelayout.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareViewHeight extends FrameLayout {
    public SquareViewHeight(Context context) {
        super(context);
    }

    public SquareViewHeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SquareViewHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // square: the height spec is used for both dimensions
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
