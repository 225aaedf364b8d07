/*
 * Image button that reports down, up and repeated pressing callbacks while it is held. A down
 * event records the start time and posts a runnable that posts itself again every 10 ms while the
 * press lasts. It calls pressing once on its first tick and then on every tick after 500 ms. Up or
 * cancel clears the flag so the loop stops, and resets the timing state. A listener must be set
 * before the first touch, because each callback is called without a null check.
 */
package com.eltator.collagelayout.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageButton;

public class ButtonLongPress extends androidx.appcompat.widget.AppCompatImageButton {
    ClickListener clickListener;
    boolean isDow = false;
    public long time = 0;
    boolean theFirstPress = true;

    public ButtonLongPress(Context context) {
        super(context);
    }

    public ButtonLongPress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ButtonLongPress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isDow = true;
                time = System.currentTimeMillis();
                run();
                clickListener.down();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDow = false;
                clickListener.up();
                time = 0;
                theFirstPress = true;
                break;
            default:
                break;
        }
        return super.onTouchEvent(motionEvent);
    }

    Runnable onPress = new Runnable() {
        @Override
        public void run() {
            if (isDow) {
                if (theFirstPress) {
                    theFirstPress = false;
                    clickListener.pressing();
                }
                // Measured from the down time: a down at t=0 gives one pressing at about 10 ms,
                // none until 500 ms have passed, then one on each 10 ms tick.
                if (System.currentTimeMillis() - time > 500) {
                    clickListener.pressing();
                }
                postDelayed(this, 10);
            }
        }
    };

    public void run() {
        postDelayed(onPress, 10);
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void down();
        void up();
        void pressing();
    }
}
