/*
 * Builds the knowledge screen once a chapter reply arrives. A non-empty reply is first parsed into
 * storage. The chapter tree and the points by level are then read back from ExamDatabase, so the
 * screen shows stored data even when the reply is empty. The chapter list gets an expandable
 * adapter, and each mastery level that has points gets one page in the activity's pager.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;

import com.android.volley.Response;
import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.adapter.ChapterListAdapter;
import com.obdera.chinaacc.exam.zhongji.adapter.KnowledgeViewPageAdapter;
import com.obdera.chinaacc.exam.zhongji.adapter.ChapterChildAdapter;
import com.obdera.chinaacc.exam.zhongji.db.ExamDatabase;
import com.obdera.chinaacc.exam.zhongji.store.ExamJsonStore;

/**
 * 知识点界面加载完成数据的监听器
 * 
 */
class KnowledgeDataLoadListener implements Response.Listener<String> {

	/**
	 * KnowledgeActivity
	 */
	final KnowledgeActivity activity;

	/**
	 * 构造函数
	 * @param activity KnowledgeActivity
	 */
	KnowledgeDataLoadListener(KnowledgeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onResponse(String response) {
		// A null or empty reply skips parsing, and the screen is built from what the database
		// already holds.
		if (response != null && !"".equals(response)) {
			ExamJsonStore.getInstance(this.activity.activityContext).parseChapters(response);
		}
		// 创建数据库
		ExamDatabase database = new ExamDatabase(this.activity.activityContext);
		// 取出数据库中按章节的数据
		this.activity.chapters = database.getChapterTree(this.activity.courseId);
		// 设置按章节的Adapter
		this.activity.chapterAdapter = new ChapterListAdapter(this.activity.activityContext, this.activity.chapterListView,
				this.activity.chapters);

		this.activity.chapterListView.setAdapter(this.activity.chapterAdapter);
		// 去除顶头的箭头
		this.activity.chapterListView.setGroupIndicator(null);

		// Levels run from 5 down to 1, so the first page holds level 5. A level with no points
		// gets no page; if only levels 4 and 2 have points, pages gets two entries, level 4 first.
		for (int i = 5; i > 0; i--) {
			// masteryList is overwritten on each pass, so after the loop it holds the result for
			// level 1.
			this.activity.masteryList = database
					.getPointsByLevel(this.activity.siteCourse.getSiteCourseId(), i);
			View child = View.inflate(this.activity.activityContext,
					R.layout.viewpager_simulation_mastery, null);
			this.activity.ratingBar = (RatingBar) child
					.findViewById(R.id.rb_top_star);
			// The star bar shows this page's level, for example 3 stars for the level-3 points.
			this.activity.ratingBar.setRating(i);
			ListView masteryListView = (ListView) child
					.findViewById(R.id.lv_mastery);
			masteryListView
					.setOnItemClickListener(new KnowledgeMasteryItemClickListener(
							this));
			if (this.activity.masteryList != null
					&& this.activity.masteryList.size() != 0) {
				// 设置子界面的adapter
				ChapterChildAdapter childAdapter = new ChapterChildAdapter(
						        this.activity.activityContext,
								this.activity.masteryList);
				masteryListView.setAdapter(childAdapter);
				masteryListView.setDivider(null);
				// childAdapters and pages are appended to together, so entry k of one matches
				// entry k of the other; this method adds to them without clearing them first.
				this.activity.childAdapters.add(childAdapter);
				this.activity.pages.add(child);
			}

		}
		// 创建存储孩子界面的视图集
		this.activity.pageAdapter = KnowledgeViewPageAdapter.init(
				this.activity.activityContext, this.activity.viewPager,
				this.activity.pages);
		this.activity.viewPager.setAdapter(this.activity.pageAdapter);
		// 消失进度对话框
		this.activity.loadingDialog.dismiss();
		// currentPage should be below the number of pages built here.
		this.activity.viewPager.setCurrentItem(this.activity.currentPage);
	}
}
