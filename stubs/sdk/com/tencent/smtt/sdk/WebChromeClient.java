// Stand-in for Tencent X5 (com.tencent.smtt.sdk.WebChromeClient): browser-chrome callbacks,
// relayed from the android.webkit.WebChromeClient of the wrapped view.
package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

public class WebChromeClient {
    public void onReceivedTitle(WebView view, String title) {
    }

    public void onReceivedIcon(WebView view, Bitmap icon) {
    }

    public void onCloseWindow(WebView window) {
    }
}
