/*
 * Binds a list of short-video entries to an AbsListView, one tile per entry showing a cover, a
 * title, an author name, a head image and a click count. New row views are inflated, sized and
 * given a ViewHolder in their tag. Recycled views reuse that holder, and every field is rebound on
 * each getView call. The adapter keeps the caller's list itself, not a copy, so changes to that
 * list show up here.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.dyhz.DemoApplication;
import com.live.dyhz.R;
import com.live.dyhz.bean.ShortListVo;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.utils.DensityUtil;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.StringUtils;

import java.util.List;

/**
 * 
 * @Description: 短视频列表
 */
public class SmallVideoAdapter1 extends BaseAdapter {

	private Context mContext;
	private List<ShortListVo.ShortsData> mList;
	private LayoutInflater inflater;

	public SmallVideoAdapter1(Context context, List<ShortListVo.ShortsData> list) {
		this.mList = list;
		mContext = context;
		inflater = LayoutInflater.from(context);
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
		// The id is just the position, so it moves with the entry if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_smallvideo, parent,
					false);
			holder.riv_cover = (ImageView) convertView
					.findViewById(R.id.riv_cover);
			holder.tv_sname = (TextView) convertView
					.findViewById(R.id.tv_sname);
			holder.tv_nickname = (TextView) convertView
					.findViewById(R.id.tv_nickname);
			holder.iv_user_head = (CircleImageView) convertView
					.findViewById(R.id.iv_user_head);
			holder.tv_vclick = (TextView) convertView
					.findViewById(R.id.tv_vclick);
			convertView.setTag(holder);
			// The tile width is half the screen width after 6dp is taken off. For example, on a
			// 1080px screen where 6dp comes to 18px, the width is (1080-18)/2 = 531px. The height
			// is that width plus 41dp, so the tile is a square with a 41dp strip below it. Size is
			// set only when a view is first inflated.
			int ww = (DemoApplication.getInstance().getScreenWidth() - DensityUtil.dip2px(mContext,6))/2;
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(ww, ww+DensityUtil.dip2px(mContext,41));
			convertView.setLayoutParams(params);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Bound on every call, so a recycled row never keeps the previous entry's texts.
		ShortListVo.ShortsData datainfo = mList.get(position);
		holder.tv_sname.setText(datainfo.getSname());
		holder.tv_nickname.setText(datainfo.getAccount_name());
		holder.tv_vclick.setText(datainfo.getVclick());
		// When there is no head image, the default drawable is set explicitly so a recycled row
		// does not keep the previous user's head. The cover has no such fallback.
		if (!StringUtils.isEmpty(datainfo.getHead_portrait())) {
			Glides.displayImg2small(holder.iv_user_head, datainfo.getHead_portrait());
		} else {
			holder.iv_user_head.setImageResource(R.drawable.default_img_icon);
		}
		Glides.displayImg2small(holder.riv_cover, datainfo.getCover());

		return convertView;
	}

	/**
	 * Holds the views found once per inflated row, so later binds skip findViewById.
	 */
	public class ViewHolder {
		private ImageView riv_cover;
		private TextView tv_sname;
		private TextView tv_nickname;
		private CircleImageView iv_user_head;
		private TextView tv_vclick;
	}
}
