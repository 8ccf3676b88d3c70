/*
 * Lists gift records in a ListView, in either received or sent mode as chosen by isReceiveFlag.
 * Each 100dp row shows an avatar, the gift image, an HTML-formatted line and the add time. refresh
 * swaps the mode and the list together, and the caller then notifies the adapter. In received mode
 * the line names the account and the goldcoin cost. In sent mode it uses the name from getName and
 * the gift, with no cost.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.bean.RecordReceOrSend;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.utils.DensityUtil;
import com.live.dyhz.utils.Glides;

import java.util.ArrayList;
import java.util.List;

public class RecordReceOrSendAdapter extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	List<RecordReceOrSend.RecordReceOrSendVo> list = new ArrayList<RecordReceOrSend.RecordReceOrSendVo>();
	private boolean	isReceiveFlag = true;//isReceiveFlag为true是收礼的item，否是送礼的item

	public RecordReceOrSendAdapter(Context context,
			List<RecordReceOrSend.RecordReceOrSendVo> list,boolean isReceiveFlag) {
		super();
		this.context = context;
		// A null list keeps the empty ArrayList, so getCount returns 0.
		if(list!=null){this.list = list;}
		this.isReceiveFlag = isReceiveFlag;
		inflater = LayoutInflater.from(context);
	}
	/**
	 * Drops the current list, then takes the new one, so a null argument leaves the list empty.
	 * This does not call notifyDataSetChanged; the caller must.
	 */
	public void refresh(boolean isReceiveFlag,List<RecordReceOrSend.RecordReceOrSendVo> list){
		this.list = new ArrayList<RecordReceOrSend.RecordReceOrSendVo>();
		if(list!=null){
			this.list = list;
		}
		this.isReceiveFlag = isReceiveFlag;
	}

	@Override
	public int getCount() {
		return list.size();
	}


	@Override
	public RecordReceOrSend.RecordReceOrSendVo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.recorder_list_item_receive_gift, null);
			holder.head_img = (CircleImageView) convertView.findViewById(R.id.head_img);
			holder.gift_img = (ImageView) convertView.findViewById(R.id.gift_img);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
			// The row height is fixed at 100dp in pixels through DensityUtil. It is set only when
			// a view is inflated, because recycled views keep their params.
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					DensityUtil.dip2px(context, 100));
			convertView.setLayoutParams(params);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		RecordReceOrSend.RecordReceOrSendVo vo = getItem(position);
		// Both modes load the same avatar and gift image. Only the wording of the line and whether
		// the cost appears differ.
		if(isReceiveFlag){
			Glides.displayImg2small(holder.head_img, vo.getHead_portrait());
			Glides.displayImg2small(holder.gift_img, vo.getImage());
			// &#160; is a non-breaking space, so the gaps survive HTML whitespace collapsing.
			// <big> enlarges the sender's name, and the coin cost follows the gift name in
			// brackets.
			String contenntStr = "收到&#160;&#160;<big>"+vo.getAccount_name()+"</big>&#160;&#160;"+
					vo.getGift_name()+"("+vo.getGoldcoin()+"神农币)";
			holder.content.setText(Html.fromHtml(contenntStr));
			holder.time.setText(vo.getAdd_time());
		}else{
			Glides.displayImg2small(holder.head_img, vo.getHead_portrait());
			Glides.displayImg2small(holder.gift_img, vo.getImage());
			// The sent line is 送给, two non-breaking spaces, the enlarged name from getName, two
			// more spaces, then the gift name.
			String contenntStr = "送给&#160;&#160;<big>"+vo.getName()+"</big>&#160;&#160;"+vo.getGift_name();
			holder.content.setText(Html.fromHtml(contenntStr));
			holder.time.setText(vo.getAdd_time());
		}
		return convertView;
	}
	public class ViewHolder {
		CircleImageView head_img;
		ImageView gift_img;
		TextView content;
		TextView time;
	}

}
