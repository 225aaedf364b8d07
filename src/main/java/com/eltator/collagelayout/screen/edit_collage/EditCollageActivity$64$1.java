package com.eltator.collagelayout.screen.edit_collage;

import com.eltator.collagelayout.data.poster.PosterDetailsModel;
import com.eltator.collagelayout.wiget.dialog.DialogConfirm;

/**
 * Retry dialog for a failed poster load: ok calls loadPosterProject again with the same model, no
 * closes the editor.
 */
class EditCollageActivity$64$1 implements DialogConfirm.OnConfirmListener {
    final EditCollageActivity$64 parent;
    final PosterDetailsModel posterModel;

    EditCollageActivity$64$1(EditCollageActivity$64 parent, PosterDetailsModel posterModel) {
        this.parent = parent;
        this.posterModel = posterModel;
    }

    @Override
    public void no() {
        parent.activity.finish();
    }

    @Override
    public void ok() {
        parent.activity.loadPosterProject(posterModel);
    }
}
