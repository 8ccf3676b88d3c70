/*
 * Shows a grid of rooms filtered by a department or disease id from the launching intent, loaded
 * through LiveHotService, whose results come back as Handler messages to callback. initView reads
 * the extras, registers callback and starts the first download. Pulling down calls refresh and
 * pulling up calls more. Each result message ends the pull gesture, updates the adapter over the
 * service's list and picks the pull mode from isOver. Tapping a room with a play address either
 * opens a player directly or goes through Gointoroom, whose password and payment screens report
 * back through onActivityResult.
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
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.live.dyhz.R;
import com.live.dyhz.adapter.LiveAllAdapter;
import com.live.dyhz.bean.RoomListVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.LiveHotService;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.livepull.SuperVideoActivity;
import com.live.dyhz.livepull.SuperVideoBackActivity;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.ProgressDialog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;
import com.live.dyhz.view.MesgView;
import com.live.dyhz.view.TitleBarView;

/**
 * 根据category的值决定传进来的id作为download的哪个参数
 * category=1（科室）的时候id作为第六个参数（tags）传入   =2（疾病）的时候id作为第七个参数（sick）传入
 *
 */
public class ClassificationActivity extends BaseActivity {

    private GridView girdview;
    private LiveAllAdapter adapter;
    private MesgView mesgview;

    private String id;
    private String name;
    private String category;
    private PullToRefreshGridView pull_gridview;
    private TitleBarView titlebar;
    private LiveHotService livehotservice;
    /**
     * Filled from the latest room-entry response in Gointoroom and reset to null before each
     * parse, so values from an earlier room are not carried over.
     */
    public String try_see;
    public String short_backplay;
    public String charge_cash;

    /**
     * Shown by Gointoroom before its request and dismissed on either the response or the failure
     * path.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classification);
        showStatusBarColor(R.color.style_theme_bg_color);
        initView();
    }

    private void initView() {
        id = getIntent().getStringExtra("Id");
        name = getIntent().getStringExtra("Name");
        // The "class" extra is expected to be "1" or "2", per the class comment above.
        category = getIntent().getStringExtra("class");
        titlebar = (TitleBarView) findViewById(R.id.titlebar);
        titlebar.setMidText(name);
        titlebar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public boolean clickItem(int id, View v) {
                if (id == TitleBarView.TYPE_LEFT_IMG) {
                    finish();

                }
                return false;
            }
        });
        livehotservice = new LiveHotService();
        // The callback is registered before download is called so that the first result message
        // reaches handleMessage.
        livehotservice.addCallback(callback);
        // The category decides where id goes in download(): "1" (department) passes it as the sixth
        // argument (tags), "2" (disease) as the seventh (sick). Any other value starts no download,
        // so the grid stays empty until the user pulls.
        if (category.equals("1")) {
            livehotservice.download("2",null,false,false,null, id,null,"1");
        } else if (category.equals("2")) {
            livehotservice.download("2",null,false,false,null,null, id,"1");
        }
        mProgressDialog = ProgressDialog.createDialog(this);
        mProgressDialog.setMessage("加载中...");
        pull_gridview = (PullToRefreshGridView) findViewById(R.id.pull_gridview);
        mesgview = (MesgView) findViewById(R.id.mesg_rela);
        // Retry from the message view calls refresh on the service, the same call a pull-down
        // makes.
        mesgview.setOnRefreshlistener(new MesgView.RefreshListener() {
            @Override
            public void refresh() {
                if (livehotservice != null) {
                    livehotservice.refresh();
                }

            }
        });
        // Both directions are enabled at first; the callback narrows this to PULL_FROM_START once
        // the service reports isOver.
        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);

        pull_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // Formats the current moment with abbreviated date and time and shows it as the
                // header's last-updated text.
                String label = DateUtils.formatDateTime(ClassificationActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // With mode BOTH, getCurrentMode tells which end was pulled: the top reloads
                // through refresh, the bottom appends through more.
                if (pull_gridview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    livehotservice.refresh();
                    KaiXinLog.i(getClass(), "--------下拉刷新----------");

                } else if (pull_gridview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    livehotservice.more();
                    KaiXinLog.i(getClass(), "--------上拉加载更多----------");
                }
            }
        });
        // Only the click listener is attached here; the adapter is set later, in the first
        // DOWNLOAD_OK message.
        girdview = pull_gridview.getRefreshableView();
        girdview.setOnItemClickListener(onitemclicklistener);
    }

    private AdapterView.OnItemClickListener onitemclicklistener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long itemId) {
            try {
                // Any exception here, such as a failed cast, is caught and only printed, so a bad
                // tap does nothing visible.
                RoomListVo.RoomVo vo = (RoomListVo.RoomVo) parent.getAdapter().getItem(position);
                // Rooms without a play address never reach a player; the user only sees a toast.
                if (!StringUtils.isEmpty(vo.getPlay())) {
                    String hs_style = vo.getHs_style();
                    //1直播 2回播
                    if ("1".equals(vo.getMode())) {
                        Intent intent;
                        // An hs_style of "1" opens SuperVideoActivity; any other value, including
                        // null, opens SuperVideoBackActivity.
                        if ("1".equals(hs_style)) {
                            intent = new Intent(ClassificationActivity.this, SuperVideoActivity.class);
                        } else {
                            intent = new Intent(ClassificationActivity.this, SuperVideoBackActivity.class);
                        }
                        intent.putExtra("extra_key_ukll_intent_key", vo);
                        // Direct entry passes a fixed "0" and an empty replay url, while the
                        // Gointoroom path passes values from the server response.
                        intent.putExtra("extra_key_short_backplay", "0");
                        intent.putExtra("extra_key_backplayurl", "");
                        intent.putExtra("is_project", "0");
                        intent.putExtra("extra_key_pull_is_live", true);
                        startActivity(intent);
                    } else {
                        // Any mode other than "1" must be cleared by the server first; the first
                        // attempt carries no password.
                        Gointoroom(null, vo);
                    }

                } else {
                    Toast.makeText(ClassificationActivity.this, "播放地址无效,无法进行播放！", Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * 调用接口进行观看直播,确认和付费接口调用
     */
    private void Gointoroom(String room_pwd, final RoomListVo.RoomVo vo) {
        mProgressDialog.show();
        // The request body nests the fields under "data", e.g. {"data":{"id":<member
        // id>,"rid":<room rid>}}, plus "room_pwd" when one was entered.
        JSONObject jsonObject2 = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // A null or empty password adds no key at all, so the first call from a tap sends only id
        // and rid.
        if (!StringUtils.isEmpty(room_pwd))
            jsonObject.put("room_pwd", room_pwd);
        jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
        jsonObject.put("rid", vo.getRid());
        jsonObject2.put("data", jsonObject);
        KaiXinLog.d(getClass(), "----用户进入回放视频输入密码或者支付----" + vo.getRid());
        OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_GO_INTO_ROOM,
                new OkHttpManager.OkCallBack() {
                    @Override
                    public void onResponse(final JSONObject jsonObject) {
                        final int result = jsonObject.getInteger("result");
                        JSONObject bodyJN = jsonObject.getJSONObject("data");
                        try_see = null;
                        short_backplay = null;
                        charge_cash = null;
                        // When "data" is absent, the three fields stay null.
                        if(bodyJN!=null){
                            try_see = bodyJN.getString("try_see");
                            short_backplay = bodyJN.getString("short_backplay");
                            charge_cash = bodyJN.getString("charge_cash");
                        }
                        mProgressDialog.dismiss();
                        // The reply is handled on the UI thread. 66 opens the password screen and
                        // 88 the payment screen. Res.FAIL shows the server message, and any other
                        // code opens the player.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                if (result == 66) {// 需要输入密码
                                    Intent intent = new Intent();
                                    intent.setClass(ClassificationActivity.this, PullayerPwdActivity.class);
                                    intent.putExtra("extra_key_ukll_intent_key", vo);
                                    // Request code 2 comes back to onActivityResult, which retries
                                    // Gointoroom with the entered password when the result code is
                                    // 1.
                                    startActivityForResult(intent, 2);
                                } else if (result == 88) {// 需要支付

                                    Intent intent = new Intent();
                                    intent.setClass(ClassificationActivity.this, PullayerFufeiActivity.class);
                                    intent.putExtra("extra_key_ukll_intent_key", vo);
                                    // Request code 3 comes back to onActivityResult, which opens
                                    // the player without calling the server again when the result
                                    // code is 2.
                                    startActivityForResult(intent, 3);
                                } else if (result == Res.FAIL) {

                                    showToastUi(Util.getMesg2JSONObject(jsonObject));
                                } else {
                                    //1直播 2回播
                                    String hs_style = vo.getHs_style();
                                    Intent intent;
                                    if ("1".equals(hs_style)) {
                                        intent = new Intent(ClassificationActivity.this, SuperVideoActivity.class);
                                    } else {
                                        intent = new Intent(ClassificationActivity.this, SuperVideoBackActivity.class);
                                    }
                                    intent.putExtra("extra_key_ukll_intent_key", vo);
                                    // try_see goes under the short-backplay key and short_backplay
                                    // under the replay-url key, so the player reads them under
                                    // those names.
                                    intent.putExtra("extra_key_short_backplay", try_see);
                                    intent.putExtra("is_project", "0");
                                    intent.putExtra("extra_key_backplayurl", short_backplay);
                                    intent.putExtra("extra_key_pull_is_live", true);
                                    startActivity(intent);
                                }
                            }
                        });

                    }

                    @Override
                    public void onFailure(final String errorMsg) {
                        // On network failure the dialog is closed on the UI thread and the error
                        // text is shown as a toast.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.dismiss();
                                Toast.makeText(ClassificationActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result codes other than 1 for request 2 and 2 for request 3 do nothing, so backing out
        // of either screen leaves the grid as it was.
        switch (requestCode) {
            case 2:
                if (resultCode == 1) {
                    String room_pwd = data.getStringExtra("room_pwd");
                    RoomListVo.RoomVo vo = (RoomListVo.RoomVo) data.getSerializableExtra("extra_key_ukll_intent_key");
                    // 进入房间
                    Gointoroom(room_pwd, vo);
                }
                break;
            case 3:
                if (resultCode == 2) {
                    RoomListVo.RoomVo vo = (RoomListVo.RoomVo) data.getSerializableExtra("extra_key_ukll_intent_key");
                    String hs_style = vo.getHs_style();
                    Intent intent;
                    // Unlike the other player launches, this one sets no short-backplay or
                    // replay-url extras.
                    if ("1".equals(hs_style)) {
                        intent = new Intent(this, SuperVideoActivity.class);
                    } else {
                        intent = new Intent(this, SuperVideoBackActivity.class);
                    }
                    intent.putExtra("extra_key_ukll_intent_key", vo);
                    intent.putExtra("is_project", "0");
                    intent.putExtra("extra_key_pull_is_live", true);
                    startActivity(intent);
                }

                break;
        }
    }

    @Override
    public void onDestroy() {
        if (livehotservice != null) {
            // Removing the callback stops the service from delivering messages to views of a
            // destroyed activity.
            livehotservice.removeCallback(callback);
        }
        super.onDestroy();
    }

    /**
     * true shows the load-failed view; false clears whatever message mesgview is showing,
     * including a no-data one.
     */
    private void loadFail(boolean is) {
        if (is) {
            mesgview.loadfail();
        } else {
            mesgview.clearMsg();
        }
    }

    /**
     * true shows the no-data view; false calls the same clearMsg as loadFail(false).
     */
    private void loadNodata(boolean is) {
        if (is) {
            mesgview.loadNodata();
        } else {
            mesgview.clearMsg();
        }
    }

    /**
     * CallBack回调
     */
    private Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            // Every case except the two MORE failures also sets the pull mode from isOver. If the
            // service reports the last page, only pull-down stays; otherwise pull-up is allowed
            // again.
            switch (message.what) {
                case LiveHotService.DOWNLOAD_OK:
                    pull_gridview.onRefreshComplete();
                    loadNodata(false);
                    if (adapter == null) {
                        // The adapter is built once over getVo(); later messages only call
                        // notifyDataSetChanged and never pass a new list, so new rows appear
                        // through the object handed over here.
                        adapter = new LiveAllAdapter(ClassificationActivity.this, livehotservice.getVo());
                        adapter.setType(2);
                        girdview.setAdapter(adapter);
                    } else {
                        adapter.setType(2);
                        adapter.notifyDataSetChanged();
                    }
                    if (livehotservice.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);

                    }
                    break;
                case LiveHotService.DOWNLOAD_NODATA:
                    if (livehotservice.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    pull_gridview.onRefreshComplete();
                    // The service data is cleared before the adapter is notified, so the grid
                    // empties under the no-data view. adapter is still null if no download has
                    // succeeded yet.
                    livehotservice.cleardata();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadNodata(true);
                    break;
                case LiveHotService.DOWNLOAD_FAIL:
                    pull_gridview.onRefreshComplete();
                    livehotservice.cleardata();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadFail(true);
                    if (livehotservice.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);

                    }
                    break;
                case LiveHotService.REFRESH_OK:
                    // A successful refresh clears a failure message left by an earlier
                    // DOWNLOAD_FAIL.
                    loadFail(false);
                    pull_gridview.onRefreshComplete();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (livehotservice.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);

                    }
                    break;
                // A failed refresh empties the grid and shows the no-data view, not the
                // load-failed view that DOWNLOAD_FAIL uses.
                case LiveHotService.REFRESH_FAIL:
                    pull_gridview.onRefreshComplete();
                    livehotservice.cleardata();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadNodata(true);
                    if (livehotservice.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);

                    }
                    break;
                case LiveHotService.MORE_OK:

                    loadNodata(false);
                    pull_gridview.onRefreshComplete();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (livehotservice.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);

                    }
                    break;
                case LiveHotService.REFRESH_NODATA:
                    pull_gridview.onRefreshComplete();
                    livehotservice.cleardata();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadNodata(true);
                    if (livehotservice.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);

                    }
                    break;
                // A failed or empty page append keeps the rows already shown and leaves the pull
                // mode unchanged; it only ends the gesture.
                case LiveHotService.MORE_FAIL:
                    loadNodata(false);
                    pull_gridview.onRefreshComplete();
                    break;
                case LiveHotService.MORE_NODATA:
                    loadNodata(false);
                    pull_gridview.onRefreshComplete();
                    break;
                default:
                    break;
            }
            // Returning false follows the Handler.Callback contract, so the Handler's own
            // handleMessage may also run after this.
            return false;

        }
    };

}
