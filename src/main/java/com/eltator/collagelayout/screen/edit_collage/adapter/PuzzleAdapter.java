package com.eltator.collagelayout.screen.edit_collage.adapter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

import com.eltator.collagelayout.R;
import com.eltator.collagelayout.base.BaseAdapter;
import com.solvalor.puzzle.PuzzleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage layouts to choose from, each shown as its areas drawn into a small square.
 */
public class PuzzleAdapter extends BaseAdapter {
    private static final int SIZE_THUMB = 120;
    private static final float PADDING_THUMB = 3;

    private List<PuzzleLayoutModel> listPuzzleLayout = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    /**
     * The previews draw the areas alone, so bitmaps is not drawn (the editor passes null).
     */
    public void refreshData(List<PuzzleLayoutModel> listPuzzleLayout, List<Bitmap> bitmaps) {
        this.listPuzzleLayout = listPuzzleLayout;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected int resId() {
        return R.layout.item_puzzle;
    }

    @Override
    protected int count() {
        return listPuzzleLayout.size();
    }

    @Override
    protected ViewHolder viewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    protected void bind(BaseAdapter.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        PuzzleLayoutModel puzzleLayoutModel = listPuzzleLayout.get(position);
        viewHolder.imvPhoto.setImageBitmap(drawPuzzle(puzzleLayoutModel.puzzleLayout));
        viewHolder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(puzzleLayoutModel, position);
            }
        });
    }

    /**
     * Lays the layout out in the thumbnail's square. The layouts given here are not the ones the
     * collage uses, so their bounds are free to change.
     */
    private Bitmap drawPuzzle(PuzzleLayout puzzleLayout) {
        Bitmap bitmap = Bitmap.createBitmap(SIZE_THUMB, SIZE_THUMB, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(R.color.color_ratio));
        puzzleLayout.setOuterBounds(new RectF(0, 0, SIZE_THUMB, SIZE_THUMB));
        puzzleLayout.setPadding(PADDING_THUMB);
        puzzleLayout.layout();
        for (int i = 0; i < puzzleLayout.getAreaCount(); i++) {
            canvas.drawPath(puzzleLayout.getArea(i).getAreaPath(), paint);
        }
        return bitmap;
    }

    public static class PuzzleLayoutModel {
        PuzzleLayout puzzleLayout;
        /**
         * The layout's position in the full list the editor built.
         */
        public int index;

        public PuzzleLayoutModel(PuzzleLayout puzzleLayout, int index) {
            this.puzzleLayout = puzzleLayout;
            this.index = index;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PuzzleLayoutModel puzzleLayout, int position);
    }

    public class ViewHolder extends BaseAdapter.ViewHolder {
        ImageView imvPhoto;

        public ViewHolder(View view) {
            super(view);
            imvPhoto = view.findViewById(R.id.imvPhoto);
        }
    }
}
