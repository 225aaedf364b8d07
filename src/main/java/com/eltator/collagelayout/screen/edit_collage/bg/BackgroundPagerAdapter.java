/*
 * Serves the fragments held in childBgFragment as ViewPager pages. getItemPosition always returns
 * POSITION_NONE, so every notifyDataSetChanged makes the pager drop and recreate all pages.
 * setChildBgFragment stores the given list itself and triggers that rebuild.
 */
package com.eltator.collagelayout.screen.edit_collage.bg;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BackgroundPagerAdapter extends FragmentStatePagerAdapter {
    List<BackgroundDetailsPagerFragment> childBgFragment = new ArrayList<>();

    public BackgroundPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return childBgFragment.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return childBgFragment.get(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public void setChildBgFragment(List<BackgroundDetailsPagerFragment> childBgFragment) {
        this.childBgFragment = childBgFragment;
        notifyDataSetChanged();
    }
}
