/*
 * One flag, on by default, gates both touch paths of the ScrollView.
 */
package com.eltator.collagelayout.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView that ignores touches while scrolling is disabled, so a child can take a drag.
 */
public class LockableScrollView extends ScrollView {
    private boolean scrollingEnabled = true;

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture with the child, so a drag inside it is not taken over
        // as a scroll while locked.
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The && short-circuits, so while locked the super call never runs and the view neither
        // scrolls nor consumes the touch.
        return scrollingEnabled && super.onTouchEvent(ev);
    }
}
