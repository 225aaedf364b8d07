/*
 * Lists fonts from FontModel entries, where two sentinel path strings mark an online entry and an
 * import entry, and any other path is read as a font file and previewed in its own typeface. The
 * select index decides which row shows its mask, and it is set either through setSelect or by
 * addFont. Taps only report the item and position to the OnFontListener and leave selection to the
 * caller.
 */
package com.eltator.collagelayout.screen.edit_collage.font;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseAdapter;
import com.eltator.collagelayout.data.font.FontModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FontAdapter extends BaseAdapter {
    OnFontListener listener;
    List<FontModel> fontModelList = new ArrayList<>();
    int select = -1;
    int preSelect = -1;

    public void setData(List<FontModel> fontModelList) {
        this.fontModelList = fontModelList;
        notifyDataSetChanged();
    }

    @Override
    protected void bind(BaseAdapter.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        FontModel item = fontModelList.get(position);

        if (item.path.equals("font_online_flag")) {
            vh.llOnline.setVisibility(View.VISIBLE);
            vh.llImport.setVisibility(View.INVISIBLE);
        } else if (item.path.equals("font_import_flag")) {
            vh.llOnline.setVisibility(View.INVISIBLE);
            vh.llImport.setVisibility(View.VISIBLE);
        } else {
            // The file is loaded on every bind, so a recycled row reloads the typeface from disk
            // each time it is bound.
            File file = new File(item.path);
            Typeface tf = Typeface.createFromFile(file);
            vh.tvFont.setTypeface(tf);
            String name = file.getName();
            // The label is the file name up to its first dot: "Sans-Bold.ttf" gives "Sans-Bold"
            // and "my.font.otf" gives "my", while a name with no dot is shown whole.
            String[] stringArray = name.split("\\.");
            vh.tvFont.setText(stringArray[0]);
            vh.llOnline.setVisibility(View.INVISIBLE);
            vh.llImport.setVisibility(View.INVISIBLE);
        }

        // Runs for every kind of row, so an online or import entry also shows the mask when it is
        // selected.
        vh.mask.setVisibility(position == select ? View.VISIBLE : View.INVISIBLE);

        vh.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFontClick(item, position);
            }
        });
    }

    @Override
    protected int count() {
        return fontModelList.size();
    }

    @Override
    protected ViewHolder viewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected int resId() {
        return R.layout.item_font;
    }

    public void setSelect(int position) {
        preSelect = select;
        select = position;
        notifyItemChanged(preSelect);
        notifyItemChanged(select);
    }

    public void setListener(OnFontListener listener) {
        this.listener = listener;
    }

    public interface OnFontListener {
        void onFontClick(FontModel item, int position);
    }

    class ViewHolder extends BaseAdapter.ViewHolder {

        TextView tvFont;
        View mask;
        View llImport;
        View llOnline;

        public ViewHolder(View itemView) {
            super(itemView);
            tvFont = itemView.findViewById(R.id.tvFont);
            mask = itemView.findViewById(R.id.mask);
            llOnline = itemView.findViewById(R.id.llFontOnline);
            llImport = itemView.findViewById(R.id.llFontImport);
        }
    }

    /**
     * Throws if position is outside the list.
     */
    public FontModel getItem(int position) {
        return fontModelList.get(position);
    }

    /**
     * Inserts at index 2, keeping the first two entries in front, or last in a shorter list. The
     * new font becomes selected, and a full refresh is needed because every later position shifts.
     */
    public void addFont(FontModel fontModel) {
        fontModelList.add(Math.min(2, fontModelList.size()), fontModel);
        preSelect = select;
        // indexOf returns the first equal entry, which is the one just inserted unless an equal
        // model already sits before it.
        select = fontModelList.indexOf(fontModel);
        notifyDataSetChanged();
    }
}
