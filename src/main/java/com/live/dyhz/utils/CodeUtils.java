/*
 * Encodes text as a QR code bitmap of exactly w by h pixels with ZXing. It copies the bit matrix
 * into an ARGB pixel array, and can paint a scaled logo over the centre.
 */
package com.live.dyhz.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码工具：用 zxing 把文字编成 w*h 的二维码图，logo 不为空时画在中间
 */
public class CodeUtils {

    public static Bitmap createImage(String text, int w, int h, Bitmap logo) {
        // Null or empty text returns null without encoding.
        if (StringUtils.isEmpty(text)) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // The margin is the quiet zone, measured in QR modules, that ZXing leaves around the
            // code.
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h, hints);
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Pixels are stored row-major, so (x, y) maps to index y*w + x; set bits
                    // become black and clear bits white.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            if (logo != null) {
                // logo 占二维码宽的五分之一，居中
                int size = w / 5;
                Bitmap small = Bitmap.createScaledBitmap(logo, size, size, true);
                new Canvas(bitmap).drawBitmap(small, (w - size) / 2f, (h - size) / 2f, null);
            }
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            // An encoding failure, such as text too long for a QR code, is printed and gives null.
            return null;
        }
    }
}
