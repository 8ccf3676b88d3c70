/*
 * Shows department subjects as a single-choice tag list. A tap on a row other than the current
 * pick clears the old pick's isSelect flag and flags the tapped subject, recording it in
 * selectTags. Every row is then redrawn and the subject's id and name go to the listener. A tap on
 * the current pick only writes a log line. Binding styles each row from its flag and then rewrites
 * the flag to match selectTags, so the field and the flags stay in step.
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

public class SelectordepartmentAdapter extends RecyclerView.Adapter<SelectordepartmentAdapter.ViewHolder> {


    private Context context;
    /**
     * The subjects shown as rows. The list must be non-null, because getItemCount reads its size.
     */
    private List<SubjectVo.Subjects> tags;
    /**
     * The current subject, matched by reference. It stays null until the user taps a row.
     */
    private SubjectVo.Subjects selectTags;
    private LayoutInflater inflater;

    public SelectordepartmentAdapter(Context mContext, List<SubjectVo.Subjects> tagsList) {
        this.tags = tagsList;
        this.context = mContext;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The caller must already have cleared the previous subject's flag. Redrawing all rows is what
     * takes the highlight off that subject's row.
     */
    private void selectTitle(SubjectVo.Subjects tags) {

        tags.isSelect = true;
        selectTags = tags;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated with the parent for layout params but not attached, as RecyclerView attaches
        // rows itself.
        View view = inflater.inflate(R.layout.tv_jobtag, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.text = (TextView) view.findViewById(R.id.flow_text);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        final SubjectVo.Subjects tagsInfo = tags.get(position);
        holder.text.setText(tagsInfo.getName());
        // isSelect decides this bind's look. It is then reset to whether the row is the current
        // pick, so a later rebind draws only the current pick highlighted.
        if (tagsInfo.isSelect) {
            holder.text.setBackground(context.getResources().getDrawable(R.drawable.product_item_select_back));
            holder.text.setTextColor(context.getResources().getColor(R.color.c3));
        } else {
            holder.text.setBackground(context.getResources().getDrawable(R.drawable.product_item_back));
            holder.text.setTextColor(context.getResources().getColor(R.color.c10));
        }

        // Example: a subject that arrives already flagged is highlighted on its first bind. It is
        // then unflagged here, because no subject has been tapped yet.
        tagsInfo.isSelect = (tagsInfo == selectTags);
        // Captures this bind's subject, so the tap handler acts on the row's bound data.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tagsInfo == selectTags) {
                    KaiXinLog.i(getClass(), "--------已处于当前位置-------------");
                } else {
                    // Skipped on the first tap, when selectTags is null and nothing is flagged
                    // through it.
                    if (tagsInfo != selectTags && selectTags != null) {
                        selectTags.isSelect = false;
                    }
                    selectTitle(tagsInfo);
                    if (itemClickListner != null) {
                        // selectTags was just set to the tapped subject, so its id and name are
                        // the ones sent.
                        itemClickListner.onRecyclerViewItemClick(selectTags.getId(), selectTags.getName());
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * When no listener is set, taps still move the highlight but report nothing.
     */
    private OnRecyclerViewItemClickListener itemClickListner;

    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListner) {
        this.itemClickListner = itemClickListner;
    }

    public interface OnRecyclerViewItemClickListener {
        void onRecyclerViewItemClick(String id, String title);
    }


}
