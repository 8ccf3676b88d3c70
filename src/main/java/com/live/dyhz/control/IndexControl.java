/*
 * Tracks a page counter for paged list requests in one process-wide map, keyed by a Handler
 * together with a request task code. Callers read the current page before a request, advance it by
 * one afterwards, and zero it to start over, either for one key or for every stored key at once. A
 * null Handler makes the per-key methods log and change nothing, and a read then returns 0.
 */
package com.live.dyhz.control;

import android.os.Handler;

import com.live.dyhz.utils.KaiXinLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 对Index进行控制，按handler和任务码记录请求页下标
 * 
 */
public class IndexControl {

	private static IndexControl istance;

	private Map<String, Integer> mPageMaps = new HashMap<String, Integer>();

	private IndexControl() {

	}

	public static IndexControl getInstance() {
		synchronized (IndexControl.class) {
			if (istance == null) {
				istance = new IndexControl();
			}
		}
		return istance;
	}

	/**
	 * 
	 * 增加Index下标
	 * 
	 */
	public synchronized void putShareValue(Handler handler, Integer taskCode) {
		if (handler != null) {
			// Reading first seeds a missing key with 0, so the first advance stores 1.
			int value = getShareValue(handler, taskCode);
			// The key is the decimal text of the two hash codes summed: task 0x1011 (hash 4113)
			// with a Handler hashing to 100 gives "4213".
			String spfname = String.valueOf(taskCode.hashCode()
					+ handler.hashCode());
			mPageMaps.put(spfname, value + 1);
		} else {
			KaiXinLog.e(getClass(), "---没有传递handler--isnull-");
		}
	}

	/**
	 * 
	 * 置零请求页计数
	 * 
	 */
	public synchronized void resetValue(Handler handler, Integer taskCode) {
		if (handler != null) {
			getShareValue(handler, taskCode);
			String spfname = String.valueOf(taskCode.hashCode()
					+ handler.hashCode());
			mPageMaps.put(spfname, 0);
		} else {
			KaiXinLog.e(getClass(), "---重置请求页下标-resetValue--0-");
		}
	}

	/**
	 * 
	 * 获取当前请求页
	 * 
	 */
	public synchronized int getShareValue(Handler handler, Integer taskCode) {
		int value = 0;
		if (handler != null) {
			String spfname = String.valueOf(taskCode.hashCode()
					+ handler.hashCode());
			if (!mPageMaps.containsKey(spfname)) {
				mPageMaps.put(spfname, 0);
			} else {
				value = mPageMaps.get(spfname);
			}
		} else {
			KaiXinLog.e(getClass(), "---没有传递handler" + "-isnull--");
		}
		return value;
	}

	/**
	 * 
	 * 清理计数
	 * 
	 */
	public void clearIndex() {
		Set<String> keys = mPageMaps.keySet();
		for (Iterator<String> iter = keys.iterator(); iter.hasNext();) {
			String ky = iter.next();
			if (null != ky) {
				mPageMaps.put(ky, 0);
			}
		}
	}

}
