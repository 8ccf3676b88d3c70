/*
 * Builds a three-wheel year, month and day picker on top of the styled LinearLayout base. The base
 * constructor reads the styling and year-offset fields, then this constructor calls addViews,
 * which lays out year, spacer, month, spacer and day from left to right. Each wheel shows a
 * numeric adapter and maps its selected index back to a value: the year is startYear plus the
 * index, and the month and day are the index plus one. A year or month change resizes the day
 * range through updateDayByYearMonth before the listener hears the new date, and drawBorder frames
 * the middle row of all three wheels after the children are drawn.
 */
package com.live.dyhz.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.live.dyhz.R;
import com.live.dyhz.utils.DateTimeUtil;
import com.live.dyhz.view.adapter.NumericWheelAdapter;
import com.live.dyhz.view.adapter.OnWheelChangedListener;
import com.live.dyhz.view.adapter.WheelView;

import java.util.Calendar;

/**
 * This class represents day/month/year wheel picker.
 */
public class WheelDateDPicker extends WheelPicker {

    private static final String TAG = "WheelDateDPicker";
    private WheelView yearWheelView;
    private WheelView monthWheelView;
    private WheelView dayWheelView;
    private YearPickerNumericWheelAdapter yearWheelViewAdapter;
    private MonthPickerNumericWheelAdapter monthWheelViewAdapter;
    private DayPickerNumericWheelAdapter dayWheelViewAdapter;

    /**
     * Year shown at index 0 of the year wheel; it is set in addYearWheelView and used to turn
     * indexes into years and back.
     */
    private int startYear;//起始年份
    /**
     * 时间改变监听
     */
    private OnDateChangeListener onDateChangeListener;

    public WheelDateDPicker(Context context) {
        this(context, null);
    }

    public WheelDateDPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs only after the base constructor has filled the cur* styling and offset fields,
        // which every wheel built here reads.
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
        // The child order here is the left-to-right order on screen, and it is the order
        // drawBorder frames.
        addYearWheelView();
        addPlainView();
        addMonthWheelView();
        addPlainView();
        addDayWheelView();
    }

    private void addPlainView(){
        // Blank spacer between wheels, px50 wide and one pixel tall, so it only adds a horizontal
        // gap.
        View view = new View(context);

        int width = getResources().getDimensionPixelOffset(R.dimen.px50);
        LayoutParams params = new LayoutParams(width, 1);

        addView(view, params);
    }

    private void addYearWheelView(){

        //当前年份
        Calendar calendar = Calendar.getInstance();
        // The year wheel spans the current year minus curValueEnd up to the current year minus
        // curValueStart, and it starts at index curValueEnd minus curValueCurrent. With offsets
        // 18, 60 and 25 and current year Y, the range is Y-60 to Y-18, the start index is 35, and
        // getYear gives Y-60+35 = Y-25.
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
        // The initial index is applied before the change listener is attached, so that first
        // selection cannot reach updateDayByYearMonth or getMonth while the month and day wheels
        // are still null.
        addView(yearWheelView, yearParams);
        //设置选中年份索引
        yearWheelView.setCurrentItem(startYearChildIndex);
        //选中年份改变监听
        yearWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                //更新天
                updateDayByYearMonth();
                // The day range is corrected first, so getDay below already reports a day that
                // lies within the new range.
                if (onDateChangeListener != null) {
                    //推送改变的年月日
                    onDateChangeListener.onDateChange(getYear(), getMonth(), getDay());
                }
            }
        });
    }

    private void addMonthWheelView(){
        
        monthWheelView = new WheelView(context);
        monthWheelView.setShadowColor(curShadowColorStart, curShadowColorMiddle, curShadowColorEnd);
        monthWheelView.setWheelBackground(curBackground);
        monthWheelView.setWheelForeground(curForeground);

        // Months run from 1 to 12, so index 0 is month 1 and getMonth adds one.
        monthWheelViewAdapter = new MonthPickerNumericWheelAdapter(context, 1, 12);
        monthWheelViewAdapter.setTextSize(curValueTextSize);
        monthWheelViewAdapter.setTextColor(curValueTextColor);
        monthWheelView.setViewAdapter(monthWheelViewAdapter);
        LayoutParams monthParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(monthWheelView, monthParams);

        // Same flow as the year wheel: fix the day range, then report all three values.
        monthWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                //更新天数
                updateDayByYearMonth();
                if (onDateChangeListener != null) {
                    //推送改变的年月日
                    onDateChangeListener.onDateChange(getYear(), getMonth(), getDay());
                }
            }
        });

    }

    /**
     * @description 更新天数
     */
    private void updateDayByYearMonth() {
        //该年该月的天数
        int daysByYearMonth = DateTimeUtil.getDaysByYearMonth(getYear(), getMonth());
        //当前选中天
        int currentDay = getDay();
        //如果当前天超过最新的最大值
        if (currentDay > daysByYearMonth) {
            // The selection moves to the last valid day before the range shrinks, so the index is
            // already inside the new range. Going from day 31 to a month whose count is 30 gives
            // 31 > 30 and index 29, which getDay reads as 30.
            dayWheelView.setCurrentItem(daysByYearMonth - 1, true);
        }
        // When the count grows, the selection is left where it is and only the adapter's maximum
        // is raised.
        dayWheelViewAdapter.setMaxValue(daysByYearMonth);
    }

    private void addDayWheelView() {
        dayWheelView = new WheelView(context);
        dayWheelView.setShadowColor(curShadowColorStart, curShadowColorMiddle, curShadowColorEnd);
        dayWheelView.setWheelBackground(curBackground);
        dayWheelView.setWheelForeground(curForeground);

        // Starts at 1 to 31 whatever the initial year and month are; it is narrowed only when the
        // year or month wheel reports a change.
        dayWheelViewAdapter = new DayPickerNumericWheelAdapter(context, 1, 31);
        dayWheelViewAdapter.setTextSize(curValueTextSize);
        dayWheelViewAdapter.setTextColor(curValueTextColor);
        dayWheelView.setViewAdapter(dayWheelViewAdapter);
        LayoutParams dayParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(dayWheelView, dayParams);

        dayWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // The day wheel does not touch any range; it only reports the new date.
                if (onDateChangeListener != null) {
                    //推送改变的年月日
                    onDateChangeListener.onDateChange(getYear(), getMonth(), getDay());
                }
            }
        });
    }

    /**
     * Clamps each value into its adapter's bounds, then selects it by index without animation. The
     * year index is year minus startYear, and the month and day indexes are the value minus one,
     * so a year above the range lands on the last year. The day is checked against the maximum
     * left by the last updateDayByYearMonth call.
     */
    public void setTime(int year, int month, int day) {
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
        //设置天
        if (day > dayWheelViewAdapter.getMaxValue()) {
            day = dayWheelViewAdapter.getMaxValue();
        } else if (day < dayWheelViewAdapter.getMinValue()) {
            day = dayWheelViewAdapter.getMinValue();
        }
        dayWheelView.setCurrentItem(day - 1, false);
    }

    /**
     * Inverse of the index mapping in setTime, so index 0 is startYear.
     */
    public int getYear() {
        return startYear + yearWheelView.getCurrentItem();
    }

    public int getMonth() {
        return 1 + monthWheelView.getCurrentItem();
    }

    public int getDay() {
        // Index 0 is day 1; the upper end follows the day adapter's current maximum.
        return 1 + dayWheelView.getCurrentItem();
    }

    @Override
    protected void drawBorder(Canvas canvas) {
        // A new Paint is built on every draw from the border width and colour read by the base
        // class.
        Paint mPaintIndicator = new Paint();
        mPaintIndicator.setAntiAlias(true);
        mPaintIndicator.setStrokeWidth(curCurrentItemBorderWidth);
        mPaintIndicator.setColor(curCurrentItemBorderColor);
        mPaintIndicator.setStyle(Paint.Style.STROKE);

        float yearHeight = yearWheelView.getItemHeight();
        // The lines sit half an item height above and below the vertical centre. With a view 300
        // px tall and items 60 px tall, they fall at y 120 and 180. The year wheel's item height
        // is used for all three wheels.
        float startY = (getHeight() - yearHeight) / 2;
        float endY = (getHeight() + yearHeight) / 2;

        // Four floats per segment and two segments per wheel, each spanning one wheel from its
        // left to its right edge, so the spacers stay unframed.
        float[] pts = {
                yearWheelView.getLeft(), startY, yearWheelView.getRight(), startY, //top line
                yearWheelView.getLeft(), endY, yearWheelView.getRight(), endY,//bottom line

                monthWheelView.getLeft(), startY, monthWheelView.getRight(), startY, //top line
                monthWheelView.getLeft(), endY, monthWheelView.getRight(), endY,//bottom line

                dayWheelView.getLeft(), startY, dayWheelView.getRight(), startY, //top line
                dayWheelView.getLeft(), endY, dayWheelView.getRight(), endY//bottom line
        };

        canvas.drawLines(pts, mPaintIndicator);
    }

    /**
     * All three adapters use the same item layout and tv_value text view; only the min and max
     * passed in differ.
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
            super(context, R.layout.profile_pw_datepicker_item, R.id.tv_value, minValue, maxValue, null);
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
            super(context, R.layout.profile_pw_datepicker_item, R.id.tv_value, minValue, maxValue, null);
        }
    }

    private class DayPickerNumericWheelAdapter extends NumericWheelAdapter {
        /**
         * Constructor
         *
         * @param context  the current context
         * @param minValue the wheel min value
         * @param maxValue the wheel max value
         */
        public DayPickerNumericWheelAdapter(Context context, int minValue, int maxValue) {
            super(context, R.layout.profile_pw_datepicker_item, R.id.tv_value, minValue, maxValue, null);
        }
    }

    /**
     * Receives the year, the 1-based month and the 1-based day after any wheel changes.
     */
    public interface OnDateChangeListener {
        void onDateChange(int year, int month, int day);
    }
}
