/*
 * Base WheelViewAdapter for text items. It builds each item view either as a bare centred TextView
 * or from itemResource, finds the text view through itemTextResource, and fills it from the
 * subclass's getItemText. It keeps its own list of DataSetObservers, and subclasses call the
 * notify methods when their data changes so registered wheels rebuild.
 */
package com.live.dyhz.view.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮的文字适配器：每项一个文字 View（默认一个居中的 TextView，或 itemResource 布局里 id 为
 * itemTextResource 的 TextView），文字由子类的 getItemText 给出。
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;
    private int itemResource;
    /**
     * 0 means the item view itself is the TextView; otherwise this names the TextView inside the
     * itemResource layout.
     */
    private int itemTextResource;
    private int textColor = 0xFF333333;
    private int textSize = 15;
    private List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    protected AbstractWheelTextAdapter(Context context) {
        this(context, 0, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    /** 第 index 项的文字 */
    protected abstract CharSequence getItemText(int index);

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /** 文字大小，单位 px（WheelPicker 读的是 dimension 像素值） */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indexes return null. WheelView in this code replaces null with an empty
        // item, so positions before the first item and after the last still take up space.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = convertView != null ? convertView : newItemView(parent);
        getTextView(view).setText(getItemText(index));
        return view;
    }

    /** 滚轮两端的空白项：同样大小，没有文字 */
    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : newItemView(parent);
        getTextView(view).setText("");
        return view;
    }

    private View newItemView(ViewGroup parent) {
        View view;
        if (itemResource == 0) {
            TextView text = new TextView(context);
            text.setGravity(android.view.Gravity.CENTER);
            // The padding is 12 raw pixels, not dp.
            text.setPadding(0, 12, 0, 12);
            view = text;
        } else {
            view = LayoutInflater.from(context).inflate(itemResource, parent, false);
        }
        TextView text = getTextView(view);
        text.setTextColor(textColor);
        // Size is set in pixels, so the default of 15 means 15px.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return view;
    }

    private TextView getTextView(View view) {
        // When itemResource is set, itemTextResource must name a TextView inside that layout.
        return (TextView) (itemTextResource == 0 ? view : view.findViewById(itemTextResource));
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // An observer added twice is notified twice.
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    /** 数据变了（项数或内容），滚轮重画 */
    protected void notifyDataChangedEvent() {
        for (DataSetObserver observer : observers) {
            observer.onChanged();
        }
    }

    protected void notifyDataInvalidatedEvent() {
        for (DataSetObserver observer : observers) {
            observer.onInvalidated();
        }
    }
}
