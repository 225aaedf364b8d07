/*
 * Reports whether the user has any paid access: it reads three boolean flags through AppPreference
 * and returns true as soon as any one of them is set. One shared instance is created on first use.
 */
package com.eltator.collagelayout.screen.iap;

import android.content.Context;

import com.eltator.collagelayout.util.AppPreference;

public class CheckBuyIAP {
    private static CheckBuyIAP instance;

    /**
     * The method is synchronized, so two threads calling it at the same time for the first time
     * cannot create two instances.
     */
    public static synchronized CheckBuyIAP getInstance() {
        if (instance == null) {
            instance = new CheckBuyIAP();
        }
        return instance;
    }

    public boolean checkBuyPurchased(Context context){
        boolean buyLifetime = AppPreference.getInstance(context).getKeyRate("PRE_BUY_LIFE_TIME", false);
        boolean buyMonthlyPlan = AppPreference.getInstance(context).getKeyRate("PRE_BUY_MONTHLY_PLAN", false);
        boolean buyFreeTrial = AppPreference.getInstance(context).getKeyRate("KEY_BUY_FREE_TRIAL_COLLAGE", false);
        return buyLifetime || buyMonthlyPlan || buyFreeTrial;
    }
}
