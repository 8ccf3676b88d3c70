/*
 * Displays a list of tasks, each row showing a task name, a reward line built from two optional
 * amounts, and a time. getView reuses recycled rows through a tag-stored ViewHolder. It reads each
 * item through the typed getItem and assembles the reward text from the item's Hd_jb and Hd_bc
 * values.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.bean.Task;
import com.live.dyhz.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskAdapter extends BaseAdapter {
    /**
     * Starts as an empty list so a null list passed to the constructor yields zero rows instead of
     * failing.
     */
    List<Task.TaskVo> list = new ArrayList<Task.TaskVo>();
    Context context;
    LayoutInflater inflater;
    private View view;

    public TaskAdapter(Context context, List<Task.TaskVo> list) {
        this.context = context;
        if (list != null) {
            this.list = list;
        }
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * Returns the element type directly, so getView needs no cast.
     */
    @Override
    public Task.TaskVo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.newbie_task_item, null);
            holder.task_title = (TextView) convertView.findViewById(R.id.task_title);
            holder.task_reward = (TextView) convertView.findViewById(R.id.task_reward);
            holder.task_state = (TextView) convertView.findViewById(R.id.task_state);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Task.TaskVo vo = getItem(position);

        holder.task_title.setText(vo.getTask_name());
        // Each amount is appended after its own label, and the comma appears only when both are
        // present. For example, Hd_jb "10" with Hd_bc "5" gives the first label, 10, a comma, then
        // the second label and 5. With only Hd_bc "5" set, the text is just the second label and
        // 5. With both empty, the text is empty.
        String contentStr = (StringUtils.isEmpty(vo.getHd_jb()) ? "" : "神农币+" + vo.getHd_jb() + (StringUtils.isEmpty(vo.getHd_bc()) ? "" : ",")) + (StringUtils.isEmpty(vo.getHd_bc()) ? "" : "本草值+" + vo.getHd_bc());
        holder.task_reward.setText(contentStr);
        // The task_state view is looked up but never assigned a value here.
        holder.time.setText(vo.getAdd_time());

        return convertView;
    }

    public class ViewHolder {
        TextView task_title;
        TextView task_reward;
        TextView task_state;
        TextView time;
    }

}
