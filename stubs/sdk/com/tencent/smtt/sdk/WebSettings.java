// Stand-in for Tencent X5 (com.tencent.smtt.sdk.WebSettings): hands on to android.webkit.WebSettings.
package com.tencent.smtt.sdk;

public class WebSettings {
    public static final int LOAD_CACHE_ELSE_NETWORK = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK;
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    /**
     * Only NARROW_COLUMNS exists here; the X5 enum also has other layouts, such as NORMAL, which
     * this stub cannot take.
     */
    public enum LayoutAlgorithm { NARROW_COLUMNS }

    private final android.webkit.WebSettings s;

    WebSettings(android.webkit.WebSettings s) {
        this.s = s;
    }

    public void setJavaScriptEnabled(boolean on) { s.setJavaScriptEnabled(on); }

    public void setDefaultTextEncodingName(String encoding) { s.setDefaultTextEncodingName(encoding); }

    public void setCacheMode(int mode) { s.setCacheMode(mode); }

    public void setLoadWithOverviewMode(boolean on) { s.setLoadWithOverviewMode(on); }

    public void setSupportZoom(boolean on) { s.setSupportZoom(on); }

    public void setDisplayZoomControls(boolean on) { s.setDisplayZoomControls(on); }

    public void setBuiltInZoomControls(boolean on) { s.setBuiltInZoomControls(on); }

    public void setDomStorageEnabled(boolean on) { s.setDomStorageEnabled(on); }

    public void setAllowFileAccess(boolean on) { s.setAllowFileAccess(on); }

    public void setLayoutAlgorithm(LayoutAlgorithm l) {
        s.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.valueOf(l.name()));
    }

    public void setUseWideViewPort(boolean on) { s.setUseWideViewPort(on); }

    public void setSupportMultipleWindows(boolean on) { s.setSupportMultipleWindows(on); }

    public void setBlockNetworkImage(boolean on) { s.setBlockNetworkImage(on); }

    public void setDefaultFontSize(int size) { s.setDefaultFontSize(size); }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean on) { s.setJavaScriptCanOpenWindowsAutomatically(on); }

    public void setSaveFormData(boolean on) { s.setSaveFormData(on); }

    /** 应用缓存已从系统 WebView 移除，不做事 */
    public void setAppCachePath(String path) { }

    /**
     * Ignored like setAppCachePath, where X5 switches its application cache on or off.
     */
    public void setAppCacheEnabled(boolean on) { }

    public void setMixedContentMode(int mode) { s.setMixedContentMode(mode); }
}
