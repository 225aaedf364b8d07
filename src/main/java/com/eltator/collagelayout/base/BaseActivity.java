package com.eltator.collagelayout.base;

import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.eltator.collagelayout.screen.iap.IAPCenter;
import com.eltator.collagelayout.util.DefValue;

/**
 * Sets the global state that AppUtils, Logger, PrefUtil and IAPCenter read, and holds the fragment
 * helpers of the screens.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DefValue.contextDefault = getApplicationContext();
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        DefValue.WIDTH_DEVICE = displayMetrics.widthPixels;
        DefValue.HEIGHT_DEVICE = displayMetrics.heightPixels;
        // the per-pack store that IAPCenter.checkBgHasBuy reads
        IAPCenter.getInstance(getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    /**
     * Added hidden: each screen shows its fragment with showFragment when it is asked for.
     */
    public void addFragment(Fragment fragment, String tag, int containerId) {
        getSupportFragmentManager().beginTransaction().add(containerId, fragment, tag).hide(fragment).commitAllowingStateLoss();
    }

    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
    }

    public void hideFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().hide(fragment).commitAllowingStateLoss();
    }

    public Fragment findFragmentByTag(String tag) {
        return getSupportFragmentManager().findFragmentByTag(tag);
    }
}
