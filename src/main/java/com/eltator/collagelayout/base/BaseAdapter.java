/*
 * Supplies the RecyclerView adapter plumbing so that subclasses only provide a layout id, an item
 * count, a holder factory and a binding step. Row views are inflated from resId() against the
 * parent without being attached, wrapped by the subclass holder, and then filled through bind.
 */
package com.eltator.collagelayout.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public  abstract class BaseAdapter extends RecyclerView.Adapter<BaseAdapter.ViewHolder> {

    /**
     * Set from the parent on every holder creation, so it stays null until the first row is
     * created.
     */
    protected Context context;

    protected abstract ViewHolder viewHolder(View view);

    protected abstract int count();

    protected abstract void bind(final ViewHolder viewHolder, final int position);

    protected abstract int resId();

    @Override
    public int getItemCount() {
        return count();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bind(holder, position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(resId(), parent, false);
        ViewHolder viewHolder = viewHolder(view);
        // If a subclass returns null, creation fails here with a NullPointerException carrying
        // this message, instead of failing later inside RecyclerView.
        Objects.requireNonNull(viewHolder, " view holder cannot null");
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
