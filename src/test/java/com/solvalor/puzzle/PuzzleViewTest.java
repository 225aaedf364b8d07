/*
 * Robolectric tests of PuzzleView on a 400x600 editor, in grid and poster modes. They fill areas
 * with solid-colour bitmaps, so a single pixel of getResultBitmap shows which photo was drawn
 * there. Touch gestures are replayed as down, move and up events. Then the tests check area
 * rectangles, listener events or pixels. Each test builds its own view, so no state carries
 * between tests.
 */
package com.solvalor.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.solvalor.puzzle.layout.slant.NumberSlantLayout;
import com.solvalor.puzzle.layout.straight.NumberStraightLayout;
import com.solvalor.puzzle.poster.PosterLayout;
import com.solvalor.puzzle.slant.SlantPuzzleLayout;
import com.solvalor.puzzle.straight.StraightPuzzleLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * NATIVE graphics mode makes Canvas drawing fill real pixels, which every getPixel check here
 * depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PuzzleViewTest {

    /**
     * A 400x600 editor: the square collage sits at y 100.
     */
    private static PuzzleView gridView(PuzzleLayout layout) {
        PuzzleView view = new PuzzleView(RuntimeEnvironment.getApplication());
        view.setSize(400, 600);
        view.setModePuzzle(PuzzleView.ModePuzzle.GRID);
        view.setPuzzleLayout(layout);
        return view;
    }

    private static Bitmap photo(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    private static void touch(PuzzleView view, float x, float y, float toX, float toY) {
        // The events are 10 ms apart; equal start and end points make this a tap rather than a
        // drag.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void everyLayoutTilesTheCollageAndComesBackFromItsDraftValues() {
        List<PuzzleLayout> layouts = PuzzleUtils.getAllPuzzleLayouts();
        // Tallies of layouts by photo count; a layout with 10 or more photos would overflow these
        // arrays.
        int[] straight = new int[10], slant = new int[10];
        for (PuzzleLayout layout : layouts) {
            PuzzleView view = gridView(layout);
            // Any layout that is not NumberSlantLayout is cast to the straight types, so a third
            // kind would throw ClassCastException here.
            boolean isSlant = layout instanceof NumberSlantLayout;
            int count = isSlant ? ((SlantPuzzleLayout) layout).countPhoto : ((StraightPuzzleLayout) layout).countPhoto;
            int theme = isSlant ? ((NumberSlantLayout) layout).getTheme() : ((NumberStraightLayout) layout).getTheme();
            (isSlant ? slant : straight)[count]++;
            assertEquals(count, layout.getAreaCount());
            for (int i = 0; i < count; i++) {
                RectF rect = layout.getArea(i).getAreaRect();
                // Area rects are in layout space; the bound matrix maps them into the view, where
                // they must lie in the square from y 100 to 500, with 0.01 slack for float
                // rounding.
                view.getBoundMatrix().mapRect(rect);
                assertTrue(new RectF(-.01f, 99.99f, 400.01f, 500.01f).contains(rect));
            }
            // About 42 x 44 sample points across the 400x400 layout space; each must fall in
            // exactly one area, which rules out both gaps and overlaps.
            for (float x = 1.3f; x < 400; x += 9.7f) {
                for (float y = 0.7f; y < 400; y += 9.1f) {
                    int hits = 0;
                    for (int i = 0; i < count; i++) {
                        hits += layout.getArea(i).contains(x, y) ? 1 : 0;
                    }
                    assertEquals(layout + " at " + x + "," + y, 1, hits);
                }
            }

            // Type 0 rebuilds a slant layout and type 1 a straight one, from the same count and
            // theme.
            PuzzleLayout again = PuzzleUtils.getPuzzleLayout(isSlant ? 0 : 1, count, theme);
            // The rebuilt layout goes through the same view setup as the first, so their rects are
            // compared on equal terms.
            gridView(again);
            assertSame(layout.getClass(), again.getClass());
            for (int i = 0; i < count; i++) {
                assertEquals(layout.getArea(i).getAreaRect(), again.getArea(i).getAreaRect());
            }
        }
        for (int count = 1; count <= 9; count++) {
            // Counts 1 to 9 each need a straight layout; only counts 2 to 9 also need a slant one.
            assertTrue(straight[count] > 0 && (count == 1 || slant[count] > 0));
        }
    }

    @Test
    public void photosRenderInTheirAreasWithPaddingAndRadius() {
        // Straight, three photos, theme 0; the pixel checks below show area 0 as the left half.
        PuzzleLayout layout = PuzzleUtils.getPuzzleLayout(1, 3, 0);
        PuzzleView view = gridView(layout);
        view.setBackground(photo(Color.WHITE, 40, 40));
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int color : colors) {
            // Pieces fill areas in the order they are added, as the centre pixel of each area
            // shows below.
            view.addPiece(photo(color, 60, 30));
        }
        Bitmap result = view.getResultBitmap();
        assertEquals(400, result.getWidth());
        for (int i = 0; i < 3; i++) {
            RectF rect = layout.getArea(i).getAreaRect();
            assertEquals(colors[i], result.getPixel((int) rect.centerX(), (int) rect.centerY()));
        }
        // Area 0 is the left half, reaching the collage's corner and left edge.
        assertEquals(Color.RED, result.getPixel(4, 200));
        // (13,13) is near the collage's top-left corner, where area 0 begins.
        assertEquals(Color.RED, result.getPixel(13, 13));

        view.setPiecePadding(10);
        result = view.getResultBitmap();
        // With padding 10, x 4 lies in the padded gap and shows the white background, while
        // (13,13), past the 10 px inset, stays red.
        assertEquals(Color.WHITE, result.getPixel(4, 200));
        assertEquals(Color.RED, result.getPixel(13, 13));

        view.setPieceRadian(40);
        // (13,13) sits 3 px diagonally inside the padded corner, so rounding that corner leaves it
        // on the background.
        assertEquals(Color.WHITE, view.getResultBitmap().getPixel(13, 13));
    }

    @Test
    public void tapSelectsAPieceAndALineDragResizesItsNeighbours() {
        PuzzleLayout layout = PuzzleUtils.getPuzzleLayout(1, 2, 0);
        PuzzleView view = gridView(layout);
        view.addPiece(photo(Color.RED, 10, 20));
        view.addPiece(photo(Color.BLUE, 10, 10));
        List<Object> events = new ArrayList<>();
        view.setOnPieceSelectedListener(new PuzzleView.OnPieceSelectedListener() {
            @Override
            public void onPieceSelected(PuzzlePiece piece, int position) {
                events.add(position);
            }

            @Override
            public void onPieceMove(boolean isMoving) {
                events.add(isMoving);
            }

            @Override
            public void onPieceUnSelect() {
                events.add("unselect");
            }
        });

        // View (300,300) is layout (300,200), in the right half, so piece 1 is selected.
        touch(view, 300, 300, 300, 300);
        // y 550 is below the collage, which ends at 500, so this tap unselects.
        touch(view, 100, 550, 100, 550);
        // The split starts at x 200, since the widths sum to 400 and moving it 50 px gives 250; x
        // 201 grabs that line, and the drag fires onPieceMove true, then false.
        touch(view, 201, 300, 251, 300);
        assertEquals(Arrays.asList(1, "unselect", true, false), events);
        assertEquals(250, layout.getArea(0).getAreaRect().width(), .01f);
        assertEquals(150, layout.getArea(1).getAreaRect().width(), .01f);
        // A pull that would leave the right area 5 wide is refused.
        touch(view, 250, 300, 395, 300);
        assertEquals(250, layout.getArea(0).getAreaRect().width(), .01f);
        // x 240 was in the right area before the drag, so red there shows the left photo redrawn
        // to fill its wider area.
        assertEquals(Color.RED, view.getResultBitmap().getPixel(240, 200));
    }

    @Test
    public void posterPhotosShowOnlyInsideTheirMasks() {
        Bitmap mask = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        mask.eraseColor(Color.TRANSPARENT);
        // Only the left 50 columns of the mask become opaque; the stride 50 matches the row width
        // written.
        mask.setPixels(fill(50 * 100), 0, 50, 0, 0, 50, 100);
        Path path = new Path();
        path.addRect(120, 20, 180, 80, Path.Direction.CCW);
        // Piece 0 is clipped by the bitmap mask in x 0 to 100, and piece 1 by the path in x 100 to
        // 200.
        PosterLayout poster = new PosterLayout(2, Arrays.asList(mask, null),
                Arrays.asList(new Rect(0, 0, 100, 100), new Rect(100, 0, 200, 100)), Arrays.asList(null, path));

        PuzzleView view = new PuzzleView(RuntimeEnvironment.getApplication());
        view.setSize(400, 600);
        view.setModePuzzle(PuzzleView.ModePuzzle.POSTER);
        view.setBgBitmapPoster(photo(Color.WHITE, 200, 100));
        view.setPuzzleLayout(poster);
        view.addPiece(photo(Color.RED, 30, 30), true);
        view.addPiece(photo(Color.BLUE, 30, 30), true);

        Bitmap result = view.getResultBitmap();
        // The result takes the 200-wide poster background's size, not the editor's.
        assertEquals(200, result.getWidth());
        assertEquals(Color.RED, result.getPixel(25, 50));
        assertEquals(Color.WHITE, result.getPixel(75, 50));
        assertEquals(Color.BLUE, result.getPixel(150, 50));
        // x 110 is left of the path, which starts at 120, so the background shows there.
        assertEquals(Color.WHITE, result.getPixel(110, 50));
    }

    private static int[] fill(int size) {
        int[] pixels = new int[size];
        Arrays.fill(pixels, Color.BLACK);
        return pixels;
    }
}
