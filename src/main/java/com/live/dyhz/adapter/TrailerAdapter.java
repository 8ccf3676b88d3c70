/*
 * Shows upcoming live broadcasts in a RecyclerView. Each card shows the host avatar, the room
 * cover, a title, the account name and a formatted time slot. onCreateViewHolder inflates a card,
 * caches its child views and gives it a height based on the screen width. onBindViewHolder fills
 * the card from a Herald. Tapping a card opens TrailsActiviy with that Herald passed as an extra.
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
import com.live.dyhz.bean.Herald;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.utils.DensityUtil;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TrailerAdapter extends RecyclerView.Adapter<TrailerAdapter.ViewHolder> {
    private List<Herald> herald;
    private Context context;
    private LayoutInflater inflater;
    /**
     * The format string is read once in the constructor and reused for every bind, so each row
     * avoids a resource lookup.
     */
    private final String live_str_trailer_time;

    public TrailerAdapter(Context mContext, List<Herald> heraldList) {
        context = mContext;
        herald = heraldList;
        inflater = LayoutInflater.from(context);
        live_str_trailer_time = context.getResources().getString(R.string.live_str_trailer_time);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_trailer, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.img_headimg = (CircleImageView) view.findViewById(R.id.img_headimg);
        viewHolder.text_name = (TextView) view.findViewById(R.id.text_name);
        viewHolder.living_trailer_desc = (TextView) view.findViewById(R.id.living_trailer_desc);
        viewHolder.living_time = (TextView) view.findViewById(R.id.living_time);
        viewHolder.trailer_cover = (RoundAngleImageView) view.findViewById(R.id.trailer_cover);
        // The height is 40% of the screen width, rounded up, plus 75dp. For example, a 1080px
        // screen gives ceil(432.0) = 432. With 75dp at 225px, the card is 657px tall. A 1081px
        // screen gives ceil(432.4) = 433.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, (int) (Math.ceil(DemoApplication.getInstance().getScreenWidth() * 0.4) + DensityUtil.dip2px(context, 75)));
        view.setLayoutParams(params);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Herald heraldInfo = herald.get(position);
        // The avatar and cover each fall back to a drawable when their URL is empty. This keeps a
        // recycled card from showing the previous host's images.
        if (!StringUtils.isEmpty(heraldInfo.getHead_portrait())) {
            Glides.displayImg2small(holder.img_headimg, heraldInfo.getHead_portrait());
        } else {
            holder.img_headimg.setImageResource(R.drawable.short_head);
        }
        if (!StringUtils.isEmpty(heraldInfo.getRoom_cover())) {
            // The cover is loaded through Universal Image Loader, while the avatar above goes
            // through Glides.
            ImageLoader.getInstance().displayImage(heraldInfo.getRoom_cover(), holder.trailer_cover);
        } else {
            holder.trailer_cover.setImageResource(R.drawable.list_default_bg);
        }
        holder.living_trailer_desc.setText(heraldInfo.getTitle());
        holder.text_name.setText(heraldInfo.getAccount_name());
        // The slot text comes from StringUtils.getTimeSlot applied to the start and end times in
        // milliseconds. That text is then substituted into the trailer time format string.
        String trail_timeStr = String.format(live_str_trailer_time, StringUtils.getTimeSlot(heraldInfo.getCreatedatMills(), heraldInfo.getEndatMills()));
        holder.living_time.setText(trail_timeStr);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(context, TrailsActiviy.class);
                // Intent.putExtra has no plain Object overload, so this call requires Herald to be
                // Serializable or Parcelable. The full object is passed to the next screen.
                intent.putExtra("heraldInfo", heraldInfo);
                // The receiving screen gets "0" under "sign" along with the Herald.
                intent.putExtra("sign", "0");
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        // The count follows the list passed to the constructor, which the adapter holds by
        // reference.
        return herald.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView img_headimg;
        RoundAngleImageView trailer_cover;
        TextView text_name, living_trailer_desc;
        TextView living_time;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
