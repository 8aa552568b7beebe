/*
 * Full-screen sheet that lets the user share the app's share_content text to QQ, Weixin, Renren or
 * Sina, or cancel. The constructor inflates the layout, then sets up the share service and the
 * window look, looks up the buttons and registers itself as their click handler, in that order.
 * Each share button first checks for a network. QQ, Renren and Sina shares go to the social
 * service with one of two result listeners, while Weixin gets a text message sent straight through
 * its SDK. The listeners read the package-private context and resources fields, and one of them
 * may dismiss this popup.
 */
package com.obdera.chinaacc.exam.zhongji.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.obdera.chinaacc.exam.zhongji.R;
import com.obdera.frame.config.ConfigManager;
import com.obdera.frame.log.Logger;
import com.obdera.lib.util.NetworkUtil;
import com.obdera.lib.widget.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.common.SocializeConstants;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.umeng.socom.Log;

import java.io.File;

public class SharePopupWindow extends PopupWindow implements
		View.OnClickListener {
	/**
	 * Package-private so the result listeners can show toasts; it must be an Activity for the QQ
	 * and Renren buttons, which cast it.
	 */
	Context context;
	private View contentView, qqShareView, weixinShareView, renrenShareView,
			weiboShareView;
	Resources resources;
	private String shareText;
	private String weixinAppId;
	/**
	 * Copied into each Weixin request's scene field; nothing here changes it from 0.
	 */
	private int shareScene = 0;
	private UMSocialService shareService;
	private Button cancelButton;

	/**
	 * Used for Renren and Sina: it toasts on start, toasts and dismisses on code 200, and toasts
	 * the error otherwise.
	 */
	private SocializeListeners.SnsPostListener postListener = new ShareResultListener(this);
	/**
	 * Used for QQ only: it reports failures but leaves the popup open on success.
	 */
	private SocializeListeners.SnsPostListener qqPostListener = new ShareFailListener(this);

	public SharePopupWindow(Context context) {
		super(context);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.share_popup, null);
		setContentView(contentView);

		// initShare must run first because it sets resources. findViews must come before
		// bindListeners, which would otherwise call setOnClickListener on null views.
		initShare();
		findViews();
		bindListeners();
	}

	/**
	 * Sets up the share service and the popup window appearance.
	 */
	private void initShare() {
		// Both are static SDK flags, so they apply process-wide, not only to this popup.
		Log.LOG = true;
		SocializeConstants.SHOW_ERROR_CODE = true;
		shareText = context.getString(R.string.share_content);
		// Read from the frame's config properties; the same id is later used both to create and to
		// register the Weixin API.
		weixinAppId = ConfigManager.getInstance().getProperties().getProperty("wxappid");
		Logger.info("sharepopupWindow", "weixinappkey----" + weixinAppId);
		shareService = UMServiceFactory.getUMSocialService("com.umeng.share",
				RequestType.SOCIAL);
		shareService.setShareContent(shareText);
		resources = context.getResources();
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setAnimationStyle(R.style.AnimBottom);
		ColorDrawable dw = new ColorDrawable(0x44000000);
		setBackgroundDrawable(dw);
	}

	private void findViews() {
		qqShareView = contentView.findViewById(R.id.QQ_share);
		weixinShareView = contentView.findViewById(R.id.weixin_share);
		renrenShareView = contentView.findViewById(R.id.renren_share);
		weiboShareView = contentView.findViewById(R.id.weibo_share);
		cancelButton = (Button) contentView.findViewById(R.id.cancel_btn);

	}

	private void bindListeners() {
		qqShareView.setOnClickListener(this);
		weixinShareView.setOnClickListener(this);
		renrenShareView.setOnClickListener(this);
		weiboShareView.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.QQ_share:
			// For QQ the order is installed client, then network; each failed check shows its own
			// toast and stops.
			if (isQqInstalled()) {
				if (NetworkUtil.isNetworkAvailable(context)) {
					shareService
							.getConfig().supportQQPlatform((Activity) context,
									resources.getString(R.string.web_site));
					shareService.setShareImage(new UMImage((Activity) context,
							R.drawable.icon));
					shareService.postShare(context, SHARE_MEDIA.QQ,
							qqPostListener);
					break;
				} else {
					ToastUtil.showToast(context,
							resources.getString(R.string.connection_net_toast));
					break;
				}
			} else {
				ToastUtil.showToast(context, resources.getString(R.string.no_qq));
				break;
			}
		case R.id.weixin_share:
			if (NetworkUtil.isNetworkAvailable(context)) {
				shareToWeixin();
				break;
			} else {
				ToastUtil.showToast(context,
						resources.getString(R.string.connection_net_toast));
				break;
			}
		case R.id.renren_share:
			if (NetworkUtil.isNetworkAvailable(context)) {
				shareService
						.getConfig().supportQQPlatform((Activity) context,
								resources.getString(R.string.web_site));
				shareService
						.postShare(context, SHARE_MEDIA.RENREN, postListener);
				break;
			} else {
				ToastUtil.showToast(context,
						resources.getString(R.string.connection_net_toast));
				break;
			}
		case R.id.weibo_share:
			if (NetworkUtil.isNetworkAvailable(context)) {
				shareService.postShare(context, SHARE_MEDIA.SINA, postListener);
				break;
			} else {
				ToastUtil.showToast(context,
						resources.getString(R.string.connection_net_toast));
				break;
			}
		case R.id.cancel_btn:
			this.dismiss();
			break;
		}
	}

	private void shareToWeixin() {
		// onClick has already checked the network, so this only checks that the Weixin app is
		// installed before registering and sending a text message.
		IWXAPI api = WXAPIFactory.createWXAPI(context, weixinAppId);
		if (api.isWXAppInstalled()) {
			api.registerApp(weixinAppId);
			WXTextObject textObj = new WXTextObject();
			textObj.text = shareText;
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = resources.getString(R.string.weixin_share_title);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = createTransactionId("text");
			req.message = msg;
			req.scene = shareScene;
			api.sendReq(req);
		} else {
			ToastUtil.showToast(context, resources.getString(R.string.no_weixin));
		}
	}

	@SuppressLint("SdCardPath")
	private boolean isQqInstalled() {
		String qqPackageName = resources.getString(R.string.qq_package_name);
		// Treats the app as installed when its private data directory exists, that is /data/data/
		// followed by the qq_package_name string.
		File qqFile = new File("/data/data/" + qqPackageName);
		return qqFile.exists();
	}

	private String createTransactionId(String type) {
		// Prefixes the current millis with the type, e.g. "text" at 1000 ms gives "text1000"; a
		// null type yields just the digits.
		return type == null ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}

}
