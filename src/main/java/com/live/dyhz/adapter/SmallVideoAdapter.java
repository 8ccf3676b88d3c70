/*
 * Feeds a grid-style list of short-video entries, turning each ShortListVo.ShortsData into one row
 * that shows a title, an account name, a click count, an avatar and a cover image. getView
 * inflates a row only when there is no recycled view, caches its child views in a ViewHolder
 * stored as the view tag, and then fills them from the item at that position. Each new row gets a
 * fixed height based on the screen width.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.dyhz.DemoApplication;
import com.live.dyhz.R;
import com.live.dyhz.bean.ShortListVo;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.utils.DensityUtil;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.StringUtils;

import java.util.List;

public class SmallVideoAdapter extends BaseAdapter {
    /**
     * Kept by reference as passed in; getCount and getView read it each time, so callers that
     * change it must call notifyDataSetChanged.
     */
    private List<ShortListVo.ShortsData> short_info;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Reassigned on every getView call, so it only refers to the row being bound during that call.
     */
    ViewHolder mViewHolder;

    public SmallVideoAdapter(Context mContext, List<ShortListVo.ShortsData> shortinfo) {
        short_info = shortinfo;
        context = mContext;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return short_info.size();
    }

    @Override
    public Object getItem(int position) {
        return short_info.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_smallvideo, null);
            mViewHolder.riv_cover = (ImageView) convertView.findViewById(R.id.riv_cover);
            mViewHolder.tv_sname = (TextView) convertView.findViewById(R.id.tv_sname);
            mViewHolder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
            mViewHolder.iv_user_head = (CircleImageView) convertView.findViewById(R.id.iv_user_head);
            mViewHolder.tv_vclick = (TextView) convertView.findViewById(R.id.tv_vclick);
            convertView.setTag(mViewHolder);
            // ww is half of the screen width minus 6dp. For example, on a 1080px screen where 6dp
            // is 18px, ww is (1080 - 18) / 2 = 531. If 108dp is 324px, the row height is 531 + 324
            // = 855.
            int ww = (DemoApplication.getInstance().getScreenWidth() - DensityUtil.dip2px(context, 6)) / 2;
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, ww + DensityUtil.dip2px(context, 108));
            // Only freshly inflated rows get these params; recycled rows keep the height they were
            // given when first created.
            convertView.setLayoutParams(params);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        ShortListVo.ShortsData datainfo = short_info.get(position);
        mViewHolder.tv_sname.setText(datainfo.getSname());
        mViewHolder.tv_nickname.setText(datainfo.getAccount_name());
        mViewHolder.tv_vclick.setText(datainfo.getVclick());
        // Both image branches assign something, so a recycled row never keeps the previous item's
        // avatar or cover.
        if (!StringUtils.isEmpty(datainfo.getHead_portrait())) {
            Glides.displayImg2small(mViewHolder.iv_user_head, datainfo.getHead_portrait());
        } else {
            mViewHolder.iv_user_head.setImageResource(R.drawable.default_img_icon);
        }
        if (!StringUtils.isEmpty(datainfo.getCover())) {
            Glides.displayImg2small(mViewHolder.riv_cover, datainfo.getCover());
        } else {
            mViewHolder.riv_cover.setImageResource(R.drawable.list_default_bg);
        }
        return convertView;
    }

    public static class ViewHolder {
        CircleImageView iv_user_head;
        ImageView riv_cover;
        TextView tv_nickname;
        TextView tv_sname, tv_vclick;
    }

}
