/*
 * A plain TextView subclass with no added behaviour; it only gives layouts a distinct type to
 * reference.
 */
package com.live.dyhz.livecommon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 送礼动画里的礼物数目（x1、x2…）
 */
public class MagicTextView extends TextView {

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
