package com.eltator.collagelayout.screen.edit_collage;

import com.eltator.collagelayout.wiget.dialog.DialogConfirm;

/**
 * Retry dialog for a failed draft load: ok loads the same draft again, no closes the editor.
 */
class EditCollageActivity$63$1 implements DialogConfirm.OnConfirmListener {
    final EditCollageActivity$63 parent;
    final String nameDraft;

    EditCollageActivity$63$1(EditCollageActivity$63 parent, String nameDraft) {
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
