/*
 * Shows a full-screen guide image as an overlay window above an Activity. The shared instance
 * holds the Activity, its WindowManager and an ImageView. initGuide sets these only while isFirst
 * is true, then posts message 1 to a main-looper handler. One second later the handler adds the
 * view sized to the screen. Tapping the image removes it. A lifecycle callback registered for that
 * Activity clears the fields and detaches the view when the Activity is destroyed. initGuide never
 * changes isFirst; callers do that through setFirst.
 */
package com.live.dyhz.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.live.dyhz.R;

/**
 * 新功能引导
 * 
 */
public class GuideUtil {

	private boolean isFirst = true;
	private static GuideUtil instance = null;
	private WindowManager windowManager;
	private ImageView imgView;
	private Context context;

	/**
	 * Bound to the main looper so addView runs on the UI thread whichever thread called initGuide.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1:// 展示引导界面
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				params.type = 2002;
				params.format = 1;
				params.gravity = 51;
				// Width and height are taken from the screen size, so the overlay covers the whole
				// screen.
				params.width = ScreenUtils.getScreenWidth(GuideUtil.this.context);
				params.height = ScreenUtils.getScreenHeight(GuideUtil.this.context);
				params.windowAnimations = R.style.AnimationPreview;
				// Reads the fields when the message is handled. The destroy callback removes
				// pending message 1 before it nulls them.
				GuideUtil.this.windowManager.addView(GuideUtil.this.imgView, params);
				break;

			}

		}
	};

	private GuideUtil() {
	}

	public static GuideUtil getInstance() {
		synchronized (GuideUtil.class) {
			if (instance == null) {
				instance = new GuideUtil();
			}
		}
		return instance;
	}

	/**
	 * 
	 * @param context
	 * @param drawableRourcesId
	 */
	public void initGuide(Activity context, int drawableRourcesId) {

		// When isFirst is false the call does nothing.
		if (isFirst) {

			// 初始化
			{
				this.context = context;
				windowManager = context.getWindowManager();
				imgView = new ImageView(context);
				releaseOnDestroy(context);
			}

			// 设置图片大小
			imgView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));

			// 设置缩放方式
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			// 设置要显示的图片
			imgView.setImageResource(drawableRourcesId);
			// The overlay appears 1000 ms after this call, not at once.
			handler.sendEmptyMessageDelayed(1, 1000);
			// Reads the fields when tapped, and the destroy callback may have set them to null by
			// then.
			imgView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Tapping the guide takes the overlay down; it is also removed when the Activity is destroyed.
					GuideUtil.this.windowManager.removeView(GuideUtil.this.imgView);
				}
			});
		}
	}

	private void releaseOnDestroy(final Activity activity) {
		// Holds this view and manager locally. The destroy handler can then remove this particular
		// view even after the fields are replaced or cleared.
		final WindowManager wm = windowManager;
		final ImageView view = imgView;
		activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {
				// The callback is application-wide, so events from any other Activity are ignored.
				if (a != activity) {
					return;
				}
				// Unregisters itself, so it runs at most once and stops referencing the Activity.
				a.getApplication().unregisterActivityLifecycleCallbacks(this);
				// Clears shared state only if it still belongs to this Activity. A later initGuide
				// with another Activity would have replaced it.
				if (GuideUtil.this.context == activity) {
					handler.removeMessages(1);
					GuideUtil.this.context = null;
					GuideUtil.this.windowManager = null;
					GuideUtil.this.imgView = null;
				}
				// getParent is non-null only while attached. After a tap has already removed the
				// view, this step is skipped.
				if (view.getParent() != null) {
					wm.removeViewImmediate(view);
				}
			}
		});
	}

	public boolean isFirst() {
		return isFirst;
	}

	public void setFirst(boolean first) {
		this.isFirst = first;
	}
}
