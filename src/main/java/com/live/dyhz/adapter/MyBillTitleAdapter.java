/*
 * Shows a horizontal row of title tabs in a RecyclerView and keeps one selected index. A tap on a
 * tab goes through MyClickListener to dealposition. dealposition ignores the tab that is already
 * selected. Otherwise it calls selectTitle to store the index and rebind every row, then tells the
 * optional OnRecyclerViewItemClickListener. onBindViewHolder compares each position with
 * selectedId to colour the underline and the text, so the highlight on screen follows selectedId.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.utils.KaiXinLog;

import java.util.List;

public class MyBillTitleAdapter extends RecyclerView.Adapter<MyBillTitleAdapter.ViewHolder> {

	/**
	 * Index of the highlighted title. It starts at 1, so the second entry is highlighted before
	 * any tap, and a tap on that entry is then ignored by dealposition.
	 */
	private int selectedId = 1;
	private List<String> titleList;

	private LayoutInflater inflater;
	private Context mContext;

	public MyBillTitleAdapter(Context context, List<String> titlelist) {
		this.inflater = LayoutInflater.from(context);
		this.titleList = titlelist;
		this.mContext = context;
	}

	public void selectTitle(int i) {
		selectedId = i;
		// Rebinding every row repaints both the old and the new tab. Unlike dealposition, this
		// path skips the same-index check and does not call the listener.
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.item_scroll_top_title, null);
		ViewHolder holder = new ViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		final String titleStr = titleList.get(position);
		holder.title.setText(titleStr);
		holder.rela.setOnClickListener(new MyClickListener(position));

		// Both branches set the line colour and the text colour, because a recycled holder still
		// shows the colours of the row it last displayed.
		if (selectedId == position) {
			holder.line_view.setBackgroundColor(mContext.getResources().getColor(R.color.c3));
			holder.title.setTextColor(mContext.getResources().getColor(R.color.c82_1));
		} else {
			holder.line_view.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
			holder.title.setTextColor(mContext.getResources().getColor(R.color.c82_2));
		}
	}

	@Override
	public int getItemCount() {
		// A null list gives zero rows instead of an exception.
		return titleList == null ? 0 : titleList.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		public TextView title;
		public View line_view;
		public RelativeLayout rela;

		public ViewHolder(View view) {
			super(view);
			title = (TextView) view.findViewById(R.id.title_text);
			line_view = view.findViewById(R.id.line_view);
			rela = (RelativeLayout) view.findViewById(R.id.rela);
		}
	}

	public interface OnRecyclerViewItemClickListener {
		void onRecyclerViewItemClick(int position);
	}

	private OnRecyclerViewItemClickListener itemClickListner;

	public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
		this.itemClickListner = itemClickListener;
	}

	/**
	 * Keeps the position captured at bind time. Every selection change rebinds all rows, so each
	 * row then gets a fresh listener.
	 */
	private class MyClickListener implements View.OnClickListener {
		private int position;

		public MyClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			dealposition(position);
		}
	}

	/**
	 * Example: with selectedId 1, a tap at 1 only logs. A tap at 3 sets selectedId to 3, rebinds,
	 * and then calls the listener with 3, so the listener sees the selection already updated.
	 */
	public void dealposition(int position) {
		if (position == selectedId)
			KaiXinLog.i(this.getClass(), "--------已处于当前位置-------------");
		else {
			selectTitle(position);
			if (itemClickListner != null) {
				itemClickListner.onRecyclerViewItemClick(position);
			}
		}
	}

}
