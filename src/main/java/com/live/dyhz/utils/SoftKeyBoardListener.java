/*
 * Detects the soft keyboard opening and closing by watching the window's visible height on every
 * global layout. The first height seen becomes the baseline, and later changes larger than 200px
 * are reported as show or hide with the size of the change.
 */
package com.live.dyhz.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出/收起监听：根布局可见高度变化超过 200px 时回调，参数为键盘高度。
 */
public class SoftKeyBoardListener {
    private final View rootView;
    /**
     * Zero means no baseline yet. After the first layout it holds the height at the last reported
     * change.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                // The first layout only records the height and never fires a callback.
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                int diff = rootViewVisibleHeight - visibleHeight;
                // For example, a baseline of 1800 and a visible height of 1000 give diff 800 and
                // keyBoardShow(800). Returning to 1800 then gives diff -800 and keyBoardHide(800).
                if (listener != null && diff > 200) {
                    listener.keyBoardShow(diff);
                } else if (listener != null && diff < -200) {
                    listener.keyBoardHide(-diff);
                } else {
                    // Changes of 200px or less, or any change while no listener is set, leave the
                    // baseline alone, so several small steps are still measured from the last
                    // reported height.
                    return;
                }
                rootViewVisibleHeight = visibleHeight;
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The listener is set right after construction, before any layout pass calls back. The
        // instance is held only by the view tree observer, and nothing removes it.
        new SoftKeyBoardListener(activity).listener = listener;
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
