/*
 * Shows the full live-list fragment inside a container under a title bar. Its left image closes
 * the screen, and callers start it through the static startActivity helper.
 */
package com.live.dyhz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.live.dyhz.R;
import com.live.dyhz.fragment.LivingItem_LivingAll_Fragment;
import com.live.dyhz.view.TitleBarView;

public class PlayBackActivity extends BaseActivity {
    private TitleBarView titleBarView;

    /**
     * Only the launching activity is needed. No extras are put on the intent, so the screen takes
     * no input from its caller.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, PlayBackActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.playback_layout);
        // The fragment is placed before initView runs. The title bar is wired afterwards,
        // independently of the fragment.
        repleaceFragment(R.id.container,new LivingItem_LivingAll_Fragment());
        initView();
    }

    private void initView() {

        titleBarView = (TitleBarView) findViewById(R.id.title_bar);
        titleBarView.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public boolean clickItem(int type, View view) {
                switch (type) {

                    // left image button
                    case TitleBarView.TYPE_LEFT_IMG:
                        finish();
                        break;

                }
                // Every click type returns false, including the handled left-image click.
                return false;
            }
        });
        titleBarView.setRightImgSrc(R.drawable.search_home_big);

    }
}
