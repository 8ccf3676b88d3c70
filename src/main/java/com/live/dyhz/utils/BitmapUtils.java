/*
 * Decodes image files at a reduced sample size, reads the EXIF rotation of a photo and rotates
 * bitmaps. A caller would normally decode with getCompressedBitmap, then pass the result and
 * getBitmapDegree(path) to rotateBitmapByDegree to get an upright image.
 */
package com.live.dyhz.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片压缩、旋转工具
 */
public class BitmapUtils {

    /** 按不小于 reqWidth x reqHeight 的最大 2 的幂缩小采样读入图片；读不出返回 null */
    public static Bitmap getCompressedBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass only fills outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // The sample size keeps doubling while both halved sides still meet the request. For
        // example, 4000x3000 with a request of 1000x1000 gives 2 (2000x1500), because at 4 the
        // height would be 750.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 照片 EXIF 里记的旋转角度（0、90、180、270），读不到为 0 */
    public static int getBitmapDegree(String path) {
        try {
            // A missing orientation tag reads as NORMAL. Flipped and transposed values fall into
            // the default case and give 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** 把图片转 degree 度，得到新图 */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        if (degree == 0) {
            // The same instance is returned for 0 degrees. Otherwise a new bitmap is made and the
            // original is not recycled, so the caller owns both.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The final true turns on filtering, which smooths the pixels resampled by the rotation.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
