/*
 * RecyclerView decoration that insets every item by the same space on all four sides.
 */
package com.live.dyhz.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 每个子项四周留出 space 像素的间距。
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Gaps add up between neighbours: a space of 10 leaves 20px between two items but only
        // 10px at the list edges.
        outRect.set(space, space, space, space);
    }
}
