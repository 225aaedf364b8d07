/*
 * Shows the collage stickers as a reorderable layer list. Text stickers appear as their text, and
 * other stickers appear as a thumbnail loaded with Glide. The adapter implements the drag
 * contract, so each drag step moves an entry in the sticker list itself. Because setData and
 * getData share that same list, the caller's list follows the new order. Pressing a row's look
 * view reports that sticker to LayerListener, and moving, cancelling or lifting reports onUp.
 */
package com.eltator.collagelayout.screen.edit_collage.layer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solvalor.app.sticker.Sticker;
import com.solvalor.app.sticker.text.TextSticker;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.network.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class LayerAdapter extends RecyclerView.Adapter<LayerAdapter.ViewHolder>
        implements ItemMoveCallback.ItemTouchHelperContract {


    /**
     * Must be set before any row is touched, because the touch handler calls it directly.
     */
    LayerListener layerListener;
    public void setLayerListener(LayerListener layerListener) {
        this.layerListener = layerListener;
    }

    List<Sticker> stickerList = new ArrayList<>();

    public void setData(List<Sticker> list){
        // Keeps the given list itself, so row moves reorder the caller's list too.
        stickerList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Cached for Glide in onBindViewHolder; RecyclerView creates a holder before binding it,
        // so this is set by then.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_layer, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    Context context;

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Sticker sticker = stickerList.get(position);
        if (sticker instanceof TextSticker) {
            holder.tvNameLayer.setVisibility(View.VISIBLE);
            holder.imvThumb.setVisibility(View.GONE);
            TextSticker textSticker = (TextSticker) sticker;
            holder.tvNameLayer.setText(textSticker.textData.content);
        } else {
            holder.imvThumb.setVisibility(View.VISIBLE);
            holder.tvNameLayer.setVisibility(View.GONE);

            // Loads the sticker's thumb scaled to 200 by 200 pixels into the image view.
            GlideApp.with(context).load(sticker.getThumb()).override(200).into(holder.imvThumb);
        }

        // The sticker is captured at bind time, so a press reports the sticker this row showed
        // when last bound.
        holder.imvLook.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    layerListener.onDown(sticker);
                    break;
                case MotionEvent.ACTION_MOVE:
                // MOVE also calls onUp, so onUp can fire many times in one touch. CANCEL also
                // calls onUp.
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    layerListener.onUp();
                    break;
            }
            // Consuming every event, including DOWN, keeps the later MOVE and UP events of the
            // same gesture coming to this view.
            return true;
        });

    }


    @Override
    public int getItemCount() {
        return stickerList.size();
    }

    @Override
    public void onRowMoved(int fromPosition, int toPosition) {
        changeDataPosition(fromPosition,toPosition);
        // notifyItemMoved animates the move; the two change calls rebind both rows so their
        // captured stickers match the reordered list.
        notifyItemMoved(fromPosition, toPosition);
        notifyItemChanged(fromPosition);
        notifyItemChanged(toPosition);
    }

    private void changeDataPosition(int pos1, int pos2) {
        // Moves the entry at pos1 to pos2 in place, keeping the list size and shifting the entries
        // between. For example, from 1 to 3 on [A,B,C,D] gives [A,C,D,B].
        Sticker sticker1 = stickerList.remove(pos1);
        stickerList.add(pos2,sticker1);
    }

    @Override
    public void onRowSelected(ViewHolder myViewHolder) {
        // Grows the picked row to 1.2 times over 50 ms; onRowClear brings it back to 1.
        myViewHolder.itemView.animate().scaleX(1.2f).setDuration(50).start();
        myViewHolder.itemView.animate().scaleY(1.2f).setDuration(50).start();
    }

    @Override
    public void onRowClear(ViewHolder myViewHolder) {
        myViewHolder.itemView.animate().scaleX(1f).setDuration(50).start();
        myViewHolder.itemView.animate().scaleY(1f).setDuration(50).start();

    }

    public class ViewHolder extends TTViewHolderDrag {
        ImageView imvThumb;
        TextView tvNameLayer;
        /**
         * Drag handle that getViewDrag returns.
         */
        View llDrag;
        View imvLook;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imvThumb = itemView.findViewById(R.id.imvThumb);
            tvNameLayer = itemView.findViewById(R.id.tvNameLayer);
            llDrag = itemView.findViewById(R.id.llDrag);
            imvLook = itemView.findViewById(R.id.imvLook);
        }

        @Override
        View getViewDrag() {
            return llDrag;
        }
    }

    /**
     * Returns the live list in the order the user dragged it to.
     */
    public List<Sticker> getData() {
        return stickerList;
    }

    /**
     * onDown gets the pressed sticker; onUp gets no argument.
     */
    public interface LayerListener {
        void onDown(Sticker sticker);
        void onUp();
    }
}
