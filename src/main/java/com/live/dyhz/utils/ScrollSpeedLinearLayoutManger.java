/*
 * LinearLayoutManager whose smoothScrollToPosition uses a scroller with a fixed, slower speed.
 */
package com.live.dyhz.utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 平滑滚动较慢的 LinearLayoutManager（标签条滚到选中项时不会一闪而过）。
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    public ScrollSpeedLinearLayoutManger(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is made for each call; starting it replaces any smooth scroll already
        // running.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The value is milliseconds per pixel, so scrolling 1000px takes about 300ms,
                // whatever the screen density.
                return 0.3f; // 每像素 0.3 毫秒，默认约为 25/densityDpi
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
