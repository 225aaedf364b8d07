/*
 * Robolectric tests that open the collage editor on templates from the local content server and
 * check what it draws, which files it unpacks and what it saves. open() builds the activity and
 * then calls idle(), which advances the main looper in simulated time and sleeps in real time, so
 * results from the app's worker threads reach the screen. pixel() and tap() take poster
 * coordinates and map them through the puzzle view's bound matrix before drawing or touching, and
 * mustPick() reads slot state as one flag per piece. The server is started before every test, and
 * the one test that stops it starts it again in a finally block.
 */
package com.eltator.collagelayout.screen.edit_collage;

import static com.eltator.collagelayout.screen.edit_collage.EditCollageActivityTest.count;
import static com.eltator.collagelayout.screen.edit_collage.EditCollageActivityTest.draw;
import static com.eltator.collagelayout.screen.poster.PosterActivityTest.editorIntents;
import static com.eltator.collagelayout.screen.poster.PosterActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.Touch;
import com.eltator.collagelayout.contentserver.ContentServer;
import com.eltator.collagelayout.screen.draft.DraftActivity;
import com.eltator.collagelayout.screen.picker_image.PickerImageActivityTest;
import com.eltator.collagelayout.wiget.dialog.Loading;
import com.solvalor.app.sticker.Sticker;
import com.solvalor.app.sticker.StickerView;
import com.solvalor.puzzle.PuzzlePiece;
import com.solvalor.puzzle.PuzzleView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Templates of the content server's catalogue (stubs/content) in the editor. Slot 1 of a poster is an ellipse
 * (its mask) in the rect 30,30-270,190 of the poster.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class TemplateEditorTest {
    /**
     * Exact colour of an unfilled slot; tests compare against it to tell an empty slot from a
     * photo or the background.
     */
    private static final int PLACEHOLDER = 0xFFCFD8DC;

    @Before
    public void setUp() throws Exception {
        // Started before each test because the editor loads every template here from this server.
        ContentServer.start();
    }

    /**
     * Returns only after background loading has settled and one frame has been drawn, so pixel
     * reads and touches that follow see laid-out views.
     */
    static EditCollageActivity open(Intent intent) throws InterruptedException {
        // Every StickerView draws through the same static layers, made at the size of the first view
        // drawn: let this editor's make them at its own size, not an earlier test's view.
        new StickerView(RuntimeEnvironment.getApplication()).release();
        // setup() takes the activity through create, start and resume to a visible state before
        // loading is awaited.
        EditCollageActivity activity = Robolectric.buildActivity(EditCollageActivity.class, intent).setup().get();
        idle();
        // A first frame, as the screen draws before the user touches it.
        draw(activity.findViewById(R.id.rooSticker));
        return activity;
    }

    /** Six seconds of the screen, then until its loading dialog is gone, while the app's threads download and unpack. */
    static void idle() throws InterruptedException {
        // Sixty rounds of 100 ms looper time make the six simulated seconds; the 20 ms real sleep
        // in each round gives worker threads wall-clock time to post results, which advancing the
        // fake clock alone does not give.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        // The fixed wait may end with a download still running, so this also waits until the
        // loading dialog has closed.
        waitFor(() -> !Loading.isShowing());
    }

    /** The colour at a point of the poster. */
    static int pixel(PuzzleView puzzleView, float x, float y) {
        float[] point = {x, y};
        // mapPoints rewrites the array in place, turning the poster point into view pixels.
        puzzleView.getBoundMatrix().mapPoints(point);
        // The view is drawn again on every call, so a read reflects its current state; the mapped
        // floats are truncated to the pixel grid.
        return draw(puzzleView).getPixel((int) point[0], (int) point[1]);
    }

    /**
     * A poster-coordinate tap: the same mapping as pixel(), a down and an up at one spot 50 ms
     * apart, then idle() so a picker or download it starts can finish.
     */
    static void tap(PuzzleView puzzleView, float x, float y) throws InterruptedException {
        float[] point = {x, y};
        puzzleView.getBoundMatrix().mapPoints(point);
        long time = SystemClock.uptimeMillis();
        puzzleView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        puzzleView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point[0], point[1], 0));
        idle();
    }

    /**
     * One flag per piece in piece order, true while the slot still waits for a photo; for example
     * [false, true] after only slot 1 of a two-slot poster is filled.
     */
    static List<Boolean> mustPick(PuzzleView puzzleView) {
        List<Boolean> list = new ArrayList<>();
        for (PuzzlePiece piece : puzzleView.getPuzzlePieces()) list.add(piece.isMustPicker());
        return list;
    }

    static void assertFiles(File folder, String... names) {
        // The file name is the failure message, so a failure names the missing file.
        for (String name : names) assertTrue(name, new File(folder, name).isFile());
    }

    @Test
    public void freeTemplateOfEachTypeIsUnpackedAndShownWithEmptySlots() throws Exception {
        // dots and stripes unpack under template/poster/2 and balloons under
        // template/collage/party, so the loop below covers the first two and balloons is checked
        // after it.
        List<Intent> intents = editorIntents("dots", "stripes", "balloons");
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // The two posters unpack to different layouts (data.zip with info.json and layer images,
        // or stripes.zip with PuzzleInfo.xml and mask images), and both must show two empty slots.
        for (int i = 0; i < 2; i++) {
            PuzzleView puzzleView = open(intents.get(i)).findViewById(R.id.puzzleView);
            assertEquals(List.of(true, true), mustPick(puzzleView));
            // 150,110 is the centre of slot 1's rect, ((30 + 270) / 2, (30 + 190) / 2); 150,290 is
            // a point in the second slot.
            assertEquals(PLACEHOLDER, pixel(puzzleView, 150, 110));
            assertEquals(PLACEHOLDER, pixel(puzzleView, 150, 290));
            // The corner 10,10 lies outside slot 1's rect; requiring it opaque keeps the next
            // comparison from passing on two transparent pixels.
            int background = pixel(puzzleView, 10, 10);
            assertEquals(255, Color.alpha(background));
            // Outside slot 1's ellipse, inside its rect.
            assertEquals(background, pixel(puzzleView, 35, 35));
        }
        assertFiles(new File(files, "template/poster/2/dots"), "data.zip", "bg.jpg", "info.json", "layer1.png", "layer2.png");
        assertFiles(new File(files, "template/poster/2/stripes"), "stripes.zip", "PuzzleInfo.xml", "img.post", "mask1.png", "mask2.png");

        // A collage is checked through its sticker layout rather than through the puzzle view.
        StickerView stickerView = open(intents.get(2)).findViewById(R.id.stickerLayout);
        // Loaded: no retry dialog over the editor, only the loading one, gone.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        List<String> stickers = new ArrayList<>();
        for (Sticker sticker : stickerView.getStickers()) stickers.add(sticker.getClass().getSimpleName());
        // Checks the order of the stickers as well as their kinds.
        assertEquals(List.of("FrameSticker", "FrameSticker", "DrawableSticker", "TextSticker"), stickers);
        assertFiles(new File(files, "template/collage/party/balloons"), "data.json", "background.png", "sticker/mask0.png", "sticker/frame1.png", "sticker/drawable2.png");
        assertFiles(files, "font/Arvo-Serif-English.ttf");
        Bitmap canvas = draw(stickerView);
        // count only proves that each colour appears somewhere on the drawn canvas, not where.
        assertTrue(count(canvas, 0xFFFFF9C4) > 0);
        assertTrue(count(canvas, 0xFFE53935) > 0);
        assertTrue(count(canvas, Color.BLACK) > 0);
    }

    @Test
    public void tappingAnEmptySlotPicksAPhotoIntoIt() throws Exception {
        // Registers a test MediaStore provider, so the photo list is built from the single row
        // inserted below.
        Robolectric.setupContentProvider(PickerImageActivityTest.MediaProvider.class, MediaStore.AUTHORITY);
        ContentValues photo = new ContentValues();
        // DATA points at a red image file written by the helper; BUCKET_ID sets the row's bucket
        // to 1.
        photo.put(MediaStore.Images.Media.DATA, EditCollageActivityTest.photo("red.png", Color.RED));
        photo.put(MediaStore.Images.Media.BUCKET_ID, "1");
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        EditCollageActivity activity = open(editorIntents("dots").get(0));
        PuzzleView puzzleView = activity.findViewById(R.id.puzzleView);

        // Tapping the centre of empty slot 1 opens the photo list.
        tap(puzzleView, 150, 110);
        RecyclerView photos = activity.findViewById(R.id.rePhotos);
        // The list fills asynchronously, so this waits until the one inserted photo shows.
        waitFor(() -> photos.getAdapter().getItemCount() == 1);
        Touch.tap(photos.findViewHolderForAdapterPosition(0).itemView);
        idle();
        assertFalse(activity.findFragmentByTag("AddElementFragment").isVisible());
        // Only slot 1 is filled: its flag turns false and its centre turns red, while slot 2 keeps
        // the placeholder.
        assertEquals(List.of(false, true), mustPick(puzzleView));
        assertEquals(Color.RED, pixel(puzzleView, 150, 110));
        assertEquals(PLACEHOLDER, pixel(puzzleView, 150, 290));
    }

    @Test
    public void templateSwapLoadsAnotherTemplate() throws Exception {
        EditCollageActivity activity = open(editorIntents("dots").get(0));
        // A poster editor (type 2) sets llLayout GONE in setDefault, so no finger can reach it: the click stays.
        activity.findViewById(R.id.llLayout).performClick();
        idle();
        RecyclerView templates = activity.findViewById(R.id.reTemplate);
        // isShown is true only when the list and every ancestor are visible.
        assertTrue(templates.isShown());
        // The editor's list is the catalogue as Home read it: the collages, then the posters.
        templates.scrollToPosition(3);
        // scrollToPosition only requests a layout; idling the looper runs it, so position 3 has a
        // view holder to tap.
        shadowOf(Looper.getMainLooper()).idle();
        Touch.tap(templates.findViewHolderForAdapterPosition(3).itemView);
        idle();
        PuzzleView puzzleView = activity.findViewById(R.id.puzzleView);
        // This background is the colour stripes shows in the server-down test below, and two empty
        // slots come with it.
        assertEquals(0xFFC8E6C9, pixel(puzzleView, 10, 10));
        assertEquals(List.of(true, true), mustPick(puzzleView));
    }

    @Test
    public void downloadedTemplateOpensWithTheServerDownAndAnotherAsksToReload() throws Exception {
        // stripes is opened once while the server is up, so its files are on the device; trio has
        // never been opened.
        List<Intent> intents = editorIntents("stripes", "trio");
        open(intents.get(0));
        // From here on only templates already downloaded can load.
        ContentServer.stop();
        try {
            // stripes reopens from its unpacked files, with its background and both pieces.
            PuzzleView puzzleView = open(intents.get(0)).findViewById(R.id.puzzleView);
            assertEquals(0xFFC8E6C9, pixel(puzzleView, 10, 10));
            assertEquals(2, puzzleView.getPuzzlePieces().size());

            puzzleView = open(intents.get(1)).findViewById(R.id.puzzleView);
            // trio cannot be fetched: it has no pieces, and the latest dialog's button reads
            // Reload.
            assertEquals(0, puzzleView.getPuzzlePieces().size());
            View reload = ShadowDialog.getLatestDialog().findViewById(R.id.tvOk);
            assertEquals("Reload", ((TextView) reload).getText().toString());
            // The server is restarted before Reload is tapped so the retry can succeed; three
            // flags show that trio brings three empty slots.
            ContentServer.start();
            Touch.tap(reload);
            idle();
            assertEquals(List.of(true, true, true), mustPick(puzzleView));
        } finally {
            // Runs even when an assertion fails partway through the test.
            ContentServer.start();
        }
    }

    @Test
    public void posterSavedAsDraftReopensWithItsSlotShapes() throws Exception {
        EditCollageActivity activity = open(editorIntents("dots").get(0));
        // Back opens a dialog whose OK button saves the poster as a draft and finishes the editor.
        Touch.tap(activity.findViewById(R.id.imvBack));
        idle();
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvOk));
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());

        // A new draft list must show exactly the one saved draft.
        DraftActivity drafts = Robolectric.buildActivity(DraftActivity.class).setup().get();
        RecyclerView reDraft = drafts.findViewById(R.id.reDraft);
        waitFor(() -> reDraft.getAdapter().getItemCount() == 1);
        Touch.tap(reDraft.findViewHolderForAdapterPosition(0).itemView);
        // Robolectric records the started activity instead of launching it, so the intent is read
        // back and passed to open().
        Intent reopen = shadowOf(drafts).getNextStartedActivity();
        // The draft reopens with type_collage 4, not the poster type 2.
        assertEquals(4, reopen.getIntExtra("type_collage", 0));
        PuzzleView puzzleView = open(reopen).findViewById(R.id.puzzleView);
        assertEquals(2, puzzleView.getPuzzlePieces().size());
        assertEquals(PLACEHOLDER, pixel(puzzleView, 150, 110));
        // Outside slot 1's ellipse, inside its rect: the mask came back with the draft.
        assertEquals(pixel(puzzleView, 10, 10), pixel(puzzleView, 35, 35));
    }
}
