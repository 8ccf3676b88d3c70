/*
 * A two-state tab button built from an inflated layout that holds a container, an underline view
 * and a marquee text. It reads its label, font size and unselected underline color from styled
 * attributes, and setSelected repaints the underline and text to show the state.
 */
package com.live.dyhz.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.live.dyhz.R;

/**
 * 下划线自定义按钮按钮
 *
 */
public class TextAndLineButton extends LinearLayout {
    /**
     * 默认未选中的line颜色
     */
    private int line_normal_color;
    /**
     * 按钮名称
     */
    private String strName;

    /**
     * Holds a pixel size: getDimension converts the attribute to px and init applies it with
     * COMPLEX_UNIT_PX, so the fallback of 12 is 12 raw pixels, not 12sp.
     */
    private float fontSize;

    private RelativeLayout flyContainer;
    private View vLine;
    private MarqueeTextView tvName;

    public TextAndLineButton(Context context) {
        this(context, null);
    }

    public TextAndLineButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextAndLineButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attaching to this view is what lets init find the child views with findViewById.
        LayoutInflater.from(context).inflate(R.layout.view_textandline_button, this, true);
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TextAndLineButton, 0, 0);
        try {
            // Indexes 0, 1 and 2 follow the attribute order in the TextAndLineButton styleable, so
            // reordering the attributes there changes what is read here.
            this.strName = typedArray.getString(0);
            this.fontSize = typedArray.getDimension(1, (float) 12);//默认字体大小做一个处理
            this.line_normal_color = typedArray.getColor(2,getResources().getColor(R.color.transparent));
        } finally {
            typedArray.recycle();
        }
        // Runs after the attributes are read because it pushes strName and fontSize into the text
        // view.
        init();
    }

    private void init() {
        flyContainer = (RelativeLayout) findViewById(R.id.fly_view_textandline_button_container);
        vLine = findViewById(R.id.v_view_textandline_button_line);
        tvName = (MarqueeTextView) findViewById(R.id.tv_view_textandline_button_name);
        tvName.setText(strName);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            flyContainer.setBackgroundColor(getResources().getColor(R.color.button_line_c0));
            vLine.setBackgroundColor(getResources().getColor(R.color.c3));
            tvName.setTextColor(getResources().getColor(R.color.c3));
        } else {
            flyContainer.setBackgroundColor(getResources().getColor(R.color.button_line_c0));
            vLine.setBackgroundColor(line_normal_color);
            tvName.setTextColor(getResources().getColor(R.color.c10));
        }
    }
}
