/*
 * Callbacks marking the start and end of a wheel's scrolling.
 */
package com.live.dyhz.view.adapter;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
