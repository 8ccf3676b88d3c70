/*
 * Shows one topic's videos in a pull-to-refresh grid, with the topic logo and the topic name in
 * the title. The topic id and name come from the launching intent, so initView must run before
 * LogoData, which posts that id to fetch the logo. List data lives in the shared
 * ProjectvideoService. The activity asks it to download, refresh or load more, and it answers
 * through the registered Handler.Callback. That callback updates the adapter, the message view and
 * the pull mode. Tapping a cell opens the detail screen with the topic id and the video id.
 */
package com.live.dyhz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.HeaderGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHeadGridView;
import com.live.dyhz.R;
import com.live.dyhz.adapter.ProjectAdapter;
import com.live.dyhz.bean.ProjectVideoVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.doservices.ProjectvideoService;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.Util;
import com.live.dyhz.view.MesgView;
import com.live.dyhz.view.TitleBarView;

public class ProjectvideoActivity extends BaseActivity {

    private HeaderGridView gridView;
    private PullToRefreshHeadGridView pull_gridview;
    private ProjectAdapter mAdapter;
    /**
     * Package-visible outside hook. It fires only on a pull-down refresh, after the service
     * refresh has been requested.
     */
    OnRefreshListener onrefreshlistener;
    /** 消息的view */
    private MesgView mesgview;
    private TitleBarView titlebar;
    private ProjectvideoService service;
    /**
     * ID is the topic id from the intent extra "id". It is read by LogoData, by the initial
     * download and by item clicks.
     */
    private String ID, special_name;
    private ImageView iv_logo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_projectvideo);
        showStatusBarColor(R.color.style_theme_bg_color);
        initView();
        LogoData();

    }

    /**
     * 专题的logo
     */
    private void LogoData() {
        // Builds a body of the form {"data":{"id":ID}}. ID is null if the intent had no "id"
        // extra.
        JSONObject json = new JSONObject();
        JSONObject json_data = new JSONObject();
        json_data.put("id", ID);
        json.put("data", json_data);
        OkHttpManager.getInstance().POST(json.toJSONString(), FXConstant.URL_VIDEO_LIST, new OkHttpManager.OkCallBack() {
            @Override
            public void onResponse(final JSONObject jsonObject) {
                // The int assignment unboxes the Integer, so a response with no "result" field
                // throws here.
                int result = jsonObject.getInteger("result");
                if (Res.OK == result) {
                    JSONObject data_list = jsonObject.getJSONObject("data");
                    final String logo = data_list.getString("logo");
                    try {
                        // The HTTP callback's thread is not assumed to be the UI thread, so the
                        // image load is posted to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Glides.displayImg2small(iv_logo, logo);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Any non-OK result shows the server's message and leaves the logo view
                    // unchanged.
                    showToastUi(Util.getMesg2JSONObject(jsonObject));
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                showToastUi(errorMsg);
            }
        });
    }

    private void initView() {
        Intent intent = getIntent();
        ID = intent.getStringExtra("id");
        special_name = intent.getStringExtra("special_name");
        titlebar = (TitleBarView) findViewById(R.id.titlebar);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        // For example, a special_name of "Heart" gives the title "大医说 · Heart". A missing extra
        // shows "大医说 · null".
        titlebar.setMidText("大医说 · " + special_name);
        titlebar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public boolean clickItem(int type, View view) {
                // left image button
                if (type == TitleBarView.TYPE_LEFT_IMG) {
                    finish();
                }
                return false;
            }
        });


        service = ProjectvideoService.getInstance();
        // The service is a shared instance, so this callback must be removed in onDestroy to stop
        // deliveries to a finished activity.
        service.addCallback(callback);
        mesgview = (MesgView) findViewById(R.id.mesg_rela);
        // The message view's own retry action reloads through the same service refresh as a
        // pull-down.
        mesgview.setOnRefreshlistener(new MesgView.RefreshListener() {
            @Override
            public void refresh() {

                if (service != null)
                    service.refresh();
            }
        });


        pull_gridview = (PullToRefreshHeadGridView) findViewById(R.id.pull_refresh_headgrid);
        // BOTH allows pull-down refresh and pull-up loading at the start. The callback later
        // narrows this to PULL_FROM_START once the service reports no more pages.
        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        pull_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<HeaderGridView>() {

            @Override
            public void onRefresh(PullToRefreshBase<HeaderGridView> refreshView) {

                // Stamps the pull header with the current date and time in abbreviated form, as
                // the last-updated label.
                String label = DateUtils.formatDateTime(ProjectvideoActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The current mode tells which edge was pulled. Pull-down restarts the list;
                // pull-up asks for the next page.
                if (pull_gridview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    service.refresh();
                    if (onrefreshlistener != null)
                        onrefreshlistener.refresh();
                    KaiXinLog.i(getClass(), "--------下拉刷新----------");
                } else if (pull_gridview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    service.more();
                    KaiXinLog.i(getClass(), "--------上拉加载更多----------");
                }
            }
        });
        gridView = pull_gridview.getRefreshableView();
        gridView.setOnItemClickListener(onitemclicklistener);
        // Starts the first load for this topic. Its outcome arrives as DOWNLOAD_OK, DOWNLOAD_FAIL
        // or DOWNLOAD_NODATA.
        service.download(ID);
    }


    public void setOnrefreshlistener(OnRefreshListener onrefreshlistener) {
        this.onrefreshlistener = onrefreshlistener;
    }

    public interface OnRefreshListener {
        public void refresh();
    }

    /**
     * Single dispatcher for every service result. Each case ends any refresh animation it started,
     * updates the message view, and keeps the pull mode in step with service.isOver().
     */
    private Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case ProjectvideoService.DOWNLOAD_OK:
                    loadFail(false);
                    // The adapter is built once from the service's data object. Later results only
                    // call notifyDataSetChanged, so the adapter depends on reading the same data
                    // the service updates.
                    if (mAdapter == null) {
                        mAdapter = new ProjectAdapter(ProjectvideoActivity.this, service.getProjectvideoVo());
                        gridView.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    // When the service reports no more pages, only PULL_FROM_START is allowed,
                    // which disables pull-up loading. Otherwise both directions stay on.
                    if (service.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // A failed first load shows the no-data message and empties the list.
                case ProjectvideoService.DOWNLOAD_FAIL:
                    loadNodata(true);
                    service.cleardata();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    if (service.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // The data is cleared before the message is shown, so the grid and the message
                // both show an empty state.
                case ProjectvideoService.DOWNLOAD_NODATA:
                    service.cleardata();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    loadNodata(true);
                    if (service.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // A successful refresh must call onRefreshComplete, or the pull header stays in
                // its loading state.
                case ProjectvideoService.REFRESH_OK:
                    loadFail(false);
                    pull_gridview.onRefreshComplete();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    if (service.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // A failed refresh empties the list. Unlike the OK cases, it leaves the pull mode
                // as it was.
                case ProjectvideoService.REFRESH_FAIL:
                    loadNodata(true);
                    pull_gridview.onRefreshComplete();
                    service.cleardata();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case ProjectvideoService.MORE_OK:
                    loadFail(false);
                    pull_gridview.onRefreshComplete();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    if (service.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case ProjectvideoService.REFRESH_NODATA:
                    loadNodata(true);
                    pull_gridview.onRefreshComplete();
                    service.cleardata();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                // A failed or empty next page keeps the items already loaded. It only clears the
                // message and stops the footer spinner.
                case ProjectvideoService.MORE_FAIL:
                    loadFail(false);
                    pull_gridview.onRefreshComplete();
                    break;
                case ProjectvideoService.MORE_NODATA:
                    loadFail(false);
                    pull_gridview.onRefreshComplete();
                    break;
                default:
                    break;
            }
            // Returning false marks the message as not handled by this callback.
            return false;
        }
    };
    /**
     * 显示无网络
     */
    private void loadFail(boolean is) {
        // True shows the load-failure state and false clears any message. Every call in this class
        // passes false.
        if (is) {
            mesgview.loadfail();
        } else {
            mesgview.clearMsg();
        }
    }

    /**
     * 显示没有更多了
     */
    private void loadNodata(boolean is) {
        // True shows the no-data state and false clears any message. Every call in this class
        // passes true.
        if (is) {
            mesgview.loadNodata();
        } else {
            mesgview.clearMsg();
        }
    }

    @Override
    public void onDestroy() {
        if (service != null) {
            service.removeCallback(callback);
        }
        super.onDestroy();
    }

    private AdapterView.OnItemClickListener onitemclicklistener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            try {
                // The cast assumes ProjectAdapter returns ProjectVideoVo.Video items. A failed
                // cast or a null item is caught and only logged.
                ProjectVideoVo.Video video = (ProjectVideoVo.Video) parent.getAdapter().getItem(position);
                Intent intent = new Intent();
                intent.setClass(ProjectvideoActivity.this, ProjectVideodetailsActivity.class);
                // The detail screen receives the topic id under this key and the clicked video's
                // id as "vid".
                intent.putExtra("extra_key_ukll_intent_key", ProjectvideoActivity.this.ID);
                intent.putExtra("vid", video.getVid());
                ProjectvideoActivity.this.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

}
