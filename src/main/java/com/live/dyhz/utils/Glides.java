/*
 * Loads images into views through one static entry point. init stores a Context once.
 * displayImg2small uses it to load a URL as a centre-cropped bitmap with a shared placeholder and
 * error drawable. url2displayImg first fetches a string through OkHttpManager, then passes that
 * string to displayImg2small on the UI thread of the Activity set through setActivity. Both init
 * and setActivity must run before use.
 */
package com.live.dyhz.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.live.dyhz.R;
import com.live.dyhz.http.OkHttpManager;

/**
 * 加载图片的入口
 * 
 */
public class Glides {

	/**
	 * Serves only as a flag that init has run. The class has no instance methods.
	 */
	public static Glides instance;
	private static Activity mActivity;
	private static Context mContext;

	public static void setActivity(Activity mActivity) {
		Glides.mActivity = mActivity;
	}

	/***
	 * 初始化入口
	 */
	public static void init(Context context) {
		// Only the first call stores a Context. Later calls with a different Context are ignored.
		synchronized (Glides.class) {
			if (null == instance) {
				instance = new Glides();
				mContext = context;
			}
		}
	}

	private Glides() {
	}

	/**
	 * 图片加载显示
	 * @param imageview 显示图片的控件
	 * @param urlpath 需要显示在控件上的图片路径
	 */
	public static void displayImg2small(final ImageView imageview, final String urlpath) {
		// An empty path or a null view returns without touching the view, so any earlier image
		// stays.
		if (StringUtils.isEmpty(urlpath)) {
			return;
		}
		if (imageview == null)
			return;
		// The request is bound to the Context from init, not the view's own. The anonymous target
		// sets the bitmap on the view itself.
		Glide.with(mContext).load(urlpath).asBitmap().centerCrop().placeholder(R.drawable.default_img_icon).error(R.drawable.default_img_icon).centerCrop().into(new SimpleTarget<Bitmap>() {

			@Override
			public void onLoadFailed(Exception e, Drawable errorDrawable) {
				// On failure the error drawable (default_img_icon) is put on the view.
				super.onLoadFailed(e, errorDrawable);
				if (imageview != null) {
					imageview.setImageDrawable(errorDrawable);
				}
			}

			@Override
			public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
				if (imageview != null) {
					imageview.setImageBitmap(bitmap);
				}
			}

		});
	}

	/**
	 * 根据路径显示图片
	 * @param imageview
	 * @param urlparams
	 */
	public static void url2displayImg(final ImageView imageview, String urlparams) {
		// The response body is treated as the image URL. onFailure is empty, so a failed request
		// leaves the view unchanged.
		OkHttpManager.getInstance().get(imageview, urlparams, new OkHttpManager.CallBack<ImageView>() {
			@Override
			public void onResponse(final ImageView imageview, final String result) {
				// The callback may arrive off the main thread. Views must be changed on the UI
				// thread, hence runOnUiThread on the stored Activity.
				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						displayImg2small(imageview, result);
					}
				});
			}

			@Override
			public void onFailure(ImageView imageview, String errorMsg) {
			}
		});
	}
}
