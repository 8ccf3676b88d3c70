/*
 * Declares one callback that receives a MsgData message together with a Handler.
 */
package com.live.dyhz.callback;

import android.os.Handler;

import com.live.dyhz.http.MsgData;

public interface CallBack {
	public void callBack(MsgData msg, Handler mHandler);
}
