/*
 * Shows a list of image addresses, passed as the "images" string array extra, in a swipeable pager
 * of zoomable views, with a "current/total" counter in the title. It opens on the "page" extra and
 * closes at once if no images are given. onCreate copies the array into a list, builds the views,
 * then fills the pager.
 */
package com.live.dyhz.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.adapter.VPagerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 图片预览
 */
public class PicturePreview extends BaseActivity {

	public static final int S_PRE_RESULTCODE = 13368;
	private ViewPager viewpager_pre;
	ArrayList<String> imagelist;
	/**
	 * Zero-based start position; defaults to 0 when the extra is missing.
	 */
	private int page;
	private VPagerAdapter mAdapter;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_preview);
		showStatusBarColor(R.color.c34);
		String[] imgs = getIntent().getStringArrayExtra("images");
		if (imgs == null || imgs.length == 0) {
			finish();
		} else {
			ArrayList<String> lists = new ArrayList<>();
			for (String ss : imgs) {
				lists.add(ss);
			}
			imagelist = lists;
			page = getIntent().getIntExtra("page", 0);
			initView();
			initdata();
		}
	}

	/** 加载预览数据 */
	private void initdata() {
		preData();
	}

	private void preData() {
		ArrayList<PhotoView> prelist = new ArrayList<>();
		if (imagelist != null) {

			for (String ss : imagelist) {
				PhotoView img = new PhotoView(this);
				// Each image gets its own view, loaded by the image loader; the list order fixes
				// the page order.
				ImageLoader.getInstance().displayImage(ss, img);
				prelist.add(img);

			}
			// The counter starts at "1/N" and is later rewritten by the page-change listener.
			title.setText("1/" + imagelist.size());
			// The adapter is created only on the first call; later calls just swap its views.
			if (mAdapter == null) {
				mAdapter = new VPagerAdapter(prelist);
				viewpager_pre.setAdapter(mAdapter);
				viewpager_pre.setCurrentItem(page);
			} else {
				mAdapter.changeData(prelist);
			}
		}else{
			finish();
		}
	}

	private void initView() {
		findViewById(R.id.left_img).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		viewpager_pre = (ViewPager) findViewById(R.id.viewpager_pre);
		title = (TextView) findViewById(R.id.tv_common_navigation_title);

		viewpager_pre.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				System.out.println("--pos--" + position);
				if (imagelist != null) {
					// Position is zero-based, so the third of five pages shows "3/5".
					title.setText((position + 1) + "/" + imagelist.size());

				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}
}
