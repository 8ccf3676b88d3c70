/*
 * One-method callback, onSwitchChange, which takes no arguments and returns nothing.
 */
package com.live.dyhz.view;

/**
 * 描述：切换监听者接口
 */
public interface OnSwitchListener {
    void onSwitchChange();
}
