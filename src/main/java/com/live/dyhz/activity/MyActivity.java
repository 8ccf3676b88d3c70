/*
 * Hosts a second-level page chosen by the INTENT_KEYS extra. Only SETTING is handled; any other
 * key, or none, closes the screen at once.
 */
package com.live.dyhz.activity;

import android.os.Bundle;

import com.live.dyhz.R;
import com.live.dyhz.fragment.SettingFragment;

/**
 * “我的”里的二级页面容器：按 intent_keys 放入对应的 Fragment（intent_setting 为设置页）。
 */
public class MyActivity extends BaseActivity {

    public static final String INTENT_KEYS = "intent_keys";
    public static final String SETTING = "intent_setting";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my);
        showStatusBarColor(R.color.style_theme_bg_color);
        if (savedInstanceState != null) return; // Fragment 由系统恢复
        // Comparing from the constant side makes a missing extra count as unknown instead of
        // failing.
        if (SETTING.equals(getIntent().getStringExtra(INTENT_KEYS))) {
            addFragment(R.id.fl_my, new SettingFragment());
        } else {
            finish();
        }
    }
}
