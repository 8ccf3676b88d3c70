/*
 * Opens a list screen for one type. startActivity packs a type and a title into the Intent, and
 * onCreate reads them back. If the type is empty, onCreate closes the screen. Otherwise it gives a
 * LivingItem_Living_Fragment that type plus an "isshow" flag of false, places the fragment into
 * R.id.container, and sets up the title bar with the title and a back icon.
 */
package com.live.dyhz.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.live.dyhz.R;
import com.live.dyhz.fragment.LivingItem_Living_Fragment;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.view.TitleBarView;

public class LabelActivity extends BaseActivity {

    /**
     * Extra keys written by startActivity and read back in onCreate, so a change to one must be
     * matched in the other.
     */
    private static final String INTENT_TYPE = "type";
    private static final String INTENT_TITLE = "title";
    private String type;
    private String title;
    private TitleBarView titleBarView;

    /**
     * A caller that starts this screen without a "type" extra sees it close at once in onCreate.
     */
    public static void startActivity(Activity activity, String type, String title){
        Intent intent = new Intent(activity, LabelActivity.class);
        intent.putExtra(INTENT_TYPE, type);
        intent.putExtra(INTENT_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.abel_layout);
        type = this.getIntent().getStringExtra(INTENT_TYPE);
        title = this.getIntent().getStringExtra(INTENT_TITLE);
        // With no type there is nothing to load, so the screen finishes. finish() does not return
        // from onCreate, and it is the else branch that keeps the fragment and title bar from
        // being set up.
        if (StringUtils.isEmpty(type)){
            finish();
        }else {
            LivingItem_Living_Fragment live_fragment = new LivingItem_Living_Fragment();
            Bundle bundle = new Bundle();
            // The fragment gets its type under the same "type" key, with isshow forced to false.
            bundle.putString("type", type);
            bundle.putBoolean("isshow", false);
            live_fragment.setArguments(bundle);
            repleaceFragment(R.id.container, live_fragment);
            // Runs after setContentView so findViewById can find the title bar; on the finish path
            // it is skipped.
            initView();
        }
    }

    private void initView(){
        titleBarView = (TitleBarView)findViewById(R.id.title_bar);
        titleBarView.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public boolean clickItem(int id, View view) {
                switch (id) {
                    // back icon
                    case TitleBarView.TYPE_LEFT_IMG:
                        finish();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        titleBarView.setMidText(title);
    }
}
