package com.eltator.collagelayout.screen.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingFlowParams;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseActivity;
import com.eltator.collagelayout.util.DataExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IAPActivityTest {
    @Test
    public void buyingEndsUnpaid() {
        IAPActivity activity = Robolectric.buildActivity(IAPActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int plan : new int[]{R.id.layout_monthly, R.id.layout_life_time}) {
            activity.findViewById(plan).performClick();
            activity.findViewById(R.id.txt_buy_now).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(CheckBuyIAP.getInstance().checkBuyPurchased(activity));
        }
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void packPurchaseEndsUnpaid() {
        Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        IAPCenter.initApplication(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // The store's catalogue as getPricesDev keeps it, for a pack listed in assets/iap_bg.txt.
        DataExtension.getProductIapBgList().add(new ProductIapModel("collage_background_love", "", "", "", ""));
        DataExtension.getBillingFlowParamsList().add(BillingFlowParams.newBuilder().build());
        boolean[] finished = {false};
        IAPCenter.getInstance(activity).buyBgNow(activity, "collage_background_love", () -> finished[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertFalse(finished[0]);
        assertFalse(IAPCenter.checkBgHasBuy("collage_background_love"));
    }
}
