/*
 * Assigns the pager fragment's grid, title, back, download and pro fields from views found by id
 * in the source view, and sets them all back to null on unbind. The constructor fails if any of
 * these views is missing or has the wrong type, so the page layout must provide all five ids.
 */
package com.eltator.collagelayout.screen.edit_collage.bg;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltator.collagelayout.R;

public class BackgroundDetailsPagerFragment_ViewBinding implements Unbinder {
    private BackgroundDetailsPagerFragment target;

    @UiThread
    public BackgroundDetailsPagerFragment_ViewBinding(BackgroundDetailsPagerFragment target, View source) {
        this.target = target;

        target.reBackground = Utils.findRequiredViewAsType(source, R.id.reBackground, "field 'reBackground'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.imvBack = Utils.findRequiredView(source, R.id.imvBack, "field 'imvBack'");
        target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tvDownload, "field 'tvDownload'", TextView.class);
        target.tvPro = Utils.findRequiredView(source, R.id.tvPro, "field 'tvPro'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BackgroundDetailsPagerFragment target = this.target;
        // Because target is set to null on the first call, a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.reBackground = null;
        target.tvTitle = null;
        target.imvBack = null;
        target.tvDownload = null;
        target.tvPro = null;
    }
}
