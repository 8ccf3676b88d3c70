/*
 * Shows short videos as rows with a cover image and a name. A tap passes the row's position to a
 * listener, which can look the video up in its own copy of the list. When a video has no cover
 * URL, a default drawable is shown instead.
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
import com.live.dyhz.bean.ShortVideo;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.StringUtils;

import java.util.List;

public class ShortVideoAdapter extends RecyclerView.Adapter<ShortVideoAdapter.ViewHolder> {
    private Context context;
    /**
     * The videos backing the rows. The list must be non-null, since getItemCount reads its size
     * directly.
     */
    private List<ShortVideo.ShortVideodata> shortVideodatas;
    private LayoutInflater mInflater;

    public ShortVideoAdapter(Context mContext, List<ShortVideo.ShortVideodata> shortVideo){
        this.context = mContext;
        this.shortVideodatas = shortVideo;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_album,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mTxt = (TextView) view.findViewById(R.id.vname);
        viewHolder.mImg = (ImageView) view.findViewById(R.id.v_cover);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        ShortVideo.ShortVideodata shortVideodatainfo = shortVideodatas.get(position);
        // Either branch sets the image, so a recycled row does not keep an older cover.
        if (!StringUtils.isEmpty(shortVideodatainfo.getV_cover())) {
            Glides.displayImg2small(holder.mImg, shortVideodatainfo.getV_cover());
        }else{
            holder.mImg.setImageResource(R.drawable.default_bg);
        }
        holder.mTxt.setText(shortVideodatainfo.getVname());
        // position is captured at bind time, so the value reported is the row's position as of its
        // last bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, taps are ignored.
                if(itemClickListner !=null) {
                    itemClickListner.onRecyclerViewItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return shortVideodatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView mTxt;
        ImageView mImg;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setItemClickListner(OnRecyclerViewItemClickListener listener) {
        this.itemClickListner = listener;
    }

    private OnRecyclerViewItemClickListener itemClickListner;

    public interface OnRecyclerViewItemClickListener {
        /**
         * Receives the adapter position of the tapped video.
         */
        void onRecyclerViewItemClick(int position);
    }
}
