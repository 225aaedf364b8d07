/*
 * Lays out a string with one character per cell and lets the user pick cells and color them.
 * listColor keeps one color per character, with gray meaning no color has been chosen yet.
 * listSelect keeps the picked positions. A tap reports its position through LetterListener,
 * setSelect toggles a position, and setColorForSelect paints every picked cell and then clears the
 * selection.
 */
package com.eltator.collagelayout.screen.edit_collage.letter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.collagelayout.R;

import java.util.ArrayList;
import java.util.List;

public class LetterAdapter extends RecyclerView.Adapter<LetterAdapter.ViewHolder> {

    String content = "";
    List<Integer> listSelect = new ArrayList<>();
    /**
     * One entry per character of content; Color.GRAY marks a cell with no chosen color.
     */
    List<Integer> listColor = new ArrayList<>();

    public LetterAdapter(String content) {
        this.content = content;
        if (content != null) {
            for (int i = 0; i < content.length(); i++) {
                listColor.add(Color.GRAY);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvLetter;
        View mask;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvLetter = itemView.findViewById(R.id.tvLetter);
            mask = itemView.findViewById(R.id.mask);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against a new RelativeLayout without attaching, so the row gets RelativeLayout
        // params.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_letter, new RelativeLayout(parent.getContext()), false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    LetterListener letterListener;

    public void setLetterListener(LetterListener letterListener) {
        this.letterListener = letterListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            holder.tvLetter.setText(content.charAt(position) + "");
            // Spaces keep their cell but are made invisible, so the word keeps its gaps.
            if (content.charAt(position) != ' ') {
                holder.itemView.setVisibility(View.VISIBLE);
                // A chosen color fills the mask behind the letter; an unset gray cell gets a white
                // mask with gray text.
                if (listColor.get(position) != Color.GRAY) {
                    holder.mask.setBackgroundColor(listColor.get(position));
                } else {
                    holder.mask.setBackgroundColor(Color.WHITE);
                }

                if (listColor != null) {
                    holder.tvLetter.setTextColor(listColor.get(position));
                }

                if (listSelect.contains(position)) {
                    holder.tvLetter.setBackgroundResource(R.drawable.stroke_select);
                } else {
                    holder.tvLetter.setBackgroundResource(R.drawable.stroke_gray_white_5);
                }
                holder.tvLetter.setOnClickListener(v -> {
                    // Captures the bind-time position; the listener decides whether to call
                    // setSelect.
                    letterListener.letterClick(position);
                });
            } else {
                holder.itemView.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {

        }

    }

    @Override
    public int getItemCount() {
        if (content == null) {
            return 0;
        }
        return content.length();
    }

    public void setSelect(int pos) {
        if (listSelect.contains(pos)) {
            // The Integer cast removes the value pos; a plain int would remove the entry at index
            // pos.
            listSelect.remove((Integer) pos);
        } else {
            listSelect.add(pos);
        }

        notifyItemChanged(pos);
    }

    public List<Integer> getListSelect() {
        return listSelect;
    }

    public void setColorForSelect(int color) {
        for (int i = 0; i < listSelect.size(); i++) {
            int pos = listSelect.get(i);
            // Selected positions past the end of listColor are skipped.
            if (pos >= listColor.size()) {
                continue;
            }
            // Here pos is an int, so remove works by index, and removing then adding at pos
            // replaces one color. For example, with listSelect [2, 0] and RED, cells 2 and 0 both
            // become RED.
            listColor.remove(pos);
            listColor.add(pos, color);
        }
        listSelect.clear();
        notifyDataSetChanged();
    }

    /**
     * Replaces the text and resets every cell to gray; listSelect is left as it is.
     */
    public void setContext(String context) {
        this.content = context;
        listColor.clear();
        if (context != null) {
            for (int i = 0; i < context.length(); i++) {
                listColor.add(Color.GRAY);
            }
        }
        notifyDataSetChanged();
    }

    public List<Integer> getListColor() {
        return listColor;
    }

    /**
     * Restores saved colors: the list must hold at least content.length() entries, and only that
     * many are copied. A null list resets all cells to gray. Both paths clear the selection; with
     * null content listColor stays empty.
     */
    public void setListColor(List<Integer> list) {
        listColor.clear();
        if (content != null) {
            if (list == null) {
                listSelect.clear();
                for (int i = 0; i < content.length(); i++) {
                    listColor.add(Color.GRAY);
                }
                notifyDataSetChanged();
            } else {
                listSelect.clear();
                for (int i = 0; i < content.length(); i++) {
                    listColor.add(list.get(i));
                }
                notifyDataSetChanged();
            }
        }
    }
}
