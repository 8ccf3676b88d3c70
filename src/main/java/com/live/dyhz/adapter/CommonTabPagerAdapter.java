/*
 * Supplies the pages of a tabbed screen to a FragmentPagerAdapter, and takes the page titles and
 * the tab count from the given string list. getItem creates each fragment on first request and
 * keeps it in a field, passing arguments: position 0 gets the serialized AnchorVo, 1 gets aid and
 * isAnchor, and 2 and 3 get aid. Positions outside 0 to 3, and position 0 when mAnchorVo is null,
 * return null, while the title list length decides how many positions are requested.
 */
package com.live.dyhz.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.live.dyhz.bean.AnchorVo;
import com.live.dyhz.fragment.HomeDetail2HistoryFragment;
import com.live.dyhz.fragment.HomeDetail2HomeFragment;
import com.live.dyhz.fragment.NSocialFragment;
import com.live.dyhz.fragment.SmallvideoFragment;

import java.util.List;

public class CommonTabPagerAdapter extends FragmentPagerAdapter {

	private List<String> list;
	private NSocialFragment demoFragment;
	private HomeDetail2HomeFragment homeDetail2homeFragment;
	private SmallvideoFragment smallvideoFragment;
	private HomeDetail2HistoryFragment homeDetail2HistoryFragment;
	private boolean isAnchor = false;
	private String aid;
	private AnchorVo mAnchorVo;

	public CommonTabPagerAdapter(FragmentManager fm, List<String> list,
			boolean isAnchor,String aid,AnchorVo mAnchorVo)
	{
		super(fm);
		this.isAnchor = isAnchor;
		this.aid = aid;
		this.mAnchorVo = mAnchorVo;
		this.list = list;
	}

	@Override
	public Fragment getItem(int position)
	{
		// When mAnchorVo is null, position 0 falls through the checks below and ends at return
		// null.
		if ((position == 0)) {
			if(mAnchorVo != null){
				// FragmentPagerAdapter calls getItem only when its FragmentManager holds no
				// fragment for that position; the field keeps the same instance for any later
				// call.
				if(homeDetail2homeFragment == null){
					homeDetail2homeFragment = new HomeDetail2HomeFragment();
					Bundle b = new Bundle();
					b.putSerializable("vo", mAnchorVo);
					homeDetail2homeFragment.setArguments(b);
				}
				return homeDetail2homeFragment;
			}
		}
		if ((position == 1)){
			if(homeDetail2HistoryFragment == null){
				homeDetail2HistoryFragment = new HomeDetail2HistoryFragment();
				Bundle b = new Bundle();
				b.putString("aid", aid);
				b.putBoolean("isAnchor", isAnchor);
				homeDetail2HistoryFragment.setArguments(b);
			}
			return homeDetail2HistoryFragment;
		}
		if (position == 2){
			if(smallvideoFragment == null){
				smallvideoFragment = new SmallvideoFragment();
				Bundle b = new Bundle();
				b.putString("aid", aid);
				smallvideoFragment.setArguments(b);
			}
			return smallvideoFragment;
		}
		if (position == 3) {
			if(demoFragment == null){
				demoFragment = new NSocialFragment();
				Bundle b = new Bundle();
				b.putString("aid", aid);
				demoFragment.setArguments(b);
			}
			return demoFragment;
		}

		return null;
	}
	@Override
	public int getCount() {
		// The tab count comes from the titles, not from the four fragments getItem can build.
		return list.size();
	}
	@Override
	public CharSequence getPageTitle(int position) {
		return list.get(position);
	}
}
