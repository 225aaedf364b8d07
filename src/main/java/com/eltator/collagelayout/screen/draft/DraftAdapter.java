/*
 * Shows draft items in a RecyclerView by supplying the layout, item count, view holder and per-row
 * binding to BaseAdapter. Each row loads the draft's thumbnail, shows its name, and passes clicks
 * on the row, delete icon or edit icon to an OnDraftListener along with the draft and the position
 * it was bound at. delete and updateName change the backing list in place and then notify the
 * view.
 */
package com.eltator.collagelayout.screen.draft;

import android.view.View;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseAdapter;
import com.eltator.collagelayout.task.BitmapTask;

import java.util.ArrayList;
import java.util.List;

public class DraftAdapter extends BaseAdapter {

    List<DraftModel> draftModelList;

    public void setData(List<DraftModel> draftModelList) {
        // Keeps the caller's list object rather than copying it, so later delete calls also remove
        // entries from that list.
        this.draftModelList = draftModelList;
        notifyDataSetChanged();
    }

    public DraftAdapter() {
        draftModelList = new ArrayList<>();

    }

    @Override
    protected int resId() {
        return R.layout.item_draft;
    }

    @Override
    protected int count() {
        return draftModelList.size();
    }

    @Override
    protected ViewHolder viewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    protected void bind(BaseAdapter.ViewHolder holder, int position) {
        DraftModel draftModel = draftModelList.get(position);
        final ViewHolder h = ((ViewHolder) holder);
        BitmapTask.load(context, draftModel.pathThumb, 0, h.imvPhoto);
        h.tvName.setText(draftModel.name);

        // Each listener checks for null at click time, so clicks before setOnDraftListener are
        // ignored.
        h.itemView.setOnClickListener(view -> {
            if (onDraftListener != null) {
                onDraftListener.onDraftClick(draftModel);
            }
        });
        h.imvDelete.setOnClickListener(view -> {
            // The position is captured when the row is bound; delete calls notifyDataSetChanged so
            // every row is rebound and these captured positions stay in step with the list.
            if (onDraftListener != null) onDraftListener.onDeleteDraft(draftModel, position);

        });
        h.imvEdit.setOnClickListener(view -> {
            if (onDraftListener != null) {
                onDraftListener.onRenameDraft(draftModel, position);

            }
        });
    }

    /**
     * Looks up the row's child views once, when the holder is created, so bind only sets their
     * content.
     */
    public class ViewHolder extends BaseAdapter.ViewHolder {
        RoundedImageView imvPhoto;
        TextView tvName;
        View imvDelete, imvEdit;

        public ViewHolder(View v) {
            super(v);

            imvPhoto = (RoundedImageView) v.findViewById(R.id.imvPhoto);
            tvName = (TextView) v.findViewById(R.id.tvName);
            imvDelete = v.findViewById(R.id.imvDelete);
            imvEdit = v.findViewById(R.id.imvEdit);
        }
    }

    OnDraftListener onDraftListener;

    public void setOnDraftListener(OnDraftListener onDraftListener) {
        this.onDraftListener = onDraftListener;
    }

    public void delete(int position) {
        // Removing index 1 from three drafts shifts the third to index 1; the full refresh rebinds
        // it with that new position.
        draftModelList.remove(position);
        notifyDataSetChanged();
    }

    public void updateName(int position, String rename) {
        DraftModel draftModel = draftModelList.get(position);
        // Changes the shared model object itself, then redraws only that one row.
        draftModel.name = rename;
        notifyItemChanged(position);
    }

    public interface OnDraftListener {
        void onDraftClick(DraftModel draftModel);

        void onDeleteDraft(DraftModel draftModel, int pos);

        void onRenameDraft(DraftModel draftModel, int pos);
    }
}
