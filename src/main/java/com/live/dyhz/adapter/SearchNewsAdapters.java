/*
 * Lists news search results in a ListView. Each row is inflated once with a fixed 93 dp height,
 * its image and three text views are held in a tagged ViewHolder, and the row is rebound from
 * Newlist on every call. The thumbnail is loaded from the item's message field through Glides, and
 * the send time passes through StringUtils.getTimeByHour before display.
 */
package com.live.dyhz.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.bean.SearchCategrayVo;
import com.live.dyhz.utils.DensityUtil;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.StringUtils;

import java.util.List;

public class SearchNewsAdapters extends BaseAdapter {


	private Activity context;
	private LayoutInflater inflater;
	private List<SearchCategrayVo.NewsVo> Newlist;

	public SearchNewsAdapters(Activity context, List<SearchCategrayVo.NewsVo> Newlist) {
		this.context = context;
		this.Newlist = Newlist;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return Newlist.size();
	}

	@Override
	public Object getItem(int i) {
		return Newlist.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_search_news, null);
			holder.news2img = (ImageView) convertView.findViewById(R.id.news2img);
			holder.news2title = (TextView) convertView.findViewById(R.id.news2title);
			holder.news2desc = (TextView) convertView.findViewById(R.id.news2desc);
			holder.news2time = (TextView) convertView.findViewById(R.id.news2time);

			// Fixed params are needed because inflating with a null parent discards the layout's
			// root params.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(context, 93));
			convertView.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchCategrayVo.NewsVo newsVo = Newlist.get(position);
		// The item's message field is passed to Glides as the thumbnail's image address.
		Glides.displayImg2small(holder.news2img, newsVo.getMesg());
		holder.news2title.setText(newsVo.getMesg_title());
		// The description line shows the sender's account name.
		holder.news2desc.setText(newsVo.getAccount_name());
		// The send time is converted by StringUtils.getTimeByHour before it is shown.
		holder.news2time.setText(StringUtils.getTimeByHour(newsVo.getSend_time()));
		return convertView;
	}

	public static class ViewHolder {
		ImageView news2img;
		TextView news2title;
		TextView news2desc;
		TextView news2time;
	}

}
