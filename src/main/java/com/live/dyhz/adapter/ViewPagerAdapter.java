/*
 * Feeds an endlessly scrolling banner pager with the cover images of short videos and keeps a row
 * of dot indicators in step with the page shown. getCount reports Integer.MAX_VALUE whenever there
 * is data, and instantiateItem folds each page position onto the list with modulo, so the items
 * repeat in a loop. Each image's view id holds its list index, which the shared click listener
 * reads back to open SuperVideoDetailsActivity for that item. setDots rebuilds the dots on
 * construction and on every notifyDataSetChanged, and the host is expected to call setCurtentDos
 * on each page change to move the lit dot.
 */
package com.live.dyhz.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.live.dyhz.R;
import com.live.dyhz.bean.MediaVo;
import com.live.dyhz.livepull.SuperVideoDetailsActivity;
import com.live.dyhz.utils.DensityUtil;
import com.live.dyhz.utils.KaiXinLog;

import java.util.ArrayList;
import java.util.List;

/**
 *短片banner详情
 */
public class ViewPagerAdapter extends PagerAdapter { 
	private Activity mActivity;
	private LinearLayout mAdDotLayout;
	private ImageView[] dotViews;
	private List<MediaVo.VideoVo> datas = new ArrayList<>();

	private int lastPostion = 0;

	/**
	 * One listener serves every page; it finds the item through the view id set in
	 * instantiateItem, and any failure, such as an index beyond a shrunken list, is printed and
	 * swallowed so a tap never crashes the screen.
	 */
	private View.OnClickListener clickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				MediaVo.VideoVo data = datas.get(v.getId());
				Intent toIntent = new Intent(mActivity, SuperVideoDetailsActivity.class);
				toIntent.putExtra("extra_key_ukll_intent_key", data);
				toIntent.putExtra("extra_key_pull_is_live", true);
				toIntent.putExtra("is_project", "0");
				mActivity.startActivity(toIntent);

				KaiXinLog.i(getClass(),"-----点击短片banner图跳转-------");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};



	/**
	 * mAdDotLayout must be assigned before setDots runs, because setDots writes the dots into it;
	 * vo must be non-null since addAll is called on it.
	 */
	public ViewPagerAdapter(Activity activity, List<MediaVo.VideoVo> vo, LinearLayout maddotlayout) {
		mActivity = activity;
		mAdDotLayout = maddotlayout;

		datas.clear();
		datas.addAll(vo);

		setDots();
	}
	
	/**
	 * Replaces the contents of the same list rather than the reference, then refreshes pages and
	 * dots through the overridden notifyDataSetChanged.
	 */
	public void updateData(List<MediaVo.VideoVo> vo){
		datas.clear();
		datas.addAll(vo);

		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		setDots();
	}

	@Override 
	public Object instantiateItem(ViewGroup container, int position) { 
		// Worked example: with 3 items, position 7 gives 7 % 3 = 1, the second item; getCount
		// returns 0 for an empty list, so this line is never reached with size 0.
		MediaVo.VideoVo data = datas.get(position % datas.size());

		ImageView fillImageView  = new ImageView(mActivity);
		// the id is the data index, read back by clickEvent
		fillImageView .setId(position % datas.size());
		fillImageView.setOnClickListener(clickEvent);
		fillImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Glide shows list_default_bg while loading and also when loading fails, so a page is
		// never blank.
		Glide.with(mActivity) .load(data.getV_cover()) .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.list_default_bg).error(R.drawable.list_default_bg).centerCrop().into( fillImageView);
		container.addView(fillImageView);
		return fillImageView; 
	} 

	@Override 
	public void destroyItem(ViewGroup container, int position, Object object) { 
		container.removeView((View)object); 
	} 

	@Override 
	public int getCount() { 
		// An empty list yields 0 pages, so neither instantiateItem nor the modulo runs; otherwise
		// the count is effectively unbounded for looping.
		return datas.isEmpty() ? 0 : Integer.MAX_VALUE;
	} 

	@Override 
	public boolean isViewFromObject(View view, Object object) { 
		return view==object; 
	} 

	@Override 
	public int getItemPosition(Object object) { 
		// Returning POSITION_NONE makes the pager discard and recreate every page on
		// notifyDataSetChanged, so updated data always shows.
		return POSITION_NONE; 
	} 
	
	/**
	 * One dot per item: only the first is enabled, every dot after the first gets a 10dp left
	 * margin, all get 5dp padding, and lastPostion is reset to 0 to match.
	 */
	private void setDots() {
		if(datas == null || datas.isEmpty()) {
			mAdDotLayout.removeAllViews();
			return;
		}

		dotViews = new ImageView[datas.size()];
		lastPostion = 0;
	    int dotMargin_px = DensityUtil.dip2px(mActivity, 10);
	    int dotPadding_px = DensityUtil.dip2px(mActivity, 5);
	    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
	    		LinearLayout.LayoutParams.WRAP_CONTENT);
	    lp.setMargins(dotMargin_px, 0, 0, 0);
	    
		mAdDotLayout.removeAllViews();
		for (int i = 0; i < datas.size(); i++) {
		    ImageView iv = new ImageView(mActivity);
		    iv.setBackgroundResource(R.drawable.banner_point_selector);
		    iv.setPadding(dotPadding_px, dotPadding_px, dotPadding_px, dotPadding_px);
		    if (i == 0) {
		    	iv.setEnabled(true);
		    } else {
		    	iv.setEnabled(false);
		    }
		    
		    iv.setTag(Integer.valueOf(i));
        	if(i > 0) {
        		iv.setLayoutParams(lp);
        	}
        	
		    dotViews[i] = iv;
		    mAdDotLayout.addView(iv);
		}
	}

	/**
	 * Requires a non-empty list, because the modulo by zero would throw; for example with 3 items,
	 * page 5 gives dot 2, which is enabled while the previous dot is disabled.
	 */
	public void setCurtentDos(int position) {
		position = position % datas.size();
		if(position != lastPostion) {
			// The length checks guard against dotViews lagging behind datas between a data change
			// and the next setDots.
			if(position < dotViews.length) {
				dotViews[position].setEnabled(true);
			}
			if(lastPostion < dotViews.length) {
				dotViews[lastPostion].setEnabled(false);
			}
			lastPostion = position;
		}
	}
}
