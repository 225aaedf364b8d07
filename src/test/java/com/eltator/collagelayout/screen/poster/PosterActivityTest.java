/*
 * Robolectric tests of the template-picker screen, reached the way a user gets there: storage
 * permissions granted, Home built and waited on until its list has rows, then Home's template
 * button tapped and PosterActivity built from the Intent Home started. The public static helpers
 * are shared building blocks: item finds a template's row by name in the list the activity was
 * started with and returns its bound view, and editorIntents collects the Intent each tap starts.
 * waitFor drives everything asynchronous by sleeping and idling the main looper in turns.
 */
package com.eltator.collagelayout.screen.poster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.Touch;
import com.eltator.collagelayout.contentserver.ContentServer;
import com.eltator.collagelayout.data.poster.PosterDetailsModel;
import com.eltator.collagelayout.screen.home.HomeActivity;
import com.eltator.collagelayout.screen.iap.IAPActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterActivityTest {

    @Before
    public void setUp() throws Exception {
        ContentServer.start();
    }

    /** Idles the main looper, letting the app's threads run, until the condition holds (at most 10 s). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 20 ms of real time so background threads progress, then runs
        // main-looper tasks while advancing the looper clock 100 ms, so delayed posts also fire.
        // On timeout it returns without failing; callers assert afterwards, so a timeout shows up
        // as that assertion's failure.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Home's template button once Home has read the catalogue: PosterActivity with every template. */
    public static PosterActivity openFromHome() throws InterruptedException {
        // Grants both storage permissions up front, so any permission check Home or PosterActivity
        // makes passes in the test application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView rows = home.findViewById(R.id.rePoster);
        // Assumes the adapter is already set once Home is set up; only its rows are waited for.
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        Touch.tap(home.findViewById(R.id.template));
        // The started Intent, with Home's extras, becomes PosterActivity's launch Intent; item
        // relies on it carrying the "list_poster_details" extra.
        return Robolectric.buildActivity(PosterActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    public static View item(PosterActivity activity, String name) {
        // The unchecked cast trusts the extra to be a List of PosterDetailsModel whose positions
        // match adapter positions, as the lookup below assumes.
        List<PosterDetailsModel> list = (List<PosterDetailsModel>) activity.getIntent().getSerializableExtra("list_poster_details");
        int position = 0;
        while (!list.get(position).name.equals(name)) position++;
        RecyclerView rePoster = activity.findViewById(R.id.rePoster);
        rePoster.scrollToPosition(position);
        // Idling lets the scroll lay out the row, so the next call finds a view holder rather than
        // null.
        shadowOf(Looper.getMainLooper()).idle();
        return rePoster.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The Intents with which taps on these templates in PosterActivity open the editor. */
    public static List<Intent> editorIntents(String... names) throws InterruptedException {
        // One activity serves every name, so the taps happen in argument order on the same screen.
        PosterActivity activity = openFromHome();
        List<Intent> intents = new ArrayList<>();
        for (String name : names) {
            Touch.tap(item(activity, name));
            // getNextStartedActivity consumes the started Intent, so each entry comes from its own
            // tap, or is null if that tap started nothing.
            intents.add(shadowOf(activity).getNextStartedActivity());
        }
        return intents;
    }

    private static int color(ImageView image) {
        Drawable drawable = image.getDrawable();
        // Samples only the top-left pixel, since the test thumbnails are single colours; 0 means
        // no bitmap yet, which never equals the opaque expected colours, so waitFor keeps waiting.
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0) : 0;
    }

    @Test
    public void showsEveryTemplateWithItsThumbAndBadgeInTheChosenColumns() throws InterruptedException {
        PosterActivity activity = openFromHome();
        RecyclerView rePoster = activity.findViewById(R.id.rePoster);
        // Ten templates in the catalogue; the empty-state view stays hidden while rows exist.
        assertEquals(10, rePoster.getAdapter().getItemCount());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.empty).getVisibility());
        // A thumbnail of each kind: collage thumb.png, poster thumb.png, poster thumbnail.
        int[][] thumbs = {{0xFFFFF9C4, 0xFFFFCCBC}, {0xFFF8BBD0, 0xFFFFE082}, {0xFFC8E6C9, 0xFFCFD8DC}};
        // Indexed [kind][premium] like thumbs: column 1 holds each kind's premium template, e.g.
        // gold is kind 1, premium, expecting 0xFFFFE082 with the badge shown.
        String[][] names = {{"balloons", "confetti"}, {"dots", "gold"}, {"stripes", "silver"}};
        for (int kind = 0; kind < 3; kind++) {
            for (int premium = 0; premium < 2; premium++) {
                View item = item(activity, names[kind][premium]);
                ImageView thumb = item.findViewById(R.id.imvPhoto);
                int expected = thumbs[kind][premium];
                // Waits for the asynchronously loaded thumbnail; the assertion after it reports
                // both colours if the wait timed out.
                waitFor(() -> color(thumb) == expected);
                assertEquals(expected, color(thumb));
                assertEquals(premium == 1 ? View.VISIBLE : View.INVISIBLE, item.findViewById(R.id.tvVip).getVisibility());
            }
        }
        // Two columns before any choice; selecting spinner position 2 gives four once the main
        // looper has run the selection callback.
        assertEquals(2, ((StaggeredGridLayoutManager) rePoster.getLayoutManager()).getSpanCount());
        Spinner spinnerCount = activity.findViewById(R.id.spinnerCount);
        spinnerCount.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, ((StaggeredGridLayoutManager) rePoster.getLayoutManager()).getSpanCount());
    }

    @Test
    public void premiumTemplateUnpaidOffersTheRewardAdWhoseCloseLeavesItLocked() throws InterruptedException {
        PosterActivity activity = openFromHome();
        // Two rounds on the same activity: the second proves that after a closed ad the next tap
        // offers an ad again.
        for (int round = 0; round < 2; round++) {
            Touch.tap(item(activity, "gold"));
            Intent purchase = shadowOf(activity).getNextStartedActivity();
            // An unpaid premium template opens the purchase screen instead of the editor.
            assertEquals(IAPActivity.class.getName(), purchase.getComponent().getClassName());
            // Unpaid, the purchase screen closes cancelled, and the reward ad is offered.
            shadowOf(activity).receiveResult(purchase, Activity.RESULT_CANCELED, null);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog offer = ShadowDialog.getLatestDialog();
            assertEquals("This template is premium.", ((TextView) offer.findViewById(R.id.txt_content_premium)).getText().toString());
            // Watch shows the loaded ad at once, with no loading dialog; it is closed before its end, so no
            // reward: the template stays locked. The second round shows that the next ad was loaded.
            Touch.tap(offer.findViewById(R.id.txt_watch_now));
            assertFalse(offer.isShowing());
            // The offer still being the latest dialog proves no loading dialog was created.
            assertSame(offer, ShadowDialog.getLatestDialog());
            // Null means nothing was started, so the editor did not open for the locked template.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }
}
