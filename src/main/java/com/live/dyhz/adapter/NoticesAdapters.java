/*
 * A list adapter for notices of one kind. Each row caches its title, time, content and image views
 * in a ViewHolder tag. Binding sets the title, renders the content as HTML, formats the time and
 * shows or hides the image. The adapter keeps the caller's list when one is given, or its own
 * empty list when null is passed.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.bean.NoticeVo;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 某一类消息的列表：标题、时间、内容（按 HTML 显示），有图时显示图。
 */
public class NoticesAdapters extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The default empty list keeps getCount at 0 when the constructor gets null.
     */
    private List<NoticeVo> list = new ArrayList<>();

    /** 直接持有调用方的列表，调用方改了列表后 notifyDataSetChanged 即可 */
    public NoticesAdapters(Context context, List<NoticeVo> list) {
        if (list != null) this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public NoticeVo getItem(int position) {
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
            convertView = inflater.inflate(R.layout.notices_item, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.time = (TextView) convertView.findViewById(R.id.time);
            holder.content = (TextView) convertView.findViewById(R.id.content);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NoticeVo vo = getItem(position);
        holder.title.setText(vo.getTitle());
        // Null content becomes an empty string before parsing, and markup in the content is
        // rendered, not shown as raw tags.
        holder.content.setText(Html.fromHtml(vo.getContent() == null ? "" : vo.getContent()));
        String time = "";
        // getTime is parsed as a millisecond count. A digit string is formatted by
        // getTimeFriendly03, while null or non-digit text throws NumberFormatException inside the
        // try and leaves the time blank.
        try {
            time = StringUtils.getTimeFriendly03(Long.parseLong(vo.getTime()));
        } catch (Exception e) {
            // 不是毫秒时间时不显示
        }
        // The time is set even when it is blank, so a recycled row does not keep the previous
        // notice's time.
        holder.time.setText(time);
        // 行会复用，有图无图两种情况都要设置
        if (StringUtils.isEmpty(vo.getImgpath())) {
            holder.img.setVisibility(View.GONE);
        } else {
            holder.img.setVisibility(View.VISIBLE);
            Glides.displayImg2small(holder.img, vo.getImgpath());
        }
        return convertView;
    }

    /**
     * A static class, so holders keep no reference to the adapter.
     */
    static class ViewHolder {
        TextView title, time, content;
        ImageView img;
    }
}
