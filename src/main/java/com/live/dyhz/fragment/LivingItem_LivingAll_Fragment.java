/*
 * Shows a pull-to-refresh grid of rooms from the shared LiveAllService and opens the matching
 * screen when an entry is tapped. onViewCreated registers a Handler.Callback with the service and
 * asks for the first page. Each result message then builds or refreshes the adapter, shows or
 * hides the fail and no-data overlay, and decides whether pulling from the bottom is still
 * offered. Some taps go through Gointoroom, which posts to the enter-room endpoint; its result may
 * open a password or payment screen. That screen's answer comes back through onActivityResult and
 * either retries Gointoroom with the password or opens the player directly.
 */
package com.live.dyhz.fragment;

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
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.live.dyhz.R;
import com.live.dyhz.activity.HomeDetailsActiviy;
import com.live.dyhz.activity.LoginActivity;
import com.live.dyhz.activity.PullayerFufeiActivity;
import com.live.dyhz.activity.PullayerPwdActivity;
import com.live.dyhz.adapter.LiveAllAdapter;
import com.live.dyhz.bean.RoomListVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.LiveAllService;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.livepull.PullActivity;
import com.live.dyhz.livepull.SuperVideoActivity;
import com.live.dyhz.livepull.SuperVideoBackActivity;
import com.live.dyhz.utils.CommonUtil;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.ProgressDialog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;
import com.live.dyhz.view.MesgView;

public class LivingItem_LivingAll_Fragment extends BaseFragment {

    /**
     * Its mode is reset after nearly every list result: BOTH while the service reports more pages,
     * PULL_FROM_START once isOver() is true, which removes the load-more pull.
     */
    private PullToRefreshGridView pull_gridview;
    private LiveAllService liveallservice;
    /**
     * Overlay for the fail and no-data states; its own refresh action reloads through
     * liveallservice.refresh(), the same call a pull from the top makes.
     */
    private MesgView mesgview;
    /**
     * The GridView inside pull_gridview; the click listener and the adapter are set on this inner
     * view, not on the wrapper.
     */
    private GridView girdview;
    /**
     * Created on the first DOWNLOAD_OK from the service's getVo() result; later messages only call
     * notifyDataSetChanged, so changes show only through that same object.
     */
    private LiveAllAdapter adapter;

    /**
     * Shown while an enter-room request is in flight and dismissed in both onResponse and
     * onFailure.
     */
    private ProgressDialog mProgressDialog;
    //试看分钟数
    private String try_see;
    /**
     * Filled only from the server's enter-room response. Each response clears this field and the
     * other two first, so a response without a "data" object leaves them null.
     */
    private String short_backplay;
    //收费 价格
    private String charge_cash;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; all view lookups and wiring wait for onViewCreated.
        return inflater.inflate(R.layout.frgment_item_all, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The service is a shared instance; the callback added here is removed again in onDestroy.
        liveallservice = LiveAllService.getInstance();
        liveallservice.addCallback(callback);
        mProgressDialog = ProgressDialog.createDialog(getActivity());
        mProgressDialog.setMessage("加载中...");
        pull_gridview = (PullToRefreshGridView) view.findViewById(R.id.pull_gridview);
        mesgview = (MesgView) view.findViewById(R.id.mesg_rela);
        // Retry from the fail or no-data overlay reloads the list from the first page.
        mesgview.setOnRefreshlistener(new MesgView.RefreshListener() {
            @Override
            public void refresh() {
                if (liveallservice != null) {
                    liveallservice.refresh();
                }
            }
        });
        // Starts with both pull directions allowed; the message handler narrows this to
        // PULL_FROM_START once isOver() reports no further page.
        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        pull_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {

            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // Stamps the pull indicator with the current abbreviated date and time before the
                // request is sent.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Do work to refresh the list here.
                if (pull_gridview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // A pull from the top reloads the list from the start.
                    liveallservice.refresh();
                    KaiXinLog.i(getClass(), "--------下拉刷新----------");
                } else if (pull_gridview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    // A pull from the bottom asks the service for the next page; this mode is only
                    // offered while isOver() was false at the last result.
                    liveallservice.more();
                    KaiXinLog.i(getClass(), "--------上拉加载更多----------");
                }
            }
        });

        girdview = pull_gridview.getRefreshableView();
        girdview.setOnItemClickListener(onitemclicklistener);
        // Reattaches an adapter kept on this fragment instance from an earlier view; on a first
        // creation it is still null and is built when DOWNLOAD_OK arrives.
        if (adapter != null) {
            girdview.setAdapter(adapter);
        }
        // Requests the first page with the arguments "2" and false; the answer arrives later as a
        // message on callback.
        liveallservice.download("2", false);
    }

    /**
     * Routes a tap by liveallservice.getType() read at click time, not by the type the adapter was
     * given.
     */
    private AdapterView.OnItemClickListener onitemclicklistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Taps that CommonUtil.isFastDoubleClick reports as a quick repeat are ignored.
            if (!CommonUtil.isFastDoubleClick()) {
                try {
                    // The item is taken from the view's adapter by position; any exception from
                    // this cast or the branches below is caught and only printed, so the tap then
                    // does nothing.
                    RoomListVo.RoomVo roomVo = (RoomListVo.RoomVo) parent.getAdapter().getItem(position);
                    // No screen opens until the adapter exists, that is until a DOWNLOAD_OK has
                    // been handled.
                    if (adapter != null) {
                        int type = liveallservice.getType();
                        switch (type) {
                            // Type 1: a logged-in user goes to PullActivity with the room and the
                            // live flag; otherwise LoginActivity opens instead.
                            case 1:
                                if (DoControl.getInstance().getLoginState()) {
                                    Intent livergam_intent = new Intent(getActivity(), PullActivity.class);
                                    livergam_intent.putExtra("extra_key_ukll_intent_key", roomVo);
                                    livergam_intent.putExtra("extra_key_pull_is_live", true);
                                    startActivity(livergam_intent);
                                } else {
                                    startActivity(LoginActivity.class);
                                }
                                break;
                            // Type 2: an empty play address ends with a toast. Mode "1" opens a
                            // player at once with "0" as short-backplay and an empty backplay URL;
                            // any other mode asks the server first through Gointoroom with no
                            // password.
                            case 2:
                                if (StringUtils.isEmpty(roomVo.getPlay())) {
                                    Toast.makeText(getActivity(), "播放地址无效,无法进行播放！", Toast.LENGTH_SHORT).show();
                                } else {
                                    String hs_style = roomVo.getHs_style();
                                    if ("1".equals(roomVo.getMode())) {
                                        Intent intent;
                                        // hs_style "1" picks SuperVideoActivity and any other
                                        // value, null included, picks SuperVideoBackActivity; the
                                        // same choice is made after the enter-room reply and after
                                        // payment.
                                        if ("1".equals(hs_style)) {
                                            intent = new Intent(getActivity(), SuperVideoActivity.class);
                                        } else {
                                            intent = new Intent(getActivity(), SuperVideoBackActivity.class);
                                        }
                                        intent.putExtra("extra_key_ukll_intent_key", roomVo);

                                        intent.putExtra("extra_key_short_backplay", "0");
                                        intent.putExtra("is_project", "0");
                                        intent.putExtra("extra_key_backplayurl", "");
                                        intent.putExtra("extra_key_pull_is_live", true);
                                        startActivity(intent);
                                    } else {
                                        Gointoroom(null, roomVo);
                                    }
                                }
                                break;
                            case 3:
                                // Type 3 opens the detail screen keyed only by the room id, with
                                // no login check.
                                Intent intent = new Intent(getActivity(), HomeDetailsActiviy.class);
                                intent.putExtra("key_aid", roomVo.getId());
                                startActivity(intent);
                                break;
                            // Any other type ignores the tap.
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Posts {"data":{...}} holding "id" from the logged-in member in DoControl, "rid" from the
     * room, and "room_pwd" only when room_pwd is non-empty. A first try (null) and a retry differ
     * only by that key; for example rid "r1" with password "abc" sends
     * {"data":{"room_pwd":"abc","id":...,"rid":"r1"}}. The integer result of the reply then
     * chooses the next screen.
     */
    private void Gointoroom(final String room_pwd, final RoomListVo.RoomVo roomvo) {
        mProgressDialog.show();
        JSONObject jsonObject2 = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        if (!StringUtils.isEmpty(room_pwd)) {
            jsonObject.put("room_pwd", room_pwd);
        }
        jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
        jsonObject.put("rid", roomvo.getRid());
        jsonObject2.put("data", jsonObject);
        KaiXinLog.d(getClass(), "----用户进入回放视频输入密码或者支付----" + roomvo.getRid());
        OkHttpManager.getInstance().POST(jsonObject2.toJSONString(),
                FXConstant.URL_GO_INTO_ROOM, new OkHttpManager.OkCallBack() {
                    @Override
                    public void onResponse(final JSONObject jsonObject) {
                        // Read into a final local before the thread switch so the Runnable below
                        // can use it.
                        final int result = jsonObject.getInteger("result");
                        JSONObject bodyJN = jsonObject.getJSONObject("data");
                        try_see = null;
                        short_backplay = null;
                        charge_cash = null;
                        if (bodyJN != null) {
                            //试看分钟数
                            try_see = bodyJN.getString("try_see");
                            short_backplay = bodyJN.getString("short_backplay");
                            //收费 价格
                            charge_cash = bodyJN.getString("charge_cash");
                        }
                        //让ProgressDialog消失
                        mProgressDialog.dismiss();
                        // When the fragment is no longer attached, getActivity() is null and the
                        // reply is dropped after the dialog closes.
                        if (getActivity() == null) {
                            return;
                        }
                        // Screen changes and toasts are posted with runOnUiThread so they run on
                        // the main thread whatever thread delivers the reply.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Result 66 opens the password screen with request code 2; the
                                // entered password returns through onActivityResult.
                                if (result == 66) {
                                    //回放视频有密码直接弹出输入密码界面
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), PullayerPwdActivity.class);
                                    intent.putExtra("extra_key_ukll_intent_key", roomvo);
                                    startActivityForResult(intent, 2);

                                } else if (result == 88) {
                                    // Result 88 opens the payment screen with request code 3.
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), PullayerFufeiActivity.class);
                                    intent.putExtra("extra_key_ukll_intent_key", roomvo);
                                    startActivityForResult(intent, 3);
                                } else if (result == Res.FAIL) {
                                    // A result equal to Res.FAIL shows the server's message taken
                                    // from the reply.
                                    showToastUi(Util.getMesg2JSONObject(jsonObject));
                                } else {
                                    // Any other result opens the player: try_see goes into the
                                    // short-backplay extra and short_backplay into the backplay
                                    // URL extra, both read from the reply above.
                                    String hs_style = roomvo.getHs_style();
                                    Intent intent;
                                    if ("1".equals(hs_style)) {
                                        intent = new Intent(getActivity(), SuperVideoActivity.class);
                                    } else {
                                        intent = new Intent(getActivity(), SuperVideoBackActivity.class);
                                    }
                                    intent.putExtra("extra_key_ukll_intent_key", roomvo);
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
                        // On failure only the dialog closes and the message is shown; no screen
                        // opens.
                        mProgressDialog.dismiss();
                        showToastUi(errorMsg);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 with result 1 retries Gointoroom with the returned password; request code
        // 3 with result 2 opens the player with no further server call. Other codes or results do
        // nothing.
        switch (requestCode) {
            case 2:   //回放视频需要输入密码
                if (resultCode == 1) {      //有密码进入视频界面
                    // The room comes back in the result intent rather than from a field, so the
                    // tapped item need not be kept while the other screen is open.
                    String room_pwd = data.getStringExtra("room_pwd");
                    RoomListVo.RoomVo roomvo = (RoomListVo.RoomVo) data
                            .getSerializableExtra("extra_key_ukll_intent_key");
                    Gointoroom(room_pwd, roomvo);
                }
                break;
            case 3:  //回放视频需要需要付费
                if (resultCode == 2) {  //支付完成返回到观看视频界面
                    RoomListVo.RoomVo roomvo = (RoomListVo.RoomVo) data
                            .getSerializableExtra("extra_key_ukll_intent_key");
                    // Same hs_style choice as on the other paths, but this intent sets no
                    // short-backplay or backplay-URL extras.
                    String hs_style = roomvo.getHs_style();
                    Intent intent;
                    if ("1".equals(hs_style)) {
                        intent = new Intent(getActivity(), SuperVideoActivity.class);
                    } else {
                        intent = new Intent(getActivity(), SuperVideoBackActivity.class);
                    }
                    intent.putExtra("extra_key_ukll_intent_key", roomvo);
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
        if (liveallservice != null) {
            // Balances the addCallback made in onViewCreated on the shared service.
            liveallservice.removeCallback(callback);
        }
        super.onDestroy();
    }

    /**
     * Receives the service's result messages. Every handled case ends the pull animation with
     * onRefreshComplete, and all except MORE_FAIL and MORE_NODATA also reset the pull mode from
     * isOver().
     */
    private Handler.Callback callback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            switch (msg.what) {
                // First page loaded: the adapter is built here on the first success with the
                // service's current type, and on later ones only gets the new type and a redraw.
                case LiveAllService.DOWNLOAD_OK:
                    pull_gridview.onRefreshComplete();
                    loadNodata(false);
                    if (adapter == null) {
                        adapter = new LiveAllAdapter(getActivity(), liveallservice.getVo());
                        adapter.setType(liveallservice.getType());
                        girdview.setAdapter(adapter);
                    } else {
                        adapter.setType(liveallservice.getType());
                        adapter.notifyDataSetChanged();
                    }
                    if (liveallservice.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // A failed first load empties the service's data, redraws the grid empty and shows
                // the fail overlay.
                case LiveAllService.DOWNLOAD_FAIL:
                    pull_gridview.onRefreshComplete();
                    liveallservice.cleardata();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadFail(true);
                    if (liveallservice.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // An empty first load clears the data the same way but shows the no-data overlay.
                case LiveAllService.DOWNLOAD_NODATA:
                    if (liveallservice.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    pull_gridview.onRefreshComplete();
                    liveallservice.cleardata();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadNodata(true);
                    break;
                case LiveAllService.REFRESH_OK:
                    // A successful refresh hides the overlay through loadFail(false) and redraws
                    // from the service's list, keeping the same adapter.
                    loadFail(false);
                    pull_gridview.onRefreshComplete();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (liveallservice.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case LiveAllService.REFRESH_FAIL:
                    // A failed refresh empties the list and is shown with the no-data overlay, not
                    // the fail overlay.
                    pull_gridview.onRefreshComplete();
                    liveallservice.cleardata();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadNodata(true);
                    if (liveallservice.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case LiveAllService.REFRESH_NODATA:
                    // An empty refresh clears the data and shows the no-data overlay, the same as
                    // a failed refresh.
                    pull_gridview.onRefreshComplete();
                    liveallservice.cleardata();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadNodata(true);
                    if (liveallservice.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case LiveAllService.MORE_OK:
                    // A loaded extra page is shown through notifyDataSetChanged; isOver() then
                    // decides whether pulling from the bottom stays available.
                    loadNodata(false);
                    pull_gridview.onRefreshComplete();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (liveallservice.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case LiveAllService.MORE_FAIL:
                    // A failed or empty load-more only hides the overlay and stops the spinner;
                    // the rows already shown stay and the pull mode is left as it was.
                    loadNodata(false);
                    pull_gridview.onRefreshComplete();
                    break;
                case LiveAllService.MORE_NODATA:
                    loadNodata(false);
                    pull_gridview.onRefreshComplete();
                    break;
                default:
                    break;
            }
            // Returning false tells the Handler that this callback did not consume the message, so
            // the Handler's own handleMessage also runs.
            return false;
        }
    };


    /**
     * 加载失败
     */
    private void loadFail(boolean is) {
        // true shows the fail state; false calls clearMsg, the same call loadNodata(false) makes,
        // so either helper with false hides the overlay.
        if (is) {
            mesgview.loadfail();
        } else {
            mesgview.clearMsg();
        }
    }

    /**
     * 加载无数据
     */
    private void loadNodata(boolean is) {
        // true shows the no-data state; false is passed on first-load and load-more success and on
        // each load-more failure to hide the overlay.
        if (is) {
            mesgview.loadNodata();
        } else {
            mesgview.clearMsg();
        }
    }
}
