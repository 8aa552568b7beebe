/*
 * Lists the simulation papers (center "2") for the site course passed in the intent. When online,
 * a SimulationListLoader fetches the list. When offline, papers marked as downloaded in the local
 * qz_paper table are read and shown; if there are none, a toast asks the user to go online.
 * Tapping a paper opens ExamActivity at once if it is downloaded. Otherwise it needs a network,
 * and wifi when the wifi-only preference is set. The static helpers take the center id as a
 * parameter, so the same queries serve any center.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.adapter.SimulationPaperAdapter;
import com.obdera.chinaacc.exam.zhongji.config.AppPreference;
import com.obdera.chinaacc.exam.zhongji.database.ExamDatabaseHelper;
import com.obdera.chinaacc.exam.zhongji.entity.Paper;
import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;
import com.obdera.chinaacc.exam.zhongji.request.CenterInfoLoader;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;

import java.util.ArrayList;

/**
 * 模拟试卷主界面
 */
public class SimulationActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private SiteCourse siteCourse;
	/**
	 * onItemClick indexes this list by row position. onCreate assigns it only on the offline path.
	 */
	ArrayList<Paper> papers;
	Context context = this;
	private Paper selectedPaper = null;
	private SimulationPaperAdapter adapter;
	private ListView paperListView;
	private ImageButton backButton;
	private CenterInfoLoader loader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simulation);
		// 获取站点课程
		Bundle bundle = getIntent().getExtras();
		// getExtras must be non-null and hold a SiteCourse under "siteCourse"; every later query
		// reads its site course id.
		siteCourse = (SiteCourse) bundle.getSerializable("siteCourse");
		// 初始化组件
		paperListView = (ListView) findViewById(R.id.lv_simulation_list);
		backButton = (ImageButton) findViewById(R.id.ib_back);
		// 设置监听器
		paperListView.setOnItemClickListener(this);
		backButton.setOnClickListener(this);
		// 加载试卷网络版数据
		if (NetworkUtil.isNetworkAvailable(context)) {
			loader = new SimulationListLoader(this, context, uid, siteCourse, papers, paperListView);
			loader.loadCenterInfo();
		} else {
			// Offline, only rows flagged as downloaded count. With none, the list view gets no
			// adapter and only the toast appears.
			if (hasDownloadedPapers()) {
				papers = loadDownloadedPapers(context, siteCourse, courseId, "2");
				if (papers == null || papers.size() == 0) {
					ToastUtil.showToast(activityContext, "暂无数据");
				}
				adapter = SimulationPaperAdapter.getInstance(context, papers);
				paperListView.setAdapter(adapter);
			} else {
				Toast.makeText(context, "请联网下载试卷", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only one of the two adapters exists, depending on the path onCreate took. Whichever
		// exists is redrawn each time the screen returns to the foreground.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if (loader != null) {
			if (loader.adapter != null) {
				loader.adapter.notifyDataSetChanged();
			}
		}
	}

	// 加载已下载的试卷
	static ArrayList<Paper> loadDownloadedPapers(Context context, SiteCourse siteCourse, String courseId,
			String centerId) {
		// Uses the same filter as hasDownloadedPapers, for the given center (PastYearActivity reads "3").
		// courseID and centerID come from the screen rather than from the row.
		ArrayList<Paper> papers = new ArrayList<Paper>();
		// Reads every column of each qz_paper row matching the site course, the given center and
		// hasDownload "1", and builds one Paper per row in cursor order.
		Cursor cursor = ExamDatabaseHelper.getDatabase(context).query("qz_paper", null,
				"siteCourseID=? and centerID=? and hasDownload=?",
				new String[] { siteCourse.getSiteCourseId(), centerId, "1" }, null, null, null);
		while (cursor.moveToNext()) {
			Paper paper = new Paper();
			paper.setCourseID(courseId);
			paper.setCenterID(centerId);
			paper.setChapterID(cursor.getString(cursor.getColumnIndex("chapterID")));
			paper.setTotalScore(cursor.getString(cursor.getColumnIndex("totalScore")));
			paper.setPaperYear(cursor.getString(cursor.getColumnIndex("paperYear")));
			paper.setPaperViewID(cursor.getString(cursor.getColumnIndex("paperViewID")));
			paper.setPaperID(cursor.getString(cursor.getColumnIndex("paperID")));
			paper.setPaperViewName(cursor.getString(cursor.getColumnIndex("paperViewName")));
			// sequence is read as text and parsed to an int; a non-numeric value would throw
			// NumberFormatException.
			paper.setSequence(Integer.parseInt(cursor.getString(cursor.getColumnIndex("sequence"))));
			paper.setStatus(cursor.getString(cursor.getColumnIndex("status")));
			paper.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
			paper.setLimitMinute(cursor.getString(cursor.getColumnIndex("limitMinute")));
			papers.add(paper);
		}
		cursor.close();
		return papers;
	}

	/**
	 * True if at least one row for this course and center "2" has hasDownload "1"; only the first
	 * row is checked.
	 */
	private boolean hasDownloadedPapers() {
		Cursor cursor = ExamDatabaseHelper.getDatabase(context).query("qz_paper", new String[] { "paperID" },
				"siteCourseID=? and centerID=? and hasDownload=?",
				new String[] { siteCourse.getSiteCourseId(), "2", "1" }, null, null, null);
		boolean result = cursor.moveToNext();
		cursor.close();
		return result;
	}

	/**
	 * Looks up one paper's row and returns true only if its hasDownload column is the string "1".
	 * No row, or a null value, gives false.
	 */
	static boolean isPaperDownloaded(Context context, SiteCourse siteCourse, String centerId, Paper paper) {
		Cursor cursor = ExamDatabaseHelper.getDatabase(context).query("qz_paper",
				new String[] { "hasDownload" },
				"siteCourseID=? and centerID=? and paperID=?",
				new String[] { siteCourse.getSiteCourseId(), centerId, paper.getPaperID() }, null, null, null);
		boolean result = false;
		if (cursor.moveToNext()) {
			if (cursor.getString(0) != null) {
				result = cursor.getString(0).equals("1");
			}
		}
		cursor.close();

		return result;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart also runs after onCreate. When online and nothing has been downloaded for this
		// course, it asks the loader, if the screen opened online and made one, for a fresh list.
		if (NetworkUtil.isNetworkAvailable(context)) {
			if (loader != null && !hasDownloadedPapers()) {
				loader.refreshAdapter();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is used directly as an index, so papers must be in the same order as the
		// adapter's rows.
		selectedPaper = papers.get(position);
		if (isPaperDownloaded(context, siteCourse, "2", selectedPaper))// 判断该套试卷是否已下载
		{
			if (selectedPaper != null) {
				// The same four extras are built in each of the three launch branches: center
				// "exam", flagCenter "2", the site course and the selected paper.
				Intent intent = new Intent(context, ExamActivity.class);
				intent.putExtra("center", "exam");
				intent.putExtra("siteCourse", siteCourse);
				intent.putExtra("paper", selectedPaper);
				intent.putExtra("flagCenter", "2");
				startActivity(intent);
			}
		} else {
			if (NetworkUtil.isNetworkAvailable(context)) {
				// For a paper that is not downloaded, the wifi-only preference narrows the check.
				// For example, on mobile data with the preference on, a toast appears and nothing
				// opens; with it off, any connection opens the exam.
				if (AppPreference.getInstance().isUserOnlyWifi()) {
					if (NetworkUtil.isWifiConnected(context)) {
						if (selectedPaper != null) {
							Intent intent = new Intent(context, ExamActivity.class);
							intent.putExtra("center", "exam");
							intent.putExtra("siteCourse", siteCourse);
							intent.putExtra("paper", selectedPaper);
							intent.putExtra("flagCenter", "2");
							startActivity(intent);
						}
					} else {
						Toast.makeText(context, "您设置了wifi下做题,请先连接wifi", Toast.LENGTH_SHORT).show();
					}
				} else {
					if (selectedPaper != null) {
						Intent intent = new Intent(context, ExamActivity.class);
						intent.putExtra("center", "exam");
						intent.putExtra("siteCourse", siteCourse);
						intent.putExtra("paper", selectedPaper);
						intent.putExtra("flagCenter", "2");
						startActivity(intent);
					}
				}
			} else {
				Toast.makeText(context, "当前网络中断，请检查网络后重试", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
