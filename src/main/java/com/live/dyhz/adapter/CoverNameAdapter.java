/*
 * A generic grid adapter for cells that show one cover image and one name. getView inflates
 * item_doctorproject only for a fresh cell. It caches the image and the text view in a
 * SpecialAdapter.ViewHolder stored as the view's tag, then asks the subclass for the cover URL and
 * the name of the item at that position. Subclasses implement only cover and name.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.view.RoundAngleImageView;

import java.util.List;

/**
 * 封面加名字的格子（与 SpecialAdapter 同一个条目布局）：大医说的专题、专题里的视频
 */
public abstract class CoverNameAdapter<T> extends BaseAdapter {
    private List<T> list;
    private LayoutInflater inflater;

    public CoverNameAdapter(Context context, List<T> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView, which index the list directly, are
        // reached only when it holds items.
        return list == null ? 0 : list.size();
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
        // SpecialAdapter's holder type is used because the layout is shared; the tag on a recycled
        // view must be that type for the cast to succeed.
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
        // The subclass hooks run on every bind, for recycled cells too, so a reused cell always
        // gets this item's image and text.
        T item = list.get(position);
        Glides.displayImg2small(holder.raiv_project, cover(item));
        holder.special_name.setText(name(item));
        return convertView;
    }

    protected abstract String cover(T item);

    protected abstract String name(T item);
}
