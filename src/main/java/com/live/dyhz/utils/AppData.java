/*
 * Reads the debug flag and service ID from the application's manifest meta-data and copies them
 * into FXConstant and Umeng's Config.DEBUG; those static values change only when init runs.
 */
package com.live.dyhz.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.live.dyhz.constant.FXConstant;
import com.umeng.socialize.Config;

public class AppData {

    public static void init(Context context) {
        PackageManager pm = context.getPackageManager();
        String easemob_appkey="";
        String SERVICE_ID="";
        boolean isDebug = false;
        try {
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Without a meta-data bundle the defaults stay: false and empty strings. With a
            // bundle, a missing boolean reads as false but a missing string key reads as null, so
            // SERVICE_ID01 can become null.
            if (ai != null && ai.metaData != null) {
            	isDebug = ai.metaData.getBoolean("DEBUG_APP");
            	SERVICE_ID=ai.metaData.getString("SERVICE_ID");
            	easemob_appkey=ai.metaData.getString("EASEMOB_APPKEY");
            }
            KaiXinLog.i(AppData.class, "---$$$--debug_app-------->"+isDebug+"---$$$--easemob_appkey-------->"+easemob_appkey);
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to find the app's own package is treated as fatal and wrapped in an
            // unchecked exception.
            throw new RuntimeException("Could not read the name in the manifest file.", e);
        }
               
        // 设置是否是开发阶段
        FXConstant.setDebug(isDebug);
        FXConstant.SERVICE_ID01=SERVICE_ID;
        //友盟设置

        Config.DEBUG = isDebug;
        
    }
    
}
