/*
 * Adapts a list of room records into cards showing a cover image, room name, host name, a degree
 * value, a mode badge and the host's avatar. Card height is fixed when a view is first inflated,
 * derived from half the screen width, so recycled views keep it. addData swaps the list reference
 * wholesale rather than merging. The mode and avatar branches each set an image in every case, so
 * a recycled card never shows a previous room's badge or avatar.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.dyhz.DemoApplication;
import com.live.dyhz.R;
import com.live.dyhz.bean.RoomListVo;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.utils.DensityUtil;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LiveAllAdapter extends BaseAdapter {

	private Context mContext;
	private List<RoomListVo.RoomVo> mList;
	private LayoutInflater inflater;
	/**
	 * Stored by setType and exposed to callers by getType.
	 */
	private int type = 1;
	public LiveAllAdapter(Context context,List<RoomListVo.RoomVo> list) {
		this.mList = list;
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		// These resource lookups are repeated in both constructors because the fields they fill
		// are final and each constructor must assign them.
		img = mContext.getResources().getDrawable(R.drawable.live_circle_color);
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		final Resources resources = mContext.getResources();
		formatStr = resources.getString(R.string.live_str_all_onlive);
		lvieseeStr = resources.getString(R.string.live_text_seeed_onlive);
	}
	
	/**
	 * Set only by the second constructor; stays false when the first one is used.
	 */
	private boolean isColorFlag = false;
	public LiveAllAdapter(Context context,List<RoomListVo.RoomVo> list,boolean isColorFlag) {
		this.isColorFlag = isColorFlag;
		this.mList = list;
		this.mContext = context;
		inflater = LayoutInflater.from(mContext);
		img = mContext.getResources().getDrawable(R.drawable.live_circle_color);
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		final Resources resources = mContext.getResources();
		formatStr = resources.getString(R.string.live_str_all_onlive);
		lvieseeStr = resources.getString(R.string.live_text_seeed_onlive);
	}
	
	public void setType(int type) {
		this.type = type;
	}
	public int getType() {
		return type;
	}
	public void addData(List<RoomListVo.RoomVo> list){
		// Replaces the reference instead of appending, so afterwards the adapter reflects exactly
		// the given list, including later changes to that list object.
		this.mList = list;
		notifyDataSetChanged();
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
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_all_frag_layout, parent, false);
			holder.media_desc = (TextView) convertView.findViewById(R.id.media_desc);
			holder.all_live = (TextView) convertView.findViewById(R.id.all_live);
			holder.media_all_top_rela = (LinearLayout) convertView.findViewById(R.id.media_all_top_rela);
			holder.media_see = (TextView) convertView.findViewById(R.id.media_see);
			holder.media_time = (TextView) convertView.findViewById(R.id.media_time);
			holder.anchor_name = (TextView) convertView.findViewById(R.id.anchor_name);
			holder.see_count = (TextView) convertView.findViewById(R.id.see_count);
			holder.iv_livemode = (ImageView) convertView.findViewById(R.id.iv_livemode);
			holder.all_img = (ImageView) convertView.findViewById(R.id.all_img);
			holder.iv_user_head = (CircleImageView) convertView.findViewById(R.id.iv_user_head);
			convertView.setTag(holder);
			// Card height is half of (screen width minus 6dp), then adjusted by dip2px(-10); if
			// dip2px gives 18 and -30 on a 1080px screen, that is 531 - 30 = 501px.
			int ww = (DemoApplication.getInstance().getScreenWidth()-DensityUtil.dip2px(mContext, 6))/2;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					ww + DensityUtil.dip2px(mContext, -10));
			convertView.setLayoutParams(params);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		RoomListVo.RoomVo vo = mList.get(position);
		ImageLoader.getInstance().displayImage(vo.getRoom_cover(), holder.all_img);
		holder.media_desc.setText(vo.getRoom_name());
		holder.anchor_name.setText(vo.getAccount_name());
		
		holder.see_count.setText(vo.getDegree());
		// Mode "2" and "3" get their own badges; every other value falls back to recharge_bg.
		if(vo.getMode().equals("2")){
			holder.iv_livemode.setImageResource(R.drawable.icon_mimi);
		}else if(vo.getMode().equals("3")){
			holder.iv_livemode.setImageResource(R.drawable.icon_fufei);
		}else{
			holder.iv_livemode.setImageResource(R.drawable.recharge_bg);
		}
		// An empty head portrait URL shows the default icon, so a recycled view does not keep the
		// previous avatar.
		if(!StringUtils.isEmpty(vo.getHead_portrait())){
		  Glides.displayImg2small(holder.iv_user_head, vo.getHead_portrait());
		}else{
			holder.iv_user_head.setImageResource(R.drawable.default_img_icon);
		}
		return convertView;
   }
	
    public class ViewHolder{
		TextView media_see, media_desc, media_time, all_live,see_count,anchor_name;
		LinearLayout media_all_top_rela;
		ImageView all_img,iv_livemode;
		CircleImageView iv_user_head;
	}
    /**
     * Format strings read from string resources in the constructors.
     */
    private final String formatStr;
    private final String lvieseeStr;
    
    /**
     * Drawable loaded in the constructor with bounds set to its minimum width and height.
     */
    private final Drawable img;
}
