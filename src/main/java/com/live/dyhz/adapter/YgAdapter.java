/*
 * Shows a streamer's trailers in a ListView by borrowing the holder-based row code of
 * AllTrailerAdapter. getView gets a holder from it, binds the row at the same position through it,
 * and returns the holder's view.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.live.dyhz.bean.YgVo;

import java.util.List;

/**
 * 主播的预告列表（ListView 用）：行的样子和点击（打开 TrailsActiviy）与全部预告的 AllTrailerAdapter 相同。
 */
public class YgAdapter extends BaseAdapter {
	private final List<YgVo.YG> list;
	/**
	 * Built over the same list object, so a position here is the same item there.
	 */
	private final AllTrailerAdapter rows;

	public YgAdapter(Context context, List<YgVo.YG> list) {
		this.list = list;
		rows = new AllTrailerAdapter(context, list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public YgVo.YG getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AllTrailerAdapter.ViewHolder holder;
		// A new row stores its holder as the view tag, so a recycled convertView hands that holder
		// back without creating the row again.
		if (convertView == null) {
			holder = rows.onCreateViewHolder(parent, 0);
			holder.itemView.setTag(holder);
		} else {
			holder = (AllTrailerAdapter.ViewHolder) convertView.getTag();
		}
		rows.onBindViewHolder(holder, position);
		return holder.itemView;
	}
}
