/*
 * Shows a pull-to-refresh grid of rooms loaded by a LiveHotService, whose result codes arrive on a
 * Handler.Callback and drive the adapter, the MesgView empty or failure state and the grid's pull
 * mode. A local broadcast with action "action_area_anchor_live_chanaged" carries a type that,
 * unless it is "1", clears the list, sets the empty-state art and starts a new download. Tapping a
 * room whose mode is "1" opens a player at once. Any other mode goes through Gointoroom, where the
 * server's result code picks a password screen, a payment screen, an error toast or playback, and
 * those screens return through onActivityResult. The callback and receiver are attached in
 * onViewCreated and removed in onDestroy.
 */
package com.live.dyhz.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.live.dyhz.R;
import com.live.dyhz.activity.PullayerFufeiActivity;
import com.live.dyhz.activity.PullayerPwdActivity;
import com.live.dyhz.adapter.LiveAllAdapter;
import com.live.dyhz.bean.RoomListVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.LiveHotService;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.livepull.SuperVideoActivity;
import com.live.dyhz.livepull.SuperVideoBackActivity;
import com.live.dyhz.utils.CommonUtil;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.ProgressDialog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;
import com.live.dyhz.view.LableTopView;
import com.live.dyhz.view.MesgView;

public class LivingItem_Back_Fragment extends BaseFragment {
    private LableTopView labletopview;
    private LinearLayout liner;
    //网络加载管理类
    private LiveHotService livehotservice;
    private LiveAllAdapter adapter;

    private PullToRefreshGridView pull_gridview;
    private GridView girdview;
    private ProgressDialog mProgressDialog;
    /**
     * Filled from the "data" object of each room-entry response in Gointoroom, then read inside
     * its runOnUiThread block.
     */
    private String try_see;
    private String short_backplay;
    private String charge_cash;
    /**
     * Shows the empty or failure state over the grid; its retry listener calls
     * livehotservice.refresh().
     */
    private MesgView mesgview;

    /**
     * Both kept as fields so onDestroy unregisters the same receiver instance that was registered.
     */
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver broadcastReceiver;

    private AdapterView.OnItemClickListener onitemclicklistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Only taps that CommonUtil does not flag as a fast double click are handled, so a
            // quick second tap does not start a second screen or request.
            if (!CommonUtil.isFastDoubleClick()) {
                try {
                    // Items come from the grid's adapter, which is built over
                    // livehotservice.getVo(); a bad cast or any other exception in this block is
                    // caught below and only printed.
                    RoomListVo.RoomVo vo = (RoomListVo.RoomVo) parent.getAdapter().getItem(position);
                    // A room with no play address stops here with a toast, before any player is
                    // opened or any request is sent.
                    if (StringUtils.isEmpty(vo.getPlay())) {
                        Toast.makeText(getActivity(), "播放地址无效,无法进行播放！", Toast.LENGTH_SHORT).show();
                    } else {
                        String hs_style = vo.getHs_style();
                        // Mode "1" skips the server check entirely: the player gets short_backplay
                        // "0" and an empty backplay URL instead of values from the server.
                        if ("1".equals(vo.getMode())) {
                            Intent intent;
                            // hs_style "1" selects SuperVideoActivity, and any other value
                            // including null selects SuperVideoBackActivity; Gointoroom and
                            // onActivityResult use the same rule.
                            if ("1".equals(hs_style)) {
                                intent = new Intent(getActivity(), SuperVideoActivity.class);
                            } else {
                                intent = new Intent(getActivity(), SuperVideoBackActivity.class);
                            }
                            intent.putExtra("extra_key_ukll_intent_key", vo);
                            intent.putExtra("extra_key_short_backplay", "0");
                            intent.putExtra("extra_key_backplayurl", "");
                            intent.putExtra("is_project", "0");
                            intent.putExtra("extra_key_pull_is_live", true);
                            startActivity(intent);
                        } else {
                            // The first attempt for any non-"1" mode sends no password; a password
                            // is only added on the retry from onActivityResult.
                            Gointoroom(null, vo);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.frgment_item_all, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new service is made for each created view, and the callback is attached before
        // anything can trigger a load.
        livehotservice = new LiveHotService();
        livehotservice.addCallback(callback);

        // One dialog is shared by every Gointoroom call, shown before the request and dismissed in
        // both response paths.
        mProgressDialog = ProgressDialog.createDialog(getActivity());
        mProgressDialog.setMessage("加载中...");

        liner = (LinearLayout) view.findViewById(R.id.liner);
        pull_gridview = (PullToRefreshGridView) view.findViewById(R.id.pull_gridview);
        mesgview = (MesgView) view.findViewById(R.id.mesg_rela);
        mesgview.setOnRefreshlistener(new MesgView.RefreshListener() {
            @Override
            public void refresh() {
                if (livehotservice != null) {
                    livehotservice.refresh();
                }
            }
        });

        //设置刷新模式（上拉加载、下拉刷新、两个都允许）
        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        // Fired from either edge because the mode is BOTH until the callback narrows it.
        pull_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                String label = DateUtils.formatDateTime(
                        getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                // The current mode tells which edge was pulled: the top edge reloads through
                // refresh(), the bottom edge asks for the next page through more().
                if (pull_gridview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {//下拉刷新
                    livehotservice.refresh();
                    KaiXinLog.i(getClass(),"--------下拉刷新----------");
                } else if (pull_gridview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {//上拉刷新
                    livehotservice.more();
                    KaiXinLog.i(getClass(),"--------上拉加载更多----------");
                }
            }
        });

        girdview = pull_gridview.getRefreshableView();
        // Any adapter from an earlier view was bound to that view's GridView, so it is dropped
        // here.
        adapter = null;
        girdview.setOnItemClickListener(onitemclicklistener);

        // The label bar is given "0" and the same service, and is added at the top of liner.
        labletopview = new LableTopView(getActivity(), "0", livehotservice);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        param.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        labletopview.setLayoutParams(param);
        liner.addView(labletopview);
        // Registered last because the receiver uses mesgview and labletopview, which must already
        // exist.
        registerBroadcastReceiver();
    }


    /**
     * 根据情况加载数据
     */
    private void dealtype2Load(String type) {
        // Types "0" and "5" show the same image and text for both empty states; every other type
        // shows one image with separate failure and no-data texts. A null type fails both equals
        // checks and then throws in the switch below, which the broadcast receiver catches.
        if ("0".equals(type) || "5".equals(type)) {
            mesgview.setImgResId(R.drawable.empty_follen, R.drawable.empty_follen);
            mesgview.setMsgResId(R.string.empty_follen_text, R.string.empty_follen_text);
        } else {
            mesgview.setImgResId(R.drawable.empty_nul_null, R.drawable.empty_nul_null);
            mesgview.setMsgResId(R.string.empty_failed_text, R.string.empty_msg_is_nodata_text);
        }

        // "0" passes the logged-in member's id; "2" and "3" send an identical request with no
        // member id; "5" sets the fourth argument true; "1" and unknown types start no download.
        switch (type) {
            case "0":
                livehotservice.download("2", null, false, false, DoControl.getInstance().getmMemberVo().getId(), null, null, "1");
                break;
            case "1":
                break;
            case "2":
                livehotservice.download("2", null, false, false, null, null, null, "1");
                break;
            case "3":
                livehotservice.download("2", null, false, false, null, null, null, "1");
                break;
            case "5":
                livehotservice.download("2", null, false, true, null, null, null, "1");
                break;
        }
    }



    /**
     * Nearly every case ends the pull animation and then sets the mode to PULL_FROM_START when
     * isOver() is true, so the bottom edge cannot ask past the last page, or to BOTH otherwise;
     * MORE_FAIL and MORE_NODATA leave the mode as it was.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // A successful load hides any empty or failure message before the rows are shown.
                case LiveHotService.DOWNLOAD_OK:
                    pull_gridview.onRefreshComplete();
                    loadNodata(false);

                    // The adapter is built on the first successful load of each view only. Later
                    // successes just notify it.
                    if (adapter == null) {
                        adapter = new LiveAllAdapter(getActivity(), livehotservice.getVo());
                        adapter.setType(2);
                        girdview.setAdapter(adapter);
                    } else {
                        adapter.setType(2);
                        adapter.notifyDataSetChanged();
                    }

                    if (livehotservice.isOver()) {//全部加载完毕
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }

                    break;
                // Data is cleared before the notify so the grid shows no stale rows behind the
                // failure view.
                case LiveHotService.DOWNLOAD_FAIL:
                    pull_gridview.onRefreshComplete();
                    livehotservice.cleardata();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadFail(true);
                    if (livehotservice.isOver()) {//全部加载完毕
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }

                    break;
                // The mode is set before onRefreshComplete here, unlike the other cases; the
                // resulting state is the same.
                case LiveHotService.DOWNLOAD_NODATA:
                    if (livehotservice.isOver()) {//全部加载完毕
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    pull_gridview.onRefreshComplete();
                    livehotservice.cleardata();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadNodata(true);
                    break;
                // Only an existing adapter is notified, so a refresh that succeeds before any
                // DOWNLOAD_OK leaves the grid with no adapter.
                case LiveHotService.REFRESH_OK:

                    loadFail(false);
                    pull_gridview.onRefreshComplete();

                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (livehotservice.isOver()) {//全部加载完毕
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // A failed refresh shows the no-data view rather than the failure view used for
                // DOWNLOAD_FAIL.
                case LiveHotService.REFRESH_FAIL:
                    pull_gridview.onRefreshComplete();
                    livehotservice.cleardata();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadNodata(true);

                    if (livehotservice.isOver()) {//全部加载完毕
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

                    if (livehotservice.isOver()) {//全部加载完毕
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // Rows appended by more() reach the grid only through this notify.
                case LiveHotService.MORE_OK:

                    loadNodata(false);
                    pull_gridview.onRefreshComplete();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (livehotservice.isOver()) {//全部加载完毕
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // A failed or empty next-page load keeps the rows already shown and only hides the
                // message view.
                case LiveHotService.MORE_FAIL:
                    loadNodata(false);
                    pull_gridview.onRefreshComplete();
                    break;
                case LiveHotService.MORE_NODATA:
                    loadNodata(false);
                    pull_gridview.onRefreshComplete();
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    };

    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        // LocalBroadcastManager delivers only broadcasts sent within this app's process.
        intentFilter.addAction("action_area_anchor_live_chanaged");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("action_area_anchor_live_chanaged")) {
                    try {
                        // Missing extras throw here and are caught below, so no load starts.
                        String type = intent.getExtras().getString("type");
                        // Type "1" is ignored completely: the list, the empty-state art and the
                        // label bar all stay as they were.
                        if (!"1".equals(type)) {
                            if (livehotservice != null) {
                                // The list is cleared only once an adapter exists, since before
                                // that nothing is on screen.
                                if (adapter != null) {
                                    livehotservice.cleardata();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            // Starts the download for the new type, then updates the label bar to
                            // match it.
                            dealtype2Load(type);
                            if (labletopview != null) {
                                labletopview.refreshView(type);
                            }
                            KaiXinLog.i(getClass(), "---广播收到---type------->" + type);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    private void unregisterBroadcastReceiver() {
        // broadcastManager is null only if onViewCreated never ran, in which case nothing was
        // registered.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }

    /**
     * Builds the body {"data": {"id": member id, "rid": room id}} plus "room_pwd" inside "data"
     * when a non-empty password is given, then posts it to FXConstant.URL_GO_INTO_ROOM.
     */
    private void Gointoroom(String room_pwd, final RoomListVo.RoomVo vo) {
        mProgressDialog.show();
        JSONObject jsonObject2 = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        if (!StringUtils.isEmpty(room_pwd)) {
            jsonObject.put("room_pwd", room_pwd);
        }

        jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
        jsonObject.put("rid", vo.getRid());

        jsonObject2.put("data", jsonObject);

        // the request may carry the room password, so only the room id is logged
        KaiXinLog.d(getClass(), "----用户进入回放视频输入密码或者支付----" + vo.getRid());
        // UI work in the response is posted through runOnUiThread; the dialog is dismissed
        // directly in both paths.
        OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_GO_INTO_ROOM, new OkHttpManager.OkCallBack() {
            @Override
            public void onResponse(final JSONObject jsonObject) {
                final int result = jsonObject.getInteger("result");
                JSONObject bodyJN = jsonObject.getJSONObject("data");
                try_see = null;
                short_backplay = null;
                charge_cash = null;
                if (bodyJN != null) {
                    // These are fields, not locals. They are reset for every response, so values
                    // from an earlier response are never passed on to playback.
                    try_see = bodyJN.getString("try_see");
                    short_backplay = bodyJN.getString("short_backplay");
                    charge_cash = bodyJN.getString("charge_cash");

                }
                // Dismissed before the activity check, so the dialog is closed even when the
                // fragment is detached.
                mProgressDialog.dismiss();
                // A detached fragment has no activity to build intents with, so the result is
                // dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 66 opens the password screen with request code 2, 88 opens the payment
                        // screen with request code 3, Res.FAIL shows the server message, and any
                        // other code plays the room.
                        if (result == 66) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), PullayerPwdActivity.class);
                            intent.putExtra("extra_key_ukll_intent_key", vo);
                            startActivityForResult(intent, 2);

                        } else if (result == 88) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), PullayerFufeiActivity.class);
                            intent.putExtra("extra_key_ukll_intent_key", vo);
                            startActivityForResult(intent, 3);

                        } else if (result == Res.FAIL) {
                            showToastUi(Util.getMesg2JSONObject(jsonObject));


                        } else {
                            String hs_style = vo.getHs_style();
                            Intent intent;
                            if ("1".equals(hs_style)) {
                                intent = new Intent(getActivity(), SuperVideoActivity.class);
                            } else {
                                intent = new Intent(getActivity(), SuperVideoBackActivity.class);
                            }
                            intent.putExtra("extra_key_ukll_intent_key", vo);
                            // try_see is sent under the short_backplay key and short_backplay
                            // under the backplay URL key; the player reads them by these keys.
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
            public void onFailure(String errorMsg) {
                mProgressDialog.dismiss();
                // A network failure only shows its message; the user must tap the room again.
                showToastUi(errorMsg);
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The room object makes a round trip through the password or payment screen and comes back
        // in data, so no room is kept in this fragment.
        switch (requestCode) {
            case 2:
                // Result 1 from the password screen retries entry with the entered password, which
                // goes back through the same result-code switch, so a wrong password can reopen
                // the screen.
                if (resultCode == 1) {
                    String room_pwd = data.getStringExtra("room_pwd");

                    RoomListVo.RoomVo vo = (RoomListVo.RoomVo) data.getSerializableExtra("extra_key_ukll_intent_key");
                    Gointoroom(room_pwd, vo);
                }

                break;
            case 3:
                // Result 2 from the payment screen plays directly, with no further server check
                // and no try-see or backplay URL extras.
                if (resultCode == 2) {
                    RoomListVo.RoomVo vo = (RoomListVo.RoomVo) data.getSerializableExtra("extra_key_ukll_intent_key");
                    String hs_style = vo.getHs_style();
                    Intent intent;
                    if ("1".equals(hs_style)) {
                        intent = new Intent(getActivity(), SuperVideoActivity.class);
                    } else {
                        intent = new Intent(getActivity(), SuperVideoBackActivity.class);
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
        // Removing the callback stops service results from reaching views after they are
        // destroyed.
        if (livehotservice != null) {
            livehotservice.removeCallback(callback);
        }
        unregisterBroadcastReceiver();
        super.onDestroy();
    }

    /**
     * true shows the failure view and false clears any message.
     */
    private void loadFail(boolean is){
        if(is){
            mesgview.loadfail();
        }else{
            mesgview.clearMsg();
        }
    }

    /**
     * true shows the no-data view; false clears any message, the same as loadFail(false).
     */
    private void loadNodata(boolean is){
        if(is){
            mesgview.loadNodata();
        }else{
            mesgview.clearMsg();
        }
    }

}
