/*
 * FlowLayout filled from a TagAdapter: setAdapter removes every child and adds one view per item,
 * in order. Nothing watches the adapter, so data changes need another setAdapter call.
 */
package com.live.dyhz.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标签流式布局：setAdapter 后按 TagAdapter 重新放入全部标签。
 */
public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Views returned without MarginLayoutParams have their params converted by the
            // parent's LayoutParams overrides.
            addView(adapter.getView(this, i, adapter.getItem(i)));
        }
    }
}
