/*
 * Floating "gift xN" label. setGift picks the gift and resets the count when the gift id differs.
 * addNum adds to the count, shows the row and restarts a 3000ms hide timer. The hide Runnable
 * hides the view and zeroes the count. setGift must be called before the first addNum, because
 * addNum reads the gift's name.
 */
package com.live.dyhz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.dyhz.bean.GiftListVo;
import com.live.dyhz.utils.DensityUtil;
import com.live.dyhz.utils.Glides;

/**
 * 小视频播放页送出礼物后浮出的一条“礼物 xN”：连送同一礼物时数目累加，3 秒没有再送就隐藏。
 */
public class GiftItemView extends LinearLayout {
    private ImageView iv_gift;
    private TextView tv_gift;
    private GiftListVo.GiftVo gift;
    private int num;
    /**
     * Clearing num here means a send made after the label has hidden counts from the new amount,
     * even for the same gift.
     */
    private Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
            num = 0;
        }
    };

    public GiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setVisibility(GONE);
        int size = DensityUtil.dip2px(context, 36);
        iv_gift = new ImageView(context);
        addView(iv_gift, new LayoutParams(size, size));
        tv_gift = new TextView(context);
        tv_gift.setTextColor(0xFFFFD700);
        tv_gift.setTextSize(16);
        addView(tv_gift);
    }

    /** 换了礼物就从头计数 */
    public void setGift(GiftListVo.GiftVo vo) {
        if (gift == null || gift.getGift_id() != vo.getGift_id()) {
            num = 0;
        }
        gift = vo;
        Glides.displayImg2small(iv_gift, vo.getImage());
    }

    public void addNum(int n) {
        num += n;
        tv_gift.setText(gift.getGift_name() + " x" + num);
        setVisibility(VISIBLE);
        // Removing the pending hide before posting again keeps the label up a full 3 seconds after
        // each send. For example, addNum(1) then addNum(2) within 3s shows x1, then x3.
        removeCallbacks(hide);
        postDelayed(hide, 3000);
    }
}
