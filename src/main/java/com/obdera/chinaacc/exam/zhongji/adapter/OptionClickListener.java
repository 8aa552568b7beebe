/*
 * Handles a tap on one option row of a choice question, updating that question's entry in the
 * adapter's selectedAnswers map and the row button's drawable. For order 1 the entry holds at most
 * one index: tapping a new option replaces the old one and resets the other rows, and tapping the
 * chosen one clears it. For order 2 each tap toggles its own index in the list. Every tap ends by
 * sending message 1000 with the question id. This comes after any 700 or 900 message from the
 * branch taken.
 */
package com.obdera.chinaacc.exam.zhongji.adapter;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.obdera.chinaacc.exam.zhongji.R;

import java.util.ArrayList;
import java.util.List;

class OptionClickListener implements View.OnClickListener {
    final ExamContentAdapter adapter;
    /**
     * Position of this option's row, which is also the value stored in the selection list.
     */
    private final int optionIndex;
    private final Button optionButton;
    /**
     * The list view holding the option rows, used to reset sibling buttons.
     */
    private final ViewGroup optionContainer;

    OptionClickListener(ExamContentAdapter adapter, int optionIndex,
            Button optionButton, ViewGroup parent) {
        this.adapter = adapter;
        this.optionIndex = optionIndex;
        this.optionButton = optionButton;
        this.optionContainer = parent;
    }

    public void onClick(View v) {
        if (adapter.selectedAnswers != null && adapter.selectedAnswers.size() > 0) {
            List<Integer> list = adapter.selectedAnswers.get(adapter.question.getId());
            if (list != null && list.size() > 0) {
                if (adapter.question.getOrder() == 1) {
                    // Resets rows at child indices 1 through childCount-2, leaving the container's
                    // first and last children alone; with 6 children, rows 1 to 4 are reset. Each
                    // row's button is found as the first child of the row's first child, so this
                    // depends on the inflated option layout.
                    if (!list.contains(optionIndex)) {
                        // 单选：先把其他选项恢复为未选中
                        for (int count = 1; count < optionContainer
                                .getChildCount() - 1; count++) {
                            ((ViewGroup) ((ViewGroup) optionContainer
                                    .getChildAt(count)).getChildAt(0))
                                    .getChildAt(0)
                                    .setBackgroundResource(
                                            R.drawable.icon_danxuan_circle_normal);
                        }
                        // Only after the reset does the list become [optionIndex] and this row's
                        // button light up.
                        list.clear();
                        list.add(optionIndex);
                        optionButton
                        .setBackgroundResource(R.drawable.icon_danxuan_circle_highlight);
                        adapter.handler.sendEmptyMessage(700);

                    } else {
                        // Tapping the chosen single option again deselects it and drops the entry,
                        // with no 700 message.
                        list.clear();
                        optionButton
                                .setBackgroundResource(R.drawable.icon_danxuan_circle_normal);
                        adapter.selectedAnswers.remove(adapter.question.getId());
                    }
                } else if (adapter.question.getOrder() == 2) {
                    // Message 900 goes out on every multi-choice tap, before the toggle, whether
                    // the tap adds or removes.
                    adapter.handler.sendEmptyMessage(900);
                    if (list.contains(optionIndex)) {
                        // The cast makes remove match by value. With list [0, 3] and optionIndex
                        // 3, remove(3) as an int would look for index 3 and throw, while
                        // remove(Integer 3) leaves [0].
                        list.remove((Integer) optionIndex);
                        optionButton
                                .setBackgroundResource(R.drawable.icon_duoxuan_square_normal);
                        // An emptied multi-choice list removes the entry, so the map never keeps
                        // an empty list for this question.
                        if (list.size() == 0) {
                            adapter.selectedAnswers.remove(adapter.question.getId());
                        }
                    } else {
                        list.add(optionIndex);
                        optionButton
                                .setBackgroundResource(R.drawable.icon_duoxuan_square_highlight);
                    }
                }
            } else {
                // With no entry yet for this question, a fresh one-element list is stored. Only a
                // single-choice question sends 700 here.
                List<Integer> selected = new ArrayList<Integer>();
                selected.add(optionIndex);
                adapter.selectedAnswers.put(adapter.question.getId(), selected);
                if (adapter.question.getOrder() == 1) {
                    optionButton
                            .setBackgroundResource(R.drawable.icon_danxuan_circle_highlight);
                    adapter.handler.sendEmptyMessage(700);
                } else {
                    optionButton
                            .setBackgroundResource(R.drawable.icon_duoxuan_square_highlight);
                }
            }
        } else {
            // Reached when the map is null or empty. The map must still exist, because it is
            // written here.
            List<Integer> list = new ArrayList<Integer>();
            list.add(optionIndex);
            adapter.selectedAnswers.put(adapter.question.getId(), list);

            if (adapter.question.getOrder() == 1) {
                optionButton
                        .setBackgroundResource(R.drawable.icon_danxuan_circle_highlight);
                adapter.handler.sendEmptyMessage(700);
            } else {
                optionButton
                        .setBackgroundResource(R.drawable.icon_duoxuan_square_highlight);
            }
        }
        // Sent on every path, including deselection.
        Message msg = adapter.handler.obtainMessage();
        msg.what = 1000;
        msg.obj = adapter.question.getId();
        adapter.handler.sendMessage(msg);
    }
}
