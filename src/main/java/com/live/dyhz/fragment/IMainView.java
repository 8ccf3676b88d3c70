/*
 * Callback for a view that receives a selected integer position.
 */
package com.live.dyhz.fragment;

public interface IMainView {

    public void onPosition(int pos);

}
