/*
 * Holds at most one process-wide bright-screen wake lock: true creates and acquires it once, and
 * false releases it and clears the field so a later true makes a new one.
 */
package com.live.dyhz.huanxin.utils;

import android.content.Context;
import android.os.PowerManager;

public class PowerUtils {

	private static PowerManager.WakeLock wakeLock;

	/**
	 * 当页面不被遮挡的情况下是否允许手机屏幕保持开启
	 * @param mContext 上下文
	 * @param bool 是否保持屏幕开启
	 */
	public static void keepScreenOn(final Context mContext, final boolean bool) {
		
		if(bool) {
			if (wakeLock == null) {
				PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
				wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "==KeepScreenOn==");
				wakeLock.acquire();
			}
		}
		else if (wakeLock != null){
			wakeLock.release();
			wakeLock = null;
		}
		
	}
}
