/*
 * Base holder that makes every subclass name one view of its row through getViewDrag.
 */
package com.eltator.collagelayout.screen.edit_collage.layer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class TTViewHolderDrag extends RecyclerView.ViewHolder{
    abstract View getViewDrag();
    public TTViewHolderDrag(@NonNull View itemView) {
        super(itemView);
    }
}
