/*
 * Encodes bitmaps as Base64 JPEG text and resolves content URIs to file paths.
 */
package com.live.dyhz.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片转换工具
 */
public class ImgHelper {

    /** 图片压成 JPEG 后转 Base64 字符串（不换行），用于上传头像 */
    public static String bitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 on a 0-100 scale; any alpha in the bitmap is lost, because JPEG has none.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** 内容提供者地址查出的文件路径（_data 列）；查不到时用 Uri 的路径 */
    public static String getRealPathFromUri(Context context, Uri uri) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        // The URI's own path is the fallback when the query returns no cursor or no rows.
        String path = uri.getPath();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Column 0 is the only column in the projection, _data.
                path = cursor.getString(0);
            }
            // The cursor is closed on every non-null path, including an empty result.
            cursor.close();
        }
        return path;
    }
}
