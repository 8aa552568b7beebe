/*
 * Assessment report screen built on a five-page ViewPager: the trend chart at index 0 and four
 * CyclePage views at indexes 1 to 4, with five indicator dots and left and right arrows. loadData
 * picks the source. With a network and the PreferenceStore feedback flag set, it sends two signed
 * Volley requests (trend and cycle) under one loading dialog. Otherwise it reads both from
 * CourseDatabase. The package-private fields viewPager, trendChartPage, loading and reportList are
 * shared with the listener classes. ReportSuccessListener clears the feedback flag, so later
 * visits take the local branch.
 */
package com.obdera.chinaacc.exam.zhongji.report;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.adapter.ReportPagerAdapter;
import com.obdera.chinaacc.exam.zhongji.database.CourseDatabase;
import com.obdera.chinaacc.exam.zhongji.entity.Countdown;
import com.obdera.chinaacc.exam.zhongji.entity.ReportData;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.report.widget.CyclePage;
import com.obdera.chinaacc.exam.zhongji.report.widget.TrendChartPage;
import com.obdera.chinaacc.exam.zhongji.request.AssessmentListRequest;
import com.obdera.chinaacc.exam.zhongji.request.AssessmentScoreRequest;
import com.obdera.frame.activity.BaseApplication;
import com.obdera.frame.config.ConfigManager;
import com.obdera.lib.crypto.Md5Utils;
import com.obdera.lib.util.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 能力评估报告控制器
 */
public class ReportActivity extends BaseUiActivity {

	/**
	 * 返回按钮
	 */
	private Button backButton;
	/**
	 * 向左滚动图片
	 */
	private ImageView toLeftPagerImg;
	/**
	 * 向右滚动图片
	 */
	private ImageView toRightPagerImg;
	/**
	 * 显示页面指示器的小圆点
	 */
	private ImageView smallPointOne;
	/**
	 * 显示页面指示器的小圆点
	 */
	private ImageView smallPointTwo;
	/**
	 * 显示页面指示器的小圆点
	 */
	private ImageView smallPointThree;
	/**
	 * 显示页面指示器的小圆点
	 */
	private ImageView smallPointFour;
	/**
	 * 显示页面指示器的小圆点
	 */
	private ImageView smallPointFive;
	/**
	 * Viewpager 控件
	 */
	ViewPager viewPager;
	/**
	 * ViewPager的各个页面
	 */
	private List<View> pages;
	/**
	 * 指示器集合
	 */
	private List<ImageView> smallPoints;
	/**
	 * 趋势图view
	 */
	TrendChartPage trendChartPage;
	/**
	 * 周期动态
	 */
	private CyclePage cyclePage;
	/**
	 * 是否正在请求云端数据返回布尔值
	 */
	boolean loading = false;
	/**
	 * 从云端获取的周期数据
	 */
	List<Countdown> reportList;
	/**
	 * 页签选择监听
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener(this);

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_report);
	}

	@Override
	protected void findViews() {
		backButton = (Button) findViewById(R.id.backButton);
		toLeftPagerImg = (ImageView) findViewById(R.id.to_left_pager_img);
		toRightPagerImg = (ImageView) findViewById(R.id.to_right_pager_img);
		smallPointOne = (ImageView) findViewById(R.id.small_point_one);
		smallPointTwo = (ImageView) findViewById(R.id.small_point_two);
		smallPointThree = (ImageView) findViewById(R.id.small_point_three);
		smallPointFour = (ImageView) findViewById(R.id.small_point_four);
		smallPointFive = (ImageView) findViewById(R.id.small_point_five);
		viewPager = (ViewPager) findViewById(R.id.report_viewpager);
		// Runs here because it needs smallPointOne, which was just assigned above.
		initTitleViews();
	}
	private void initTitleViews() {
		TextView textView=(TextView) findViewById(R.id.titlebarTextView);
		textView.setText("能力评估报告");
		// The first dot starts filled because page 0 is shown first.
		smallPointOne.setImageResource(R.drawable.roung_button_gray);
		Intent intent=getIntent();
		// A missing extra reads as 0, which shows no toast. Only -2 triggers the no-data alert.
		int assessedValue = intent.getIntExtra("assessedValue", 0);
		showNoDataAlert(assessedValue);
	}
	@Override
	protected void initAdapter() {
		smallPoints = new ArrayList<ImageView>();
		smallPoints.add(smallPointOne);
		smallPoints.add(smallPointTwo);
		smallPoints.add(smallPointThree);
		smallPoints.add(smallPointFour);
		smallPoints.add(smallPointFive);
		pages = new ArrayList<View>();
		trendChartPage = new TrendChartPage(context, viewPager);
		CyclePage firstCyclePage = new CyclePage(context);
		CyclePage secondCyclePage = new CyclePage(context);
		CyclePage thirdCyclePage = new CyclePage(context);
		CyclePage fourthCyclePage = new CyclePage(context);
		// Insertion order defines the page indexes that showCycleData and updateIndicators rely
		// on. For example, a Countdown with total 2 lands on secondCyclePage.
		pages.add(trendChartPage);
		pages.add(firstCyclePage);
		pages.add(secondCyclePage);
		pages.add(thirdCyclePage);
		pages.add(fourthCyclePage);
		ReportPagerAdapter adapter=new ReportPagerAdapter(pages);
		viewPager.setAdapter(adapter);
		
	}
	@Override
	protected void bindListeners() {
		setClickListeners(backButton,toLeftPagerImg,toRightPagerImg);
		viewPager.setOnPageChangeListener(pageChangeListener);

	}
	@Override
	protected void loadData() {
		// Both conditions must hold. Offline, or once the flag is cleared, the screen shows stored
		// data without a dialog.
		if (isNetworkAvailable() && PreferenceStore.getInstance().isFeedbackEnabled()) {
			// 获取服务器的反馈数据
			showLoading(getString(R.string.data_loading));
			loadTrendData();
			loadCycleData();
		} else {
			// 从本地数据库读取趋势图数据
			ReportData reportData = new CourseDatabase(context)
					.getScoreObjects(userId, siteCourseId);
			// With a null result the chart page is left without data.
			if (reportData != null) {
				trendChartPage.showTrends(reportData.getTrendList(),
						reportData.getCycleList());
			}
			// 从本地数据库读取周期动态数据
			reportList = new CourseDatabase(context).getReportItems(userId, siteCourseId);
			showCycleData(reportList);

		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.backButton:
			finish();
			break;
		case R.id.to_left_pager_img:
			toPreviousPage();
			break;
		case R.id.to_right_pager_img:
			toNextPage();
			break;
		default:
			break;
		}

	}

	/**
	 * 滑到前一页
	 */
	private void toPreviousPage() {
		int currentItem = viewPager.getCurrentItem();
		// At index 0 nothing moves and the first-page toast is shown.
		if ((currentItem - 1) >= 0) {
			viewPager.setCurrentItem(currentItem - 1);
		} else {
			showToast(R.string.the_first_page);
		}
		updateIndicators();
	}

	/**
	 * 滑到下一页
	 */
	private void toNextPage() {
		int currentItem = viewPager.getCurrentItem();
		// On the last page (index 4) this asks for index 5, which ViewPager limits to its last
		// item. The check below then shows the last-page toast.
		if (currentItem < pages.size()) {
			viewPager.setCurrentItem(currentItem + 1);
		}
		if (currentItem == (pages.size() - 1)) {
			showToast(R.string.the_last_page);
		}
		updateIndicators();
		
	}

	/**
	 * 更新分页指示器
	 */
	final void updateIndicators() {
		int currentItem = viewPager.getCurrentItem();
		// Assumes smallPoints and pages have the same size (5), so dot i stands for page i.
		for (int i = 0; i < smallPoints.size(); i++) {
			ImageView imageView = smallPoints.get(i);
			if (i == currentItem) {
				imageView.setImageResource(R.drawable.roung_button_gray);
			} else {
				imageView.setImageResource(R.drawable.hollowround_button_gray);
			}
		}
	}
	/**
	 * 联网加载趋势图的报告数据
	 */
	private void loadTrendData() {
		Response.ErrorListener errorListener=new ReportErrorListener(this);
		Response.Listener<ReportData> successListener =new ReportSuccessListener(this);
		AssessmentScoreRequest request = new AssessmentScoreRequest(context,
				errorListener, successListener);
		// signParams fills the map returned by request.getHeaders() in place, before the request
		// is queued.
		signParams(request.getHeaders());
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * 联网加载周期动态的报告数据
	 */
	final void loadCycleData() {
		Response.ErrorListener errorListener=new CycleErrorListener(this);
		Response.Listener<List<Countdown>> successListener=new CycleSuccessListener(this);
		AssessmentListRequest request = new AssessmentListRequest(
				context,errorListener,successListener);
		signParams(request.getHeaders());
		// Set before queueing so PageChangeListener sees the request as in flight and shows the
		// dialog instead of sending a duplicate.
		loading = true;
		BaseApplication.getInstance().getRequestQueue().add(request);
	}

	/**
	 * 周期动态的显示
	 */
	void showCycleData(List<Countdown> reportList) {
		if (reportList != null && reportList.size() > 0) {
			for (Countdown report : reportList) {
				// getTotal is used both as the page index and as the index passed to bindData, so
				// totals 1 to 4 select the four cycle pages.
				cyclePage = (CyclePage) pages.get(report.getTotal());
				cyclePage.bindData(report.getTotal(), report);
			}
		}
	}

	/**
	 * 添加签名参数
	 */
	private Map<String, String> signParams(Map<String, String> headers) {
		String time = DateUtil.formatDate(new Date());
		String uid = PreferenceStore.getInstance().getUserId();
		String personalKey = ConfigManager.getInstance().getProperties()
				.getProperty("personalkey");
		// pkey is the MD5 of uid, then time, then personalkey, joined without separators. uid and
		// time are also sent as their own headers.
		String signSource = uid+time+ personalKey;
		String pkey = Md5Utils.encode(signSource);
		headers.put("time", time);
		headers.put("uid", uid);
		headers.put("pkey", pkey);
		// Read fresh from PreferenceStore rather than from the siteCourseId field captured at
		// creation.
		headers.put("sitecourseid",PreferenceStore.getInstance().getSiteCourseId());
		return headers;
	}
	/**
	 * 返回码为-2时提示没有数据
	 */
	private void showNoDataAlert(int returnCode) {
		if(returnCode == -2){
			showToast(R.string.no_data_alert);
		}
	}

	@Override
	protected void release() {
	}
}
