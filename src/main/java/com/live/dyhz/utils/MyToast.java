/*
 * Thin wrapper around Toast.makeText that only builds the toast; the caller must still call
 * show().
 */
package com.live.dyhz.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class MyToast {

    public static Toast makeTextAnim(Context context, String text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
