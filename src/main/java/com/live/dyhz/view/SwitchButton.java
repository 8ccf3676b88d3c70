/*
 * Self-drawn on/off switch. The view listens to its own clicks, flips currentStatus between 1 and
 * 0, redraws, and then tells the optional OnSwitchListener, which reads the new value through
 * getCurrentStatus.
 */
package com.live.dyhz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 描述：开关按钮，点一下切换；状态 1 为开，0 为关，默认开
 */
public class SwitchButton extends View implements View.OnClickListener {
    private int currentStatus = 1;
    private OnSwitchListener onSwitchListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Because the view registers itself, an outside setOnClickListener call would replace this
        // listener and stop the toggle.
        setOnClickListener(this);
    }

    public int getCurrentStatus() {
        return currentStatus;
    }

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
    }

    @Override
    public void onClick(View v) {
        currentStatus = currentStatus == 1 ? 0 : 1;
        invalidate();
        // The status has already flipped when the listener runs.
        if (onSwitchListener != null) {
            onSwitchListener.onSwitchChange();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth();
        // 底色：开为绿色，关为灰色；白色圆点在开时靠右
        paint.setColor(currentStatus == 1 ? Color.parseColor("#4CD964") : Color.parseColor("#CCCCCC"));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The knob radius is h/2-3, centred at w-h/2 when on and at h/2 when off. A 100x60 switch
        // gets a 27px knob at x 70 or 30.
        canvas.drawCircle(currentStatus == 1 ? w - h / 2 : h / 2, h / 2, h / 2 - 3, paint);
    }
}
