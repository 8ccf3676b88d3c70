/*
 * Data holder for TagFlowLayout. It keeps the item list, substituting an empty list for null, and
 * turns each item into a tag view through the subclass's getView.
 */
package com.live.dyhz.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * TagFlowLayout 的数据：每个标签由 getView 生成。
 */
public abstract class TagAdapter<T> {
    private final List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas == null ? new ArrayList<T>() : datas;
    }

    /**
     * Package-private, so only classes in this package, such as TagFlowLayout, read the count and
     * items.
     */
    int getCount() {
        return datas.size();
    }

    T getItem(int position) {
        return datas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
