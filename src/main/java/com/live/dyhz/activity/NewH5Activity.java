/*
 * Shows a web page in a WebView whose address comes from the "page" extra. startActivity builds
 * that intent for callers. Every link followed inside the page loads in the same WebView. A
 * progress bar is visible while a page loads. The title-bar back item and the Back key both step
 * back through page history before closing the screen.
 */
package com.live.dyhz.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.live.dyhz.R;
import com.live.dyhz.view.TitleBarView;

public class NewH5Activity extends BaseActivity {

    private WebView webview;
    private ProgressBar progressBar;
    private TitleBarView title_bar ;
    private String mUrl;

    /**
     * Packs the title under "title" and the URL under "page"; onCreate reads only "page".
     */
    public static void startActivity(Activity activity, String title, String url) {
        Intent about_intent = new Intent(activity, NewH5Activity.class);
        about_intent.putExtra("title", title);
        about_intent.putExtra("page", url);
        activity.startActivity(about_intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newh5_layout);
        showStatusBarColor(R.color.style_theme_bg_color);
        // Read before initWidget, which loads this URL into the WebView.
        mUrl = getIntent().getStringExtra("page");
        initWidget();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initWidget() {
        title_bar = (TitleBarView)findViewById( R.id.actionbar );
        //网页加载进度条
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The bar is only shown and hidden by MyWebViewClient; this method sets no progress value.
        progressBar.setMax(100);
        webview = (WebView) findViewById(R.id.newer_guide_webview);
         //设置Web视图
        webview.setWebViewClient(new MyWebViewClient());
        webview.loadUrl(mUrl);
        //启用支持javascript
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        title_bar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public boolean clickItem(int i, View view) {
                // Item code 0x1001 walks back one page while history exists and closes the screen
                // only at the first page.
                if(i == 0x1001){
                    if (webview.canGoBack()) {
                        webview.goBack();//返回上一页面
                    } else {
                        finish();
                    }
                }
                return false;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with history steps back and consumes the key. Back with no history finishes
        // the screen and returns false; any other key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview != null && webview.canGoBack()) {
            //点击返回按钮的时候判断有没有上一页
            webview.goBack(); // goBack()表示返回webView的上一页面
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here keeps every navigation inside this
            // WebView.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each new page, including a followed link, shows the bar again; onPageFinished hides
            // it.
            progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);//加载完毕进度条消失
            super.onPageFinished(view, url);
        }
    }
}
