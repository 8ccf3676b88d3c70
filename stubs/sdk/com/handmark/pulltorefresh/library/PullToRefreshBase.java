// 替身：代替 com.handmark.pulltorefresh 下拉刷新库（拿不到）的 PullToRefreshBase，只有本应用调用的成员。
// 一个竖向 LinearLayout，里面放真正的列表（getRefreshableView()）；在顶端下拉或在底端上拉（按 Mode 允许的方向），
// 或 setRefreshing()，在 UI 线程回调 onRefresh，getCurrentMode() 说明是哪一端；onRefreshComplete() 结束刷新。
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode { PULL_FROM_START, PULL_FROM_END, BOTH }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** 更新时间等文字只是外观，这里什么也不做 */
    private static final ILoadingLayout LOADING_LAYOUT = label -> { };

    private final T mRefreshableView;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    /** 手指在列表到顶/到底那一刻的位置；NaN 表示当前不在顶/底 */
    private float mStartY = Float.NaN, mEndY = Float.NaN;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setPadding(0, 0, 0, 0);
        // 布局里的属性（列数、分割线、内边距……）交给里面的列表，和原库一样
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(NO_ID);
        mRefreshableView.setVisibility(VISIBLE);
        // The list is the only child here; the library also adds header and footer loading layouts
        // around it.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** 正在进行（或最近一次）刷新的方向，不会是 BOTH */
    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    /** 允许的刷新方向 */
    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
        if (!mRefreshing) {
            mCurrentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
        }
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final void setRefreshing() {
        setRefreshing(true);
    }

    /** 开始顶部刷新并回调 onRefresh（参数在原库里只管是否带滚动动画） */
    public final void setRefreshing(boolean doScroll) {
        startRefresh(Mode.PULL_FROM_START);
    }

    /** 结束刷新；没在刷新时调用也无妨 */
    public final void onRefreshComplete() {
        mRefreshing = false;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return LOADING_LAYOUT;
    }

    private void startRefresh(Mode mode) {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        mCurrentMode = mode;
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    /** 手势照常交给列表，另外记下：列表在顶端时往下拖、在底端时往上拖够一段距离，松手就刷新 */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event reaches the list and this view never moves; the library intercepts a pull
        // and scrolls its header or footer instead.
        boolean handled = super.dispatchTouchEvent(ev);
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = mEndY = Float.NaN;
                // fall through
            case MotionEvent.ACTION_MOVE:
                mStartY = !isReadyForPullStart() ? Float.NaN : Float.isNaN(mStartY) ? y : mStartY;
                mEndY = !isReadyForPullEnd() ? Float.NaN : Float.isNaN(mEndY) ? y : mEndY;
                break;
            case MotionEvent.ACTION_UP:
                // A fixed 50 dp release threshold; the library compares the pull against its
                // loading layout's size.
                float distance = 50 * getResources().getDisplayMetrics().density;
                if (mMode != Mode.PULL_FROM_END && y - mStartY > distance) {
                    startRefresh(Mode.PULL_FROM_START);
                } else if (mMode != Mode.PULL_FROM_START && mEndY - y > distance) {
                    startRefresh(Mode.PULL_FROM_END);
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                mStartY = mEndY = Float.NaN;
                break;
        }
        return handled;
    }
}
