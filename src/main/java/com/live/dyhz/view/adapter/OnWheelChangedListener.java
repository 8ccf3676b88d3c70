package com.live.dyhz.view.adapter;

/**
 * The area picker implements this to refill the city wheel whenever the province wheel moves.
 */
public interface OnWheelChangedListener {

    /**
     * Callback method to be invoked when current item changed
     * @param wheel
     * @param oldValue
     * @param newValue
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
