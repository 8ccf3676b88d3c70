/*
 * Hosts one history fragment for a given id once login is confirmed. A logged-out user is sent to
 * LoginActivity through goActivity_f, and initView is not run. Otherwise initView reads three
 * string extras: INTENT_KEYS picks what to show, KEYS supplies the id, and IDENTITY_KEY sets
 * isAnchor.
 */
package com.live.dyhz.activity;

import android.os.Bundle;
import android.view.View;

import com.live.dyhz.R;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.fragment.HomeDetail2HistoryFragment;
import com.live.dyhz.view.TitleBarView;

public class MyDynamicActivity extends BaseActivity {

    public static final String IDENTITY_KEY = "identity";
    public static final String INTENT_KEYS = "intent_keys";
    public static final String DONGTAI = "intent_dongtai";
    public static final String KEYS = "userId";
    /**
     * True only when the identity extra is "2" or "4"; "1", any other value or a missing extra
     * leaves it false.
     */
    private boolean isAnchor = false;

    private TitleBarView titlebar ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydynamic);
        showStatusBarColor(R.color.style_theme_bg_color);
        if (!DoControl.getInstance().getLoginState()) {
            goActivity_f(LoginActivity.class);
        } else {
            initView();
        }
    }

    private void initView() {
        titlebar = (TitleBarView) findViewById(R.id.titlebar);
        titlebar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public boolean clickItem(int i, View view) {
                if(i == 0x1001){
                    finish();
                }
                return false;
            }
        });

        HomeDetail2HistoryFragment homedetail2historyfragment;
        // With no extras there is nothing to show, so the screen finishes at once.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finish();
        } else {
            String intenntValue = getIntent().getExtras().getString(INTENT_KEYS);
            String intentID = getIntent().getExtras().getString(KEYS);
            String indenty = getIntent().getExtras().getString(IDENTITY_KEY);
            if ("1".equals(indenty)) {
                isAnchor = false;
            }
            if ("2".equals(indenty) || "4".equals(indenty)) {
                isAnchor = true;

            }

            // Only DONGTAI adds a fragment; any other value leaves the container empty. The
            // INTENT_KEYS extra must be present, because a Java switch on a null String throws.
            switch (intenntValue) {
                case DONGTAI:
                    homedetail2historyfragment = new HomeDetail2HistoryFragment();
                    Bundle args02 = new Bundle();
                    // The id goes under "aid" and the flag under "isAnchor", and the fragment is
                    // placed into R.id.fl_homedetail2.
                    args02.putString("aid", intentID);
                    args02.putBoolean("isAnchor", isAnchor);
                    homedetail2historyfragment.setArguments(args02);
                    addFragment(R.id.fl_homedetail2, homedetail2historyfragment);
                    break;
                default:
                    break;
            }
        }


    }


}
