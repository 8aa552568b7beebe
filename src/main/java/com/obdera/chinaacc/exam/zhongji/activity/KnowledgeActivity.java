/*
 * Shows knowledge points in two ways: a chapter tree in an expandable list, and pages grouped by
 * mastery level in a ViewPager. loadData shows a loading dialog and, when online, posts a sync
 * request carrying the course's last point update time, with KnowledgeCacheResponseListener
 * handling the reply. Offline, it goes straight to loadPoints with an empty string, so only the
 * database is shown. Tapping a point opens ExamActivity with REQUEST_PRACTICE, and returning from
 * it clears the built pages and adapters and loads everything again.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.RatingBar;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.PostStringRequest;
import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.adapter.ChapterChildAdapter;
import com.obdera.chinaacc.exam.zhongji.adapter.ChapterListAdapter;
import com.obdera.chinaacc.exam.zhongji.adapter.KnowledgeViewPageAdapter;
import com.obdera.chinaacc.exam.zhongji.db.ExamDatabase;
import com.obdera.chinaacc.exam.zhongji.entity.CourseTree;
import com.obdera.chinaacc.exam.zhongji.entity.Point;
import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.util.SignUtil;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.lib.util.NetworkUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 知识点：按章节的知识点树和按掌握程度（5星到1星）的知识点，点章节的笔或知识点进入练习
 */
public class KnowledgeActivity extends BaseActivity {

	/** 练习结束回到本界面时重新同步掌握程度 */
	static final int REQUEST_PRACTICE = 5555;

	LoadingDialog loadingDialog;
	/** 所选站点课程，知识点的同步时间和掌握程度按其id保存 */
	SiteCourse siteCourse;
	CourseTree chapters;
	ChapterListAdapter chapterAdapter;
	ExpandableListView chapterListView;
	ArrayList<Point> masteryList;
	RatingBar ratingBar;
	List<ChapterChildAdapter> childAdapters = new ArrayList<ChapterChildAdapter>();
	List<View> pages = new ArrayList<View>();
	KnowledgeViewPageAdapter pageAdapter;
	ViewPager viewPager;
	/** 重新加载后回到的掌握程度页 */
	int currentPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_knowledge);
		siteCourse = (SiteCourse) getIntent().getSerializableExtra("siteCourse");
		chapterListView = (ExpandableListView) findViewById(R.id.elv_chapter);
		viewPager = (ViewPager) findViewById(R.id.vp_mastery);
		// The first load uses KnowledgeNetworkErrorListener, while reloads after practice use the
		// dialog variant.
		loadData(new KnowledgeNetworkErrorListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code triggers the reload, including a cancelled practice.
		if (requestCode == REQUEST_PRACTICE) {
			// The current mastery page is saved first so the rebuilt pager can return to it. pages
			// and childAdapters are emptied so the rebuild does not append to the old entries.
			currentPage = viewPager.getCurrentItem();
			pages.clear();
			childAdapters.clear();
			loadData(new KnowledgeNetworkErrorDialogListener(this));
		}
	}

	/**
	 * 联网时按上次的更新时间同步知识点（KnowledgeCacheResponseListener按code处理，失败时errorListener提示），
	 * 离线时显示数据库中的
	 */
	private void loadData(Response.ErrorListener errorListener) {
		loadingDialog = LoadingDialog.create(context);
		if (loadingDialog != null) {
			loadingDialog.setMessage("正在加载知识点....");
			loadingDialog.show();
		}
		// Offline, the empty string makes loadPoints skip saving and show what the database
		// already holds.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			loadPoints("");
			return;
		}
		String time = SignUtil.currentTimestamp();
		PostStringRequest request = new PostStringRequest(
				ConfigManager.getInstance().getConfig().getProperty("memberapi")
						+ "/mobile/qzbank/getChapterPointSync.shtm",
				new KnowledgeCacheResponseListener(this), errorListener);
		try {
			Map<String, String> params = request.getParams();
			params.put("uid", uid);
			params.put("sitecourseid", siteCourse.getSiteCourseId());
			params.put("majorid", ConfigManager.getInstance().getConfig().getProperty("majorid"));
			// updateTime is stored per site course id, so each course sends its own last update
			// time.
			params.put("updateTime", PreferenceStore.getInstance().getPointUpdateTimeChapter(siteCourse.getSiteCourseId()));
			params.put("time", time);
			params.put("pkey", SignUtil.signWithUserId(time));
		} catch (AuthFailureError e) {
			e.printStackTrace();
		}
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

	/** 删除本课程保存的章节和知识点 */
	final void clearPoints(String siteCourseId) {
		new ExamDatabase(context).deleteCourseData(siteCourseId);
	}

	/** 保存返回的章节和知识点（空串时不保存），再从数据库显示 */
	final void loadPoints(String json) {
		new KnowledgeDataLoadListener(this).onResponse(json);
	}

	/** 按知识点练习 */
	final void onPointClick(AdapterView<?> parent, int position) {
		Intent intent = new Intent(context, ExamActivity.class);
		intent.putExtra("center", "knowledge");
		intent.putExtra("siteCourse", siteCourse);
		// The Point at the tapped position is taken from the list's adapter and passed as the
		// "point" extra.
		intent.putExtra("point", (Point) parent.getItemAtPosition(position));
		intent.putExtra("flagCenter", "1");
		// Starting with REQUEST_PRACTICE is what makes onActivityResult resync mastery when the
		// practice ends.
		startActivityForResult(intent, REQUEST_PRACTICE);
	}
}
