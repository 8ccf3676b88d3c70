/*
 * Lists recharge or exchange options from RechargeAndExchangeVo as 40dp rows, each with one
 * selectable price button. A tap on the money view stores its position in selectPosition and
 * rebinds all rows, so only the row at selectPosition uses the pressed background and white text.
 * Callers read the choice through getSelectPosition. Passing false to the three-argument
 * constructor swaps the texts: the money view shows the content and the nums view shows the
 * goldcoin amount with 神农币, instead of the content and a ￥ price.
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
import com.live.dyhz.bean.RechargeAndExchangeVo;
import com.live.dyhz.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class RechargeAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<RechargeAndExchangeVo.Recharge> list = new ArrayList<RechargeAndExchangeVo.Recharge>();
	private boolean isRecharge = true;
	/**
	 * Starts at 0, so the first option counts as selected before any tap.
	 */
	private int selectPosition = 0;
	private View view;

	// 这种是用于充值的
	public RechargeAdapter(Context context,
			List<RechargeAndExchangeVo.Recharge> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	// b为false时用于兑换
	public RechargeAdapter(Context context,
			List<RechargeAndExchangeVo.Recharge> list, boolean b) {
		super();
		this.context = context;
		// A null list keeps the empty ArrayList, so getCount returns 0.
		if (list != null)
			this.list = list;
		this.isRecharge = b;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public RechargeAndExchangeVo.Recharge getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getSelectPosition() {
		return selectPosition;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.recharge_item_xml, null);
			holder.nums = (TextView) convertView.findViewById(R.id.nums);
			holder.money = (TextView) convertView.findViewById(R.id.money);
			convertView.setTag(holder);
			// The row height is fixed at 40dp, converted to pixels by DensityUtil. It is set only
			// on new views, because reused views keep their params.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(
							context, 40));
			convertView.setLayoutParams(params);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set the background and the text colour, to undo the state of a recycled
		// row.
		if (selectPosition == position) {
			holder.money.setBackgroundResource(R.drawable.recharge_bg_press);
			holder.money.setTextColor(context.getResources().getColor(
					R.color.app_white));
		} else {
			holder.money.setBackgroundResource(R.drawable.recharge_bg_normal);
			holder.money.setTextColor(context.getResources().getColor(
					R.color.text_color01));
		}
		// A new ClickEvent on every bind carries this row's position.
		holder.money.setOnClickListener(new ClickEvent(position));
		RechargeAndExchangeVo.Recharge vo = list.get(position);
		if (isRecharge) {
			holder.nums.setText(vo.getContent());
			holder.money.setText("￥" + vo.getMoney());
		} else {
			holder.money.setText(vo.getContent());
			holder.nums.setText(vo.getGoldcoin() + "神农币");
		}
		return convertView;
	}

	private class ClickEvent implements View.OnClickListener {
		private int position;

		public ClickEvent(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Example: when row 0 is selected and row 2 is tapped, selectPosition becomes 2 and
			// every row rebinds. Row 0 goes back to recharge_bg_normal and row 2 gets
			// recharge_bg_press.
			selectPosition = position;
			notifyDataSetChanged();
		}
	}

	public class ViewHolder {
		TextView nums;
		TextView money;
	}

}
