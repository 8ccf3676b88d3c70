/*
 * A carousel adapter for banner items that builds each page as a plain ImageView loaded from the
 * banner's img URL; the looping and touch reporting come from BannerBaseAdapter.
 */
package com.live.dyhz.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.live.dyhz.R;
import com.live.dyhz.bean.DoctorSayVo;
import com.live.dyhz.utils.Glides;

/**
 * 大医说的轮播图：每页一张图（banner 的 img），点击打开它的课程视频
 */
public class DoctorBannerAdapter extends BannerBaseAdapter<DoctorSayVo.Banner> {
    private Context mContext;

    public DoctorBannerAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected View getView(ViewGroup container, DoctorSayVo.Banner bean) {
        ImageView iv = new ImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The default drawable is set first so the page is not empty before the image arrives, and
        // center crop fills the page whatever the image's shape.
        iv.setImageResource(R.drawable.default_img_icon);
        Glides.displayImg2small(iv, bean.getImg());
        return iv;
    }
}
