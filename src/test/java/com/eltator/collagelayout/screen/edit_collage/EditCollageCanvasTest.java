/*
 * Drives the editor's Layout panel with finger taps and checks the results by rendering the canvas
 * and reading pixels. The touch, tap and seek helpers each end in settle, which runs about 2 s of
 * looper time so that panel slides and redraws finish before a pixel is read. area maps an area's
 * path bounds through the view's bound matrix, so pixels are read where the area actually lies on
 * screen. The background tests first write a local pack under files/bg/. They then walk through
 * colour, colour picker, gradient, gradient picker and the pack's images on both the grid and the
 * free-style canvas.
 */
package com.eltator.collagelayout.screen.edit_collage;

import static com.eltator.collagelayout.screen.edit_collage.EditCollageActivityTest.draw;
import static com.eltator.collagelayout.screen.edit_collage.EditCollageActivityTest.open;
import static com.eltator.collagelayout.screen.edit_collage.EditCollageActivityTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.Touch;
import com.eltator.collagelayout.screen.edit_collage.bg.BackgroundHorizontalAdapter;
import com.eltator.collagelayout.util.DataExtension;
import com.solvalor.app.sticker.StickerView;
import com.solvalor.puzzle.PuzzleLayout;
import com.solvalor.puzzle.PuzzleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.Supplier;

/**
 * The grid options panel: layout, spacing and corners, canvas ratio and background.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class EditCollageCanvasTest {

    /**
     * Each of the 20 turns advances the looper 100 ms and sleeps 20 ms: 2 s of scheduled work,
     * well past the 200 ms slides, plus 0.4 s of wall time for background threads.
     */
    private static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
    }

    /** A finger's tap on a control of the editor, then the screen settles (panels slide in 200 ms). */
    private static void touch(View view) {
        Touch.tap(view);
        settle();
    }

    private static void tap(Activity activity, int id, int position) {
        RecyclerView list = activity.findViewById(id);
        // Scrolls first because findViewHolderForAdapterPosition returns null for an item that is
        // not laid out.
        list.scrollToPosition(position);
        settle();
        touch(list.findViewHolderForAdapterPosition(position).itemView);
    }

    private static void seek(Activity activity, int id, int progress) {
        SeekBar seekBar = activity.findViewById(id);
        // Calls the SeekBar's listener directly with fromUser true, as a drag would report,
        // instead of moving the thumb.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, progress, true);
        settle();
    }

    /** The area's outline in the view. */
    private static RectF area(PuzzleView puzzleView, int index) {
        RectF rect = new RectF();
        // computeBounds gives the path's box in the layout's own coordinates, and mapRect moves it
        // into view pixels.
        puzzleView.getPuzzleLayout().getArea(index).getAreaPath().computeBounds(rect, true);
        puzzleView.getBoundMatrix().mapRect(rect);
        return rect;
    }

    private static boolean near(int color, int pixel) {
        // Sums the absolute red, green and blue differences and accepts totals below 0x60 (96), so
        // interpolated gradient pixels still match a stop colour; alpha is ignored. For example,
        // 0xcc2b5e against 0xc82a60 gives 4 + 1 + 2 = 7.
        return Math.abs(Color.red(color) - Color.red(pixel)) + Math.abs(Color.green(color) - Color.green(pixel))
                + Math.abs(Color.blue(color) - Color.blue(pixel)) < 0x60;
    }

    private static int pixel(View view, float x, float y) {
        // Redraws the whole view for each read, so each pixel reflects the state after the last
        // settle.
        return draw(view).getPixel((int) x, (int) y);
    }

    @Test
    public void anotherLayoutMovesThePhotosIntoItsAreas() throws Exception {
        EditCollageActivity activity = open(1, photo("a.png", Color.RED), photo("b.png", Color.BLUE));
        PuzzleView puzzleView = activity.findViewById(R.id.puzzleView);
        PuzzleLayout first = puzzleView.getPuzzleLayout();
        touch(activity.findViewById(R.id.llLayout));
        touch(activity.findViewById(R.id.llGridMenu));
        tap(activity, R.id.rePuzzle, 1);

        // Position 1 only has to give a layout different from the first, still with two pieces.
        assertNotEquals(first, puzzleView.getPuzzleLayout());
        assertEquals(2, puzzleView.getPuzzlePieces().size());
        RectF top = area(puzzleView, 0), bottom = area(puzzleView, 1);
        // The photos decode in parallel, so either may come first.
        int colour = pixel(puzzleView, top.centerX(), top.centerY());
        assertTrue(colour == Color.RED || colour == Color.BLUE);
        // Whichever photo area 0 shows, area 1 must show the other, so both photos are placed and
        // neither is repeated.
        assertEquals(colour == Color.RED ? Color.BLUE : Color.RED, pixel(puzzleView, bottom.centerX(), bottom.centerY()));
    }

    @Test
    public void spacingAndCornerRadiusCutTheCellEdgeAndCorner() throws Exception {
        EditCollageActivity activity = open(1, photo("a.png", Color.RED));
        PuzzleView puzzleView = activity.findViewById(R.id.puzzleView);
        touch(activity.findViewById(R.id.llLayout));
        touch(activity.findViewById(R.id.llBorderMenu));
        RectF cell = area(puzzleView, 0);
        // With no spacing, one pixel inside the cell's left edge is still photo.
        assertEquals(Color.RED, pixel(puzzleView, cell.left + 1, cell.centerY()));

        seek(activity, R.id.sbBorder, 100);
        // Reads the same point using the old bounds: at full spacing the cell has shrunk away from
        // it and white shows there. The bounds are then recomputed for the next checks.
        assertEquals(Color.WHITE, pixel(puzzleView, cell.left + 1, cell.centerY()));
        cell = area(puzzleView, 0);
        // Two pixels in from the new top-left corner is photo while the corners are square.
        assertEquals(Color.RED, pixel(puzzleView, cell.left + 2, cell.top + 2));

        seek(activity, R.id.sbRadiusBorder, 100);
        // At full radius that corner point falls outside the rounded edge, while the cell's centre
        // stays red.
        assertEquals(Color.WHITE, pixel(puzzleView, cell.left + 2, cell.top + 2));
        assertEquals(Color.RED, pixel(puzzleView, cell.centerX(), cell.centerY()));
    }

    /** "3:4" takes the shape its item's preview (RatioView) draws: height = width * 3 / 4. */
    @Test
    public void ratioItemShapesTheGridAndTheFreeStyleCanvasAlike() throws Exception {
        EditCollageActivity grid = open(1, photo("a.png", Color.RED));
        PuzzleView puzzleView = grid.findViewById(R.id.puzzleView);
        touch(grid.findViewById(R.id.llLayout));
        touch(grid.findViewById(R.id.llRatioMenu));
        tap(grid, R.id.reRatio, 3);
        // The 1 px tolerance covers rounding; for example, a width of 300 needs a height of 225
        // give or take 1.
        assertEquals(puzzleView.getWidthAble() * 3 / 4f, puzzleView.getHeightAble(), 1);
        assertEquals(Color.RED, pixel(puzzleView, area(puzzleView, 0).centerX(), area(puzzleView, 0).centerY()));

        EditCollageActivity free = open(3, photo("a.png", Color.RED));
        StickerView stickerView = free.findViewById(R.id.stickerLayout);
        touch(free.findViewById(R.id.llLayout));
        touch(free.findViewById(R.id.llRatioMenu));
        tap(free, R.id.reRatio, 3);
        // In free style the ratio shapes the sticker layer's background bitmap, so that bitmap's
        // size is checked.
        Bitmap canvas = stickerView.getBackgroundBitmap();
        assertEquals(canvas.getWidth() * 3 / 4f, canvas.getHeight(), 1);
    }

    @Test
    public void freeStyleGradientBackgroundKeepsTheCanvasRatio() throws Exception {
        EditCollageActivity activity = open(3, photo("a.png", Color.RED));
        StickerView stickerView = activity.findViewById(R.id.stickerLayout);
        touch(activity.findViewById(R.id.llLayout));
        touch(activity.findViewById(R.id.llRatioMenu));
        tap(activity, R.id.reRatio, 8); // 1:2
        touch(activity.findViewById(R.id.llBackgroundMenu));
        tap(activity, R.id.reBgParent, 1);
        // Parent 1, child 3 is the gradient whose left stop is near 0xcc2b5e, read at x = 0 and
        // mid-height.
        tap(activity, R.id.reBgChild, 3);
        Bitmap canvas = stickerView.getBackgroundBitmap();
        assertTrue(near(0xcc2b5e, canvas.getPixel(0, canvas.getHeight() / 2)));
        // After the gradient is applied the bitmap must still be half as tall as it is wide, so
        // choosing a background keeps the ratio.
        assertEquals(canvas.getWidth() / 2f, canvas.getHeight(), 1);
    }

    @Test
    public void gridBackgroundFromColourGradientPickersAndALocalPack() throws Exception {
        // Written before open, so the local folders exist before the editor is built.
        pack();
        EditCollageActivity activity = open(1, photo("a.png", Color.RED), photo("b.png", Color.BLUE));
        // A Supplier lets one routine check either canvas, and it fetches the bitmap again after
        // each change in case a new one replaced it.
        backgrounds(activity, ((PuzzleView) activity.findViewById(R.id.puzzleView))::getBitmapBackground);
    }

    @Test
    public void freeStyleBackgroundFromColourGradientPickersAndALocalPack() throws Exception {
        pack();
        EditCollageActivity activity = open(3, photo("a.png", Color.RED));
        backgrounds(activity, ((StickerView) activity.findViewById(R.id.stickerLayout))::getBackgroundBitmap);
    }

    /** A local background pack as a downloaded one lies: files/bg/<topic>/ with its thumb. */
    private static void pack() throws Exception {
        // Two topics, one named with "full"; each holds a grey thumb.png and one image in its own
        // colour, so the pixel read later tells which image was used.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "bg/mine").mkdirs();
        photo("bg/mine/thumb.png", Color.GRAY);
        photo("bg/mine/tile.png", Color.YELLOW);
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "bg/minefull").mkdirs();
        photo("bg/minefull/thumb.png", Color.GRAY);
        photo("bg/minefull/sky.png", Color.CYAN);
    }

    private static void backgrounds(EditCollageActivity activity, Supplier<Bitmap> background) {
        touch(activity.findViewById(R.id.llLayout));
        touch(activity.findViewById(R.id.llBackgroundMenu));
        // In the colour topic, child 2 must paint entry 1 of listDefaultColor, read at the
        // top-left pixel.
        tap(activity, R.id.reBgParent, 0);
        tap(activity, R.id.reBgChild, 2);
        assertEquals(DataExtension.listDefaultColor().get(1).intValue(), background.get().getPixel(0, 0));

        // Child 0 opens the colour dialog; the hex is set on its field and Done applies it.
        tap(activity, R.id.reBgChild, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tvHexColor)).setText("#00FF00");
        Touch.tap(dialog.findViewById(R.id.btnDone));
        settle();
        assertEquals(Color.GREEN, background.get().getPixel(0, 0));

        tap(activity, R.id.reBgParent, 1);
        tap(activity, R.id.reBgChild, 3);
        Bitmap bg = background.get();
        int y = bg.getHeight() / 2;
        // Gradient 3 runs left to right: near 0xcc2b5e at x = 0 and near 0x753a88 at the last
        // column, both at mid-height.
        assertTrue(near(0xcc2b5e, bg.getPixel(0, y)) && near(0x753a88, bg.getPixel(bg.getWidth() - 1, y)));

        // Child 0 of the gradient topic opens the gradient dialog; after its end colour is picked,
        // the check below expects white on the left and red on the right.
        tap(activity, R.id.reBgChild, 0);
        dialog = ShadowDialog.getLatestDialog();
        Touch.tap(dialog.findViewById(R.id.llEndColor));
        settle();
        View picker = dialog.findViewById(R.id.picker);
        // A single DOWN event at x = 1, half way down, is sent straight to the picker view; no UP
        // follows.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, picker.getHeight() / 2f, 0));
        Touch.tap(dialog.findViewById(R.id.btnDone));
        settle();
        bg = background.get();
        assertTrue(near(Color.WHITE, bg.getPixel(0, y)) && near(Color.RED, bg.getPixel(bg.getWidth() - 1, y)));

        for (String topic : new String[]{"mine", "minefull"}) {
            // The adapter is read again on each pass, and topics are found by name because the
            // test does not fix their positions.
            BackgroundHorizontalAdapter topics = (BackgroundHorizontalAdapter) ((RecyclerView) activity.findViewById(R.id.reBgParent)).getAdapter();
            for (int i = 0; i < topics.getList().size(); i++)
                if (topic.equals(topics.getList().get(i).name)) tap(activity, R.id.reBgParent, i);
            tap(activity, R.id.reBgChild, 0);
            bg = background.get();
            // Read at the canvas centre: the "full" topic must show its cyan image, and the other
            // topic its yellow tile.
            assertEquals(topic.endsWith("full") ? Color.CYAN : Color.YELLOW, bg.getPixel(bg.getWidth() / 2, y));
        }
    }
}
