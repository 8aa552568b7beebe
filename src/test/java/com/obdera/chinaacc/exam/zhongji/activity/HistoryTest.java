/*
 * Drives the history screen from end to end under Robolectric. setUp builds a practised user,
 * saves two favourites on the server, loads them back into the local store and saves course 101.
 * history() opens the screen from Main's entry and waits for both list adapters. Each test then
 * follows a click into the next activity by taking the intent the previous one started and
 * building that activity from it. The shared controller lets the last test run the history through
 * a restart so that it reloads its lists.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import static com.obdera.chinaacc.exam.zhongji.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.TestSupport;
import com.obdera.chinaacc.exam.zhongji.database.CourseDatabase;
import com.obdera.chinaacc.exam.zhongji.db.ExamDatabase;
import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.store.ExamJsonStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The history from Main: wrong and favourite questions by knowledge point, redoing and reviewing the
 * wrong ones, reviewing the favourites. The user answered 1006 (point 122) wrong and, as the login
 * fetches them, favours 1001 (point 111) and 1003 (points 111 and 112).
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	/**
	 * The practised user's id, read after login, so that server calls and favourite checks in
	 * every test address the same user.
	 */
	String uid;
	/**
	 * Set by history() so that a test can later drive the same history instance through pause,
	 * stop, restart and resume.
	 */
	ActivityController<HistoryActivity> controller;

	@Before
	public void setUp() throws Exception {
		// Singletons are cleared first, so preferences and stores from an earlier test cannot
		// carry another user's state into this one.
		TestSupport.resetSingletons();
		TestSupport.practisedUser();
		uid = PreferenceStore.getInstance().getUserId();
		// Saving first means the fetch on the next line returns 1001 and 1003, which the local
		// store then parses for the favourite list to count.
		TestSupport.call("/mobile/qzbank/saveFavors.shtm", "uid", uid, "siteCourseID", "101", "majorid", "1", "favorites",
				"{\"favorites\":[{\"chapterID\":\"\",\"questionID\":\"1001\"},{\"chapterID\":\"\",\"questionID\":\"1003\"}]}");
		ExamJsonStore.getInstance(RuntimeEnvironment.getApplication()).parseFavorites(TestSupport.call(
				"/mobile/qzbank/getUserQuestionFavInfo.shtm", "uid", uid, "sitecourseid", "101", "majorid", "1"));
		SiteCourse course = ExamTest.course();
		// Stores course 101 locally; the redo test later expects this course in the intent's
		// siteCourse extra.
		new ExamDatabase(RuntimeEnvironment.getApplication()).saveSiteCourses(new ArrayList<SiteCourse>(Arrays.asList(course)));
	}

	/** Main's entry opens the history, which shows both lists. */
	private HistoryActivity history() throws InterruptedException {
		// setup() runs create, start and resume, so Main's views exist before the click.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.tv_history).performClick();
		// The click only records the intent, so the history is built from that intent and gets the
		// extras Main put into it.
		controller = Robolectric.buildActivity(HistoryActivity.class, TestSupport.nextStarted()).setup();
		HistoryActivity history = controller.get();
		// Both adapters are set asynchronously, so callers wait for them instead of reading the
		// lists straight after setup.
		TestSupport.idleUntil(() -> history.wrongListView.getAdapter() != null && history.favoriteListView.getAdapter() != null);
		return history;
	}

	/** A row's point name and count. */
	private static String row(ListView list, int position) {
		// Builds a fresh row with a null convertView. The point name is the first child of
		// ll_tv_wrong_knowledge and the count is a separate view; they are joined by a space, as
		// in 固定资产折旧 1.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) ((ViewGroup) row.findViewById(R.id.ll_tv_wrong_knowledge)).getChildAt(0)).getText() + " "
				+ ((TextView) row.findViewById(R.id.tv_wrong_knowledge_count)).getText();
	}

	private static Intent started(Activity from) throws InterruptedException {
		// Peeking leaves the intent queued while waiting; getNextStartedActivity then removes it,
		// so the next call sees the following start.
		TestSupport.idleUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** The wrong point's questions, as the history opens them. */
	private ErrorQuestionActivity errorQuestion() throws InterruptedException {
		HistoryActivity history = history();
		// Position 0 is the only wrong point, 122, which holds question 1006.
		history.wrongListView.performItemClick(null, 0, 0);
		ErrorQuestionActivity error = Robolectric.buildActivity(ErrorQuestionActivity.class, started(history)).setup()
				.get();
		// Confirms that the one wrong question arrived before a test taps the redo or review
		// button.
		assertEquals("本考点有1道错题", ((TextView) error.findViewById(R.id.tv_error_count)).getText().toString());
		return error;
	}

	@Test
	public void theWrongQuestionsAreCountedByKnowledgePoint() throws Exception {
		HistoryActivity history = history();
		assertEquals(1, history.wrongListView.getAdapter().getCount());
		// Only 1006 was answered wrong, so there is one row, for its point, with count 1.
		assertEquals("固定资产折旧 1", row(history.wrongListView, 0));
	}

	@Test
	public void theFavouritesAreCountedByKnowledgePoint() throws Exception {
		HistoryActivity history = history();
		assertEquals(2, history.favoriteListView.getAdapter().getCount());
		// 1001 and 1003 both carry point 111, so its row counts 2; 1003 alone also carries point
		// 112, which counts 1.
		assertEquals("存货的初始计量 2", row(history.favoriteListView, 0));
		assertEquals("存货的期末计量 1", row(history.favoriteListView, 1));
	}

	@Test
	public void aWrongQuestionIsRedoneWithItsNoteItsPointAndAFavourite() throws Exception {
		ErrorQuestionActivity error = errorQuestion();
		error.findViewById(R.id.bt_error_redo).performClick();
		Intent intent = started(error);
		// The redo screen is handed course 101 through the siteCourse extra.
		assertEquals("101", ((SiteCourse) intent.getSerializableExtra("siteCourse")).getSiteCourseId());
		DoErrorQuestionActivity redo = Robolectric.buildActivity(DoErrorQuestionActivity.class, intent).setup().get();
		TestSupport.idleUntil(() -> redo.viewPager.getAdapter() != null);
		assertEquals("单项选择题", redo.questionTypeView.getText().toString());
		assertEquals("1/1", redo.slideBar.getText().toString());
		assertTrue(redo.overlayHelper.isShowing());

		// answered again: C, the right answer
		ListView page = (ListView) redo.questionViews.get(0);
		((HeaderViewListAdapter) page.getAdapter()).getWrappedAdapter().getView(2, null, page)
				.findViewById(R.id.rl_optionbg).performClick();
		// Option index 2 is C; selectedAnswers is keyed by question id and holds option indexes.
		assertEquals(Arrays.asList(2), redo.selectedAnswers.get("1006"));

		page.findViewById(R.id.tv_question_answer).performClick();
		assertTrue(redo.popupWindow.isShowing());
		assertEquals("正确答案：C", text(redo.popupWindow.getContentView(), R.id.tv_note_answer));
		redo.popupWindow.getContentView().findViewById(R.id.iv_exit).performClick();
		assertFalse(redo.popupWindow.isShowing());
		page.findViewById(R.id.tv_point_first).performClick();
		assertEquals("固定资产折旧", text(redo.popupWindow.getContentView(), R.id.tv_point_name));
		redo.popupWindow.getContentView().findViewById(R.id.iv_exit).performClick();
		assertFalse(redo.popupWindow.isShowing());

		redo.findViewById(R.id.bt_do_error_favorite).performClick();
		// The favourite is written to the local database asynchronously, hence the wait; the
		// update flag checked next is the one the unfavour test expects cleared after a reload.
		TestSupport.idleUntil(() -> new CourseDatabase(redo).isFavorite("1006", uid));
		assertTrue(PreferenceStore.getInstance().isUpdateFavorite());
	}

	@Test
	public void aWrongQuestionIsReviewedFavouredAndUnfavoured() throws Exception {
		ErrorQuestionActivity error = errorQuestion();
		error.findViewById(R.id.bt_error_check).performClick();
		CheckErrorQuestionActivity check = Robolectric.buildActivity(CheckErrorQuestionActivity.class, started(error))
				.setup().get();
		TestSupport.idleUntil(() -> check.viewPager.getAdapter() != null);
		assertEquals(1, check.viewList.size());
		// The review shows the wrong answer A that was recorded for 1006 beside the right answer
		// C.
		assertEquals("回答错误\n你的答案：A\n正确答案：C", text(check.viewList.get(0), R.id.tv_question_answer));
		assertEquals("1/1", text(check.getWindow().getDecorView(), R.id.tv_check_number));

		View favorite = check.findViewById(R.id.bt_check_favorite);
		favorite.performClick();
		TestSupport.idleUntil(() -> new CourseDatabase(check).isFavorite("1006", uid));
		// A second tap undoes the first; the server query afterwards shows the removal reached the
		// server as well as the local database.
		favorite.performClick();
		TestSupport.idleUntil(() -> !new CourseDatabase(check).isFavorite("1006", uid));
		assertFalse(TestSupport.call("/mobile/qzbank/getUserQuestionFavInfo.shtm", "uid", uid, "sitecourseid", "101",
				"majorid", "1").contains("\"questionid\":\"1006\""));
	}

	@Test
	public void aFavouriteAnsweredRightIsReviewedAsRight() throws Exception {
		HistoryActivity history = history();
		history.favoriteListView.performItemClick(null, 0, 0);
		CheckItemActivity check = Robolectric.buildActivity(CheckItemActivity.class, started(history)).setup().get();
		TestSupport.idleUntil(() -> check.viewPager.getAdapter() != null);
		// Searches for 1001 by id instead of relying on its position among point 111's favourites,
		// and reads the question view at the matching index.
		for (int i = 0; i < check.sections.size(); i++) {
			if ("1001".equals(check.sections.get(i).getId())) {
				assertEquals("回答正确\n你的答案：D\n正确答案：D", text(check.questionViews.get(i), R.id.tv_question_answer));
				return;
			}
		}
		// Reached only if no section has id 1001.
		throw new AssertionError("1001 is not reviewed");
	}

	@Test
	public void aBlankReplyForAPointsFavouritesClosesTheProgressDialog() throws Exception {
		HistoryActivity history = history();
		history.favoriteListView.performItemClick(null, 0, 0);
		assertTrue(history.progressDialog.isShowing());
		// An empty reply is passed straight to the listener, to check that the dialog opened by
		// the click closes even when there is nothing to parse.
		new HistoryFavoriteResponseListener(history).onResponse("");
		assertFalse(history.progressDialog.isShowing());
	}

	@Test
	public void aFavouriteIsUnfavouredAndTheListRefreshes() throws Exception {
		HistoryActivity history = history();
		// Position 1 is point 112, whose only favourite is 1003.
		history.favoriteListView.performItemClick(null, 1, 1);
		Intent intent = started(history);
		assertEquals("favorite", intent.getStringExtra("flag"));
		CheckItemActivity check = Robolectric.buildActivity(CheckItemActivity.class, intent).setup().get();
		TestSupport.idleUntil(() -> check.viewPager.getAdapter() != null);
		assertEquals("1003", check.currentQuestion.getId());
		check.findViewById(R.id.bt_check_favorite).performClick();
		TestSupport.idleUntil(() -> !new CourseDatabase(check).isFavorite("1003", uid));

		// Runs the history's own controller through a restart to make it reload. A count of 1 then
		// means point 112 is gone and point 111 keeps only 1001.
		controller.pause().stop().restart().start().resume();
		TestSupport.idleUntil(() -> history.favoriteListView.getAdapter().getCount() == 1);
		assertEquals("存货的初始计量 1", row(history.favoriteListView, 0));
		// After the reload the update flag is expected to be cleared.
		assertFalse(PreferenceStore.getInstance().isUpdateFavorite());
	}
}
