/*
 * Tests touch gestures, flipping, locking, deletion and drawing of a StickerView holding a text, a
 * drawable and a frame sticker. setUp lays out a 1200×400 view and places the stickers side by
 * side, the drawable centred at (200, 200), the text at (600, 200) and the frame at (1000, 200),
 * so each tap point picks one sticker. A dynamic proxy records into calls the name of each
 * listener method called. Touches go through dispatchTouchEvent, and render draws into a fresh
 * transparent bitmap for pixel checks.
 */
package com.solvalor.app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.solvalor.app.sticker.drawable.DrawableSticker;
import com.solvalor.app.sticker.frame.FrameSticker;
import com.solvalor.app.sticker.text.TextData;
import com.solvalor.app.sticker.text.TextSticker;
import com.xiaopo.flying.sticker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {
    /**
     * Names of the listener methods called, in call order, filled by the proxy; each test instance
     * starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();
    private StickerView view;
    private TextSticker text;
    private DrawableSticker drawable;
    private FrameSticker frame;

    /**
     * As the editor does: three stickers added to a 1200×400 view, each centred at half the fit
     * (200 high), then the drawable moved to x 100..300 and the frame to x 900..1100.
     */
    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new StickerView(activity);
        view.release(); // its layer bitmaps are static: none of another test's view, of another size
        // The proxy answers every interface method by recording its name and returning null.
        view.setOnStickerOperationListener((StickerView.OnStickerOperationListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{StickerView.OnStickerOperationListener.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                }));
        view.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1200, 400);
        TextData data = TextData.getDefaultTextData(activity);
        data.content = "Hi";
        text = new TextSticker(activity, data);
        // 100×100 bitmaps fitted to 200 high are scaled by 2, so each sticker covers 200×200, from
        // y 100 to 300.
        drawable = new DrawableSticker(new BitmapDrawable(activity.getResources(), bitmap(Color.BLUE)));
        frame = new FrameSticker(bitmap(Color.YELLOW), bitmap(Color.WHITE), null);
        view.addSticker(text);
        view.addSticker(drawable);
        view.addSticker(frame);
        // From the centre x 600, the drawable moves to 200 and the frame to 1000; the text stays
        // at 600.
        drawable.getMatrix().postTranslate(-400, 0);
        frame.getMatrix().postTranslate(400, 0);
    }

    @Test
    public void dragMovesOnlyTheTouchedSticker() {
        assertEquals(3, view.getStickerCount());
        Matrix textBefore = new Matrix(text.getMatrix());
        Matrix frameBefore = new Matrix(frame.getMatrix());

        tap(200, 200);
        // The tap selects the drawable at its centre; the drag then moves it by (37, 73), from
        // centre (200, 200) to (237, 273).
        drag(200, 200, 237, 273);

        RectF bound = drawable.getMappedBound();
        assertEquals(237, bound.centerX(), 0.01);
        assertEquals(273, bound.centerY(), 0.01);
        assertEquals(textBefore, text.getMatrix());
        assertEquals(frameBefore, frame.getMatrix());
        assertTrue(calls.contains("onStickerTouchedDown") && calls.contains("onStickerDragFinished"));
    }

    @Test
    public void twoFingersAndHandlesScaleAndRotate() {
        float width = text.getCurrentWidth();
        tap(600, 200);
        touch(MotionEvent.ACTION_DOWN, 650, 200);
        // The second pointer goes down at index 1, encoded in the action's pointer-index bits; the
        // two fingers start 100 apart around the text's centre (600, 200).
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 650, 200, 550, 200);
        float dx = (float) (100 * Math.cos(Math.toRadians(30))), dy = (float) (100 * Math.sin(Math.toRadians(30)));
        // Each finger now sits 100 from the centre on a line at 30°, so their distance doubles
        // from 100 to 200 and their line turns 30°, which should scale the text by 2 and rotate it
        // by 30°.
        touch(MotionEvent.ACTION_MOVE, 600 + dx, 200 + dy, 600 - dx, 200 - dy);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 600 + dx, 200 + dy, 600 - dx, 200 - dy);
        touch(MotionEvent.ACTION_UP, 600 + dx, 200 + dy);
        assertEquals(2 * width, text.getCurrentWidth(), 0.01);
        assertEquals(30, text.getCurrentAngle(), 0.01);
        assertTrue(calls.contains("onStickerZoomFinished"));

        // The bottom-right handle scales about the top-left corner (100, 100).
        view.clearHandling();
        tap(200, 200);
        view.draw(new Canvas(Bitmap.createBitmap(1200, 400, Bitmap.Config.ARGB_8888)));
        // (300, 300) is the drawable's bottom-right corner.
        touch(MotionEvent.ACTION_DOWN, 300, 300);
        touch(MotionEvent.ACTION_MOVE, 350, 350);
        touch(MotionEvent.ACTION_MOVE, 400, 400);
        touch(MotionEvent.ACTION_UP, 400, 400);
        RectF bound = drawable.getMappedBound();
        assertEquals(100, bound.left, 0.01);
        assertEquals(340, bound.right, 0.01);
        // The 200 square grew to 240 with left and top staying at 100; 240 over the 100-px bitmap
        // is the scale 2.4 used below.
        assertEquals(340, bound.bottom, 0.01);

        // The rotate button sits below the bottom edge: radiusBig 6 gives local (50 - 12/s, 100 + 24/s).
        view.draw(new Canvas(Bitmap.createBitmap(1200, 400, Bitmap.Config.ARGB_8888)));
        float s = 2.4f;
        // At s 2.4 this maps to screen (100 + 45 × 2.4, 100 + 110 × 2.4) = (208, 364): 12 px left
        // of the centre x 220 and 24 px below the bottom 340.
        float[] button = {50 - 12 / s, 100 + 24 / s};
        drawable.getMappedPoints(button, button);
        Matrix turn = new Matrix();
        // Turns the button point 30° about the bound's centre (220, 220), giving where the button
        // ends after a 30° rotation.
        turn.setRotate(30, 220, 220);
        float[] turned = button.clone();
        turn.mapPoints(turned);
        touch(MotionEvent.ACTION_DOWN, button[0], button[1]);
        // The first move stays on the button, so only the second move turns the sticker.
        touch(MotionEvent.ACTION_MOVE, button[0], button[1]);
        touch(MotionEvent.ACTION_MOVE, turned[0], turned[1]);
        touch(MotionEvent.ACTION_UP, turned[0], turned[1]);
        assertEquals(30, drawable.getCurrentAngle(), 0.01);
        // The rotation is about the centre, so the centre x stays 220.
        assertEquals(220, drawable.getMappedBound().centerX(), 0.01);
    }

    @Test
    public void flipMirrorsInPlace() {
        tap(200, 200);
        float[] before = drawable.getMappedBoundPoints();
        view.flipCurrentSticker(StickerView.FLIP_HORIZONTALLY);
        float[] after = drawable.getMappedBoundPoints();
        assertTrue(drawable.isFlippedHorizontally());
        // The mapped points come as x,y pairs; the first two corners trade x values and keep their
        // y, so the sticker mirrors without moving.
        assertEquals(before[2], after[0], 0.01);
        assertEquals(before[0], after[2], 0.01);
        assertEquals(before[1], after[1], 0.01);
        assertTrue(calls.contains("onStickerFlipped"));
    }

    @Test
    public void lockStopsDragAndDelete() {
        Matrix before = new Matrix(drawable.getMatrix());
        // Locked, the same tap and drag as in the drag test leave the matrix untouched, and remove
        // refuses the sticker by returning false.
        view.setLocked(drawable, true);
        tap(200, 200);
        drag(200, 200, 237, 273);
        assertEquals(before, drawable.getMatrix());
        assertFalse(view.remove(drawable));
    }

    @Test
    public void deleteRemovesAndTellsListener() {
        // remove returns true when the sticker was removed.
        assertTrue(view.remove(drawable));
        assertEquals(2, view.getStickerCount());
        assertFalse(view.getStickers().contains(drawable));
        assertTrue(calls.contains("onStickerDeleted"));
    }

    @Test
    public void shadowAndBackgroundDrawWiderThanBareText() {
        Bitmap bare = render();
        // The bare text draws black pixels; their outermost columns bound it.
        int left = edge(bare, Color.BLACK, true), right = edge(bare, Color.BLACK, false);
        assertTrue(left > 0 && right > left);

        text.textData.colorShadow = Color.RED;
        // Blur 0 keeps the shadow's pixels exactly red, so edge can match them.
        text.textData.blurShadow = 0;
        text.textData.setColorBackground(Color.GREEN);
        text.textData.paddingBackgroundX = 20;
        text.measureText();
        Bitmap dressed = render();
        assertTrue(edge(dressed, Color.GREEN, true) < left);
        // The green background reaches left of the bare text's left edge through its 20 padding,
        // and the red shadow reaches right of its right edge.
        assertTrue(edge(dressed, Color.RED, false) > right);
    }

    /** At half opacity, as the Opacity bar sets it, a tinted drawable, a frame and a bordered frame draw at half alpha, every time. */
    @Test
    public void halfOpacityDrawsAtHalfAlpha() {
        // As the editor's layout has it: the layers compose at borderAlpha 255, so the stickers' own alpha shows.
        view = new StickerView(view.getContext(), Robolectric.buildAttributeSet().addAttribute(R.attr.borderAlpha, "255").build());
        view.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1200, 400);
        DrawableSticker tinted = new DrawableSticker(new BitmapDrawable(view.getResources(), bitmap(Color.BLUE)));
        FrameSticker plain = new FrameSticker(bitmap(Color.YELLOW), bitmap(Color.WHITE), null);
        FrameSticker bordered = new FrameSticker(bitmap(Color.YELLOW), bitmap(Color.WHITE), bitmap(Color.TRANSPARENT));
        for (Sticker sticker : new Sticker[]{tinted, plain, bordered}) {
            view.addSticker(sticker);
            // Alpha 128 is half of 255.
            sticker.setAlpha(128);
        }
        // Tinted at x 200, plain frame at 1000, bordered frame left at the centre 600, matching
        // the pixels sampled below.
        tinted.getMatrix().postTranslate(-400, 0);
        plain.getMatrix().postTranslate(400, 0);
        tinted.getDrawableData().colorFill = Color.GREEN;
        // Two renders of the same state; each sample allows ±10 around 128 for rounding in
        // blending.
        for (int i = 0; i < 2; i++) {
            Bitmap b = render();
            assertEquals("tinted drawable, draw " + i, 128, Color.alpha(b.getPixel(200, 200)), 10);
            assertEquals("frame, draw " + i, 128, Color.alpha(b.getPixel(1000, 200)), 10);
            assertEquals("bordered frame, draw " + i, 128, Color.alpha(b.getPixel(600, 200)), 10);
        }
    }

    private Bitmap render() {
        // Refreshes, then draws into a bitmap that starts fully transparent, so a pixel's alpha is
        // exactly what the stickers drew.
        view.refresh();
        Bitmap b = Bitmap.createBitmap(1200, 400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    /**
     * The leftmost (or rightmost) column holding a pixel of this colour, whatever its alpha.
     */
    private static int edge(Bitmap b, int color, boolean fromLeft) {
        for (int i = 0; i < b.getWidth(); i++) {
            int x = fromLeft ? i : b.getWidth() - 1 - i;
            for (int y = 0; y < b.getHeight(); y++) {
                int p = b.getPixel(x, y);
                // Compares RGB only, so any non-zero alpha matches; returns -1 when the colour
                // never appears.
                if (Color.alpha(p) > 0 && (p & 0xFFFFFF) == (color & 0xFFFFFF)) return x;
            }
        }
        return -1;
    }

    private static Bitmap bitmap(int color) {
        Bitmap b = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /**
     * Waits out the double-tap window first, so the tap selects.
     */
    private void tap(float x, float y) {
        // Advances the main looper clock by one second without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void drag(float x, float y, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    private void touch(int action, float... xy) {
        // Coordinates come as x,y pairs, one pair per pointer; pointer i gets id i.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // For pointer-down and pointer-up actions, the index bits in action tell which of the n
        // pointers changed.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
