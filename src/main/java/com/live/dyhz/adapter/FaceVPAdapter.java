/*
 * A pager over prebuilt page views with a row of indicator dots under it. The constructor fills
 * dotsContainer with one dot per page and enables only the first. setCurtentDos then moves the
 * enabled state from the previously marked page to the new one.
 */
package com.live.dyhz.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.live.dyhz.R;
import com.live.dyhz.utils.DensityUtil;

import java.util.List;

/**
 * 礼物面板的分页适配器：每页一个礼物 GridView，下面一排圆点标出当前页
 */
public class FaceVPAdapter extends VPagerAdapter {
	private LinearLayout dotsContainer;
	private Activity activity;
	/**
	 * The index of the dot that is currently enabled; it starts at 0 to match setDots.
	 */
	private int lastPostion = 0;

	public FaceVPAdapter(List<View> views, LinearLayout dotsContainer, Activity activity) {
		super(views);
		this.dotsContainer = dotsContainer;
		this.activity = activity;
		setDots();
	}

	//每页一个圆点，第一页的亮
	private void setDots() {
		dotsContainer.removeAllViews();
		int margin = DensityUtil.dip2px(activity, 5);
		for (int i = 0; i < views.size(); i++) {
			ImageView iv = new ImageView(activity);
			iv.setImageResource(R.drawable.gift_dot_selector);
			// Only dot 0 is enabled at first, which matches lastPostion starting at 0.
			iv.setEnabled(i == 0);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(margin, 0, margin, 0);
			dotsContainer.addView(iv, lp);
		}
	}

	/**
	 * 切换到 position 页时点亮它的圆点
	 */
	public void setCurtentDos(int position) {
		// Returning early for the same page or for a position with no dot keeps lastPostion
		// pointing at an existing dot. For example, going from 0 to 2 disables dot 0 and enables
		// dot 2.
		if (position == lastPostion || position >= dotsContainer.getChildCount()) return;
		dotsContainer.getChildAt(lastPostion).setEnabled(false);
		dotsContainer.getChildAt(position).setEnabled(true);
		lastPostion = position;
	}
}
