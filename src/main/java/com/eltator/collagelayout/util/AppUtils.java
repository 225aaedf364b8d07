/*
 * Static helpers for percentage ranges, dp-to-pixel conversion, the soft keyboard, a network check
 * and dialog backgrounds. dpToPx and isConnected read DefValue.contextDefault, so that field must
 * be set before either is called.
 */
package com.eltator.collagelayout.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.eltator.collagelayout.R;

public class AppUtils {


    /**
     * Linear interpolation from a percentage: range(25, 10, 50) = 10 + 40 * 25 / 100 = 20.
     * Percentages outside 0..100 extrapolate past the ends.
     */
    public static float range(int percentage, float start, float end) {
        float length = end - start;
        return start + length * percentage / 100f;
    }

    /**
     * Inverse of range: invertRange(20, 10, 50) = 10 * 100 / 40 = 25. When start equals end, the
     * float division gives infinity or NaN instead of throwing.
     */
    public static float invertRange(float value, float start, float end) {
        float length = end - start;
        return (value - start) * 100f / length;
    }

    public static int dpToPx(float dp) {

        DisplayMetrics displayMetrics = DefValue.contextDefault.getResources().getDisplayMetrics();

        // The cast truncates, so 10 dp at density 2.625 gives 26.25 and then 26.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
        return px;
    }


    public static void showKeyBoard(Activity activity, EditText edt) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Hiding first makes sure the toggle below shows the keyboard instead of hiding one that
        // is already open.
        imm.hideSoftInputFromWindow(edt.getWindowToken(),0);
        edt.requestFocus();
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void hideKeyboard(Activity activity, EditText edt) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt.getWindowToken(), 0);

    }

    /**
     * Any exception, including a null contextDefault, makes the method return false.
     */
    public static boolean isConnected() {
        boolean connected = false;
        try {

            ConnectivityManager cm = (ConnectivityManager) DefValue.contextDefault.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
                connected = true;
            }
        } catch (Exception e) {
        }

        return connected;
    }
    public static void transparentDialog(Dialog d) {
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This call replaces the transparent drawable set just above, so the dialog window ends up
        // with the rounded background resource.
        d.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded_background);
    }
}
