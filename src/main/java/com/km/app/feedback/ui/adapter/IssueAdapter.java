/*
 * Shows the issue list, where each entry is either a category header or a question row. bindIssue
 * picks a header when the entry has a class name. Otherwise it builds a question row that either
 * expands in place to show its answer or, for any other show type, passes the tap to the
 * OnIssueClickListener. Expanded state lives on each IssueAnswerEntity, so it survives view
 * recycling. Opening an answer or following a link sends a statistics page view. setData replaces
 * the list and addIssues appends to it, and both refresh every row.
 */
package com.km.app.feedback.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.km.app.feedback.model.entity.IssueAnswerEntity;
import com.km.widget.imageview.KMImageView;
import com.dalsavel.reader.R;
import com.dalsavel.reader.app.MainApplication;
import com.dalsavel.reader.util.CommonMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能说明：常见问题
 * <p>
 */

public class IssueAdapter extends RecyclerView.Adapter {

    public static class IssueViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ll_class_issue) LinearLayout classIssueLayout;
        @BindView(R.id.iv_class_issue) KMImageView imageIcon;
        @BindView(R.id.tv_issue_class_name) TextView tvClassName;
        @BindView(R.id.ll_sub_class_issue) LinearLayout subClassIssueLayout;
        @BindView(R.id.tv_issue_question) TextView tvIssueQuestion;
        @BindView(R.id.tv_issue_answer) TextView tvIssueAnswer;
        @BindView(R.id.iv_answer_expand_icon) ImageView imageExpandIcon;
        @BindView(R.id.fl_answer_expand_icon) FrameLayout answerExpandIconLayout;

        public IssueViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private List<IssueAnswerEntity> issues = new ArrayList<>();
    private OnIssueClickListener clickListener;
    /**
     * Show-type values compared against getShowType; only TYPE_EXPANDABLE is tested, so any other
     * value takes the link path.
     */
    public static int TYPE_EXPANDABLE = 0;
    public static int TYPE_LINK = 1;
    public interface OnIssueClickListener {
        void onIssueClick(View view, IssueAnswerEntity entity, int position);
    }


    /**
     * Clears the list and then reuses addIssues, so the list is replaced and a single full refresh
     * follows.
     */
    public void setData(List<IssueAnswerEntity> issueAnswers) {
        issues.clear();
        addIssues(issueAnswers);
    }

    /**
     * Appends without removing duplicates and refreshes all rows, not just the inserted range.
     */
    public void addIssues(List<IssueAnswerEntity> issueAnswers){
        issues.addAll(issueAnswers);
        notifyDataSetChanged();
    }

    public void setOnIssueClickListener(OnIssueClickListener onIssueClickListener){
        clickListener = onIssueClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createIssueViewHolder(parent, viewType);
    }

    @NonNull
    public IssueViewHolder createIssueViewHolder(@NonNull ViewGroup parent, int viewType){
        return new IssueViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feedback_issue_answer_list_item, parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because createIssueViewHolder is the only source of holders.
        bindIssue((IssueViewHolder)holder, position);
    }

    public void bindIssue(@NonNull final IssueViewHolder holder, final int position){
        final IssueAnswerEntity answer = issues.get(position);
        // An empty or null class name marks a question row; any non-empty class name marks a
        // category header.
        if(TextUtils.isEmpty(answer.getClassName())){
            holder.subClassIssueLayout.setVisibility(View.VISIBLE);
            holder.tvIssueQuestion.setText(CommonMethod.fromHtml(answer.getQuestion()));
            if(TYPE_EXPANDABLE == answer.getShowType()){
                // Rotation and answer visibility are reapplied from the stored expand status
                // because a recycled view keeps those of its last entry: expanded gives -180
                // degrees, collapsed gives 0.
                if(answer.getExpandStatus()) {
                    holder.tvIssueAnswer.setVisibility(View.VISIBLE);
                    holder.imageExpandIcon.animate().rotation(-180f).setDuration(300).start();
                } else {
                    holder.tvIssueAnswer.setVisibility(View.GONE);
                    holder.imageExpandIcon.animate().rotation(0f).setDuration(300).start();
                }
                holder.tvIssueAnswer.setText(CommonMethod.fromHtml(answer.getAnswer()));
                // The icon is set on every bind because link rows put a different drawable into
                // the same view.
                holder.imageExpandIcon.setImageDrawable(MainApplication.getContext()
                        .getResources().getDrawable(R.drawable.ic_arrow_down));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The toggle reads the answer view's current visibility rather than the
                        // entity, then writes the new state back to the entity so a later bind
                        // restores it. The page view is sent only when opening, never when
                        // closing.
                        if(holder.tvIssueAnswer.getVisibility() == View.VISIBLE){
                            holder.tvIssueAnswer.setVisibility(View.GONE);
                            holder.imageExpandIcon.animate().rotation(0f).setDuration(300).start();
                            answer.setExpandStatus(false);
                        } else {
                            holder.tvIssueAnswer.setVisibility(View.VISIBLE);
                            holder.imageExpandIcon.animate().rotation(-180f).setDuration(300).start();
                            answer.setExpandStatus(true);

                            CommonMethod.sendPv(MainApplication.getContext(), answer.getStatisticsCode());
                        }
                    }
                });
            } else {
                // Link rows never show an answer. A listener must be set before such a row is
                // tapped, since it is called directly with the entry and its bind-time position,
                // and the page view is sent after it.
                holder.tvIssueAnswer.setVisibility(View.GONE);
                holder.imageExpandIcon.setImageDrawable(MainApplication.getContext()
                        .getResources().getDrawable(R.drawable.feedback_issue_list_link));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickListener.onIssueClick(holder.itemView, answer, position);
                        CommonMethod.sendPv(MainApplication.getContext(), answer.getStatisticsCode());
                    }
                });
            }
            // Question rows hide the header layout and header rows hide the question layout, so
            // each recycled view shows exactly one of the two.
            holder.classIssueLayout.setVisibility(View.GONE);

        } else {
            holder.classIssueLayout.setVisibility(View.VISIBLE);
            holder.imageIcon.setImageURI(answer.getIcon());
            holder.tvClassName.setText(CommonMethod.fromHtml(answer.getClassName()));
            holder.subClassIssueLayout.setVisibility(View.GONE);
            // Header rows drop any click listener a recycled question view still carries, so
            // headers do not respond to taps.
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return issues.size();
    }
}
