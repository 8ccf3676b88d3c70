// 替身：代替下拉刷新库里的 HeaderGridView（拿不到）：可加表头的 GridView。每个表头占满一整行，
// 适配器被包一层，表头所在行的格子不算进 getItem 的位置（表头格和补位格返回 null，也不可点）。表头要在 setAdapter 之前加。
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

public class HeaderGridView extends GridView {

    /** 每个表头外面套一层和整行一样宽的 FrameLayout */
    private final ArrayList<View> mHeaders = new ArrayList<>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v) {
        FrameLayout row = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                        - HeaderGridView.this.getPaddingRight();
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.getMode(widthMeasureSpec)), heightMeasureSpec);
            }

            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                // 表头变高后，同一行的补位格也要跟着变高（GridView 按行里最后一格定下一行的位置）
                if (h != oldh && HeaderGridView.this.getAdapter() instanceof HeaderAdapter) {
                    HeaderGridView.this.post(((HeaderAdapter) HeaderGridView.this.getAdapter())::notifyDataSetChanged);
                }
            }
        };
        row.addView(v);
        mHeaders.add(row);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(mHeaders.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getAdapter() instanceof HeaderAdapter) {
            ((HeaderAdapter) getAdapter()).setNumColumns(getNumColumns());
        }
    }

    /** 前面 表头数×列数 个位置是表头行（每行第一格是表头，其余是看不见的补位格），之后才是应用的适配器 */
    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;
        private int mColumns = 1;

        HeaderAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            setNumColumns(getNumColumns());
        }

        void setNumColumns(int columns) {
            if (columns > 0 && columns != mColumns) {
                mColumns = columns;
                notifyDataSetChanged();
            }
        }

        private int headerCells() {
            return mHeaders.size() * mColumns;
        }

        @Override
        public int getCount() {
            return headerCells() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : mAdapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : mAdapter.getItemId(position - headerCells());
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && mAdapter.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            if (position >= headerCells()) {
                return mAdapter.getItemViewType(position - headerCells());
            }
            // 表头不进回收池；补位格每次新建
            return position % mColumns == 0 ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return mAdapter.getView(position - headerCells(), convertView, parent);
            }
            View header = mHeaders.get(position / mColumns);
            if (position % mColumns == 0) {
                return header;
            }
            View filler = new View(parent.getContext());
            filler.setVisibility(INVISIBLE);
            filler.setMinimumHeight(header.getHeight());
            return filler;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            super.registerDataSetObserver(observer);
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            super.unregisterDataSetObserver(observer);
            mAdapter.unregisterDataSetObserver(observer);
        }
    }
}
