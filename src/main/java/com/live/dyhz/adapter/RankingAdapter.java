/*
 * Lists ranking entries, one RankingVo.RankInfo per row. Each row shows a name, a goldcoin value,
 * an avatar, a 1-based rank and a follow button. The button's icon, text and colour come from the
 * entry's state code. A tap on the button hands the entry and its position to the listener set
 * through setFollowLinstener. The adapter itself never changes state, so the caller must update
 * the data and refresh. Rows are reused through the ViewHolder kept in each view's tag.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class RankingAdapter extends BaseAdapter{
	private Context context;
	private List<RankingVo.RankInfo>	rank_info;
	private LayoutInflater	inflater;
	/**
	 * Shared across calls, it holds the holder of the row bound last. getView reassigns it on
	 * every call before using it.
	 */
	ViewHolder viewHolder;
	
	public RankingAdapter(Context mContext, List<RankingVo.RankInfo> rankinfo) {
		this.context = mContext;
		this.rank_info = rankinfo;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// rank_info must be non-null, because size is called on it directly.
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_ranking, null);
			viewHolder.iv_rank = (ImageView) convertView.findViewById(R.id.iv_rank);//排行榜图标
			viewHolder.my_headimg = (CircleImageView) convertView.findViewById(R.id.my_headimg);//头像
			viewHolder.account_name = (TextView) convertView.findViewById(R.id.tv_account_name);//用户昵称
			viewHolder.goldcoin = (TextView) convertView.findViewById(R.id.tv_goldcoin);//钻石
			viewHolder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);//排名
			viewHolder.tv_follow = (TextView) convertView.findViewById(R.id.tv_follow);//关注
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final RankingVo.RankInfo rankInfo = rank_info.get(position);
		viewHolder.account_name.setText(rankInfo.getAccount_name());
		viewHolder.goldcoin.setText(rankInfo.getGoldcoin());
		// Only null falls back to short_head. A non-null URL, even an empty one, goes to Glides.
		if(rankInfo.getHead_portrait() != null){
			Glides.displayImg2small(viewHolder.my_headimg, rankInfo.getHead_portrait());
		}else{
			viewHolder.my_headimg.setImageResource(R.drawable.short_head);
		}
		// Position 0 shows "1", position 9 shows "10".
		viewHolder.tv_rank.setText(""+(position+1));
		
		int state = rankInfo.getState();
		// 1、2显示已关注，3显示加关注
		if (state == 1 || state == 2) {
			Drawable drawable = context.getResources().getDrawable(R.drawable.guanzhu_done);
			// setCompoundDrawables draws nothing without bounds, so the bounds are set to the
			// drawable's minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			viewHolder.tv_follow.setCompoundDrawables(null, drawable, null, null);
			viewHolder.tv_follow.setText("已关注");
			viewHolder.tv_follow.setTextColor(context.getResources().getColor(R.color.c7));
		}else if(state == 3){
			Drawable drawable = context.getResources().getDrawable(R.drawable.guanzhu_add);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			viewHolder.tv_follow.setCompoundDrawables(null, drawable, null, null);
			viewHolder.tv_follow.setText("加关注");
			viewHolder.tv_follow.setTextColor(context.getResources().getColor(R.color.c13));
		}

		// rankInfo and position are final, so each button reports its own row.
		viewHolder.tv_follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onFollowListener != null){
					onFollowListener.result(rankInfo,position);
				}
			}
		});
		return convertView;
	}
	public static class ViewHolder{
		ImageView iv_rank;
		CircleImageView my_headimg;
		TextView account_name;
		TextView goldcoin;
		TextView tv_rank;
		TextView tv_follow;
	}
	public interface OnFollowListener{
        void  result(RankingVo.RankInfo rankInfo,int position);
	}
	private OnFollowListener onFollowListener ;

	public void setFollowLinstener(OnFollowListener followLinstener){
		this.onFollowListener = followLinstener;
	}
}
