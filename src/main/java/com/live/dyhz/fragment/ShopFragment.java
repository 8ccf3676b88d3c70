/*
 * Shows a web page in a WebView and loads it only while the fragment is visible. onResume and
 * onHiddenChanged both call load(), which reloads only when getUrl() differs from the last address
 * loaded. Subclasses choose the page by overriding getUrl(). The page can call back() through the
 * object registered as "android" to move the home screen to position 0.
 */
package com.live.dyhz.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.live.dyhz.R;
import com.live.dyhz.constant.FXConstant;

/**
 * 商城页（首页第 1 页）：网页商城，页面里返回时回到首页
 */
public class ShopFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = (WebView) inflater.inflate(R.layout.fragment_h5, container, false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        // Pages reach back() as window.android.back(), so this name must match what the page
        // calls.
        webView.addJavascriptInterface(new JavaScriptinterface(), "android");
        return webView;
    }

    /**
     * Null until the first load, so the first visible call to load() always loads the page.
     */
    private String loadedUrl;

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        load();
    }

    /** 页面显示时才载入地址，地址按当前登录的用户算（登录、换号后会变）；地址没变就不重载 */
    private void load() {
        if (!isHidden() && !getUrl().equals(loadedUrl)) {
            ((WebView) getView()).loadUrl(loadedUrl = getUrl());
        }
    }

    protected String getUrl() {
        return FXConstant.URL_SHOP;
    }

    private class JavaScriptinterface {
        @JavascriptInterface
        public void back() {
            // JavascriptInterface methods run on a WebView background thread, so the position
            // change is posted to the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainPresenter.getInstance().setPosition(0);
                }
            });
        }
    }
}
