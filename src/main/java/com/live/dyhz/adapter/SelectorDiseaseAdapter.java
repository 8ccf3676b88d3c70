/*
 * Shows disease names as a single-choice tag list. A tap on a row other than the current pick
 * clears the old pick's isSelect flag, flags the tapped item and stores it in selectsick. It then
 * redraws every row and passes the item's id and name to the listener. A tap on the current pick
 * only writes a log line. Selection state lives in two places at once, selectsick and each item's
 * isSelect flag. Binding reads the flag for styling and then rewrites it from selectsick.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.bean.SubjectVo;
import com.live.dyhz.utils.KaiXinLog;

import java.util.List;

public class SelectorDiseaseAdapter extends RecyclerView.Adapter<SelectorDiseaseAdapter.ViewHolder> {


    private Context context;
    /**
     * Items backing the rows, kept by reference. It must be non-null, since getItemCount reads its
     * size directly.
     */
    private List<SubjectVo.Disease> sick;
    /**
     * Current pick, compared by reference rather than by id. It is null until the first tap.
     */
    private SubjectVo.Disease selectsick;
    private LayoutInflater inflater;

    public SelectorDiseaseAdapter(Context mContext, List<SubjectVo.Disease> sickList) {
        this.sick = sickList;
        this.context = mContext;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The caller must clear the previous pick's flag first. The full redraw is what removes the
     * old highlight from the row that was picked before.
     */
    private void selectTitle(SubjectVo.Disease sick) {

        sick.isSelect = true;
        selectsick = sick;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent without attaching, so the tag layout's root size attributes
        // are kept.
        View view = inflater.inflate(R.layout.tv_jobtag, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // The text view is looked up once per holder here, not again on every bind.
        viewHolder.text = (TextView) view.findViewById(R.id.flow_text);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final SubjectVo.Disease sickInfo = sick.get(position);
        holder.text.setText(sickInfo.getName());
        // isSelect decides this bind's style. It is then reset to whether the item is the current
        // pick, so a later rebind draws only the current pick highlighted.
        if (sickInfo.isSelect) {
            holder.text.setBackground(context.getResources().getDrawable(R.drawable.product_item_select_back));
            holder.text.setTextColor(context.getResources().getColor(R.color.c3));
        } else {
            holder.text.setBackground(context.getResources().getDrawable(R.drawable.product_item_back));
            holder.text.setTextColor(context.getResources().getColor(R.color.c10));
        }

        // Example: if the list arrives with an item already flagged, its first bind draws it
        // highlighted. Because selectsick is still null at that point, the flag is cleared, and
        // the next rebind draws the item plain.
        sickInfo.isSelect = (sickInfo == selectsick);
        // The listener captures this bind's item, so a tap acts on the item that was bound, not on
        // a position looked up later.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sickInfo == selectsick) {
                    KaiXinLog.i(getClass(), "--------已处于当前位置-------------");
                } else {
                    // On the very first tap selectsick is null, so there is no old flag to clear.
                    if (sickInfo != selectsick && selectsick != null) {
                        selectsick.isSelect = false;
                    }
                    selectTitle(sickInfo);
                    if (itemClickListner != null) {
                        // selectsick now holds the tapped item, so its id and name are the values
                        // reported.
                        itemClickListner.onRecyclerViewItemClick(selectsick.getId(), selectsick.getName());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return sick.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Until a listener is set, taps still change the selection; they just report nothing.
     */
    private OnRecyclerViewItemClickListener itemClickListner;

    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListner) {
        this.itemClickListner = itemClickListner;
    }

    public interface OnRecyclerViewItemClickListener {
        void onRecyclerViewItemClick(String id, String title);
    }


}
