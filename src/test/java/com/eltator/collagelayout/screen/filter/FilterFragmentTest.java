/*
 * Robolectric tests of the editor's filter panel: picking a LUT, setting its intensity and
 * confirming recolours only the selected sticker photo or grid cell. Packs reach the device either
 * by install(), which copies LUT files from the stub content tree into the app's filter folder, or
 * by download from the content server. filter() drives the whole panel sequence and waits for a
 * new bitmap, and lut() reads the same LUT file to compute the expected colour. until() and
 * touch() idle the main looper, and until() also sleeps between checks so work on app threads can
 * finish.
 */
package com.eltator.collagelayout.screen.filter;

import static com.eltator.collagelayout.screen.edit_collage.EditCollageActivityTest.draw;
import static com.eltator.collagelayout.screen.edit_collage.EditCollageActivityTest.open;
import static com.eltator.collagelayout.screen.edit_collage.EditCollageActivityTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.Touch;
import com.eltator.collagelayout.contentserver.ContentServer;
import com.eltator.collagelayout.screen.edit_collage.EditCollageActivity;
import com.eltator.collagelayout.wiget.dialog.Loading;
import com.solvalor.app.sticker.Sticker;
import com.solvalor.app.sticker.StickerView;
import com.solvalor.puzzle.PuzzlePiece;
import com.solvalor.puzzle.PuzzleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class FilterFragmentTest {
    /**
     * install() and lut() both read from here, so the expected colours come from the very files
     * the app is given.
     */
    private static final String PACKS = "stubs/content/example-user/NewCollageData/master/filter/";

    /** Identity at full intensity leaves the photo as it was; warm at half blends it halfway to what the LUT says. */
    @Test
    public void filterOfAPackOnTheDeviceRecoloursAPhotoAtTheChosenIntensity() throws Exception {
        install("basic", "identity.png", "warm.png");
        // Channels 0x33, 0x66 and 0xCC are 51, 102 and 204, which are multiples of 17, so the
        // colour lies on the lattice lut() reads.
        EditCollageActivity activity = open(3, photo("a.png", 0xFF3366CC));
        StickerView stickerView = activity.findViewById(R.id.stickerLayout);
        // Selects the photo sticker so the panel applies to it.
        tap(stickerView, stickerView.getStickers().get(0));
        Supplier<Bitmap> photo = () -> bitmap(stickerView.getStickers().get(0));
        filter(activity, photo, 0, "identity.png", 100);
        assertEquals(0xFF3366CC, photo.get().getPixel(5, 5));

        filter(activity, photo, 0, "warm.png", 50);
        int warm = lut("basic/lut/warm.png", 0xFF3366CC);
        // Shifts of 0, 8 and 16 check the blue, green and red channels in turn.
        for (int shift = 0; shift < 24; shift += 8) {
            int from = 0x3366CC >> shift & 0xFF;
            // Half intensity is expected as weight 127/255 within 1: if the LUT gave 255 for a
            // channel of 51, the result would be 51 + 204 * 127 / 255, about 152.6.
            assertEquals(from + ((warm >> shift & 0xFF) - from) * 127 / 255f, photo.get().getPixel(5, 5) >> shift & 0xFF, 1);
        }
    }

    @Test
    public void filterRecoloursOnlyTheSelectedGridCell() throws Exception {
        install("retro", "sepia.png");
        EditCollageActivity activity = open(1, photo("a.png", Color.RED), photo("b.png", Color.BLUE));
        PuzzleView puzzleView = activity.findViewById(R.id.puzzleView);
        PuzzlePiece first = puzzleView.getPuzzlePieces().get(0), second = puzzleView.getPuzzlePieces().get(1);
        // One colour per cell, sampled before any filter.
        int color = puzzleView.getDrawableBitmap(first).getPixel(5, 5), other = puzzleView.getDrawableBitmap(second).getPixel(5, 5);
        touch(puzzleView, first);
        filter(activity, () -> puzzleView.getDrawableBitmap(first), 0, "sepia.png", 100);
        // Red is 255, 0, 0, which is lattice index 15, 0, 0, so lut() gives the exact expected
        // colour.
        assertEquals(lut("retro/lut/sepia.png", color), puzzleView.getDrawableBitmap(first).getPixel(5, 5));
        assertEquals(other, puzzleView.getDrawableBitmap(second).getPixel(5, 5));
    }

    /** After one cell is filtered, Done on the next cell's panel with no filter picked leaves that cell as it was, with no error. */
    @Test
    public void doneWithoutAPickLeavesTheNextCellAsItWas() throws Exception {
        install("retro", "sepia.png");
        EditCollageActivity activity = open(1, photo("a.png", Color.RED), photo("b.png", Color.BLUE));
        PuzzleView puzzleView = activity.findViewById(R.id.puzzleView);
        PuzzlePiece first = puzzleView.getPuzzlePieces().get(0), second = puzzleView.getPuzzlePieces().get(1);
        // The second cell's colour, which must survive both the filter on the first cell and the
        // empty Done.
        int other = puzzleView.getDrawableBitmap(second).getPixel(5, 5);
        touch(puzzleView, first);
        filter(activity, () -> puzzleView.getDrawableBitmap(first), 0, "sepia.png", 100);
        touch(puzzleView, second);
        // Opens the panel for the second cell without picking a filter.
        Touch.tap(activity.findViewById(R.id.llFilterSticker));
        FilterFragment fragment = (FilterFragment) activity.getSupportFragmentManager().findFragmentByTag("filterTag");
        // Also waits for the pack's cell, so the grid is bound before Done is tapped.
        until(() -> fragment.isVisible() && cell(fragment, 0, "sepia.png") != null);
        Touch.tap(fragment.getView().findViewById(R.id.imvDoneSticker));
        until(fragment::isHidden);
        // Waits out a change that must not come, so a late save that altered the cell would still
        // be caught.
        for (int i = 0; i < 50 && puzzleView.getDrawableBitmap(second).getPixel(5, 5) == other; i++) { // the save runs on a thread
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertEquals(other, puzzleView.getDrawableBitmap(second).getPixel(5, 5));
        // No toast means no error was reported.
        assertNull(ShadowToast.getLatestToast());
    }

    /** A download that fails leaves no topic folder behind, so the pack can be downloaded again. */
    @Test
    public void downloadedPackGivesItsFilters() throws Exception {
        ContentServer.start();
        // This test starts the server itself, since the class has no setup method.
        EditCollageActivity activity = open(3, photo("a.png", 0xFF3366CC));
        StickerView stickerView = activity.findViewById(R.id.stickerLayout);
        tap(stickerView, stickerView.getStickers().get(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the sticker's options slide in
        Touch.tap(activity.findViewById(R.id.llFilterSticker));
        FilterFragment fragment = (FilterFragment) activity.getSupportFragmentManager().findFragmentByTag("filterTag");
        RecyclerView reFilter = fragment.getView().findViewById(R.id.reFilter);
        until(() -> reFilter.findViewHolderForAdapterPosition(0) != null);
        // Taps the first topic's thumbnail; the idle that follows lets the panel react before
        // Download is tapped.
        Touch.tap(reFilter.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imvThumbnails));
        shadowOf(Looper.getMainLooper()).idle();
        // With the server down, the first download must fail.
        ContentServer.stop();
        Touch.tap(fragment.getView().findViewById(R.id.tvDownload));
        until(() -> !Loading.isShowing());
        ContentServer.start();
        assertFalse(new File(activity.getFilesDir(), "filter/basic").exists());
        Touch.tap(fragment.getView().findViewById(R.id.tvDownload));
        // Downloaded filters are found by the name cool, while the installed ones above carry the
        // file name with .png.
        until(() -> cell(fragment, 0, "cool") != null);
        assertTrue(new File(activity.getFilesDir(), "filter/basic/cool.png").isFile());
        Supplier<Bitmap> photo = () -> bitmap(stickerView.getStickers().get(0));
        filter(activity, photo, 0, "cool", 100);
        // At full intensity the photo must equal the LUT's colour exactly.
        assertEquals(lut("basic/lut/cool.png", 0xFF3366CC), photo.get().getPixel(5, 5));
    }

    /** Opens the filter panel for the selected item, picks the filter of that name in that topic row, sets the intensity and taps Done. */
    private static void filter(EditCollageActivity activity, Supplier<Bitmap> item, int row, String name, int intensity) throws InterruptedException {
        Fragment open = activity.getSupportFragmentManager().findFragmentByTag("filterTag");
        if (open == null || !open.isVisible()) Touch.tap(activity.findViewById(R.id.llFilterSticker)); // else the panel is still open
        FilterFragment fragment = (FilterFragment) activity.getSupportFragmentManager().findFragmentByTag("filterTag");
        // Waits for the panel and for the named cell in that row.
        until(() -> fragment.isVisible() && cell(fragment, row, name) != null);
        ImageView imvPreview = fragment.getView().findViewById(R.id.imvPreview);
        // The preview before the pick; a new drawable shows that the chosen filter was applied.
        Drawable source = imvPreview.getDrawable();
        shadowOf(Looper.getMainLooper()).idle(); // the grid is rebound for the new photo before a finger finds its cell
        Touch.tap(cell(fragment, row, name));
        until(() -> imvPreview.getDrawable() != source);
        SeekBar sbAlpha = fragment.getView().findViewById(R.id.sbAlpha);
        sbAlpha.setProgress(intensity);
        // Calls the listener directly with fromUser true, as a drag would report it; setProgress
        // alone does not make that call.
        shadowOf(sbAlpha).getOnSeekBarChangeListener().onProgressChanged(sbAlpha, intensity, true);
        // Done must swap in a new bitmap, so completion is detected by comparing references.
        Bitmap before = item.get();
        Touch.tap(fragment.getView().findViewById(R.id.imvDoneSticker));
        until(() -> fragment.isHidden() && item.get() != before);
    }

    /** Puts LUTs of a pack on the device as a download leaves them. */
    private static void install(String topic, String... names) throws IOException {
        File folder = new File(RuntimeEnvironment.getApplication().getFilesDir(), "filter/" + topic);
        folder.mkdirs();
        for (String name : names)
            Files.copy(new File(PACKS + topic + "/lut/" + name).toPath(), new File(folder, name).toPath());
    }

    private static Bitmap bitmap(Sticker sticker) {
        // Casts to BitmapDrawable, so a sticker holding any other drawable fails here.
        return ((BitmapDrawable) sticker.getDrawable()).getBitmap();
    }

    /** The colour the LUT maps a colour on its lattice (each channel a multiple of 17) to. */
    private static int lut(String file, int color) {
        // Divides each channel by 17 to get its lattice index from 0 to 15; 0xFF3366CC gives r=3,
        // g=6, b=12.
        int r = (color >> 16 & 0xFF) / 17, g = (color >> 8 & 0xFF) / 17, b = (color & 0xFF) / 17;
        // The LUT holds 16 by 16 tiles, 4 to a row; blue picks the tile (column b % 4, row b / 4),
        // red the x inside it and green the y, so r=3, g=6, b=12 reads pixel 3, 54.
        return BitmapFactory.decodeFile(PACKS + file).getPixel(b % 4 * 16 + r, b / 4 * 16 + g);
    }

    private static void tap(StickerView view, Sticker sticker) {
        // Averages entries 0,1 and 6,7, taken as opposite corners of the mapped bound, to get its
        // centre in view coordinates.
        float[] bound = sticker.getMappedBoundPoints();
        view.getLayoutParentMatrix().mapPoints(bound);
        touch(view, (bound[0] + bound[6]) / 2, (bound[1] + bound[7]) / 2);
    }

    /** Taps the middle of a grid cell. */
    private static void touch(PuzzleView view, PuzzlePiece piece) {
        // Drawable bounds go through the piece matrix and then the bound matrix, ending in view
        // pixels.
        RectF bound = new RectF(piece.getDrawable().getBounds());
        piece.getMatrix().mapRect(bound);
        view.getBoundMatrix().mapRect(bound);
        touch(view, bound.centerX(), bound.centerY());
    }

    private static void touch(View view, float x, float y) {
        // Drawing the root first makes layout and matrices current before the touch.
        draw(view.getRootView());
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Idling delivers the handlers the touch posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View cell(FilterFragment fragment, int row, String name) {
        // Null while the topic row is not laid out, which until() treats as not yet ready.
        RecyclerView.ViewHolder topic = ((RecyclerView) fragment.getView().findViewById(R.id.reFilter)).findViewHolderForAdapterPosition(row);
        if (topic == null) return null;
        RecyclerView grid = topic.itemView.findViewById(R.id.reFilterList);
        // Only attached children are searched, so a cell scrolled off screen is not found.
        for (int i = 0; i < grid.getChildCount(); i++)
            if (((TextView) grid.getChildAt(i).findViewById(R.id.tvName)).getText().toString().equals(name))
                return grid.getChildAt(i);
        return null;
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds, that is 3 s of real sleep and 15 s of looper time; the final assert
        // fails if the condition never holds.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }
}
