/*
 * Scroller that multiplies the duration of each five-argument startScroll call by a settable
 * factor that defaults to 1. For example, scale 2.5 turns a 200 ms scroll into 500 ms. The product
 * is truncated to int.
 */
package com.obdera.chinaacc.exam.zhongji.util;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaledScroller extends Scroller {
    private double scale = 1;

    public ScaledScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScale(double scale) {
        this.scale = scale;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, (int) (duration * scale));
    }
}
