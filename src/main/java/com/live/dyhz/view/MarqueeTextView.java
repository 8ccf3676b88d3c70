/*
 * TextView that always reports itself as focused, so marquee ellipsizing scrolls long text without
 * real focus.
 */
package com.live.dyhz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：一直当作有焦点，文字过长时滚动
 */
public class MarqueeTextView extends TextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
