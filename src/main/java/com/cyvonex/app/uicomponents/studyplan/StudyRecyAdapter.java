/*
 * Shows a study-plan list in a RecyclerView, one row per ExamItem. updateItems replaces the
 * adapter's backing list and refreshes everything; onBindViewHolder hands each item to its holder,
 * which picks one of two blocks inside the same row by the item's type: a score block for types 1
 * and 2, or a countdown block for any other type. Because rows are recycled, every bind branch
 * sets the visibility of both blocks so a row never keeps the block of the item it showed before.
 */
package com.cyvonex.app.uicomponents.studyplan;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonex.app.uicomponents.R;

import plan.ExamItem;

import plan.SpanUtils;

import java.util.ArrayList;
import java.util.List;

public class StudyRecyAdapter extends RecyclerView.Adapter<StudyRecyAdapter.PlanViewHolder> {

    /**
     * Used both to inflate rows and, through getContext, for colors and text styles when binding.
     */
    public Context context;
    /**
     * Backing list owned by the adapter; updateItems copies into it rather than keeping the
     * caller's list.
     */
    public List<ExamItem> items;

    public StudyRecyAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    /**
     * Static accessor the inner holder uses to reach the outer adapter's context.
     */
    public static Context getContext(StudyRecyAdapter adapter) {
        return adapter.context;
    }

    @Override
    public void onBindViewHolder(@NonNull PlanViewHolder holder, int position) {
        holder.bind(context, items.get(position), position);
    }

    @NonNull
    @Override
    public PlanViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent without attaching lets the RecyclerView attach the row itself
        // while still applying the parent's layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.m_plan_recy_item, parent, false);
        return new PlanViewHolder(view);
    }

    public void updateItems(List<ExamItem> items) {

        // Null or empty input is ignored, so this method cannot clear the list; the previous rows
        // stay on screen.
        if (items == null || items.size() == 0)
            return;

        this.items.clear();
        this.items.addAll(items);
        // A full refresh, since the whole list is swapped at once.
        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PlanViewHolder extends RecyclerView.ViewHolder {

        public final ImageView iconView;     //左边图标icon
        public final TextView titleView;     //学习计划事项标题
        public final TextView timeView;      //学习计划事项时间
        public final TextView scoreView;     //学习计划事项分数
        public final TextView scoreNumView;  //学习计划事项超过百分比数
        public final TextView scoreClassView;//学习计划事项几级考试
        public final TextView countdownView; //学习计划事项进阶考试倒计时
        public final TextView nameView;      //学习计划事项进阶考试标题
        public final View scoreDivider;      //学习计划事项分数横线
        public final View timeDivider;       //学习计划事项进阶考试显示的横线
        public final RelativeLayout timeLayout;//学习计划事项进阶考试显示的相对布局
        public final RelativeLayout scoreLayout;//学习计划事项分数显示的相对布局


        public PlanViewHolder(@NonNull View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.plan_recy_item_image_icon);
            titleView = itemView.findViewById(R.id.plan_recy_item_text_title);
            timeView = itemView.findViewById(R.id.plan_recy_item_text_time);
            scoreLayout = itemView.findViewById(R.id.plan_recy_item_rela_score);
            scoreView = itemView.findViewById(R.id.plan_recy_item_text_score);
            scoreNumView = itemView.findViewById(R.id.plan_recy_item_score_text_num);
            scoreClassView = itemView.findViewById(R.id.plan_recy_item_score_text_class_name);
            timeLayout = itemView.findViewById(R.id.plan_recy_item_time_rela);
            countdownView = itemView.findViewById(R.id.plan_recy_item_time_text_time);
            nameView = itemView.findViewById(R.id.plan_recy_item_time_text_name);

            scoreDivider = itemView.findViewById(R.id.plan_recy_item_view_score);
            timeDivider = itemView.findViewById(R.id.plan_recy_item_view_time);

        }

        public void bind(Context context, ExamItem examItem, int index) {


            timeView.setText(examItem.getTime());

            // Types 1 and 2 share the score block and differ only in icon, background, title and
            // score color; bindScore shows the score block and hides the countdown block before
            // the score text is filled.
            if (examItem.getType() == 1) {//单元评测报告
                iconView.setBackgroundResource(R.drawable.plan_recy_item_exam_image_icon);
                scoreLayout.setBackgroundResource(R.drawable.dialog_plan_item_report_background);
                bindScore(examItem, getContext(StudyRecyAdapter.this).getResources().getColor(R.color.color_00d));
                titleView.setText("单元评测报告");
                setScoreText(examItem.getScore() + "分");

            } else if (examItem.getType() == 2) {//阶段性诊断考试
                bindScore(examItem, getContext(StudyRecyAdapter.this).getResources().getColor(R.color.color_797));
                iconView.setBackgroundResource(R.drawable.plan_recy_item_report_image_icon);
                scoreLayout.setBackgroundResource(R.drawable.dialog_plan_item_exam_background);
                titleView.setText("阶段性诊断考试");
                setScoreText(examItem.getScore()+ "分");
            } else {  //进阶考试
                iconView.setBackgroundResource(R.drawable.plan_recy_item_report_image_icon);
                titleView.setText("阶段性诊断考试");
                timeLayout.setVisibility(View.VISIBLE);
                timeDivider.setVisibility(View.VISIBLE);
                scoreLayout.setVisibility(View.GONE);
                scoreDivider.setVisibility(View.GONE);
                countdownView.setText("倒计时" + examItem.getCountdown() + "天");
                nameView.setText(examItem.getClassName() + " 阶段性诊断考试");
            }

            if (examItem.getClassName() != null)
                Log.i("GPRS", "adapter++++" + examItem.getClassName());

        }

        /**
         * Styles only the last character, the 分 unit appended by bind, with
         * dialog_plan_item_normal; e.g. "95分" keeps "95" in the score color and restyles "分". The
         * text must be non-empty, which the appended unit guarantees.
         */
        public void setScoreText(String score) {

            SpannableString spannableString = new SpannableString(score);
            spannableString.setSpan(new TextAppearanceSpan(getContext(StudyRecyAdapter.this), R.style.dialog_plan_item_normal),
                    score.length() - 1, score.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreView.setText(spannableString, TextView.BufferType.SPANNABLE);

        }

        public void bindScore(ExamItem examItem, int color) {

            scoreLayout.setVisibility(View.VISIBLE);
            scoreDivider.setVisibility(View.VISIBLE);

            timeLayout.setVisibility(View.GONE);
            timeDivider.setVisibility(View.GONE);

            scoreView.setTextColor(color);
            // Converts the ranking through Double and truncates toward zero, e.g. 87.9 becomes 87,
            // so the percentage is always shown as a whole number.
            int num = new Double(examItem.getRanking()).intValue();

            String str = "超过" + num + "%的SAMPLE同级别学员";
            scoreClassView.setText(examItem.getClassName());
            // Colors from index 2 up to length minus 13, which skips the two-character prefix 超过
            // and the fixed 13-character tail "%的SAMPLE同级别学员", so only the number is colored; e.g.
            // "超过87%…" colors "87". Changing the text requires changing both offsets.
            scoreNumView.setText(SpanUtils.colorText(str, 2, str.length() - 13, color));

        }
    }
}
