/*
 * Drum-style picker. The items around currentItem live in an unattached vertical LinearLayout of
 * seven views, with index 3 the current item, and onDraw shifts that layout so the current item
 * sits in the middle of a five-row window. Dragging moves dragOffset, and every half row crossed
 * changes currentItem through setCurrentItem, which rebuilds the seven views and notifies the
 * change listeners. Adapter data changes reach rebuild through dataObserver. Measuring and layout
 * of the inner layout are done by hand, since it is never attached.
 */
package com.live.dyhz.view.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮（android-wheel 的精简版）：竖直显示 5 项，当前项居中；手指上下拖动一格换一项。
 * 可见的几项放在一个不挂到窗口上的 LinearLayout 里，由本 View 画出来。
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /** 当前项上下各多放一项，拖动时露出来 */
    private LinearLayout itemsLayout;
    /** 手指拖动的偏移，不到半格 */
    private int dragOffset;
    private float lastTouchY;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    private Drawable centerDrawable;
    /**
     * Each listener gets the wheel, the old index and the new index whenever currentItem changes,
     * whether from code or from dragging.
     */
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }

        @Override
        public void onInvalidated() {
            rebuild();
        }
    };

    public WheelView(Context context) {
        super(context);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // The old adapter is unregistered first, so its later changes no longer rebuild this
        // wheel.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        rebuild();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** 超出范围的下标按两端算；animated 这里不做动画 */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        // Out-of-range values are clamped: with 10 items, index 12 becomes 9 and -1 becomes 0.
        index = Math.max(0, Math.min(index, count - 1));
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // The layout is rebuilt before the listeners run, so a listener that reads
            // getCurrentItem or changes another wheel sees the new state.
            rebuild();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public int getItemHeight() {
        // Uses the first view's measured height; that view is an empty or a real item, both the
        // same size. Before any measuring, it falls back to a fifth of the view height.
        if (itemsLayout.getChildCount() > 0 && itemsLayout.getChildAt(0).getMeasuredHeight() > 0) {
            return itemsLayout.getChildAt(0).getMeasuredHeight();
        }
        return getHeight() / VISIBLE_ITEMS;
    }

    /** 上下两端的渐变阴影：从边上的 start 经 middle 到中间的 end */
    public void setShadowColor(int start, int middle, int end) {
        int[] colors = new int[]{start, middle, end};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        // Both shadows use the same colour order, so each runs from start at its edge, through
        // middle, to end toward the centre.
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    /** -1：属性里没给，不设 */
    public void setWheelBackground(int resource) {
        if (resource != -1) {
            setBackgroundResource(resource);
        }
    }

    /** 画在选中项上的图；-1：属性里没给，不画 */
    public void setWheelForeground(int resource) {
        if (resource != -1) {
            centerDrawable = getResources().getDrawable(resource);
            invalidate();
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /** 重新放入 currentItem 前后各 3 项，两端不够的放空白项 */
    private void rebuild() {
        int count = getItemsCount();
        // A shrinking adapter pulls currentItem back to the last item, e.g. from index 30 to 27
        // when 31 days become 28. The listeners are not told.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        itemsLayout.removeAllViews();
        if (viewAdapter != null) {
            // half is 3, so the loop covers currentItem-3 to currentItem+3, seven views: the five
            // visible rows plus one extra above and below that shows while dragging.
            int half = VISIBLE_ITEMS / 2 + 1;
            for (int i = currentItem - half; i <= currentItem + half; i++) {
                View item = viewAdapter.getItem(i, null, itemsLayout);
                // A null item means the index is outside the adapter; the empty item keeps the
                // later views in their slots.
                if (item == null) {
                    item = viewAdapter.getEmptyItem(null, itemsLayout);
                }
                itemsLayout.addView(item);
            }
        }
        // Before the first layout the width is 0, so the items are measured without a width limit.
        layoutItems(getWidth() > 0 ? MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        invalidate();
    }

    private void layoutItems(int widthSpec) {
        itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An unspecified height lets all seven views take their full height.
        itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // Layout is done by hand because the LinearLayout has no parent to do it.
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        layoutItems(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int width = resolveSize(itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // Five rows tall: 40px items give 200px, unless the parent sets the height.
        int height = resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutItems(MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        if (itemHeight == 0) {
            return;
        }
        // 第 0 项是 currentItem-3，当前项（第 3 项）要落在中间一行
        int centerTop = (getHeight() - itemHeight) / 2;
        canvas.save();
        // With a 200px view and 40px items, centerTop is 80 and the shift is 80-120 = -40. View 0
        // sits hidden above, view 3 spans 80..120, and views 1 to 5 fill the window.
        canvas.translate(0, centerTop - (VISIBLE_ITEMS / 2 + 1) * itemHeight + dragOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, centerTop, getWidth(), centerTop + itemHeight);
            centerDrawable.draw(canvas);
        }
        if (topShadow != null) {
            // Each shadow covers one and a half rows, e.g. 60px for 40px items.
            int shadowHeight = itemHeight * 3 / 2;
            topShadow.setBounds(0, 0, getWidth(), shadowHeight);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int itemHeight = getItemHeight();
        if (!isEnabled() || itemHeight == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = (int) (event.getY() - lastTouchY);
                dragOffset += delta;
                // Advancing lastTouchY by the truncated delta, instead of setting it to the touch
                // position, carries the fractional remainder into the next move.
                lastTouchY += delta;
                // 往下拖过半格换上一项，往上拖过半格换下一项；到头了就停在半格
                while (dragOffset > itemHeight / 2 && currentItem > 0) {
                    dragOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                while (dragOffset < -itemHeight / 2 && currentItem < getItemsCount() - 1) {
                    dragOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                // At either end the offset stops at half a row, so the wheel cannot be dragged
                // past the first or last item.
                dragOffset = Math.max(-itemHeight / 2, Math.min(dragOffset, itemHeight / 2));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the wheel snaps back to no offset; no fling continues the motion.
                dragOffset = 0;
                invalidate();
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
}
