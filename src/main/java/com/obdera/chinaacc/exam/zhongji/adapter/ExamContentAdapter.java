/*
 * Renders the answer options of one question and wires each one to a click listener that edits the
 * shared selectedAnswers map. A question with order 3 gets a single row with two image buttons,
 * stored as 8 or 9. Any other order gets one row per item, each with a marker button and HTML text
 * whose images load through ExamContentImageGetter. Orders 1 and 2 use different marker drawables,
 * and the listeners use the same order to choose between replacing and toggling a selection. The
 * listeners read question, selectedAnswers and handler directly, so those fields are
 * package-private.
 */
package com.obdera.chinaacc.exam.zhongji.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.entity.PointSummary;
import com.obdera.chinaacc.exam.zhongji.entity.Section;
import com.obdera.chinaacc.exam.zhongji.widget.MyViewPager;

import java.util.List;
import java.util.Map;

public class ExamContentAdapter extends BaseAdapter {

    private Context context;
    Section question;
    /**
     * Maps a question id to its chosen option indexes, or to 8 or 9 for the two-button layout. The
     * caller passes it in, and the click listeners change it in place.
     */
    Map<String, List<Integer>> selectedAnswers;
    private MyViewPager viewPager;
    /**
     * Receives the numeric messages the listeners send when a selection changes.
     */
    Handler handler;

    public ExamContentAdapter(Context context, Section question,
            Map<String, List<Integer>> selectedAnswers, MyViewPager viewPager,
            Handler handler) {
        this.context = context;
        this.question = question;
        this.selectedAnswers = selectedAnswers;
        this.viewPager = viewPager;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        // Order 3 always shows one row, whatever the item count. Other orders show one row per
        // item, so four items give four rows.
        return question.getOrder() == 3 ? 1 : question.getItems().size();
    }

    @Override
    public Object getItem(int position) {
        return question.getItems().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Rows are inflated fresh on each call, so every row gets listeners bound to its own
        // position and buttons.
        if (question.getOrder() == 3) {
            view = View.inflate(context, R.layout.list_exam_content_item2,
                    null);
            ImageButton trueButton = (ImageButton) view
                    .findViewById(R.id.ib_right);
            ImageButton falseButton = (ImageButton) view
                    .findViewById(R.id.ib_error);
            RelativeLayout currentRightBg = (RelativeLayout) view
                    .findViewById(R.id.rl_right);
            RelativeLayout currentErrorBg = (RelativeLayout) view
                    .findViewById(R.id.rl_error);
            // Restores the saved highlight: a stored 8 lights the true button, and any other
            // stored value lights the false one.
            if (selectedAnswers != null && selectedAnswers.size() > 0) {
                List<Integer> list = selectedAnswers.get(question.getId());
                if (list != null && list.size() > 0) {
                    if (list.contains(8)) {
                        trueButton
                                .setBackgroundResource(R.drawable.icon_panduan_correct_fighlight);
                    } else {
                        falseButton
                                .setBackgroundResource(R.drawable.icon_panduan_error_highlight);
                    }
                }
            }
            currentRightBg.setOnClickListener(new TrueOptionClickListener(
                    this, trueButton, falseButton));
            currentErrorBg.setOnClickListener(new FalseOptionClickListener(
                    this, falseButton, trueButton));
        } else {
            view = View.inflate(context, R.layout.list_exam_content_item3,
                    null);
            LinearLayout currentBg = (LinearLayout) view
                    .findViewById(R.id.rl_optionbg);
            TextView option = (TextView) view.findViewById(R.id.tv_option);
            Button button = (Button) view.findViewById(R.id.bt_option);

            // Items for orders other than 3 must be PointSummary instances. The name goes on the
            // button and the code is rendered as HTML.
            final PointSummary point = (PointSummary) question.getItems().get(
                    position);

            if (question.getOrder() == 1) {
                button.setBackgroundResource(R.drawable.icon_danxuan_circle_normal);
            } else if (question.getOrder() == 2) {
                button.setBackgroundResource(R.drawable.icon_duoxuan_square_normal);
            }

            // The button takes no clicks or focus, so taps reach the row background, which holds
            // the listener.
            button.setClickable(false);
            button.setFocusable(false);
            button.setText(point.getName());
            option.setText(Html.fromHtml(point.getCode(), imageGetter, null));

            if (selectedAnswers != null && selectedAnswers.size() > 0) {
                List<Integer> list = selectedAnswers.get(question.getId());
                if (list != null && list.size() > 0) {
                    // Option indexes match row positions, so a stored list [0, 2] highlights the
                    // first and third rows.
                    if (list.contains(position)) {
                        if (question.getOrder() == 1) {
                            button.setBackgroundResource(R.drawable.icon_danxuan_circle_highlight);
                        } else if (question.getOrder() == 2) {
                            button.setBackgroundResource(R.drawable.icon_duoxuan_square_highlight);
                        }
                    }
                }
            }
            currentBg.setOnClickListener(new OptionClickListener(this, position,
                    button, parent));
        }
        return view;
    }

    /**
     * Instance initializers run before the constructor body, so this getter exists before any row
     * is built, and all rows share it.
     */
    Html.ImageGetter imageGetter = new ExamContentImageGetter(this);
}
