/*
 * Auto-scrolling banner: a ViewPager sized to 0.4 of the screen width, with pages from an outside
 * adapter, and a Handler that advances one page every 3000ms while isAnim is set. isAnimScroll
 * starts or stops the loop. Attaching to the window restarts it from the stored flag, and
 * detaching cancels pending ticks without clearing the flag.
 */
package com.live.dyhz.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.live.dyhz.DemoApplication;
import com.live.dyhz.R;
import com.live.dyhz.adapter.BannerBaseAdapter;

/**
 * 大医说的轮播图：与 BannerView 一样是 FrameLayout 里的 ViewPager，高为屏宽的 0.4，
 * 每 3000ms 翻一页；数据由外面的 adapter 给
 */
public class DoctorBannerView extends FrameLayout {
    private ViewPager vp_banner;
    private boolean isAnim = false;

    public DoctorBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_doctor_banner, this);
        vp_banner = (ViewPager) findViewById(R.id.vp_banner);
        // Height is 0.4 of the screen width, e.g. 432px on a 1080px wide screen.
        vp_banner.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                (int) (DemoApplication.getInstance().getScreenWidth() * 0.4)));
    }

    public void setAdapter(BannerBaseAdapter<?> adapter) {
        // Setting the same adapter again is skipped, so the pager keeps its current page.
        if (vp_banner.getAdapter() != adapter) {
            vp_banner.setAdapter(adapter);
        }
    }

    /** 打开或关闭自动翻页 */
    public void isAnimScroll(boolean anim) {
        isAnim = anim;
        // Dropping the pending tick first keeps repeated calls from running several loops at once.
        handler.removeMessages(0);
        if (anim) handler.sendEmptyMessageDelayed(0, 3000);
    }

    // 轮播 handler
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // With a single page or no adapter there is nothing to scroll, but the loop keeps
            // rescheduling while isAnim is set.
            if (vp_banner.getAdapter() != null && vp_banner.getAdapter().getCount() > 1) {
                vp_banner.setCurrentItem(vp_banner.getCurrentItem() + 1);
            }
            if (isAnim) handler.sendEmptyMessageDelayed(0, 3000);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAnimScroll(isAnim);
    }

    @Override
    protected void onDetachedFromWindow() {
        // isAnim is kept, so onAttachedToWindow resumes scrolling when the view comes back.
        handler.removeMessages(0);
        super.onDetachedFromWindow();
    }
}
