/*
 * Callback reporting which row index of a wheel was clicked.
 */
package com.live.dyhz.view.adapter;

public interface OnWheelClickedListener {

    public void onItemClicked(WheelView wheel,int itemIndex);
}
