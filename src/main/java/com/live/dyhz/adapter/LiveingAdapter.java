/*
 * Binds room records into list rows in one of three layouts chosen by now_status: a compact
 * trailer card for status "4", a replay card for "2", and a live card for anything else. Every row
 * shows the host's name, avatar, profession, audience text and a set of tag chips. The status
 * branch then toggles which sections are visible and sets the row height explicitly. Tapping
 * either avatar opens HomeDetailsActiviy with the room's aid. refresh replaces the list rather
 * than merging it, and a null list leaves the current data in place.
 */
package com.live.dyhz.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.dyhz.DemoApplication;
import com.live.dyhz.R;
import com.live.dyhz.activity.HomeDetailsActiviy;
import com.live.dyhz.bean.RoomListVo;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.utils.DensityUtil;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.view.FlowLayout;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LiveingAdapter extends BaseAdapter {
	/**
	 * Starts as an empty list so getCount works when the constructor receives null.
	 */
	private List<RoomListVo.RoomVo> mList = new ArrayList<RoomListVo.RoomVo>();
	private Activity context;
	private LayoutInflater inflater;

	public LiveingAdapter(Activity context1, List<RoomListVo.RoomVo> roomvo) {
		this.context = context1;
		if (roomvo != null) {
			this.mList = roomvo;
		}
		inflater = LayoutInflater.from(context);
		final Resources resources = context.getResources();
		lvienameStr = resources.getString(R.string.live_str_onlive);
		seeStr = resources.getString(R.string.live_text_talk_onlive);
		live_str_trailer_time = resources.getString(R.string.live_str_trailer_time);
	}

	/**
	 * Null is ignored without notifying, so the previous rows keep showing.
	 */
	public void refresh(List<RoomListVo.RoomVo> roomvo) {
		if (roomvo != null) {
			this.mList = roomvo;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so the XML root's layout params are not applied; each bound
			// branch below sets AbsListView params instead.
			convertView = inflater.inflate(R.layout.item_recyclerview_hot_data, null);
			holder.live_top = (RelativeLayout) convertView
					.findViewById(R.id.live_top);
			holder.root_liner = (LinearLayout) convertView
					.findViewById(R.id.root_liner);
			holder.liner_bottom = (LinearLayout) convertView
					.findViewById(R.id.liner_bottom);
			holder.relate_trailer = (RelativeLayout) convertView
					.findViewById(R.id.relate_trailer);
			holder.trailer_img = (CircleImageView) convertView
					.findViewById(R.id.trailer_img);
			holder.trailer_text = (TextView) convertView
					.findViewById(R.id.trailer_text);
			holder.img_headimg = (CircleImageView) convertView
					.findViewById(R.id.img_headimg);
			holder.text_name = (TextView) convertView
					.findViewById(R.id.text_name);
			holder.text_occuption = (TextView) convertView
					.findViewById(R.id.text_occuption);
			holder.text_audience = (TextView) convertView
					.findViewById(R.id.text_audience);
			holder.text_live = (TextView) convertView
					.findViewById(R.id.text_live);
			holder.living_desc = (TextView) convertView
					.findViewById(R.id.living_desc);
			holder.location = (TextView) convertView
					.findViewById(R.id.location);
			
			holder.img_preview = (ImageView) convertView
					.findViewById(R.id.img_preview);
			holder.flowlayout = (FlowLayout) convertView
					.findViewById(R.id.flowlayout);
			holder.text_trailer_state = (TextView) convertView
					.findViewById(R.id.text_trailer);
			holder.living_trailer_desc = (TextView) convertView
					.findViewById(R.id.living_trailer_desc);
			holder.living_trailer_time = (TextView) convertView
					.findViewById(R.id.living_time);
			holder.iv_livemode = (ImageView) convertView
					.findViewById(R.id.iv_livemode);
			holder.divider_line = convertView.findViewById(R.id.divider_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// An out-of-range position leaves the row unbound and asks the list to re-query the
		// adapter's data.
		if(position>=0 && position<mList.size()){
			// The top row hides its divider, so only the gaps between rows get a line.
			if(position == 0){
				holder.divider_line.setVisibility(View.GONE);
			}else{
				holder.divider_line.setVisibility(View.VISIBLE);
			}
			RoomListVo.RoomVo vo = mList.get(position);
			holder.text_name.setText(vo.getAccount_name());
			ImageLoader.getInstance().displayImage(vo.getHead_portrait(),
					holder.img_headimg);
			holder.text_occuption.setText(vo.getProfession());
			// seeStr comes from a string resource and is formatted with the watch multiplier
			// count; the replay branch later overwrites this text with a view count.
			holder.text_audience.setText(String.format(seeStr, vo.getWatch_multiply_num()));
			// Clearing first keeps a recycled row from accumulating chips from earlier rooms; each
			// chip carries its Tags object as its view tag.
			holder.flowlayout.removeAllViews();
			List<RoomListVo.Tags> tags = vo.getTags();
			if(tags!=null&&!tags.isEmpty())
				for(RoomListVo.Tags tt : tags){
					TextView tv = (TextView) inflater.inflate(R.layout.flow_item, holder.flowlayout, false);
					tv.setText(tt.getTag_name());
					tv.setTag(tt);
					holder.flowlayout.addView(tv);
				}
			// A fresh listener per bind captures this row's aid, so a recycled avatar opens the
			// current room rather than an earlier one.
			holder.img_headimg.setOnClickListener(new ClickEventListener(vo.getAid()));
			holder.trailer_img.setOnClickListener(new ClickEventListener(vo.getAid()));
			holder.living_desc.setText(vo.getRoom_name());
			ImageLoader.getInstance().displayImage(vo.getRoom_cover(),
					holder.img_preview);
			String now_status = vo.getNow_status(); // 状态4为预告，2为回放，其余为正在直播
			// mode 1 免费 2秘密 3付费
			String mode = vo.getMode();
			// Mode "1" hides the badge, "2" shows icon_mimi and any other value shows icon_fufei;
			// the trailer branch then hides the badge again whatever the mode.
			if ("1".equals(mode)) {
				holder.iv_livemode.setVisibility(View.GONE);
			}else{
				holder.iv_livemode.setVisibility(View.VISIBLE);
				if ("2".equals(mode)) {
					holder.iv_livemode.setImageResource(R.drawable.icon_mimi);
				} else {
					holder.iv_livemode.setImageResource(R.drawable.icon_fufei);
				}
			}
			AbsListView.LayoutParams params = null;
			// Each of the three branches sets visibility for the same seven sections (location,
			// bottom bar, top bar, live label, description, trailer block, state label). This way
			// a recycled row never keeps a section from its previous layout.
			if ("4".equals(now_status)) {
				holder.location.setVisibility(View.GONE);
				holder.liner_bottom.setVisibility(View.VISIBLE);
				holder.live_top.setVisibility(View.GONE);
				holder.text_live.setVisibility(View.GONE);
				holder.living_desc.setVisibility(View.GONE);
				holder.iv_livemode.setVisibility(View.GONE);
				holder.text_trailer_state.setText("预告");
				holder.text_trailer_state.setVisibility(View.VISIBLE);
				holder.relate_trailer.setVisibility(View.VISIBLE);
				holder.living_trailer_desc.setText(vo.getRoom_name());
				// The time range passed to the format comes from StringUtils.getTimeSlot on the
				// created and end millisecond values.
				String trail_timeStr = String.format(live_str_trailer_time, StringUtils.getTimeSlot(vo.getCreatedatMills(),vo.getEndatMills()));
				holder.living_trailer_time.setText(trail_timeStr);
				ImageLoader.getInstance().displayImage(vo.getHead_portrait(), holder.trailer_img);
				holder.trailer_text.setText(vo.getAccount_name());
				// Trailer rows are 75dp plus 40% of the screen width; on a 1080px screen where
				// dip2px(75) is 225 that is 225 + 432 = 657px.
				params = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						(int) (DensityUtil.dip2px(context, 75) 
								+ DemoApplication.getInstance().getScreenWidth()*0.4));
			} else if("2".equals(now_status)){
				/**
				 * 回放
				 */
				holder.location.setVisibility(View.GONE);
				holder.text_audience.setText(vo.getView_cnt() + "人看过");
				holder.liner_bottom.setVisibility(View.GONE);
				holder.live_top.setVisibility(View.VISIBLE);
				holder.text_live.setVisibility(View.GONE);
				holder.living_desc.setVisibility(View.VISIBLE);
				holder.relate_trailer.setVisibility(View.GONE);
				holder.text_trailer_state.setVisibility(View.VISIBLE);
				holder.text_trailer_state.setText("回放");
				// Replay and live rows share one height, the full screen width plus 69dp; e.g.
				// 1080 + 207 = 1287px when dip2px(69) is 207.
				params = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						(int) (DemoApplication.getInstance().getScreenWidth() 
								+ (DensityUtil.dip2px(
										context, 55 + 14))));
			}else {
				/**
				 * 正在直播
				 */
				holder.location.setVisibility(View.VISIBLE);
				holder.location.setText(vo.getArea());
				holder.liner_bottom.setVisibility(View.GONE);
				holder.live_top.setVisibility(View.VISIBLE);
				holder.text_live.setVisibility(View.VISIBLE);
				holder.living_desc.setVisibility(View.VISIBLE);
				holder.relate_trailer.setVisibility(View.GONE);
				holder.text_trailer_state.setVisibility(View.GONE);
				params = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						(int) (DemoApplication.getInstance().getScreenWidth() 
								+ (DensityUtil.dip2px(
										context, 55 + 14))));
			}
			convertView.setLayoutParams(params);
		}else{
			this.notifyDataSetChanged();
		}
		
		return convertView;
	}
	
	/**
	 * Opens HomeDetailsActiviy for one aid, passing it under "key_aid". Any exception from
	 * building or starting the intent is caught and printed, so a failed launch does not propagate
	 * out of onClick.
	 */
	public class ClickEventListener implements View.OnClickListener{
		private String aid;
		
		public ClickEventListener(String aid) {
			this.aid = aid;
		}

		@Override
		public void onClick(View v) {
			try {
				Intent intent = new Intent(context, HomeDetailsActiviy.class);
				intent.putExtra("key_aid", aid);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Static, so holders keep no reference to the adapter; the fields are filled once per inflated
	 * row and reused on recycling.
	 */
	public static class ViewHolder {
		TextView text_name, text_occuption, text_audience, text_live,
				living_desc, trailer_text, text_trailer_state,
				living_trailer_desc,location, living_trailer_time;
		ImageView img_preview,iv_livemode;
		CircleImageView img_headimg, trailer_img;
		LinearLayout liner_bottom, root_liner;
		RelativeLayout live_top, relate_trailer;
		FlowLayout flowlayout;
		View divider_line;
	}
	/**
	 * Read from string resources in the constructor; the fields are final, so the constructor must
	 * assign all three.
	 */
	private final String lvienameStr;
	private final String seeStr;
	private final String live_str_trailer_time;
}
