/*
 * Two names for the same dp-to-px conversion, both forwarding unchanged to DensityUtil.dip2px.
 */
package com.live.dyhz.livecommon;

import android.content.Context;

import com.live.dyhz.utils.DensityUtil;

/**
 * dp 转 px，交给 utils.DensityUtil。
 */
public class DisplayUtil {

    public static int dp2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }

    public static int dip2px(Context context, float dpValue) {
        return DensityUtil.dip2px(context, dpValue);
    }
}
