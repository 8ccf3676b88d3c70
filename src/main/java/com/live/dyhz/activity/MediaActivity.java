/*
 * Screen that places a MediaFragment in its container, under a title bar whose left image closes
 * the screen and whose right image is set to a search icon.
 */
package com.live.dyhz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.live.dyhz.R;
import com.live.dyhz.fragment.MediaFragment;
import com.live.dyhz.view.TitleBarView;

/**
 * 媒体列表
 */

public class MediaActivity extends BaseActivity {

    private TitleBarView titleBarView;

    /**
     * Static launcher; it passes no extras.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, MediaActivity.class);
        activity.startActivity(intent);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_layout_activity);
        // A new MediaFragment replaces the container's content on every onCreate, recreation
        // included.
        repleaceFragment(R.id.container, new MediaFragment());

        initView();
    }

    private void initView() {
        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        // Only the left image type is handled; false is returned for every type.
        titleBarView.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public boolean clickItem(int type, View view) {
                // 4097: left (back) button
                if (type == TitleBarView.TYPE_LEFT_IMG) {
                    finish();
                }
                return false;
            }
        });
        titleBarView.setRightImgSrc(R.drawable.search_home_big);
    }
}
