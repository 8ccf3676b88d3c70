/*
 * A grid adapter over a list of image URLs: each cell inflates item_image_string once and loads
 * the URL at its position through Glides. The adapter keeps the caller's list, and getList returns
 * that same reference, so edits made through it show after notifyDataSetChanged.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.live.dyhz.R;
import com.live.dyhz.utils.Glides;

import java.util.List;

/**
 * 图片网格：每格一张网络图片（主页认证图片；社区条目的缩略图见 NSocialImageAdapter）
 */
public class ImageStringAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    private LayoutInflater inflater;

    public ImageStringAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<String> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // The list must not be null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_image_string, parent, false);
        }
        ImageView img = (ImageView) convertView.findViewById(R.id.img);
        // The image is looked up and loaded on every bind, so new and recycled cells alike show
        // the URL for this position.
        Glides.displayImg2small(img, list.get(position));
        return convertView;
    }
}
