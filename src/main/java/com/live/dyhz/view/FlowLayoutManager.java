/*
 * RecyclerView LayoutManager that wraps items into lines. Each layout pass scraps all attached
 * views, then binds, measures and places every adapter position in order, and records the total
 * line height for callers. It never recycles off-screen items and never scrolls, so every item
 * exists as a view.
 */
package com.live.dyhz.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子项从左到右排列，放不下时换行。不滚动，全部子项一次排完。
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    private int totalHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // Auto-measure lets the RecyclerView size itself from the children this manager lays out,
        // so wrap_content works.
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int x = left, y = getPaddingTop(), lineHeight = 0;
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            // With zero used space, each item is measured against the full width; decorated sizes
            // include ItemDecoration insets.
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            // Wraps only when the line already holds an item, so an item wider than the row gets a
            // row of its own.
            if (x + w > right && x > left) {
                x = left;
                y += lineHeight;
                lineHeight = 0;
            }
            layoutDecorated(child, x, y, x + w, y + h);
            x += w;
            lineHeight = Math.max(lineHeight, h);
        }
        // For example, rows 50px and 40px tall leave y at paddingTop+50, giving a total of 90.
        totalHeight = y + lineHeight - getPaddingTop();
    }

    /** 所有行的总高度（不含 RecyclerView 的上下内边距），布局完成后有效 */
    public int getTotalHeight() {
        return totalHeight;
    }
}
