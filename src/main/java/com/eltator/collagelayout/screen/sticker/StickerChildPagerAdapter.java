package com.eltator.collagelayout.screen.sticker;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per sticker topic, from the StickerChildFragment instances built by the caller.
 */
public class StickerChildPagerAdapter extends FragmentStatePagerAdapter {
    List<Fragment> listFragment = new ArrayList<>();

    public StickerChildPagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return listFragment.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return listFragment.get(position);
    }

    /**
     * Every page is made again on a change, so a reload shows the new fragments rather than the
     * ones already on screen.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    public void setData(List<Fragment> listFragment) {
        this.listFragment = listFragment;
        notifyDataSetChanged();
    }

    public void clearData() {
        listFragment.clear();
        notifyDataSetChanged();
    }
}
