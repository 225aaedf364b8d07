package com.eltator.collagelayout.screen.edit_collage.layer;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Drags the layer rows, as its Callback allows.
 */
public class TTItemTouchHelper extends ItemTouchHelper {

    public TTItemTouchHelper(Callback callback) {
        super(callback);
    }

    public abstract static class Callback extends ItemTouchHelper.Callback {
    }
}
