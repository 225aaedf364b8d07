/*
 * Drives the collage editor under Robolectric through each kind of online download it offers:
 * background packs, sticker packs, frames, online fonts and Pixabay image search, all served by
 * ContentServer, which editor() starts before the activity opens. Small helpers tap list rows,
 * stickers and controls, then advance the main looper's clock so sliding panels and posted
 * callbacks finish. until() polls because downloads finish on other threads. Results are read back
 * from files under getFilesDir(), from widget state and from colours in drawings of the grid and
 * sticker layer. Failure tests stop the server mid-flow, wait for the toast, and start it again
 * before asserting.
 */
package com.eltator.collagelayout.screen.edit_collage;

import static com.eltator.collagelayout.screen.edit_collage.EditCollageActivityTest.count;
import static com.eltator.collagelayout.screen.edit_collage.EditCollageActivityTest.draw;
import static com.eltator.collagelayout.screen.edit_collage.EditCollageActivityTest.open;
import static com.eltator.collagelayout.screen.edit_collage.EditCollageActivityTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.Touch;
import com.eltator.collagelayout.contentserver.ContentServer;
import com.eltator.collagelayout.network.api.PixaApi;
import com.eltator.collagelayout.screen.iap.IAPActivity;
import com.eltator.collagelayout.screen.iap.IAPCenter;
import com.eltator.collagelayout.screen.picker_image.PickerImageActivityTest;
import com.eltator.collagelayout.util.Constant;
import com.eltator.collagelayout.wiget.dialog.Loading;
import com.solvalor.app.sticker.Sticker;
import com.solvalor.app.sticker.StickerView;
import com.solvalor.app.sticker.frame.FrameSticker;
import com.solvalor.app.sticker.text.TextSticker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * The editor's download jobs against the content server, through its own buttons and screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class EditCollageDownloadTest {
    /**
     * ARGB colours the tests look for in drawings. Each should appear only once its download has
     * been used: PINE on the grid after the wood background is picked, HEART on the sticker layer
     * after the first love sticker, and SEA after the sea image result is added.
     */
    private static final int PINE = 0xff6b8e23, HEART = 0xffe0115f, SEA = 0xff1e90ff;

    /**
     * Polls done at most 300 times. Each round sleeps 20 ms of real time so download threads can
     * progress, then runs 100 ms of looper time so their posted results and any animations
     * complete. After about 6 s of real time and 30 s of looper time it returns without failing,
     * which is why most waits are followed by an assertion on the same condition.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** A finger's tap on a row of a list, after scrolling it into view. */
    private static void row(RecyclerView list, int position) {
        // RecyclerView binds holders only for rows it has laid out. Without the scroll and the
        // frame below, findViewHolderForAdapterPosition returns null for an off-screen row and the
        // tap throws NullPointerException.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the list out
        Touch.tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /** A finger's tap on a control of the editor, then the time its panel takes to slide in. */
    private static void touch(View view) {
        Touch.tap(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Selects a sticker as a finger would: a DOWN and an UP with the same time, at the centre of
     * its bound mapped to view coordinates, sent straight to the StickerView. The looper then runs
     * whatever the selection posted.
     */
    private static void tap(StickerView view, Sticker sticker) {
        RectF bound = sticker.getMappedBound();
        long time = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, bound.centerX(), bound.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Asks the pager's adapter for the fragment at the current item; the cast means it only works
     * for pagers backed by a FragmentStatePagerAdapter.
     */
    private static Fragment page(ViewPager pager) {
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** Lets the pager's slide and scroll to its page end, as a screen does drawing frames for 300 ms. */
    private static void settle(ViewPager pager) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        draw(pager.getRootView());
    }

    /**
     * Looks a view up inside the fragment added under tag. If that fragment is not yet added or
     * has no view, the chain throws NullPointerException, so each call comes after the tap that
     * opens its panel.
     */
    private static <T extends View> T view(FragmentActivity activity, String tag, int id) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(id);
    }

    /** Opens a one-photo grid whose sticker layer has been drawn once, as on a screen. */
    private static EditCollageActivity editor() throws Exception {
        // Started before open() so the editor's first catalogue requests, such as the font list,
        // reach the server; the font-search failure test stops it first for the opposite reason.
        ContentServer.start();
        EditCollageActivity activity = open(1, photo("a.png", Color.RED));
        draw(activity.findViewById(R.id.stickerLayout));
        return activity;
    }

    /** Adds the text "Hello", selects it and opens its Font panel's online fonts. */
    private static TextSticker openFonts(EditCollageActivity activity) throws InterruptedException {
        StickerView stickers = activity.findViewById(R.id.stickerLayout);
        touch(activity.findViewById(R.id.llAddText));
        // The add-text tap shows a dialog, which is the latest one; its field gets the text
        // directly rather than through key events.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edInputAddText)).setText("Hello");
        Touch.tap(dialog.findViewById(R.id.tvAddText));
        // The text sticker appears on a later looper turn. get(0) relies on the layer holding
        // nothing else, since editor() opens a one-photo grid whose photo is in the grid and not
        // on the sticker layer.
        until(() -> stickers.getStickerCount() == 1);
        TextSticker text = (TextSticker) stickers.getStickers().get(0);
        tap(stickers, text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the text options slide in
        touch(activity.findViewById(R.id.llFontMenuText));
        // The font panel's first row leads to the online fonts of fontFragment, which the callers
        // then read by tag.
        row(activity.findViewById(R.id.reFontText), 0);
        return text;
    }

    @Test
    public void backgroundPackDownloadsAndIsUsedAPaidPackStaysUnpaid() throws Exception {
        EditCollageActivity activity = editor();
        touch(activity.findViewById(R.id.llLayout));
        touch(activity.findViewById(R.id.llBackgroundMenu));
        RecyclerView topics = activity.findViewById(R.id.reBgParent);
        // The background panel lists four topics once the catalogue arrives. Row 2 is the free
        // wood pack unpacked under bg/wood; row 3 is the paid skyfull pack.
        until(() -> topics.getAdapter().getItemCount() == 4);
        row(topics, 2);
        ViewPager pager = view(activity, "stickerFragment", R.id.viewpager);
        settle(pager); // the pack's page slides up
        TextView download = page(pager).getView().findViewById(R.id.tvDownload);
        Touch.tap(download);
        // Once the pack is on the device the same button reads Use, so the second tap on it below
        // applies the pack instead of downloading it.
        until(() -> download.getText().equals(activity.getString(R.string.use)));
        // Sets are compared because File.list returns names in no defined order; exactly the
        // thumbnail and the two backgrounds must land in the pack's folder.
        assertEquals(new HashSet<>(Arrays.asList("thumb.png", "oak.png", "pine.png")),
                new HashSet<>(Arrays.asList(new File(activity.getFilesDir(), "bg/wood").list())));
        Touch.tap(download);
        RecyclerView backgrounds = activity.findViewById(R.id.reBgChild);
        // Using the pack lists its two backgrounds. Row 1 must be pine, as the PINE count below
        // proves once the grid is redrawn.
        until(() -> backgrounds.getAdapter().getItemCount() == 2);
        row(backgrounds, 1);
        until(() -> count(draw(activity.findViewById(R.id.puzzleView)), PINE) > 0);
        // until returns silently on timeout, so the condition is asserted once more to fail the
        // test at this point.
        assertTrue(count(draw(activity.findViewById(R.id.puzzleView)), PINE) > 0);

        row(topics, 3);
        View sky = page(pager).getView();
        settle(pager);
        TextView buy = sky.findViewById(R.id.tvDownload);
        // the store's catalogue (assets/iap_bg.txt) lists the pack: its price takes the place of Download
        assertNotEquals(activity.getString(R.string.download), buy.getText().toString());
        Touch.tap(buy);
        shadowOf(Looper.getMainLooper()).idle();
        // After a tap on the price and a looper run, the pack is neither recorded as bought nor
        // downloaded.
        assertFalse(IAPCenter.checkBgHasBuy("collage_background_skyfull"));
        assertFalse(new File(activity.getFilesDir(), "bg/skyfull").exists());
        Touch.tap(sky.findViewById(R.id.tvPro));
        // The Pro button leads to the purchase screen rather than to a download.
        assertEquals(IAPActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stickerPackDownloadsAndAddsAStickerAPremiumOneGoesToThePurchaseScreen() throws Exception {
        EditCollageActivity activity = editor();
        StickerView stickers = activity.findViewById(R.id.stickerLayout);
        touch(activity.findViewById(R.id.llAddSticker));
        ViewPager pager = activity.findViewById(R.id.viewpagerChildSticker);
        // The sticker pager waits for the catalogue's two packs; row 0 of the topic strip shows
        // the love pack.
        until(() -> pager.getAdapter().getCount() == 2);
        row(activity.findViewById(R.id.reTopicSticker), 0);
        View love = page(pager).getView();
        Touch.tap(love.findViewById(R.id.tvDownload));
        // The test treats the download mask turning INVISIBLE as the pack being installed; the
        // failure test expects the mask to stay VISIBLE.
        until(() -> love.findViewById(R.id.llMaskDownload).getVisibility() == View.INVISIBLE);
        assertTrue(new File(activity.getFilesDir(), "sticker/love/heart.png").isFile());
        RecyclerView items = love.findViewById(R.id.reChildSticker);
        // Row 0 of the installed pack is the free heart sticker, which is added to the layer; row
        // 1 is a premium sticker.
        row(items, 0);
        until(() -> count(draw(stickers), HEART) > 0);
        assertTrue(count(draw(stickers), HEART) > 0);

        row(items, 1);
        // The premium sticker opens IAPActivity for a result with request code 120. Answering
        // RESULT_CANCELED must leave the layer holding only the heart.
        ShadowActivity.IntentForResult purchase = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(120, purchase.requestCode);
        assertEquals(IAPActivity.class.getName(), purchase.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(purchase.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, stickers.getStickerCount());
    }

    @Test
    public void frameIsAddedAndTakesAPhotoAPremiumFrameEndsWithoutIt() throws Exception {
        // A test MediaProvider under MediaStore's authority holds one blue photo, so the replace
        // gallery lists exactly one row.
        Robolectric.setupContentProvider(PickerImageActivityTest.MediaProvider.class, MediaStore.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, photo("blue.png", Color.BLUE));
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        EditCollageActivity activity = editor();
        StickerView stickers = activity.findViewById(R.id.stickerLayout);
        touch(activity.findViewById(R.id.llFrame));
        RecyclerView frames = view(activity, "AddElementFragment", R.id.reFrame);
        // The frame list has three rows: 0 is the free circle, 1 is a premium frame and 2 is the
        // dot frame used by the failure test.
        until(() -> frames.getAdapter().getItemCount() == 3);
        row(frames, 0);
        until(() -> stickers.getStickerCount() == 1);
        FrameSticker frame = (FrameSticker) stickers.getStickers().get(0);
        // Adding the circle frame also leaves its mask file under frame/mask.
        assertTrue(new File(activity.getFilesDir(), "frame/mask/circle.png").isFile());

        tap(stickers, frame);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the frame's options slide in
        // With the frame selected, Replace opens the gallery of AddElementFragment. Picking the
        // blue photo fills the frame, so BLUE appears on the sticker layer.
        touch(activity.findViewById(R.id.llReplaceSticker));
        RecyclerView photos = view(activity, "AddElementFragment", R.id.rePhotos);
        until(() -> photos.getAdapter().getItemCount() == 1);
        row(photos, 0);
        until(() -> count(draw(stickers), Color.BLUE) > 0);
        assertTrue(count(draw(stickers), Color.BLUE) > 0);
        until(() -> activity.findFragmentByTag("AddElementFragment").isHidden()); // the gallery has closed
        touch(activity.findViewById(R.id.imvDoneOptionSticker)); // the frame's options cover the bar

        // The frame list is opened again through its own button. The premium row then opens the
        // purchase screen, and a cancelled purchase adds no second frame.
        touch(activity.findViewById(R.id.llFrame));
        row(frames, 1);
        ShadowActivity.IntentForResult purchase = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(IAPActivity.class.getName(), purchase.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(purchase.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, stickers.getStickerCount());
    }

    /** A frame download that fails with the server down leaves a frame already on the device still usable. */
    @Test
    public void frameOnTheDeviceIsAddedAfterAnotherFrameFailedToDownload() throws Exception {
        EditCollageActivity activity = editor();
        StickerView stickers = activity.findViewById(R.id.stickerLayout);
        touch(activity.findViewById(R.id.llFrame));
        RecyclerView frames = view(activity, "AddElementFragment", R.id.reFrame);
        until(() -> frames.getAdapter().getItemCount() == 3);
        row(frames, 0);
        until(() -> stickers.getStickerCount() == 1);
        touch(activity.findViewById(R.id.llFrame));
        // Stopped only around the dot frame's tap, so that download fails; the server is started
        // again before any assertion can throw.
        ContentServer.stop();
        row(frames, 2); // the dot frame, not yet on the device
        // The toast marks the failed download; afterwards the layer must still hold just the
        // circle.
        until(() -> ShadowToast.getLatestToast() != null);
        ContentServer.start();
        assertEquals(1, stickers.getStickerCount());
        row(frames, 0); // the circle frame, kept on the device from the first tap
        until(() -> stickers.getStickerCount() == 2);
        assertEquals(2, stickers.getStickerCount());
    }

    @Test
    public void onlineFontIsSearchedFilteredByTagDownloadedAndSetOnTheText() throws Exception {
        EditCollageActivity activity = editor();
        TextSticker text = openFonts(activity);
        RecyclerView fonts = view(activity, "fontFragment", R.id.reFont);
        // Two online fonts are listed once the catalogue arrives. Typing filters them: com leaves
        // one, and zebra leaves none and shows the empty view.
        until(() -> fonts.getAdapter().getItemCount() == 2);
        EditText search = view(activity, "fontFragment", R.id.edSearch);
        search.setText("com");
        until(() -> fonts.getAdapter().getItemCount() == 1);
        search.setText("zebra");
        until(() -> fonts.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, view(activity, "fontFragment", R.id.empty).getVisibility());

        Spinner categories = view(activity, "fontFragment", R.id.spCategories);
        until(() -> categories.getAdapter() != null);
        // As the spinner's own pick: Robolectric's setSelection(int) also calls the listener at once,
        // a second search whose late result could rebind the list under the tap below.
        categories.setSelection(1, false);
        until(() -> fonts.getAdapter().getItemCount() == 1);
        // The category at index 1 is Serif, and filtering by it leaves one font.
        assertEquals("Serif", categories.getSelectedItem());
        row(fonts, 0);
        // Picking the font downloads it under font/ with its file name, and the text's fontName
        // becomes that absolute path. A length above zero rules out an empty file.
        String path = new File(activity.getFilesDir(), "font/Arvo-Serif-English.ttf").getAbsolutePath();
        until(() -> path.equals(text.textData.fontName));
        assertEquals(path, text.textData.fontName);
        assertTrue(new File(path).length() > 0);
    }

    /** With no font on the device and the server down, a typed font search finds nothing and does not crash. */
    @Test
    public void fontSearchWithNoFontsAndTheServerDownShowsNothing() throws Exception {
        // The JVM-wide default handler is saved and put back in finally, as is the server, so a
        // failure here does not leak into other tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        AtomicReference<Throwable> crash = new AtomicReference<>();
        ContentServer.stop(); // from the editor's start on, so the font catalogue never comes
        try {
            EditCollageActivity activity = open(1, photo("a.png", Color.RED));
            draw(activity.findViewById(R.id.stickerLayout));
            openFonts(activity);
            // Exceptions left uncaught on a thread without a handler of its own are stored in
            // crash. A crash on a background thread, such as one the search runs on, therefore
            // fails the assertion below.
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash.set(e));
            Touch.tap(view(activity, "fontFragment", R.id.imvSearch));
            ((EditText) view(activity, "fontFragment", R.id.edSearch)).setText("com");
            Thread.sleep(500); // the search's own thread
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(crash.get());
            // With no catalogue, the font list stays empty.
            assertEquals(0, ((RecyclerView) view(activity, "fontFragment", R.id.reFont)).getAdapter().getItemCount());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            ContentServer.start();
        }
    }

    @Test
    public void pixabaySuggestionAndSearchesFindImagesOrNoneAndAResultIsAdded() throws Exception {
        EditCollageActivity activity = editor();
        StickerView stickers = activity.findViewById(R.id.stickerLayout);
        touch(activity.findViewById(R.id.llPixabay));
        RecyclerView images = view(activity, "AddElementFragment", R.id.rePixa);
        RecyclerView suggestions = view(activity, "AddElementFragment", R.id.reSuggest);
        // The Pixabay panel first shows three images and four suggestions from the server.
        until(() -> images.getAdapter().getItemCount() == 3 && suggestions.getAdapter().getItemCount() == 4);
        EditText search = view(activity, "AddElementFragment", R.id.edPixa);
        // Focusing the search field shows the suggestion row. Tapping suggestion 1 writes apple
        // into the field and searches for it, giving one image.
        search.requestFocus();
        assertEquals(View.VISIBLE, view(activity, "AddElementFragment", R.id.llSuggest).getVisibility());
        row(suggestions, 1);
        until(() -> images.getAdapter().getItemCount() == 1);
        assertEquals("apple", search.getText().toString());
        assertEquals(1, images.getAdapter().getItemCount());

        search.setText("nature");
        // The query runs through the keyboard's Search action, as when a user presses Search.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> images.getAdapter().getItemCount() == 2);
        // the answer is kept in pixa_response under the query and every search option
        assertTrue(PixaApi.pixaDAO.getCachePixa(Constant.KEY_PIXA + "natureenallpopular1photo").contains("sea-blue"));
        search.setText("zebra");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // zebra returns no images, which empties the list.
        until(() -> images.getAdapter().getItemCount() == 0);
        assertEquals(0, images.getAdapter().getItemCount());

        search.setText("sea");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        until(() -> images.getAdapter().getItemCount() == 1);
        // Row 0 of the sea result is added as a sticker; one sticker and SEA pixels on the layer
        // confirm it.
        row(images, 0);
        until(() -> count(draw(stickers), SEA) > 0);
        assertEquals(1, stickers.getStickerCount());
        assertTrue(count(draw(stickers), SEA) > 0);
    }

    @Test
    public void stickerDownloadWithTheServerDownShowsTheErrorAndKeepsThePackOnline() throws Exception {
        EditCollageActivity activity = editor();
        touch(activity.findViewById(R.id.llAddSticker));
        ViewPager pager = activity.findViewById(R.id.viewpagerChildSticker);
        until(() -> pager.getAdapter().getCount() == 2);
        View love = page(pager).getView();
        ContentServer.stop();
        Touch.tap(love.findViewById(R.id.tvDownload));
        // The toast's text, which is also the assertion message, must name sticker.zip. The mask
        // stays up and no love folder is left behind.
        until(() -> ShadowToast.getLatestToast() != null);
        ContentServer.start();
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("sticker.zip"));
        assertEquals(View.VISIBLE, love.findViewById(R.id.llMaskDownload).getVisibility());
        assertFalse(new File(activity.getFilesDir(), "sticker/love").exists());
    }

    /** A font download that fails with the server down hides its Loading again, and the text keeps its font. */
    @Test
    public void fontDownloadWithTheServerDownHidesTheLoading() throws Exception {
        EditCollageActivity activity = editor();
        TextSticker text = openFonts(activity);
        // The font the text had before the download, compared at the end so a failed download is
        // shown to change nothing.
        String font = text.textData.fontName;
        RecyclerView fonts = view(activity, "fontFragment", R.id.reFont);
        until(() -> fonts.getAdapter().getItemCount() == 2);
        ContentServer.stop();
        row(fonts, 0);
        until(() -> ShadowToast.getLatestToast() != null);
        ContentServer.start();
        // Runs what the failure posted after the toast, before Loading is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("Loading is still shown", Loading.isShowing());
        assertEquals(font, text.textData.fontName);
    }
}
