/*
 * Binds live-room entries into a RecyclerView through BaseRecyclerViewAdapter, which calls the
 * head, body and foot hooks overridden here. setBodyViewHolder inflates body rows at three fifths
 * of the screen height. onBindBodyViewHolder fills them from mList, loading the cover with Glide
 * and the avatar through Glides. The list is also handed to the superclass constructor, but
 * addData replaces only this class's mList reference before notifying. A click listener, if one
 * has been set, is attached each time a row is bound.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.live.dyhz.DemoApplication;
import com.live.dyhz.R;
import com.live.dyhz.bean.RoomListVo;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.utils.Glides;

import java.util.List;

public class RecyclerViewLiveHotAdapter extends BaseRecyclerViewAdapter {

	private Context mContext;
	private List<RoomListVo.RoomVo> mList;
	private LayoutInflater inflater;

	public RecyclerViewLiveHotAdapter(Context context, List<RoomListVo.RoomVo> list) {
		super(list);
		mContext = context;
		mList = list;
		inflater = LayoutInflater.from(context);
		// The format pattern is read once here, so each bind only applies String.format with the
		// room name.
		lvienameStr = mContext.getResources().getString(R.string.live_str_onlive);
	}

	public void addData(List<RoomListVo.RoomVo> list) {
		mList = list;
		notifyDataSetChanged();
	}


	@Override
	public void onBindBodyViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		// position is used directly as an index into mList, so it must be below mList.size().
		final RoomListVo.RoomVo vo = mList.get(position);
		// The cover fades in over 100 ms, shows the animated placeholder while loading and shows
		// the error image if the load fails.
		Glide.with(mContext).load(vo.getRoom_cover()).crossFade(100)
				.placeholder(R.drawable.default_icon_anim)
				.error(R.drawable.error_icon)
				.into(((ViewHolder) holder).img_preview);
		((ViewHolder) holder).text_name.setText(vo.getAccount_name());
		Glides.displayImg2small(((ViewHolder) holder).img_headimg, vo.getHead_portrait());
		((ViewHolder) holder).text_occuption.setText(vo.getProfession());
		((ViewHolder) holder).text_live.setText(String.format(lvienameStr, vo.getRoom_name()));
		// The listener is attached only if it was set before this bind. The anonymous class
		// captures the final holder, vo and position, so the callback reports the values from this
		// bind.
		if (itemClickListner != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClickListner.onRecyclerViewItemClick(holder.itemView, vo, position);
				}
			});
		}
	}

	/**
	 * Set in the constructor from the on-live string resource and used as a format pattern with
	 * the room name.
	 */
	private final String lvienameStr;
	@Override
	public void onBindFootViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindFootViewHolder(holder, position);
	}


	@Override
	public void onBindHeadViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		super.onBindHeadViewHolder(viewHolder, position);
	}


	@Override
	public RecyclerView.ViewHolder setBodyViewHolder(ViewGroup viewGroup) {
		// Inflated with a null parent, so the layout's root params are lost and replaced below.
		View view = inflater.inflate(R.layout.item_recyclerview_hot_data, null);
		ViewHolder holder = new ViewHolder(view);
		// Body rows are full width and 3/5 of the screen height, e.g. a 1920 px screen gives 1152
		// px. Multiplying before the integer division keeps truncation to the last step.
		RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				3 * DemoApplication.getInstance().getScreenHeight() / 5);
		view.setLayoutParams(params);
		return holder;
	}

	@Override
	public RecyclerView.ViewHolder setFootViewHolder(ViewGroup viewGroup, View footView) {
		// The supplied foot view gets full-width, wrap-content params before it is wrapped in a
		// FootViewHolder.
		RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		footView.setLayoutParams(params);
		FootViewHolder holder = new FootViewHolder(footView);
		return holder;
	}

	public class FootViewHolder extends RecyclerView.ViewHolder {

		public FootViewHolder(View itemView) {
			super(itemView);
		}
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		public CircleImageView img_headimg;
		public TextView text_name;
		public TextView text_occuption;
		public TextView text_audience;
		public TextView text_live;
		public ImageView img_preview;

		public ViewHolder(View itemView) {
			super(itemView);
			img_headimg = (CircleImageView) itemView.findViewById(R.id.img_headimg);
			text_name = (TextView) itemView.findViewById(R.id.text_name);
			text_occuption = (TextView) itemView.findViewById(R.id.text_occuption);
			text_audience = (TextView) itemView.findViewById(R.id.text_audience);
			text_live = (TextView) itemView.findViewById(R.id.text_live);
			img_preview = (ImageView) itemView.findViewById(R.id.img_preview);
		}
	}


	/**
	 * item 点击事件
	 */
	private OnRecyclerViewItemClickListener itemClickListner;

	/**
	 * Takes effect for rows bound after this call, since the listener is attached in
	 * onBindBodyViewHolder.
	 */
	public void setItemClickListener(OnRecyclerViewItemClickListener listner) {
		itemClickListner = listner;
	}

	/**
	 * item 点击事件接口
	 */
	public interface OnRecyclerViewItemClickListener {
		void onRecyclerViewItemClick(View view, RoomListVo.RoomVo vo, int position);
	}
}
