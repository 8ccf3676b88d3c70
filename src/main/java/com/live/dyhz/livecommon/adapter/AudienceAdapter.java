/*
 * Backs a RecyclerView of live-room audience avatars, using a static list shared by every instance
 * plus a map from participant id to entry that is used for removal. The constructor clears and
 * refills that list. The NotifyAdapter overloads append new participants and filter out system
 * administrator ids and, unless the audience flag is set, the current member's hx id.
 * onmemberExits removes by id. Every change calls notifyDataSetChanged before updating the map,
 * and the mutators are synchronized on the instance.
 */
package com.live.dyhz.livecommon.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.live.dyhz.R;
import com.live.dyhz.adapter.BaseRecyclerViewAdapter;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.huanxin.bean.AudienceVo;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudienceAdapter extends BaseRecyclerViewAdapter {

    /**
     * This list is static, so a second adapter shares it, and that adapter's constructor discards
     * the entries of the first.
     */
    private static List<AudienceVo> data = new ArrayList<>();

    private LayoutInflater inflater;

    private Activity mActivity;

    /**
     * Keyed by participant id; a repeated id overwrites the earlier entry.
     */
    private Map<String,AudienceVo> map = new HashMap<>();

    private List<String> norobotnumer;

    private List<String> robotnumer;

    /**
     * When true, the current member's own hx id is not filtered out on add.
     */
    private boolean isAudienceFlag = false;

    public AudienceAdapter(Activity context,List<AudienceVo> audience){

        // The shared list is handed to the base class before it is cleared and refilled below.
        super(data);

        this.mActivity = context;

            inflater = LayoutInflater.from(context);

            if(!data.isEmpty()){
                data.clear();
            }

            if(audience !=null &&!audience.isEmpty()) {

                data.addAll(audience);
            }

            updateList(data);

            list2map(data);


    }

    public void setAudienceFlag(boolean audienceFlag){
        this.isAudienceFlag = audienceFlag;
    }

    private void list2map(List<AudienceVo> audience){

        if(audience != null && !audience.isEmpty()){

            for(AudienceVo vo : audience){
                map.put(vo.getParticipant(),vo);
            }
        }

    }

    private void list2map(AudienceVo audience){

        if(audience != null){
            map.put(audience.getParticipant(),audience);
        }
    }

    /**
     * Adds participants in bulk and skips the system administrator. Unless the audience flag is
     * set, it also skips the current member's own hx id. Like the single-participant overload,
     * it skips participants that are already in the list or repeated in the input.
     */
    public synchronized void NotifyAdapter(List<String> list,String rid){

        if(list != null && !list.isEmpty()) {

            List<AudienceVo> audi_list = new ArrayList<>();

            for (String ss : list) {

                if(!isAudienceFlag) {

                    // contains is a substring test, so ids that merely include the member's hx id
                    // are skipped too: an own id abc also skips abc1.
                    if (ss.contains("系统管理员") || ss.contains(DoControl.getInstance().getmMemberVo().getHx_id())) {
                        continue;
                    }

                }else{

                    if (ss.contains("系统管理员")) {
                        continue;
                    }

                }

                // Checking the pending batch as well drops repeats within one call, so input [u1,
                // u1] adds a single entry.
                if (containsParticipant(data, ss) || containsParticipant(audi_list, ss)) {
                    continue;
                }

                audi_list.add(new AudienceVo(ss,rid));
            }

            // The whole batch is appended before a single notifyDataSetChanged, and only then
            // mapped.
            data.addAll(audi_list);

            notifyDataSetChanged();

            list2map(audi_list);
        }

    }

    /**
     * A linear scan that compares exact ids, unlike the substring filter, so a batch of m ids
     * against n entries costs about n times m comparisons.
     */
    private static boolean containsParticipant(List<AudienceVo> list, String participant) {
        for (AudienceVo vo : list) {
            if (participant.equals(vo.getParticipant())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Here duplicates are checked before the filters, and any rejection returns without notifying.
     */
    public synchronized void NotifyAdapter(String participant,String rid){
        if(!StringUtils.isEmpty(participant)) {

            for(AudienceVo vo : data){

                if(vo.getParticipant().equals(participant)){
                    return;
                }

            }

            if(!isAudienceFlag) {

                if (participant.contains("系统管理员") || participant.contains(DoControl.getInstance().getmMemberVo().getHx_id())) {
                    return;
                }

            }else{

                if (participant.contains("系统管理员")) {
                    return;
                }

            }

            AudienceVo vo = new AudienceVo(participant,rid);

            data.add(vo);

            notifyDataSetChanged();

            list2map(vo);
        }

    }

    public synchronized void onmemberExits(String participant){

            // Unknown ids are ignored, and the map supplies the exact object to remove from the
            // list.
            if(map.containsKey(participant)) {
                AudienceVo vo = map.get(participant);
                data.remove(vo);
                notifyDataSetChanged();
                map.remove(participant);
            }

    }


    @Override
    public RecyclerView.ViewHolder setBodyViewHolder(ViewGroup viewGroup) {

        View view = inflater.inflate(R.layout.live_item_audienceadapter,null);

        ViewHolder holder = new ViewHolder(view);

        return holder;
    }

    @Override
    public RecyclerView.ViewHolder setFootViewHolder(ViewGroup viewGroup, View footView) {
        
        // No footer holder is built, and this adapter returns null.
        return null;
    }

    @Override
    public void onBindBodyViewHolder(RecyclerView.ViewHolder holder, int position) {

          AudienceVo audiencevo = data.get(position);

          if(!StringUtils.isEmpty(audiencevo.getHeadimg())){

              // The item count is appended as watch_num, so with getItemCount() at 8 the URL ends
              // in &watch_num=8 and changes whenever the count does.
              Glides.url2displayImg(((ViewHolder)holder).crvheadimage,audiencevo.getHeadimg()+ "&watch_num="+getItemCount());

          }else{

              ((ViewHolder)holder).crvheadimage.setImageResource(R.drawable.short_head);
          }


        // The listener is read at bind time, so setting it later affects only rows bound
        // afterwards.
        if(itemClickListner != null){

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    itemClickListner.onRecyclerViewItemClick(holder.itemView,audiencevo,position);

                }
            });

        }

    }

    private OnRecyclerViewItemClickListener itemClickListner;

    @Override
    public void onBindFootViewHolder(RecyclerView.ViewHolder holder, int position) {

        super.onBindFootViewHolder(holder,position);

    }

    @Override
    public void onBindHeadViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        super.onBindHeadViewHolder(viewHolder,position);

    }

    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListner){

        this.itemClickListner = itemClickListner;
    }

    /**
     * Receives the tapped row's view, its entry and the position it was bound at.
     */
    public interface OnRecyclerViewItemClickListener{

        void onRecyclerViewItemClick(View view, AudienceVo vo, int postion);
    }



    public class ViewHolder extends RecyclerView.ViewHolder{


        public CircleImageView crvheadimage;


        public ViewHolder(View view){

            super(view);

            // Each row holds only the circular head image from live_item_audienceadapter.
            crvheadimage = (CircleImageView) view.findViewById(R.id.crvheadimage);

        }



    }

}
