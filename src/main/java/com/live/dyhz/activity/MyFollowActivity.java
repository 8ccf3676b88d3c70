/*
 * Shows a pull-to-refresh list of follows or fans, chosen by the "type" extra, with data owned by
 * the RankService singleton. onResume registers a Handler.Callback with the service and starts
 * followdownload(type). The service then reports each outcome through a message code, and the
 * callback updates the adapter, the empty view and the pull mode. Pulling down calls followrefresh
 * and pulling up calls followmore. Tapping a row opens HomeDetailsActiviy. An unfollow action from
 * the adapter posts a follow request, and on success updates that row. onDestroy unregisters the
 * callback.
 */
package com.live.dyhz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.dyhz.R;
import com.live.dyhz.adapter.FollowAdapter;
import com.live.dyhz.bean.RankingVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.RankService;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.Util;
import com.live.dyhz.view.MesgView;
import com.live.dyhz.view.TitleBarView;

/**
 * 我的关注-我的粉丝
 */

public class MyFollowActivity extends BaseActivity {
    /**
     * Extra key for the list type. "1" gives the follow-list title and removes rows after an
     * unfollow; any other value gives the fans title.
     */
    public static final String KEYS = "type";
    private MesgView mesgview;
    private PullToRefreshListView pull_listview;
    private ListView rv_ranking;
    private TitleBarView titlebar;
    /**
     * Built on the first DOWNLOAD_FOLLOW_OK and rebuilt on later ones. The refresh and more cases
     * only notify it, and they skip that when it is still null.
     */
    private FollowAdapter followingAdapter;
    private RankService followService;
    private String type;
    /**
     * Receives the service's result codes. Each refresh or load-more case calls onRefreshComplete
     * to stop the pull spinner. The OK cases also re-evaluate followisOver to decide whether
     * pull-up stays enabled.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case RankService.DOWNLOAD_FOLLOW_OK:
                    //获取数据
                    loadNodata(false);
                    // Both branches build a new adapter over followgetVo() and attach it, so a
                    // second download replaces the adapter instead of only refreshing it.
                    if (followingAdapter == null) {
                        followingAdapter = new FollowAdapter(MyFollowActivity.this, followService.followgetVo());
                        rv_ranking.setAdapter(followingAdapter);
                    } else {
                        followingAdapter = new FollowAdapter(MyFollowActivity.this, followService.followgetVo());
                        rv_ranking.setAdapter(followingAdapter);
                        followingAdapter.notifyDataSetChanged();
                    }

                    // The unfollow listener must be set again here, because each
                    // DOWNLOAD_FOLLOW_OK leaves a fresh adapter without one.
                    followingAdapter.setOnunFollowLinstener(new FollowAdapter.OnunFollowLinstener() {
                        @Override
                        public void result(int position, RankingVo.RankInfo followInfo) {
                            follow2anchor(position, followInfo);
                        }
                    });
                    // When the service reports no further pages, only pull-down remains, so
                    // onRefresh can no longer reach followmore. Otherwise both directions are
                    // enabled.
                    if (followService.followisOver()) {
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // A failed download and an empty result show the same no-data message; loadFail is
                // not used by any case.
                case RankService.DOWNLOAD_FOLLOW_FAIL:
                    loadNodata(true);
                    break;
                case RankService.DOWNLOAD_FOLLOW_NODATA:
                    loadNodata(true);
                    break;
                case RankService.REFRESH_FOLLOW_OK:
                    loadNodata(false);
                    pull_listview.onRefreshComplete();
                    if (followingAdapter != null) {
                        followingAdapter.notifyDataSetChanged();
                    }
                    if (followService.followisOver()) {
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // A failed refresh keeps the current rows and the current pull mode.
                case RankService.REFRESH_FOLLOW_FAIL:
                    pull_listview.onRefreshComplete();
                    if (followingAdapter != null) {
                        followingAdapter.notifyDataSetChanged();
                    }
                    break;
                case RankService.REFRESH_FOLLOW_NODATA:
                    pull_listview.onRefreshComplete();
                    break;
                // Load-more appends nothing here itself: it only redraws the existing adapter, so
                // the service must have grown followgetVo() already.
                case RankService.MORE_FOLLOW_OK:
                    loadNodata(false);
                    pull_listview.onRefreshComplete();
                    if (followingAdapter != null) {
                        followingAdapter.notifyDataSetChanged();
                    }
                    if (followService.followisOver()) {
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case RankService.MORE_FOLLOW_FAIL:
                    pull_listview.onRefreshComplete();
                    break;
                case RankService.MORE_FOLLOW_NODATA:
                    pull_listview.onRefreshComplete();
                    break;
                default:
                    break;
            }
            return false;
        }
    };
    /**
     * Guards follow2anchor against overlapping requests. It is set before posting and cleared in
     * both onResponse and onFailure, so taps made during a request are ignored.
     */
    private boolean isConnect = false;
    private AdapterView.OnItemClickListener onitemclicklistener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            try {
                // Reads the row from the adapter itself. Any failure, such as a bad cast, is
                // caught and printed, and nothing is opened.
                RankingVo.RankInfo rankInfo = (RankingVo.RankInfo) parent.getAdapter().getItem(position);
                Intent intent = new Intent(MyFollowActivity.this, HomeDetailsActiviy.class);
                intent.putExtra("key_aid", rankInfo.getId());
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfollow);

        showStatusBarColor(R.color.style_theme_bg_color);
        // Throws if the activity was started without extras; the type must be set before initView,
        // which reads it.
        type = getIntent().getExtras().getString(KEYS);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration and download happen on every resume, so the list is reloaded each time the
        // screen returns to the foreground.
        followService = RankService.getInstance();
        followService.addCallback(callback);
        followService.followdownload(type);
    }

    private void initView() {
        titlebar = (TitleBarView) findViewById(R.id.titlebar);
        if(type.equals("1")){
            titlebar.setMidText("关注");
        }else{
            titlebar.setMidText("粉丝");
        }

        titlebar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public boolean clickItem(int i, View view) {
                if(i == TitleBarView.TYPE_LEFT_IMG){
                    finish();
                }
                return false;
            }
        });
    }

    private void initData() {
        mesgview = (MesgView) findViewById(R.id.mesg_rela);
        pull_listview = (PullToRefreshListView) findViewById(R.id.pull_listview);


        //设置刷新模式为两者都支持
        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
        //设置刷新监听
        pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the loading header with the current date and time, using abbreviated
                // names.
                String label = DateUtils.formatDateTime(
                        MyFollowActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // getCurrentMode tells which direction was pulled: start means refresh, end means
                // load more.
                if (pull_listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    followService.followrefresh();
                    KaiXinLog.i(getClass(), "--------下拉刷新----------");
                } else if (pull_listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    followService.followmore();
                    KaiXinLog.i(getClass(), "--------上拉加载更多----------");
                }
            }
        });

        // The inner ListView of the pull wrapper is what receives the adapter and the item clicks.
        rv_ranking = pull_listview.getRefreshableView();

        rv_ranking.setOnItemClickListener(onitemclicklistener);
    }

    /**
     * Sends the follow request for one row. The body is {"data":{"follow": row id, "fans": member
     * id}}, posted to URL_FOLLOW_ANCHOR.
     */
    private void follow2anchor(final int position, final RankingVo.RankInfo followInfo) {
        if (!isConnect) {
            isConnect = true;
            JSONObject jsonObject2 = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("follow", followInfo.getId());
            jsonObject.put("fans", DoControl.getInstance().getmMemberVo().getId());
            jsonObject2.put("data", jsonObject);
            KaiXinLog.d(getClass(), "----关注主播----" + jsonObject2.toJSONString());
            OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_FOLLOW_ANCHOR,
                    new OkHttpManager.OkCallBack() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // The flag is cleared before the result is checked, so even a non-OK
                            // result allows the next request.
                            int result = jsonObject.getInteger("result");
                            isConnect = false;
                            if (Res.OK == result) {
                                try {
                                    // The OkHttp callback is not assumed to run on the main
                                    // thread, so the returned state is applied through
                                    // runOnUiThread. A missing "data" or "state" is caught and the
                                    // row stays unchanged.
                                    final int state = jsonObject.getJSONObject("data").getInteger("state");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            UpdateState(state, followInfo, position);
                                        }
                                    });

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The server message is shown for both OK and non-OK results. On
                                // OK it is shown right after the row update is scheduled.
                                toast(Util.getMesg2JSONObject(jsonObject));
                            } else {
                                toast(Util.getMesg2JSONObject(jsonObject));
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg) {
                            isConnect = false;
                        }
                    });
        }
    }

    /**
     * Stores the new state on the row item. For type "1" it also drops the entry at position from
     * the service's list, then redraws. For example, unfollowing row 2 of 5 leaves 4 rows.
     */
    private void UpdateState(int state,  RankingVo.RankInfo followInfo,int position){
        followInfo.setState(state);
        if(type.equals("1")){
            followService.followgetVo().remove(position);
        }

        followingAdapter.notifyDataSetChanged();
    }

    private void loadFail(boolean is) {
        if (is) {
            mesgview.loadfail();
        } else {
            mesgview.clearMsg();
        }
    }

    /**
     * true shows the empty-state message and false clears any message.
     */
    private void loadNodata(boolean is) {
        if (is) {
            mesgview.loadNodata();
        } else {
            mesgview.clearMsg();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // followService is null if the activity is destroyed before the first onResume.
        if (followService != null) {
            followService.removeCallback(callback);
        }
    }


}
