/*
 * Feeds a ListView with recharge records. Each row is inflated once, its four TextViews are cached
 * in a ViewHolder stored as the view's tag, and reused rows are rebound from the record at their
 * position. The constructor keeps the given list by reference, so a caller that changes it must
 * then call refresh for the list to redraw. An order status of "0" shows the state label in place
 * of the amount.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.bean.Record2Recharge;
import com.live.dyhz.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordRechargeAdapter extends BaseAdapter {

	Context context;
	LayoutInflater inflater;
	List<Record2Recharge.Record2RechargeVo> list = new ArrayList<Record2Recharge.Record2RechargeVo>();
	/**
	 * 构造函数
	 */
	public RecordRechargeAdapter(Context context, List<Record2Recharge.Record2RechargeVo> list) {
		this.context = context;
		// A null list leaves the empty list created at the field in place, so getCount returns 0
		// instead of failing.
		if (list != null) {
			this.list = list;
		}
		this.inflater = LayoutInflater.from(context);
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Record2Recharge.Record2RechargeVo getItem(int position) {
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
			// Inflating with a null parent drops the layout's root layout params, which is why
			// fixed params are set just below.
			convertView = inflater.inflate(R.layout.recorder_list_item_rechargeorexchange, null);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.coin = (TextView) convertView.findViewById(R.id.coin);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			convertView.setTag(holder);
			// Each row is forced to full width and 100 dp tall, converted to pixels for the device
			// density.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 100));
			convertView.setLayoutParams(params);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		Record2Recharge.Record2RechargeVo vo = getItem(position);
		String order_state = vo.getOrder_status();
		// Status "0" hides the amount and shows the state label. Any other value, including null,
		// shows the amount and hides the label. Both branches set both views because rows are
		// recycled.
		if ("0".equals(order_state)) {
			holder.state.setVisibility(View.VISIBLE);
			holder.coin.setVisibility(View.GONE);
		}else{
			holder.state.setVisibility(View.GONE);
			holder.coin.setVisibility(View.VISIBLE);
		}
		String formatStr = context.getResources().getString(R.string.bill_recharge_str);
		holder.content.setText(String.format(formatStr, vo.getGoldcoin()));
		holder.time.setText(vo.getOrder_time());
		// The amount is shown with a leading minus sign, e.g. money "30" displays as "-30".
		holder.coin.setText("-" + vo.getMoney());
		return convertView;
	}

	public class ViewHolder {
		TextView content;
		TextView time;
		TextView coin;
		TextView state;
	}

}
