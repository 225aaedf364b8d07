/*
 * Assigns the fragment's viewPager and root fields from views found by id in the source view, and
 * sets them back to null on unbind. A missing view, or one of the wrong type, makes the
 * constructor fail.
 */
package com.eltator.collagelayout.screen.edit_collage.bg;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltator.collagelayout.R;

public class BackgroundDetailsFragment_ViewBinding implements Unbinder {
    private BackgroundDetailsFragment target;

    @UiThread
    public BackgroundDetailsFragment_ViewBinding(BackgroundDetailsFragment target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
        target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BackgroundDetailsFragment target = this.target;
        // Because target is set to null on the first call, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.root = null;
    }
}
