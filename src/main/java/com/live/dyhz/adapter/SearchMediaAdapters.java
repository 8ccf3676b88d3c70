/*
 * Lists media search results in a ListView using the holder pattern. Rows are inflated once,
 * tagged with a ViewHolder and rebound from medialist on reuse. Covers are loaded through
 * Universal Image Loader's shared instance, and the divider view is hidden on the last row only.
 */
package com.live.dyhz.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.live.dyhz.DemoApplication;
import com.live.dyhz.R;
import com.live.dyhz.bean.SearchCategrayVo;
import com.live.dyhz.utils.DensityUtil;
import com.live.dyhz.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchMediaAdapters extends BaseAdapter {

	private Activity context;
	private LayoutInflater inflater;
	private List<SearchCategrayVo.MediaVo> medialist;

	public SearchMediaAdapters(Activity context, List<SearchCategrayVo.MediaVo> medialist) {
		this.context = context;
		this.medialist = medialist;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return medialist.size();
	}

	@Override
	public Object getItem(int i) {
		return medialist.get(i);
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
			convertView = inflater.inflate(R.layout.item_search_media, null);
			holder.media_img = (RoundAngleImageView) convertView.findViewById(R.id.media_img);
			holder.media_see = (TextView) convertView.findViewById(R.id.media_see);
			holder.media_desc = (TextView) convertView.findViewById(R.id.media_desc);
			holder.media_view = convertView.findViewById(R.id.media_view);
			// Row height is the screen width times 0.56 rounded up, plus 48 dp converted to
			// pixels. For example, a 1080 px wide screen gives 605 px plus 48 dp.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					(int) (Math.ceil(DemoApplication.getInstance().getScreenWidth() * 0.56) +
							DensityUtil.dip2px(context, 48)));
			convertView.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SearchCategrayVo.MediaVo mediavo = medialist.get(position);
		// The cover address of the item at this position is loaded into the cached rounded image
		// view.
		ImageLoader.getInstance().displayImage(mediavo.getV_cover(), holder.media_img);
		holder.media_see.setText(mediavo.getVclick());
		holder.media_desc.setText(mediavo.getVname());
		// Visibility is set in both branches because views are reused. A row that was once last
		// would otherwise keep its divider GONE when it shows another position.
		if(position == getCount() - 1){
			holder.media_view.setVisibility(View.GONE);
		}else{
			holder.media_view.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public static class ViewHolder {
		RoundAngleImageView media_img;
		TextView media_see;
		TextView media_desc;
		View media_view;
	}

}
