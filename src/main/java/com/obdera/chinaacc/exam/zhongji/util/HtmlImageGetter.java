/*
 * Supplies images for Html rendering. Sources containing "http" anywhere are downloaded from that
 * URL, and all other sources are read as file paths. A loaded drawable is sized to one and a half
 * times its intrinsic size.
 */
package com.obdera.chinaacc.exam.zhongji.util;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.InputStream;
import java.net.URL;

public class HtmlImageGetter implements Html.ImageGetter {

    @Override
    public Drawable getDrawable(String source) {
        Drawable image = null;
        if (source.contains("http")) {
            try (InputStream in = new URL(source).openStream()) {
                image = Drawable.createFromStream(in, "");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        } else {
            image = Drawable.createFromPath(source);
        }
        if (image != null)
            image.setBounds(0, 0, image.getIntrinsicWidth() * 3 / 2, image.getIntrinsicHeight() * 3 / 2);
        return image;
    }
}
