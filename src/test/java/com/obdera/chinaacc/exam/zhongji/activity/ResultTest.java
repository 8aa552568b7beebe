/*
 * Checks the result of a submitted exam and the question review it leads to. ExamTest.submitted
 * supplies the result's intent. The result helper waits for the list adapter, and review follows
 * the result, its answer card, a tapped tile and the CheckItemActivity that tap starts, waiting
 * for its pager. Favourite changes are checked in the local CourseDatabase and, through
 * TestSupport.call, in the server's favourite list. The favourites helper builds an ExamProgress
 * of sections so that CheckItemActivity can be opened directly with the flag favorite or
 * doProblems.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import static com.obdera.chinaacc.exam.zhongji.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.TestSupport;
import com.obdera.chinaacc.exam.zhongji.database.CourseDatabase;
import com.obdera.chinaacc.exam.zhongji.database.ExamDatabaseHelper;
import com.obdera.chinaacc.exam.zhongji.entity.ExamProgress;
import com.obdera.chinaacc.exam.zhongji.entity.ExamSnapshot;
import com.obdera.chinaacc.exam.zhongji.entity.PaperInfo;
import com.obdera.chinaacc.exam.zhongji.entity.Section;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The result of a submitted exam and the review of its questions (from the answer card and, as the
 * history opens it, of the favourites), against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultTest {

	/**
	 * Set by login before each test and used for favourites, which are stored per user locally and
	 * on the server.
	 */
	String uid;

	@Before
	public void setUp() throws Exception {
		uid = TestSupport.login();
	}

	private static ResultActivity result(Intent intent) throws InterruptedException {
		ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
		// The result list fills asynchronously; its adapter being set marks the load as done.
		TestSupport.idleUntil(() -> result.resultList.getAdapter() != null);
		return result;
	}

	/** The submitted exam's answer card in review mode, open at the tapped question of a part. */
	private static CheckItemActivity review(int part, int question) throws Exception {
		ResultActivity result = result(ExamTest.submitted());
		result.findViewById(R.id.bt_result_card).performClick();
		ExamCardActivity card = Robolectric.buildActivity(ExamCardActivity.class, TestSupport.nextStarted()).setup()
				.get();
		TestSupport.idleUntil(() -> card.adapter != null);
		// The card's adapter yields one view per part, holding a grid of that part's questions.
		// part picks the view, and the grid inside it is what the tap goes to.
		GridView grid = (GridView) card.adapter.getView(part, null, card.cardGrid).findViewById(R.id.gv_question_list);
		// question is passed both as the position and as the id of the tapped tile.
		card.adapter.onItemClick(grid, null, question, question);
		CheckItemActivity check = Robolectric.buildActivity(CheckItemActivity.class, TestSupport.nextStarted())
				.setup().get();
		// The review is ready only when the activity's pagerAdapter field and the pager's own
		// adapter are both set.
		TestSupport.idleUntil(() -> check.pagerAdapter != null && check.viewPager.getAdapter() != null);
		return check;
	}

	@Test
	public void theResultShowsTheScoresAndEachQuestionAndMarksTheDataChanged() throws Exception {
		Intent intent = ExamTest.submitted();
		// Cleared first, so the true value read below proves that opening the result sets it.
		PreferenceStore.getInstance().setDataChanged(false);
		ResultActivity result = result(intent);
		PaperInfo info = ((ExamSnapshot) intent.getSerializableExtra("examResultBean")).getPaperInfo();
		assertEquals("得分：6", text(result.getWindow().getDecorView(), R.id.tv_result_score));
		assertEquals("用时：0秒", text(result.getWindow().getDecorView(), R.id.tv_result_time));
		// The average and forecast lines show the centerId and createTime of the snapshot's
		// PaperInfo, so the expected texts are built from those fields rather than fixed.
		assertEquals("平均分：" + info.getCenterId(), text(result.getWindow().getDecorView(), R.id.tv_result_average));
		assertEquals("预测分：" + info.getCreateTime(), text(result.getWindow().getDecorView(), R.id.tv_result_forecast));
		assertTrue(PreferenceStore.getInstance().isDataChanged());
		ListView list = result.resultList;
		assertEquals(8, list.getAdapter().getCount());
		String[] states = new String[8];
		for (int i = 0; i < 8; i++) {
			states[i] = text(list.getAdapter().getView(i, null, list), R.id.tv_result_state);
		}
		// 1001 1002 1005 1006 1003 1004 1011 1012
		assertEquals(Arrays.asList("正确", "错误", "未答", "未答", "正确", "正确", "正确", "未答"), Arrays.asList(states));
	}

	@Test
	public void theCardOpensTheReviewOfEachQuestionWithItsAnswers() throws Exception {
		CheckItemActivity check = review(0, 1);
		assertEquals(8, check.questionViews.size());
		// Tile 1 of part 0 opens pager page 1, shown as "2/8", which is question 1002, answered
		// wrongly with A.
		assertEquals(1, check.viewPager.getCurrentItem());
		assertEquals("2/8", text(check.getWindow().getDecorView(), R.id.tv_check_number));
		View page = check.questionViews.get(1);
		assertEquals("回答错误\n你的答案：A\n正确答案：C", text(page, R.id.tv_question_answer));
		assertTrue(text(page, R.id.tv_question_analysis).contains("资产负债表日，存货按成本与可变现净值孰低计量"));
		// Page 4 is question 1003, fifth in the order 1001, 1002, 1005, 1006, 1003, and the number
		// reads "5/8".
		check.viewPager.setCurrentItem(4);
		assertEquals("5/8", text(check.getWindow().getDecorView(), R.id.tv_check_number));
		assertEquals("1003", check.currentQuestion.getId());
		assertEquals("回答正确\n你的答案：ABD\n正确答案：ABD", text(check.questionViews.get(4), R.id.tv_question_answer));
	}

	@Test
	public void aCardTileReusedForAWrongAnswerShowsTheWrongBadge() throws Exception {
		ResultActivity result = result(ExamTest.submitted());
		result.findViewById(R.id.bt_result_card).performClick();
		ExamCardActivity card = Robolectric.buildActivity(ExamCardActivity.class, TestSupport.nextStarted()).setup()
				.get();
		TestSupport.idleUntil(() -> card.adapter != null);
		GridView grid = (GridView) card.adapter.getView(0, null, card.cardGrid).findViewById(R.id.gv_question_list);
		// 1001 was answered right, 1002 wrong
		View tile = grid.getAdapter().getView(0, null, grid);
		assertEquals(R.drawable.right_round_icon, badge(tile));
		// Passing the first tile back as the reused view checks that a tile that showed the right
		// badge is reset to the wrong one for 1002.
		assertEquals(R.drawable.wrong_round_icon, badge(grid.getAdapter().getView(1, tile, grid)));
	}

	private static int badge(View tile) {
		return shadowOf(tile.findViewById(R.id.iv_question_status).getBackground()).getCreatedFromResId();
	}

	@Test
	public void aReviewedQuestionIsFavouredUnfavouredAndShowsItsKnowledgePoint() throws Exception {
		CheckItemActivity check = review(0, 0);
		View favorite = check.findViewById(R.id.bt_check_favorite);
		favorite.performClick();
		// After the click the button's background comes from the selected favourite selector.
		assertEquals(R.drawable.shoucang_btn_selector1, shadowOf(favorite.getBackground()).getCreatedFromResId());
		// The favourite is saved asynchronously, so the test polls the database, then checks that
		// the update-favourite flag was raised.
		TestSupport.idleUntil(() -> new CourseDatabase(check).isFavorite("1001", uid));
		assertTrue(PreferenceStore.getInstance().isUpdateFavorite());
		favorite.performClick();
		TestSupport.idleUntil(() -> !new CourseDatabase(check).isFavorite("1001", uid));
		// After the second click 1001 is gone from the server's favourite list too, not only from
		// the local database.
		assertFalse(TestSupport.call("/mobile/qzbank/getUserQuestionFavInfo.shtm", "uid", uid, "sitecourseid", "101",
				"majorid", "1").contains("\"questionid\":\"1001\""));

		// Tapping the first knowledge point of page 0 opens a popup naming it; its exit button
		// closes it.
		check.questionViews.get(0).findViewById(R.id.tv_point_first).performClick();
		assertTrue(check.popupWindow.isShowing());
		assertEquals("存货的初始计量", text(check.popupWindow.getContentView(), R.id.tv_point_name));
		check.popupWindow.getContentView().findViewById(R.id.iv_exit).performClick();
		assertFalse(check.popupWindow.isShowing());
	}

	/** Sections as the history builds them for its favourites. */
	private static ExamProgress favourites(String uid, String... ids) {
		CourseDatabase db = new CourseDatabase(RuntimeEnvironment.getApplication());
		Map<String, Section> sections = new LinkedHashMap<String, Section>();
		for (String id : ids) {
			Section section = db.getQuestionDetail(id);
			// Each section's open flag is set to whether this user has favoured the question, and
			// the review shows the favourite button from that flag.
			section.setOpen(db.isFavorite(id, uid));
			sections.put(id, section);
		}
		ExamProgress answer = new ExamProgress();
		answer.setChapterMap(sections);
		return answer;
	}

	@Test
	public void theFavouritesAreReviewedAsTheHistoryOpensThem() throws Exception {
		ExamTest.submitted();
		// 1003 is favoured both on the server and in the local database, so the review opens it
		// already favoured.
		TestSupport.call("/mobile/qzbank/saveFavors.shtm", "uid", uid, "siteCourseID", "101", "majorid", "1",
				"favorites", "{\"favorites\":[{\"chapterID\":\"\",\"questionID\":\"1003\"}]}");
		com.obdera.chinaacc.exam.zhongji.database.LocalDbWriter.saveFavQuestionByIds(
				ExamDatabaseHelper.getDatabase(RuntimeEnvironment.getApplication()), "101", "1003", uid);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckItemActivity.class);
		intent.putExtra("answer", favourites(uid, "1003"));
		intent.putExtra("flag", "favorite");
		intent.putExtra("siteCourse", "101");
		CheckItemActivity check = Robolectric.buildActivity(CheckItemActivity.class, intent).setup().get();
		TestSupport.idleUntil(() -> check.viewPager.getAdapter() != null);
		assertEquals(1, check.questionViews.size());
		View favorite = check.findViewById(R.id.bt_check_favorite);
		assertEquals(R.drawable.shoucang_btn_selector1, shadowOf(favorite.getBackground()).getCreatedFromResId());
		favorite.performClick();
		TestSupport.idleUntil(() -> !new CourseDatabase(check).isFavorite("1003", uid));
		assertTrue(PreferenceStore.getInstance().isUpdateFavorite());
	}

	@Test
	public void theCardShowsTheMarkedQuestionsOnlyAndTheFavouritesAllOfThem() throws Exception {
		ExamTest.submitted();
		ExamProgress marked = favourites(uid, "1001", "1002", "1003");
		// With doProblems only the marked ids show. The sections keep the order 1001, 1002, 1003,
		// so the shown list is 1001, 1003 and questionIdIndex 1 lands on 1003.
		marked.setMarkedIds(Arrays.asList("1003", "1001"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckItemActivity.class);
		intent.putExtra("answer", marked);
		intent.putExtra("flag", "doProblems");
		intent.putExtra("questionIdIndex", 1);
		CheckItemActivity some = Robolectric.buildActivity(CheckItemActivity.class, intent).setup().get();
		TestSupport.idleUntil(() -> some.viewPager.getAdapter() != null);
		assertEquals(2, some.questionViews.size());
		assertEquals("1003", some.currentQuestion.getId());

		intent.putExtra("flag", "favorite");
		// With the same intent but flag favorite, all three sections show and the review opens at
		// 1001, so questionIdIndex 1 does not move it in this mode.
		CheckItemActivity all = Robolectric.buildActivity(CheckItemActivity.class, intent).setup().get();
		TestSupport.idleUntil(() -> all.viewPager.getAdapter() != null);
		assertEquals(3, all.questionViews.size());
		assertEquals("1001", all.currentQuestion.getId());
	}
}
