/*
 * RecyclerView adapter for AllindexinfoVo.Anchor entries. Each row shows an avatar, the account
 * name and the first tag, and tapping a row opens HomeDetailsActiviy with that anchor's ID. Views
 * are cached on the holder when it is created; each bind sets content and a fresh click listener.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.activity.HomeDetailsActiviy;
import com.live.dyhz.bean.AllindexinfoVo;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.StringUtils;

import java.util.List;

public class AnchorAdapter extends RecyclerView. Adapter<AnchorAdapter.ViewHolder> {
    private List<AllindexinfoVo.Anchor> anchor;
    private Context context;
    private LayoutInflater inflater;
    public AnchorAdapter(Context mContext, List<AllindexinfoVo.Anchor> anchorlist) {
        context = mContext;
        anchor=anchorlist;
        inflater= LayoutInflater.from(context);
    }


    @Override
    public AnchorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_anchor,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        viewHolder.avatar_department=(TextView) view.findViewById(R.id.avatar_department);
        viewHolder.avatar_name=(TextView) view.findViewById(R.id.avatar_name);
        viewHolder.anchor_cover=(CircleImageView) view.findViewById(R.id.anchor_cover);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AnchorAdapter.ViewHolder holder, int position) {
        final AllindexinfoVo.Anchor anchorInfo=anchor.get(position);
        if(!StringUtils.isEmpty(anchorInfo.getHead_portrait())){
            Glides.displayImg2small(holder.anchor_cover,anchorInfo.getHead_portrait());
        }else{
            holder.anchor_cover.setImageResource(R.drawable.short_head);
        }
        holder.avatar_name.setText(anchorInfo.getAccount_name());
        // Only the first tag is shown. An empty tag list clears the text so that a recycled row
        // does not show the previous anchor's tag. getTags must not return null, because size() is
        // called on it directly.
        if(anchorInfo.getTags().size()==0){
            holder.avatar_department.setText("");
        }else{
            holder.avatar_department.setText(anchorInfo.getTags().get(0));
        }


        // The listener is replaced on every bind and captures the anchor at this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HomeDetailsActiviy.class);
                // The details screen receives the anchor ID under the key "key_aid".
                intent.putExtra("key_aid", anchorInfo.getId());
                context.startActivity(intent);
            }
        });

    }


    @Override
    public int getItemCount() {
        // The count follows the list passed in, so any change to that list needs a notify call.
        return anchor.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView avatar_name;
        TextView avatar_department;
        CircleImageView anchor_cover;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
