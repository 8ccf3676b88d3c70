/*
 * Wheel adapter over the integers minValue..maxValue. Index i shows minValue+i, formatted with
 * format when one is given. setMaxValue notifies registered wheels so they rebuild when the range
 * grows or shrinks.
 */
package com.live.dyhz.view.adapter;

import android.content.Context;

/**
 * 数字滚轮适配器：minValue 到 maxValue 的整数，format 不为空时按 String.format 显示。
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    private int minValue;
    private int maxValue;
    private String format;

    public NumericWheelAdapter(Context context, int itemResource, int itemTextResource, int minValue, int maxValue, String format) {
        super(context, itemResource, itemTextResource);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public int getMinValue() {
        return minValue;
    }

    public int getMaxValue() {
        return maxValue;
    }

    /** 改最大值（如每月的天数），滚轮随之重画 */
    public void setMaxValue(int maxValue) {
        // An unchanged value skips the notification, so the wheel is not rebuilt for nothing.
        if (this.maxValue != maxValue) {
            this.maxValue = maxValue;
            notifyDataChangedEvent();
        }
    }

    @Override
    protected CharSequence getItemText(int index) {
        int value = minValue + index;
        // With minValue 1, index 0 shows "1", or "01" with the format "%02d".
        return format != null ? String.format(format, value) : Integer.toString(value);
    }

    @Override
    public int getItemsCount() {
        // Both ends count: 1..31 gives 31 items.
        return maxValue - minValue + 1;
    }
}
