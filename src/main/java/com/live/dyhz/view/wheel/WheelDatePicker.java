/*
 * Builds a two-wheel year and month picker on the styled base layout. The base constructor reads
 * styling and year offsets, then addViews places the year wheel, a spacer and the month wheel from
 * left to right. Selected indexes map back to values: the year is startYear plus the index, and
 * the month is the index plus one. A change on either wheel reports both values to the optional
 * listener, and drawBorder frames the middle row of both wheels over the drawn children.
 */
package com.live.dyhz.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.live.dyhz.R;
import com.live.dyhz.view.adapter.NumericWheelAdapter;
import com.live.dyhz.view.adapter.OnWheelChangedListener;
import com.live.dyhz.view.adapter.WheelView;

import java.util.Calendar;

/**
 * This class represents  month/year wheel picker.
 */
public class WheelDatePicker extends WheelPicker {

    private static final String TAG = "WheelDatePicke";

    private WheelView yearWheelView;
    private WheelView monthWheelView;
    private YearPickerNumericWheelAdapter yearWheelViewAdapter;
    private MonthPickerNumericWheelAdapter monthWheelViewAdapter;

    /**
     * Year at index 0 of the year wheel, used to convert between years and indexes.
     */
    private int startYear;//起始年份
    /**
     * 时间改变监听
     */
    private OnDateChangeListener onDateChangeListener;

    public WheelDatePicker(Context context) {
        this(context, null);
    }

    public WheelDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called after the base constructor so the cur* fields it reads are already set.
        addViews();
    }

    /**
     * 设置时间改变监听
     * @param dateChangeListener 时间改变监听接口实例
     */
    public void setOnDateChangeListener(OnDateChangeListener dateChangeListener) {
        this.onDateChangeListener = dateChangeListener;
    }

    /**
     * 添加对个WheelView
     */
    @Override
    protected void addViews() {
        addYearWheelView();
        addPlainView();
        addMonthWheelView();
    }

    private void addPlainView(){
        // Spacer one pixel tall and px50 wide that only separates the two wheels.
        View view = new View(context);

        int width = getResources().getDimensionPixelOffset(R.dimen.px50);
        LayoutParams params = new LayoutParams(width, 1);

        addView(view, params);
    }

    private void addYearWheelView(){

        //当前年份
        Calendar calendar = Calendar.getInstance();
        // Years run from the current year minus curValueEnd to the current year minus
        // curValueStart, starting at index curValueEnd minus curValueCurrent. Offsets 0, 10 and 3
        // with current year Y give the range Y-10 to Y and index 7, so getYear returns Y-3.
        int curreYear = calendar.get(Calendar.YEAR);
        //起始年份
        startYear = curreYear - curValueEnd;
        //结束年份
        int startYearEnd = curreYear - curValueStart;
        //初始年份选中角标
        int startYearChildIndex = curValueEnd - curValueCurrent;

        yearWheelView = new WheelView(context);
        yearWheelView.setShadowColor(curShadowColorStart, curShadowColorMiddle, curShadowColorEnd);
        yearWheelView.setWheelBackground(curBackground);
        yearWheelView.setWheelForeground(curForeground);

        yearWheelViewAdapter = new YearPickerNumericWheelAdapter(context, startYear, startYearEnd);
        yearWheelViewAdapter.setTextSize(curValueTextSize);
        yearWheelViewAdapter.setTextColor(curValueTextColor);
        yearWheelView.setViewAdapter(yearWheelViewAdapter);
        LayoutParams yearParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The initial index is applied before the listener is attached, so that selection is not
        // reported and getMonth is not called while the month wheel is still null.
        addView(yearWheelView, yearParams);
        //设置选中年份索引
        yearWheelView.setCurrentItem(startYearChildIndex);
        //选中年份改变监听
        yearWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Both values are read fresh from the wheels, so the report also carries the other
                // wheel's current selection.
                if (onDateChangeListener != null) {
                    //推送改变的年月
                    onDateChangeListener.onDateChange(getYear(), getMonth());
                }
            }
        });
    }

    private void addMonthWheelView(){

        monthWheelView = new WheelView(context);
        monthWheelView.setShadowColor(curShadowColorStart, curShadowColorMiddle, curShadowColorEnd);
        monthWheelView.setWheelBackground(curBackground);
        monthWheelView.setWheelForeground(curForeground);

        // Months run from 1 to 12, with index 0 being month 1.
        monthWheelViewAdapter = new MonthPickerNumericWheelAdapter(context, 1, 12);
        monthWheelViewAdapter.setTextSize(curValueTextSize);
        monthWheelViewAdapter.setTextColor(curValueTextColor);
        monthWheelView.setViewAdapter(monthWheelViewAdapter);
        LayoutParams monthParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(monthWheelView, monthParams);

        monthWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (onDateChangeListener != null) {
                    //推送改变的年月
                    onDateChangeListener.onDateChange(getYear(), getMonth());
                }
            }
        });

    }

    /**
     * Clamps year and month into their adapters' bounds and selects them by index without
     * animation. A year below the range becomes its first year, and month 13 becomes 12 at index
     * 11.
     */
    public void setTime(int year, int month) {
        //设置年份
        if (year > yearWheelViewAdapter.getMaxValue()) {//输入值大于最大值
            year = yearWheelViewAdapter.getMaxValue();
        } else if (year < yearWheelViewAdapter.getMinValue()) {//输入值小于最小值
            year = yearWheelViewAdapter.getMinValue();
        }
        yearWheelView.setCurrentItem(year - startYear, false);
        //设置月份
        if (month > monthWheelViewAdapter.getMaxValue()) {//输入值大于最大值
            month = monthWheelViewAdapter.getMaxValue();
        } else if (month < monthWheelViewAdapter.getMinValue()) {//输入值小于最小值
            month = monthWheelViewAdapter.getMinValue();
        }
        monthWheelView.setCurrentItem(month - 1, false);
    }

    public int getYear() {
        // Index 0 maps to startYear, the inverse of the index set in setTime.
        return startYear + yearWheelView.getCurrentItem();
    }

    public int getMonth() {
        return 1 + monthWheelView.getCurrentItem();
    }

    @Override
    protected void drawBorder(Canvas canvas) {
        // A fresh Paint is built per draw from the base class's border colour and width.
        Paint mPaintIndicator = new Paint();
        mPaintIndicator.setAntiAlias(true);
        mPaintIndicator.setStrokeWidth(curCurrentItemBorderWidth);
        mPaintIndicator.setColor(curCurrentItemBorderColor);
        mPaintIndicator.setStyle(Paint.Style.STROKE);

        float yearHeight = yearWheelView.getItemHeight();
        // The lines run half a year-item height above and below the vertical centre; a 300 px tall
        // view with 60 px items gets lines at y 120 and 180.
        float startY = (getHeight() - yearHeight) / 2;
        float endY = (getHeight() + yearHeight) / 2;

        // Two segments per wheel, each across that wheel only, so the spacer is left unframed.
        float[] pts = new float[]{
                yearWheelView.getLeft(), startY, yearWheelView.getRight(), startY, //top line
                yearWheelView.getLeft(), endY, yearWheelView.getRight(), endY,//bottom line

                monthWheelView.getLeft(), startY, monthWheelView.getRight(), startY, //top line
                monthWheelView.getLeft(), endY, monthWheelView.getRight(), endY,//bottom line
        };

        canvas.drawLines(pts, mPaintIndicator);
    }

    /**
     * The year and month adapters use different item layouts, but both bind the value to tv_value.
     */
    private class YearPickerNumericWheelAdapter extends NumericWheelAdapter {
        /**
         * Constructor
         *
         * @param context  the current context
         * @param minValue the wheel min value
         * @param maxValue the wheel max value
         */
        public YearPickerNumericWheelAdapter(Context context, int minValue, int maxValue) {
            super(context, R.layout.my_assets_rebate_statements_pw_datepicker_item_year, R.id.tv_value, minValue, maxValue, null);
        }
    }

    private class MonthPickerNumericWheelAdapter extends NumericWheelAdapter {
        /**
         * Constructor
         *
         * @param context  the current context
         * @param minValue the wheel min value
         * @param maxValue the wheel max value
         */
        public MonthPickerNumericWheelAdapter(Context context, int minValue, int maxValue) {
            super(context, R.layout.my_assets_rebate_statements_pw_datepicker_item_month, R.id.tv_value, minValue, maxValue, null);
        }
    }


    /**
     * Receives the year and the 1-based month after either wheel changes.
     */
    public interface OnDateChangeListener {
        void onDateChange(int year, int month);
    }
}
