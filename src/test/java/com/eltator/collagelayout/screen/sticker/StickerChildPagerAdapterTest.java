/*
 * Checks that StickerChildPagerAdapter swaps its pages when its data is cleared and then set
 * again. The new list has the same size as the old one, so the test shows the pager attaches the
 * new fragments and detaches the old ones rather than keeping those already added at the same
 * positions.
 */
package com.eltator.collagelayout.screen.sticker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Drives the adapter as EditCollageActivity.reloadSticker does.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerChildPagerAdapterTest {

    @Test
    public void reloadShowsTheNewTopicPages() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager viewpagerChildSticker = new ViewPager(activity);
        // Fragment pages are attached to a container by view id, so the pager needs a real, unique
        // id before any fragment can be added to it.
        viewpagerChildSticker.setId(View.generateViewId());
        activity.setContentView(viewpagerChildSticker);
        StickerChildPagerAdapter childPagerAdapter = new StickerChildPagerAdapter(activity.getSupportFragmentManager());
        viewpagerChildSticker.setAdapter(childPagerAdapter);
        Fragment old = new Fragment();
        childPagerAdapter.setData(new ArrayList<>(Arrays.asList(old, new Fragment())));
        // Fragment transactions commit on the main looper, so it is idled before isAdded is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(old.isAdded());

        childPagerAdapter.clearData();
        Fragment reloaded = new Fragment();
        childPagerAdapter.setData(new ArrayList<>(Arrays.asList(reloaded, new Fragment())));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(reloaded.isAdded());
        // The replaced fragment must be removed, not merely left behind the new one.
        assertFalse(old.isAdded());
    }
}
