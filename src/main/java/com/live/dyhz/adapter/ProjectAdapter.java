package com.live.dyhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.bean.ProjectVideoVo;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.view.RoundAngleImageView;

import java.util.List;

/**
 * 专题里的视频格子：封面和视频名（与 SpecialAdapter 同一个条目布局）
 */
public class ProjectAdapter extends BaseAdapter {
    private List<ProjectVideoVo.Video> videoList;
    private LayoutInflater inflater;

    public ProjectAdapter(Context context, List<ProjectVideoVo.Video> list) {
        videoList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return videoList == null ? 0 : videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SpecialAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new SpecialAdapter.ViewHolder();
            convertView = inflater.inflate(R.layout.item_doctorproject, parent, false);
            holder.raiv_project = (RoundAngleImageView) convertView.findViewById(R.id.raiv_project);
            holder.special_name = (TextView) convertView.findViewById(R.id.special_name);
            convertView.setTag(holder);
        } else {
            holder = (SpecialAdapter.ViewHolder) convertView.getTag();
        }
        ProjectVideoVo.Video video = videoList.get(position);
        Glides.displayImg2small(holder.raiv_project, video.getV_cover());
        holder.special_name.setText(video.getVname());
        return convertView;
    }
}
