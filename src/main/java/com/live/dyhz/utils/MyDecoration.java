/*
 * Draws item dividers for a RecyclerView: getItemOffsets reserves a gap after each item, and
 * onDraw paints a grey rectangle into that gap.
 */
package com.live.dyhz.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.live.dyhz.livecommon.DisplayUtil;

/**
 * 列表分割线：orientation 1（竖直列表）在每项下方画一条 1px 的浅灰线。
 */
public class MyDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    /**
     * At least 1px, so that rounding 0.5dp down on low-density screens still leaves a visible
     * line.
     */
    private final int divider;
    private final Paint paint = new Paint();

    public MyDecoration(Context context, int orientation) {
        this.orientation = orientation;
        this.divider = Math.max(1, DisplayUtil.dp2px(context, 0.5F));
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation value other than 1 is treated as a horizontal list, with the gap on the
        // right.
        if (orientation == 1) {
            outRect.set(0, 0, 0, divider);
        } else {
            outRect.set(0, 0, divider, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are visited. onDraw paints below the item views, so the divider
        // shows only in the reserved gap.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == 1) {
                // The horizontal line is inset by the parent's left and right padding, while the
                // vertical line below spans the child's full height.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + divider, paint);
            } else {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + divider, child.getBottom(), paint);
            }
        }
    }
}
