/*
 * Base fragment that other screens extend for shared behaviour. It remembers the host context and,
 * when the host is MainActivity, keeps a typed reference that the status-bar tinting needs. Resume
 * and pause report page start and end to MobclickAgent under the runtime subclass name, so each
 * subclass is tracked without extra code. The helpers add or replace child fragments, start
 * activities by class, and ask for confirmation before closing the app. Toast helpers can be
 * called from any thread; they turn socket-timeout and unknown-host error text into short
 * messages.
 */
package com.live.dyhz.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.live.dyhz.DemoApplication;
import com.live.dyhz.MainActivity;
import com.live.dyhz.utils.CustomDialog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment implements View.OnClickListener {

    protected Fragment[] fragments;
    Context   mContext;
    MainActivity mMainActivity;
    protected int currentTabIndex = 0;
    /**
     * Static, so one value is shared by every instance and every subclass, and it outlives any
     * single fragment.
     */
    public static int lastPostion = 0;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
        // mMainActivity stays null under any other host, and showStatusBarColor then cannot be
        // used.
        if (getActivity() instanceof MainActivity) {
            this.mMainActivity = (MainActivity)getActivity();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected void showStatusBarColor(int color_res) {
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat, so on older systems this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The status bar is made translucent first so that the tint drawn behind it shows
            // through.
            this.setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(
                    this.mMainActivity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color_res);// 通知栏所需颜色
        }
    }

    private void setTranslucentStatus(boolean on) {
        Window win = this.mMainActivity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent bit and leaves the other window flags as they are; the
            // else branch clears just that bit.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        // Edited layout params take effect only once they are written back to the window.
        win.setAttributes(winParams);
    }

    protected void addFragment(int resid, Fragment fragment) {
        // This is the manager that this fragment belongs to, not its child manager, so resid must
        // be a container in that same hierarchy.
        FragmentManager fm = this.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(resid, fragment);
        // The commit goes through even after the host's state is saved, but the change can then be
        // lost on restore.
        ft.commitAllowingStateLoss();
    }

    protected void repleaceFragment(int resid, Fragment fragment) {
        FragmentManager fm = this.getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(resid, fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keyed by the runtime class name, so each subclass gets its own page; the matching end is
        // sent in onPause.
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
    }

    public void startActivity(Class clz) {
        // getActivity() is the intent's context, so this works only while the fragment is
        // attached.
        Intent intent = new Intent(getActivity(), clz);
        startActivity(intent);
    }

    protected void exitBy2Click() {
        CustomDialog dialog = new CustomDialog(getActivity());
        dialog.dialogView(null, null, null, new CustomDialog.ChoiceCallBack() {
            @Override
            public void confirom() {
                // Only confirming closes the whole application; cancel leaves everything as it
                // was.
                DemoApplication.getInstance().closeApplication();
            }

            @Override
            public void cancel() {

            }
        });
    }

    protected void toast(String toast) {
        if (!StringUtils.isEmpty(toast)) {
            if (toast.contains("java.net.SocketTimeoutException")) {
                toast = "连接服务器超时！";
            }
            if (toast.contains("UnknownHostException")) {
                toast = "连接服务器失败！";
            }

            // Code already on the main thread shows the toast at once; any other thread posts it
            // through the host activity.
            if (Thread.currentThread().getName() == "main") {
                Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
            } else {
                final String finalToast = toast;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), finalToast, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * These are static, so one Toast object is reused across all instances and messages replace
     * each other instead of stacking.
     */
    private static Toast toast = null;
    private static long oneTime = 0;
    private static long twoTime = 0;
    private static String oldMsg;

    /**
     * The first call creates the toast with the application context. Later calls either show the
     * same text again or swap in new text and show it. All of this runs on the UI thread.
     */
    public synchronized void showToastUi(final String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_SHORT);
                    toast.show();
                    oneTime = System.currentTimeMillis();
                } else {
                    twoTime = System.currentTimeMillis();
                    if (message.equals(oldMsg)) {
                        if (twoTime - oneTime > 0) {
                            toast.show();
                        }
                    } else {
                        oldMsg = message;
                        toast.setText(message);
                        toast.show();
                    }
                }
                oneTime = twoTime;
            }
        });

    }

}
