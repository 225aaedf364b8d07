package com.eltator.collagelayout.screen.font;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseAdapter;
import com.eltator.collagelayout.data.font.FontOnlineModel;
import com.eltator.collagelayout.data.resource_media.MediaModel;
import com.eltator.collagelayout.task.BitmapTask;
import com.eltator.collagelayout.util.UrlExtension;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Local and online fonts. A font on the device shows its name set in itself; an online one shows
 * its preview image and a download mark.
 */
public class FontsListAdapter extends BaseAdapter {
    private List<FontOnlineModel> listFont = new ArrayList<>();
    private OnFontsListener onFontsListener;

    public void setData(List<FontOnlineModel> listFont) {
        this.listFont = listFont;
        notifyDataSetChanged();
    }

    public void setOnFontsListener(OnFontsListener onFontsListener) {
        this.onFontsListener = onFontsListener;
    }

    /**
     * Marks the font just saved at path as on the device. downloadFont names the file after the
     * font, so the row is found by file name. The model itself changes, so the listener's model and
     * the fragment's full list see the new path too.
     */
    public void updateDownload(String path) {
        String name = new File(path).getName();
        for (int i = 0; i < listFont.size(); i++) {
            FontOnlineModel fontModel = listFont.get(i);
            if (name.equals(fontModel.name)) {
                fontModel.state = MediaModel.State.OFFLINE;
                fontModel.path = path;
                notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    protected int resId() {
        return R.layout.item_font_online;
    }

    @Override
    protected int count() {
        return listFont.size();
    }

    @Override
    protected ViewHolder viewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bind(BaseAdapter.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        FontOnlineModel fontModel = listFont.get(position);
        if (fontModel.state == MediaModel.State.OFFLINE) {
            // The label is the file name up to its first dot, as in FontAdapter.
            viewHolder.tvName.setText(fontModel.name.split("\\.")[0]);
            viewHolder.tvName.setTypeface(Typeface.createFromFile(fontModel.path));
            viewHolder.tvName.setVisibility(View.VISIBLE);
            viewHolder.imvThumb.setVisibility(View.GONE);
            viewHolder.imvDownload.setVisibility(View.GONE);
        } else {
            BitmapTask.load(context, UrlExtension.getThumbFont(fontModel.name), viewHolder.imvThumb);
            viewHolder.tvName.setVisibility(View.GONE);
            viewHolder.imvThumb.setVisibility(View.VISIBLE);
            viewHolder.imvDownload.setVisibility(View.VISIBLE);
        }
        viewHolder.itemView.setOnClickListener(view -> {
            if (onFontsListener != null) {
                onFontsListener.onFontClick(fontModel, position);
            }
        });
    }

    public interface OnFontsListener {
        void onFontClick(FontOnlineModel fontModel, int position);
    }

    public class ViewHolder extends BaseAdapter.ViewHolder {
        TextView tvName;
        ImageView imvThumb;
        View imvDownload;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            imvThumb = view.findViewById(R.id.imvThumb);
            imvDownload = view.findViewById(R.id.imvDownload);
        }
    }
}
