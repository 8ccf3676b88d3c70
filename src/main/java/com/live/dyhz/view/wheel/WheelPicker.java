/*
 * Shared base for the wheel pickers: a horizontal, centred LinearLayout whose constructor reads
 * the WheelPicker styleable attributes into protected cur* fields before any subclass builds its
 * wheels. Subclasses supply addViews, which their constructors call once these fields are set.
 * They also supply drawBorder, which dispatchDraw calls after the children so the border lies on
 * top of the wheels.
 */
package com.live.dyhz.view.wheel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.live.dyhz.R;

public abstract class WheelPicker extends LinearLayout {

    protected Context context;
    protected int curShadowColorStart = -1;//头部渐变
    protected int curShadowColorMiddle = -1;//中间渐变
    protected int curShadowColorEnd = -1;//尾部渐变
    /**
     * Foreground and background hold drawable resource IDs, not colours; -1 means no attribute was
     * given.
     */
    protected int curForeground = -1;//选中项背景色
    protected int curBackground = -1;//PW背景色
    protected int curValueTextSize = 15;//值大小
    protected int curTitleTextSize = 15;//描述大小
    protected int curValueTextColor = Color.rgb(0, 0, 0);//值颜色
    protected int curTitleTextColor = Color.rgb(0, 0, 0);//描述颜色
    protected int curCurrentItemBorderColor = -1;//选中项边框颜色
    protected float curCurrentItemBorderWidth = 2;//选中项边框大小
    /**
     * The three year offsets count back from the current year; the constructor keeps
     * curValueCurrent between start and end.
     */
    protected int curValueCurrent = 0;//选中项距当前年份的年数
    protected int curValueStart = 0;//距当前年份的最小年数
    protected int curValueEnd = 0;//距当前年份的最大年数
    protected abstract void addViews();

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WheelPicker);
        int indexCount = typedArray.getIndexCount();
        int attr;
        for (int i = 0; i < indexCount; i++) {
            // The numbers compared below are positions in the R.styleable.WheelPicker array, so
            // reordering that attribute list changes which field each value lands in.
            attr = typedArray.getIndex(i);
            if (attr == 0){
                ColorStateList colorStateList = typedArray.getColorStateList(attr);
                // Colour lists are resolved once against the drawable state at construction,
                // falling back to 0, so later state changes are not picked up.
                curShadowColorStart = colorStateList.getColorForState(getDrawableState(), 0);
            }else if (attr == 1){
                ColorStateList colorStateList = typedArray.getColorStateList(attr);
                curShadowColorMiddle = colorStateList.getColorForState(getDrawableState(), 0);
            }else if (attr == 2){
                ColorStateList colorStateList = typedArray.getColorStateList(attr);
                curShadowColorEnd = colorStateList.getColorForState(getDrawableState(), 0);
            }else if (attr == 3){
                curForeground = typedArray.getResourceId(attr, -1);
            }else if(attr == 4){
                curBackground = typedArray.getResourceId(attr, -1);
            }else if (attr == 5) {
                curValueTextSize = typedArray.getDimensionPixelSize(attr, 20);
            } else if (attr == 6) {
                curTitleTextSize =  typedArray.getDimensionPixelSize(attr, 15);
            } else if (attr == 7) {
                ColorStateList colorStateList = typedArray.getColorStateList(attr);
                curValueTextColor = colorStateList.getColorForState(getDrawableState(), 0);
            } else if (attr == 8) {
                ColorStateList colorStateList = typedArray.getColorStateList(attr);
                curTitleTextColor = colorStateList.getColorForState(getDrawableState(), 0);
            } else if (attr == 9) {
                ColorStateList colorStateList = typedArray.getColorStateList(attr);
                curCurrentItemBorderColor = colorStateList.getColorForState(getDrawableState(), 0);
            } else if (attr == 10) {
                curCurrentItemBorderWidth = typedArray.getDimensionPixelSize(attr, 20);
            } else if (attr == 13) {
                curValueCurrent = typedArray.getInt(attr, 0);
            }else if (attr == 11) {
                curValueStart = typedArray.getInt(attr, 0);
            }else if (attr == 12) {
                curValueEnd = typedArray.getInt(attr, 0);
            }
        }
        typedArray.recycle();//回收

        setGravity(Gravity.CENTER);//居中
        setOrientation(HORIZONTAL);//排列方向
        // The background is applied only when an attribute supplied a resource.
        if (curBackground != -1) {
            setBackgroundResource(curBackground);
        }

        // Clamps the initial offset into range: with start 18 and end 60, 70 becomes 60 and 5
        // becomes 18.
        if (curValueCurrent > curValueEnd) {
            curValueCurrent = curValueEnd;
        } else if (curValueCurrent < curValueStart) {
            curValueCurrent = curValueStart;
        }
    }

    @Override
    protected void dispatchDraw(@NonNull Canvas canvas) {
        // The children draw first, so the border drawn next sits over them.
        super.dispatchDraw(canvas);

        drawBorder(canvas);
    }

    protected abstract void drawBorder(Canvas canvas);
}
