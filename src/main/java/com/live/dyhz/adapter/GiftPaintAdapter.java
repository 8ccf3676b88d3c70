/*
 * A grid adapter for one page of the gift panel. The selection lives in two static fields of
 * GiftPopupWindow that are shared by all pages: selectPosition is an index into the whole gift
 * list, and isSelected says whether any gift is chosen. A tap stores the cell's global index,
 * refreshes this page so that only the tapped cell is drawn as selected, and sends the local
 * broadcast action_gift_click carrying the gift.
 */
package com.live.dyhz.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.bean.GiftListVo;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.view.GiftPopupWindow;

import java.util.List;

/**
 * 礼物面板一页（最多8个）的 GridView 适配器。点一个礼物就记下它在整个列表里的位置
 * （GiftPopupWindow.selectPosition），并发 action_gift_click 广播让面板算差额
 */
public class GiftPaintAdapter extends BaseAdapter {
	private Activity activity;
	private List<GiftListVo.GiftVo> list;
	/**
	 * A zero-based page number, used to turn a cell position into a global index at eight gifts
	 * per page.
	 */
	private int page;

	public GiftPaintAdapter(Activity activity, List<GiftListVo.GiftVo> list, int page) {
		this.activity = activity;
		this.list = list;
		this.page = page;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public GiftListVo.GiftVo getItem(int position) {
		return list.get(position);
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.gift_paint_item, parent, false);
			holder.gift_img = (ImageView) convertView.findViewById(R.id.gift_img);
			holder.gift_name = (TextView) convertView.findViewById(R.id.gift_name);
			holder.gift_price = (TextView) convertView.findViewById(R.id.gift_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final GiftListVo.GiftVo vo = getItem(position);
		// For example, cell 3 on page 2 gives 2*8+3 = 19; this holds only when every earlier page
		// had exactly eight gifts.
		final int index = page * 8 + position;//在整个礼物列表里的位置
		Glides.displayImg2small(holder.gift_img, vo.getImage());
		holder.gift_name.setText(vo.getGift_name());
		holder.gift_price.setText(vo.getGoldcoin() + "神农币");
		// Set on every bind, selected or not, because a recycled cell would otherwise keep the
		// look of an earlier gift.
		convertView.setSelected(GiftPopupWindow.isSelected && GiftPopupWindow.selectPosition == index);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GiftPopupWindow.selectPosition = index;
				GiftPopupWindow.isSelected = true;
				// Only this page's adapter is refreshed, so cells on other pages keep their old
				// selected look until they are bound again.
				notifyDataSetChanged();
				Intent intent = new Intent("action_gift_click");
				// The gift travels as an intent extra, so GiftVo has to be Serializable or
				// Parcelable.
				intent.putExtra("data", vo);
				LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView gift_img;
		TextView gift_name;
		TextView gift_price;
	}
}
