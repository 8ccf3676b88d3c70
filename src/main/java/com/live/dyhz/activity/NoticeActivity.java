/*
 * Shows one category of locally stored notices, chosen by the "type" extra, in a pull-to-refresh
 * list that DBManager fills ten rows at a time. onCreate closes the screen when no type is given.
 * Otherwise initView wires the title and empty-state view, and initData sets up the list
 * listeners, registers a local broadcast receiver and runs the first load. loadLocalData replaces
 * the list with one page and more appends the next page. Both share page, mList and the connect
 * flag, which keeps a second load from starting until a one-second delayed callback ends the
 * refresh and clears it.
 */
package com.live.dyhz.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.dyhz.R;
import com.live.dyhz.adapter.NoticesAdapters;
import com.live.dyhz.bean.NoticeVo;
import com.live.dyhz.db.DBManager;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.view.MesgView;
import com.live.dyhz.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity {
    private MesgView mesgview;
    /**
     * Category key from the "type" extra. The title switch in initView knows "1" through "4"; the
     * key is also passed to DBManager to filter notices and compared with broadcast extras.
     */
    private String type;//相关类别
    private NoticesAdapters mNoticesAdapters;
    /**
     * Backing list shared with the adapter. Loads change it in place, so the adapter created by
     * updateData stays bound to this same object.
     */
    private List<NoticeVo> mList = new ArrayList<>();
    private PullToRefreshListView pull_listview;
    private ListView listview;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        showStatusBarColor(R.color.style_theme_bg_color);
        try {
            type = getIntent().getStringExtra("type");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty or missing type ends the activity before any view wiring, so initView and
        // initData can rely on type being set.
        if (StringUtils.isEmpty(type)) {
            KaiXinLog.i(getClass(), "-----没有传相关类别-----");
            finish();
        } else {
            initView();
            initData();
        }
    }

    private void initData() {
        // The list starts with only pull-down enabled; a load switches it to BOTH once more rows
        // exist than have been read.
        pull_listview.setRefreshing(false);
        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        NoticeActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The current mode tells which edge the user pulled: the top restarts at page one,
                // the bottom appends the next page.
                if (pull_listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    page = 1;
                    loadLocalData();
                    KaiXinLog.i(getClass(), "--------下拉刷新----------");
                } else if (pull_listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    more();
                    KaiXinLog.i(getClass(), "--------上拉加载更多----------");
                }
            }

        });
        // listview must be set before loadLocalData runs, because updateData attaches the adapter
        // to it.
        listview = pull_listview.getRefreshableView();
        pull_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Checks the position against the adapter's count before casting the row to
                // NoticeVo.
                if (position >= 0
                        && (position < parent.getAdapter().getCount())) {
                    NoticeVo vo = (NoticeVo) parent.getAdapter().getItem(
                            position);
                }

            }
        });
        registerBroadcastReceiver();
        loadLocalData();
    }

    /**
     * Next page to query, 1-based. Each load that finds rows still unread advances it by one, so
     * after a load it points at the first page not yet read.
     */
    int page = 1;
    /**
     * True while a load runs or its one-second completion is pending. Both loaders return at once
     * while it is set.
     */
    private boolean connect = false;

    /**
     * 查询本地数据
     */
    private void loadLocalData() {
        if (!connect) {
            connect = true;
            try {
                // Clearing first makes this a full reload of the page held in page; callers that
                // want a restart set page to 1 beforehand.
                mList.clear();
                mList.addAll(new DBManager().getNotices(page, type, 10));
                if (mList.isEmpty()) {
                    loadnodata();
                    pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    clearMsg();
                    // The total count is read from the first row, so every NoticeVo is expected to
                    // carry the category total.
                    NoticeVo vo = mList.get(0);
                    int total = vo.getTotal();
                    // Rows seen so far are earlier pages times ten plus this page. With page 1,
                    // ten rows and a total of 25: 0 + 10 = 10 < 25, so pull-up is enabled and page
                    // becomes 2.
                    int requestTotal = (page - 1) * 10 + mList.size();
                    if (requestTotal >= total) {
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                        ++page;
                    }
                }
            } catch (Exception e) {
                // On a database error the empty-state message is cleared and the list is shown as
                // it stands.
                e.printStackTrace();
                clearMsg();
            }
            updateData();
            // The refresh animation ends and connect is released only after this delay.
            Handler handler = new Handler();
            // The Handler is created on the UI thread, so the delayed callback runs there and may
            // touch the list views.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pull_listview.onRefreshComplete();
                    connect = false;
                    // The adapter is notified again after the refresh animation ends.
                    updateData();
                }
            }, 1000);
        }
    }

    /**
     * 上拉加载更多
     */
    private void more() {
        if (!connect) {
            connect = true;
            try {
                // Appends without clearing, so mList grows across pages.
                mList.addAll(new DBManager().getNotices(page, type, 10));
                if (mList.isEmpty()) {
                    loadnodata();
                    pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    clearMsg();
                    NoticeVo vo = mList.get(0);
                    int total = vo.getTotal();
                    // mList already holds every page loaded so far
                    int requestTotal = mList.size();
                    // Continuing the example: the second load leaves 20 rows, and 20 < 25, so page
                    // becomes 3. The third load brings the count to 25, which meets the total and
                    // turns pull-up off.
                    if (requestTotal >= total) {
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                        ++page;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                clearMsg();
            }
            updateData();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pull_listview.onRefreshComplete();
                    connect = false;
                    updateData();
                }
            }, 1000);
        }
    }

    /**
     * Creates the adapter over mList on first use; later calls only notify it, since the list
     * object never changes.
     */
    private void updateData() {
        if (mNoticesAdapters == null) {
            mNoticesAdapters = new NoticesAdapters(NoticeActivity.this, mList);
            listview.setAdapter(mNoticesAdapters);
        } else {
            mNoticesAdapters.notifyDataSetChanged();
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
        // type is non-empty here; values other than "1" to "4" leave the title unchanged.
        switch (type) {
            case "1":
                title_bar.setMidText("系统消息");
                break;
            case "2":
                title_bar.setMidText("最新活动");
                break;
            case "3":
                title_bar.setMidText("关注动态");
                break;
            case "4":
                title_bar.setMidText("社区消息");
                break;
        }
        //-----------------内容体-----------------
        mesgview = (MesgView) findViewById(R.id.mesg_rela);
        mesgview.setOnRefreshlistener(new MesgView.RefreshListener() {
            @Override
            public void refresh() {

            }
        });
        pull_listview = (PullToRefreshListView) findViewById(R.id.pull_listview);
    }


    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_notice_data_change");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                String extra_type = intent.getStringExtra("type");
                // Only broadcasts for this screen's category start a reload.
                if (action.equals("action_notice_data_change") && type.equals(extra_type)) {
                    // page is reset only when no load is running; if one is running, loadLocalData
                    // returns at once anyway.
                    if (!connect) {
                        page = 1;
                    }
                    loadLocalData();
                }
                KaiXinLog.i(getClass(), "-----接收到首页消息-action------>" + action + "---extra_type--->" + extra_type);
            }
        };
        //注册本地广播接收器
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * broadcastManager stays null when onCreate finished early for a missing type, because the
     * receiver is registered only from initData.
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

    private void loadnodata() {
        // Shows the view's no-data state in place of the list.
        mesgview.loadNodata();
    }

    private void clearMsg() {
        // Removes any no-data or error message so the list is visible.
        mesgview.clearMsg();
    }
}
