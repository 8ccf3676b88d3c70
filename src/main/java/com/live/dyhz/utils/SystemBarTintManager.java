/*
 * Gives a translucent status bar a colour by placing a status-bar-height View at the top of the
 * window's decor view. Enabling it shows that view and pads the content below it; its colour comes
 * from setStatusBarTintResource.
 */
package com.live.dyhz.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 在透明状态栏后面加一块着色 View，用来设置状态栏颜色。
 */
public class SystemBarTintManager {
    private final View mStatusBarTintView;
    private final View mContentView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        // Looks up the platform's status bar height dimen. An id of 0 means it was not found, and
        // the tint view is then 0 pixels tall.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        // Gravity takes effect because the decor view is a FrameLayout, and a cast to ViewGroup is
        // all this line needs.
        params.gravity = Gravity.TOP;
        mStatusBarTintView = new View(activity);
        mStatusBarTintView.setLayoutParams(params);
        // Hidden until setStatusBarTintEnabled(true) is called.
        mStatusBarTintView.setVisibility(View.GONE);
        decorView.addView(mStatusBarTintView);
        // The content view is held so that its top padding can be changed later.
        mContentView = decorView.findViewById(android.R.id.content);
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        // 半透明状态栏下内容从屏幕顶端画起：让出着色条的高度，标题栏才在状态栏下面
        mContentView.setPadding(0, enabled ? mStatusBarTintView.getLayoutParams().height : 0, 0, 0);
    }

    /** res 为颜色或图片资源 id */
    public void setStatusBarTintResource(int res) {
        mStatusBarTintView.setBackgroundResource(res);
    }
}
