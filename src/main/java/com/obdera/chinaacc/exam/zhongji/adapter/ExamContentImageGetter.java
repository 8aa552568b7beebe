/*
 * Supplies drawables for images in option HTML. A source containing "http" is read as a URL
 * stream, and anything else as a file path; the result is then scaled to 1.5 times its intrinsic
 * size.
 */
package com.obdera.chinaacc.exam.zhongji.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.InputStream;
import java.net.URL;

class ExamContentImageGetter implements Html.ImageGetter {
    final ExamContentAdapter adapter;

    ExamContentImageGetter(ExamContentAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        if (source.contains("http")) {
            try {
                URL url = new URL(source);
                // The download runs on the calling thread. Any failure is printed and yields null.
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
        // 图片按1.5倍显示
        if (drawable != null)
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 3 / 2,
                    drawable.getIntrinsicHeight() * 3 / 2);
        // With integer division, a 41x20 image gets bounds of 61x30. A null drawable is returned
        // as is.
        return drawable;
    }
}
