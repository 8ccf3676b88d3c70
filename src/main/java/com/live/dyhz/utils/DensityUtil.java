/*
 * Converts between dp and px using the display density of the context's resources.
 */
package com.live.dyhz.utils;

import android.content.Context;

/**
 * dp 与 px 转换（livecommon.DisplayUtil 也由这里实现）。
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For
        // example, 0.5dp at density 3 gives (int)2.0 = 2.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
