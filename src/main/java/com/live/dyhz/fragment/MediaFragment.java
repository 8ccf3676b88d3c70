/*
 * Shows a pull-to-refresh list of short videos from the shared MediaShortService instance, with
 * three category tabs that each request a different category code. The fragment registers a
 * Handler.Callback with the service in onViewCreated and removes it in onDestroy, and the
 * service's result codes drive the message view, adapter updates and which pull directions stay
 * enabled. Pulling down calls refresh, pulling up calls more, and a tab click calls download with
 * "1", "2" or "3". The adapter is never given a new list: after any change in the service's data
 * the fragment only calls notifyDataSetChanged. Tapping a row opens SuperVideoDetailsActivity with
 * that row's VideoVo.
 */
package com.live.dyhz.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.dyhz.R;
import com.live.dyhz.adapter.MediaAdapter;
import com.live.dyhz.bean.MediaVo;
import com.live.dyhz.doservices.MediaShortService;
import com.live.dyhz.livepull.SuperVideoDetailsActivity;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.view.MesgView;
import com.live.dyhz.view.TextAndLineButton;

public class MediaFragment extends BaseFragment {
    private PullToRefreshListView pull_gridview;
    private ListView girdview;
    private TextAndLineButton text_category_two;
    private TextAndLineButton text_category_one;
    private TextAndLineButton text_category_three;
    /**
     * Id of the currently selected tab view. It starts as category one and lets a click on the tab
     * that is already selected be ignored, so no duplicate request is sent.
     */
    private int lastId;
    private boolean isRunning = false;
    private MesgView mesgview;
    /**
     * Null until the first DOWNLOAD_OK result arrives. It is kept in a field so that a recreated
     * view can reattach it in onViewCreated.
     */
    private MediaAdapter mediaAdapter;
    private MediaShortService mediashortservice;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_media, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //视频服务
        mediashortservice = MediaShortService.getInstance();
        // The callback is added before the first download call at the end of this method, so the
        // result of that request can reach the fragment.
        mediashortservice.addCallback(callback);
        // Matches the tab marked selected below, so a first click on tab one is skipped as a
        // repeat.
        lastId = R.id.text_category_one;
        mesgview = (MesgView) view.findViewById(R.id.mesg_rela);
        // The retry action in the message view reloads through refresh, which is also what a pull
        // from the top calls.
        mesgview.setOnRefreshlistener(new MesgView.RefreshListener() {
            @Override
            public void refresh() {
                if(mediashortservice!=null){
                    mediashortservice.refresh();
                }
            }
        });
        text_category_one = (TextAndLineButton) view.findViewById(R.id.text_category_one);
        text_category_two = (TextAndLineButton) view.findViewById(R.id.text_category_two);
        text_category_three = (TextAndLineButton) view.findViewById(R.id.text_category_three);
        text_category_one.setOnClickListener(this);
        text_category_two.setOnClickListener(this);
        text_category_three.setOnClickListener(this);
        text_category_one.setSelected(true);
        text_category_two.setSelected(false);
        text_category_three.setSelected(false);
        pull_gridview = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        //设置刷新模式
        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        //设置刷新监听器
        pull_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
                // The label is the current date and time in abbreviated form and is shown as the
                // last-updated text in the pull header.
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The current mode tells which edge was pulled: the top edge calls refresh and the
                // bottom edge calls more. Any other mode sends no request.
                if (pull_gridview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    mediashortservice.refresh();
                    KaiXinLog.i(getClass(), "--------下拉刷新----------");
                }else if(pull_gridview.getCurrentMode()==PullToRefreshBase.Mode.PULL_FROM_END){
                     mediashortservice.more();
                    KaiXinLog.i(getClass(), "--------上拉加载更多----------");
                }
            }
        });
        girdview = pull_gridview.getRefreshableView();
        //设置item点击事件
        girdview.setOnItemClickListener(onitemclicklistener);
        // The adapter exists only after an earlier DOWNLOAD_OK. When the view is rebuilt, the new
        // ListView gets the existing adapter here.
        if (mediaAdapter != null) {
            girdview.setAdapter(mediaAdapter);
        }
        // The first request is for category "1", which matches the default tab and the initial
        // lastId.
        mediashortservice.download("1");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every tab follows the same steps: a repeat click returns early; otherwise the tab
        // records its id, selects itself alone and requests its code. For example, tapping tab
        // three while tab one is selected sets lastId to text_category_three, clears tabs one and
        // two, and calls download("3").
        switch (v.getId()) {
            case R.id.text_category_one:
                if (lastId == v.getId()) {
                    KaiXinLog.i(getClass(), "--------当前已处于此状态，不执行请求--------");
                    return;
                }
                lastId = v.getId();
                text_category_one.setSelected(true);
                text_category_two.setSelected(false);
                text_category_three.setSelected(false);
                mediashortservice.download("1");
                break;
            case R.id.text_category_two:
                if (lastId == v.getId()) {
                    KaiXinLog.i(getClass(), "--------当前已处于此状态，不执行请求--------");
                    return;
                }
                lastId = v.getId();
                text_category_one.setSelected(false);
                text_category_two.setSelected(true);
                text_category_three.setSelected(false);
                mediashortservice.download("2");
                break;
            case R.id.text_category_three:
                if (lastId == v.getId()) {
                    KaiXinLog.i(getClass(), "--------当前已处于此状态，不执行请求--------");
                    return;
                }
                lastId = v.getId();
                text_category_one.setSelected(false);
                text_category_two.setSelected(false);
                text_category_three.setSelected(true);
                mediashortservice.download("3");
                break;

        }

    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    @Override
    public void onDestroy() {
        if (handler != null) {
            isRunning = false;
            handler.removeMessages(0);
        }
        // The service is obtained through getInstance and can outlive this fragment. Removing the
        // callback stops it from touching this fragment's destroyed views.
        if(mediashortservice!=null){
            mediashortservice.removeCallback(callback);
        }
        super.onDestroy();
    }

    /**
     * Every call in this file passes false, so in practice this only clears the message view.
     */
    private void loadFail(boolean is) {
        if (is)
            mesgview.loadfail();
        else
            mesgview.clearMsg();
    }

    /**
     * Every call in this file passes true, so in practice this only shows the no-data view.
     */
    private void loadNodata(boolean is) {
        if (is) {
            mesgview.loadNodata();
        } else {
            mesgview.clearMsg();
        }
    }

    private class PageClickEvent implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    }

    // Message codes sent by MediaShortService
    private Handler.Callback callback = new Handler.Callback() {

        // Returning false lets the dispatching Handler's own handleMessage also see each message.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MediaShortService.DOWNLOAD_OK: {
                    loadFail(false);
                    // The first delivery creates the adapter over the service's list and attaches
                    // it. Later deliveries only notify; a recreated list view gets the adapter in
                    // onViewCreated.
                    if (mediaAdapter == null) {
                        mediaAdapter = new MediaAdapter(getActivity(), mediashortservice.getMediaListVo());
                        girdview.setAdapter(mediaAdapter);
                    } else {
                        mediaAdapter.notifyDataSetChanged();
                    }
                    // When isOver is true, pulling from the bottom is turned off so no further
                    // more call can be made. The same choice is repeated for the other success and
                    // download results below.
                    if (mediashortservice.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                }
                // A failed download shows the no-data view rather than the failure view. It then
                // clears the service's data and notifies the adapter, so the old rows disappear.
                case MediaShortService.DOWNLOAD_FAIL:
                    loadNodata(true);
                    mediashortservice.cleardata();
                    if (mediaAdapter != null) {
                        mediaAdapter.notifyDataSetChanged();
                    }
                    if (mediashortservice.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case MediaShortService.DOWNLOAD_NODATA:
                    mediashortservice.cleardata();
                    if (mediaAdapter != null) {
                        mediaAdapter.notifyDataSetChanged();
                    }
                    loadNodata(true);
                    if (mediashortservice.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // onRefreshComplete ends the pull indicator started by the refresh listener, and
                // notifying the adapter shows the service's current data.
                case MediaShortService.REFRESH_OK:
                    loadFail(false);
                    pull_gridview.onRefreshComplete();
                    if (mediaAdapter != null) {
                        mediaAdapter.notifyDataSetChanged();
                    }
                    if (mediashortservice.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // Failed or empty refreshes empty the list, just as a failed download does, but
                // they leave the pull mode unchanged.
                case MediaShortService.REFRESH_FAIL:
                    loadNodata(true);
                    pull_gridview.onRefreshComplete();
                    mediashortservice.cleardata();
                    if (mediaAdapter != null) {
                        mediaAdapter.notifyDataSetChanged();
                    }
                    break;
                case MediaShortService.REFRESH_NODATA:
                    loadNodata(true);
                    pull_gridview.onRefreshComplete();
                    mediashortservice.cleardata();
                    if (mediaAdapter != null) {
                        mediaAdapter.notifyDataSetChanged();
                    }
                    break;
                // A successful load-more redraws from the service's list and rechecks isOver, so
                // pulling from the bottom is turned off after the last page.
                case MediaShortService.MORE_OK:
                    loadFail(false);
                    pull_gridview.onRefreshComplete();
                    if (mediaAdapter != null) {
                        mediaAdapter.notifyDataSetChanged();
                    }
                    if (mediashortservice.isOver()) {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // A failed or empty load-more only stops the pull indicator and clears the message
                // view. The rows already loaded and the pull mode stay as they were.
                case MediaShortService.MORE_FAIL:
                    loadFail(false);
                    pull_gridview.onRefreshComplete();
                    break;
                case MediaShortService.MORE_NODATA:
                    loadFail(false);
                    pull_gridview.onRefreshComplete();
                    break;
                default:
                    break;
            }
            return false;
        }
    };
    private AdapterView.OnItemClickListener onitemclicklistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                // If the adapter returns anything other than a VideoVo, the cast throws. The catch
                // then prints the error and the tap opens nothing.
                MediaVo.VideoVo itemTag = (MediaVo.VideoVo) parent
                        .getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(),
                        SuperVideoDetailsActivity.class);
                // The detail screen gets the video under this key, a live flag of true, and
                // is_project set to the string "0".
                intent.putExtra(
                        "extra_key_ukll_intent_key",
                        itemTag);
                intent.putExtra(
                        "extra_key_pull_is_live",
                        true);
                intent.putExtra(
                        "is_project",
                        "0");
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
  private  View.OnClickListener resetEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mediashortservice!=null){
                mediashortservice.refresh();
            }
        }
    };
}
