/*
 * Shows project entries from AllindexinfoVo in a RecyclerView, each as a rounded image with a
 * description. onCreateViewHolder inflates the row and looks up both child views once, so
 * onBindViewHolder only assigns data. A tap reports the row position to an optional
 * OnRecyclerViewItemClickListener. The adapter keeps no selection state.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.bean.AllindexinfoVo;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.view.RoundAngleImageView;

import java.util.List;

public class ProjectMainAdapter extends RecyclerView.Adapter<ProjectMainAdapter.ViewHolder>{
    private Context	context;
    private List<AllindexinfoVo.Project.Projectdata>	projectdatas;
    private LayoutInflater	inflater;

    public ProjectMainAdapter(Context mContext,List<AllindexinfoVo.Project.Projectdata>	projectdata) {
        context=mContext;
        projectdatas=projectdata;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ProjectMainAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false applies the parent's layout params,
        // while leaving RecyclerView to attach the view itself.
        View view=inflater.inflate(R.layout.item_doctorproject,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        // The ViewHolder constructor leaves both fields unset, so they are filled here. A holder
        // created any other way would have null fields.
        viewHolder.raiv_project = (RoundAngleImageView) view.findViewById(R.id.raiv_project);
        viewHolder.special_name = (TextView) view.findViewById(R.id.special_name);//专业名字
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        AllindexinfoVo.Project.Projectdata projectdataInfo = projectdatas.get(position);
        // An empty image URL shows default_bg, which also clears an image left in a recycled
        // holder.
        if (!StringUtils.isEmpty(projectdataInfo.getImg())) {
            Glides.displayImg2small(holder.raiv_project, projectdataInfo.getImg());
        } else {
            holder.raiv_project.setImageResource(R.drawable.default_bg);
        }
        holder.special_name.setText(projectdataInfo.getDesc());
        // The click reports the position passed to this bind, captured through the final
        // parameter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListner != null) {
                    itemClickListner.onRecyclerViewItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // projectdatas must be non-null, because size is called on it directly.
        return projectdatas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundAngleImageView raiv_project;//医生专业
        TextView	special_name;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onRecyclerViewItemClick(int position);
    }

    /**
     * Stays null until setItemClickListner is called. Taps before that do nothing.
     */
    private OnRecyclerViewItemClickListener itemClickListner;

    public void setItemClickListner(OnRecyclerViewItemClickListener itemClickListner) {
        this.itemClickListner = itemClickListner;
    }

}
