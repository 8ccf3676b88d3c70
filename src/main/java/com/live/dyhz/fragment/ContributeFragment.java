/*
 * Shows a contribution ranking with pull-down refresh and pull-up load-more, driven by the
 * RankService instance. onViewCreated reads type and aid from the arguments and sets up the list.
 * onResume registers the Handler callback and starts a download for them. RankService replies with
 * message codes; the callback then binds or refreshes RankingAdapter, shows or clears the
 * empty-state view, and sets the pull mode from whether more pages remain. Tapping a row opens the
 * detail screen for that entry, and the follow button posts a follow request and writes the
 * returned state into the row. This extends the platform Fragment rather than BaseFragment, so it
 * carries its own toast helper.
 */
package com.live.dyhz.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.dyhz.R;
import com.live.dyhz.activity.HomeDetailsActiviy;
import com.live.dyhz.adapter.RankingAdapter;
import com.live.dyhz.bean.RankingVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.RankService;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;
import com.live.dyhz.view.MesgView;

/**
 * Description：贡献排行榜
 */

public class ContributeFragment extends Fragment {

    /**
     * Set from the arguments in onViewCreated, which runs before onResume passes them to download.
     */
    private String type;
    private String aid;

    private MesgView mesgview;
    private PullToRefreshListView pull_listview;
    private ListView rv_ranking;    //贡献排行列表

    private RankService rankService;
    private RankingAdapter rankingAdapter;


    // Message codes are sent by RankService
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Download, refresh and load-more each report OK, FAIL or NODATA, and each of the nine
            // codes has its own case.
            switch (msg.what) {
                case RankService.DOWNLOAD_OK:
                    loadNodata(false);
                    // Both branches build a new adapter over rankService.getVo(), so the follow
                    // listener below must be attached again after every download.
                    if (rankingAdapter == null) {
                        rankingAdapter = new RankingAdapter(getActivity(), rankService.getVo());
                        rv_ranking.setAdapter(rankingAdapter);
                    } else {
                        rankingAdapter = new RankingAdapter(getActivity(), rankService.getVo());
                        rv_ranking.setAdapter(rankingAdapter);
                        rankingAdapter.notifyDataSetChanged();
                    }
                    //点击关注事件
                    rankingAdapter.setFollowLinstener(new RankingAdapter.OnFollowListener() {
                        @Override
                        public void result(RankingVo.RankInfo rankInfo, int position) {
                            KaiXinLog.e(getClass(), "-----关注-----第" + position);
                            follow2anchor(rankInfo);
                        }
                    });
                    //设置拉动监听器
                    if (rankService.isOver()) {
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case RankService.DOWNLOAD_FAIL:
                    // A failed download and an empty one both show the no-data view.
                    loadNodata(true);
                    break;
                case RankService.DOWNLOAD_NODATA:
                    loadNodata(true);
                    break;
                // Refresh and load-more notify the existing adapter instead of building a new one,
                // and do nothing to it if none has been created.
                case RankService.REFRESH_OK:
                    loadNodata(false);
                    // onRefreshComplete hides the pull indicator so the list can be pulled again;
                    // every refresh and load-more case calls it.
                    pull_listview.onRefreshComplete();
                    if (rankingAdapter != null) {
                        rankingAdapter.notifyDataSetChanged();
                    }
                    if (rankService.isOver()) {
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case RankService.REFRESH_FAIL:
                    pull_listview.onRefreshComplete();
                    if (rankingAdapter != null) {
                        rankingAdapter.notifyDataSetChanged();
                    }
                    break;
                case RankService.REFRESH_NODATA:
                    pull_listview.onRefreshComplete();
                    break;
                case RankService.MORE_OK:
                    loadNodata(false);
                    pull_listview.onRefreshComplete();
                    if (rankingAdapter != null) {
                        rankingAdapter.notifyDataSetChanged();
                    }
                    if (rankService.isOver()) {
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case RankService.MORE_FAIL:
                    pull_listview.onRefreshComplete();
                    break;
                case RankService.MORE_NODATA:
                    pull_listview.onRefreshComplete();
                    break;
                default:
                    break;
            }
            // Returning false leaves the message unconsumed, so the Handler's own handleMessage
            // also runs.
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contribution, container, false);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The service is fetched, the callback registered and a download started on every resume,
        // so the list reloads whenever the screen comes back.
        rankService = RankService.getInstance();
        rankService.addCallback(callback);
        rankService.download(type, aid);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The arguments Bundle is required; a fragment created without one fails here.
        type = this.getArguments().getString("type");
        aid = this.getArguments().getString("aid");

        mesgview = (MesgView) view.findViewById(R.id.mesg_rela);
        pull_listview = (PullToRefreshListView) view.findViewById(R.id.pull_listview);

        // Both directions start enabled, until the first download result picks a mode from
        // isOver().
        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);

        pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // The label shows the date and time of this pull, in abbreviated form.
                String label = DateUtils.formatDateTime(
                        getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // getCurrentMode tells which end was pulled: the start refreshes, the end loads
                // the next page.
                if (pull_listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // 下拉刷新
                    rankService.refresh();
                    KaiXinLog.i(getClass(), "--------下拉刷新----------");
                } else if (pull_listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    // 上拉加载更多
                    rankService.more();
                    KaiXinLog.i(getClass(), "--------上拉加载更多----------");
                }
            }
        });
        rv_ranking = pull_listview.getRefreshableView();
        rv_ranking.setOnItemClickListener(onitemclicklistener);

    }

    private ListView.OnItemClickListener onitemclicklistener = new ListView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // The item is read through parent.getAdapter(), so the list's own adapter turns
                // the position into a row. Any failure, including a bad cast, is printed and the
                // tap ignored.
                RankingVo.RankInfo rankInfo = (RankingVo.RankInfo) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), HomeDetailsActiviy.class);
                intent.putExtra("key_aid", rankInfo.getId());
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (rankService != null) {
            // The shared RankService instance is told to drop this callback so it stops sending
            // messages to a destroyed fragment.
            rankService.removeCallback(callback);
        }
    }

    /**
     * Set while a follow request is in flight, so taps during that time are ignored; both the
     * response and the failure clear it.
     */
    private boolean isConnect = false;

    /**
     * 关注主播
     *
     * @param rankInfo
     */
    private void follow2anchor(final RankingVo.RankInfo rankInfo) {

        if (!isConnect) {
            isConnect = true;
            JSONObject jsonRequest = new JSONObject();
            JSONObject jsonData = new JSONObject();
            jsonData.put("follow", rankInfo.getId());            //主播专家ID
            // The fans id comes from the member held by DoControl, so a member must be present
            // there.
            jsonData.put("fans", DoControl.getInstance().getmMemberVo().getId());            //粉丝用户ID
            jsonRequest.put("data", jsonData);
            KaiXinLog.d(getClass(), "----关注主播----" + jsonRequest.toJSONString());
            OkHttpManager.getInstance().POST(jsonRequest.toJSONString(), FXConstant.URL_FOLLOW_ANCHOR, new OkHttpManager.OkCallBack() {
                @Override
                public void onResponse(JSONObject jsonResponse) {
                    int result = jsonResponse.getInteger("result");
                    isConnect = false;
                    if (Res.OK == result) {
                        try {
                            // The new follow state is read from data.state. The row update is
                            // posted to the UI thread because adapter notification must run there,
                            // and a missing field is caught and printed.
                            final int state = jsonResponse.getJSONObject("data").getInteger("state");
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    UpdateState(state, rankInfo);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The server message is toasted for both OK and error results; toast moves
                        // itself to the UI thread when needed.
                        toast(Util.getMesg2JSONObject(jsonResponse));
                    } else {
                        toast(Util.getMesg2JSONObject(jsonResponse));
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    isConnect = false;
                }
            });
        }
    }

    private void UpdateState(int state, RankingVo.RankInfo rankInfo) {
        KaiXinLog.e("TAG", "----状态改变----" + state + "-----");
        // This changes the RankInfo object held in the adapter's list, then notifies, so only its
        // row redraws with the new state.
        rankInfo.setState(state);
        rankingAdapter.notifyDataSetChanged();
    }

    private void loadFail(boolean is) {
        // true shows the failure view through MesgView; false clears any message.
        if (is) {
            mesgview.loadfail();
        } else {
            mesgview.clearMsg();
        }
    }

    /**
     * 显示或清除无数据提示
     *
     * @param is true为显示 false为清除
     */
    private void loadNodata(boolean is) {
        if (is) {
            mesgview.loadNodata();
        } else {
            mesgview.clearMsg();
        }
    }

    protected void toast(String toast) {
        // Text that StringUtils.isEmpty reports as empty is dropped. Timeout and unknown-host
        // error text is swapped for short messages before display.
        if (!StringUtils.isEmpty(toast)) {
            if (toast.contains("java.net.SocketTimeoutException")) {
                toast = "连接服务器超时！";
            }
            if (toast.contains("UnknownHostException")) {
                toast = "连接服务器失败！";
            }
            // Any exception from showing or posting the toast, for example while detached from the
            // activity, is printed rather than thrown.
            try {
                if (Thread.currentThread().getName() == "main") {
                    Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
                } else {
                    final String finalToast = toast;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), finalToast, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
