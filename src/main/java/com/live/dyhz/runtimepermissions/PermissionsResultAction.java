/*
 * Callback type for PermissionsManager, which subclasses implement to get one grant-or-deny result
 * per request.
 */
package com.live.dyhz.runtimepermissions;

/**
 * 动态权限申请的结果：全部授予时 onGranted，有一项被拒时 onDenied(该权限)
 */
public abstract class PermissionsResultAction {

    public abstract void onGranted();

    public abstract void onDenied(String permission);

    /**
     * 申请的权限没有在清单里声明时是否当作已授予，默认是
     */
    public synchronized boolean shouldIgnorePermissionNotFound(String permission) {
        return true;
    }
}
