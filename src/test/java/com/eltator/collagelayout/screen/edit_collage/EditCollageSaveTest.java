/*
 * Robolectric tests of how the collage editor saves its work and how it reopens saved drafts. Done
 * writes a JPEG into the gallery folder, records it in the SQLite result table and starts the
 * share screen. Back opens the draft dialog, whose Save writes a draft folder and whose Exit
 * writes none. `leave` drives that dialog and returns the newest draft folder, and `reopen` starts
 * a fresh editor on that folder; the tests then compare the reopened editor with the one that was
 * saved. Activities and photos come from `EditCollageActivityTest`'s helpers, and because saving
 * runs off the main thread, `waitFor` polls the main looper.
 */
package com.eltator.collagelayout.screen.edit_collage;

import static com.eltator.collagelayout.screen.edit_collage.EditCollageActivityTest.count;
import static com.eltator.collagelayout.screen.edit_collage.EditCollageActivityTest.draw;
import static com.eltator.collagelayout.screen.edit_collage.EditCollageActivityTest.open;
import static com.eltator.collagelayout.screen.edit_collage.EditCollageActivityTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.Touch;
import com.eltator.collagelayout.data.SqliteHelper;
import com.eltator.collagelayout.data.result.ResultCollageDAO;
import com.eltator.collagelayout.screen.share.ShareActivity;
import com.eltator.collagelayout.wiget.dialog.Loading;
import com.solvalor.app.sticker.StickerView;
import com.solvalor.app.sticker.text.TextSticker;
import com.solvalor.puzzle.PuzzleLayout;
import com.solvalor.puzzle.PuzzleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * A fixed 360x800 dp screen keeps the layout geometry the same on every run, and native graphics
 * makes drawn and decoded pixels real, so the colour checks mean something.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class EditCollageSaveTest {

    /**
     * Runs up to 200 rounds, each moving the main looper's clock on by 100 ms and sleeping 20 ms
     * of real time so background threads can progress. That is at most about 20 s of looper time
     * and 4 s of wall time. It returns quietly when time runs out, so each caller asserts its own
     * condition afterwards.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Counts sampled pixels within a small distance of a colour (the JPEG is lossy). */
    private static int near(Bitmap bitmap, int color) {
        // Checks every fourth column and row and sums the per-channel differences; for example a
        // pixel (250,5,5) against pure red gives 5+5+5=15, which is under 60 and counts.
        int n = 0;
        for (int x = 0; x < bitmap.getWidth(); x += 4)
            for (int y = 0; y < bitmap.getHeight(); y += 4) {
                int p = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                        + Math.abs(Color.blue(p) - Color.blue(color)) < 60) n++;
            }
        return n;
    }

    private static void addText(EditCollageActivity activity, String content) {
        draw(activity.findViewById(R.id.stickerLayout)); // a frame on screen, as a device draws before any tap
        Touch.tap(activity.findViewById(R.id.llAddText));
        // The tap on the add-text button has just opened this dialog, so it is the latest one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edInputAddText)).setText(content);
        Touch.tap(dialog.findViewById(R.id.tvAddText));
    }

    /** Back, then the draft dialog's Save (tvOk) or Exit (tvNo); returns the draft folder made, if any. */
    private static File leave(EditCollageActivity activity, int button) throws InterruptedException {
        // Folders are counted before leaving so the assertion below can tell whether exactly one
        // new draft appeared.
        File drafts = new File(activity.getFilesDir(), "draft");
        int before = drafts.exists() ? drafts.list().length : 0;
        Touch.tap(activity.findViewById(R.id.imvBack));
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(button));
        // The activity finishes only after the chosen button's work is done, so this polls rather
        // than checking once.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Thread.sleep(500); // the draft's PNGs are written by threads of their own
        File[] all = drafts.listFiles();
        // Save must add exactly one folder and Exit none.
        assertEquals(before + (button == R.id.tvOk ? 1 : 0), all == null ? 0 : all.length);
        File last = null;
        // The folder whose name sorts last is taken as the draft just made; with no folders, null
        // is returned.
        for (File f : all == null ? new File[0] : all)
            if (last == null || f.getName().compareTo(last.getName()) > 0) last = f;
        return last;
    }

    /**
     * `type` is the collage type code, which the tests pass as 5 for a grid draft and 6 for a free
     * draft, and `draft` is a folder returned by `leave`; only the folder name travels in the
     * intent.
     */
    private static EditCollageActivity reopen(int type, File draft) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditCollageActivity.class)
                .putExtra("type_collage", type).putExtra("name_draft", draft.getName());
        EditCollageActivity activity = Robolectric.buildActivity(EditCollageActivity.class, intent).setup().get();
        // The loading overlay stays up while the draft loads, so its hiding marks the editor as
        // filled.
        waitFor(() -> !Loading.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the sticker view's deferred repaint
        return activity;
    }

    @Test
    public void anEditorLeftByExitTakesItsStickersWithIt() throws Exception {
        // Type 3 places the photos on the sticker layer, so the green photo must be drawn there
        // before leaving.
        ActivityController<EditCollageActivity> first = EditCollageActivityTest.start(3, photo("a.png", Color.GREEN));
        assertTrue(count(draw(first.get().findViewById(R.id.stickerLayout)), Color.GREEN) > 0);
        leave(first.get(), R.id.tvNo);
        // If sticker state outlived the destroyed editor, green pixels would show in the next
        // editor's sticker layer, and the last assertion would fail.
        first.pause().stop().destroy(); // as the system ends a finished activity
        EditCollageActivity next = EditCollageActivityTest.start(1, photo("b.png", Color.RED)).get();
        assertEquals(0, count(draw(next.findViewById(R.id.stickerLayout)), Color.GREEN));
    }

    @Test
    public void anEditorEndedBeforeItsLayoutIsBoundEndsQuietly() throws Exception {
        // As when the phone turns while the loading overlay still shows.
        Robolectric.buildActivity(EditCollageActivity.class, EditCollageActivityTest.intent(1, photo("a.png", Color.RED)))
                .setup().pause().stop().destroy();
    }

    @Test
    public void doneSavesTheCollageToTheGalleryAndOpensShare() throws Exception {
        // With the storage permission already granted, Done saves straight away instead of asking
        // for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EditCollageActivity activity = open(1, photo("a.png", Color.RED), photo("b.png", Color.BLUE));
        Touch.tap(activity.findViewById(R.id.tvDone));
        ShadowActivity shadow = shadowOf(activity);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult share = shadow.getNextStartedActivityForResult();
        assertEquals(ShareActivity.class.getName(), share.intent.getComponent().getClassName());
        assertEquals(106, share.requestCode);
        // The share screen is told where the saved image is, and the rest of the test reads that
        // file back.
        File saved = new File(share.intent.getStringExtra("path_image_saved"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera"), saved.getParentFile());
        // The pattern is TT_, two digits, two digits, four digits, then a run of digits, ending in
        // .jpeg.
        assertTrue(saved.getName().matches("TT_\\d\\d_\\d\\d_\\d{4}_\\d+\\.jpeg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // Both photos must survive into the saved image; `near` is used because JPEG changes exact
        // colours.
        assertTrue(near(jpeg, Color.RED) > 0);
        assertTrue(near(jpeg, Color.BLUE) > 0);

        // The first row of the result table must name the same file and path that was passed to
        // the share screen.
        Cursor row = new SqliteHelper(activity).getReadableDatabase().rawQuery("SELECT name, path FROM " + ResultCollageDAO.TABLE_NAME, null);
        assertTrue(row.moveToFirst());
        assertEquals(saved.getName(), row.getString(0));
        assertEquals(saved.getPath(), row.getString(1));
    }

    @Test
    public void backSavesADraftOrExitsWithout() throws Exception {
        // One editor saves a draft with Save and a second exits with Exit, so both branches of the
        // dialog run.
        File draft = leave(open(1, photo("a.png", Color.RED), photo("b.png", Color.BLUE)), R.id.tvOk);
        // Besides the id_<digits> name, the draft folder holds the layout data as JSON and a
        // thumbnail PNG that must decode.
        assertTrue(draft.getName().matches("id_\\d+"));
        assertTrue(new File(draft, "data.json").exists());
        assertNotNull(BitmapFactory.decodeFile(new File(draft, "thumb.png").getPath()));
        leave(open(1, photo("a.png", Color.RED), photo("b.png", Color.BLUE)), R.id.tvNo);
    }

    @Test
    public void gridDraftReopensWithItsPhotosLayoutAndText() throws Exception {
        EditCollageActivity activity = open(1, photo("a.png", Color.RED), photo("b.png", Color.BLUE));
        // Opens the layout panel and picks row 1, so the draft must remember a layout other than
        // the starting one.
        Touch.tap(activity.findViewById(R.id.llLayout));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the panel slides in
        RecyclerView layouts = activity.findViewById(R.id.rePuzzle);
        Touch.tap(layouts.findViewHolderForAdapterPosition(1).itemView);
        Touch.tap(activity.findViewById(R.id.imvBack)); // closes the layout panel
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The chosen layout is kept so its class and first area can be compared after reopening.
        PuzzleLayout layout = ((PuzzleView) activity.findViewById(R.id.puzzleView)).getPuzzleLayout();
        addText(activity, "Hello");
        File draft = leave(activity, R.id.tvOk);

        activity = reopen(5, draft);
        PuzzleView puzzleView = activity.findViewById(R.id.puzzleView);
        assertEquals(2, puzzleView.getPuzzlePieces().size());
        assertEquals(layout.getClass(), puzzleView.getPuzzleLayout().getClass());
        // Equal area rectangles show that the reopened layout has the saved geometry, not just the
        // same class.
        assertEquals(layout.getArea(0).getAreaRect(), puzzleView.getPuzzleLayout().getArea(0).getAreaRect());
        Bitmap canvas = draw(puzzleView);
        assertTrue(count(canvas, Color.RED) > 0);
        assertTrue(count(canvas, Color.BLUE) > 0);
        StickerView stickerView = activity.findViewById(R.id.stickerLayout);
        assertEquals(1, stickerView.getStickerCount());
        assertEquals("Hello", ((TextSticker) stickerView.getStickers().get(0)).textData.content);
    }

    @Test
    public void freeDraftReopensWithItsPhotosAndText() throws Exception {
        // The background bitmap is kept so the reopened editor can be shown to restore it pixel
        // for pixel.
        EditCollageActivity activity = open(3, photo("a.png", Color.RED), photo("b.png", Color.BLUE));
        Bitmap background = ((StickerView) activity.findViewById(R.id.stickerLayout)).getBackgroundBitmap();
        addText(activity, "Hello");
        File draft = leave(activity, R.id.tvOk);

        activity = reopen(6, draft);
        StickerView stickerView = activity.findViewById(R.id.stickerLayout);
        // Three stickers means the two photos plus the text; the text comes last because it was
        // added last.
        assertEquals(3, stickerView.getStickerCount());
        assertEquals("Hello", ((TextSticker) stickerView.getStickers().get(2)).textData.content);
        Bitmap canvas = draw(stickerView);
        assertTrue(count(canvas, Color.RED) > 0);
        assertTrue(count(canvas, Color.BLUE) > 0);
        assertTrue(background.sameAs(stickerView.getBackgroundBitmap()));
    }

    @Test
    public void gridDraftThatFailedToLoadReloadsIntoTheGridEditor() throws Exception {
        File draft = leave(open(1, photo("a.png", Color.RED), photo("b.png", Color.BLUE)), R.id.tvOk);
        // Moving the folder aside makes the reopened editor fail to load the draft and show a
        // dialog.
        File away = new File(draft.getParentFile(), "away");
        assertTrue(draft.renameTo(away));
        EditCollageActivity activity = reopen(5, draft);
        // The folder is put back before the dialog's OK is tapped, so the reload that follows
        // finds the draft.
        assertTrue(away.renameTo(draft));
        Touch.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvOk));
        RecyclerView layouts = activity.findViewById(R.id.rePuzzle);
        // The layout list only gets its adapter once the grid editor is bound, which marks the
        // reload as done.
        waitFor(() -> layouts.getAdapter() != null);

        assertEquals(2, ((PuzzleView) activity.findViewById(R.id.puzzleView)).getPuzzlePieces().size());
        assertNotNull(layouts.getAdapter());
        assertTrue(layouts.getAdapter().getItemCount() > 0);
    }
}
