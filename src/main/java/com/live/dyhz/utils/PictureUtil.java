/*
 * Decodes resource images at reduced size and colour depth to save memory.
 */
package com.live.dyhz.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具：播放器等待图等用的小图
 */
public class PictureUtil {

    /** 以一半大小（RGB_565）读入资源图片，省内存 */
    public static Bitmap getSmallBitmap(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves each side, keeping about a quarter of the pixels.
        options.inSampleSize = 2;
        // RGB_565 uses 2 bytes per pixel instead of 4 and keeps no alpha channel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }
}
