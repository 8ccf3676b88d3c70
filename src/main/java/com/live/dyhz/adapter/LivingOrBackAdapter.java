/*
 * Binds the same LiveVo.LiveInfo list to a RecyclerView, filling the item_all_frag_layout card
 * exactly as the ListView adapter does: cover, room name, account name, degree, mode icon,
 * live-or-replay label and avatar. onCreateViewHolder inflates the card, resolves its child views
 * into the holder and fixes the row height from the screen width. onBindViewHolder then fills the
 * holder for a position and wires a click that reports that position to the listener registered
 * through setItemClickListner. The list is held by reference, so the owner must notify the adapter
 * after changing it.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.dyhz.DemoApplication;
import com.live.dyhz.R;
import com.live.dyhz.bean.LiveVo;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.utils.DensityUtil;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LivingOrBackAdapter extends RecyclerView.Adapter<LivingOrBackAdapter.ViewHolder> {
    private Context context;
    private List<LiveVo.LiveInfo> liveInfo;
    private LayoutInflater inflater;
    /**
     * May be null, in which case clicks are dropped. It can be set or replaced after binding,
     * because the click handler reads the field at click time.
     */
    private LivingOrBackAdapter.OnRecyclerViewItemClickListener itemClickListner;

    public LivingOrBackAdapter(Context mContext, List<LiveVo.LiveInfo> liveInfoList) {
        this.context = mContext;
        this.liveInfo = liveInfoList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public LivingOrBackAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = inflater.inflate(R.layout.item_all_frag_layout, parent, false);
        LivingOrBackAdapter.ViewHolder viewHolder = new LivingOrBackAdapter.ViewHolder(view);
        viewHolder.media_desc = (TextView) view.findViewById(R.id.media_desc);
        viewHolder.all_live = (TextView) view.findViewById(R.id.all_live);
        viewHolder.media_all_top_rela = (LinearLayout) view.findViewById(R.id.media_all_top_rela);
        viewHolder.media_see = (TextView) view.findViewById(R.id.media_see);
        viewHolder.media_time = (TextView) view.findViewById(R.id.media_time);
        viewHolder.anchor_name = (TextView) view.findViewById(R.id.anchor_name);
        viewHolder.see_count = (TextView) view.findViewById(R.id.see_count);
        viewHolder.iv_livemode = (ImageView) view.findViewById(R.id.iv_livemode);
        viewHolder.all_img = (ImageView) view.findViewById(R.id.all_img);
        viewHolder.iv_user_head = (CircleImageView) view.findViewById(R.id.iv_user_head);
        // For example, a 1080px screen with 18px for 6dp gives (1080 - 18) / 2 = 531, and adding
        // dip2px(-10), say -30, makes the card 501px high. This runs once per holder, so the
        // height stays fixed while the holder is rebound.
        int ww = (DemoApplication.getInstance().getScreenWidth() - DensityUtil.dip2px(context, 6)) / 2;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, ww + DensityUtil.dip2px(context, -10));
        // FrameLayout.LayoutParams replace the params the inflater derived from parent.
        view.setLayoutParams(params);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(LivingOrBackAdapter.ViewHolder holder, final int position) {
        LiveVo.LiveInfo vo = liveInfo.get(position);
        // Sets default_bg when there is no cover URL, replacing whatever the holder showed before.
        if (!StringUtils.isEmpty(vo.getRoom_cover())) {
            ImageLoader.getInstance().displayImage(vo.getRoom_cover(), holder.all_img);
        } else {
            holder.all_img.setImageResource(R.drawable.default_bg);
        }

        holder.media_desc.setText(vo.getRoom_name());
        holder.anchor_name.setText(vo.getAccount_name());
        holder.see_count.setText(vo.getDegree());

        // Same mode mapping as the list adapter: "2" and "3" have their own icons, and any other
        // value, including null, uses recharge_bg.
        if ("2".equals(vo.getMode())) {
            holder.iv_livemode.setImageResource(R.drawable.icon_mimi);
        } else if ("3".equals(vo.getMode())) {
            holder.iv_livemode.setImageResource(R.drawable.icon_fufei);
        } else {
            holder.iv_livemode.setImageResource(R.drawable.recharge_bg);
        }
        // now_status "1" selects the live label; all other values select the replay label.
        if ("1".equals(vo.getNow_status())) {
            holder.all_live.setText("直播中");
        } else {
            holder.all_live.setText("回放");
        }

        if (!StringUtils.isEmpty(vo.getHead_portrait())) {
            Glides.displayImg2small(holder.iv_user_head, vo.getHead_portrait());
        } else {
            holder.iv_user_head.setImageResource(R.drawable.default_bg1);
        }

        // A new listener is attached on every bind and captures the bound position, which is the
        // value passed to onRecyclerViewItemClick.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (itemClickListner != null) {
                    itemClickListner.onRecyclerViewItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return liveInfo.size();
    }

    /**
     * Can be called before or after binding; passing null turns click reporting off.
     */
    public void setItemClickListner(LivingOrBackAdapter.OnRecyclerViewItemClickListener itemClickListner) {
        this.itemClickListner = itemClickListner;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView media_desc;
        LinearLayout media_all_top_rela;
        TextView all_live;
        ImageView all_img;
        TextView media_time;
        TextView media_see;

        TextView anchor_name;
        TextView see_count;
        ImageView iv_livemode;
        CircleImageView iv_user_head;

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Callback for card taps, receiving the position the card was bound at.
     */
    public interface OnRecyclerViewItemClickListener {
        public void onRecyclerViewItemClick(int position);
    }

}
