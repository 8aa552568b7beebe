/*
 * Picks the first real screen after the splash. It clears stored data when the preference asks for
 * it. It then opens the guide when getGuide returns "0", subject selection when no site course id
 * is saved, or MainActivity with the saved site course loaded from SiteCourseDB. The splash
 * finishes itself in each branch, and onDestroy removes it from the application's activity
 * manager.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.Context;
import android.content.Intent;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.config.AppPreference;
import com.obdera.chinaacc.exam.zhongji.db.SiteCourseDB;
import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;
import com.obdera.chinaacc.exam.zhongji.setting.SettingUtil;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.activity.BaseSplashActivity;

/**
 * 程序启动画面
 */
public class SplashActivity extends BaseSplashActivity {

	/**
	 * Static, so the time is taken once when the class loads, not for each instance.
	 */
	public static long startTime = System.currentTimeMillis();
	private Context context = this;

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_splash);
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void startNext() {
		// 判断是否是用户第一次使用本应用
		String isFirstTime = AppPreference.getInstance().getGuide();
		// isFirstTime was read above, before clearData runs, so the branch below uses the value
		// from before the clear.
		if(AppPreference.getInstance().needClearData()){
			SettingUtil.clearData(context);
		}
		// 跳转到引导界面
		if ("0".equals(isFirstTime)) {
			finish();
			Intent intent = new Intent(context, GuideActivity.class);
			startActivity(intent);
		} else {
			// An empty saved id leads to SubjectActivity, whose item click stores the id read here
			// on later starts.
			if ("".equals(AppPreference.getInstance().getSiteCourseId())) {
				startActivity(new Intent(context, SubjectActivity.class));
			}
			else
			{
				String siteCourseId = AppPreference.getInstance().getSiteCourseId();
				SiteCourseDB siteCourseDB = new SiteCourseDB(context);
				SiteCourse siteCourse = siteCourseDB.getSiteCourse(siteCourseId);
				Intent intent = new Intent(context, MainActivity.class);
				intent.putExtra("siteCourse", siteCourse);
				startActivity(intent);
			}
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BaseApplication app = (BaseApplication) this.getApplication();
		app.getActivityManager().removeActivity(this);
	}

}
