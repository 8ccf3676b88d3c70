/*
 * RecyclerView adapter for YgVo.YG trailer entries. Each row shows an avatar, a cover, the room
 * name, the account name and a formatted time range, and tapping a row opens TrailsActiviy with
 * that entry. The time format string is read from resources once in the constructor and reused on
 * every bind. Row height is fixed from the screen width when the row is created; onBindViewHolder
 * only fills in content and attaches the click handler.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.live.dyhz.DemoApplication;
import com.live.dyhz.R;
import com.live.dyhz.activity.TrailsActiviy;
import com.live.dyhz.bean.YgVo;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.utils.DensityUtil;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AllTrailerAdapter extends RecyclerView.Adapter<AllTrailerAdapter.ViewHolder> {
    private Context context;
    private List<YgVo.YG> list;
    private  LayoutInflater inflater;
    /**
     * Loaded once from resources. It is formatted with a single argument, the text that
     * StringUtils.getTimeSlot returns for the entry's start and end times.
     */
    private final String live_str_trailer_time;
    public AllTrailerAdapter(Context mContext, List<YgVo.YG> Yglist) {
        context = mContext;
        list = Yglist;
        inflater= LayoutInflater.from(context);
        live_str_trailer_time=context.getResources().getString(R.string.live_str_trailer_time);
    }
    /**
     * synchronized only makes calls to this method on one adapter run one at a time.
     * notifyDataSetChanged must still be called on the main thread, as RecyclerView requires.
     */
    public synchronized void refreshData() {
        notifyDataSetChanged();
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView img_headimg ;
        TextView text_name;
        TextView living_trailer_desc;
        TextView living_time;
        RoundAngleImageView trailer_cover;
        public ViewHolder(View itemView) {
            super(itemView);

        }
    }
    @Override
    public AllTrailerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_trailer,parent,false);
        ViewHolder viewHolder=new ViewHolder(view);
        viewHolder.img_headimg=(CircleImageView) view.findViewById(R.id.img_headimg);
        viewHolder.text_name=(TextView) view.findViewById(R.id.text_name);
        viewHolder.living_trailer_desc=(TextView) view.findViewById(R.id.living_trailer_desc);
        viewHolder.living_time=(TextView) view.findViewById(R.id.living_time);
        viewHolder.trailer_cover=(RoundAngleImageView) view.findViewById(R.id.trailer_cover);
        // Row height is 40% of the screen width, rounded up, plus 75dp for the text area. For
        // example, a 1080px screen gives ceil(432.0) = 432px, plus dip2px(75). Width matches the
        // parent.
        AbsListView.LayoutParams params  = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,  (int) (Math.ceil((DemoApplication.getInstance().getScreenWidth())*0.4)+ DensityUtil.dip2px(context, 75)));
        view.setLayoutParams(params);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
            final YgVo.YG heraldInfo = list.get(position);
        // Each empty URL gets its own placeholder image, so a recycled row does not keep the
        // previous entry's avatar or cover.
        if(!StringUtils.isEmpty(heraldInfo.getHead_portrait())){
            Glides.displayImg2small( holder.img_headimg,heraldInfo.getHead_portrait());
        }else{
            holder.img_headimg.setImageResource(R.drawable.short_head);
        }
        if(!StringUtils.isEmpty(heraldInfo.getRoom_cover())){
            ImageLoader.getInstance().displayImage(heraldInfo.getRoom_cover(),holder.trailer_cover);
        }else{
            holder.trailer_cover.setImageResource(R.drawable.list_default_bg);
        }
        holder.living_trailer_desc.setText(heraldInfo.getRoom_name());
        holder.text_name.setText(heraldInfo.getAccount_name());
        // Start and end are passed as milliseconds taken from the entry.
        String trail_timeStr=String.format(live_str_trailer_time, StringUtils.getTimeSlot(heraldInfo.getCreatedatMills(),heraldInfo.getEndatMills()));
        holder.living_time.setText(trail_timeStr);

        // A new listener is attached on every bind. It captures this row's final heraldInfo and
        // replaces the listener left by the holder's previous entry.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, TrailsActiviy.class);
                // Passing the YG object as an extra requires it to be Serializable or Parcelable.
                // The "sign" extra is always "1" when the screen is launched from this list.
                intent.putExtra("YGInfo", heraldInfo);
                intent.putExtra("sign", "1");
                context.startActivity(intent);
            }
        });
    }
    @Override
    public int getItemCount() {
        return list.size();
    }

}
