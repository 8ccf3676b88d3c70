/*
 * Shows related videos in a RecyclerView. onCreateViewHolder inflates a row and stores its cover
 * image and two text views in a MyHolder, and onBindViewHolder fills them from the item at that
 * position. The list is kept by reference, so the item count follows its current size.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.bean.Relatedtovideo;
import com.live.dyhz.utils.Glides;

import java.util.List;

public class RelatedHotVideoAdapter extends RecyclerView.Adapter<RelatedHotVideoAdapter.MyHolder> {
	private Context mContext;
	private List<Relatedtovideo> mList;
	private LayoutInflater mInflater;

	public RelatedHotVideoAdapter(Context context, List<Relatedtovideo> list) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(mContext);
	}
	@Override
	public MyHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		// Passing the parent with attachToRoot false keeps the layout's own params without adding
		// the view, because RecyclerView adds it itself.
		View view = mInflater.inflate(R.layout.item_related_hot_video, viewGroup, false);
		MyHolder viewHolder = new MyHolder(view);
		viewHolder.room_cover = (ImageView) view.findViewById(R.id.room_cover);
		viewHolder.tv_seenum = (TextView) view.findViewById(R.id.tv_seenum);
		viewHolder.tv_vname = (TextView) view.findViewById(R.id.tv_vname);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(MyHolder holder, int position) {
		Relatedtovideo hotvideo = mList.get(position);
		Glides.displayImg2small(holder.room_cover, hotvideo.getV_cover());
		holder.tv_vname.setText(hotvideo.getVname());
		holder.tv_seenum.setText(hotvideo.getVclick());

	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	public class MyHolder extends RecyclerView.ViewHolder{
		ImageView room_cover;
		TextView tv_seenum, tv_vname;
		public MyHolder(View itemView) {
			super(itemView);
		}

	}

}
