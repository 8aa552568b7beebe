/*
 * Switches the selected course on MainActivity. While any of the three download services is
 * downloading, the switch is refused with a toast and nothing changes. Otherwise the new course
 * and its id are stored, the course label is updated, and the data is reloaded. A loading dialog
 * is shown only when logged in; the score listeners close it.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.service.ModelPaperDownloadService;
import com.obdera.chinaacc.exam.zhongji.service.PointDownloadService;
import com.obdera.chinaacc.exam.zhongji.service.RealPaperDownloadService;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;

/**
 * 主界面课程列表点击的监听器
 * 
 */
class MainSubjectItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * MainActivity
	 */
	final MainActivity activity;

	/**
	 * 构造函数
	 * @param activity MainActivity
	 */
	MainSubjectItemClickListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Any one true download flag is enough to block the switch.
		if ((ModelPaperDownloadService.downloading)
				|| (RealPaperDownloadService.downloading)
				|| (PointDownloadService.downloading)) {
			Toast.makeText(this.activity.context,
					"下载时，不能切换课程，请耐心等待.."
					, Toast.LENGTH_SHORT).show();
		} else {
			// The data-changed mark is set both in preferences and on the activity.
			PreferenceStore.getInstance().setDataChanged(true);
			this.activity.dataChanged = true;
			// Every list item is assumed to be a SiteCourse. Any other type throws ClassCastException.
			this.activity.selectedCourse = (SiteCourse) parent.getItemAtPosition(position);
			// 保存选中的课程id
			PreferenceStore.getInstance().setSiteCourseId(this.activity.selectedCourse.getSiteCourseId());
			// 改变文本框
			this.activity.selectedCourseText.setText(this.activity.selectedCourse
					.getSiteCourseName());
			// The dialog is created only when logged in. MainScoreResponseListener or
			// MainScoreErrorListener dismisses it once the score request ends.
			if (this.activity.loggedIn == true) {
				this.activity.loadingDialog = LoadingDialog.create(this.activity.context);
				if (this.activity.loadingDialog != null) {
					this.activity.loadingDialog.setMessage("努力加载中....");
					this.activity.loadingDialog.setCanceledOnTouchOutside(false);
					this.activity.loadingDialog.show();
				}
			}
			// These run after the new course id is saved and selectedCourse is set, in the order
			// data, exam time, score.
			this.activity.refreshData();
			this.activity.refreshExamTime();
			this.activity.requestScore();
		}
	}
}
