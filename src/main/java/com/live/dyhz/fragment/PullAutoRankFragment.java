/*
 * Shows a ranking list in a pull-to-refresh ListView fed by the shared RankService instance.
 * onViewCreated builds the list and then registers a Handler.Callback with the service. Pulls call
 * refresh() or more(), and the service answers with Message codes that the callback uses to create
 * or update the AutoRankAdapter, show or clear the no-data message and enable or disable pull-up.
 * onDestroy unregisters the callback.
 */
package com.live.dyhz.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.dyhz.R;
import com.live.dyhz.adapter.AutoRankAdapter;
import com.live.dyhz.bean.RankingVo;
import com.live.dyhz.doservices.RankService;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.view.MesgView;

import java.util.ArrayList;
import java.util.List;

public class PullAutoRankFragment extends Fragment {
    private View view;
    private MesgView mesgview;
    private AutoRankAdapter rankingAdapter;
    private PullToRefreshListView pull_listview;
    private ListView rv_ranking;
    /**
     * Starts as an empty list and is replaced by the service's list on the first DOWNLOAD_OK, so
     * the adapter reads the service's data and notifyDataSetChanged shows changes made there.
     */
    private List<RankingVo.RankInfo> rank_info;

    public PullAutoRankFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_pullautorank,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are built before the callback is registered, so any message from the service
        // finds pull_listview and rv_ranking already set.
        initView();
        rankService = RankService.getInstance();
        rankService.addCallback(callback);
    }

    private void initView() {
        rank_info=new ArrayList<>();
        mesgview= (MesgView) view.findViewById(R.id.mesg_rela);
        pull_listview=(PullToRefreshListView)view.findViewById(R.id.pull_listview);
        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
        pull_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // A pull from the top reloads through refresh(), and a pull from the bottom
                // appends through more(). Results come back through the callback.
                if (pull_listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START){
                    rankService.refresh();
                    KaiXinLog.i(getClass(),"--------下拉刷新----------");
                }else if (pull_listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END){
                    rankService.more();
                    KaiXinLog.i(getClass(),"--------上拉加载更多----------");
                }
            }
        });
        rv_ranking=pull_listview.getRefreshableView();

    }

    /**
     * Set in onViewCreated; the null check in onDestroy covers a fragment destroyed before that
     * ran.
     */
    private RankService rankService;



    @Override
    public void onDestroy() {
        super.onDestroy();
        if(rankService!=null){
            rankService.removeCallback(callback);
        }
    }

    //数据服务回调消息
    private Handler.Callback callback=new Handler.Callback() {
        // Creates the adapter once, on the first DOWNLOAD_OK, and afterwards only notifies it.
        // DOWNLOAD_FAIL and DOWNLOAD_NODATA both show the no-data message. REFRESH_NODATA,
        // MORE_FAIL and MORE_NODATA only end the pull animation and keep the current rows.
        // Returning false leaves the message unconsumed.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case RankService.DOWNLOAD_OK:
                    loadNodata(false);
                    if(rankingAdapter==null){
                        rank_info=rankService.getVo();
                        rankingAdapter = new AutoRankAdapter(getActivity(), rank_info);
                        rv_ranking.setAdapter(rankingAdapter);
                    }
                    // Once the service reports no more pages, only pull-down stays enabled.
                    // Otherwise both directions are allowed.
                    if(rankService.isOver()){
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case RankService.DOWNLOAD_FAIL:
                    loadNodata(true);
                    break;
                case RankService.DOWNLOAD_NODATA:
                    loadNodata(true);
                    break;
                case RankService.REFRESH_OK:
                    loadNodata(false);
                    pull_listview.onRefreshComplete();
                    if(rankingAdapter!=null)
                        rankingAdapter.notifyDataSetChanged();

                    if(rankService.isOver()){
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case RankService.REFRESH_NODATA:
                    pull_listview.onRefreshComplete();
                    break;
                case RankService.MORE_FAIL:
                    pull_listview.onRefreshComplete();
                    break;
                case RankService.MORE_NODATA:
                    pull_listview.onRefreshComplete();
                    break;
                case RankService.MORE_OK:
                    loadNodata(false);
                    pull_listview.onRefreshComplete();
                    if(rankingAdapter!=null)
                        rankingAdapter.notifyDataSetChanged();
                    if(rankService.isOver()){
                        pull_listview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        pull_listview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;

                // Ends the pull animation and redraws the current rows; the message view is left
                // as it was.
                case RankService.REFRESH_FAIL:
                    pull_listview.onRefreshComplete();
                    if(rankingAdapter!=null)
                        rankingAdapter.notifyDataSetChanged();
                    break;

            }
            return false;
        }
    };

    private void loadFail(boolean is) {
        if(is){
            mesgview.loadfail();
        }else {
            mesgview.clearMsg();
        }
    }
    /**
     * true shows the no-data state of the MesgView, and false clears any message.
     */
    private void loadNodata(boolean is) {
        if(is){
            mesgview.loadNodata();
        }else {
            mesgview.clearMsg();
        }
    }



}
