/*
 * Adapts a list of LiveVo.LiveInfo entries to a ListView, turning each into an
 * item_all_frag_layout card with the room cover, room name, account name, degree text, a mode
 * icon, a live-or-replay label and the host avatar. The caller's list is kept by reference, so the
 * count and rows follow changes to it once the owner calls notifyDataSetChanged. getView inflates
 * a row and builds its ViewHolder only when no recycled view is passed in, sizing the row from the
 * screen width at that moment. After that it only rebinds entry data into the cached views.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class LivingListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Shared with the caller, not copied; getCount, getItem and getView all read it directly.
     */
    private List<LiveVo.LiveInfo> liveInfo;
    private LayoutInflater inflater;

    public LivingListAdapter(Context mContext, List<LiveVo.LiveInfo> liveInfoList) {
        this.context = mContext;
        this.liveInfo = liveInfoList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return liveInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return liveInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // First use of a row: inflate, look up every child once and store the holder as the view's
        // tag, so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_all_frag_layout, null);
            holder.media_desc = (TextView) convertView.findViewById(R.id.media_desc);
            holder.all_live = (TextView) convertView.findViewById(R.id.all_live);
            holder.media_all_top_rela = (LinearLayout) convertView.findViewById(R.id.media_all_top_rela);
            holder.media_see = (TextView) convertView.findViewById(R.id.media_see);
            holder.media_time = (TextView) convertView.findViewById(R.id.media_time);
            holder.anchor_name = (TextView) convertView.findViewById(R.id.anchor_name);
            holder.see_count = (TextView) convertView.findViewById(R.id.see_count);
            holder.iv_livemode = (ImageView) convertView.findViewById(R.id.iv_livemode);
            holder.all_img = (ImageView) convertView.findViewById(R.id.all_img);
            holder.iv_user_head = (CircleImageView) convertView.findViewById(R.id.iv_user_head);
            convertView.setTag(holder);
            // Half the screen width after a 6dp gap, using integer division: if the screen is
            // 1080px and dip2px gives 18 for 6dp, ww is (1080 - 18) / 2 = 531.
            int ww = (DemoApplication.getInstance().getScreenWidth() - DensityUtil.dip2px(context, 6)) / 2;
            // Height is ww plus dip2px(-10); with -30px that makes the row 531 - 30 = 501px. This
            // runs only for newly inflated rows, so recycled rows keep the height they were given
            // then.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout
                    .LayoutParams.MATCH_PARENT, ww + DensityUtil.dip2px(context, -10));
            convertView.setLayoutParams(params);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final LiveVo.LiveInfo vo = liveInfo.get(position);
        // Without a cover URL the default background is set explicitly, which also replaces an
        // image left on a recycled row.
        if (!StringUtils.isEmpty(vo.getRoom_cover())) {
            ImageLoader.getInstance().displayImage(vo.getRoom_cover(), holder.all_img);
        } else {
            holder.all_img.setImageResource(R.drawable.default_bg);
        }

        holder.media_desc.setText(vo.getRoom_name());
        holder.anchor_name.setText(vo.getAccount_name());
        holder.see_count.setText(vo.getDegree());

        // Mode "2" and "3" each get their own icon. Every other value falls back to recharge_bg,
        // including null, because equals is called on the literal.
        if ("2".equals(vo.getMode())) {
            holder.iv_livemode.setImageResource(R.drawable.icon_mimi);
        } else if ("3".equals(vo.getMode())) {
            holder.iv_livemode.setImageResource(R.drawable.icon_fufei);
        } else {
            holder.iv_livemode.setImageResource(R.drawable.recharge_bg);
        }
        // Only now_status "1" shows the live label; any other value, null included, shows the
        // replay label.
        if ("1".equals(vo.getNow_status())) {
            holder.all_live.setText("直播中");
        } else {
            holder.all_live.setText("回放");
        }

        // The avatar goes through Glides while the cover uses Universal Image Loader; an empty
        // head_portrait shows default_bg1.
        if (!StringUtils.isEmpty(vo.getHead_portrait())) {
            Glides.displayImg2small(holder.iv_user_head, vo.getHead_portrait());
        } else {
            holder.iv_user_head.setImageResource(R.drawable.default_bg1);
        }
        return convertView;
    }

    public static class ViewHolder {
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
    }
}
