/*
 * Asks for Android runtime permissions on behalf of a support Fragment and reports the outcome
 * through a PermissionsResultAction. requestPermissionsIfNecessaryForResult reads the permissions
 * declared in the app's manifest, skips or rejects any undeclared ones, and checks which of the
 * rest are still missing. If none are missing it calls onGranted at once. Otherwise it hands the
 * missing list and the action to a view-less child RequestFragment, which asks the system once,
 * removes itself and turns the grant results into a single onGranted or onDenied call.
 */
package com.live.dyhz.runtimepermissions;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 动态权限申请：已授予的直接回调；没有的由一个不显示界面的子 Fragment 向系统申请，并在它收到结果后回调
 */
public class PermissionsManager {
    private static final String TAG = "permissions_request";
    private static PermissionsManager instance;

    /**
     * Synchronized so that two threads making the first call at the same time still get one shared
     * instance; the instance keeps no per-request state.
     */
    public static synchronized PermissionsManager getInstance() {
        if (instance == null) {
            instance = new PermissionsManager();
        }
        return instance;
    }

    /**
     * Permissions are checked in array order, and the first undeclared one whose action does not
     * ignore it ends the call with onDenied, before any system request is made. The fragment must
     * be attached, because getActivity() is used both here and in declared().
     */
    public void requestPermissionsIfNecessaryForResult(Fragment fragment, String[] permissions, PermissionsResultAction action) {
        List<String> declared = declared(fragment);
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!declared.contains(permission)) {
                // When ignored, an undeclared permission is neither requested nor reported, so it
                // does not stop a later onGranted.
                if (action.shouldIgnorePermissionNotFound(permission)) continue;
                action.onDenied(permission);
                return;
            }
            if (ContextCompat.checkSelfPermission(fragment.getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array also ends here, with onGranted.
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        RequestFragment request = new RequestFragment();
        request.action = action;
        request.permissions = missing.toArray(new String[0]);
        // The request fragment has no view and is found only by TAG. commitAllowingStateLoss lets
        // the add go ahead even after the host's state has been saved.
        fragment.getChildFragmentManager().beginTransaction().add(request, TAG).commitAllowingStateLoss();
    }

    private static List<String> declared(Fragment fragment) {
        try {
            PackageInfo info = fragment.getActivity().getPackageManager()
                    .getPackageInfo(fragment.getActivity().getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions is null when the manifest declares none; an empty list then
            // makes every permission count as undeclared.
            return info.requestedPermissions == null ? new ArrayList<String>() : Arrays.asList(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            return new ArrayList<>();
        }
    }

    /**
     * 只负责向系统申请一次并接收结果
     */
    public static class RequestFragment extends Fragment {
        /**
         * Set directly by the manager before the add transaction runs. It is not written to the
         * saved state, so it is null after the fragment is recreated.
         */
        private PermissionsResultAction action;
        private String[] permissions;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (action == null) { // 进程重建后没有回调可交付
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // The request code is never checked in onRequestPermissionsResult, so its value has no
            // effect.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // The fragment removes itself before it reports, so it is gone whichever branch below
            // runs.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // An empty result array, for an interrupted request, is reported as a denial of the
            // first permission that was asked for.
            if (grantResults.length == 0) {
                action.onDenied(this.permissions[0]);
                return;
            }
            // Only the first denied permission is reported. For example, results {GRANTED, DENIED,
            // DENIED} lead to a single onDenied(permissions[1]).
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    action.onDenied(permissions[i]);
                    return;
                }
            }
            action.onGranted();
        }
    }
}
