/*
 * Lists video search results in a ListView. Each row is inflated once at three fifths of the
 * screen width in height, its views are held in a tagged ViewHolder, and it is rebound from
 * vediolist on each call. The cover is loaded with Glide with disk caching, and the avatar is
 * loaded through Glides or replaced by a default image. The mode string decides whether a badge
 * icon appears and which one.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.live.dyhz.DemoApplication;
import com.live.dyhz.R;
import com.live.dyhz.bean.SearchCategrayVo;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.view.RoundAngleImageView;

import java.util.List;

public class SearchVedioAdapters extends BaseAdapter {

	private Activity context;
	private LayoutInflater inflater;
	private List<SearchCategrayVo.VedioVo> vediolist;

	public SearchVedioAdapters(Activity context, List<SearchCategrayVo.VedioVo> vediolist) {
		this.context = context;
		this.vediolist = vediolist;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return vediolist.size();
	}

	@Override
	public Object getItem(int i) {
		return vediolist.get(i);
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
			convertView = inflater.inflate(R.layout.item_search_video, null);
			holder.video2img = (RoundAngleImageView) convertView.findViewById(R.id.video2img);
			holder.video_desc = (TextView) convertView.findViewById(R.id.video_desc);
			holder.video2anchor_name = (TextView) convertView.findViewById(R.id.video2anchor_name);
			holder.video2see_count = (TextView) convertView.findViewById(R.id.video2see_count);
			holder.iv_livemode = (ImageView) convertView.findViewById(R.id.iv_livemode);
			holder.iv_user_head = (CircleImageView) convertView.findViewById(R.id.iv_user_head);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					(int) (DemoApplication.getInstance().getScreenWidth() * 3f / 5f));
			convertView.setLayoutParams(params);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SearchCategrayVo.VedioVo vediovo = vediolist.get(position);
		String mode = vediovo.getMode();
		// DiskCacheStrategy.ALL caches both the source and the transformed image. centerCrop fills
		// the fixed-height view, the animated placeholder shows while loading, and list_default_bg
		// shows on error.
		Glide.with(context).load(vediovo.getRoom_cover()).diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.default_icon_anim)
				.error(R.drawable.list_default_bg)
				.centerCrop().into(holder.video2img);
		holder.video_desc.setText(vediovo.getRoom_name());
		holder.video2anchor_name.setText(vediovo.getAccount_name());
		holder.video2see_count.setText(vediovo.getView_cnt());
		// When StringUtils.isEmpty reports no avatar address, the default icon is set explicitly,
		// so a recycled row does not keep the previous item's avatar.
		if(!StringUtils.isEmpty(vediovo.getHead_portrait())) {
			Glides.displayImg2small(holder.iv_user_head,vediovo.getHead_portrait());
		}else {
			holder.iv_user_head.setImageResource(R.drawable.default_img_icon);
		}
		// Mode "1" hides the badge and "2" shows icon_mimi. Any other value, including null, shows
		// icon_fufei. Visibility is set in every branch so recycled rows are reset.
		if ("1".equals(mode)) {
			holder.iv_livemode.setVisibility(View.GONE);
		}else if ("2".equals(mode)) {
			holder.iv_livemode.setVisibility(View.VISIBLE);
			holder.iv_livemode.setImageResource(R.drawable.icon_mimi);
		}else {
			holder.iv_livemode.setVisibility(View.VISIBLE);
			holder.iv_livemode.setImageResource(R.drawable.icon_fufei);
		}
		return convertView;
	}

	public static class ViewHolder {
		RoundAngleImageView video2img;
		TextView video_desc;
		TextView video2anchor_name;
		TextView video2see_count;
		CircleImageView iv_user_head;
		ImageView iv_livemode;
	}

}
