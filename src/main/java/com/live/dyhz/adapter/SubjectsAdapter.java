/*
 * Shows subject tags in a RecyclerView as an image with a name. Tapping a tag opens
 * ClassificationActivity for that subject. onCreateViewHolder inflates each cell and caches its
 * views. onBindViewHolder sets the name, loads the tag image through Universal Image Loader (or a
 * default background when the URL is empty), and installs the click handler. The handler builds
 * the Intent from the bound item.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.activity.ClassificationActivity;
import com.live.dyhz.bean.SubjectVo;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SubjectsAdapter extends RecyclerView.Adapter<SubjectsAdapter.ViewHolder> {
    /**
     * Held by reference as given; getItemCount and onBindViewHolder read it directly.
     */
    private List<SubjectVo.Subjects> tags;
    private Context mContext;
    private LayoutInflater mInflater;
    public SubjectsAdapter(Context context, List<SubjectVo.Subjects> tag){
        mContext = context;
        tags = tag;
        mInflater = LayoutInflater.from(mContext);
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = mInflater.inflate(R.layout.item_classification, viewGroup, false);
        // It is final but is never captured by an inner class here; the click handler is added
        // later in onBindViewHolder.
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.raiv_classification = (RoundAngleImageView) view.findViewById(R.id.raiv_classification);
        viewHolder.media_desc = (TextView)view.findViewById(R.id.media_desc);
        viewHolder.fl_classification = (FrameLayout)view.findViewById(R.id.fl_classification);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click handler created below reads this item's name and id when it runs.
        final SubjectVo.Subjects taginfo = tags.get(position);
        holder.media_desc.setText(taginfo.getName());
        if(!StringUtils.isEmpty(taginfo.getTag_img())) {
            ImageLoader.getInstance().displayImage(taginfo.getTag_img(), holder.raiv_classification);
        } else {
            holder.raiv_classification.setImageResource(R.drawable.list_default_bg);
        }
        // The listener is on the frame view rather than itemView, so taps register only within
        // that frame's bounds.
        holder.fl_classification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The target screen receives the subject name under "Name", its id under "Id", and
                // the fixed string "1" under "class".
                Intent intent = new Intent();
                intent.setClass(mContext, ClassificationActivity.class);
                intent.putExtra("Name", taginfo.getName());
                intent.putExtra("Id", taginfo.getId());
                intent.putExtra("class", "1");
                // Started through the Context passed to the constructor.
                mContext.startActivity(intent);
            }
        });
    }



    @Override
    public int getItemCount() {
        return tags.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        RoundAngleImageView raiv_classification;
        TextView media_desc;
        FrameLayout fl_classification;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
