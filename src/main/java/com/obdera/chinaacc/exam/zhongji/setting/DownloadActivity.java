/*
 * Shows one row each for model papers, real papers and knowledge points, and starts the matching
 * download service when a ready row is tapped. onCreate publishes its views and a new
 * DownloadMessageHandler through static fields, so services and the handler can update the rows
 * from outside; those fields hold the most recently created instance's views. Each row's first
 * look comes from the pending id lists that SettingMainActivity loaded and from the service's
 * static downloading flag. A tap copies that row's list into DownloadState before starting the
 * service. The row switches to a zeroed progress circle only when a network is available.
 */
package com.obdera.chinaacc.exam.zhongji.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.activity.BaseActivity;
import com.obdera.chinaacc.exam.zhongji.entity.DownloadState;
import com.obdera.chinaacc.exam.zhongji.service.ModelPaperDownloadService;
import com.obdera.chinaacc.exam.zhongji.service.PointDownloadService;
import com.obdera.chinaacc.exam.zhongji.service.RealPaperDownloadService;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingCircleView;
import com.obdera.lib.util.NetworkUtil;

import java.util.List;

/**
 * 离线下载：模考卷、真题卷和知识点各一行，点击后把设置界面载入的待下载列表交给对应的下载服务。
 * 下载服务和DownloadMessageHandler通过这些静态成员更新进度和状态。
 */
public class DownloadActivity extends BaseActivity {

	/**
	 * Null until the first onCreate, then reassigned by each new instance of this activity.
	 */
	public static Handler handler;

	public static TextView modelPaperStateText, realPaperStateText, pointStateText;
	public static LoadingCircleView modelPaperProgress, realPaperProgress, pointProgress;
	public static View modelPaperStartView, realPaperStartView, pointStartView;
	public static View modelPaperLayout, realPaperLayout, pointLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download);
		handler = new DownloadMessageHandler();
		modelPaperLayout = findViewById(R.id.rl_download_model);
		modelPaperStateText = (TextView) findViewById(R.id.tv_model_state);
		modelPaperStartView = findViewById(R.id.tv_model_start);
		// The progress circles are built in code and appended to empty containers in the layout;
		// they are not inflated.
		modelPaperProgress = addProgress(R.id.ll_model_progress);
		realPaperLayout = findViewById(R.id.rl_download_real);
		realPaperStateText = (TextView) findViewById(R.id.tv_real_state);
		realPaperStartView = findViewById(R.id.tv_real_start);
		realPaperProgress = addProgress(R.id.ll_real_progress);
		pointLayout = findViewById(R.id.rl_download_point);
		pointStateText = (TextView) findViewById(R.id.tv_point_state);
		pointStartView = findViewById(R.id.tv_point_start);
		pointProgress = addProgress(R.id.ll_point_progress);
		showRow(modelPaperLayout, modelPaperStateText, modelPaperProgress, modelPaperStartView,
				SettingMainActivity.modelPaperIds, ModelPaperDownloadService.downloading);
		showRow(realPaperLayout, realPaperStateText, realPaperProgress, realPaperStartView,
				SettingMainActivity.realPaperIds, RealPaperDownloadService.downloading);
		showRow(pointLayout, pointStateText, pointProgress, pointStartView, SettingMainActivity.pointIds,
				PointDownloadService.downloading);
		// The activity is the click listener for the back button and for all three rows, and
		// onClick tells them apart by view id.
		findViewById(R.id.backButton).setOnClickListener(this);
	}

	/**
	 * Builds a progress circle with a total of 100, appends it to the container with the given id,
	 * and returns it so progress can be set later.
	 */
	private LoadingCircleView addProgress(int containerId) {
		LoadingCircleView progress = new LoadingCircleView(this);
		((ViewGroup) findViewById(containerId)).addView(progress);
		return progress;
	}

	/** 下载中只显示进度；没有待下载内容时显示提示；否则显示待下载数，点击开始 */
	private void showRow(View layout, TextView stateText, View progress, View startView, List<String> ids,
			boolean running) {
		// Example: running=false with 3 ids makes the row pending, so the start view reads 下载(3)
		// and the row is clickable. A null or empty list, or a running service, means not pending.
		boolean pending = !running && ids != null && !ids.isEmpty();
		progress.setVisibility(running ? View.VISIBLE : View.GONE);
		// The hint text shows only when the row is idle with nothing to download; while running,
		// only the progress circle is visible.
		stateText.setVisibility(running || pending ? View.GONE : View.VISIBLE);
		stateText.setText("暂无可下载内容");
		startView.setVisibility(pending ? View.VISIBLE : View.GONE);
		if (pending) {
			((TextView) startView).setText("下载(" + ids.size() + ")");
		}
		// setOnClickListener makes the view clickable, so setClickable(pending) must come after it
		// to switch taps off for rows that are not pending.
		layout.setOnClickListener(this);
		layout.setClickable(pending);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_download_model:
			// The ids are placed in DownloadState before the service is started, so they are
			// already there when it runs.
			DownloadState.getInstance().setModelPaperIds(SettingMainActivity.modelPaperIds);
			startDownload(ModelPaperDownloadService.class, v, modelPaperProgress, modelPaperStartView);
			break;
		case R.id.rl_download_real:
			DownloadState.getInstance().setRealPaperIds(SettingMainActivity.realPaperIds);
			startDownload(RealPaperDownloadService.class, v, realPaperProgress, realPaperStartView);
			break;
		case R.id.rl_download_point:
			DownloadState.getInstance().setPointIds(SettingMainActivity.pointIds);
			startDownload(PointDownloadService.class, v, pointProgress, pointStartView);
			break;
		case R.id.backButton:
			finish();
			break;
		}
	}

	private void startDownload(Class<?> service, View layout, LoadingCircleView progress, View startView) {
		// The service is started whether or not a network is available; the courseId it gets is
		// the one inherited from the base activity.
		startService(new Intent(this, service).putExtra("courseId", courseId));
		// with no network the service only asks for one, so the row stays ready to be tapped again
		if (!NetworkUtil.isNetworkAvailable(this)) {
			return;
		}
		// Disabling the row keeps a second tap from starting the service again while this row
		// shows it as running.
		layout.setClickable(false);
		startView.setVisibility(View.GONE);
		// Progress and label are reset to 0 so that no value from an earlier run shows.
		progress.setProgress(0);
		progress.setText("0");
		progress.setVisibility(View.VISIBLE);
	}
}
