/*
 * A RecyclerView adapter for a row of health lecture videos that uses the item_backinfo layout.
 * Each ViewHolder finds its five views once, when it is created. onBindViewHolder fills them from
 * the Healthtovideo at that position: the room name, anchor name, view count, cover image and
 * anchor avatar. The cover is loaded through Universal Image Loader's singleton, and the avatar
 * through Glides, with a default drawable when the avatar URL is empty.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.bean.VideoInfoVo;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 健康讲堂横条：与 BackInfoAdapter 同一个条目布局（封面、标题、主播头像和名字、观看数）
 */
public class HealthtovideoAdapter extends RecyclerView.Adapter<HealthtovideoAdapter.ViewHolder> {
    private List<VideoInfoVo.Healthtovideo> mDatas;
    private LayoutInflater mInflater;

    public HealthtovideoAdapter(Context context, List<VideoInfoVo.Healthtovideo> data) {
        mDatas = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed with attachToRoot false, so the layout params are kept and
        // RecyclerView adds the view itself.
        return new ViewHolder(mInflater.inflate(R.layout.item_backinfo, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        VideoInfoVo.Healthtovideo data = mDatas.get(position);
        holder.media_desc.setText(data.getRoom_name());
        holder.anchor_name.setText(data.getAccount_name());
        holder.see_count.setText(data.getView_cnt());
        // ImageLoader.getInstance() works only after the loader has been initialised with a
        // configuration.
        ImageLoader.getInstance().displayImage(data.getRoom_cover(), holder.all_img);
        // The else branch resets the avatar so that a recycled holder does not keep the previous
        // anchor's picture.
        if (!StringUtils.isEmpty(data.getHead_portrait())) {
            Glides.displayImg2small(holder.iv_user_head, data.getHead_portrait());
        } else {
            holder.iv_user_head.setImageResource(R.drawable.default_img_icon);
        }
    }

    @Override
    public int getItemCount() {
        // mDatas must not be null; the caller's list is kept, so changes to it show after a notify
        // call.
        return mDatas.size();
    }

    /**
     * This is an inner class, not a static one, so each holder keeps a reference to its adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundAngleImageView all_img;
        TextView media_desc, anchor_name, see_count;
        CircleImageView iv_user_head;

        public ViewHolder(View itemView) {
            super(itemView);
            all_img = (RoundAngleImageView) itemView.findViewById(R.id.all_img);
            media_desc = (TextView) itemView.findViewById(R.id.media_desc);
            iv_user_head = (CircleImageView) itemView.findViewById(R.id.iv_user_head);
            anchor_name = (TextView) itemView.findViewById(R.id.anchor_name);
            see_count = (TextView) itemView.findViewById(R.id.see_count);
        }
    }
}
