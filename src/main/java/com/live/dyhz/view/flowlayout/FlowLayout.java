/*
 * Subclass of view.FlowLayout that adds only the two-argument constructor, so wrapping and margin
 * handling are inherited unchanged.
 */
package com.live.dyhz.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 标签流式布局，排版同 view.FlowLayout。
 */
public class FlowLayout extends com.live.dyhz.view.FlowLayout {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
