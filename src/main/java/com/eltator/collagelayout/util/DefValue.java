/*
 * Static fields holding a shared Context and device size; the ints start at zero.
 */
package com.eltator.collagelayout.util;

import android.content.Context;

public class DefValue {
    public static Context contextDefault;
    public static int WIDTH_DEVICE ;
    public static int HEIGHT_DEVICE ;
}
