/*
 * Adapter for a ListView or GridView of BackInfo entries. Each cell shows a room cover, room name,
 * account name, view count, user avatar and a mode badge. getView uses the convertView pattern: a
 * new cell is inflated, sized and tagged with its ViewHolder once, and recycled cells reuse that
 * holder so that binding only sets content. Cell size comes from the screen width held by
 * DemoApplication.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.dyhz.DemoApplication;
import com.live.dyhz.R;
import com.live.dyhz.bean.BackInfo;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.utils.DensityUtil;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AllHealthInfoAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context mContext;
	private List<BackInfo> backInfoList;

	public AllHealthInfoAdapter(Context context, List<BackInfo> backInfoList) {
		this.mContext = context;
		this.backInfoList = backInfoList;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// Count and items come straight from the list passed to the constructor, with no copy, so
		// later changes to that list show up after a notify.
		return backInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return backInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the ID, so IDs do not stay stable when entries are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_all_frag_layout, parent, false);
			holder.media_desc = (TextView) convertView.findViewById(R.id.media_desc);
			holder.all_live = (TextView) convertView.findViewById(R.id.all_live);
			holder.media_all_top_rela = (LinearLayout) convertView.findViewById(R.id.media_all_top_rela);
			holder.media_see = (TextView) convertView.findViewById(R.id.media_see);
			holder.media_time = (TextView) convertView.findViewById(R.id.media_time);
			holder.anchor_name = (TextView) convertView.findViewById(R.id.anchor_name);
			holder.see_count= (TextView) convertView.findViewById(R.id.see_count);
			holder.iv_livemode= (ImageView) convertView.findViewById(R.id.iv_livemode);
			holder.all_img = (RoundAngleImageView) convertView.findViewById(R.id.all_img);
			holder.iv_user_head= (CircleImageView) convertView.findViewById(R.id.iv_user_head);
			convertView.setTag(holder);
			// The cell is half of the screen width minus a 6dp gap, so two cells fit in each row.
			// For example, on a 1080px screen where dip2px turns 6dp into 18px, the width is (1080
			// - 18) / 2 = 531px. The height is that width plus 20dp for the text below the image.
			int ww = (DemoApplication.getInstance().getScreenWidth() - DensityUtil.dip2px(mContext, 6))/2;
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(ww, ww+DensityUtil.dip2px(mContext, 20));
			// Size is set only when the cell is inflated; recycled cells keep the params they
			// already have.
			convertView.setLayoutParams(params);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BackInfo vo = backInfoList.get(position);
		String mode=vo.getMode();
		// Mode "1" hides the badge, "2" shows icon_mimi, and any other value, including null,
		// shows icon_fufei. Calling equals on the literal avoids a NullPointerException when mode
		// is null. Every branch sets visibility because a recycled cell still carries the badge of
		// its previous entry.
		if("1".equals(mode)){
			holder.iv_livemode.setVisibility(View.GONE);
		}else if("2".equals(mode)){
			holder.iv_livemode.setVisibility(View.VISIBLE);
			holder.iv_livemode.setImageResource(R.drawable.icon_mimi);
		}else{
			holder.iv_livemode.setVisibility(View.VISIBLE);
			holder.iv_livemode.setImageResource(R.drawable.icon_fufei);
		}
		ImageLoader.getInstance().displayImage(vo.getRoom_cover(), holder.all_img);
		holder.media_desc.setText(vo.getRoom_name());
		holder.anchor_name.setText(vo.getAccount_name());
		holder.see_count.setText(vo.getView_cnt());
		// An empty avatar URL falls back to default_img_icon, which also clears a recycled cell
		// that showed another user's avatar.
		if(!StringUtils.isEmpty(vo.getHead_portrait())){
			Glides.displayImg2small(holder.iv_user_head,vo.getHead_portrait());
		}else {
			holder.iv_user_head.setImageResource(R.drawable.default_img_icon);
		}

		return convertView;
	}

	/**
	 * Cached in each cell's tag so that findViewById runs only once per inflated cell.
	 */
	public static class ViewHolder {
		TextView media_desc;
		TextView all_live;
		TextView media_see;
		TextView media_time;
		TextView anchor_name;
		TextView see_count;
		LinearLayout media_all_top_rela;
		ImageView iv_livemode;
		CircleImageView iv_user_head;
		RoundAngleImageView all_img;

	}

}
