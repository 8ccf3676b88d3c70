/*
 * Shows a pull-to-refresh grid of live and replay entries and sends a tapped entry to the matching
 * player screen. The list data belongs to the shared LivingListService. initView registers a
 * Handler.Callback and starts the first download, and pull gestures call refresh or more. The
 * service posts status codes that the callback turns into adapter updates, message-view states and
 * allowed pull directions. For entries whose mode is not "1", Gointoroom asks the server first and
 * opens a password screen, a payment screen or the player. onActivityResult resumes that flow when
 * those screens return.
 */
package com.live.dyhz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.live.dyhz.R;
import com.live.dyhz.adapter.LivingListAdapter;
import com.live.dyhz.bean.LiveVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.LivingListService;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.livepull.PullActivity;
import com.live.dyhz.livepull.PullAutoScreenActivtity;
import com.live.dyhz.livepull.SuperVideoActivity;
import com.live.dyhz.livepull.SuperVideoBackActivity;
import com.live.dyhz.utils.CommonUtil;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.ProgressDialog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;
import com.live.dyhz.view.MesgView;
import com.live.dyhz.view.TitleBarView;

public class LivingListActivity extends BaseActivity {
    private PullToRefreshGridView pull_gridview;
    private LivingListService service;
    private TitleBarView titlebar;
    private LivingListAdapter livingListAdapter;
    private GridView girdview;
    private MesgView mesgview;
    private ProgressDialog mProgressDialog;
    /**
     * Reset to null and refilled on every Gointoroom response; try_see and short_backplay are
     * later copied into the player intent.
     */
    private String try_see;
    private String short_backplay;
    private String charge_cash;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_livinglist);
        showStatusBarColor(R.color.style_theme_bg_color);
        // initView does all setup, including registering with the service and starting the first
        // download.
        initView();
    }

    private void initView() {
        // Created once and reused by every Gointoroom call, which shows it before the request and
        // dismisses it on response or failure.
        mProgressDialog = ProgressDialog.createDialog(this);
        mProgressDialog.setMessage("加载中...");
        titlebar = (TitleBarView) findViewById(R.id.titlebar);
        titlebar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public boolean clickItem(int titlebarPosition, View v) {
                // Only the left image closes the screen; clicks on other title bar parts do
                // nothing here.
                if (titlebarPosition == TitleBarView.TYPE_LEFT_IMG) {
                    finish();
                }
                return false;
            }
        });
        // The service is a shared instance, so the callback is registered here and removed in
        // onDestroy. It is added before download() at the end of initView so the first result
        // reaches this screen.
        service = LivingListService.getInstance();
        service.addCallback(callback);
        pull_gridview = (PullToRefreshGridView) findViewById(R.id.pull_gridview);
        mesgview = (MesgView) findViewById(R.id.mesg_rela);
        // The message view's retry action reloads the first page through the same service call as
        // a pull-down.
        mesgview.setOnRefreshlistener(new MesgView.RefreshListener() {
            @Override
            public void refresh() {
                if (service != null) {
                    service.refresh();
                }
            }
        });
        // Both directions are allowed at first; each service result narrows this to
        // PULL_FROM_START once the service reports isOver.
        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        pull_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                String label = DateUtils.formatDateTime(LivingListActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // getCurrentMode tells which gesture fired: pulling from the start reloads the
                // list, pulling from the end loads the next page.
                if (pull_gridview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    service.refresh();
                    KaiXinLog.i(getClass(), "--------下拉刷新----------");
                } else if (pull_gridview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    service.more();
                    KaiXinLog.i(getClass(), "--------上拉加载更多----------");
                }
            }
        });
        // Clicks go on the inner GridView because its adapter items are the LiveInfo objects read
        // in onItemClick.
        girdview = pull_gridview.getRefreshableView();
        girdview.setOnItemClickListener(onitemclicklistener);
        // The outcome arrives later as a DOWNLOAD_OK, DOWNLOAD_FAIL or DOWNLOAD_NODATA message in
        // the callback.
        service.download();
    }

    private AdapterView.OnItemClickListener onitemclicklistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View vie, int position, long id) {
            // Ignores a second tap that comes too soon after the first, so a double tap does not
            // open two screens.
            if (CommonUtil.isFastDoubleClick()) {
                return;
            }

            // Any exception while routing the tap, such as a cast failure, is printed and the tap
            // is dropped.
            try {
                LiveVo.LiveInfo vo = (LiveVo.LiveInfo) parent.getAdapter().getItem(position);
                String now_status = vo.getNow_status();
                // For example, now_status "1", mode "1" and hs_style "2" open
                // PullAutoScreenActivtity with is_live true. Mode "1" skips the server check
                // entirely.
                if ("1".equals(now_status)) {//直播
                    String hs_style = vo.getHs_style();
                    if ("1".equals(vo.getMode())) {
                        Intent intent = null;
                        if ("1".equals(hs_style)) {
                            intent = new Intent(LivingListActivity.this, PullActivity.class);
                        } else {
                            intent = new Intent(LivingListActivity.this, PullAutoScreenActivtity.class);
                        }
                        intent.putExtra("extra_key_pull_first_project_intent_key", vo);
                        intent.putExtra("extra_key_pull_is_live", true);
                        startActivity(intent);
                    } else {
                        // Other modes go through the server check with no password; the server
                        // decides whether a password or payment is needed.
                        Gointoroom(null, vo);
                    }
                } else if ("2".equals(now_status)) { //回放
                    // A replay with an empty play URL stops here with a toast and opens no screen.
                    if (StringUtils.isEmpty(vo.getPlay())) {
                        showToastUi("播放地址无效,无法进行播放！");
                    } else {
                        String hs_style = vo.getHs_style();
                        if ("1".equals(vo.getMode())) {
                            Intent intent = null;
                            if ("1".equals(hs_style)) {
                                intent = new Intent(LivingListActivity.this, SuperVideoActivity.class);
                            } else {
                                intent = new Intent(LivingListActivity.this, SuperVideoBackActivity.class);
                            }
                            intent.putExtra("extra_key_pull_first_project_intent_key", vo);
                            intent.putExtra("extra_key_pull_is_live", false);
                            // Direct replays pass "0" and an empty replay URL, unlike the
                            // server-checked path, which passes try_see and short_backplay from
                            // the response.
                            intent.putExtra("extra_key_short_backplay", "0");
                            intent.putExtra("extra_key_backplayurl", "");
                            intent.putExtra("is_project", "3");
                            startActivity(intent);
                        } else {
                            Gointoroom(null, vo);
                        }
                    }
                } else {
                    showToastUi("直播视频已删除！");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Posts {"data":{"id","rid","room_pwd"?}} to the enter-room URL and branches on the response's
     * result code. It is called with null on the first tap and again from onActivityResult with
     * the typed password.
     */
    private void Gointoroom(final String room_pwd, final LiveVo.LiveInfo vo) {
        mProgressDialog.show();
        JSONObject jsonObject2 = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // The password key is sent only when a non-empty password is given, so the first call
        // carries just the member and room ids.
        if (!StringUtils.isEmpty(room_pwd)) {
            jsonObject.put("room_pwd", room_pwd);
        }
        // Uses the logged-in member held by DoControl as the requesting user.
        jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
        jsonObject.put("rid", vo.getRid());
        jsonObject2.put("data", jsonObject);
        KaiXinLog.d(getClass(), "----用户进入回放视频输入密码或者支付----" + vo.getRid());
        OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_GO_INTO_ROOM, new OkHttpManager.OkCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The result code is read here and kept final so the UI runnable below can branch
                // on it.
                final int result = jsonObject.getInteger("result");
                JSONObject bodyJN = jsonObject.getJSONObject("data");
                try_see = null;
                short_backplay = null;
                charge_cash = null;
                if (bodyJN != null) {
                    // These fields hold the values of this response's data object. When data is
                    // missing they stay null, and the playback branch below passes that on.
                    try_see = bodyJN.getString("try_see");
                    short_backplay = bodyJN.getString("short_backplay");
                    charge_cash = bodyJN.getString("charge_cash");
                }
                mProgressDialog.dismiss();
                // The branching runs on the UI thread because it starts activities and shows
                // toasts.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 66: room password required, 88: payment required
                        if (result == 66) {
                            Intent intent = new Intent();
                            intent.setClass(LivingListActivity.this, PullayerPwdActivity2.class);
                            intent.putExtra("extra_key_pull_first_project_intent_key", vo);
                            // Request code 2 marks the password screen; its result is handled in
                            // onActivityResult case 2.
                            startActivityForResult(intent, 2);
                        } else if (result == 88) {
                            Intent intent = new Intent();
                            intent.setClass(LivingListActivity.this, PullayerFufeiActivity3.class);
                            intent.putExtra("extra_key_pull_first_project_intent_key", vo);
                            // Request code 3 marks the payment screen; its result is handled in
                            // onActivityResult case 3.
                            startActivityForResult(intent, 3);
                        } else if (result == Res.FAIL) {
                            // On a plain failure the server's message is shown and nothing is
                            // opened.
                            showToastUi(Util.getMesg2JSONObject(jsonObject));
                        } else {
                            // Any other code counts as allowed. hs_style "1" picks
                            // SuperVideoActivity and any other value picks SuperVideoBackActivity.
                            String hs_style = vo.getHs_style();
                            Intent intent = null;
                            if ("1".equals(hs_style)) {
                                intent = new Intent(LivingListActivity.this, SuperVideoActivity.class);
                            } else {
                                intent = new Intent(LivingListActivity.this, SuperVideoBackActivity.class);
                            }
                            intent.putExtra("extra_key_pull_first_project_intent_key", vo);
                            intent.putExtra("extra_key_short_backplay", try_see);
                            intent.putExtra("is_project", "3");
                            intent.putExtra("extra_key_backplayurl", short_backplay);
                            intent.putExtra("extra_key_pull_is_live", true);
                            startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                mProgressDialog.dismiss();
                showToastUi(errorMsg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes match those set in Gointoroom: 2 for the password screen, 3 for the
        // payment screen.
        switch (requestCode) {
            case 2:
                // Result code 1 means a password was entered; the room check is repeated with it,
                // so a wrong password can lead to the password screen again.
                if (resultCode == 1) {
                    String room_pwd = data.getStringExtra("room_pwd");
                    LiveVo.LiveInfo vo = (LiveVo.LiveInfo) data.getSerializableExtra("extra_key_pull_first_project_intent_key");
                    Gointoroom(room_pwd, vo);
                }
                break;
            case 3:
                // Result code 2 means payment went through; the player opens directly without
                // another server call, so no try_see or short_backplay extras are set.
                if (resultCode == 2) {
                    LiveVo.LiveInfo vo = (LiveVo.LiveInfo) data.getSerializableExtra("extra_key_pull_first_project_intent_key");
                    String hs_style = vo.getHs_style();
                    Intent intent = null;
                    if ("1".equals(hs_style)) {
                        intent = new Intent(this, SuperVideoActivity.class);
                    } else {
                        intent = new Intent(this, SuperVideoBackActivity.class);
                    }
                    intent.putExtra("extra_key_pull_first_project_intent_key", vo);
                    intent.putExtra("extra_key_pull_is_live", true);
                    intent.putExtra("is_project", "3");
                    startActivity(intent);
                }
                break;
        }
    }

    // Handles list load results posted by LivingListService
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // The adapter is made on the first successful download and bound to
                // service.getVo(). Later cases only call notifyDataSetChanged, so they depend on
                // the adapter seeing the service's updated data. Before the adapter exists those
                // notifications are skipped.
                case LivingListService.DOWNLOAD_OK:
                    pull_gridview.onRefreshComplete();
                    loadNodata(false);
                    if (livingListAdapter == null) {
                        livingListAdapter = new LivingListAdapter(LivingListActivity.this, service.getVo());
                        girdview.setAdapter(livingListAdapter);
                    } else {
                        livingListAdapter.notifyDataSetChanged();
                    }
                    // When the service has no more pages, pull-up is turned off so only pull-down
                    // refresh remains; otherwise both directions stay on.
                    if (service.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case LivingListService.DOWNLOAD_FAIL:
                    pull_gridview.onRefreshComplete();
                    // A failed first load clears the service data and notifies the adapter so the
                    // grid empties before the failure view is shown.
                    service.cleardata();
                    if (livingListAdapter != null) {
                        livingListAdapter.notifyDataSetChanged();
                    }
                    loadFail(true);
                    if (service.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // The mode is set before onRefreshComplete here, while the other cases set it
                // afterwards.
                case LivingListService.DOWNLOAD_NODATA:
                    if (service.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    pull_gridview.onRefreshComplete();
                    service.cleardata();
                    if (livingListAdapter != null) {
                        livingListAdapter.notifyDataSetChanged();
                    }
                    loadNodata(true);
                    break;
                case LivingListService.REFRESH_OK:
                    // A good refresh hides any failure or no-data message, since both helpers call
                    // clearMsg when given false.
                    loadFail(false);
                    pull_gridview.onRefreshComplete();
                    if (livingListAdapter != null) {
                        livingListAdapter.notifyDataSetChanged();
                    }
                    if (service.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case LivingListService.REFRESH_FAIL:
                    pull_gridview.onRefreshComplete();
                    // A failed refresh empties the list and shows the no-data view, not the
                    // failure view used by DOWNLOAD_FAIL.
                    service.cleardata();
                    if (livingListAdapter != null) {
                        livingListAdapter.notifyDataSetChanged();
                    }
                    loadNodata(true);
                    if (service.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case LivingListService.REFRESH_NODATA:
                    pull_gridview.onRefreshComplete();
                    // An empty refresh also clears the data so old items are not left on screen
                    // under the no-data view.
                    service.cleardata();
                    if (livingListAdapter != null) {
                        livingListAdapter.notifyDataSetChanged();
                    }
                    loadNodata(true);
                    if (service.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case LivingListService.MORE_OK:
                    // A new page was added to the service data, so the grid is notified, and
                    // pull-up may now be turned off if this was the last page.
                    loadNodata(false);
                    pull_gridview.onRefreshComplete();
                    if (livingListAdapter != null) {
                        livingListAdapter.notifyDataSetChanged();
                    }
                    if (service.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case LivingListService.MORE_FAIL:
                    // A failed or empty page load keeps the current items and pull mode and only
                    // stops the spinner.
                    loadNodata(false);
                    pull_gridview.onRefreshComplete();
                    break;
                case LivingListService.MORE_NODATA:
                    loadNodata(false);
                    pull_gridview.onRefreshComplete();
                    break;
            }
            // Returning false reports to the Handler that the message was not consumed by this
            // callback.
            return false;
        }
    };

    @Override
    public void onDestroy() {
        // The service outlives this screen, so the callback is removed to stop results from
        // reaching a destroyed activity.
        if (service != null) {
            service.removeCallback(callback);
        }
        super.onDestroy();
    }

    /**
     * true shows the load-failure view; false clears any message, the same as loadNodata(false).
     */
    private void loadFail(boolean is) {
        if (is) {
            mesgview.loadfail();
        } else {
            mesgview.clearMsg();
        }
    }

    /**
     * true shows the no-data view; false clears any message shown by either helper.
     */
    private void loadNodata(boolean is) {
        if (is) {
            mesgview.loadNodata();
        } else {
            mesgview.clearMsg();
        }
    }
}
