/*
 * Checks one runtime permission and runs a callback when it is held. On API 23 and above (SDK_INT
 * > 22), a missing permission shows a dialog with perdesc and issues the request at once, without
 * waiting for a button. The callback does not run in that case. The result goes to the Activity's
 * onRequestPermissionsResult with request code 0. Below API 23, the callback always runs.
 */
package com.live.dyhz.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

/**
 * 权限申请类
 */

public class PermissionUtil {

    /**
     * Invoked when the permission is already granted, and unconditionally on pre-23 devices.
     */
    public interface PerCallBack {
        void per2do();
    }

    /**
     * 请求权限
     *
     * @param mInstance
     * @param per
     */

    public static void checkPermisss2do(Activity mInstance, String per, String perdesc, PerCallBack perCallBack) {
        //6.0才用动态权限
        if (Build.VERSION.SDK_INT > 22) {
            //检查是否有该权限
            boolean hasPermission = (mInstance.checkSelfPermission(per) == PackageManager.PERMISSION_GRANTED);
            if (hasPermission) {//有此权限
                if (perCallBack != null)
                    perCallBack.per2do();
            } else {
                // Both branches show the perdesc dialog and then request. They differ only in the
                // buttons, none of which does more than dismiss.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(mInstance, per)) {
                    new AlertDialog.Builder(mInstance).setMessage(perdesc)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
                    ActivityCompat.requestPermissions(mInstance, new String[]{per}, 0);
                } else {
                    new AlertDialog.Builder(mInstance).setMessage(perdesc)
                            .setPositiveButton("确定", null).create().show();
                    ActivityCompat.requestPermissions(mInstance, new String[]{per}, 0);
                }
            }

        } else {
            // checkSelfPermission is never called on this path. The callback runs whether or not
            // the request was made.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(mInstance, per)) {
                ActivityCompat.requestPermissions(mInstance, new String[]{per}, 0);
            }
            if (perCallBack != null)
                perCallBack.per2do();
        }
    }
}
