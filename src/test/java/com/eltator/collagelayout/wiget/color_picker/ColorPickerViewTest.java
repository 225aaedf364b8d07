/*
 * Opens the gradient picker dialog and sets both gradient ends by touching its ColorPickerView:
 * the start from the hue spectrum, the end from a supplied image after switching to image mode.
 * Done hands the chosen GradientModel to the listener, which stores it for the colour checks.
 */
package com.eltator.collagelayout.wiget.color_picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.Touch;
import com.eltator.collagelayout.screen.edit_collage.gradient.GradientModel;
import com.eltator.collagelayout.wiget.dialog.DialogGradientPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorPickerViewTest {

    @Test
    public void gradientEndsTakeTheColourUnderTheTouch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array, so the anonymous listener can store the result.
        GradientModel[] selected = {null};
        DialogGradientPicker picker = new DialogGradientPicker(activity, new DialogGradientPicker.OnGradientPickerListener() {
            @Override
            public void onSelected(GradientModel gradientModel) {
                selected[0] = gradientModel;
            }

            @Override
            public void onCancel() {
            }
        }, false);
        picker.show();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ColorPickerView view = dialog.findViewById(R.id.picker);
        // Gives the picker a known 360×200 size, so the spectrum touch below lands on a computed
        // hue.
        view.layout(0, 0, 360, 200);

        // Spectrum: a third of the way along is hue 120, the middle row the pure hue.
        touch(view, 120, 100);
        // Image mode: the left half of a red|blue image fitted into the view, centred (the taps have laid the
        // dialog out at its own size).
        picker.setImagePicker(Bitmap.createBitmap(new int[]{Color.RED, Color.BLUE}, 2, 1, Bitmap.Config.ARGB_8888));
        // Selects the end colour, so the next touch sets the gradient's end rather than its start.
        Touch.tap(dialog.findViewById(R.id.llEndColor));
        Touch.tap(dialog.findViewById(R.id.btnImagePicker));
        // At 40% across and mid-height, left of the centred image's middle, so the touch falls on
        // its red half whatever the fitted width.
        touch(view, view.getWidth() * 0.4f, view.getHeight() / 2f);
        Touch.tap(dialog.findViewById(R.id.btnDone));

        int start = selected[0].startColor;
        // A tolerance of 8 per channel allows rounding in the hue-to-RGB conversion; the message
        // shows the colour in hex on failure.
        assertTrue(Integer.toHexString(start), Color.red(start) < 8 && Color.green(start) > 247 && Color.blue(start) < 8);
        assertEquals(Color.RED, selected[0].endColor);
    }

    private static void touch(ColorPickerView view, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }
}
