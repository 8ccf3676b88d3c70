/*
 * Shows areas as a single-choice tag list. A tap on a row other than the current pick clears the
 * previous pick's isSelect flag and makes the tapped area current through selectTitle. It redraws
 * all rows and hands the area's id and name to the listener. A tap on the current pick only logs.
 * The pick is kept both in selectDes and in the areas' isSelect flags, and binding rewrites those
 * flags from selectDes.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.bean.AreaVo;
import com.live.dyhz.utils.KaiXinLog;

import java.util.List;

public class SelectorareaAdapter extends RecyclerView.Adapter<SelectorareaAdapter.ViewHolder> {


    private Context context;
    /**
     * The areas backing the rows. The list must be non-null, since getItemCount reads its size.
     */
    private List<AreaVo.Area> area;
    /**
     * The current area, matched by reference. It is null until the first tap.
     */
    private AreaVo.Area selectDes;
    private LayoutInflater inflater;

    public SelectorareaAdapter(Context mContext, List<AreaVo.Area> areaList) {
        this.area = areaList;
        this.context = mContext;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The caller clears the previous pick's flag beforehand. The full redraw then moves the
     * highlight from the old row to the new one.
     */
    private void selectTitle(AreaVo.Area areaInfo) {

        areaInfo.isSelect = true;
        selectDes = areaInfo;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent but not attached, so the tag layout's root size attributes
        // are honoured.
        View view = inflater.inflate(R.layout.tv_jobtag, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.text = (TextView) view.findViewById(R.id.flow_text);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final AreaVo.Area areaInfo = area.get(position);
        holder.text.setText(areaInfo.getName());
        // isSelect styles this bind. It is then reset to whether the row is the current pick, so
        // a later rebind shows only the current pick highlighted.
        if (areaInfo.isSelect) {
            holder.text.setBackground(context.getResources().getDrawable(R.drawable.product_item_select_back));
            holder.text.setTextColor(context.getResources().getColor(R.color.c3));
        } else {
            holder.text.setBackground(context.getResources().getDrawable(R.drawable.product_item_back));
            holder.text.setTextColor(context.getResources().getColor(R.color.c10));
        }

        // Example: an area delivered already flagged is drawn highlighted on its first bind. It
        // loses the flag here because selectDes is still null.
        areaInfo.isSelect = (areaInfo == selectDes);
        // The listener captures this bind's area, so a tap acts on the area that was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (areaInfo == selectDes) {
                    KaiXinLog.i(getClass(), "--------已处于当前位置-------------");
                } else {
                    // No old flag exists to clear on the first tap, when selectDes is still null.
                    if (areaInfo != selectDes && selectDes != null) {
                        selectDes.isSelect = false;
                    }
                    selectTitle(areaInfo);
                    if (itemClickListner != null) {
                        // After selectTitle, selectDes is the tapped area, so the tapped area's id
                        // and name are what get reported.
                        itemClickListner.onRecyclerViewItemClick(selectDes.getId(), selectDes.getName());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return area.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * When this is unset, taps still move the highlight but nothing is reported.
     */
    private OnRecyclerViewItemClickListener itemClickListner;

    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListner) {
        this.itemClickListner = itemClickListner;
    }

    public interface OnRecyclerViewItemClickListener {
        void onRecyclerViewItemClick(String id, String title);
    }


}
