/*
 * Decodes an image file at reduced size by passing the path and the requested width and height
 * straight to BitmapUtils.getCompressedBitmap.
 */
package com.live.dyhz.checkImg;

import android.graphics.Bitmap;

import com.live.dyhz.utils.BitmapUtils;

/**
 * 图片解码
 */
public class ImageUtils {

	/** 按宽高取样解码，解不出时为 null */
	public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth, int reqHeight) {
		return BitmapUtils.getCompressedBitmap(path, reqWidth, reqHeight);
	}
}
