/*
 * Robolectric tests drive the home screen with simulated taps and check which screens it starts
 * and which extras it passes. start() builds a resumed HomeActivity, with or without storage
 * permission. Each test reads the intents the activity started from its shadow's queue. Some tests
 * also build the started activity from that intent to follow the flow one screen further.
 * idleUntil advances the main looper frame by frame, drawing the window, so that drawer animation,
 * list layout and background loads can finish; downloaded writes the template index that the
 * offline tests read. All tests run on a 360x800 dp screen with native graphics.
 */
package com.eltator.collagelayout.screen.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.eltator.collagelayout.Constants;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.Touch;
import com.eltator.collagelayout.contentserver.ContentServer;
import com.eltator.collagelayout.data.poster.PosterDetailsModel;
import com.eltator.collagelayout.screen.appopen.PolicyActivity;
import com.eltator.collagelayout.screen.crossads.CrossNewActivity;
import com.eltator.collagelayout.screen.edit_collage.EditCollageActivity;
import com.eltator.collagelayout.screen.faq.FAQActivity;
import com.eltator.collagelayout.screen.iap.IAPActivity;
import com.eltator.collagelayout.screen.picker_image.PickerImageActivity;
import com.eltator.collagelayout.screen.picker_image.PickerImageFragment;
import com.eltator.collagelayout.screen.poster.PosterActivity;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeActivityTest {
    /**
     * Passed to grantPermissions in start and to onRequestPermissionsResult in the denied test.
     * Its two entries line up with that test's two-element denied array.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * When granted is false nothing is granted, so the grid and free buttons request permissions
     * instead of opening anything. setup() takes the activity through create, start and resume and
     * makes it visible before it is returned.
     */
    private HomeActivity start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** A finger's tap on the view of this id. */
    private static void click(Activity activity, int id) {
        Touch.tap(activity.findViewById(id));
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
     * following start. If nothing was started this throws a NullPointerException instead of
     * failing an assertion.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Runs the main looper, drawing the screen each frame as the device does, until done. */
    private static void idleUntil(Activity activity, BooleanSupplier done) throws InterruptedException {
        // The canvas is sized from the decor view, so the activity must already be laid out;
        // Bitmap.createBitmap rejects a zero width or height.
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Runs at most 300 frames of 16 ms of looper time, about 4.8 s, and returns quietly if
        // done never holds, so callers assert afterwards. The real 5 ms sleep gives background
        // threads time to post their results.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }

    /** The templates downloaded before, as the app indexes them: files/template/poster/download.json. */
    private static void downloaded(int... counts) throws Exception {
        // Each count becomes one group with count_photo set to it and six type-1 posters named "p"
        // + count + index. For example, count 2 gives p20 through p25.
        JSONArray data = new JSONArray();
        for (int count : counts) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < 6; i++) {
                list.put(new JSONObject().put("type", 1).put("name", "p" + count + i));
            }
            data.put(new JSONObject().put("count_photo", count).put("list_poster", list));
        }
        // The whole file is rewritten on each call, so downloaded(2, 3) replaces the earlier
        // single group with two groups of six, twelve posters in all.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "template/poster/download.json");
        // Needed on the first write, when the template/poster folders do not exist yet.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new JSONObject().put("data", data).toString().getBytes());
    }

    @Test
    public void gridPicksPhotosThenOpensTheGridEditor() {
        // With permission granted, the grid button starts the separate picker activity. Its result
        // is then handed back by hand.
        HomeActivity activity = start(true);
        Touch.tap(activity.findViewById(R.id.grid));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickerImageActivity.class.getName(), picker.getComponent().getClassName());

        ArrayList<String> paths = new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg"));
        // Delivers the result to HomeActivity.onActivityResult as if the picker had finished with
        // these two paths.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("list_picker", paths));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditCollageActivity.class.getName(), editor.getComponent().getClassName());
        // The grid flow passes type_collage 1 and forwards the picked paths unchanged.
        assertEquals(1, editor.getIntExtra("type_collage", 0));
        assertEquals(paths, editor.getSerializableExtra("list_picker"));
    }

    @Test(timeout = 60000)
    public void freeStylePicksPhotosThenOpensTheFreeEditor() {
        // Free style shows PickerImageFragment inside the home activity instead of starting a
        // picker activity.
        HomeActivity activity = start(true);
        Touch.tap(activity.findViewById(R.id.free));
        shadowOf(Looper.getMainLooper()).idle();
        PickerImageFragment picker = (PickerImageFragment) activity.getSupportFragmentManager().findFragmentByTag(PickerImageFragment.TAG);
        // Let the picker's album loader finish before the picker goes away.
        TextView album = picker.getView().findViewById(R.id.tvAlbum);
        // This wait has no bound of its own; only the test's 60 s timeout ends it if the album
        // label never reads "Recent".
        while (!album.getText().toString().equals("Recent")) {
            Thread.yield();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Start with nothing picked still opens the editor, with type_collage 3 and an empty list.
        // It also removes the fragment.
        Touch.tap(picker.getView().findViewById(R.id.tvStart));
        shadowOf(Looper.getMainLooper()).idle();

        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditCollageActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(3, editor.getIntExtra("type_collage", 0));
        assertEquals(new ArrayList<String>(), editor.getSerializableExtra("list_picker"));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PickerImageFragment.TAG));
    }

    @Test
    public void deniedStoragePermissionOpensNothing() {
        // Without permission, both taps only queue permission requests.
        HomeActivity activity = start(false);
        Touch.tap(activity.findViewById(R.id.grid));
        Touch.tap(activity.findViewById(R.id.free));
        // Each click asks for the permissions instead of opening its screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        // The free tap was the later request, so the last request code is the one it used.
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Drops the second queued request intent, so the null check below only sees starts caused
        // by the denials.
        shadowOf(activity).getNextStartedActivity();

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // Denying both request codes, 3 and then 2, must neither start a screen nor add the picker
        // fragment.
        activity.onRequestPermissionsResult(3, STORAGE, denied);
        activity.onRequestPermissionsResult(2, STORAGE, denied);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PickerImageFragment.TAG));
    }

    @Test(timeout = 60000)
    public void closedPickersOpenNoEditor() throws Exception {
        HomeActivity activity = start(true);
        Touch.tap(activity.findViewById(R.id.grid));
        Intent pickerIntent = shadowOf(activity).getNextStartedActivity();
        // Builds the real picker from the intent home sent, so that its back button sets whatever
        // result it really sets.
        PickerImageActivity picker = Robolectric.buildActivity(PickerImageActivity.class, pickerIntent).setup().get();
        Touch.tap(picker.findViewById(R.id.imvBack));
        assertTrue(picker.isFinishing());
        // Feeds the picker's own result code and intent back to home, the same as a closed picker
        // would.
        shadowOf(activity).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        Touch.tap(activity.findViewById(R.id.free));
        shadowOf(Looper.getMainLooper()).idle();
        PickerImageFragment fragment = (PickerImageFragment) activity.getSupportFragmentManager().findFragmentByTag(PickerImageFragment.TAG);
        TextView album = fragment.getView().findViewById(R.id.tvAlbum);
        // Waits for the album loader before closing, as in the free-style test, but with a bounded
        // wait.
        idleUntil(activity, () -> album.getText().toString().equals("Recent"));
        Touch.tap(fragment.getView().findViewById(R.id.imvBack));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(PickerImageFragment.TAG));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test(timeout = 60000)
    public void templateListRefreshesSeesAllAndOpensATemplate() throws Exception {
        // Offline, the list holds the templates downloaded before.
        ContentServer.stop();
        downloaded(2);
        HomeActivity activity = start(true);
        RecyclerView rePoster = activity.findViewById(R.id.rePoster);
        // One group of count 2 gives exactly one row.
        idleUntil(activity, () -> rePoster.getChildCount() == 1);
        View row = rePoster.getChildAt(0);
        assertEquals("Combine  2 pics", ((TextView) row.findViewById(R.id.tvTopic)).getText().toString());
        Touch.tap(row.findViewById(R.id.tvAll));
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), all.getComponent().getClassName());
        // See all hands the row's six posters to PosterActivity.
        assertEquals(6, ((List<?>) all.getSerializableExtra("list_poster_details")).size());

        // imv2 is the row's second thumbnail, so it opens poster p21, which is index 1 of the
        // count-2 group.
        Touch.tap(row.findViewById(R.id.imv2));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditCollageActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(2, editor.getIntExtra("type_collage", 0));
        assertEquals("p21", ((PosterDetailsModel) editor.getSerializableExtra("poster_model")).name);

        // Pulled down, the list is read again.
        downloaded(2, 3);
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh);
        // A drag from y 10 to 600 in steps of 20 pixels, long enough for SwipeRefreshLayout to
        // start refreshing when released.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
        assertTrue(refresh.isRefreshing());
        // Robolectric never calls the spinner view's onAnimationEnd, which tells the refresh listener: called here as the last frame would.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        // Assumes the refresh layout has exactly two children, the list and the spinner. 1 - index
        // picks whichever child is not rePoster.
        end.invoke(refresh.getChildAt(1 - refresh.indexOfChild(rePoster)));
        // After the refresh reads the file again, the rewritten two groups give two rows and the
        // spinner stops.
        idleUntil(activity, () -> rePoster.getAdapter().getItemCount() == 2);
        assertEquals(2, rePoster.getAdapter().getItemCount());
        assertFalse(refresh.isRefreshing());

        click(activity, R.id.template);
        all = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), all.getComponent().getClassName());
        // The template button lists every downloaded poster: 2 groups of 6 make 12.
        assertEquals(12, ((List<?>) all.getSerializableExtra("list_poster_details")).size());
    }

    @Test
    public void vipLeadsToThePlansTheirFaqAndSupportMail() throws Exception {
        HomeActivity activity = start(true);
        click(activity, R.id.txt_get_vip);
        // Keeps the plans intent so it can later build the IAPActivity that this button started.
        Intent plans = shadowOf(activity).getNextStartedActivity();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        click(activity, R.id.imvMenu);
        // The drawer opens through an animation, so frames are run until it reports open.
        idleUntil(activity, () -> drawer.isDrawerOpen(GravityCompat.START));
        click(activity, R.id.layout_get_vip);
        assertEquals(IAPActivity.class.getName(), next(activity));
        // Follows the chain from the plans screen to its help (the FAQ list of three entries) and
        // then to the feedback mail.
        IAPActivity iap = Robolectric.buildActivity(IAPActivity.class, plans).setup().get();
        click(iap, R.id.txt_help);
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, shadowOf(iap).getNextStartedActivity()).setup().get();
        assertEquals(3, ((RecyclerView) faq.findViewById(R.id.reFAQ)).getAdapter().getItemCount());
        click(faq, R.id.layout_feedback);
        Intent mail = shadowOf(faq).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(Constants.MAIL_LIST, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The mail intent targets the Gmail package and is addressed to Constants.MAIL_LIST.
        assertEquals("com.google.android.gm", mail.getPackage());
    }

    @Test
    public void drawerSharesTheAppTakesFeedbackAndShowsPolicyAndVersion() throws Exception {
        HomeActivity activity = start(true);
        click(activity, R.id.imvMenu);
        // With a condition that never holds, all 300 frames run, which is enough for the drawer
        // animation to finish.
        idleUntil(activity, () -> false);
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START));
        assertEquals("Version 1.0", ((TextView) activity.findViewById(R.id.txt_version)).getText().toString());
        click(activity, R.id.layout_policy);
        assertEquals(PolicyActivity.class.getName(), next(activity));

        String link = "https://play.google.com/store/apps/details?id=com.eltator.collagelayout";
        click(activity, R.id.layout_share);
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals(link, ((TextView) share.findViewById(R.id.txt_link_share)).getText().toString());
        Touch.tap(share.findViewById(R.id.txt_copy));
        // Copy puts the share link on the clipboard as the first item of the primary clip.
        assertEquals(link, activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        // No Facebook app here: the user is asked to install it.
        Touch.tap(share.findViewById(R.id.ln_save_share_facebook));
        assertEquals("Install this app", ShadowToast.getTextOfLatestToast());
        Touch.tap(share.findViewById(R.id.ln_save_share_more));
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(link, send.getStringExtra(Intent.EXTRA_TEXT));
        Touch.tap(share.findViewById(R.id.img_close));
        assertFalse(share.isShowing());

        // A bad rating mails the report to support; an excellent one opens the store page.
        click(activity, R.id.layout_feedback);
        Dialog rate = ShadowDialog.getLatestDialog();
        // The rating option chosen before layout_feedback decides where it leads: bad mails
        // support, excellent opens the link.
        Touch.tap(rate.findViewById(R.id.layout_bad));
        Touch.tap(rate.findViewById(R.id.layout_feedback));
        assertArrayEquals(Constants.MAIL_LIST, shadowOf(activity).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Sending the report also closes the rating dialog.
        assertFalse(rate.isShowing());
        click(activity, R.id.layout_feedback);
        rate = ShadowDialog.getLatestDialog();
        Touch.tap(rate.findViewById(R.id.layout_excellent));
        Touch.tap(rate.findViewById(R.id.layout_feedback));
        assertEquals(link, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void giftOpensTheCrossPromotionWhoseInstallOpensTheStore() {
        HomeActivity activity = start(true);
        click(activity, R.id.img_gift_ad);
        // Builds the promotion screen from the intent the gift icon started.
        CrossNewActivity cross = Robolectric.buildActivity(CrossNewActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView apps = cross.findViewById(R.id.recycler_cross);
        assertEquals(2, apps.getAdapter().getItemCount());
        Touch.tap(apps.getChildAt(0).findViewById(R.id.btn_install));
        Intent store = shadowOf(cross).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Install on the first listed app opens a store page whose package id begins with com.TTT.
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details?id=com.TTT."));
    }
}
