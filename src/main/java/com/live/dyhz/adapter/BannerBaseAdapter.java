/*
 * Serves a looping carousel to a ViewPager. With more than one item, the pager is told there are
 * Integer.MAX_VALUE pages, and each position is reduced modulo the real list size, so position 5
 * of a 3-item list shows item 2. Subclasses build only the view for one item. This class adds that
 * view to the container, attaches touch and click handling, and removes it when the page is
 * destroyed. Touch down, touch up or cancel, and click are all reported to a single
 * OnPageTouchListener, which may be null.
 */
package com.live.dyhz.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图的基类：无限循环的页（位置取模），子类只管做每一页的 view；
 * 按下、抬起、点击通过 OnPageTouchListener 告诉外面
 */
public abstract class BannerBaseAdapter<T> extends PagerAdapter {
    /**
     * The adapter owns this list: setData clears it and copies the given items in, so later
     * changes to the caller's list are not seen here.
     */
    protected List<T> datas = new ArrayList<>();
    private OnPageTouchListener<T> listener;

    public interface OnPageTouchListener<T> {
        void onPageDown();

        void onPageUp();

        void onPageClick(int pageNum, T bean);
    }

    /** 做第 position 页（已取模）的 view */
    protected abstract View getView(ViewGroup container, T bean);

    public void setData(List<T> list) {
        datas.clear();
        if (list != null) datas.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnPageTouchListener(OnPageTouchListener<T> listener) {
        this.listener = listener;
    }

    /** 真实的页数 */
    public int getSize() {
        return datas.size();
    }

    @Override
    public int getCount() {
        // 多于一页时循环
        return datas.size() > 1 ? Integer.MAX_VALUE : datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With an empty list getCount returns 0, so the divisor is at least 1 whenever the pager
        // asks for a page.
        final int page = position % datas.size();
        final T bean = datas.get(page);
        View view = getView(container, bean);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every branch returns false and leaves the event unconsumed, so the view's own
                // click handling still runs and the click listener below still fires.
                if (listener == null) return false;
                if (event.getAction() == MotionEvent.ACTION_DOWN) listener.onPageDown();
                else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) listener.onPageUp();
                return false;
            }
        });
        // page and bean are captured when the page is built, so a click reports the real list
        // index, not the huge virtual position.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onPageClick(page, bean);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page after notifyDataSetChanged, so
        // banners passed to setData show at once.
        return POSITION_NONE;
    }
}
