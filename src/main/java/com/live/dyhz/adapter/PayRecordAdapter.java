/*
 * A list adapter for purchase records. A row is inflated from item_payrecord once, and its four
 * views are cached in a ViewHolder tag. Each bind loads the cover through Glides and sets the
 * course name, anchor name and order time as text.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.bean.PayRecordVo;
import com.live.dyhz.utils.Glides;

import java.util.List;

/**
 * 购买记录：课程封面、课程名、主播、购买时间
 */
public class PayRecordAdapter extends BaseAdapter {
	private List<PayRecordVo.LivesData> list;
	private LayoutInflater inflater;

	public PayRecordAdapter(Context context, List<PayRecordVo.LivesData> list) {
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never reached for it.
		return list == null ? 0 : list.size();
	}

	@Override
	public PayRecordVo.LivesData getItem(int position) {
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
			// The row is inflated with a null parent, so the root layout params of item_payrecord
			// are not applied.
			convertView = inflater.inflate(R.layout.item_payrecord, null);
			holder.cover = (ImageView) convertView.findViewById(R.id.room_cover);
			holder.name = (TextView) convertView.findViewById(R.id.room_name);
			holder.anchor = (TextView) convertView.findViewById(R.id.account_name);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PayRecordVo.LivesData vo = getItem(position);
		Glides.displayImg2small(holder.cover, vo.getRoom_cover());
		holder.name.setText(vo.getRoom_name());
		holder.anchor.setText(vo.getAccount_name());
		// The order time is shown as the record's raw string, with no formatting.
		holder.time.setText(vo.getOrder_time());
		return convertView;
	}

	public class ViewHolder {
		ImageView cover;
		TextView name;
		TextView anchor;
		TextView time;
	}
}
