/*
 * Drives an endlessly looping image banner in a ViewPager together with a row of dot indicators.
 * getCount reports Integer.MAX_VALUE whenever there is data, and each pager position is mapped
 * onto the banner list with position % size, so the pager can be swiped on without end. Each page
 * is an ImageView loaded with Glide whose view id is the banner index; the click listener reads
 * that id back to pick the banner and opens H5Activity according to its re_tags value. setDots
 * rebuilds the indicator row after every data change, and setCurtentDos takes a pager position and
 * moves the enabled state from the previous dot to the current one.
 */
package com.live.dyhz.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.live.dyhz.R;
import com.live.dyhz.activity.H5Activity;
import com.live.dyhz.bean.BannerVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.utils.DensityUtil;
import com.live.dyhz.utils.KaiXinLog;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private Activity mActivity;
    /**
     * A private copy: the caller's list elements are copied in, so later changes to that list have
     * no effect until updateData is called.
     */
    private List<BannerVo.Banner> datas = new ArrayList<>();
    private LinearLayout mAdDotLayout;
    private ImageView[] dotViews;

    public BannerPagerAdapter(Activity activity, List<BannerVo.Banner> vo, LinearLayout maddotlayout) {
        this.mActivity = activity;
        this.mAdDotLayout = maddotlayout;
        datas.clear();
        datas.addAll(vo);
        // Must come after mAdDotLayout is assigned, since setDots writes into that layout.
        setDots();
    }

    /**
     * Replaces the contents and goes through the overridden notifyDataSetChanged, which also
     * rebuilds the dots.
     */
    public synchronized void updateData(List<BannerVo.Banner> vo) {
        datas.clear();
        datas.addAll(vo);
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Rebuilding here keeps the dot count equal to datas.size() after every data change.
        setDots();
    }

    @SuppressWarnings("deprecation")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // position is the virtual pager index; e.g. with 3 banners, position 7 maps to banner 1.
        // datas must not be empty here; getCount returns 0 then, so the pager requests no pages.
        BannerVo.Banner vo = datas.get(position % datas.size());
        ImageView imageView = new ImageView(mActivity);
        // The id holds the banner index, not the virtual position, so clickEvent can use it
        // directly as a list index.
        imageView.setId(position % datas.size());
        imageView.setOnClickListener(clickEvent);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        Glide.with(mActivity)
                .load(vo.getImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.list_default_bg)
                .error(R.drawable.list_default_bg)
                .centerCrop()
                .into(imageView);

        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return datas.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is reported as gone, so after notifyDataSetChanged the pager destroys and
        // re-creates its pages and new banner data shows up.
        return POSITION_NONE;
    }

    private View.OnClickListener clickEvent = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Any exception from the lookup or the launch, such as a null re_tags, is caught
                // here and only printed.
                BannerVo.Banner vo = datas.get(v.getId());
                // Tag "4" opens the url as given, while "6" and "7" prepend a base URL from
                // FXConstant; any other tag opens nothing but is still logged.
                if (vo.getRe_tags().equals("4")) { // 商品详情
                    H5Activity.startActivity(mActivity, "商品", vo.getUrl());
                }
                else if (vo.getRe_tags().equals("6")) {
                    H5Activity.startActivity(mActivity, "详情", FXConstant.SHARE_Community_Banner_URL + vo.getUrl());
                }
                else if (vo.getRe_tags().equals("7")) {
                    H5Activity.startActivity(mActivity, "新闻", FXConstant.SHARE_Community_New_URL + vo.getUrl());
                }
                KaiXinLog.i(getClass(), "-----点击首页banner图getRe_tags-------" + vo.getRe_tags() + "-----点击首页banner图getUrl-------" + vo.getUrl());


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // 动态设置小圆点
    private void setDots() {
        // 清除数据
        if (datas == null || datas.isEmpty()) {
            mAdDotLayout.removeAllViews();
            return;
        }
        // 初始化小圆点
        dotViews = new ImageView[datas.size()];
        // Reset together with the dots, because in the rebuilt row dot 0 starts enabled.
        lastPostion = 0;
        int dotMargin_px = DensityUtil.dip2px(mActivity, 8);
        int dotPadding_px = DensityUtil.dip2px(mActivity, 4);

        // Only dots after the first get the 8dp left margin, so the gaps fall between dots and not
        // before the first one.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(dotMargin_px, 0, 0, 0);
        mAdDotLayout.removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            ImageView iv = new ImageView(mActivity);
            // The selector drawable shows the state set by setEnabled: the enabled dot marks the
            // current banner.
            iv.setBackgroundResource(R.drawable.banner_point_selector);
            iv.setPadding(dotPadding_px, dotPadding_px, dotPadding_px, dotPadding_px);
            if (i == 0) {
                iv.setEnabled(true);
            } else {
                iv.setEnabled(false);
            }
            // 标识
            iv.setTag(Integer.valueOf(i));
            if (i > 0) {
                iv.setLayoutParams(lp);
            }
            dotViews[i] = iv;
            mAdDotLayout.addView(iv);
        }

    }

    /**
     * Holds a dot index from 0 to datas.size()-1, not a raw pager position.
     */
    private int lastPostion = 0;

    // 设置当前选中的view
    public void setCurtentDos(int position) {
        if (position != lastPostion) {
            // Reduces the pager position to a dot index; e.g. with 3 banners, position 5 becomes
            // dot 2.
            int pos = position % datas.size();
            // same dot as before: enabling and then disabling it would blank the indicator
            if (pos == lastPostion) {
                return;
            }

            if (pos < dotViews.length) {
                dotViews[pos].setEnabled(true);
            }

            if (lastPostion < dotViews.length) {
                dotViews[lastPostion].setEnabled(false);
            }
            // Stored as the dot index, so the next call disables the right dot.
            lastPostion = pos;
        }
    }

}
