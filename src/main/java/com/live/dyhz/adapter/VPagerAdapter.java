/*
 * A pager over a list of views that are already built. instantiateItem adds the view at that
 * position to the container, and destroyItem removes it. The page object is the view itself, which
 * isViewFromObject compares by identity.
 */
package com.live.dyhz.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 一页一个 View 的翻页：图片预览（PhotoView），礼物面板也用它
 */
public class VPagerAdapter extends PagerAdapter {
    /**
     * The caller's list is kept, not copied, and it must not be null.
     */
    protected List<? extends View> views;

    public VPagerAdapter(List<? extends View> views) {
        this.views = views;
    }

    /**
     * Accepts only a PhotoView list, while the constructor takes any View list. All current pages
     * are rebuilt because getItemPosition returns POSITION_NONE.
     */
    public void changeData(List<PhotoView> views) {
        this.views = views;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same View object is added each time its page is created; a view can have only one
        // parent, so it must have been removed by destroyItem first.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // 换了一批图片时旧页全部重建
        return POSITION_NONE;
    }
}
