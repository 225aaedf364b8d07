/*
 * Robolectric tests for the plans screen. Choosing either plan and tapping buy leaves CheckBuyIAP
 * reporting no purchase, and going back ends with RESULT_CANCELED. The terms link shows a "Device
 * not supported!" toast when no app handles https links. Once a browser activity is registered,
 * the terms and privacy links open as VIEW intents.
 */
package com.eltator.collagelayout.screen.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.Touch;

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
        // Each plan is selected, then bought, and the purchase check is repeated after each
        // attempt.
        for (int plan : new int[]{R.id.layout_monthly, R.id.layout_life_time}) {
            Touch.tap(activity.findViewById(plan));
            Touch.tap(activity.findViewById(R.id.txt_buy_now));
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(CheckBuyIAP.getInstance().checkBuyPurchased(activity));
        }
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void termsAndPrivacyOpenTheirLinkInABrowserOrSayThereIsNone() {
        IAPActivity activity = Robolectric.buildActivity(IAPActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Touch.tap(activity.findViewById(R.id.txt_term_of_use));
        // By default no activity resolves an https VIEW intent, so only the toast appears and
        // nothing is started.
        assertEquals("Device not supported!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, filter);
        Touch.tap(activity.findViewById(R.id.txt_term_of_use));
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals("https://apps.example/terms-of-use.html", terms.getDataString());
        Touch.tap(activity.findViewById(R.id.txt_privacy_policy));
        assertEquals("https://apps.example/privacy-policy.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
