/*
 * Drives the collage editor under Robolectric through photo editing: adding gallery photos,
 * replacing, flipping, tinting, fading and cropping both photo stickers and grid cells, reordering
 * layers, and the info popup's grid lines, pinch zoom and pan. Photos come from the test
 * MediaStore filled by gallery(). tap(Activity, int) finds its target by colour in a drawing of
 * gestureView, and idle() waits out the editor's Loading. In these tests open(3, …) puts photos on
 * the sticker layer and open(1, …) puts them into grid cells. Crops pass through the static
 * CropActivity.TempBitmap, which the tests set before delivering RESULT_OK.
 */
package com.eltator.collagelayout.screen.edit_collage;

import static com.eltator.collagelayout.screen.edit_collage.EditCollageActivityTest.count;
import static com.eltator.collagelayout.screen.edit_collage.EditCollageActivityTest.draw;
import static com.eltator.collagelayout.screen.edit_collage.EditCollageActivityTest.open;
import static com.eltator.collagelayout.screen.edit_collage.EditCollageActivityTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.Touch;
import com.eltator.collagelayout.screen.crop.CropActivity;
import com.eltator.collagelayout.screen.edit_collage.layer.LayerAdapter;
import com.eltator.collagelayout.screen.picker_image.PickerImageActivityTest;
import com.eltator.collagelayout.wiget.dialog.Loading;
import com.solvalor.app.sticker.Sticker;
import com.solvalor.app.sticker.StickerView;
import com.solvalor.puzzle.PuzzlePiece;
import com.solvalor.puzzle.PuzzleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class EditCollagePhotoTest {

    /** Runs the main looper for a second, and on while the editor shows Loading (as it loads a picked photo). */
    private static void idle() throws InterruptedException {
        // Because && binds tighter than ||, the loop runs at least 10 rounds (1 s of looper time),
        // then keeps going while Loading shows, up to 300 rounds. The 10 ms sleeps give background
        // work real time to finish.
        for (int i = 0; i < 10 || Loading.isShowing() && i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Puts a photo in the device's MediaStore, where the editor's gallery reads it. */
    private static void gallery(String path) {
        // Registered on each call. Every test calls gallery at most once, so the one inserted row
        // is the gallery's only photo.
        Robolectric.setupContentProvider(PickerImageActivityTest.MediaProvider.class, MediaStore.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        values.put(MediaStore.Images.Media.DATE_ADDED, 1);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, 1);
        values.put(MediaStore.Images.Media.BUCKET_ID, "1");
        values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "Camera");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Taps the first photo of the editor's gallery. */
    private static void pickFromGallery(EditCollageActivity activity) throws InterruptedException {
        idle();
        RecyclerView photos = activity.findViewById(R.id.rePhotos);
        // Row 0 is that single inserted photo. The idle() before it lets the gallery query and lay
        // out its rows, since the holder is null until then.
        Touch.tap(photos.findViewHolderForAdapterPosition(0).itemView);
        idle();
    }

    /**
     * Sends one single-pointer event whose down time and event time are the same; gestures are
     * built from several calls.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Taps the canvas (gestureView, over puzzleView and stickerLayout) in the middle of what shows the colour. */
    private static void tap(Activity activity, int color) throws InterruptedException {
        View canvas = activity.findViewById(R.id.gestureView);
        Bitmap shown = draw(canvas);
        float x = 0, y = 0;
        int n = 0;
        // Every second pixel in each direction is sampled (a quarter of the pixels), and the
        // coordinates of the matches are averaged. For example, a colour filling columns 100 to
        // 199 gives sampled x values 100, 102 … 198 and a mean of 149. The colour must show: with
        // no match, n is 0 and both coordinates are NaN.
        for (int i = 0; i < shown.getWidth(); i += 2)
            for (int j = 0; j < shown.getHeight(); j += 2)
                if (shown.getPixel(i, j) == color) {
                    x += i;
                    y += j;
                    n++;
                }
        touch(canvas, MotionEvent.ACTION_DOWN, x / n, y / n);
        touch(canvas, MotionEvent.ACTION_UP, x / n, y / n);
        idle();
    }

    /**
     * Calls the SeekBar's listener directly with fromUser true, as a drag would report it, without
     * moving the bar's own progress.
     */
    private static void slide(EditCollageActivity activity, int id, int progress) {
        SeekBar seekBar = activity.findViewById(id);
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, progress, true);
    }

    @Test
    public void addPhotoFromGalleryAddsALayer() throws Exception {
        gallery(photo("g.png", Color.GREEN));
        EditCollageActivity activity = open(3, photo("a.png", Color.RED));
        StickerView stickers = activity.findViewById(R.id.stickerLayout);
        Touch.tap(activity.findViewById(R.id.llAddPhoto));
        pickFromGallery(activity);
        // The red photo is the first sticker, and the picked green photo becomes a second one.
        assertEquals(2, stickers.getStickerCount());
        assertTrue(count(draw(stickers), Color.GREEN) > 0);
    }

    /** A gallery photo whose file is gone, picked to add, hides the editor's Loading again and adds nothing. */
    @Test
    public void addPhotoWhoseFileIsMissingHidesTheLoading() throws Exception {
        // The path points into the files folder where nothing was written, so loading the picked
        // photo fails.
        gallery(new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone.png").getAbsolutePath());
        EditCollageActivity activity = open(3, photo("a.png", Color.RED));
        StickerView stickers = activity.findViewById(R.id.stickerLayout);
        Touch.tap(activity.findViewById(R.id.llAddPhoto));
        pickFromGallery(activity);
        assertFalse("Loading is still shown", Loading.isShowing());
        assertEquals(1, stickers.getStickerCount());
    }

    @Test
    public void editPhotoStickerReplaceFlipTintOpacity() throws Exception {
        gallery(photo("g.png", Color.GREEN));
        EditCollageActivity activity = open(3, photo("a.png", Color.RED));
        StickerView stickers = activity.findViewById(R.id.stickerLayout);
        // Tapping the red photo selects its sticker and shows its options, including Replace.
        tap(activity, Color.RED);
        Touch.tap(activity.findViewById(R.id.llReplaceSticker));
        pickFromGallery(activity);
        // Replacing keeps one sticker at index 0, now drawn green with no red left.
        Sticker sticker = stickers.getStickers().get(0);
        assertEquals(1, stickers.getStickerCount());
        assertEquals(0, count(draw(stickers), Color.RED));
        assertTrue(count(draw(stickers), Color.GREEN) > 0);

        // Flipping horizontally then vertically turns the sticker half a turn about its centre.
        // Its first point (indices 0 and 1) therefore ends where its fourth point (indices 6 and
        // 7) was, within half a pixel.
        float[] before = stickers.getStickerPoints(sticker);
        Touch.tap(activity.findViewById(R.id.llHorizontalSticker));
        Touch.tap(activity.findViewById(R.id.llVerticalSticker));
        float[] after = stickers.getStickerPoints(sticker);
        assertEquals(before[6], after[0], 0.5f);
        assertEquals(before[7], after[1], 0.5f);

        // the tint and the opacity go to the replacement
        Touch.tap(activity.findViewById(R.id.layout_color_stk));
        RecyclerView colors = activity.findViewById(R.id.reColorSticker);
        // Colour row 3 is scrolled into view and laid out before its holder is tapped. The
        // assertions expect it to be #212832, replacing every green pixel.
        colors.scrollToPosition(3);
        idle();
        Touch.tap(colors.findViewHolderForAdapterPosition(3).itemView);
        idle();
        int tint = Color.parseColor("#212832");
        assertEquals(0, count(draw(stickers), Color.GREEN));
        assertTrue(count(draw(stickers), tint) > 0);

        // At opacity 50 the tinted pixels blend with what lies under them, so no pixel keeps the
        // exact tint.
        slide(activity, R.id.sbOpacitySticker, 50);
        idle();
        assertEquals(0, count(draw(stickers), tint));
    }

    @Test
    public void editGridCellReplaceFlipOpacityCrop() throws Exception {
        gallery(photo("g.png", Color.GREEN));
        EditCollageActivity activity = open(1, photo("a.png", Color.RED), photo("b.png", Color.BLUE));
        PuzzleView puzzle = activity.findViewById(R.id.puzzleView);
        tap(activity, Color.RED);
        // A grid cell's options have no tint control.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_color_stk).getVisibility());
        Touch.tap(activity.findViewById(R.id.llReplaceSticker));
        pickFromGallery(activity);
        assertEquals(0, count(draw(puzzle), Color.RED));
        // The green count is kept to show that the flips below change no pixel count.
        int green = count(draw(puzzle), Color.GREEN);
        assertTrue(green > 0);
        assertTrue(count(draw(puzzle), Color.BLUE) > 0);

        // The cell now holding the green photo is found by the top-left pixel of its bitmap.
        PuzzlePiece cell = null;
        for (PuzzlePiece piece : puzzle.getPuzzlePieces())
            if (puzzle.getDrawableBitmap(piece).getPixel(0, 0) == Color.GREEN) cell = piece;
        float[] values = new float[9];
        cell.getMatrix().getValues(values);
        float scaleX = values[Matrix.MSCALE_X], scaleY = values[Matrix.MSCALE_Y];
        Touch.tap(activity.findViewById(R.id.llHorizontalSticker));
        Touch.tap(activity.findViewById(R.id.llVerticalSticker));
        cell.getMatrix().getValues(values);
        // Each flip negates one scale factor of the cell's matrix, to within 0.001.
        assertEquals(-scaleX, values[Matrix.MSCALE_X], 0.001f);
        assertEquals(-scaleY, values[Matrix.MSCALE_Y], 0.001f);
        assertEquals(green, count(draw(puzzle), Color.GREEN));

        Touch.tap(activity.findViewById(R.id.llCropSticker));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(104, crop.requestCode);
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The editor passes the cell's bitmap itself to CropActivity through the static
        // TempBitmap, with request code 104.
        assertSame(puzzle.getDrawableBitmap(cell), CropActivity.TempBitmap);
        // The crop result is left in TempBitmap before RESULT_OK is delivered; the cell must then
        // show yellow and no green.
        CropActivity.TempBitmap = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
        CropActivity.TempBitmap.eraseColor(Color.YELLOW);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, crop.intent);
        idle();
        assertEquals(0, count(draw(puzzle), Color.GREEN));
        assertTrue(count(draw(puzzle), Color.YELLOW) > 0);

        slide(activity, R.id.sbOpacitySticker, 50);
        idle();
        // Opacity changes only the selected cell, so blue from the other cell still shows.
        assertEquals(0, count(draw(puzzle), Color.YELLOW));
        assertTrue(count(draw(puzzle), Color.BLUE) > 0);
    }

    @Test
    public void cropPhotoStickerReplacesItWithTheCroppedBitmap() throws Exception {
        EditCollageActivity activity = open(3, photo("a.png", Color.RED));
        StickerView stickers = activity.findViewById(R.id.stickerLayout);
        tap(activity, Color.RED);
        Sticker sticker = stickers.getStickers().get(0);
        Touch.tap(activity.findViewById(R.id.llCropSticker));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(104, crop.requestCode);
        // A photo sticker is cropped in mode 2, and its thumb bitmap itself is handed over.
        assertEquals(2, crop.intent.getIntExtra("modeCrop", 0));
        assertSame(sticker.getThumb(), CropActivity.TempBitmap);

        // CropActivity leaves the cropped photo in TempBitmap and answers RESULT_OK
        Bitmap cropped = Bitmap.createBitmap(60, 45, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.YELLOW);
        CropActivity.TempBitmap = cropped;
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, crop.intent);
        idle();
        assertEquals(1, stickers.getStickerCount());
        // The sticker takes the returned bitmap object itself, not a copy, and is replaced in
        // place.
        assertSame(cropped, stickers.getStickers().get(0).getThumb());
        assertEquals(0, count(draw(stickers), Color.RED));
        assertTrue(count(draw(stickers), Color.YELLOW) > 0);

        // cancelled: nothing changes
        Touch.tap(activity.findViewById(R.id.llCropSticker));
        crop = shadowOf(activity).getNextStartedActivityForResult();
        // The next crop hands over the current thumb, which is the cropped bitmap; RESULT_CANCELED
        // leaves it on the sticker.
        assertSame(cropped, CropActivity.TempBitmap);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_CANCELED, crop.intent);
        idle();
        assertSame(cropped, stickers.getStickers().get(0).getThumb());
    }

    @Test
    public void layerPopupReordersTheStickers() throws Exception {
        EditCollageActivity activity = open(3, photo("a.png", Color.RED), photo("b.png", Color.BLUE));
        StickerView stickers = activity.findViewById(R.id.stickerLayout);
        Sticker first = stickers.getStickers().get(0), second = stickers.getStickers().get(1);
        // imvLayer opens the popup's layer list, with one row per sticker.
        Touch.tap(activity.findViewById(R.id.imvLayer));
        idle();
        View popup = activity.findViewById(R.id.llPopup);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llLayer).getVisibility());
        RecyclerView layers = activity.findViewById(R.id.reLayer);
        assertEquals(2, layers.getAdapter().getItemCount());

        // holding the eye of a row shows its sticker alone, letting go brings the popup back
        View eye = layers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imvLook);
        touch(eye, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(View.INVISIBLE, popup.getVisibility());
        touch(eye, MotionEvent.ACTION_UP, 1, 1);
        assertEquals(View.VISIBLE, popup.getVisibility());

        // what the touch helper does when row 0 is dragged onto row 1
        ((LayerAdapter) layers.getAdapter()).onRowMoved(0, 1);
        // The new order reaches the StickerView by the time a touch on the popup closes it, so the
        // two stickers have swapped.
        touch(popup, MotionEvent.ACTION_DOWN, 1, 1);
        idle();
        assertEquals(View.INVISIBLE, popup.getVisibility());
        assertSame(second, stickers.getStickers().get(0));
        assertSame(first, stickers.getStickers().get(1));
    }

    /** A row dragged over two rows moves there, the rows between moving up; a touch on an eye that is cancelled brings the popup back. */
    @Test
    public void layerPopupMovesARowOverTwoRows() throws Exception {
        EditCollageActivity activity = open(3, photo("a.png", Color.RED), photo("b.png", Color.BLUE), photo("c.png", Color.GREEN));
        StickerView stickers = activity.findViewById(R.id.stickerLayout);
        Sticker a = stickers.getStickers().get(0), b = stickers.getStickers().get(1), c = stickers.getStickers().get(2);
        Touch.tap(activity.findViewById(R.id.imvLayer));
        idle();
        View popup = activity.findViewById(R.id.llPopup);
        RecyclerView layers = activity.findViewById(R.id.reLayer);
        View eye = layers.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imvLook);
        touch(eye, MotionEvent.ACTION_DOWN, 1, 1);
        touch(eye, MotionEvent.ACTION_CANCEL, 1, 1);
        assertEquals(View.VISIBLE, popup.getVisibility());

        ((LayerAdapter) layers.getAdapter()).onRowMoved(0, 2); // a fast drag of row 0 onto row 2
        touch(popup, MotionEvent.ACTION_DOWN, 1, 1);
        idle();
        assertEquals(View.INVISIBLE, popup.getVisibility());
        // Moving row 0 to row 2 gives b, c, a: the moved sticker ends last and each of the others
        // moves up one.
        assertEquals(Arrays.asList(b, c, a), stickers.getStickers());
    }

    @Test
    public void infoPopupGridAndZoom() throws Exception {
        // as on a device, the editor's context has a display, which gestureView reads when it pans
        System.setProperty("robolectric.createActivityContexts", "true");
        EditCollageActivity activity;
        try {
            activity = open(3, photo("a.png", Color.RED));
        } finally {
            // Cleared in finally so that only this activity is created with the property set, even
            // if open throws.
            System.clearProperty("robolectric.createActivityContexts");
        }
        StickerView stickers = activity.findViewById(R.id.stickerLayout);
        Touch.tap(activity.findViewById(R.id.imvInfo));
        View popup = activity.findViewById(R.id.llPopup);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llInfo).getVisibility());
        // The info popup shows the background's size in pixels, matching StickerView's getters.
        assertEquals(stickers.getWidthBackground() + " px", ((TextView) activity.findViewById(R.id.tvWidthBackground)).getText().toString());
        assertEquals(stickers.getHeightBackground() + " px", ((TextView) activity.findViewById(R.id.tvHeightBackground)).getText().toString());

        Touch.tap(activity.findViewById(R.id.cbGridLine));
        // The slider value 23 and the typed 4 are expected to give getCountGridX 3 and
        // getCountGridY 4, as checked below.
        slide(activity, R.id.sbGridVer, 23);
        ((EditText) activity.findViewById(R.id.edGridH)).setText("4");
        // A touch on the popup closes it and applies the grid settings.
        touch(popup, MotionEvent.ACTION_DOWN, 1, 1);
        idle();
        assertEquals(View.INVISIBLE, popup.getVisibility());
        // The background's rectangle, mapped into view coordinates, bounds where the grid is
        // drawn.
        RectF bounds = new RectF(0, 0, stickers.getWidthBackground(), stickers.getHeightBackground());
        stickers.getBackgroundMatrix().mapRect(bounds);
        Bitmap shown = draw(stickers);
        // The scan across runs 4 px below the top edge and 3 px in from each side so the border is
        // skipped, and it crosses the 3 vertical lines. The scan down crosses the 4 horizontal
        // ones.
        assertEquals(3, lines(shown, (int) bounds.left + 3, (int) bounds.top + 4, 1, 0, (int) bounds.width() - 6));
        assertEquals(4, lines(shown, (int) bounds.left + 4, (int) bounds.top + 3, 0, 1, (int) bounds.height() - 6));
        // opening the popup again and closing it keeps the grid
        Touch.tap(activity.findViewById(R.id.imvInfo));
        touch(popup, MotionEvent.ACTION_DOWN, 1, 1);
        assertEquals(3, stickers.getCountGridX());
        assertEquals(4, stickers.getCountGridY());

        // two fingers spread on the canvas above the photo, then let go
        View canvas = activity.findViewById(R.id.gestureView);
        // cy lies halfway between the view's top and the background's top, so both fingers touch
        // the canvas above the photo.
        float cx = canvas.getWidth() / 2f, cy = bounds.top / 2;
        // The first finger goes down alone, then the second joins as pointer 1. Eight moves spread
        // them from 200 to 340 px apart, the second finger lifts, and the first finger ends where
        // it last was.
        pinch(canvas, MotionEvent.ACTION_DOWN, cx, cy, 90);
        pinch(canvas, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, 90);
        for (int d = 100; d <= 170; d += 10) pinch(canvas, MotionEvent.ACTION_MOVE, cx, cy, d);
        pinch(canvas, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx, cy, 170);
        touch(canvas, MotionEvent.ACTION_UP, cx - 170, cy);
        idle();
        float[] values = new float[9];
        stickers.getLayoutParentMatrix().getValues(values);
        // A spread from 180 to 340 px is nearly 1.9 times, but the assertion asks only for more
        // than 1.3.
        assertTrue(values[Matrix.MSCALE_X] > 1.3f);
        // Both layers must hold equal layout matrices, so the photo grid and the stickers zoom
        // together.
        assertEquals(stickers.getLayoutParentMatrix(), ((PuzzleView) activity.findViewById(R.id.puzzleView)).getLayoutParentMatrix());

        // one finger drags the zoomed canvas to the right
        float x = values[Matrix.MTRANS_X];
        // A one-finger drag of 50 px to the right, in steps of 10, must raise the horizontal
        // translation by more than 20.
        touch(canvas, MotionEvent.ACTION_DOWN, cx, cy);
        for (int d = 10; d <= 50; d += 10) touch(canvas, MotionEvent.ACTION_MOVE, cx + d, cy);
        touch(canvas, MotionEvent.ACTION_UP, cx + 50, cy);
        idle();
        stickers.getLayoutParentMatrix().getValues(values);
        assertTrue(values[Matrix.MTRANS_X] > x + 20);
        assertEquals(stickers.getLayoutParentMatrix(), ((PuzzleView) activity.findViewById(R.id.puzzleView)).getLayoutParentMatrix());
    }

    /** Counts the dark lines crossed along n pixels from (x, y) in steps (dx, dy). */
    private static int lines(Bitmap bitmap, int x, int y, int dx, int dy, int n) {
        int lines = 0;
        boolean dark = false;
        for (int i = 0; i < n; i++, x += dx, y += dy) {
            // A pixel counts as dark when its red channel is below 200, and each change from light
            // to dark counts one line; a scan that starts on a dark pixel counts that too. For
            // example, red values 255, 90, 90, 255, 80 give 2.
            boolean now = Color.red(bitmap.getPixel(x, y)) < 200;
            if (now && !dark) lines++;
            dark = now;
        }
        return lines;
    }

    /** Two fingers on a horizontal line through (cx, cy), distance from it on each side. */
    private static void pinch(View view, int action, float cx, float cy, float distance) {
        // Builds one two-finger event. For ACTION_DOWN the pointer count is 1, so only the left
        // finger at cx − distance is sent. The obtain arguments after coords are metaState,
        // buttonState, x and y precision, device id, edge flags, source and flags.
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i].x = i == 0 ? cx - distance : cx + distance;
            coords[i].y = cy;
        }
        int pointers = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
