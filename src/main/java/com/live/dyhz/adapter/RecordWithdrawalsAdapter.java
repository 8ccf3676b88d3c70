/*
 * A list adapter for withdrawal records that works like RecordExchangeAdapter: the parent builds a
 * recharge-style row from getItem, and this class overwrites the text with values from its own
 * records list. Unlike the exchange adapter, it passes each record's real status to the parent.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.live.dyhz.R;
import com.live.dyhz.bean.Record2Recharge;
import com.live.dyhz.bean.Record2Withdrawals;

import java.util.List;

/**
 * 提现记录：和充值记录同一种行，行由 RecordRechargeAdapter 建好，再换上提现的内容：提现的金额、
 * 申请时间、扣掉的神农值；status 为 "0"（待打款）时显示“审核中”。
 */
public class RecordWithdrawalsAdapter extends RecordRechargeAdapter {
	private List<Record2Withdrawals.Record2WithdrawalseVo> records;

	public RecordWithdrawalsAdapter(Context context, List<Record2Withdrawals.Record2WithdrawalseVo> list) {
		super(context, null);
		this.records = list;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Record2Recharge.Record2RechargeVo getItem(int position) {
		// The record's status is passed through, so the parent builds the row from it; for
		// example, "0" is a withdrawal still waiting for payout.
		return RecordExchangeAdapter.row(records.get(position).getStatus());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		ViewHolder holder = (ViewHolder) view.getTag();
		Record2Withdrawals.Record2WithdrawalseVo vo = records.get(position);
		holder.content.setText(context.getResources().getString(R.string.bill_withdrawals_str, vo.getRmb()));
		holder.time.setText(vo.getAdd_time());
		holder.coin.setText("-" + vo.getSn_price() + "神农值");
		// The state label is written on every row, whatever the status.
		holder.state.setText("审核中");
		return view;
	}
}
