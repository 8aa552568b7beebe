/*
 * Keeps the exam screen in step with the question pager. A scroll closes the tool menu. Selecting
 * a page updates the navigation bar, the current question number, the favorite button and the
 * question type text. The page index becomes a 1-based question position, which picks the question
 * id, and that id picks the question object from questionMap. The type text goes out through the
 * activity's handler: in exam mode as message 200 carrying the part name from the course database,
 * otherwise through ExamManager.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.database.CourseDatabase;
import com.obdera.chinaacc.exam.zhongji.util.ExamManager;

class ExamQuestionPageListener implements ViewPager.OnPageChangeListener {
    final ExamActivity activity;

    ExamQuestionPageListener(ExamActivity activity) {
        this.activity = activity;
    }

    /**
     * The first scroll movement while the tool menu is shown closes it; isMenuShowing is cleared
     * so later scroll callbacks skip this work.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (activity.isMenuShowing) {
            activity.toolMenu.playOutro();
            activity.isMenuShowing = false;
            activity.menuButtonLeft.setBackgroundResource(R.color.trans);
            activity.menuButtonRight.setBackgroundResource(R.color.trans);
        }
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageSelected(int position) {
        // Pages listed in hiddenPositions hide the navigation bar but keep its space, since
        // INVISIBLE rather than GONE is used.
        if (activity.hiddenPositions.contains(position)) {
            activity.navigationBar.setVisibility(View.INVISIBLE);
        } else {
            activity.navigationBar.setVisibility(View.VISIBLE);
        }
        if ("exam".equals(activity.examType)) {
            // In exam mode the page index is looked up in questionIndexes. In other modes the
            // position is the page index plus one, so page 0 gives position 1. A page out of range
            // leaves currentPosition unchanged.
            if (position + 1 <= activity.questionIndexes.size()) {
                activity.currentPosition = activity.questionIndexes.get(position);
                activity.showQuestionNumber(activity.currentPosition);
            }
        } else {
            if (position + 1 <= activity.questionCount) {
                activity.currentPosition = position + 1;
                activity.showQuestionNumber(activity.currentPosition);
            }
        }
        // currentPosition is 1-based, so position 3 reads index 2; when the page was out of range,
        // the previous question is looked up again.
        String questionId = activity.questionIds.get(activity.currentPosition - 1);
        // 收藏
        if (activity.favoriteIds.contains(questionId)) {
            // isFavorite is kept in step with the button image for the question now shown.
            activity.isFavorite = true;
            activity.favoriteButton.setBackgroundResource(R.drawable.shoucang_btn_selector01);
        } else {
            activity.isFavorite = false;
            activity.favoriteButton.setBackgroundResource(R.drawable.shoucang_btn_selector00);
        }
        activity.currentQuestion = activity.questionMap.get(questionId);
        String code = activity.currentQuestion.getCode();
        if ("exam".equals(activity.examType)) {
            String paperId = activity.paper.getPaperId();
            // A new CourseDatabase is made on each page change to read the part name of the shown
            // question.
            String partName = new CourseDatabase(activity.context).getPartName(paperId, activity.currentQuestion.getId());
            Message msg = new Message();
            msg.obj = partName;
            msg.what = 200;
            activity.handler.sendMessage(msg);
        } else {
            // Code "21" sends type 21 no matter the question's order; any other code sends the
            // question's order value.
            if ("21".equals(code)) {
                ExamManager.getInstance().sendQuestionTypeMessage(activity.handler, 21);
            } else {
                ExamManager.getInstance().sendQuestionTypeMessage(activity.handler, activity.currentQuestion.getOrder());
            }
        }
    }
}
