/*
 * Shows a pull-to-refresh grid of project items, with a banner and a notice strip in a header
 * above it. All the data comes from a shared DoctorSayService instance. onViewCreated registers a
 * Handler callback with that service and starts the first download. The service answers with
 * message codes. The callback turns each code into one of these actions: creating or refreshing
 * the grid adapter, showing or clearing a status message in the MesgView, or switching the pull
 * mode. Pulling down refreshes and pulling up loads more. Tapping a grid item or a banner page
 * opens an activity. onDestroy removes the callback again.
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

import com.handmark.pulltorefresh.library.HeaderGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHeadGridView;
import com.live.dyhz.R;
import com.live.dyhz.activity.ProjectVideodetailsActivity;
import com.live.dyhz.activity.ProjectvideoActivity;
import com.live.dyhz.adapter.BannerBaseAdapter;
import com.live.dyhz.adapter.DoctorBannerAdapter;
import com.live.dyhz.adapter.DoctorSayAdapter;
import com.live.dyhz.bean.DoctorSayVo;
import com.live.dyhz.doservices.DoctorSayService;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.view.DoctorBannerView;
import com.live.dyhz.view.MesgView;
import com.live.dyhz.view.TopPublicNoticeView;

/**
 * 医生说页面
 */
public class DoctorSayFragment extends BaseFragment
{

    private PullToRefreshHeadGridView pull_gridview;
    private DoctorSayAdapter sayAdapter;
    private HeaderGridView gridView;
    private DoctorBannerView bannerView;
    private DoctorSayService service;
    private DoctorBannerAdapter mAdapter;
    private TopPublicNoticeView notice;
    private MesgView mesgview;
    /**
     * The tapped item is read from the adapter the grid actually holds, not from sayAdapter. Any
     * exception while building the intent, such as a failed cast or a null item, is only printed.
     */
    private AdapterView.OnItemClickListener onitemclicklistener = new AdapterView.OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            KaiXinLog.i(getClass(), "------------position------->" + position);
            try
            {
                DoctorSayVo.Project temp = (DoctorSayVo.Project) parent.getAdapter()
                        .getItem(position);
                Intent intent = new Intent();
                intent.putExtra("id", temp.getId());
                intent.putExtra("special_name", temp.getSpecial_name());
                intent.setClass(getActivity(), ProjectvideoActivity.class);
                startActivity(intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    };
    /**
     * Optional outside listener, set through setOnrefreshlistener. It is notified only on a
     * pull-down refresh, not on load-more or on a retry from the MesgView. When it is null,
     * nothing is notified.
     */
    OnRefreshListener onrefreshlistener;

    /**
     * Receives every result code from the service. All view fields it touches are assigned in
     * onViewCreated.
     */
    private Handler.Callback callback = new Handler.Callback()
    {

        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case DoctorSayService.DOWNLOAD_OK:
                    // Clears any status message left over from an earlier failure.
                    loadFail(false);
                    // The adapter is created only on the first successful download and takes
                    // service.getDoctorSayVo() once. Every later case only calls
                    // notifyDataSetChanged, so new items show only if they reach that same data
                    // object.
                    if (sayAdapter == null)
                    {
                        sayAdapter = new DoctorSayAdapter(getActivity(),
                                service.getDoctorSayVo());
                        gridView.setAdapter(sayAdapter);
                    }
                    else
                    {
                        sayAdapter.notifyDataSetChanged();
                    }
                    // When isOver() reports true, only pull-down is allowed. Otherwise the grid
                    // keeps both pull-down refresh and pull-up load-more. The same check follows
                    // the other successful and empty results.
                    if (service.isOver())
                    {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    else
                    {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // A failed first download shows the no-data message rather than the fail message.
                // It also empties the service data, so the grid shows nothing instead of stale
                // items.
                case DoctorSayService.DOWNLOAD_FAIL:
                    loadNodata(true);
                    service.cleardata();
                    if (sayAdapter != null)
                    {
                        sayAdapter.notifyDataSetChanged();
                    }
                    if (service.isOver())
                    {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    else
                    {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // Clears the data before showing the no-data message. This matches the failure
                // case, only in the opposite order.
                case DoctorSayService.DOWNLOAD_NODATA:
                    service.cleardata();
                    if (sayAdapter != null)
                    {
                        sayAdapter.notifyDataSetChanged();
                    }
                    loadNodata(true);
                    if (service.isOver())
                    {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    else
                    {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // onRefreshComplete stops the pull indicator that the gesture started. Without it
                // the header would stay in its loading state.
                case DoctorSayService.REFRESH_OK:
                    loadFail(false);
                    pull_gridview.onRefreshComplete();
                    if (sayAdapter != null)
                    {
                        sayAdapter.notifyDataSetChanged();
                    }
                    if (service.isOver())
                    {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    else
                    {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // Unlike the download cases, a failed or empty refresh leaves the pull mode as it
                // was.
                case DoctorSayService.REFRESH_FAIL:
                    loadNodata(true);
                    pull_gridview.onRefreshComplete();
                    service.cleardata();
                    if (sayAdapter != null)
                    {
                        sayAdapter.notifyDataSetChanged();
                    }
                    break;
                case DoctorSayService.REFRESH_NODATA:
                    loadNodata(true);
                    pull_gridview.onRefreshComplete();
                    service.cleardata();
                    if (sayAdapter != null)
                    {
                        sayAdapter.notifyDataSetChanged();
                    }
                    break;
                case DoctorSayService.MORE_OK:
                    loadFail(false);
                    pull_gridview.onRefreshComplete();
                    if (sayAdapter != null)
                    {
                        sayAdapter.notifyDataSetChanged();
                    }
                    if (service.isOver())
                    {
                        pull_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    else
                    {
                        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                // A failed or empty load-more keeps the items already shown. It only clears the
                // message and stops the footer indicator.
                case DoctorSayService.MORE_FAIL:
                    loadFail(false);
                    pull_gridview.onRefreshComplete();
                    break;
                case DoctorSayService.MORE_NODATA:
                    loadFail(false);
                    pull_gridview.onRefreshComplete();
                    break;
                // Binding the notices is posted through runOnUiThread, so the notice view is
                // updated on the UI thread.
                case DoctorSayService.TOP_OK:
                    getActivity().runOnUiThread(new Runnable()
                    {

                        @Override
                        public void run()
                        {
                            notice.bindNotices(service.getDoctorSayTvo());
                        }
                    });
                    break;
                // Each BANNER_OK sets the adapter again, pushes the new banner list and replaces
                // the page listener.
                case DoctorSayService.BANNER_OK:
                    bannerView.setAdapter(mAdapter);
                    mAdapter.setData(service.getDoctorSayBvo());
                    mAdapter.setOnPageTouchListener(new BannerBaseAdapter.OnPageTouchListener<DoctorSayVo.Banner>()
                    {

                        @Override
                        public void onPageDown()
                        {
                        }

                        @Override
                        public void onPageUp()
                        {
                        }

                        // A banner click opens the video details screen. It passes the banner's
                        // sid under the extra key and its url as "vid".
                        @Override
                        public void onPageClick(int pageNum, DoctorSayVo.Banner bean)
                        {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), ProjectVideodetailsActivity.class);
                            intent.putExtra("extra_key_ukll_intent_key", bean.getSid());
                            intent.putExtra("vid", bean.getUrl());
                            startActivity(intent);
                        }
                    });
                    break;
                default:
                    break;
            }
            // Returning false means the message is not marked as handled, so the Handler's own
            // handleMessage also runs.
            return false;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_main_doctorsay, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // The service is a shared instance. The callback is registered before download() so that
        // no result message is missed.
        service = DoctorSayService.getInstance();
        service.addCallback(callback);

        service.download();

        mesgview = (MesgView) view.findViewById(R.id.mesg_rela);
        // Retrying from the status view starts a refresh, not a first download. It is skipped if
        // the service is not yet set.
        mesgview.setOnRefreshlistener(new MesgView.RefreshListener()
        {

            @Override
            public void refresh()
            {
                if (service != null)
                {
                    service.refresh();
                }
            }
        });

        //对GridView进行下拉刷新和上拉加载
        pull_gridview = (PullToRefreshHeadGridView) view.findViewById(R.id.pull_refresh_headgrid);
        pull_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        pull_gridview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<HeaderGridView>()
        {

            @Override
            public void onRefresh(PullToRefreshBase<HeaderGridView> refreshView)
            {
                // The label shows the current date and time in abbreviated form. It becomes the
                // "last updated" text of the loading layout.
                String lable =
                        DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(lable);
                // getCurrentMode tells which end was pulled. The start end refreshes and the end
                // end loads more. In any other mode nothing is requested.
                if (pull_gridview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)
                {
                    service.refresh();
                    if (onrefreshlistener != null)
                    {
                        onrefreshlistener.refresh();
                    }

                    KaiXinLog.i(getClass(), "--------下拉刷新----------");
                }
                else if (pull_gridview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END)
                {
                    service.more();
                    KaiXinLog.i(getClass(), "--------上拉加载更多----------");
                }
            }
        });

        // The header is inflated without a parent and added to the grid before any adapter is set
        // on it.
        View banner_view = LayoutInflater.from(getActivity())
                .inflate(R.layout.banner_headview, null);

        bannerView = (DoctorBannerView) banner_view.findViewById(R.id.bannerView);
        // Turns on animated scrolling for the banner pages.
        bannerView.isAnimScroll(true);
        notice = (TopPublicNoticeView) banner_view.findViewById(R.id.notice);
        mAdapter = new DoctorBannerAdapter(getActivity());
        gridView = pull_gridview.getRefreshableView();
        gridView.addHeaderView(banner_view);
        // The fragment may outlive its view, so an adapter built for an earlier view is attached
        // again here. On the first creation it is still null, and the DOWNLOAD_OK case creates it.
        if (sayAdapter != null)
        {
            gridView.setAdapter(sayAdapter);
        }
        gridView.setOnItemClickListener(onitemclicklistener);
    }

    /**
     * Adds no handling beyond the base class; the id is read but not used.
     */
    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        v.getId();
    }

    public void setOnrefreshlistener(OnRefreshListener onrefreshlistener)
    {
        this.onrefreshlistener = onrefreshlistener;
    }

    /**
     * True shows the load-failed message and false clears the status view. Every call in this
     * class passes false.
     */
    private void loadFail(boolean is)
    {
        if (is)
            mesgview.loadfail();
        else
            mesgview.clearMsg();
    }

    /**
     * True shows the no-data message and false clears the status view. Every call in this class
     * passes true.
     */
    private void loadNodata(boolean is)
    {
        if (is)
            mesgview.loadNodata();
        else
            mesgview.clearMsg();
    }

    @Override
    public void onDestroy()
    {
        // Removing the callback stops the shared service from delivering results into this
        // destroyed fragment and its views. The null check covers a fragment whose view was never
        // created.
        if (service != null)
            service.removeCallback(callback);
        super.onDestroy();
    }

    /**
     * Implemented by a host that wants to know when the user pulls this grid down to refresh.
     */
    public interface OnRefreshListener
    {
        public void refresh();
    }
}
