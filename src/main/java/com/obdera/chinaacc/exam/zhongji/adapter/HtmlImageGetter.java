/*
 * Supplies images for option HTML. A source containing "http" is loaded from its URL stream on the
 * calling thread; any other source is read as a file path. A failed network load returns null. Any
 * drawable found is drawn at 1.5 times its own size.
 */
package com.obdera.chinaacc.exam.zhongji.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.InputStream;
import java.net.URL;

class HtmlImageGetter implements Html.ImageGetter {
	final QuestionOptionAdapter adapter;

	HtmlImageGetter(QuestionOptionAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = null;
		if (source.contains("http")) {
			try {
				URL url = new URL(source);
				try (InputStream in = url.openStream()) {
					drawable = Drawable.createFromStream(in, "");
				}
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else {
			drawable = Drawable.createFromPath(source);
		}
		if (drawable != null) {
			// For example, a 40×20 image is given bounds of 60×30.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 3 / 2, drawable.getIntrinsicHeight() * 3 / 2);
		}
		return drawable;
	}
}
