/*
 * Shared helpers for the editor tests, plus two checks that the editor draws the photos it is
 * given. photo writes a solid 120 x 90 PNG into the app's files directory and returns its path.
 * intent builds the Intent Home sends, start builds the editor and runs the looper for a fixed
 * stretch, and open first clears StickerView's static layers. draw renders a view into a bitmap,
 * and count samples that bitmap on a 4 px lattice, so tests can tell which colours reach the
 * screen.
 */
package com.eltator.collagelayout.screen.edit_collage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.eltator.collagelayout.R;
import com.solvalor.app.sticker.StickerView;
import com.solvalor.puzzle.PuzzleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class EditCollageActivityTest {

    /**
     * The name may include subfolders, which must already exist, as pack in EditCollageCanvasTest
     * creates them. An existing file of that name is overwritten.
     */
    public static String photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Opens the editor from the Intent Home sends, and waits until the canvas is set up. */
    public static EditCollageActivity open(int type, String... paths) {
        // StickerView's layer bitmaps are static, and no test destroys its editor: a new editor
        // starts without another test's.
        new StickerView(RuntimeEnvironment.getApplication()).release();
        // Delegates to start once the layers are cleared, and returns only the activity.
        return start(type, paths).get();
    }

    /** As open, with the sticker layer as the editors before left it. */
    public static ActivityController<EditCollageActivity> start(int type, String... paths) {
        ActivityController<EditCollageActivity> activity = Robolectric.buildActivity(EditCollageActivity.class, intent(type, paths)).setup();
        // Each of the 100 turns advances the looper 100 ms and sleeps 20 ms, about 10 s of
        // scheduled work and 2 s of wall time for background decodes. There is no early exit, so
        // every test that opens an editor pays this fixed cost. Interrupts are swallowed so the
        // helper needs no throws clause.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }
        return activity;
    }

    /** As Home opens the editor for the photos picked. */
    public static Intent intent(int type, String... paths) {
        // The paths go in as an ArrayList, which putExtra stores as a Serializable extra.
        return new Intent(RuntimeEnvironment.getApplication(), EditCollageActivity.class)
                .putExtra("type_collage", type)
                .putExtra("list_picker", new ArrayList<>(Arrays.asList(paths)));
    }

    public static Bitmap draw(View view) {
        // Sized from the view's laid-out width and height, so the view must already be measured;
        // createBitmap throws on a zero size.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static int count(Bitmap bitmap, int color) {
        // Reads every 4th column and row, so a 360 x 360 view is sampled at 90 x 90 = 8100 points.
        // Only exact colour matches count, so blended edge pixels are left out.
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x += 4)
            for (int y = 0; y < bitmap.getHeight(); y += 4)
                if (bitmap.getPixel(x, y) == color) n++;
        return n;
    }

    @Test
    public void gridCollageOfTwoPhotosDrawsBoth() throws Exception {
        EditCollageActivity activity = open(1, photo("a.png", Color.RED), photo("b.png", Color.BLUE));
        PuzzleView puzzleView = activity.findViewById(R.id.puzzleView);
        // Type 1 with two photos must give two pieces. A non-zero count of each colour shows both
        // photos were drawn, though not where.
        assertEquals(2, puzzleView.getPuzzlePieces().size());
        Bitmap canvas = draw(puzzleView);
        assertTrue(count(canvas, Color.RED) > 0);
        assertTrue(count(canvas, Color.BLUE) > 0);
    }

    @Test
    public void freeStyleCollageDrawsThePhotosAsStickers() throws Exception {
        // Type 3 places each photo on the sticker layer instead of in puzzle areas.
        EditCollageActivity activity = open(3, photo("a.png", Color.RED), photo("b.png", Color.BLUE));
        StickerView stickerView = activity.findViewById(R.id.stickerLayout);
        assertEquals(2, stickerView.getStickerCount());
        Bitmap canvas = draw(stickerView);
        assertTrue(count(canvas, Color.RED) > 0);
        assertTrue(count(canvas, Color.BLUE) > 0);
    }
}
