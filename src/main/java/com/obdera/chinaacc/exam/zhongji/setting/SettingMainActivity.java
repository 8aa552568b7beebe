/*
 * Settings screen with the screen-light and wifi-only switches, entries for help, feedback, update
 * checks and sharing, and a gallery of recommended apps. It also loads pending download lists on a
 * background thread. onCreate runs initViews, then initData, initSettings and bindClickListeners,
 * and the later steps rely on the fields filled by initViews. onResume starts the loader thread
 * only when a user account is stored; onPause stops it through DownloadState's finished flag and
 * an interrupt. The static id lists are filled by loadDownloadLists and emptied by
 * DownloadMessageHandler when a download completes.
 */
package com.obdera.chinaacc.exam.zhongji.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Gallery;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.chinaacc.exam.zhongji.activity.BaseActivity;
import com.obdera.chinaacc.exam.zhongji.adapter.AppRecommendAdapter;
import com.obdera.chinaacc.exam.zhongji.entity.DownloadState;
import com.obdera.chinaacc.exam.zhongji.entity.SiteCourse;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.service.ModelPaperDownloadService;
import com.obdera.chinaacc.exam.zhongji.service.PointDownloadService;
import com.obdera.chinaacc.exam.zhongji.service.RealPaperDownloadService;
import com.obdera.chinaacc.exam.zhongji.widget.SharePopupWindow;
import com.obdera.frame.update.UpdateChecker;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

public class SettingMainActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		CompoundButton.OnCheckedChangeListener {

	private Gallery appGallery;
	private String[] appPackages;
	private String[] appDownloadUrls;
	
	private int[] appIcons;
	/**
	 * Gallery position of the last clicked app. The dialog listeners read it later to index
	 * appPackages and appDownloadUrls, so those arrays and appIcons must list apps in the same
	 * order.
	 */
	private int selectedAppIndex ;

	private AlertDialog installedDialog, downloadDialog;

	SharePopupWindow sharePopup;
	/**
	 * 用户帐号
	 */
	private String userAccount;

	private SiteCourse siteCourse;

	SettingMainActivity activity;

	boolean downloading;

	/**
	 * Static, so these lists outlive any single instance. They are created lazily in
	 * loadDownloadLists and passed to DownloadListLoader to be filled.
	 */
	public static ArrayList<String> modelPaperIds;
	public static ArrayList<String> realPaperIds;
	public static ArrayList<String> pointIds;

	// 关闭屏幕锁定的switch
	private CheckBox screenLightSwitch;
	// 只在wifi下下载
	private CheckBox wifiOnlySwitch;

	private DownloadListLoader downloadListLoader;

	/**
	 * 主界面-标题
	 */
	private TextView titleText;
	/**
	 * 下载剩余数量
	 */
	TextView downloadLeftText;

	/**
	 * 提醒使用设置
	 */
	private RelativeLayout timeAlertButton;

	/**
	 * 常见问题
	 */
	private RelativeLayout questionButton;

	/**
	 * 意见反馈
	 */
	private RelativeLayout feedbackButton;


	/**
	 * 关于我们
	 */
	private RelativeLayout aboutButton;
	
	
	/**
	 * 下载所有模考卷
	 */
	RelativeLayout modelPaperButton;
	/**
	 * 检测更新
	 */
	private RelativeLayout updateButton;
	/**
	 * 用户登陆的用户名
	 */
	private TextView userAlertText;

	/**
	 * 用户设置-注销
	 */
	private Button logoutButton;
	/**
	 * 返回按钮
	 */
	private Button backButton;
	
	/**
	 * 分享 
	 */
	private Button shareButton;
	
	private TextView noticeButton;
	
	/**
	 * Static, so every instance of this activity shares it. onPause interrupts it and then sets it
	 * to null.
	 */
	private static Thread downloadThread = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_main);
		initViews();
		initData();
		// 设置参数
		initSettings();
		// 设置监听
		bindClickListeners();
		
	}
	private void initData(){
		activity = this;

		Bundle arguments = getIntent().getExtras();
		// The launching Intent must carry a Serializable siteCourse extra.
		siteCourse =(SiteCourse) (arguments.getSerializable("siteCourse")) ;
		appIcons = new int[] {R.drawable.gongwuyuan,R.drawable.recommend_app1,R.drawable.recommend_app2,R.drawable.recommend_app3
				,R.drawable.recommend_app4,R.drawable.recommend_app5,R.drawable.recommend_app6,R.drawable.recommend_app7,R.drawable.recommend_app8};
		appPackages = getResources().getStringArray(R.array.app_package);
		appDownloadUrls = getResources().getStringArray(R.array.download_address);
		
		AppRecommendAdapter adapter = new AppRecommendAdapter(this, appIcons);
		appGallery.setAdapter(adapter);
		
		// The loader holds the application context rather than this activity.
		downloadListLoader = new DownloadListLoader(getApplicationContext());

	}

	@Override
	protected void onResume() {
		appGallery.setSelection(1);
		super.onResume();
		MobclickAgent.onResume(this);
		// 有用户时在后台载入待下载列表
		if (!StringUtils.isEmpty(userAccount)) {
			startDownloadThread();
		}

	}

	/**
	 * Makes sure the three static lists exist, posts code 11 to messageHandler, then loads real
	 * papers, model papers and points in that order. It returns true if any of the three lists is
	 * non-empty afterwards. When any service is already downloading, it does nothing and returns
	 * false, even if the lists still hold ids.
	 */
	final boolean loadDownloadLists() {
		boolean anyIds = false;
		// 如果各个下载服务已经在下载或者暂停或正在开始下载, 则不载入待下载试卷
		if (ModelPaperDownloadService.downloading || RealPaperDownloadService.downloading
				|| PointDownloadService.downloading) {

		} else {
			if (modelPaperIds == null) {
				modelPaperIds = new ArrayList<String>();

			}
			if (realPaperIds == null) {
				realPaperIds = new ArrayList<String>();
			}
			if (pointIds == null) {
				pointIds = new ArrayList<String>();
			}
			Message msg = messageHandler.obtainMessage();
			msg.what = 11;
			msg.sendToTarget();

			// 如果实战下载任务没在执行，则载入试卷列表等待确认下载
			boolean isRealPaperExist = false;
			boolean isModelPaperExist = false;
			boolean isPointExist = false;
			if (!RealPaperDownloadService.downloading) {
				isRealPaperExist = loadRealPaperIds();
			}
			if (!ModelPaperDownloadService.downloading) {
				isModelPaperExist = loadModelPaperIds();
			}

			if (!PointDownloadService.downloading) {
				isPointExist = loadPointIds();
			}
			// 三种卷子只要任何一种存在 返回true
			if (isRealPaperExist || isPointExist || isModelPaperExist) {
				anyIds = true;
			}
		}
		return anyIds;
	}

	private boolean loadPointIds() {
		String courseId = PreferenceStore.getInstance().getSiteCourseId();
		// Type numbers 0, 1 and 2 must match the order of DownloadListLoader's arrays. Each load
		// reads the course id from PreferenceStore, not from siteCourse.
		return downloadListLoader.loadPaperIds(2, courseId, pointIds);
	}

	private boolean loadRealPaperIds() {
		String courseId = PreferenceStore.getInstance().getSiteCourseId();
		return downloadListLoader.loadPaperIds(1, courseId, realPaperIds);
	}

	private boolean loadModelPaperIds() {
		String courseId = PreferenceStore.getInstance().getSiteCourseId();
		return downloadListLoader.loadPaperIds(0, courseId, modelPaperIds);
	}

	private void initViews() {

		// 下载剩余数
		downloadLeftText = (TextView) findViewById(R.id.download_left_text);
		// 下载全部模考试卷
		modelPaperButton = (RelativeLayout) findViewById(R.id.rl_download_modelpaper);
		// 提醒使用设置
		timeAlertButton = (RelativeLayout) findViewById(R.id.timealertButton);
		// 常见问题
		questionButton = (RelativeLayout) findViewById(R.id.questionButton);
		// 意见反馈
		feedbackButton = (RelativeLayout) findViewById(R.id.feedbackButton);
		// 关于我们
		aboutButton = (RelativeLayout) findViewById(R.id.aboutButton);
		// 检测更新
		updateButton = (RelativeLayout) findViewById(R.id.updateButton);
		// 关闭屏幕锁定的switch
		screenLightSwitch = (CheckBox) findViewById(R.id.screenlight_switch);
		// 只在wifi下下载
		wifiOnlySwitch = (CheckBox) findViewById(R.id.onlyWifi_switch);

		// 用于提示用户姓名
		userAlertText = (TextView) findViewById(R.id.useralertText);
		// 主界面-标题
		titleText = (TextView) findViewById(R.id.titlebarTextView);
		// 用户设置-注销
		logoutButton = (Button) findViewById(R.id.logout_button);
		// 主界面-返回按钮
		backButton = (Button) findViewById(R.id.backButton);
		
		//分享
		shareButton = (Button) findViewById(R.id.share_button);
		
		noticeButton = (TextView) findViewById(R.id.notice_button);
		
		appGallery= (Gallery)findViewById(R.id.app_gallery);
		appGallery.setOnItemClickListener(this);

	}

	/**
	 * 初始化设置页面的布局参数
	 */
	private void initSettings() {

		titleText.setText("设置");
		Boolean screenLight = PreferenceStore.getInstance().isKeepScreenLight();
		if (screenLight) {
			screenLightSwitch.setChecked(true);
		} else {
			screenLightSwitch.setChecked(false);
		}
		// The listener is attached after setChecked, so restoring the stored state does not call
		// onCheckedChanged and write the preference back.
		screenLightSwitch.setOnCheckedChangeListener(this);

		boolean wifiOnly = PreferenceStore.getInstance().isUserOnlyWifi();
		if (wifiOnly) {
			wifiOnlySwitch.setChecked(true);
		} else {
			wifiOnlySwitch.setChecked(false);
		}
		// Same ordering as the screen-light switch above.
		wifiOnlySwitch.setOnCheckedChangeListener(this);
		
		userAccount = PreferenceStore.getInstance().getUserId();
		// *****userAlerText*****
		String userName = PreferenceStore.getInstance().getUsername();
		if (userName.equals("")) {
			userAlertText.setText("今天学习了吗?");
		} else {
			userAlertText.setText("今天学习了吗，"+userName + " ?");

		}
		// *****LogoutButton*****
		boolean isFreeMember = !(StringUtils.isNotEmpty(userAccount));
		// An empty stored user id means no one is logged in, so the button offers login instead of
		// logout.
		if (isFreeMember) {
			logoutButton.setText("现在登录");
		} 
	}

	/**
	 * 设置各按钮的点击监听
	 */
	private void bindClickListeners() {

		// 意见反馈
		feedbackButton.setOnClickListener(new FeedbackButtonListener(this));
		// 提醒使用设置
		timeAlertButton.setOnClickListener(new TimeAlertButtonListener(this));
		// 下载所有模考试卷
		modelPaperButton.setOnClickListener(new ModelPaperButtonListener(this));
		// 常见问题
		questionButton.setOnClickListener(new QuestionButtonListener(this));
		// 关于我们
		aboutButton.setOnClickListener(new AboutButtonListener(this));
		// 检测更新
		updateButton.setOnClickListener(new UpdateButtonListener(this));
		//分享
		shareButton.setOnClickListener(new ShareButtonListener(this));
		// 退出登陆
		logoutButton.setOnClickListener(new LogoutButtonListener(this));
		// 返回
		backButton.setOnClickListener(new BackButtonListener(this));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {

		// 只在wifi下载
		case R.id.onlyWifi_switch:
			PreferenceStore.getInstance().setUserOnlyWifi(isChecked);
			break;
		// 关闭屏幕锁定
		case R.id.screenlight_switch:
			if (isChecked) {
				// The preference is saved below whether the screen is kept on or released.
				SettingManager.keepScreenOn(activity);
			} else {
				SettingManager.keepScreenOff();
			}
			PreferenceStore.getInstance().setKeepScreenLight(isChecked);
			break;
		default:
			break;
		}
	}

	
	/**
	 * 选中某个appgallery的某个app
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is stored before the dialog is shown, because the dialog listeners read it
		// when the user confirms.
		selectedAppIndex = position;
		if (this.isAppInstalled(appPackages[position])) {
			showInstalledDialog();
		} else {
			showDownloadDialog();
		}
	}
	
	/**
	 * 是否安装
	 */
	@SuppressLint("SdCardPath")
	private boolean isAppInstalled(String packageName) {
		// Treats the app as installed when a data directory named after the package exists at this
		// path.
		File f = new File("/data/data/" + packageName);
		return f.exists();
	}
	
	private void showInstalledDialog() {
		String msg = activity.getResources().getString(R.string.app_installed);
		// Kept in a field so onDestroy can dismiss it if it is still showing.
		installedDialog = new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("是", new LaunchAppListener()).setNegativeButton("否", null)
				.show();
	}

	private void showDownloadDialog() {
		downloadDialog = new AlertDialog.Builder(activity).setMessage(activity.getResources().getString(R.string.download_app_alert)).setPositiveButton("是",new OpenDownloadPageListener())
		.setNegativeButton("否", null).show();
	}
	
	private class OpenDownloadPageListener implements DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int which) {
			Uri uri = Uri.parse(appDownloadUrls[selectedAppIndex]);
			Intent intent= new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
		}
		
	}
	private class LaunchAppListener implements DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			PackageManager pm = getPackageManager();
			Intent intent = pm.getLaunchIntentForPackage(appPackages[selectedAppIndex]);
			// getLaunchIntentForPackage returns null when the package has no launchable activity;
			// in that case nothing happens.
			if (intent != null) {
				startActivity(intent);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Showing dialogs and the popup are dismissed before super.onDestroy, so none is left
		// attached to a finished activity's window.
		if (installedDialog != null && installedDialog.isShowing()) {
			installedDialog.dismiss();
		}
		if(downloadDialog != null && downloadDialog.isShowing()){
			downloadDialog.dismiss();
		}
		if (sharePopup != null && sharePopup.isShowing()) {
			sharePopup.dismiss();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		
		MobclickAgent.onPause(this);

		if (downloadThread != null) {
			// The flag is set before the interrupt because DownloadListLoader's loops poll
			// isFinished, not the interrupt status. The flag is what stops them between items.
			DownloadState.getInstance().setFinished(true);
			downloadThread.interrupt();
		}
		downloadThread = null;
		
	}

	// 启动载入待下载列表的线程
	private void startDownloadThread() {
		// A new DownloadListThread is made only when no thread is held. onPause clears the field
		// for this reason.
		if (downloadThread == null) {
			downloadThread = new DownloadListThread(this);
		}
		downloadThread.start();
	}

	/**
	 * Built during field initialization on the UI thread, so messages posted from the loader
	 * thread are handled there.
	 */
	Handler messageHandler = new SettingMessageHandler(this);

	final void checkForUpdate() {
		// Offline, it shows a short toast and returns without building an UpdateChecker.
		if (!NetworkUtil.isNetworkAvailable(context)) {
			Toast.makeText(context, "请联网后再试!", Toast.LENGTH_SHORT).show();
			return;
		}
		UpdateChecker checker = new UpdateChecker(context, false);
		checker.checkUpdate();

	}

}
