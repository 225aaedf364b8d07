/*
 * Tells whether a package is installed by asking the PackageManager for its info;
 * NameNotFoundException means it is not.
 */
package com.eltator.collagelayout.util;

import android.app.Activity;
import android.content.pm.PackageManager;

public class CheckInfoApp {

    public static boolean appInstalledOrNot(Activity activity, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
