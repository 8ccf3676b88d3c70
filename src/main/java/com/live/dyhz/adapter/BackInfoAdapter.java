/*
 * Binds a RecyclerView from a BackInfo list, showing room name, account name, view count, room
 * cover and the anchor's head image. onCreateViewHolder inflates item_backinfo once per holder and
 * fills the holder's view fields; onBindViewHolder then writes one entry's data into those fields
 * for each position. The cover loads through Universal Image Loader, while the head image goes
 * through Glides and falls back to a default icon when the portrait string is empty.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.bean.BackInfo;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 回放列表
 * 
 */
public class BackInfoAdapter extends RecyclerView.Adapter<BackInfoAdapter.ViewHolder> {

	private Context mContext;
	private List<BackInfo> mDatas;
	private LayoutInflater mInflater;

	public BackInfoAdapter(Context context, List<BackInfo> data) {
		this.mContext = context;
		this.mDatas = data;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Inflating against the parent with attachToRoot false gives the row the RecyclerView's
		// layout params without adding it; RecyclerView attaches it itself.
		View view = mInflater.inflate(R.layout.item_backinfo, viewGroup, false);
		ViewHolder viewHolder = new ViewHolder(view);
		viewHolder.all_img = view
		.findViewById(R.id.all_img);
		viewHolder.media_desc = view.findViewById(R.id.media_desc);
		viewHolder.iv_user_head = view
		.findViewById(R.id.iv_user_head);
		viewHolder.anchor_name = view.findViewById(R.id.anchor_name);
		viewHolder.see_count = view.findViewById(R.id.see_count);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		BackInfo data = mDatas.get(position);
		viewHolder.media_desc.setText(data.getRoom_name());
		viewHolder.anchor_name.setText(data.getAccount_name());
		viewHolder.see_count.setText(data.getView_cnt());

		
		// The cover has no local fallback image, unlike the head image below.
		ImageLoader.getInstance().displayImage(data.getRoom_cover(),
				viewHolder.all_img);
		// Both branches set the head image, so a recycled holder never keeps the previous entry's
		// portrait.
		if (!StringUtils.isEmpty(data.getHead_portrait())) {
			Glides.displayImg2small(viewHolder.iv_user_head, data.getHead_portrait());

		} else {
			viewHolder.iv_user_head.setImageResource(R.drawable.default_img_icon);
		}

	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	/**
	 * The view fields are filled in onCreateViewHolder, not in this constructor, so holders must
	 * come from that method.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder {
		RoundAngleImageView all_img;
		TextView media_desc;
		CircleImageView iv_user_head;
		TextView anchor_name;
		TextView see_count;

		public ViewHolder(View itemView) {
			super(itemView);
		}
	}

}
