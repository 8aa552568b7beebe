/*
 * Lists past-year papers for the course from the "siteCourse" extra and opens a tapped one in
 * ExamActivity with flagCenter "3". With a network, PastYearListLoader fills the list view;
 * without one, papers downloaded earlier for centre "3" fill it through PastPaperAdapter, and an
 * empty result only shows a toast. onResume refreshes whichever of the two is in use so the rows
 * stay current.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.adapter.PastPaperAdapter;
import com.obdera.chinaacc.exam.zhongji.config.AppPreference;
import com.obdera.chinaacc.exam.zhongji.entity.Paper;
import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;

/**
 * 历年真题主界面：联网时由PastYearListLoader加载真题列表（flag 3），断网时列出已下载的真题
 */
public class PastYearActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** 站点课程，查询qz_paper时与centerID "3"一起使用 */
	private SiteCourse siteCourse;
	/** 与列表中的行顺序一致，由PastYearListLoader或已下载的试卷填入 */
	ArrayList<Paper> papers;
	private PastPaperAdapter adapter;
	private PastYearListLoader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_past_year);
		siteCourse = (SiteCourse) getIntent().getSerializableExtra("siteCourse");
		ListView paperListView = (ListView) findViewById(R.id.lv_past_year_list);
		paperListView.setOnItemClickListener(this);
		findViewById(R.id.ib_back).setOnClickListener(this);
		if (NetworkUtil.isNetworkAvailable(context)) {
			loader = new PastYearListLoader(this, context, uid, siteCourse, papers, paperListView);
			loader.loadExamPapers();
		} else {
			// Offline listing reads the stored downloads only; when none are found, neither
			// adapter nor loader is set, so onResume does nothing.
			papers = SimulationActivity.loadDownloadedPapers(context, siteCourse, courseId, "3");
			if (papers.size() == 0) {
				Toast.makeText(context, "请联网下载试卷", Toast.LENGTH_SHORT).show();
			} else {
				adapter = PastPaperAdapter.getInstance(context, papers);
				paperListView.setAdapter(adapter);
			}
		}
	}

	/** 从其他界面返回时刷新列表，使做题进度圆环随之更新 */
	@Override
	protected void onResume() {
		super.onResume();
		// At most one of adapter and loader is set, depending on the network check in onCreate.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (loader != null) {
			loader.refreshAdapter();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ib_back) {
			finish();
		}
	}

	/**
	 * 已下载的试卷直接打开；否则需联网，设置了仅wifi做题时还需连接wifi
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes papers directly, which relies on papers matching the row order of the
		// list.
		Paper paper = papers.get(position);
		// Downloaded papers open even offline; only papers not yet downloaded need a network and,
		// if the user chose wifi-only practice, a wifi connection.
		if (!SimulationActivity.isPaperDownloaded(context, siteCourse, "3", paper)) {
			if (!NetworkUtil.isNetworkAvailable(context)) {
				ToastUtil.showToast(context, "当前网络中断，请检查网络后重试");
				return;
			}
			if (AppPreference.getInstance().isUserOnlyWifi() && !NetworkUtil.isWifiConnected(context)) {
				ToastUtil.showToast(context, "您设置了wifi下做题,请先连接wifi");
				return;
			}
		}
		Intent intent = new Intent(context, ExamActivity.class);
		intent.putExtra("center", "exam");
		intent.putExtra("siteCourse", siteCourse);
		intent.putExtra("paper", paper);
		// The paper opens with the same centre flag "3" used to find downloaded past-year papers.
		intent.putExtra("flagCenter", "3");
		startActivity(intent);
	}
}
