/*
 * Shows the contribution ranking for the user id passed under KEYS by hosting a ContributeFragment
 * in the contribution_fragment container. A user who is not logged in is sent to LoginActivity and
 * nothing else is set up. Otherwise the page opens with a fragment of type "2", and the two tab
 * views each swap in a fresh fragment with type "1" or "2", recoloring the tabs and moving the
 * underline.
 */
package com.live.dyhz.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.fragment.ContributeFragment;
import com.live.dyhz.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

//我的贡献
public class ContributionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycontribution);
        showStatusBarColor(R.color.style_theme_bg_color);
        if(!DoControl.getInstance().getLoginState()){
            // In this branch initView is skipped and no fragment is added, so intentID stays null.
            goActivity_f(LoginActivity.class);
        }else {
            intentID = getIntent().getExtras().getString(KEYS);
            initView();
            fm=this.getFragmentManager();
            ft=fm.beginTransaction();
            ContributeFragment  fragment= new ContributeFragment();
            Bundle args=new Bundle();
            args.putString("aid",intentID);
            // The first list uses type "2", the same type the count tab sends.
            args.putString("type","2");
            fragment.setArguments(args);
            ft.replace(R.id.contribution_fragment,fragment);
            ft.commit();
        }
    }

    public static final String KEYS = "userId";
    private TitleBarView tabcontribution;
    private TextView btn_today;
    private TextView btn_count;
    private String intentID;
    private FragmentTransaction ft;
    private FragmentManager fm;
    private String ranktype;
    private View line1;
    private View line2;
    private List<TextView> btnList = new ArrayList<>();

    private void initView() {
        tabcontribution = (TitleBarView) findViewById(R.id.tab_contribution);
        btn_today = (TextView) findViewById(R.id.tab_today);
        btn_count = (TextView) findViewById(R.id.tab_count);
        line1 = this.findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        // Both tabs use the activity as their listener, which works because onClick below
        // overrides the BaseActivity handler.
        btn_today.setOnClickListener(this);
        btn_count.setOnClickListener(this);
        btnList.add(btn_today);
        btnList.add(btn_count);
        tabcontribution.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public boolean clickItem(int id, View v) {
                if(id == TitleBarView.TYPE_LEFT_IMG) {
                    ContributionActivity.this.finish();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A new transaction is started on every click and committed at the end, even when the
        // clicked id matches neither tab.
        fm=this.getFragmentManager();
        ft=fm.beginTransaction();
        switch (v.getId()){
            case R.id.tab_today:
                ranktype = "1";
                // The selected tab is colored #21a39b and the other #333333. line1 and line2 mark
                // today and count.
                btn_today.setTextColor(Color.parseColor("#21a39b"));
                btn_count.setTextColor(Color.parseColor("#333333"));
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.INVISIBLE);
                ContributeFragment  fragment01= new ContributeFragment();
                Bundle args01=new Bundle();
                args01.putString("aid",intentID);
                args01.putString("type",ranktype);
                fragment01.setArguments(args01);
                // replace drops the previous fragment, so only one ranking is shown and clicking
                // the active tab again reloads it.
                ft.replace(R.id.contribution_fragment,fragment01);
                break;
            case R.id.tab_count:
                ranktype = "2";
                btn_count.setTextColor(Color.parseColor("#21a39b"));
                btn_today.setTextColor(Color.parseColor("#333333"));
                line1.setVisibility(View.INVISIBLE);
                line2.setVisibility(View.VISIBLE);
                ContributeFragment  fragment02= new ContributeFragment();
                Bundle args02=new Bundle();
                args02.putString("aid",intentID);
                args02.putString("type",ranktype);
                fragment02.setArguments(args02);
                ft.replace(R.id.contribution_fragment,fragment02);
                break;
        }
        ft.commit();
    }
}
