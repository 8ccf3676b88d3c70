/*
 * Compound icon-and-label button built from widget_menu_button. The icon ids and label colours
 * passed to setImageResource and setTextColor are only stored, and setSelect applies the selected
 * or normal pair. Both setters must therefore run before setSelect, or it applies the default 0
 * values.
 */
package com.live.dyhz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.dyhz.R;

public class MenuButton extends LinearLayout {

    private ImageView ivIcon;
    private TextView tvName;

    public MenuButton(Context context) {
        super(context);
        init(context, null, 0);
    }

    public MenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public MenuButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // Every constructor inflates into this view with attach set, so the icon and label become
        // children that findViewById can reach; attrs and defStyle are never read.
        LayoutInflater.from(context).inflate(R.layout.widget_menu_button, this, true);
        ivIcon = (ImageView) findViewById(R.id.iv_widget_menu_button_icon);
        tvName = (TextView) findViewById(R.id.tv_widget_menu_button_name);
    }

    /**
     * Returns the icon view, not the whole button.
     */
    public View getTargetViewByMenu() {
        return ivIcon;
    }

    private int normalIconResId;
    private int selectIconResId;
    private int normalNameColor;
    private int selectNameColor;

    public void setImageResource(int normalResId, int selectResId) {
        normalIconResId = normalResId;
        selectIconResId = selectResId;
    }

    public void setTextColor(int normalColor, int selectColor) {
        normalNameColor = normalColor;
        selectNameColor = selectColor;
    }

    public void setText(int resId) {
        tvName.setText(resId);
    }

    /**
     * size is taken as raw pixels, not sp.
     */
    public void setTextSize(float size) {
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setSelect(boolean b) {
        if (b) {
            ivIcon.setImageResource(selectIconResId);
            tvName.setTextColor(selectNameColor);
        } else {
            ivIcon.setImageResource(normalIconResId);
            tvName.setTextColor(normalNameColor);
        }
    }
}
