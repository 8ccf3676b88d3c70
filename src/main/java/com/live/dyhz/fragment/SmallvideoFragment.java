/*
 * Shows a grid of short videos for the id passed in as the aid argument, with pull-down refresh
 * and pull-up paging. Loading is left to the shared SmallVideoService: onViewCreated registers a
 * Handler.Callback with it and starts the first download, and the grid's pull gestures call
 * refresh or more. The service reports each outcome as a Message, and the callback maps its what
 * code to list updates, status messages and the grid's allowed pull directions. The grid adapter
 * reads the service's own list, so both share that data. Tapping an item first asks the server for
 * the video's play address and only then opens the player.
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

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.live.dyhz.R;
import com.live.dyhz.activity.ShortVideoPlayBackActivity;
import com.live.dyhz.adapter.SmallVideoAdapter;
import com.live.dyhz.bean.ShortListVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.doservices.SmallVideoService;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.utils.CommonUtil;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.view.MesgView;

/**
 * 类说明:小视频列表
 */
public class SmallvideoFragment extends BaseFragment {

    private PullToRefreshGridView pull_gridview;
    private GridView gv_short;
    private SmallVideoAdapter mAdapter;

    private SmallVideoService smallVideoService;
    /**
     * Id read from the fragment arguments and passed to the first download; the fragment must be
     * created with arguments that carry it.
     */
    private String aid;
    /**
     * Overlay that shows the failure and empty states; its own refresh action retries through the
     * service.
     */
    private MesgView mesgview;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_smallvideo, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        aid = getArguments().getString("aid");
        smallVideoService = SmallVideoService.getInstance();
        // The callback is registered before the download is started below, so the first result has
        // a listener; onDestroy removes it again.
        smallVideoService.addCallback(callback);
        mesgview = (MesgView) view.findViewById(R.id.mesg_rela);
        mesgview.setOnRefreshlistener(new MesgView.RefreshListener() {
            @Override
            public void refresh() {
                if(smallVideoService!=null){
                    smallVideoService.refresh();
                }
            }
        });
        pull_gridview = (PullToRefreshGridView) view.findViewById(R.id.pull_gridview);
        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);// 设置为 支持下拉刷新上拉加载更多
        pull_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                // Stamps the loading header with the current date and time. Which end the user
                // pulled from then chooses between reloading from the start and fetching the next
                // page.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (pull_gridview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    smallVideoService.refresh();
                    KaiXinLog.i(getClass(), "--------下拉刷新----------");
                } else if (pull_gridview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    smallVideoService.more();
                    KaiXinLog.i(getClass(), "--------上拉加载更多----------");
                }
            }
        });
        gv_short = pull_gridview.getRefreshableView();
        // Cleared so that a recreated view builds a fresh adapter for its new grid on the first
        // DOWNLOAD_OK, instead of only notifying an adapter bound to the old grid.
        mAdapter = null;

        gv_short.setOnItemClickListener(onitemclicklistener);
        smallVideoService.download(aid);

    }

    private AdapterView.OnItemClickListener onitemclicklistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (!CommonUtil.isFastDoubleClick()) {//禁止重复点击
                KaiXinLog.i(getClass(), "------------position------->" + position);
                try {
                    // The item is read from the parent's adapter at the clicked position; a failed
                    // cast or lookup is caught and only printed, so the tap does nothing.
                    ShortListVo.ShortsData vo = (ShortListVo.ShortsData) parent.getAdapter().getItem(position);
                    GotoPlay(vo);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };
    /**查询短视频url*/
    private void GotoPlay(final ShortListVo.ShortsData vo) {
        // Sends {"data":{"sid":…}} to look up the play address. On an OK result it reads
        // data.s_url and opens ShortVideoPlayBackActivity with the item and that address. Any
        // other result, a parse error or a network failure leaves the user on the grid with no
        // message.
        JSONObject jsonObject2 = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", vo.getSid());
        jsonObject2.put("data", jsonObject);
        KaiXinLog.d(getClass(), "----小视频详情----" + jsonObject2.toJSONString());
        OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_SHORT_PLAYER, new OkHttpManager.OkCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                int i = jsonObject.getInteger("result");
                if(Res.OK==i){
                    try {
                        JSONObject data_jsonObject = jsonObject.getJSONObject("data");
                        final String s_url = data_jsonObject.getString("s_url");
                        KaiXinLog.e("TAG","小视频播放地址"+s_url);
                        // Starting the player is posted to the UI thread instead of being done
                        // inside the network callback.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent = new Intent(getActivity(), ShortVideoPlayBackActivity.class);
                                intent.putExtra("extra_key_ukll_intent_key",vo);
                                intent.putExtra("extra_key_push_url",s_url);
                                startActivity(intent);
                            }
                        });

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service is shared and outlives this fragment, so the callback is removed here;
        // otherwise results would keep arriving for a destroyed view.
        if(smallVideoService!=null){
            smallVideoService.removeCallback(callback);
        }
    }

    /**
     * Runs for every service message. After each success the pull modes are reset from isOver:
     * once the service reports no more pages only pull-down stays on, otherwise both ends are on.
     * Returning false leaves the message unconsumed, so the Handler's own handleMessage still
     * runs.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SmallVideoService.DOWNLOAD_OK:
                    loadFail(false);
                    // The adapter is built once per view, on the first batch, from the service's list.
                    // Later batches only call notifyDataSetChanged, so they rely on that same list
                    // being updated.
                    if (mAdapter == null) {
                        mAdapter = new SmallVideoAdapter(getActivity(), smallVideoService.getVo());
                        pull_gridview.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    if(smallVideoService.isOver()){
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else{
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // 数据为空
                case SmallVideoService.DOWNLOAD_FAIL:
                    // An empty first load shows the no-data message and empties the shared list so
                    // the grid shows nothing; the adapter exists only if an earlier load created
                    // it.
                    loadNodata(true);
                    smallVideoService.clearVo();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    if(smallVideoService.isOver()){
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else{
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // Leaves the message area as it is and only redraws whatever the list holds.
                case SmallVideoService.DOWNLOAD_NODATA:
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    if(smallVideoService.isOver()){
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else{
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case SmallVideoService.REFRESH_OK:
                    loadFail(false);
                    // Each refresh and paging outcome calls onRefreshComplete; otherwise the pull
                    // header or footer would keep spinning.
                    pull_gridview.onRefreshComplete();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }

                    if(smallVideoService.isOver()){
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else{
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // A failed refresh and an empty refresh are handled the same way: no-data message,
                // stopped spinner and an emptied list, with the pull modes left as they were.
                case SmallVideoService.REFRESH_FAIL:
                    loadNodata(true);
                    pull_gridview.onRefreshComplete();
                    smallVideoService.clearVo();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case SmallVideoService.REFRESH_NODATA:
                    loadNodata(true);
                    pull_gridview.onRefreshComplete();
                    smallVideoService.clearVo();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case SmallVideoService.MORE_OK:
                    loadFail(false);
                    pull_gridview.onRefreshComplete();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }

                    if(smallVideoService.isOver()){
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else{
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }

                    break;
                // A failed or empty page load keeps the items already shown, only clears the
                // message and stops the footer, and leaves the pull modes unchanged.
                case SmallVideoService.MORE_FAIL:
                    loadFail(false);
                    pull_gridview.onRefreshComplete();
                    break;
                case SmallVideoService.MORE_NODATA:
                    loadFail(false);
                    pull_gridview.onRefreshComplete();
                    break;
            }
            return false;
        }
    };
    /**
     * true shows the load-failure message and false clears any message; loadNodata below does the
     * same with the no-data message.
     */
    private void loadFail(boolean is){
        if(is){
            mesgview.loadfail();
        }else{
            mesgview.clearMsg();
        }
    }
    private void loadNodata(boolean is){
        if(is){
            mesgview.loadNodata();
        }else{
            mesgview.clearMsg();
        }
    }

    /**
     * Lets the host start a refresh from outside by putting the grid into its refreshing state, as
     * a pull-down would.
     */
    public void refrashData(){
        pull_gridview.setRefreshing();
    }
}
