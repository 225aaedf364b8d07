/*
 * Robolectric tests check what the home list shows of the template catalogue served by
 * ContentServer: each row's title, visible thumbnails, VIP badges, see-all link, a loaded
 * thumbnail image, and the posters see-all passes on. A second test starts with the server
 * stopped, then calls the pull-to-refresh listener directly and checks that the rows appear. row()
 * scrolls a position into view and idles before reading it, because only laid-out rows have a view
 * holder. Waiting is done with waitFor from PosterActivityTest.
 */
package com.eltator.collagelayout.screen.home;

import static com.eltator.collagelayout.screen.poster.PosterActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.Touch;
import com.eltator.collagelayout.contentserver.ContentServer;
import com.eltator.collagelayout.data.poster.PosterDetailsModel;
import com.eltator.collagelayout.screen.poster.PosterActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * What Home lists of the template catalogue (HomeActivityTest has Home's buttons).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeCatalogueTest {

    /**
     * findViewHolderForAdapterPosition returns null for rows not laid out, so the row is scrolled
     * to and laid out first.
     */
    private static View row(RecyclerView rePoster, int position) {
        rePoster.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rePoster.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Index i of BADGES is the badge belonging to thumbnail i of THUMBS; each row has five slots.
     */
    private static final int[] THUMBS = {R.id.imv1, R.id.imv2, R.id.imv3, R.id.imv4, R.id.imv5};
    private static final int[] BADGES = {R.id.vip1, R.id.vip2, R.id.vip3, R.id.vip4, R.id.vip5};

    /** Shown thumbnails, or shown badges on shown thumbnails. */
    private static int visible(View row, int[] ids) {
        int count = 0;
        for (int i = 0; i < 5; i++) {
            // Passing THUMBS as ids tests each thumbnail twice and counts visible thumbnails.
            // Passing BADGES counts only badges whose thumbnail is also shown, so a visible badge
            // on a hidden slot does not count.
            if (row.findViewById(THUMBS[i]).getVisibility() == View.VISIBLE && row.findViewById(ids[i]).getVisibility() == View.VISIBLE) count++;
        }
        return count;
    }

    @Test
    public void listsCollagesThenPostersByPhotoCountWithThumbsBadgesAndSeeAll() throws Exception {
        // The server is started before the activity so that the first load reads the catalogue.
        ContentServer.start();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView rePoster = activity.findViewById(R.id.rePoster);
        waitFor(() -> rePoster.getAdapter().getItemCount() > 0);

        String[] titles = {"party", "Combine  2 pics", "Combine  3 pics", "Combine  4 pics"};
        // Expected per row: for example, the "Combine  2 pics" row shows five thumbnails, two of
        // them badged, and is the only row with see-all visible.
        int[] thumbs = {2, 5, 1, 1}, badges = {1, 2, 0, 0}, seeAll = {View.GONE, View.VISIBLE, View.GONE, View.GONE};
        assertEquals(titles.length, rePoster.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            View row = row(rePoster, i);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.tvTopic)).getText().toString());
            assertEquals(thumbs[i], visible(row, THUMBS));
            assertEquals(badges[i], visible(row, BADGES));
            assertEquals(seeAll[i], row.findViewById(R.id.tvAll).getVisibility());
        }
        // The first thumb of the last row is the type-2 poster's "thumbnail".
        ImageView thumb = row(rePoster, 3).findViewById(R.id.imv1);
        // The image is loaded asynchronously; its intrinsic width becomes 60 once it has arrived.
        waitFor(() -> thumb.getDrawable().getIntrinsicWidth() == 60);
        assertEquals(60, thumb.getDrawable().getIntrinsicWidth());

        Touch.tap(row(rePoster, 1).findViewById(R.id.tvAll));
        Intent all = shadowOf(activity).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), all.getComponent().getClassName());
        List<String> names = new ArrayList<>();
        for (PosterDetailsModel model : (List<PosterDetailsModel>) all.getSerializableExtra("list_poster_details")) names.add(model.name);
        // See all passes the row's posters in catalogue order.
        assertEquals(Arrays.asList("dots", "stripes", "gold", "silver", "mint", "sand"), names);
    }

    @Test
    public void pullToRefreshReadsTheCatalogueAgain() throws Exception {
        // With the server stopped, the first load ends with the progress view hidden and an empty
        // list.
        ContentServer.stop();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View progress = activity.findViewById(R.id.progress);
        waitFor(() -> progress.getVisibility() == View.GONE);
        RecyclerView rePoster = activity.findViewById(R.id.rePoster);
        assertEquals(0, rePoster.getAdapter().getItemCount());

        ContentServer.start();
        SwipeRefreshLayout refresh = activity.findViewById(R.id.refresh);
        // What a pull hands on once its spinner settles (a view animation, which does not run here).
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Once the server is back, the refresh loads the same four rows as the first test.
        waitFor(() -> rePoster.getAdapter().getItemCount() == 4);
        assertEquals(4, rePoster.getAdapter().getItemCount());
    }
}
