package com.eltator.collagelayout.screen.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.Touch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IAPActivityTest {
    @Test
    public void buyingEndsUnpaid() {
        IAPActivity activity = Robolectric.buildActivity(IAPActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int plan : new int[]{R.id.layout_monthly, R.id.layout_life_time}) {
            Touch.tap(activity.findViewById(plan));
            Touch.tap(activity.findViewById(R.id.txt_buy_now));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(CheckBuyIAP.getInstance().checkBuyPurchased(activity));
        }
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
