/*
 * Toggles the "false" answer of a two-button question in the adapter's shared selectedAnswers map.
 * Tapping a false answer already chosen clears it and removes the question's entry without sending
 * a message. Any other tap stores a one-element list holding 9, highlights the false button and
 * sends message 700 to the adapter's handler.
 */
package com.obdera.chinaacc.exam.zhongji.adapter;

import android.view.View;
import android.widget.ImageButton;

import com.obdera.chinaacc.exam.zhongji.R;

import java.util.ArrayList;
import java.util.List;

class FalseOptionClickListener implements View.OnClickListener {
    final ExamContentAdapter adapter;
    private final ImageButton falseButton;
    private final ImageButton trueButton;

    FalseOptionClickListener(ExamContentAdapter adapter, ImageButton falseButton,
            ImageButton trueButton) {
        this.adapter = adapter;
        this.falseButton = falseButton;
        this.trueButton = trueButton;
    }

    public void onClick(View v) {
        // 9 表示选中“错误”
        if (adapter.selectedAnswers != null && adapter.selectedAnswers.size() > 0) {
            List<Integer> list = adapter.selectedAnswers.get(adapter.question.getId());
            if (list != null && list.size() > 0) {
                if (list.contains(9)) {
                    list.clear();
                    falseButton
                            .setBackgroundResource(R.drawable.icon_panduan_error_normal);
                    adapter.selectedAnswers.remove(adapter.question.getId());
                } else {
                    // The existing list is reused and overwritten, so a stored 8 is replaced, and
                    // the true button is reset to match.
                    list.clear();
                    list.add(9);
                    falseButton
                            .setBackgroundResource(R.drawable.icon_panduan_error_highlight);
                    trueButton
                            .setBackgroundResource(R.drawable.icon_panduan_correct_normal);
                    adapter.selectedAnswers.put(adapter.question.getId(), list);
                    adapter.handler.sendEmptyMessage(700);
                }
            } else {
                // With no entry for this question, only the false button changes; the true button
                // is left as it was.
                List<Integer> selected = new ArrayList<Integer>();
                selected.add(9);
                falseButton
                        .setBackgroundResource(R.drawable.icon_panduan_error_highlight);
                adapter.selectedAnswers.put(adapter.question.getId(), selected);
                adapter.handler.sendEmptyMessage(700);
            }
        } else {
            List<Integer> list = new ArrayList<Integer>();
            list.add(9);
            falseButton
                    .setBackgroundResource(R.drawable.icon_panduan_error_highlight);
            adapter.selectedAnswers.put(adapter.question.getId(), list);
            adapter.handler.sendEmptyMessage(700);
        }
    }
}
