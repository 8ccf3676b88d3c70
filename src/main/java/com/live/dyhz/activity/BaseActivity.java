/*
 * Shared base for the app's screens. Each instance registers itself with the DemoApplication
 * singleton in onCreate and unregisters in onDestroy. It forwards onResume and onPause to the
 * Bugtags and Umeng analytics agents. Subclasses get helpers for tinting the status bar, finding
 * views, swapping fragments, launching activities, confirming app exit and showing toasts from any
 * thread. A single Toast, its last message and two timestamps are kept in static fields, so every
 * activity shares them.
 */
package com.live.dyhz.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.bugtags.library.Bugtags;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.live.dyhz.DemoApplication;
import com.live.dyhz.utils.CustomDialog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends EaseBaseActivity implements View.OnClickListener{


    /**
     * Shared by all subclass instances; it is created on the first showToastUi call with the
     * application context, not with this activity.
     */
    private  static Toast toast = null;
    private  static String oldMsg;
    /**
     * Millisecond timestamps that showToastUi uses to decide whether a repeated message is shown
     * again.
     */
    private static long oneTime=0;
    private static long twoTime=0;
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        DemoApplication.getInstance().saveActivity(this);
    }

    /**
     *设置状态栏颜色
     */
    protected void showStatusBarColor(int color){
        // Only on API 19 and up, where FLAG_TRANSLUCENT_STATUS exists; on older devices the
        // default bar stays and the argument is ignored.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            // 激活状态栏
            tintManager.setStatusBarTintEnabled(true);
            // color is a color resource id, not an ARGB value, since it goes to
            // setStatusBarTintResource.
            tintManager.setStatusBarTintResource(color);//通知栏所需颜色
        }
    }


    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only the translucent-status bit and leaves the window's other flags as
        // they were.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Bugtags.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Bugtags.onPause(this);
        MobclickAgent.onPause(this);
    }

    /**
     * Generic findViewById. The cast is unchecked, so a wrong target type fails with
     * ClassCastException where the result is assigned, not here.
     */
    protected <T extends View> T $(@IdRes int id ){
        return (T) findViewById(id);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 返回
     * @param view
     */
    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void onClick(View v) {

    }

    protected void repleaceFragment(int resid, Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(resid, fragment);
        // commitAllowingStateLoss lets the change commit even after state was saved, at the cost
        // that it may be dropped when the activity is restored.
        ft.commitAllowingStateLoss();
    }

    protected void addFragment(int resid, Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(resid, fragment);
        ft.commitAllowingStateLoss();
    }

    protected  void goActivity_f(Class clz){
        startActivity(new Intent(this,clz));
        // Finishes this activity after starting the target, so back does not return here.
        finish();
    }

    protected  void goActivity(Class clz){
        startActivity(new Intent(this,clz));
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the application's list stops holding this
        // activity.
        DemoApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     *  退出程序
     */
    protected void exitBy2Click() {
         new CustomDialog(this).dialogView(null, null,
                null,  new CustomDialog.ChoiceCallBack() {
                    @Override
                    public void confirom() {
                        // Runs only when the user confirms; the cancel branch does nothing.
                        DemoApplication.getInstance().closeApplication();
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }


    protected void toast(final String toast){
        if(!StringUtils.isEmpty(toast)){
            String strText = toast;
            // Raw exception text becomes a readable message. Text containing
            // SocketTimeoutException becomes a timeout notice, and text containing
            // UnknownHostException becomes a connection-failure notice. Other text is shown
            // unchanged, and text that StringUtils.isEmpty rejects shows nothing.
            if(toast.contains("java.net.SocketTimeoutException")){
                strText = "连接服务器超时！";
            }else if(toast.contains("UnknownHostException")){
                strText = "连接服务器失败！";
            }
            // On the main thread the toast is shown directly; from any other thread the text is
            // posted with runOnUiThread.
            if(Thread.currentThread().getName()== "main"){
                Toast.makeText(this, strText, Toast.LENGTH_SHORT).show();
            }else{
                final String finalStrText = strText;
                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(BaseActivity.this, finalStrText, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Always posts to the UI thread and reuses the one static Toast. The first call creates and
     * shows it. After that, a different message replaces its text and is shown at once, while the
     * same message as last time is shown again only if the timestamp check passes.
     */
    public void showToastUi(final String message) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    toast = Toast.makeText(getApplicationContext(), message,
                            Toast.LENGTH_SHORT);
                    toast.show();
                    oneTime = System.currentTimeMillis();
                } else {
                    twoTime = System.currentTimeMillis();
                    if (message.equals(oldMsg)) {
                        if (twoTime - oneTime > Toast.LENGTH_SHORT) {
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
