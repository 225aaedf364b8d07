package com.eltator.collagelayout.screen.edit_collage;

import com.eltator.collagelayout.wiget.dialog.DialogConfirm;

/**
 * Retry dialog for a failed draft load: ok loads the same draft again, no closes the editor.
 */
class EditCollageActivity$21$1 implements DialogConfirm.OnConfirmListener {
    final EditCollageActivity$21 parent;
    final String nameDraft;

    EditCollageActivity$21$1(EditCollageActivity$21 parent, String nameDraft) {
        this.parent = parent;
        this.nameDraft = nameDraft;

    }

    @Override
    public void no() {
        parent.activity.finish();
    }

    @Override
    public void ok() {
        parent.activity.loadDraft(nameDraft);
    }
}
