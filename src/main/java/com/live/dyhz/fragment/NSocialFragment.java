/*
 * Shows a pull-to-refresh list backed by the shared NSocialService singleton, with the "aid"
 * argument used for the first download. onViewCreated registers a Handler.Callback with the
 * service and starts the download, and onDestroy removes that callback. The service reports each
 * outcome as a message code, and the callback updates the adapter, the MesgView status area and
 * the pull mode. Pulling from the start calls refresh and pulling from the end calls more.
 * Whenever a case checks isOver and the service reports it, only pull-from-start stays enabled, so
 * no further load-more request can be made.
 */
package com.live.dyhz.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.dyhz.R;
import com.live.dyhz.adapter.NSocialAdapter;
import com.live.dyhz.doservices.NSocialService;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.view.MesgView;

public class NSocialFragment extends BaseFragment {
    private PullToRefreshListView pull_gridview;
    private ListView girdview;
    private MesgView mesgview;//控制状态显示界面
    private NSocialService socialservice;
    /**
     * Stays null until the first DOWNLOAD_OK and lives on the fragment, not the view, so a
     * recreated view can reattach it.
     */
    private NSocialAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nsocialfragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment must be created with an arguments Bundle, otherwise getArguments() returns
        // null and this line throws.
        String aid=getArguments().getString("aid");
        socialservice = NSocialService.getInstance();
        // Registered before download() is called so that the first result message already reaches
        // this fragment's callback.
        socialservice.addCallback(callback);
        mesgview = (MesgView) view.findViewById(R.id.mesg_rela);
        // The retry action in the status view reloads through refresh, the same path a pull from
        // the top uses.
        mesgview.setOnRefreshlistener(new MesgView.RefreshListener() {
            @Override
            public void refresh() {//点击重新加载
                if (socialservice != null) {
                    socialservice.refresh();
                }
            }
        });
        pull_gridview = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // Both directions are enabled until a result message shows whether the service has more
        // pages.
        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        pull_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Builds a locale-formatted abbreviated date and time from the current clock and
                // shows it as the last-updated text.
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // getCurrentMode reports which edge the user pulled, which decides between
                // reloading from the start and appending the next page.
                if (pull_gridview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    socialservice.refresh();
                    KaiXinLog.i(getClass(), "--------下拉刷新----------");
                } else if (pull_gridview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    socialservice.more();
                    KaiXinLog.i(getClass(), "--------上拉加载更多----------");
                }
            }
        });
        girdview = pull_gridview.getRefreshableView();
        // When the view is rebuilt after the adapter already exists, the new ListView has no
        // adapter until it is set here.
        if (mAdapter != null) {
            girdview.setAdapter(mAdapter);
        }
        // The outcome of this first load comes back to the callback as one of the DOWNLOAD_*
        // codes.
        socialservice.download(aid);
    }
    // message codes posted by NSocialService
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case NSocialService.DOWNLOAD_OK:
                    loadFail(false);
                    if (mAdapter == null) {
                        // The adapter is built once from the service's getVo data. Every later
                        // case only calls notifyDataSetChanged on it.
                        mAdapter = new NSocialAdapter(getActivity(), socialservice.getVo());
                        girdview.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    // This isOver check recurs in several cases: it removes pull-from-end once the
                    // service has no more pages and restores both directions otherwise.
                    if (socialservice.isOver()) {//数据请求结束了
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case NSocialService.DOWNLOAD_FAIL:
                    loadNodata(true);
                    // The service data is cleared before the adapter is notified, so the list
                    // redraws empty under the no-data message.
                    socialservice.clearData();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    if (socialservice.isOver()) {//数据请求结束了
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case NSocialService.DOWNLOAD_NODATA:
                    socialservice.clearData();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    loadNodata(true);
                    if (socialservice.isOver()) {//数据请求结束了
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case NSocialService.REFRESH_OK:
                    loadFail(false);
                    // Ends the header or footer loading animation started by the user's pull. The
                    // initial download cases do not call it because no pull started them.
                    pull_gridview.onRefreshComplete();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    if (socialservice.isOver()) {//数据请求结束了
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case NSocialService.REFRESH_FAIL:
                    loadNodata(true);
                    pull_gridview.onRefreshComplete();
                    socialservice.clearData();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                case NSocialService.MORE_FAIL:
                    loadFail(false);
                    pull_gridview.onRefreshComplete();
                    break;
                case NSocialService.REFRESH_NODATA:
                    loadNodata(true);
                    pull_gridview.onRefreshComplete();
                    socialservice.clearData();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                case NSocialService.MORE_NODATA:
                    loadFail(false);
                    pull_gridview.onRefreshComplete();
                    break;
                case NSocialService.MORE_OK:
                    loadFail(false);
                    pull_gridview.onRefreshComplete();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    if (socialservice.isOver()) {//数据请求结束了
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
            }
            // Returning false leaves the message unconsumed for the Handler.
            return false;
        }
    };


    /**
     * 显示加载时的状态
     *
     * @param is
     */
    private void loadFail(boolean is) {
        // Only a true argument changes the view, by showing the failure state. With false the
        // status view is left as it is.
        if (is) {
            mesgview.loadfail();
        }
    }

    /**
     * 请求网络时 没有数据
     *
     * @param is
     */
    private void loadNodata(boolean is) {
        // true shows the no-data message and false clears any message from the status view.
        if (is) {
            mesgview.loadNodata();
        } else {
            mesgview.clearMsg();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (socialservice != null) {
            // The singleton service outlives this fragment, so removing the callback stops it from
            // holding or calling a destroyed fragment.
            socialservice.removeCallback(callback);
        }
    }
}
