/*
 * Shows a list of VideoInfoVo.Special entries as RecyclerView rows, each with a name and a small
 * cover loaded through Glides. The row whose name equals the name given to the constructor shows
 * the play-state frame, and every other row hides it. Views are looked up once in
 * onCreateViewHolder and cached on the holder, so onBindViewHolder only sets content.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.bean.VideoInfoVo;
import com.live.dyhz.utils.Glides;

import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder>{
    private LayoutInflater mInflater;
    private List<VideoInfoVo.Special> mDatas;
    /**
     * Name that marks the entry currently playing. It must not be null, because equals is called
     * on it for every bind.
     */
    private String vname;

    public AlbumAdapter(Context context, List<VideoInfoVo.Special> datats,String vName) {
        mInflater=LayoutInflater.from(context);
        mDatas=datats;
        vname=vName;

    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView mImg;
        TextView mTxt;
        FrameLayout fl_playstate;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view=mInflater.inflate(R.layout.item_album,viewGroup,false);
        ViewHolder viewHolder=new ViewHolder(view);
        viewHolder.mTxt=(TextView)view.findViewById(R.id.vname);
        viewHolder.mImg=(ImageView)view.findViewById(R.id.v_cover);
        viewHolder.fl_playstate=(FrameLayout)view.findViewById(R.id.fl_playstate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        VideoInfoVo.Special special=mDatas.get(position);

        viewHolder.mTxt.setText(special.getVname());
        Glides.displayImg2small(viewHolder.mImg,special.getV_cover());
        // Both branches set visibility because a recycled holder keeps its previous state. Without
        // the GONE branch, a row that once showed the frame for the playing entry would keep
        // showing it for a different entry.
        if(vname.equals(special.getVname())){
            viewHolder.fl_playstate.setVisibility(View.VISIBLE);
        }else{
            viewHolder.fl_playstate.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        // The count reads the list passed in by reference, so callers that change that list must
        // notify the adapter.
        return mDatas.size();
    }


}
