/*
 * Drop-down folder list for the picker: it inflates popup_listview, sizes itself to the full
 * screen width and 70% of the screen height, and fills a ListView through DirAdapter with the
 * folders it is given. Tapping a row passes that FolderBean to the registered selectedDirListener
 * and closes the window. A touch outside the window also closes it. Callers build it once the
 * folder list is known, register a listener, and then call show with an anchor view.
 */
package com.live.dyhz.checkImg;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.live.dyhz.R;

import java.util.List;

public class ListPopupWindow extends PopupWindow {
    private int mWith;
    private int mHeight;
    private List<FolderBean> mDatas;
    private View contentView;
    private Activity mContext;

    public ListPopupWindow(List<FolderBean> mDatas, Activity mContext) {
        this.mDatas = mDatas;
        this.mContext = mContext;
        initView();
    }

    @SuppressWarnings("deprecation")
	private void initView() {
        contentView = LayoutInflater.from(mContext).inflate(R.layout.popup_listview, null);
        contentView.setPadding(0, 0, 0, 0);
        setContentView(contentView);
        cacluMetrics();
        setWidth(mWith);
        setHeight(mHeight);

        setAnimationStyle(R.style.dir_popupwindow_anim);
        setFocusable(true);
        setTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An outside touch is consumed and closes the window, so it does not reach views
                // beneath it.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    closePopupWindow();
                    return true;
                }
                return false;
            }
        });

        ListView mListView = (ListView) contentView.findViewById(R.id.popup_listview);
        DirAdapter dirAdapter = new DirAdapter(mContext, mDatas);
        mListView.setAdapter(dirAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Without a listener the tap is ignored and the window stays open.
                if (mListener != null) {
                    mListener.onSelectedDir(mDatas.get(position));
                    closePopupWindow();
                }
            }
        });
    }

    private void closePopupWindow() {
        if (isShowing()) {
            dismiss();
        }
    }

    public void show(View view) {
        // Anchors the window directly below the view with no offset.
        showAsDropDown(view,0,0);
    }

    private void cacluMetrics() {
        WindowManager wm = (WindowManager) mContext.getSystemService(mContext.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        mWith = outMetrics.widthPixels;
        // For example, a 1920-pixel-tall display gives a 1344-pixel popup; the cast truncates any
        // fraction.
        mHeight = (int) (outMetrics.heightPixels*0.7);
    }

    private selectedDirListener mListener;

    public void setOnSelectedDirListener(selectedDirListener Listener) {
        mListener = Listener;
    }

    public interface selectedDirListener {
    	void onSelectedDir(FolderBean selectedFloder);
    }

}
