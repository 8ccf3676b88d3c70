/*
 * A notice bar that rotates its items vertically. It wraps a ViewFlipper with slide-in-from-bottom
 * and slide-out-to-top animations. bindNotices replaces the flipper's children with one inflated
 * row per DoctorSayVo.Top and starts flipping. Tapping a row opens ProjectVideodetailsActivity for
 * that item.
 */
package com.live.dyhz.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.live.dyhz.R;
import com.live.dyhz.activity.ProjectVideodetailsActivity;
import com.live.dyhz.bean.DoctorSayVo;
import com.live.dyhz.utils.KaiXinLog;

import java.util.List;

/** 置顶公告视图自带动画 上下轮询 */
public class TopPublicNoticeView extends LinearLayout {
	/** 上下文 */
	private Context mContext;
	/** 公告内容容器 通过addView添加到本布局中 */
	private View mScrollTitleView;
	/** 置顶公告 轮询动画自带 */
	private ViewFlipper mViewFlipper;

	public TopPublicNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public TopPublicNoticeView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		bindLinearLayout();
	}

	/** LinearLayout容器下需要的View引用绑定 与动画设置 */
	private void bindLinearLayout() {
		// Inflated without a root, so the layout's own root params are not applied; MATCH_PARENT
		// params are supplied on addView instead.
		mScrollTitleView = LayoutInflater.from(mContext).inflate(R.layout.scrollnoticebar_top, null);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mScrollTitleView, params);
		mViewFlipper = (ViewFlipper) mScrollTitleView.findViewById(R.id.id_scrollNoticeTitle);
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_in_bottom));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.slide_out_top));
	}

	/*** 加载公告 */
	public void bindNotices(List<DoctorSayVo.Top> vo) {
		// A null or empty list returns early, leaving the previous notices and the flipping state
		// unchanged.
		if (vo == null || vo.isEmpty()) {
			return;
		}
		// Clearing first makes repeated calls replace the notices rather than append to them.
		mViewFlipper.removeAllViews();
		// i advances inside the body through vo.get(i++), and the inner check always holds under
		// the loop condition, so each pass uses one item. Example: size 3 gives three rows, for i
		// 0, 1 and 2.
		for (int i = 0, size = vo.size(); i < size;) {
			View view = View.inflate(mContext, R.layout.speaker_top_item_xml,null);
			LinearLayout tab03 = (LinearLayout)view.findViewById(R.id.tab03);
			TextView lable_desc = (TextView)view.findViewById(R.id.scrollNoticeContent);
			if (i < size) {
				DoctorSayVo.Top vv03 = vo.get(i++);
				tab03.setOnClickListener(new NoticeClickListener(vv03));
				lable_desc.setText(vv03.getTitle());
			}
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
			mViewFlipper.addView(view, layoutParams);
		}
		// 开始轮动 动画在bindLinearLayout中初始化时设置
		mViewFlipper.startFlipping();
	}

	/** 公告点击事件 */
	public class NoticeClickListener implements OnClickListener {
		/**
		 * The notice is captured per row, so each row opens its own item.
		 */
		private DoctorSayVo.Top vo;

		public NoticeClickListener(DoctorSayVo.Top vo) {
			this.vo = vo;
		}

		@Override
		public void onClick(View v) {
			/** 捕获任何异常情况 避免崩溃 */
			try {
				KaiXinLog.i(this.getClass(), "----getRe_tags---" + vo.getRe_tags() + "----url---->" + vo.getUrl());
				// The item's sid goes under the key extra_key_ukll_intent_key and its url under
				// vid. Any exception is caught below and printed, so a failed launch leaves the
				// tap with no effect.
				Intent tmpIntent = new Intent();
				tmpIntent.setClass(mContext, ProjectVideodetailsActivity.class);
				tmpIntent.putExtra("extra_key_ukll_intent_key", vo.getSid());
				tmpIntent.putExtra("vid", vo.getUrl());
				mContext.startActivity(tmpIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
