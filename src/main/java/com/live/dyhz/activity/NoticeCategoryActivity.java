/*
 * Lists the four notice categories as swipeable rows, each showing its latest content, time and
 * unread count from DBManager.getNoticesCategory, and opens NoticeActivity for a tapped category.
 * Each row sits in its own DrawerLayout whose drawer holds a control that calls
 * DBManager.deleteMark. initView binds views and click handlers, widens each drawer's drag edge by
 * reflection and attaches MyDrawerListener so the row content moves with the drawer. loadLocalData
 * rereads the summary, shows or hides each row, and falls back to an empty-state view when no
 * category has notices. A local broadcast receiver calls loadLocalData again when either notice
 * action arrives.
 */
package com.live.dyhz.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.ViewDragHelper;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.bean.NoticeNum;
import com.live.dyhz.db.DBManager;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.view.MesgView;
import com.live.dyhz.view.TitleBarView;
import com.nineoldandroids.view.ViewHelper;

import java.lang.reflect.Field;

public class NoticeCategoryActivity extends BaseActivity {
    /**
     * One set of views per category; the suffixes 01 to 04 match the type keys "1" to "4" that
     * onClick uses.
     */
    private DrawerLayout drawer_layout01, drawer_layout02, drawer_layout03, drawer_layout04;
    private TextView riht_drawer01, riht_drawer02, riht_drawer03, riht_drawer04;
    private TextView time01, time02, time03, time04;
    private TextView content01, content02, content03, content04;
    private TextView nums01, nums02, nums03, nums04;
    private MesgView mesgview;
    private String type;//相关类别
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notices_category_activity);
        showStatusBarColor(R.color.style_theme_bg_color);
        initView();
        initData();
    }

    private void initData() {
        registerBroadcastReceiver();
        loadLocalData();
    }

    /**
     * 查询本地数据
     */
    private void loadLocalData() {

        // Fetches the summary of all four categories in one query; each block below reads its own
        // numbered getters.
        NoticeNum vo = new DBManager().getNoticesCategory();
        // b stays true only if all four totals are zero, which selects the empty-state view at the
        // end.
        boolean b = true;
        if (vo.getTotal01() > 0) {
            b = false;
            drawer_layout01.setVisibility(View.VISIBLE);
            // Content is parsed as HTML, so markup stored with the notice is rendered rather than
            // shown as text.
            content01.setText(Html.fromHtml(vo.getContent01()));
            time01.setText(vo.getTime01());
            // The unread badge is hidden at zero, but its text is still set so it is current when
            // it next appears.
            nums01.setVisibility(vo.getNum01() > 0 ? View.VISIBLE : View.GONE);
            nums01.setText(vo.getNum01() + "");
        } else {
            drawer_layout01.setVisibility(View.GONE);
        }

        if (vo.getTotal02() > 0) {
            b = false;
            drawer_layout02.setVisibility(View.VISIBLE);
            content02.setText(Html.fromHtml(vo.getContent02()));
            time02.setText(vo.getTime02());
            nums02.setVisibility(vo.getNum02() > 0 ? View.VISIBLE : View.GONE);
            nums02.setText(vo.getNum02() + "");
        } else {
            drawer_layout02.setVisibility(View.GONE);
        }


        if (vo.getTotal03() > 0) {
            b = false;
            drawer_layout03.setVisibility(View.VISIBLE);
            content03.setText(Html.fromHtml(vo.getContent03()));
            time03.setText(vo.getTime03());
            nums03.setVisibility(vo.getNum03() > 0 ? View.VISIBLE : View.GONE);
            nums03.setText(vo.getNum03() + "");
        } else {
            drawer_layout03.setVisibility(View.GONE);
        }


        if (vo.getTotal04() > 0) {
            b = false;
            drawer_layout04.setVisibility(View.VISIBLE);
            content04.setText(Html.fromHtml(vo.getContent04()));
            time04.setText(vo.getTime04());
            nums04.setVisibility(vo.getNum04() > 0 ? View.VISIBLE : View.GONE);
            nums04.setText(vo.getNum04() + "");
        } else {
            drawer_layout04.setVisibility(View.GONE);
        }
        if (b) {
            loadnodata();
        } else {
            clearMsg();
        }
    }

    private void initView() {
        //-----------------头部-----------------
        TitleBarView title_bar = (TitleBarView) findViewById(R.id.title_bar);
        title_bar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {

            @Override
            public boolean clickItem(int id, View v) {

                if (id == TitleBarView.TYPE_LEFT_IMG) {
                    finish();
                }

                return false;
            }
        });
        //-----------------内容体-----------------
        mesgview = (MesgView) findViewById(R.id.mesg_rela);
        // Image and message slots each get the same resource for both of their states.
        mesgview.setImgResId(R.drawable.empty_nul_null, R.drawable.empty_nul_null);
        mesgview.setMsgResId(R.string.empty_msg_nodata_text, R.string.empty_msg_nodata_text);
        mesgview.setOnRefreshlistener(new MesgView.RefreshListener() {
            @Override
            public void refresh() {

            }
        });

        drawer_layout01 = (DrawerLayout) findViewById(R.id.drawer_layout01);
        // A transparent scrim keeps the row content from dimming while the drawer is open.
        drawer_layout01.setScrimColor(Color.TRANSPARENT);
        drawer_layout01.setDrawerListener(new MyDrawerListener(drawer_layout01));
        // A value of 1f widens the drag edge to the full display width, so a swipe anywhere on the
        // row can open the drawer.
        setDrawerLeftEdgeSize(this, drawer_layout01, 1f);
        riht_drawer01 = (TextView) findViewById(R.id.riht_drawer01);
        // Clicks go to this activity's onClick, which dispatches by view id.
        riht_drawer01.setOnClickListener(this);
        View rela01 = findViewById(R.id.rela01);
        rela01.setOnClickListener(this);
        time01 = (TextView) findViewById(R.id.time01);
        content01 = (TextView) findViewById(R.id.content01);
        nums01 = (TextView) findViewById(R.id.nums01);

        drawer_layout02 = (DrawerLayout) findViewById(R.id.drawer_layout02);
        drawer_layout02.setScrimColor(Color.TRANSPARENT);
        drawer_layout02.setDrawerListener(new MyDrawerListener(drawer_layout02));
        setDrawerLeftEdgeSize(this, drawer_layout02, 1f);
        riht_drawer02 = (TextView) findViewById(R.id.riht_drawer02);
        riht_drawer02.setOnClickListener(this);
        View rela02 = findViewById(R.id.rela02);
        rela02.setOnClickListener(this);
        time02 = (TextView) findViewById(R.id.time02);
        content02 = (TextView) findViewById(R.id.content02);
        nums02 = (TextView) findViewById(R.id.nums02);

        drawer_layout03 = (DrawerLayout) findViewById(R.id.drawer_layout03);
        drawer_layout03.setScrimColor(Color.TRANSPARENT);
        drawer_layout03.setDrawerListener(new MyDrawerListener(drawer_layout03));
        setDrawerLeftEdgeSize(this, drawer_layout03, 1f);
        riht_drawer03 = (TextView) findViewById(R.id.riht_drawer03);
        riht_drawer03.setOnClickListener(this);
        View rela03 = findViewById(R.id.rela03);
        rela03.setOnClickListener(this);
        time03 = (TextView) findViewById(R.id.time03);
        content03 = (TextView) findViewById(R.id.content03);
        nums03 = (TextView) findViewById(R.id.nums03);

        drawer_layout04 = (DrawerLayout) findViewById(R.id.drawer_layout04);
        drawer_layout04.setScrimColor(Color.TRANSPARENT);
        drawer_layout04.setDrawerListener(new MyDrawerListener(drawer_layout04));
        setDrawerLeftEdgeSize(this, drawer_layout04, 1f);
        riht_drawer04 = (TextView) findViewById(R.id.riht_drawer04);
        riht_drawer04.setOnClickListener(this);
        View rela04 = findViewById(R.id.rela04);
        rela04.setOnClickListener(this);
        time04 = (TextView) findViewById(R.id.time04);
        content04 = (TextView) findViewById(R.id.content04);
        nums04 = (TextView) findViewById(R.id.nums04);
    }

    /**
     * Reads DrawerLayout's private mRightDragger and that ViewDragHelper's private mEdgeSize by
     * reflection. If a field is absent or cannot be accessed, the exception is swallowed and the
     * default edge stays in place.
     */
    private void setDrawerLeftEdgeSize(Activity activity, DrawerLayout drawerLayout, float displayWidthPercentage) {
        if (activity == null || drawerLayout == null) return;
        try {
            // 找到 ViewDragHelper 并设置 Accessible 为true
            Field leftDraggerField = drawerLayout.getClass().getDeclaredField("mRightDragger");//Right
            leftDraggerField.setAccessible(true);
            ViewDragHelper leftDragger = (ViewDragHelper) leftDraggerField.get(drawerLayout);

            // 找到 edgeSizeField 并设置 Accessible 为true
            Field edgeSizeField = leftDragger.getClass().getDeclaredField("mEdgeSize");
            edgeSizeField.setAccessible(true);
            int edgeSize = edgeSizeField.getInt(leftDragger);

            // 设置新的边缘大小
            Point displaySize = new Point();
            activity.getWindowManager().getDefaultDisplay().getSize(displaySize);
            // The edge never shrinks. With a display 1080 pixels wide and 1f, the new size is
            // max(old, 1080).
            edgeSizeField.setInt(leftDragger, Math.max(edgeSize, (int) (displaySize.x * displayWidthPercentage)));
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
    }


    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_notice_data_change");
        intentFilter.addAction("ACTION_NOTICE_DATA_STATE_CHANGE");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                String extra_type = intent.getStringExtra("type");
                // Both actions reload every category regardless of the type extra, since the
                // summary covers all four.
                if (action.equals("action_notice_data_change") || action.equals("ACTION_NOTICE_DATA_STATE_CHANGE")) {
                    loadLocalData();
                }
                KaiXinLog.i(getClass(), "-----接收到首页消息-action------>" + action + "---extra_type--->" + extra_type);
            }
        };
        //注册本地广播接收器
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * broadcastManager is set in registerBroadcastReceiver, which onCreate reaches through
     * initData.
     */
    private void unregisterBroadcastReceiver() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterBroadcastReceiver();
    }

    /**
     * Moves the row content sideways in step with the drawer and fades the drawer in as it opens.
     */
    public class MyDrawerListener implements DrawerLayout.DrawerListener {
        DrawerLayout drawerlayout;

        public MyDrawerListener(DrawerLayout drawerlayout) {
            this.drawerlayout = drawerlayout;
        }

        @Override
        public void onDrawerSlide(View drawerView,
                                  float slideOffset) {
            // Child 0 of the DrawerLayout is taken as the row content, the view shifted while
            // dragging.
            View mContent = drawerlayout.getChildAt(0);

            View mMenu = drawerView;
            // slideOffset runs from 0 when closed to 1 when open; scale is its complement, so 1 -
            // scale equals slideOffset.
            float scale = 1 - slideOffset;
            // Alpha rises from 0.6 when closed to 1.0 when open. At slideOffset 0.5 it is 0.6 +
            // 0.4 * 0.5 = 0.8.
            float rightScale = 0.6f + 0.4f * (1 - scale);
            ViewHelper.setAlpha(mMenu, rightScale);
            // Content moves left by the drawer's width times slideOffset, so a 200-pixel drawer
            // half open shifts it by -100 pixels and the two stay edge to edge.
            ViewHelper.setTranslationX(mContent, mMenu.getMeasuredWidth()
                    * (1 - scale) * -1);
            ViewHelper.setPivotX(mContent, 0);
            ViewHelper.setPivotY(mContent, mContent.getMeasuredHeight() / 2);
            mContent.invalidate();
        }

        @Override
        public void onDrawerOpened(View drawerView) {

        }

        @Override
        public void onDrawerClosed(View drawerView) {

        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }

    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first; ids not listed here fall through without effect.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.riht_drawer01:
                // Deletes the category's data by its key and closes the drawer. This method does
                // not call loadLocalData itself, so the row updates only when one of the
                // registered broadcasts arrives.
                new DBManager().deleteMark("1");
                drawer_layout01.closeDrawers();
                break;
            case R.id.riht_drawer02:
                new DBManager().deleteMark("2");
                drawer_layout02.closeDrawers();
                break;
            case R.id.riht_drawer03:
                new DBManager().deleteMark("3");
                drawer_layout03.closeDrawers();
                break;
            case R.id.riht_drawer04:
                new DBManager().deleteMark("4");
                drawer_layout04.closeDrawers();
                break;
            case R.id.rela01:
                // Opens the detail list with the matching type key, then marks that category read
                // in the database.
                Intent intent = new Intent(NoticeCategoryActivity.this, NoticeActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                new DBManager().markRead("1");
                break;
            case R.id.rela02:
                Intent intent02 = new Intent(NoticeCategoryActivity.this, NoticeActivity.class);
                intent02.putExtra("type", "2");
                startActivity(intent02);
                new DBManager().markRead("2");
                break;
            case R.id.rela03:
                Intent intent03 = new Intent(NoticeCategoryActivity.this, NoticeActivity.class);
                intent03.putExtra("type", "3");
                startActivity(intent03);
                new DBManager().markRead("3");
                break;
            case R.id.rela04:
                Intent intent04 = new Intent(NoticeCategoryActivity.this, NoticeActivity.class);
                intent04.putExtra("type", "4");
                startActivity(intent04);
                new DBManager().markRead("4");
                break;
        }
    }

    private void loadnodata() {
        // Shows the view's no-data state, used when every category total is zero.
        mesgview.loadNodata();
    }

    private void clearMsg() {
        // Hides the empty-state message once at least one category row is visible.
        mesgview.clearMsg();
    }
}
