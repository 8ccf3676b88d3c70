package com.live.dyhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.bean.DoctorSayVo;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.view.RoundAngleImageView;

import java.util.List;

/**
 * 大医说的专题格子：封面和专题名（与 SpecialAdapter 同一个条目布局）
 */
public class DoctorSayAdapter extends BaseAdapter {
    private List<DoctorSayVo.Project> projectList;
    private LayoutInflater inflater;

    public DoctorSayAdapter(Context context, List<DoctorSayVo.Project> list) {
        projectList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return projectList == null ? 0 : projectList.size();
    }

    @Override
    public Object getItem(int position) {
        return projectList.get(position);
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
        DoctorSayVo.Project project = projectList.get(position);
        Glides.displayImg2small(holder.raiv_project, project.getImg());
        holder.special_name.setText(project.getSpecial_name());
        return convertView;
    }
}
