/*
 * Fills a ListView with ranking rows from a list of RankingVo.RankInfo, each showing an account
 * name, a gold coin text, a head image and a rank marker. getView reuses inflated rows through a
 * ViewHolder kept in the row's tag, so every bind has to reset whatever an earlier bind changed.
 * The first three positions show a medal image and hide the numeric label, and later positions
 * show the number and hide the image.
 */
package com.live.dyhz.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.bean.RankingVo;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.utils.Glides;

import java.util.List;

public class AutoRankAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Read by getCount, getItem and getView; the list order is the ranking, with index 0 shown as
	 * first place.
	 */
	private List<RankingVo.RankInfo> rank_info;

	public AutoRankAdapter(Context mContext, List<RankingVo.RankInfo> rankinfo) {
		this.context = mContext;
		this.rank_info = rankinfo;
		this.inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return rank_info.size();
	}

	@Override
	public Object getItem(int position) {
		return rank_info.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when convertView is null, and the found child views are cached in
		// the tag; a recycled row still carries the state its previous binding left.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_autorank, null);
			viewHolder.iv_rank = convertView.findViewById(R.id.iv_rank);
			viewHolder.my_headimg = convertView.findViewById(R.id.my_headimg);
			viewHolder.account_name = convertView
					.findViewById(R.id.tv_account_name);
			viewHolder.goldcoin = convertView.findViewById(R.id.tv_goldcoin);
			viewHolder.tv_rank = convertView
					.findViewById(R.id.tv_rank);
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		RankingVo.RankInfo rankInfo = rank_info.get(position);
		viewHolder.account_name.setText(rankInfo.getAccount_name());
		viewHolder.goldcoin.setText(rankInfo.getGoldcoin());
		// A null portrait shows the default icon; any other value loads through Glides.
		if (rankInfo.getHead_portrait() != null) {
			Glides.displayImg2small(viewHolder.my_headimg,
					rankInfo.getHead_portrait());
		}
		else {
			viewHolder.my_headimg.setImageResource(R.drawable.default_img_icon);
		}
		if (position < 3) {
			// a recycled row may still show the plain number instead of the medal
			viewHolder.iv_rank.setVisibility(View.VISIBLE);
			viewHolder.tv_rank.setVisibility(View.INVISIBLE);
		}
		// Positions 0, 1 and 2 get the no1, no2 and no3 drawables; from position 3 on the label
		// shows position+1, e.g. position 3 shows "4".
		if (position == 0) {
			viewHolder.iv_rank.setImageResource(R.drawable.no1);
		}
		else if (position == 1){
			viewHolder.iv_rank.setImageResource(R.drawable.no2);
		}else if (position== 2){
			viewHolder.iv_rank.setImageResource(R.drawable.no3);
		}else {
			viewHolder.tv_rank.setText(""+(position+1));//文本就是数字
			viewHolder.tv_rank.setVisibility(View.VISIBLE);
			// The image must be hidden here because a recycled row may come from a top-three
			// position with its medal visible.
			viewHolder.iv_rank.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	/**
	 * Holds the five child views looked up once per inflated row; it is stored with setTag and
	 * read back with getTag.
	 */
	public static class ViewHolder {
		ImageView iv_rank;
		CircleImageView my_headimg;
		TextView account_name;
		TextView goldcoin;
		TextView tv_rank;
	}

}
