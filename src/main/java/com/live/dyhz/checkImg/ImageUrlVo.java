/*
 * Serializable pair of an image path and an index, so a list of them can travel in an Intent extra
 * as the picker's result.
 */
package com.live.dyhz.checkImg;

import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.StringUtils;

import java.io.Serializable;

public class ImageUrlVo implements Serializable {

	private String path;
	private int index;

	public ImageUrlVo(String path,int index) {
		this.path = path;
		this.index = index;
		KaiXinLog.i(getClass(), "------当前图片下标------>" + index);
	}

	public String getPath() {
		return path;
	}
	
	public String getPath2Replace() {
		if (!StringUtils.isEmpty(path) && path.contains("file://")) {
			return path.replace("file://", "");
		}
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	
}
