/*
 * Drags a StartPointSeekBar across a 1000-px-wide bar and records each listener callback in order.
 * At mdpi one dp is one pixel, so the track between the thumb radii runs from x 8 to 992, 984
 * long; the recorded values show it maps that span to -50..50 with 0 in the middle, clamping
 * touches outside it.
 */
package com.eltator.collagelayout.wiget;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mdpi")
public class StartPointSeekBarTest {

    @Test
    public void dragReportsValuesAroundTheMiddleStartPoint() {
        StartPointSeekBar seekBar = new StartPointSeekBar(RuntimeEnvironment.getApplication(), null);
        // Laying out gives the bar its size without a parent; the value mapping depends on this
        // width.
        seekBar.layout(0, 0, 1000, 40);
        List<Object> reported = new ArrayList<>();
        seekBar.setOnSeekBarChangeListener(new StartPointSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onOnSeekBarValueChange(StartPointSeekBar bar, long value) {
                // Values arrive as long and are stored as Integer so the list equals the Integer
                // literals expected, since a Long never equals an Integer.
                reported.add((int) value);
            }

            @Override
            public void onStartTrackingTouch(StartPointSeekBar bar) {
                reported.add("start");
            }

            @Override
            public void onStopTrackingTouch(StartPointSeekBar bar) {
                reported.add("stop");
            }
        });
        // Left end, middle, three quarters along the track between the thumb radii, past the right end.
        touch(seekBar, MotionEvent.ACTION_DOWN, 0);
        touch(seekBar, MotionEvent.ACTION_MOVE, 500);
        // 8 + 984 × 3/4 = 746, three quarters along the track, reported as -50 + 100 × 0.75 = 25.
        touch(seekBar, MotionEvent.ACTION_MOVE, 8 + 984 * 3 / 4f);
        touch(seekBar, MotionEvent.ACTION_MOVE, 1200);
        touch(seekBar, MotionEvent.ACTION_UP, 1200);
        // x 0 lies left of the track and reports -50, x 1200 past its end reports 50, and
        // ACTION_UP at the same x adds no value, only "stop".
        assertEquals(Arrays.asList("start", -50, 0, 25, 50, "stop"), reported);
        assertEquals(50, seekBar.getProgress());
    }

    private static void touch(StartPointSeekBar seekBar, int action, float x) {
        // y 20 is the vertical middle of the 40-px-high bar.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 20, 0));
    }
}
