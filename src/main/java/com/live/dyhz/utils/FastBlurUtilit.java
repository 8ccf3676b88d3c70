/*
 * Makes a small, blurred snapshot of an Activity's window. The decor view is drawn at one eighth
 * scale, then two box-blur passes, one along rows and one along columns, run over the pixel array.
 */
package com.live.dyhz.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 当前界面的模糊截图，做开播菜单的背景
 */
public class FastBlurUtilit {
    /**
     * Downscale factor: a 1080x1920 window becomes a 135x240 bitmap, which makes the blur cheap.
     */
    private static final int SCALE = 8;
    /**
     * Each pass averages up to 2*RADIUS+1 = 9 neighbouring pixels.
     */
    private static final int RADIUS = 4;

    public static Bitmap getBlurBackgroundDrawer(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // Math.max keeps the size at least 1x1, because createBitmap rejects 0 when the view has
        // not been laid out yet.
        int width = Math.max(1, view.getWidth() / SCALE), height = Math.max(1, view.getHeight() / SCALE);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas fits the full-size view drawing into the small bitmap.
        canvas.scale(1f / SCALE, 1f / SCALE);
        view.draw(canvas);
        return blur(bitmap);
    }

    /**
     * 横竖各做一遍均值模糊
     */
    private static Bitmap blur(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The inner call blurs along each row (len = w, step 1, stride w). The outer call blurs
        // down each column (len = h, step w, stride 1) of the row-blurred result.
        pixels = pass(pass(pixels, w, h, 1, w), h, w, w, 1);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** 沿一个方向（步长 step）对每一行（行距 line）做半径 RADIUS 的均值 */
    private static int[] pass(int[] in, int len, int lines, int step, int line) {
        // A separate output array means each average reads only unblurred input, never values
        // already written in this pass.
        int[] out = new int[in.length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the ends, and n counts the samples actually read. The
                // first pixel therefore averages 5 samples (0..4), not 9.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++, n++) {
                    int p = in[l * line + k * step];
                    a += p >>> 24; r += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                }
                // Each channel is averaged separately and shifted back into ARGB; >>> on alpha
                // above keeps it from going negative.
                out[l * line + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }
}
