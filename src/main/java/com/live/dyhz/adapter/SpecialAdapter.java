/*
 * Lists special entries, each with a cover image and a name. It marks the entry whose name equals
 * the vname given to the constructor by showing a play-state overlay on it. getView reuses
 * recycled rows through a tag-stored ViewHolder. It then loads the cover, sets the name and
 * toggles the overlay for each position.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.bean.SpecialVo;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.view.RoundAngleImageView;

import java.util.List;

public class SpecialAdapter extends BaseAdapter{
    private List<SpecialVo.Special> specialList;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The name of the entry to highlight. It is fixed at construction, so changing the highlight
     * means building a new adapter.
     */
    private String vname;
    public SpecialAdapter(Context context, List<SpecialVo.Special> special, String Vname){
        mContext = context;
        specialList = special;
        vname = Vname;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return specialList.size();
    }

    @Override
    public Object getItem(int position) {
        return specialList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_doctorproject, null);
            holder.raiv_project = (RoundAngleImageView)convertView.findViewById(R.id.raiv_project);
            holder.special_name = (TextView)convertView.findViewById(R.id.special_name);
            holder.fl_playstate = (FrameLayout)convertView.findViewById(R.id.fl_playstate);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        SpecialVo.Special special = specialList.get(position);
        // Unlike the other fields, the cover is loaded without an empty-URL check or a
        // placeholder.
        Glides.displayImg2small(holder.raiv_project, special.getV_cover());
        holder.special_name.setText(special.getVname());
        // The comparison is case-sensitive and exact. For example, with vname "A" only items named
        // exactly "A" show the overlay.
        if(vname.equals(special.getVname())){
            holder.fl_playstate.setVisibility(View.VISIBLE);
        }else{
            // It is hidden explicitly, because a recycled row may still have the overlay visible
            // from a highlighted item.
            holder.fl_playstate.setVisibility(View.GONE);
        }
        return convertView;
    }
    public static class ViewHolder{
        RoundAngleImageView raiv_project;
        TextView special_name;
        FrameLayout fl_playstate;
    }

}
