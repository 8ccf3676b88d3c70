/*
 * Pairs a local directory with the path of its first image, and derives the display name from the
 * directory.
 */
package com.live.dyhz.checkImg;

import java.io.File;

/**
 * 本地图片目录：目录、第一张图
 */
public class FolderBean {
	private File dir;
	private String firstImagePath;

	public File getDir() {
		return dir;
	}

	public void setDir(File dir) {
		this.dir = dir;
	}

	public String getFirstImagePath() {
		return firstImagePath;
	}

	public void setFirstImagePath(String firstImagePath) {
		this.firstImagePath = firstImagePath;
	}

	/** 目录名 */
	public String getName() {
		// A null dir gives "" instead of throwing.
		return dir == null ? "" : dir.getName();
	}
}
