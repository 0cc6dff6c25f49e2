/*
 * Lists common questions, each row showing its title, a running label such as Q1, and its content.
 * The adapter reads the caller's list directly, so changes to it appear only after the caller
 * notifies the adapter.
 */
package com.galravel.insurance.module.main.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.bean.CommonQuestion;

import java.util.List;

public class NormalQuestionAdapter extends RecyclerView.Adapter<NormalQuestionAdapter.QuestionViewHolder> {
    List<CommonQuestion> mCommonQuestions;

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching lets the row use the parent's layout
        // params while RecyclerView adds the view itself.
        QuestionViewHolder viewHolder = new QuestionViewHolder
                (LayoutInflater.from(parent.getContext()).inflate(R.layout.item_normalquestion, parent, false));

        return viewHolder;
    }

    public NormalQuestionAdapter(List<CommonQuestion> commonQuestions) {
        this.mCommonQuestions = commonQuestions;
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position) {
        holder.tvQuestionTitle.setText(mCommonQuestions.get(position).getTitle());
        // Numbers start at one: position 0 shows Q1, and position 4 shows Q5.
        holder.tvQuestionNo.setText("Q" + (position + 1));
        holder.tvQuestionContent.setText(mCommonQuestions.get(position).getContent());
    }


    @Override
    public int getItemCount() {
        return mCommonQuestions.size();
    }

    /**
     * Holds the three text views found once per row, so binding does no lookups.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView tvQuestionContent;
        TextView tvQuestionNo;
        TextView tvQuestionTitle;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            tvQuestionContent = itemView.findViewById(R.id.tv_QustionContent);
            tvQuestionNo = itemView.findViewById(R.id.tv_QustionNumber);
            tvQuestionTitle = itemView.findViewById(R.id.tv_QustionTitle);
        }
    }

}
