/*
 * Resolves the images in the check-item screen's HTML. A source containing "http" is fetched with
 * a blocking download, and any other source is treated as a file path.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.InputStream;
import java.net.URL;

/**
 * 处理Html内图片类 加载网络图片和本地图片
 *
 * */
class CheckItemImageGetter implements Html.ImageGetter {
	final CheckItemActivity activity;
	CheckItemImageGetter(CheckItemActivity activity){
		this.activity = activity;
	}
	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = null;
		URL url;
		if (source.contains("http")) {
			try {
				url = new URL(source);
				try (InputStream in = url.openStream()) {
					drawable = Drawable.createFromStream(in, ""); // 获取网路图片
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			drawable = Drawable.createFromPath(source);
		}
		// A 1.5 scale with integer division: 30x13 becomes 45x19.
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 3 / 2,
					drawable.getIntrinsicHeight() * 3 / 2);
		}
		return drawable;
	}

}
