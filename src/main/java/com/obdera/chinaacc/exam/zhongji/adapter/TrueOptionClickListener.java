/*
 * Toggles the "true" answer of a two-button question in the adapter's shared selectedAnswers map.
 * Tapping a true answer already chosen clears the list, resets the true button and removes the
 * entry, with no message. Any other tap stores [8], lights the true button and sends message 700
 * to the adapter's handler.
 */
package com.obdera.chinaacc.exam.zhongji.adapter;

import android.view.View;
import android.widget.ImageButton;

import com.obdera.chinaacc.exam.zhongji.R;

import java.util.ArrayList;
import java.util.List;

class TrueOptionClickListener implements View.OnClickListener {
    final ExamContentAdapter adapter;
    private final ImageButton trueButton;
    private final ImageButton falseButton;

    TrueOptionClickListener(ExamContentAdapter adapter, ImageButton trueButton,
            ImageButton falseButton) {
        this.adapter = adapter;
        this.trueButton = trueButton;
        this.falseButton = falseButton;
    }

    public void onClick(View v) {
        // 8 表示选中“正确”
        if (adapter.selectedAnswers != null && adapter.selectedAnswers.size() > 0) {
            List<Integer> list = adapter.selectedAnswers.get(adapter.question.getId());
            if (list != null && list.size() > 0) {
                if (list.contains(8)) {
                    list.clear();
                    trueButton
                            .setBackgroundResource(R.drawable.icon_panduan_correct_normal);
                    adapter.selectedAnswers.remove(adapter.question.getId());
                } else {
                    // Reusing the list replaces a stored 9, and the false button is reset so only
                    // one of the two stays lit.
                    list.clear();
                    list.add(8);
                    trueButton
                            .setBackgroundResource(R.drawable.icon_panduan_correct_fighlight);
                    falseButton
                            .setBackgroundResource(R.drawable.icon_panduan_error_normal);
                    adapter.selectedAnswers.put(adapter.question.getId(), list);
                    adapter.handler.sendEmptyMessage(700);
                }
            } else {
                // A question without an entry lights only the true button; the false button is not
                // touched.
                List<Integer> selected = new ArrayList<Integer>();
                selected.add(8);
                trueButton
                        .setBackgroundResource(R.drawable.icon_panduan_correct_fighlight);
                adapter.selectedAnswers.put(adapter.question.getId(), selected);
                adapter.handler.sendEmptyMessage(700);
            }
        } else {
            // Reached when the map is null or empty; a fresh [8] list is stored under the question
            // id.
            List<Integer> list = new ArrayList<Integer>();
            list.add(8);
            trueButton
                    .setBackgroundResource(R.drawable.icon_panduan_correct_fighlight);
            adapter.selectedAnswers.put(adapter.question.getId(), list);
            adapter.handler.sendEmptyMessage(700);
        }
    }
}
