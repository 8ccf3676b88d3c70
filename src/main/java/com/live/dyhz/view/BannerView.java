/*
 * Shows an auto-scrolling banner pager together with a notice view. Construction inflates the
 * layout, wires up the pager in initview, then requests banner data. A successful response is
 * parsed into a BannerVo and applied on the UI thread by initbanner. initbanner creates the
 * adapter only once and afterwards just refreshes its data. A handler advances one page every 3000
 * ms while isRunning is set, and attaching to or detaching from the window starts and stops that
 * loop.
 */
package com.live.dyhz.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.DemoApplication;
import com.live.dyhz.R;
import com.live.dyhz.adapter.BannerPagerAdapter;
import com.live.dyhz.bean.BannerVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.fragment.LivingItem_Living_Fragment;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.StringUtils;

/**
 * 轮播图headview
 */

public class BannerView extends FrameLayout  implements View.OnTouchListener{
    private BannerPagerAdapter mBannerPagerAdapter;
    private LinearLayout point_group;
    private ViewPager vp_banner;
    private Activity mActivity;
    private PublicNoticeView notice;
    private View view;
    /**
     * Set once a banner response has been parsed and applied; after that, fragment refresh
     * callbacks no longer refetch.
     */
    private boolean isOking = false;

    /**
     * Each refresh of the fragment retries the banner request only while no successful load has
     * happened yet.
     */
    public void addRefeshListener(LivingItem_Living_Fragment fragment){
        fragment.setOnrefreshlistener(new LivingItem_Living_Fragment.OnRefreshListener() {
            @Override
            public void refresh() {
                if (!isOking){
                    initdata();
                }
            }
        });
    }

    /**
     * mActivity is also assigned by the chained constructor, before the banner request is sent.
     */
    public BannerView(Activity context) {
        this(context, null);
        this.mActivity = context;
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.view = View.inflate(context, R.layout.banner_head_view, this);
        if (context instanceof Activity) {
            this.mActivity = (Activity) context;
        }
        initview();
        // initview must run first, because the response path uses notice, vp_banner and
        // point_group.
        initdata();
    }

    private void initdata() {
        OkHttpManager.getInstance().post(null, FXConstant.URL_BANNER_LIST, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                KaiXinLog.e(getClass(), "URL_BANNER_LIST=====" + jsonObject.toString());
                int result = jsonObject.getInteger("result");
                if(Res.OK == result){
                    String jsonStr = jsonObject.getString("data");
                    // An empty data string leaves the banner untouched and isOking false, so the
                    // next refresh tries again.
                    if (! StringUtils.isEmpty(jsonStr)){
                        BannerVo vo = JSON.parseObject(jsonStr, BannerVo.class);
                        initbanner(vo);
                        isOking = true;
                    }
                }
            }
            @Override
            public void onFailure(String errorMsg) { }
        });
    }

    private void initbanner(final BannerVo vo) {
        // Posted to the UI thread because views are changed here from inside the HTTP callback.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notice.bindNotices(vo.getCarousel());
                // The first successful load creates the adapter and starts the 3000 ms
                // auto-scroll. Later loads only swap the banner list, so the loop is not started a
                // second time.
                if (mBannerPagerAdapter == null){
                    mBannerPagerAdapter = new BannerPagerAdapter(mActivity, vo.getBanner(), point_group);
                    vp_banner.setAdapter(mBannerPagerAdapter);
                    isRunning = true;
                    handler.sendEmptyMessageDelayed(0, 3000);
                }else {
                    mBannerPagerAdapter.updateData(vo.getBanner());
                }
            }
        });
    }

    private void initview() {
        this.vp_banner = (ViewPager)view.findViewById(R.id.vp_banner);
        // 代码设置ViewPager的高度
        RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, (int)(DemoApplication.getInstance().getScreenWidth()*0.4));
        vp_banner.setLayoutParams(mLayoutParams);
        vp_banner.setOnPageChangeListener(new PageClickEvent());
        vp_banner.setOnTouchListener(this);

        //初始化 点
        point_group = (LinearLayout)view.findViewById(R.id.point_group);
        notice = (PublicNoticeView)view.findViewById(R.id.notice);
    }

    private class PageClickEvent implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Passes the new position to the adapter, which was given point_group when it was
            // built.
            mBannerPagerAdapter.setCurtentDos(position);
        }
    }

    /**
     * 接触事件，不消费
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            default:
                break;
        }
        // Returning false leaves the touch unconsumed, so the pager still handles swipes.
        return false;
    }

    /**
     * True while the auto-scroll loop should keep rescheduling; it is cleared on detach.
     */
    private boolean isRunning = false;

    // 轮播 handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (vp_banner != null) {
                // Advances one page per tick; no wrap-around is done here.
                vp_banner.setCurrentItem(vp_banner.getCurrentItem() + 1);
            }
            if (isRunning) {
                // Each tick schedules the next one 3000 ms later until isRunning is cleared.
                handler.sendEmptyMessageDelayed(0, 3000);
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts auto-scroll on reattach only if banner data has loaded. Clearing queued
        // messages first stops a second chain of ticks from doubling the speed.
        if (mBannerPagerAdapter != null && !isRunning) {
            isRunning = true;
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing both the flag and the queue stops the loop while the view is detached.
        isRunning = false;
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
