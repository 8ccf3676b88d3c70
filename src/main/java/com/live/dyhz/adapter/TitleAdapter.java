/*
 * Drives a horizontal strip of text titles in which one position is highlighted with a coloured
 * underline and white text, while the others use a transparent line and a grey colour. selectedId
 * holds the highlighted position. A click on a row goes through MyClickListener to dealposition,
 * which ignores taps on the current title. Otherwise it moves the highlight via selectTitle and
 * then notifies the registered listener. Callers can also call selectTitle directly to move the
 * highlight without firing the listener.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.utils.KaiXinLog;

import java.util.List;

public class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.ViewHolder> {
    private Context mContext;
    private List<String> titleList;
    private LayoutInflater inflater;
    private OnRecyclerViewItemClickListener itemClickListner;
    /**
     * Starts at 1, so the second title is highlighted until a selection is made. A value outside
     * the list's range highlights nothing.
     */
    private int selectedId = 1;

    public TitleAdapter(Context context, List<String> titleList) {
        inflater = LayoutInflater.from(context);
        this.titleList = titleList;
        mContext = context;

    }

    public void selectTitle(int selectedId) {
        this.selectedId = selectedId;
        // A full data-set change rebinds every row, which repaints both the old and the new
        // highlight.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_scroll_top_title, null);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String titleStr = titleList.get(position);
        holder.title.setText(titleStr);
        // A new listener is made on each bind and captures the position at bind time. Because
        // selectTitle rebinds all rows, the captured positions are refreshed whenever the
        // selection changes.
        holder.rela.setOnClickListener(new MyClickListener(position));

        // Both branches set both colours, because a recycled holder may still carry the highlight
        // from another position.
        if (selectedId == position) {
            holder.line_view.setBackgroundColor(mContext.getResources().getColor(R.color.c3));
            holder.title.setTextColor(mContext.getResources().getColor(R.color.app_white));
        } else {
            holder.line_view.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            holder.title.setTextColor(mContext.getResources().getColor(R.color.c82_2));
        }

    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return titleList == null ? 0 : titleList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public View line_view;
        public RelativeLayout rela;

        public ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title_text);
            line_view = view.findViewById(R.id.line_view);
            rela = (RelativeLayout) view.findViewById(R.id.rela);

        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onRecyclerViewItemClick(int position);
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListner) {
        this.itemClickListner = itemClickListner;
    }

    /**
     * Tapping the title that is already selected only logs a message; no rebind and no listener
     * callback happen. For example, with selectedId 1, tapping position 1 does nothing visible,
     * while tapping position 3 highlights 3 and then reports 3 to the listener.
     */
    public void dealposition(int position) {
        if (position == selectedId) {
            KaiXinLog.i(getClass(), "--------已处于当前位置-------------");
        } else {
            selectTitle(position);
            // A click listener is optional; without one, only the highlight changes.
            if (itemClickListner != null) {
                itemClickListner.onRecyclerViewItemClick(position);
            }
        }

    }

    private class MyClickListener implements View.OnClickListener {

        private int position;

        public MyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            dealposition(position);
        }
    }

}
