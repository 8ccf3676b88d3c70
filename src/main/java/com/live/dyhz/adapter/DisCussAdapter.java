/*
 * Shows comments from a ShortcommentVo.CommentData list in a ListView, with head image, nickname,
 * creation time and content. getView inflates item_discuss only when no row is recycled and keeps
 * the found views in a ViewHolder set as the row's tag. refresh swaps in a new list and notifies
 * the ListView; a null list is ignored, so the previous comments stay on screen.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.bean.ShortcommentVo;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.StringUtils;

import java.util.List;

public class DisCussAdapter extends BaseAdapter {
	/**
	 * A shared field that is overwritten on every getView call; it only carries the holder of the
	 * row being bound at that moment.
	 */
	ViewHolder mViewHolder = null;
	private Context context;
	private LayoutInflater inflater;
	private List<ShortcommentVo.CommentData> comments_info;

	public DisCussAdapter(Context mContext,
			List<ShortcommentVo.CommentData> commentsInfo) {
		this.comments_info = commentsInfo;
		this.context = mContext;
		inflater = LayoutInflater.from(context);
	}

	public void refresh(List<ShortcommentVo.CommentData> commentsInfo) {
		if (commentsInfo != null) {
			// The list is taken by reference, so later changes to it by the caller change what
			// this adapter reads.
			this.comments_info = commentsInfo;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return comments_info.size();
	}

	@Override
	public Object getItem(int position) {
		return comments_info.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_discuss, null);
			mViewHolder.living_headimg = convertView
					.findViewById(R.id.living_headimg);
			mViewHolder.nickname = convertView
					.findViewById(R.id.nickname);
			mViewHolder.tv_content = convertView
					.findViewById(R.id.tv_content);
			mViewHolder.tv_time = convertView
					.findViewById(R.id.tv_time);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		ShortcommentVo.CommentData commentInfo = comments_info.get(position);
		// An empty portrait shows the short_head drawable; otherwise the image loads through
		// Glides.
		if (!StringUtils.isEmpty(commentInfo.getHead_portrait())) {
			Glides.displayImg2small(mViewHolder.living_headimg, commentInfo.getHead_portrait());
		} else {
			mViewHolder.living_headimg.setImageResource(R.drawable.short_head);
		}

		mViewHolder.nickname.setText(commentInfo.getAccount_name());
		mViewHolder.tv_time.setText(commentInfo.getCreatetime());
		// For a reply to account name X with content hi, the text becomes 回复X:hi; without a
		// replied-to name, the content alone is shown.
		if (!StringUtils.isEmpty(commentInfo.getB_account_name())) {
			mViewHolder.tv_content.setText("回复"
					+ commentInfo.getB_account_name() + ":"
					+ commentInfo.getContent());
		} else {
			mViewHolder.tv_content.setText(commentInfo.getContent());
		}
		return convertView;
	}

	/**
	 * Caches the four child views of one row so that recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		private CircleImageView living_headimg;
		private TextView tv_content;
		private TextView nickname;
		private TextView tv_time;
	}

}
