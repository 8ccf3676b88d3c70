/*
 * Adapts a list of MediaVo.VideoVo entries to a ListView, filling an item_media_layout row with
 * the video cover, uploader avatar, title, click count, account name and creation time. Rows are
 * reused through a tag-stored ViewHolder, but the row height is recomputed from the screen width
 * on every getView call. The divider view is hidden on the last row only. The list is kept by
 * reference.
 */
package com.live.dyhz.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.dyhz.DemoApplication;
import com.live.dyhz.R;
import com.live.dyhz.bean.MediaVo;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.utils.DensityUtil;
import com.live.dyhz.view.RoundAngleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MediaAdapter extends BaseAdapter {

    private Activity context;
    private LayoutInflater inflater;
    private final String lvienameStr;
    private List<MediaVo.VideoVo> mList;

    public MediaAdapter(Activity activity, List<MediaVo.VideoVo> roomvo) {
        this.context = activity;
        this.mList = roomvo;
        inflater = LayoutInflater.from(context);
        lvienameStr = context.getResources().getString(R.string.live_text_seeed_onlive);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // Children are looked up only for a freshly inflated row; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_media_layout, null);
            holder.media_img = (RoundAngleImageView) convertView.findViewById(R.id.media_img);
            holder.media_see = (TextView) convertView.findViewById(R.id.media_see);
            holder.media_desc = (TextView) convertView.findViewById(R.id.media_desc);
            holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
            holder.head_portrait = (CircleImageView) convertView.findViewById(R.id.avatar);
            holder.create_time = (TextView) convertView.findViewById(R.id.create_time);
            holder.view = convertView.findViewById(R.id.view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MediaVo.VideoVo vo = mList.get(position);
        ImageLoader.getInstance().displayImage(vo.getV_cover(), holder.media_img);
        // Only a null avatar URL falls back to short_head; an empty string is still handed to
        // ImageLoader.
        if(vo.getHead_portrait()!=null){
            ImageLoader.getInstance().displayImage(vo.getHead_portrait(), holder.head_portrait);
        }else{
            holder.head_portrait.setImageResource(R.drawable.short_head);
        }
        holder.media_desc.setText(vo.getVname());
        holder.media_see.setText(vo.getVclick());
        holder.nickname.setText(vo.getAccount_name());
        holder.create_time.setText(vo.getCreate_time());
        // Height is ceil(width × 0.56) plus 48dp, computed in double and cast to int. On a 1080px
        // screen, 1080 × 0.56 = 604.8 rounds up to 605, and if dip2px(48) is 144 the row is 749px.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, (int)(Math.ceil(DemoApplication.getInstance().getScreenWidth()*0.56)+ DensityUtil.dip2px(context, 48)) );
        convertView.setLayoutParams(params);

        // Hidden for the last position and shown otherwise. It must be set both ways each time,
        // because a recycled row may come from either case.
        if(position==getCount()-1){
            holder.view.setVisibility(View.GONE);
        }else{
            holder.view.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public static class ViewHolder {
        TextView media_desc;
        TextView media_see;
        TextView nickname;
        RoundAngleImageView media_img;
        TextView create_time;
        CircleImageView head_portrait;
        View view;
    }

}
