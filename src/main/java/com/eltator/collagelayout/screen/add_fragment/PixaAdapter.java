/*
 * Shows image search results in a RecyclerView, loads each preview with Glide, and reports taps
 * along with the model and its position. setData replaces the list and addAll appends to the
 * current one, and both refresh every row. Each row holds two image views; a global image type in
 * PixaApi decides which one shows the result, while a progress view covers the load. The holder
 * keeps its Glide target so that a rebind can cancel the earlier request.
 */
package com.eltator.collagelayout.screen.add_fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.data.pixa.PixaModel;
import com.eltator.collagelayout.network.api.PixaApi;

import java.util.ArrayList;
import java.util.List;

public class PixaAdapter extends RecyclerView.Adapter<PixaAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount works before any data arrives.
     */
    private List<PixaModel> pixaModelList = new ArrayList<>();
    private OnPixaListener onPixaListener;
    /**
     * Taken from the parent in onCreateViewHolder and used for every Glide call during binding.
     */
    private Context context;

    public void setData(List<PixaModel> pixaModelList) {
        this.pixaModelList = pixaModelList;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list last passed to setData, so that list changes too and must be mutable.
     */
    public void addAll(List<PixaModel> pixaModels) {
        pixaModelList.addAll(pixaModels);
        notifyDataSetChanged();
    }

    public void setOnPixaListener(OnPixaListener onPixaListener) {
        this.onPixaListener = onPixaListener;
    }

    @NonNull
    @Override
    public PixaAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_pixa, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PixaAdapter.ViewHolder holder, int position) {
        PixaModel pixaModel = pixaModelList.get(position);
        // Resets a reused row: the spinner shows and both images stay hidden until the new load
        // finishes.
        holder.progress.setVisibility(View.VISIBLE);
        holder.imvPixaIcon.setVisibility(View.INVISIBLE);
        holder.imvPixaPhoto.setVisibility(View.INVISIBLE);
        holder.imvPixaIcon.setVisibility(View.INVISIBLE);
        ImageView holderImage;
        // When the current image type equals the second entry of PixaApi.imageTypeList, the photo
        // view is used; otherwise the icon view is. The unused view stays invisible.
        if (PixaApi.imageType.equals(PixaApi.imageTypeList[1])) {
            holderImage = holder.imvPixaPhoto;
        } else {
            holderImage = holder.imvPixaIcon;
        }
        // Cancelling both the view's request and the target saved at the last bind stops a slow
        // earlier load from filling this reused row with the wrong image.
        Glide.with(context).clear(holderImage);
        Glide.with(context).clear(holder.imageTarget);


        ImageView finalHolderImage = holderImage;
        // override(300) asks Glide for a 300 by 300 pixel result. The target is saved so the next
        // bind can cancel it.
        holder.imageTarget = Glide.with(context).load(pixaModel.webformatURL).override(300).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                holder.progress.setVisibility(View.INVISIBLE);
                finalHolderImage.setVisibility(View.VISIBLE);
                finalHolderImage.setImageDrawable(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // Glide calls this when it releases the request, for example on the clear calls
                // above; hiding the view keeps a released drawable off screen.
                finalHolderImage.setVisibility(View.INVISIBLE);
                finalHolderImage.setImageDrawable(placeholder);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // Only the default handling runs, so after a failure the spinner stays visible and
                // the image stays hidden.
                super.onLoadFailed(errorDrawable);
            }
        });

        holder.itemView.setOnClickListener(v -> {
            if (onPixaListener != null) {
                // Reports the position captured when this row was bound.
                onPixaListener.onPixaClick(pixaModel, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pixaModelList.size();
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
        // Both views are cleared because either one may have been used for this row.
        holder.imvPixaPhoto.setImageBitmap(null);
        holder.imvPixaIcon.setImageBitmap(null);
    }

    public interface OnPixaListener {
        void onPixaClick(PixaModel pixaModel, int pos);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imvPixaPhoto, imvPixaIcon;
        View progress;
        CustomTarget<Drawable> imageTarget;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.imvPixaIcon = itemView.findViewById(R.id.imvPixaIcon);
            this.imvPixaPhoto = itemView.findViewById(R.id.imvPixaPhoto);
            this.progress = itemView.findViewById(R.id.progress);
        }
    }
}
