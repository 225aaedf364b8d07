/*
 * Shows FAQModel entries as rows of question and answer text, and tapping a row shows or hides its
 * answer. It keeps the list given to setData by reference and reads it on every bind.
 */
package com.eltator.collagelayout.screen.faq;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eltator.collagelayout.R;

import java.util.ArrayList;
import java.util.List;

public class FAQAdapter extends RecyclerView.Adapter<FAQAdapter.ViewHolder> {
    private List<FAQModel> faqModels = new ArrayList<>();

    @Override
    public int getItemCount() {
        return faqModels.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FAQModel faqModel = faqModels.get(position);
        holder.tvQuestion.setText(faqModel.question);
        holder.tvAnswer.setText(faqModel.answer);
        // The toggle reads the holder's current visibility: GONE becomes VISIBLE, and anything
        // else, including INVISIBLE, becomes GONE.
        holder.itemView.setOnClickListener(v -> {
            if (holder.tvAnswer.getVisibility() == View.GONE)
                holder.tvAnswer.setVisibility(View.VISIBLE);
            else
                holder.tvAnswer.setVisibility(View.GONE);
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faq, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Replaces the list without any notify call, so rows change only on the next layout pass.
     */
    public void setData(List<FAQModel> faqModels) {
        this.faqModels = faqModels;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvAnswer, tvQuestion;

        public ViewHolder(View itemView) {
            super(itemView);
            // The answer text lives in the view with id tvContent.
            tvAnswer = itemView.findViewById(R.id.tvContent);
            tvQuestion = itemView.findViewById(R.id.tvQuestion);
        }
    }
}
