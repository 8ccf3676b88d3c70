/*
 * A RecyclerView base adapter that sends every row to the subclass's body hooks.
 * onCreateViewHolder calls setBodyViewHolder, and onBindViewHolder calls onBindBodyViewHolder,
 * whatever the view type. The item count is the size of the held list, or 0 when that list is
 * null.
 */
package com.live.dyhz.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView 的基础适配器：子类给出内容行的 ViewHolder 和绑定；
 * 头、尾行的绑定留作可覆盖的空方法。
 */
public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A raw list that is read only for its size; the row contents come from the subclass.
     */
    private List mList;

    public BaseRecyclerViewAdapter(List list) {
        this.mList = list;
    }

    /** 换成新的数据列表并刷新 */
    public void updateList(List list) {
        // The reference is replaced, not copied, so later edits to the caller's list change the
        // count after the next notify.
        this.mList = list;
        notifyDataSetChanged();
    }

    public abstract RecyclerView.ViewHolder setBodyViewHolder(ViewGroup viewGroup);

    public abstract RecyclerView.ViewHolder setFootViewHolder(ViewGroup viewGroup, View footView);

    public abstract void onBindBodyViewHolder(RecyclerView.ViewHolder holder, int position);

    public void onBindFootViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public void onBindHeadViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * viewType is ignored, so every row is built as a body row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return setBodyViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindBodyViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list is counted as empty, so nothing is bound until a list is given.
        return mList == null ? 0 : mList.size();
    }
}
