/*
 * Home screen. It registers itself as DemoApplication.mainActivity, binds DoControl's handler to
 * this activity, shows MainFragment on first creation and runs a non-forced version check.
 */
package com.live.dyhz;

import android.content.Intent;
import android.os.Bundle;

import com.live.dyhz.activity.BaseActivity;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.fragment.MainFragment;
import com.live.dyhz.utils.UpdateUtils;

/**
 * 启动页：登记为首页并初始化DoControl（无本地会话时自动打开登录页），放入首页的五个页面（MainFragment），检查新版本
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DemoApplication.getInstance().mainActivity = this;
        DoControl.getInstance().initHandler(this);
        // On re-creation the restored fragment manager already holds MainFragment, and adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            repleaceFragment(R.id.main_fragment_container, new MainFragment());
        }
        UpdateUtils.getInstance(this).checkVersion(false);
    }

    /** 唯一的主界面（singleTask）：再被打开时带着新的 intent 回到前台，MainFragment.onResume 读它 */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it goes through exitBy2Click.
        exitBy2Click();
    }
}
