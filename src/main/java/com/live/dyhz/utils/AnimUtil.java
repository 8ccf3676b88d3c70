/*
 * Plays one-second enter and exit animations that slide a view vertically by its own height while
 * fading it. Each call builds a fresh AnimationSet with a shared interpolator and starts it on the
 * view. Neither method sets fill-after, so once hideAnimation ends the view is drawn in place
 * again at full opacity unless the caller hides it.
 */
package com.live.dyhz.utils;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class AnimUtil {

	/**
	 * 由下飞出屏幕动画
	 * @param view
	 */
	public static void displayAnimation(View view) {
		// Starts one view-height below and ends in place; before layout getHeight() is 0, so only
		// the fade runs.
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, view.getHeight(), 0);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1f);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setDuration(1000);
		view.startAnimation(animationSet);
	}
	/**
	 * 由屏幕向下动画消失
	 * @param view
	 */
	public static void hideAnimation(View view) {
		TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, view.getHeight());
		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.1f);
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.addAnimation(translateAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setDuration(1000);
		view.startAnimation(animationSet);
	}
}
