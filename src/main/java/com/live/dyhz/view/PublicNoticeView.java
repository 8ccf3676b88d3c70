/*
 * A notice bar that cycles animated pages in a ViewFlipper, with two entries per page. bindNotices
 * and bindVideoNotices each clear the flipper and inflate one page per pair of items. Each half of
 * a page gets a label, a title and a click listener, and flipping starts once all pages are added.
 * Banner items take their label from getType, while video items use their style text. Clicking an
 * entry opens an in-app web page through DoControl, built from the item's URL.
 */
package com.live.dyhz.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.live.dyhz.R;
import com.live.dyhz.bean.BannerVo;
import com.live.dyhz.bean.VideoInfoVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.utils.KaiXinLog;

import java.util.List;

public class PublicNoticeView extends LinearLayout {
	private Context mContext;
	private ViewFlipper mViewFlipper;
	private View mScrollTitleView;
	private View view;

	public PublicNoticeView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public PublicNoticeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	private void init() {
		bindLinearLayout();
	}

	private void bindLinearLayout() {
		// Inflated with no parent and then added explicitly, so the MATCH_PARENT params given here
		// apply. mViewFlipper is created here, which is why init must run before any bind call.
		mScrollTitleView = LayoutInflater.from(mContext).inflate(
				R.layout.scrollnoticebar, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(mScrollTitleView, params);
		mViewFlipper = (ViewFlipper) mScrollTitleView
				.findViewById(R.id.id_scrollNoticeTitle);
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.slide_in_bottom));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.slide_out_top));
	}

	/**
	 * 绑定轮播公告，每页两条
	 *
	 */
	public void bindNotices(List<BannerVo.Carousel> vo) {
		// Null or empty input returns early and keeps the pages already shown.
		if (vo == null || vo.isEmpty()) { return ; }
		// Clears earlier pages, so rebinding replaces them rather than appending.
		mViewFlipper.removeAllViews();
		int i = 0;
		int size = vo.size();
		// Each pass uses up to two items: with 5 items, the pages hold items 0–1, 2–3 and 4,
		// giving 3 pages.
		while (i < size) {
			View view = View.inflate(mContext, R.layout.speaker_item_xml, null);
			LinearLayout tab01 = (LinearLayout) view.findViewById(R.id.tab01);
			TextView lable_01 = (TextView) view.findViewById(R.id.lable_01);
			TextView lable_desc01 = (TextView) view.findViewById(R.id.lable_desc01);
			LinearLayout tab02 = (LinearLayout) view.findViewById(R.id.tab02);
			TextView lable_02 = (TextView) view.findViewById(R.id.lable_02);
			TextView lable_desc02 = (TextView) view.findViewById(R.id.lable_desc02);

			if (i < size) {
				BannerVo.Carousel item1 = vo.get(i++);
				lable_01.setText(getType(item1.getRe_tags()));
				tab01.setOnClickListener(new NoticeClickListener(item1));
				lable_desc01.setText(item1.getTitle());
			} else {
				break;
			}

			// An odd last item still gets a page with only the first entry filled.
			if (i < size) {
				BannerVo.Carousel item2 = vo.get(i++);
				lable_02.setText(getType(item2.getRe_tags()));
				tab02.setOnClickListener(new NoticeClickListener(item2));
				lable_desc02.setText(item2.getTitle());
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mViewFlipper.addView(view, layoutParams);
		}

		// Starts the automatic page cycling once all pages are in place.
		mViewFlipper.startFlipping();
	}

	/**
	 * 绑定视频资讯公告，每页两条
	 *
	 */
	public void bindVideoNotices(List<VideoInfoVo.News> vo) {
		if (vo == null || vo.isEmpty()) { return ; }
		mViewFlipper.removeAllViews();
		int i = 0;
		int size = vo.size();
		while (i < size) {
			// Each page is stored in the view field, which ends up holding the last page built.
			view = View.inflate(mContext, R.layout.speaker_item_xml, null);
			LinearLayout tab01 = (LinearLayout) view.findViewById(R.id.tab01);
			TextView lable_01 = (TextView) view.findViewById(R.id.lable_01);
			TextView lable_desc01 = (TextView) view.findViewById(R.id.lable_desc01);
			LinearLayout tab02 = (LinearLayout) view.findViewById(R.id.tab02);
			TextView lable_02 = (TextView) view.findViewById(R.id.lable_02);
			TextView lable_desc02 = (TextView) view.findViewById(R.id.lable_desc02);

			if (i < size) {
				VideoInfoVo.News item1 = vo.get(i++);
				// Video items show their style text directly rather than a label mapped from a
				// tag.
				lable_01.setText(item1.getStyle());
				tab01.setOnClickListener(new VideoNoticeClickListener(item1));
				lable_desc01.setText(item1.getTitle());
			} else {
				break;
			}

			if (i < size) {
				VideoInfoVo.News item2 = vo.get(i++);
				lable_02.setText(item2.getStyle());
				tab02.setOnClickListener(new VideoNoticeClickListener(item2));
				lable_desc02.setText(item2.getTitle());
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mViewFlipper.addView(view, layoutParams);
		}
		mViewFlipper.startFlipping();
	}

	/**
	 * Maps the tag codes "1" to "8" to fixed labels; any other value yields an empty string.
	 */
	private String getType(String tags){
		String label = "";
		switch (tags){
			case "1":
				label ="讲座";
				break;
			case "2":
				label ="直播";
				break;
			case "3":
				label ="短片";
				break;
			case "4":
				label ="商品";
				break;
			case "5":
				label ="回放";
				break;
			case "6":
				label ="资讯";
				break;
			case "7":
				label ="新闻";
				break;
			case "8":
				label ="其他";
				break;
		}
		return label;
	}

	/**
	 * Holds one banner item and opens its page on click.
	 */
	public class NoticeClickListener implements View.OnClickListener {

		private BannerVo.Carousel vo;

		public NoticeClickListener(BannerVo.Carousel vo) {
			this.vo = vo;
		}

		@Override
		public void onClick(View v) {
			try {

				KaiXinLog.i(getClass(), "----getRe_tags---" + vo.getRe_tags() + "----url---->" + vo.getUrl());

				// Only tags "4", "6" and "7" open a page. "4" uses the URL as is, while "6" and
				// "7" append it to two different base URLs; other tags only log.
				if(vo.getRe_tags().equals("4")){

					DoControl.getInstance().startH5Activity("商品",vo.getUrl());

				}else  if(vo.getRe_tags().equals("6")){

					DoControl.getInstance().startH5Activity("资讯", FXConstant.SHARE_Community_Banner_URL + vo.getUrl());

				}else  if(vo.getRe_tags().equals("7")){

					DoControl.getInstance().startH5Activity("新闻", FXConstant.SHARE_Community_New_URL + vo.getUrl());

				}

			} catch (Exception e) {
				// Any exception from the item or from DoControl is printed, and the click is
				// otherwise ignored.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Holds one video news item for its click.
	 */
	public class VideoNoticeClickListener implements View.OnClickListener {

		private VideoInfoVo.News vo;

		public VideoNoticeClickListener(VideoInfoVo.News vo) {
			this.vo = vo;
		}

		@Override
		public void onClick(View v) {
			try {

				KaiXinLog.i(getClass(), "----url---->" + vo.getNews_url());

				// Every video item opens its news URL under a fixed title, with no tag check.
				DoControl.getInstance().NewstartH5Activity("示例应用",vo.getNews_url());

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
