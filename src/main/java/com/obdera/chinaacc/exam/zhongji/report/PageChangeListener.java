/*
 * Refreshes the indicator dots on every scroll-state change. When page index 1 (the first cycle
 * page) is selected, it shows the loading dialog if a cycle request is in flight, or starts one if
 * no cycle data exists yet.
 */
package com.obdera.chinaacc.exam.zhongji.report;

import android.support.v4.view.ViewPager;

import com.obdera.chinaacc.exam.zhongji.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ReportActivity activity;

    PageChangeListener(ReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        activity.updateIndicators();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int currentPage) {
        // Checks the pager's current item rather than the currentPage argument. Selecting any
        // other page triggers no load.
        if (activity.viewPager.getCurrentItem() == 1) {
            if (activity.loading) {
                activity.showLoading(activity.getString(R.string.data_loading));
            } else if (activity.reportList == null) {
                activity.showLoading(activity.getString(R.string.data_loading));
                activity.loadCycleData();
            }
        }
    }
}
