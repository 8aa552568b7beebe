/*
 * Base activity for the report screens. onCreate sets the layout, then loads the context, user id
 * and course id, then measures the screen, and only then runs findViews, initAdapter,
 * bindListeners and loadData in that order. Subclasses can therefore rely on views, userId and
 * siteCourseId being set before loadData. It also provides shared helpers for click wiring, a
 * network check and a loading dialog. The screen metrics are static and are overwritten by every
 * instance's onCreate.
 */
package com.obdera.chinaacc.exam.zhongji.report;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import com.obdera.chinaacc.exam.zhongji.activity.ModelApplication;
import com.obdera.chinaacc.exam.zhongji.prefs.PreferenceStore;
import com.obdera.chinaacc.exam.zhongji.widget.LoadingDialog;
import com.obdera.frame.activity.BaseActivity;
import com.obdera.lib.widget.ToastUtil;

public abstract class BaseUiActivity extends BaseActivity  implements View.OnClickListener{
	/**
	 * These statics are written in initScreenMetrics on every onCreate and are shared by all
	 * subclasses. The last screen created sets them.
	 */
	public static float density;
	public static float layoutScale;
	public static float heightScale;
	public static float widthScale;
	public static int densityDpi;
	public static int screenHeight = 0;
	public static int screenWidth = 0;
	public static boolean isTablet = false;
	protected LoadingDialog loadingDialog;
	protected Context context;
	protected ModelApplication app;
	protected String userId;
	protected String siteCourseId;
	/**
	 * 初始化布局view
	 */
	@Override
	protected abstract void initLayout();
	/**
	 * 初始化视图
	 */
	@Override
	protected abstract void findViews();

	/**
	 * 初始化适配器
	 */
	protected abstract void initAdapter();

	/**
	 * 给控件添加事件
	 */
	protected abstract void bindListeners();
	/**
	 *加载数据
	 */
	protected abstract void loadData();
	/**
	 * Left empty. This class sets itself up through the abstract steps called from onCreate.
	 */
	@Override
	protected void initValues() {
	}

	@Override
	protected void updateViews() {
	}

	@Override
	protected void setListeners() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViews runs in initComponents, or findViewById finds
		// nothing.
		initLayout();
		initContext();
		initScreenMetrics();
		initComponents();

	}

	private void initComponents() {
		findViews();
		initAdapter();
		bindListeners();
		loadData();
	}

	private void initContext() {
		context = this;
		app = (ModelApplication) context.getApplicationContext();
		// userId and siteCourseId are read once at creation, so later PreferenceStore changes are
		// not seen by this instance.
		userId = PreferenceStore.getInstance().getUserId();
		siteCourseId=PreferenceStore.getInstance().getSiteCourseId();
	}
	protected void setClickListeners(View... views){
		// A null or empty argument list is a no-op. Each view gets this activity as its listener,
		// so the subclass's onClick dispatches by view id.
		if(views == null || views.length <= 0) return;
		for(View view : views){
			view.setOnClickListener(this);
		}
	}


	public void showToast(int message) {
		ToastUtil.showMessage(this, message);
	}

	protected boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager != null) {
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null) {
				// Returns true only when a manager exists, an active network exists and it reports
				// itself available. Any null along the way gives false.
				if (info.isAvailable()) {
					return true;
				}
			}
		}
		return false;
	}

	protected LoadingDialog getLoadingDialog() {
		// The dialog is created lazily on first use. An existing one is dismissed so it can be
		// reconfigured before showLoading shows it again.
		if(loadingDialog == null){
			loadingDialog = LoadingDialog.create(context);
			loadingDialog.setCanceledOnTouchOutside(false);
		}else{
			loadingDialog.dismiss();
		}
		return loadingDialog;
	}

	protected void showLoading(String message) {
		getLoadingDialog().setMessage(message);
		// Uses the field directly, which getLoadingDialog has just made non-null.
		loadingDialog.show();
	}

	protected void dismissLoading() {
		if (loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				// Once cancelled, the field is nulled so the next showLoading builds a fresh
				// dialog. A dialog that is not showing is kept.
				loadingDialog.cancel();
				loadingDialog = null;
			}
		}
	}
	private void initScreenMetrics() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		// The swap makes width the short side in either orientation: a 1920x1080 landscape screen
		// becomes width 1080 and height 1920.
		if (screenWidth > screenHeight) {
			int tempValue = screenWidth;
			screenWidth = screenHeight;
			screenHeight = tempValue;
		}
		BaseUiActivity.density = getResources().getDisplayMetrics().density;
		BaseUiActivity.densityDpi = getResources().getDisplayMetrics().densityDpi;
		int tabletMinInches = 6;// 可配置
		double diagonalPixels = Math.sqrt(screenWidth * screenWidth
				+ screenHeight * screenHeight);
		// Pixels are divided by 160 times density to get inches. For 1080x1920 at density 3.0, the
		// diagonal is about 2202.9 px, divided by 480 gives about 4.59 inches, which is below 6
		// and so not a tablet.
		double screenSize = diagonalPixels / (160 * density);
		if (screenSize > tabletMinInches) {
			BaseUiActivity.isTablet = true;
		} else {
			BaseUiActivity.isTablet = false;
		}
		if (BaseUiActivity.isTablet) {
			BaseUiActivity.layoutScale = 1.0f;
		} else {
			// Phones scale against a 480 px wide base, so 1080 px wide gives 2.25. Tablets use
			// 1.0.
			BaseUiActivity.layoutScale = screenWidth / 480f;
		}
		BaseUiActivity.widthScale = screenWidth / 480f;
		// heightScale uses an 800 px base, so 1920 px high gives 2.4. Unlike layoutScale, both
		// scales apply on tablets too.
		BaseUiActivity.heightScale = screenHeight / 800f;
	}
}
