/*
 * Reads the screen size in pixels from the context's display metrics.
 */
package com.live.dyhz.utils;

import android.content.Context;

/**
 * 屏幕宽高（像素），取自显示参数。
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
