/*
 * Shows an anchor's replay rooms in a pull-to-refresh grid and the anchor's upcoming previews in a
 * list, but only when the "isAnchor" argument is true; otherwise only an empty-state message
 * appears. onViewCreated builds a Home2HistoryService, registers a Handler.Callback on it, then
 * requests the previews and starts the service download. The callback turns each service message
 * into adapter notifications, message-view states and the grid's allowed pull directions. Tapping
 * a replay either opens a player at once (mode "1") or asks the server through Gointoroom, which
 * may detour through password or payment screens whose results return via onActivityResult.
 * onDestroy detaches the callback from the service.
 */
package com.live.dyhz.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.live.dyhz.R;
import com.live.dyhz.activity.LoginActivity;
import com.live.dyhz.activity.PullayerFufeiActivity;
import com.live.dyhz.activity.PullayerPwdActivity;
import com.live.dyhz.activity.TrailsActiviy;
import com.live.dyhz.adapter.LiveAllAdapter;
import com.live.dyhz.adapter.YgAdapter;
import com.live.dyhz.bean.RoomListVo;
import com.live.dyhz.bean.YgVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.Home2HistoryService;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.livepull.SuperVideoActivity;
import com.live.dyhz.livepull.SuperVideoBackActivity;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.ProgressDialog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;
import com.live.dyhz.view.MesgView;

/**
 * The fragment expects an arguments bundle holding "aid" and optionally "isAnchor"; onViewCreated
 * reads getArguments() without a null check, so creating it without arguments throws there.
 */
@SuppressLint("ValidFragment")
public class HomeDetail2HistoryFragment extends BaseFragment {
    /**
     * Pull-to-refresh wrapper around the grid; its current mode tells onRefresh which edge was
     * pulled, and the service callbacks narrow or widen the allowed modes.
     */
    private PullToRefreshGridView home_gridview;
    private GridView girdview;
    /**
     * Stays null until the first DOWNLOAD_OK message, so every other callback case checks for null
     * before notifying it.
     */
    private LiveAllAdapter adapter;
    private ListView listview;
    private View view01;
    private MesgView mesgview;
    private LinearLayout liner02;
    /**
     * Anchor id taken from the arguments; it is sent as "id" in the preview request and passed to
     * the service download.
     */
    private String aid;
    private boolean isAnchor;
    private Home2HistoryService home2historyservice;
    /**
     * Shown when Gointoroom starts and dismissed in both of its response paths.
     */
    private ProgressDialog mProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_details_2history_frag, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new service is made for each view, and the callback is registered before download() is
        // called so that the first download's messages reach it.
        home2historyservice = new Home2HistoryService();
        home2historyservice.addCallback(callback);
        mProgressDialog = ProgressDialog.createDialog(getActivity());
        mProgressDialog.setMessage("加载中...");
        aid = this.getArguments().getString("aid");
        isAnchor = this.getArguments().getBoolean("isAnchor", false);
        mesgview = (MesgView) view.findViewById(R.id.mesg_rela);
        listview = (ListView) view.findViewById(R.id.listview);
        liner02 = (LinearLayout) view.findViewById(R.id.liner02);
        view01 = view.findViewById(R.id.view01);

        mesgview.setMsgResId(R.string.empty_failed_text, R.string.empty_msg_null_null_text);
        mesgview.setImgResId(R.drawable.empty_nul_null, R.drawable.empty_nul_null);
        mesgview.setOnRefreshlistener(new MesgView.RefreshListener() {

            @Override
            public void refresh() {
            }
        });
        /**------------------直播列表-------------------------**/
        home_gridview = (PullToRefreshGridView) view.findViewById(R.id.home_gridview);
        // Both directions start enabled; the callbacks switch to PULL_FROM_START once the service
        // reports isOver(), which removes the load-more gesture.
        home_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        home_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // The label is the current time formatted with date, time and abbreviated names,
                // shown as the last-updated text on the loading header.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pulling from the top reloads the list through refresh(); pulling from the bottom
                // asks for the next page through more(). Any other mode value does nothing.
                if (home_gridview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    home2historyservice.refresh();
                    KaiXinLog.i(getClass(), "--------下拉刷新----------");
                } else if (home_gridview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    home2historyservice.more();
                    KaiXinLog.i(getClass(), "--------上拉加载更多----------");
                }
            }
        });
        girdview = home_gridview.getRefreshableView();
        // Reset so that a recreated view builds a fresh adapter for its new grid instead of
        // notifying one bound to an old grid.
        adapter = null;
        girdview.setOnItemClickListener(onitemclicklistener);
        listview.setOnItemClickListener(onitemclicklistener1);
        // Only the anchor case requests data; the preview list and the replay grid load
        // independently of each other.
        if (isAnchor) {
            showYg();
            home2historyservice.download(aid);
            view01.setVisibility(View.GONE);
        } else {
            view01.setVisibility(View.VISIBLE);
            liner02.setVisibility(View.GONE);
            home_gridview.setVisibility(View.GONE);
            mesgview.loadNodata();
        }
    }

    /**
     * Estimates the grid's vertical scroll offset from the first visible child, treating every
     * preceding position as having that child's height. Example: first visible position 3, child
     * height 200, child top -50 gives 50 + 3 * 200 = 650. Returns 0 when the grid has no children
     * yet.
     */
    public int getScrollY() {
        int scrollY = 0;
        View c = girdview.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = girdview.getFirstVisiblePosition();
            int top = c.getTop();
            scrollY = -top + firstVisiblePosition * c.getHeight();
        }
        return scrollY;
    }

    private AdapterView.OnItemClickListener onitemclicklistener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // Grid items are RoomListVo.RoomVo; an empty play address stops the click with a
                // toast before any navigation.
                RoomListVo.RoomVo vo = (RoomListVo.RoomVo) parent.getAdapter().getItem(position);
                if (StringUtils.isEmpty(vo.getPlay())) {
                    Toast.makeText(getActivity(), "播放地址无效,无法进行播放！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 回放直播标识
                String hs_style = vo.getHs_style();
                // Mode "1" opens a player directly without asking the server; hs_style "1" chooses
                // SuperVideoActivity, any other value SuperVideoBackActivity.
                if ("1".equals(vo.getMode())) {
                    Intent intent = null;
                    if ("1".equals(hs_style)) {
                        intent = new Intent(getActivity(), SuperVideoActivity.class);
                    } else {
                        intent = new Intent(getActivity(), SuperVideoBackActivity.class);
                    }
                    intent.putExtra("extra_key_ukll_intent_key", vo);
                    // In this direct path the short-backplay flag is "0" and the backplay URL is
                    // empty, unlike the Gointoroom path, which fills both from the server
                    // response.
                    intent.putExtra("extra_key_short_backplay", "0");
                    intent.putExtra("is_project", "0");
                    intent.putExtra("extra_key_backplayurl", "");
                    intent.putExtra("extra_key_pull_is_live", true);
                    startActivity(intent);
                } else {
                    // Every other mode goes through the server check, first without a password.
                    Gointoroom(null, vo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 预告列表点击
     */
    private AdapterView.OnItemClickListener onitemclicklistener1 = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // Only logged-in users can open a preview; others are sent to the login screen.
                if (DoControl.getInstance().getLoginState()) {
                    YgVo.YG vo = (YgVo.YG) parent.getAdapter().getItem(position);
                    String now_status = vo.getNow_status();
                    // Only previews whose now_status is "4" open TrailsActiviy; a tap on any other
                    // status does nothing.
                    if ("4".equals(now_status)) {
                        Intent intent = new Intent(getActivity(), TrailsActiviy.class);
                        intent.putExtra("extra_key_ukll_intent_key", vo);
                        startActivity(intent);
                    }
                } else {
                    startActivity(LoginActivity.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // 处理列表服务的回调
    private Handler.Callback callback = new Handler.Callback() {

        // Each case stops the pull spinner where needed, updates the message view and grid
        // visibility, and then sets the pull mode from isOver(). Returning false leaves the
        // message unconsumed for any further handling.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Home2HistoryService.DOWNLOAD_OK:
                    // The adapter is created once per view, on the first message of this kind, over
                    // the service's getVo() data. Later messages only notify it, so cleardata()
                    // followed by notifyDataSetChanged() empties the grid.
                    liner02.setVisibility(View.VISIBLE);
                    loadNodata(false);
                    if (adapter == null) {
                        adapter = new LiveAllAdapter(getActivity(), home2historyservice.getVo());
                        // 历史
                        adapter.setType(2);
                        girdview.setAdapter(adapter);
                    } else {
                        adapter.setType(2);
                        adapter.notifyDataSetChanged();
                    }
                    // When the service reports no further pages, only pull-to-refresh stays
                    // enabled; otherwise load-more is available again.
                    if (home2historyservice.isOver()) {
                        home_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        home_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // Failure of the first download hides the list area, clears the service data so
                // the grid shows nothing, and shows the failure state instead of the no-data
                // state.
                case Home2HistoryService.DOWNLOAD_FAIL:
                    liner02.setVisibility(View.GONE);
                    home_gridview.onRefreshComplete();
                    home2historyservice.cleardata();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadFail(true);
                    if (home2historyservice.isOver()) {
                        home_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        home_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // Unlike the other cases, an empty first download leaves the pull mode unchanged.
                case Home2HistoryService.DOWNLOAD_NODATA:
                    liner02.setVisibility(View.GONE);
                    home_gridview.onRefreshComplete();
                    home2historyservice.cleardata();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadNodata(true);
                    break;
                // A successful refresh only notifies the existing adapter; if no DOWNLOAD_OK came
                // first, the adapter is still null and the grid stays without one.
                case Home2HistoryService.REFRESH_OK:
                    liner02.setVisibility(View.VISIBLE);
                    loadFail(false);
                    home_gridview.onRefreshComplete();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (home2historyservice.isOver()) {
                        home_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        home_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // A failed refresh clears the data and shows the no-data state, the same view
                // REFRESH_NODATA shows.
                case Home2HistoryService.REFRESH_FAIL:
                    home_gridview.onRefreshComplete();
                    home2historyservice.cleardata();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadNodata(true);
                    if (home2historyservice.isOver()) {
                        home_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        home_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case Home2HistoryService.REFRESH_NODATA:
                    home_gridview.onRefreshComplete();
                    home2historyservice.cleardata();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadNodata(true);
                    if (home2historyservice.isOver()) {
                        home_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        home_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // A new page only notifies the adapter; the rows themselves come from the
                // service's own list that the adapter was built over.
                case Home2HistoryService.MORE_OK:
                    liner02.setVisibility(View.VISIBLE);
                    home_gridview.onRefreshComplete();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (home2historyservice.isOver()) {
                        home_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        home_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // A failed page load keeps the items already shown and only stops the spinner.
                case Home2HistoryService.MORE_FAIL:
                    home_gridview.onRefreshComplete();
                    break;
                // No more pages: the spinner stops and a toast tells the user, with the pull mode
                // left as it was.
                case Home2HistoryService.MORE_NODATA:
                    home_gridview.onRefreshComplete();
                    toast("没有更多了");
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * These fields are set from the Gointoroom response and read by the UI runnable it posts. Each
     * response clears them first, so a response without a "data" object leaves them null.
     */
    private String try_see;
    private String short_backplay;
    private String charge_cash;

    /**
     * Posts {"data":{"id":aid}} to the preview endpoint and fills the preview list from the
     * "yg_info" array of the response.
     */
    private void showYg() {
        JSONObject request = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("id", aid);
        request.put("data", data);
        KaiXinLog.d(getClass(), "----获取预告---" + request.toJSONString());
        OkHttpManager.getInstance().POST(request.toJSONString(), FXConstant.URL_YG_ANCHOR, new OkHttpManager.OkCallBack() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                // getInteger yields an Integer, so a response without "result" throws when unboxed
                // here.
                int result = jsonObject.getInteger("result");
                if (Res.OK == result) {
                    String jsondata = jsonObject.getString("data");
                    final YgVo vo = JSON.parseObject(jsondata, YgVo.class);
                    // The list gets an adapter only for a non-empty yg_info; an empty or missing
                    // list leaves the list view as it was.
                    if (vo != null && vo.getYg_info() != null && !vo.getYg_info().isEmpty()) {

                        // The adapter is set inside runOnUiThread because views must be changed on
                        // the main thread.
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                listview.setAdapter(new YgAdapter(getActivity(), vo.getYg_info()));
                            }
                        });
                    } else {
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                            }
                        });
                    }
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    /**
     * Asks the server whether the user may enter a replay room; room_pwd is null on the first try
     * and holds the entered password when retried from onActivityResult.
     */
    private void Gointoroom(final String room_pwd, final RoomListVo.RoomVo vo) {
        // 加载页面
        mProgressDialog.show();
        JSONObject request = new JSONObject();
        JSONObject data = new JSONObject();
        // The password key is left out entirely when the password is null or empty, not sent as an
        // empty value.
        if (!StringUtils.isEmpty(room_pwd)) {
            data.put("room_pwd", room_pwd);
        }
        // The body carries the logged-in member's id and the room's rid alongside the optional
        // password.
        data.put("id", DoControl.getInstance().getmMemberVo().getId());
        data.put("rid", vo.getRid());
        request.put("data", data);
        KaiXinLog.d(getClass(), "----用户进入回放视频输入密码或者支付----" + request.toJSONString());
        OkHttpManager.getInstance().POST(request.toJSONString(), FXConstant.URL_GO_INTO_ROOM, new OkHttpManager.OkCallBack() {

            @Override
            public void onResponse(final JSONObject jsonObject) {
                // Result codes pick the next step: 66 opens the password screen (request 2), 88
                // opens the payment screen (request 3), Res.FAIL shows the server's message, and
                // any other code opens the player.
                final int result = jsonObject.getInteger("result");
                final JSONObject bodyJN = jsonObject.getJSONObject("data");
                try_see = null;
                short_backplay = null;
                charge_cash = null;
                if (bodyJN != null) {
                    try_see = bodyJN.getString("try_see");
                    short_backplay = bodyJN.getString("short_backplay");
                    charge_cash = bodyJN.getString("charge_cash");
                }
                // The dialog is dismissed before the detached check, so it closes even when the
                // fragment is no longer attached to an activity.
                mProgressDialog.dismiss();
                // If the fragment has been detached, the response is dropped, since starting
                // activities and runOnUiThread both need the activity.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 房间需要密码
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
                            Intent intent = null;
                            String hs_style = vo.getHs_style();
                            if ("1".equals(hs_style)) {
                                intent = new Intent(getActivity(), SuperVideoActivity.class);
                            } else {
                                intent = new Intent(getActivity(), SuperVideoBackActivity.class);
                            }
                            intent.putExtra("extra_key_ukll_intent_key", vo);
                            // The server's try_see value is passed under the short-backplay key
                            // and short_backplay under the backplay-URL key.
                            intent.putExtra("extra_key_short_backplay", try_see);
                            intent.putExtra("extra_key_backplayurl", short_backplay);
                            intent.putExtra("is_project", "0");
                            intent.putExtra("extra_key_pull_is_live", true);
                            startActivity(intent);
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errorMsg) {
                // A network failure closes the dialog and shows the error text; no retry is made.
                mProgressDialog.dismiss();
                showToastUi(errorMsg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes match those used in Gointoroom: 2 for the password screen and 3 for
        // the payment screen. Other result codes, including a cancel, do nothing.
        switch (requestCode) {
            case 2:
                if (resultCode == 1) {
                    // The room object is read back from the result intent, so the password screen
                    // must return it under the same key it received it with.
                    String room_pwd = data.getStringExtra("room_pwd");
                    RoomListVo.RoomVo vo = (RoomListVo.RoomVo) data.getSerializableExtra("extra_key_ukll_intent_key");
                    // Retrying with the password sends the same request again, so the server can
                    // answer with 66, 88 or success once more.
                    Gointoroom(room_pwd, vo);
                }
                break;
            case 3:
                // After payment the player opens directly without rechecking with the server, and
                // without the short-backplay and backplay-URL extras.
                if (resultCode == 2) {
                    RoomListVo.RoomVo vo = (RoomListVo.RoomVo) data.getSerializableExtra("extra_key_ukll_intent_key");
                    String hs_style = vo.getHs_style();
                    Intent intent = null;
                    if ("1".equals(hs_style)) {
                        intent = new Intent(getActivity(), SuperVideoActivity.class);
                    } else {
                        intent = new Intent(getActivity(), SuperVideoBackActivity.class);
                    }
                    intent.putExtra("extra_key_ukll_intent_key", vo);
                    intent.putExtra("extra_key_pull_is_live", true);
                    intent.putExtra("is_project", "0");
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        if (home2historyservice != null) {
            // Removing the callback stops the service from delivering messages to a fragment whose
            // views are gone.
            home2historyservice.removeCallback(callback);
        }
        super.onDestroy();
    }

    /**
     * true shows the failure state; false clears any message, including a no-data state.
     */
    private void loadFail(boolean failed) {
        if (failed) {
            mesgview.loadfail();
        } else {
            mesgview.clearMsg();
        }

    }

    /**
     * true shows the no-data state; false clears any message, including a failure state.
     */
    private void loadNodata(boolean show) {
        if (show) {
            mesgview.loadNodata();
        } else {
            mesgview.clearMsg();
        }
    }

}
