/*
 * Drives drag-to-reorder for the layer list: a long press starts a drag, rows move only up or
 * down, and rows cannot be swiped. Each move step goes to the contract as a pair of adapter
 * positions. The contract is also told when a row is picked up and when it is released, which
 * LayerAdapter uses to scale the row up and back down.
 */
package com.eltator.collagelayout.screen.edit_collage.layer;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemMoveCallback extends TTItemTouchHelper.Callback {

    /**
     * Receives every move, pick-up and release; LayerAdapter implements this contract.
     */
    private final ItemTouchHelperContract mAdapter;

    public ItemMoveCallback(ItemTouchHelperContract adapter) {
        mAdapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView,
                                RecyclerView.ViewHolder viewHolder) {
        final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        // Swipe flags are 0, matching isItemViewSwipeEnabled, so only vertical drags produce
        // movement.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView,
                          RecyclerView.ViewHolder source,
                          RecyclerView.ViewHolder target) {
        // Returning true reports the move as accepted, so the contract has to reorder its data for
        // these two positions on each call.
        mAdapter.onRowMoved(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // We only want the active item to change
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // Idle is left out because the drop is handled in clearView; any active state scales
            // up the picked row, and only LayerAdapter holders reach the contract.
            if (viewHolder instanceof LayerAdapter.ViewHolder) {
                LayerAdapter.ViewHolder myViewHolder =
                        (LayerAdapter.ViewHolder) viewHolder;
                mAdapter.onRowSelected(myViewHolder);
            }

        }

    }

    @Override
    public void clearView(RecyclerView recyclerView,
                          RecyclerView.ViewHolder viewHolder) {
        // The contract runs after the base clean-up, so its scale reset is applied last.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof LayerAdapter.ViewHolder) {
            LayerAdapter.ViewHolder myViewHolder =
                    (LayerAdapter.ViewHolder) viewHolder;
            mAdapter.onRowClear(myViewHolder);
        }

    }

    public interface ItemTouchHelperContract {

        void onRowMoved(int fromPosition, int toPosition);

        void onRowSelected(LayerAdapter.ViewHolder myViewHolder);

        void onRowClear(LayerAdapter.ViewHolder myViewHolder);

    }
}
