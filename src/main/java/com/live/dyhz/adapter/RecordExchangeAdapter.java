/*
 * A list adapter for exchange records that borrows the recharge row from RecordRechargeAdapter.
 * The parent is given a null list and builds each row from the minimal recharge record that
 * getItem returns. This class then overwrites the content, time and coin text with values from its
 * own records list.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.live.dyhz.R;
import com.live.dyhz.bean.Record2Exchange;
import com.live.dyhz.bean.Record2Recharge;

import java.util.List;

/**
 * 兑换记录：和充值记录同一种行（recorder_list_item_rechargeorexchange），行由 RecordRechargeAdapter
 * 建好，再换上兑换的内容：兑换到的神农币、时间、花掉的神农值。兑换即时完成，没有未完成的状态。
 */
public class RecordExchangeAdapter extends RecordRechargeAdapter {
	/**
	 * This class's own data; getCount and getView both read it, so it must not be null.
	 */
	private List<Record2Exchange.Record2ExchangedVo> records;

	public RecordExchangeAdapter(Context context, List<Record2Exchange.Record2ExchangedVo> list) {
		// Null is passed as the parent's list; the count and the row data come from records
		// instead.
		super(context, null);
		this.records = list;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Record2Recharge.Record2RechargeVo getItem(int position) {
		// Every row gets status "1" and never "0", whatever the exchange record holds.
		return row("1");
	}

	/** 交给父类建行用的充值记录，只带状态（"0" 显示状态，其它显示金额） */
	static Record2Recharge.Record2RechargeVo row(String state) {
		// Package-private so that RecordWithdrawalsAdapter can reuse it. The time and money are
		// set to "0", and the subclass getView overwrites the time and coin text.
		Record2Recharge.Record2RechargeVo vo = new Record2Recharge.Record2RechargeVo();
		vo.setOrder_status(state);
		vo.setOrder_time("0");
		vo.setMoney("0");
		return vo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// The tag is the parent's ViewHolder, set when the parent built or reused the row, so
		// content, time and coin are present here.
		ViewHolder holder = (ViewHolder) view.getTag();
		Record2Exchange.Record2ExchangedVo vo = records.get(position);
		holder.content.setText(context.getResources().getString(R.string.bill_exchange_str, vo.getGoldcoin()));
		holder.time.setText(vo.getAdd_time());
		// For example, an sn_price of 50 shows "-50神农值".
		holder.coin.setText("-" + vo.getSn_price() + "神农值");
		return view;
	}
}
