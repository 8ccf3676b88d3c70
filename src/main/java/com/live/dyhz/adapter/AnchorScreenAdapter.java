/*
 * ListView adapter for ExpertsListVo.Expertsdata entries. Each cell shows an avatar, name,
 * profession, hospital, a flow of tags, and a follow button whose look depends on the follow
 * state. Recycled cells reuse the ViewHolder stored in their tag, and the current holder is also
 * kept in the field mViewHolder, which the tag adapter's getView reads. A tap on the follow area
 * is handed to the optional listener set through setItemClickListener; the adapter itself never
 * changes the follow state.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.bean.ExpertsListVo;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.view.flowlayout.FlowLayout;
import com.live.dyhz.view.flowlayout.TagAdapter;
import com.live.dyhz.view.flowlayout.TagFlowLayout;

import java.util.List;

public class AnchorScreenAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context context;
    private List<ExpertsListVo.Expertsdata> expertsdatas;
    /**
     * Holds the holder of the cell that most recently went through getView. It is one field shared
     * by all cells, not one per cell.
     */
    ViewHolder mViewHolder = null;
    private OnRecyclerViewItemClickListener itemClickListner;

    /**
     * Receives the whole entry whose follow area was tapped.
     */
    public interface OnRecyclerViewItemClickListener {
         void onRecyclerViewItemClick(ExpertsListVo.Expertsdata expertsdata);
    }


    public AnchorScreenAdapter(Context mContext, List<ExpertsListVo.Expertsdata> expertsdatasList) {
        context = mContext;
        expertsdatas=expertsdatasList;
        mInflater =LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return expertsdatas.size();
    }

    @Override
    public Object getItem(int position) {
        return expertsdatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if( convertView==null) {
            mViewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_anchor_screen, null);
            mViewHolder. my_anchor= (CircleImageView)convertView.findViewById(R.id.my_anchor);
            mViewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
            mViewHolder. tv_profession=(TextView) convertView.findViewById(R.id.tv_profession);
            mViewHolder. tv_introduce=(TextView) convertView.findViewById(R.id.tv_introduce);
            mViewHolder.tv_follow=(TextView) convertView.findViewById(R.id.tv_follow);
            mViewHolder. ll_follow=(LinearLayout) convertView.findViewById(R.id.ll_follow);
            mViewHolder.tfl_tag=(TagFlowLayout) convertView.findViewById(R.id.tfl_tag);
            mViewHolder.ll_follow_bg=(LinearLayout) convertView.findViewById(R.id.ll_follow_bg);
            mViewHolder. iv_add=(ImageView) convertView.findViewById(R.id.iv_add);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        final ExpertsListVo.Expertsdata expertsdataInfo = expertsdatas.get(position);
        if(!StringUtils.isEmpty(expertsdataInfo.getHead_portrait())){
            Glides.displayImg2small( mViewHolder.my_anchor,expertsdataInfo.getHead_portrait());
        }else{
            mViewHolder.my_anchor.setImageResource(R.drawable.short_head);
        }
        mViewHolder.tv_name.setText(expertsdataInfo.getAccount_name());
        mViewHolder.tv_profession.setText(expertsdataInfo.getProfession());
        mViewHolder.tv_introduce.setText(expertsdataInfo.getHospital());
        // State 1 gets the followed look: radius_left36_bg01, no add icon, the text "已关注" in color
        // c3. State 3 gets the unfollowed look: radius_left35_bg01, the add icon, the text "关注" in
        // white. Any other value falls back to the followed look. Every branch sets all four
        // properties so that a recycled cell carries nothing over from its previous entry.
        if(expertsdataInfo.getFollow_state()==1){
            mViewHolder.ll_follow_bg.setBackground(context.getResources().getDrawable(R.drawable.radius_left36_bg01));
            mViewHolder.iv_add.setVisibility(View.GONE);
            mViewHolder.tv_follow.setText("已关注");
            mViewHolder.tv_follow.setTextColor(context.getResources().getColor(R.color.c3));
        }else if(expertsdataInfo.getFollow_state()==3){
            mViewHolder.ll_follow_bg.setBackground(context.getResources().getDrawable(R.drawable.radius_left35_bg01));
            mViewHolder.iv_add.setVisibility(View.VISIBLE);
            mViewHolder.tv_follow.setText("关注");
            mViewHolder.tv_follow.setTextColor(context.getResources().getColor(R.color.app_white));
        }else{
            mViewHolder.ll_follow_bg.setBackground(context.getResources().getDrawable(R.drawable.radius_left36_bg01));
            mViewHolder.iv_add.setVisibility(View.GONE);
            mViewHolder.tv_follow.setText("已关注");
            mViewHolder.tv_follow.setTextColor(context.getResources().getColor(R.color.c3));
        }

        // A new TagAdapter is built on every bind over this entry's tag list, and each tag becomes
        // a tv_department TextView.
        TagAdapter tagAdapter = new TagAdapter<String>(expertsdataInfo.getTags()) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // attachToRoot is false, so the parent only supplies layout params, and the
                // TagFlowLayout adds the view itself.
                TextView tv=(TextView) mInflater.inflate(R.layout.tv_department, mViewHolder.tfl_tag, false);
                tv.setText(s);
                return tv;
            }
        };

        mViewHolder.tfl_tag.setAdapter(tagAdapter);



        // Only the ll_follow area, not the whole cell, forwards taps. The listener captures this
        // cell's entry.
        mViewHolder.ll_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListner != null) {
                    itemClickListner.onRecyclerViewItemClick(expertsdataInfo);
                }
            }
        });

        return convertView;
    }
    /**
     * The listener is checked when the tap happens, so it can be set at any time; while it is
     * null, taps on the follow area do nothing.
     */
    public void  setItemClickListener(OnRecyclerViewItemClickListener itemClickListner){
        this.itemClickListner=itemClickListner;
    }

    public static class ViewHolder {
        CircleImageView my_anchor ;
        TextView tv_name;
        TextView tv_profession;
        TextView tv_introduce;
        TextView tv_follow;
        LinearLayout ll_follow;
        ImageView iv_add;
        TagFlowLayout tfl_tag;
        LinearLayout ll_follow_bg;
    }
}
