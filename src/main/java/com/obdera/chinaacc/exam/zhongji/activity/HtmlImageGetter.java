/*
 * Loads the images of <img> tags for Html text, fetching http sources over the network and any
 * other source as a local file path.
 */
package com.obdera.chinaacc.exam.zhongji.activity;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.InputStream;
import java.net.URL;

/** 
 * 替换Html中的<img>元素 图片加载器
 * 
 */
class HtmlImageGetter implements Html.ImageGetter {
	final IntelligentExamActivity activity;

	HtmlImageGetter(IntelligentExamActivity activity) {
		this.activity=activity;
	}


	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = null;
		// Any source that contains "http" anywhere is treated as a URL, and the rest are read from
		// the file system.
		if (source.contains("http")) {
			URL url;
			try {
				url = new URL(source);
				try (InputStream in = url.openStream()) {
					drawable = Drawable.createFromStream(in, "");
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A failed download is printed and returns null, with no bounds set.
				return null;
			}
		} else {
			drawable = Drawable.createFromPath(source);
		}
		if (drawable != null)
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 3 / 2, drawable.getIntrinsicHeight() * 3 / 2);
		return drawable;
	}

}
