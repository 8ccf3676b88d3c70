/*
 * Shows one web page in a WebView under a title bar with a progress bar and a share board, and can
 * report a boolean result back to the caller. The static launchers put the title, the page URL and
 * display flags into the intent. onCreate reads them, sets up the WebView in init and loads the
 * page. The page callbacks keep currentUrl, s_url and s_title up to date, and the back key and
 * share button read those fields. Scripts on the page can close the screen through the "android"
 * bridge, some of them first setting a result or resetting MainPresenter's position.
 */
package com.live.dyhz.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.live.dyhz.R;
import com.live.dyhz.fragment.MainPresenter;
import com.live.dyhz.share.CustomShareListener;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.view.TitleBarView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 此界面仅仅open别的h5界面
 *
 */
public class H5Activity extends BaseActivity {
    private WebView mWebView;
    /**
     * URL taken from the "page" extra. The back-key handler closes the screen whenever the current
     * URL starts with it.
     */
    private String HOME_PAGE = "";
    private boolean isControl;
    /**
     * Written by onPageFinished and read by the back-key handler.
     */
    private String currentUrl = "";
    private TitleBarView title_bar;
    private ProgressBar progressBar;
    /**
     * When false, setTitleText never touches the title bar, so neither the launch title nor page
     * titles are shown.
     */
    private boolean isOs = true;
	/**
	 * When false, showTitle hides the whole title bar.
	 */
	private boolean isShowTitle = true;
    private ShareAction mShareAction;
    private CustomShareListener mShareListener;
    /**
     * What the right-hand title-bar button shares. s_url starts as HOME_PAGE and then follows each
     * finished page; s_title follows each received page title.
     */
    private String s_url,s_title;

    /**
     * Leaves isShowTitle at true and isControl at false when onCreate reads the extras.
     */
    public static void startActivity(Activity activity, String title, String page, boolean isOS) {
        Intent about_intent = new Intent(activity, H5Activity.class);
        about_intent.putExtra("title", title);
        about_intent.putExtra("page", page);
        about_intent.putExtra("isOS", isOS);
        activity.startActivity(about_intent);
    }

    /**
     * Uses request code 100. The caller receives result code 102 with a boolean "question" extra
     * only if setRusults ran before the screen closed.
     */
    public static void startActivityForResult(Activity activity, String title, String page,boolean isShowTitle) {
        Intent about_intent = new Intent(activity, H5Activity.class);
        about_intent.putExtra("title", title);
        about_intent.putExtra("page", page);
        about_intent.putExtra("isShowTitle", isShowTitle);
        activity.startActivityForResult(about_intent, 100);
    }

    /**
     * The only launcher that sets isControl, which switches on the dark bar and the right-hand
     * button that runs share.
     */
    public static void startActivity(Activity activity, String title, String page,boolean isOS,boolean isControl) {
        Intent about_intent = new Intent(activity, H5Activity.class);
        about_intent.putExtra("title", title);
        about_intent.putExtra("page", page);
        about_intent.putExtra("isOS", isOS);
        about_intent.putExtra("isControl", isControl);
        activity.startActivity(about_intent);
    }

    /**
     * Carries the same extras as the title-flag startActivityForResult variant, but no result
     * reaches the caller.
     */
    public static void startActivity(boolean isShowTitle,Activity activity, String title, String page) {
        Intent about_intent = new Intent(activity, H5Activity.class);
        about_intent.putExtra("title", title);
        about_intent.putExtra("page", page);
        about_intent.putExtra("isShowTitle", isShowTitle);
        activity.startActivity(about_intent);
    }



    /**
     * Leaves every flag at its default: title shown, isOS true, isControl false.
     */
    public static void startActivity(Activity activity, String title, String page) {
        Intent about_intent = new Intent(activity, H5Activity.class);
        about_intent.putExtra("title", title);
        about_intent.putExtra("page", page);
        
        activity.startActivity(about_intent);
    }
    public static void startActivityForResult(Activity activity, String title, String page) {
        Intent about_intent = new Intent(activity, H5Activity.class);
        about_intent.putExtra("title", title);
        about_intent.putExtra("page", page);
        activity.startActivityForResult(about_intent, 100);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.h5_layout);
        showStatusBarColor(R.color.style_theme_bg_color);
        // Must run before share can be used. One ShareAction is created per activity and reused.
        initshare();
        title_bar = (TitleBarView) findViewById(R.id.title_bar);
        try {
            // isOs is read before setTitleText because that method checks it.
            isOs = getIntent().getBooleanExtra("isOS", true);
            setTitleText(getIntent().getStringExtra("title"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            isShowTitle = getIntent().getBooleanExtra("isShowTitle", true);
            isControl = getIntent().getBooleanExtra("isControl", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HOME_PAGE = getIntent().getStringExtra("page");
        // Seeds the share URL, so sharing works before any page has finished loading.
        s_url=HOME_PAGE;
        // Must run before loadUrl because it looks up mWebView and installs its clients.
        init();
        mWebView.loadUrl(HOME_PAGE);
        title_bar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public boolean clickItem(int id, View view) {
                // The left image stores question=false and closes. The right image shares the
                // current title and URL. Both cases return false.
                if (id == TitleBarView.TYPE_LEFT_IMG) {
                    setRusults(false);
                    finish();
                }else if (id == TitleBarView.TYPE_RIGHT_IMG) {
                    share(s_title,s_url);
                }
                return false;
            }
        });
		// Runs after all flags are read. In control mode it replaces the status bar color set
		// above with the dark one.
		showTitle();
    }
    
    private void initshare() {
        mShareListener = new CustomShareListener(this);
        mShareAction = new ShareAction(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the share board when the configuration changes.
        if(mShareAction!=null) {
            mShareAction.close();
        }
    }
    /**
     * Returns at once for an empty URL. Otherwise it lists six platforms on the board, replacing
     * the previous tap callback on each call. Tapping a platform builds a web link with the given
     * title, an empty description and the app logo as thumbnail. It sends the link through a new
     * ShareAction, and mShareListener receives the outcome.
     */
    public void share(String title,String url) {
        if(StringUtils.isEmpty(url)){
            return;
        }

        mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
        mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                UMWeb web = new UMWeb(url);
                web.setTitle(title);                              //标题
                web.setDescription("");                    //描述
                UMImage image = new UMImage(H5Activity.this, R.mipmap.app_logo);
                web.setThumb(image);
                new ShareAction(H5Activity.this)
                        .withMedia(web)
                        .setPlatform(share_media)
                        .setCallback(mShareListener)
                        .share();
            }
        });
        mShareAction.open();

    }

    private void setTitleText(String title) {
        // Both conditions must hold, so a non-empty page title from onReceivedTitle replaces the
        // launch title only when isOs is true.
        if (isOs&&!StringUtils.isEmpty(title)) {
            title_bar.setMidText(title);
        }
    }
    private void showTitle() {
        if(!isShowTitle){
            findViewById(R.id.title_bar).setVisibility(View.GONE);
        }else{
            // Control mode: dark status and title bars, plus the right image whose tap calls
            // share.
            if(isControl){
                showStatusBarColor(R.color.dark);
                title_bar.setTitleBgColor(getResources().getColor(R.color.dark));
                title_bar.setRightImgVisibity(true);
                title_bar.setRightImgSrc(R.mipmap.report);
            }
        }
    }


    /**
     * Result code 102. The "question" flag is true only when the page calls complete().
     */
    private void setRusults(boolean is) {
        Intent intent = new Intent();
        intent.putExtra("question", is);
        setResult(102, intent);
    }


    private void init() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setMax(100);
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
        mWebView.setVerticalScrollBarEnabled(false); //垂直不显示
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // GBK is used only for pages that declare no charset. LOAD_NO_CACHE makes every load go to
        // the network.
        webSettings.setDefaultTextEncodingName("GBK");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不加载缓存内容
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);//是否可以缩    
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Page scripts can reach JavaScriptinterface as the global "android". Its annotated
        // methods are called off the UI thread, so each one posts its work with runOnUiThread.
        mWebView.addJavascriptInterface(new JavaScriptinterface(), "android");

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar stays visible until onPageFinished hides it. onProgressChanged fills it
                // from 0 to 100 in the meantime.
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Each finished page becomes both the back-key reference and the URL to share.
                currentUrl = url;
                s_url=currentUrl;
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                //  网页加载失败;
                KaiXinLog.i("onReceivedError", "errorCode=" + errorCode);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
                return super.shouldOverrideKeyEvent(view, event);
            }

            // Defers to the default, so the WebView keeps handling link navigation and requests as
            // usual.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Stores every title, even an empty one, while the bar is updated only for
                // non-empty titles.
                s_title=title;

                if (!StringUtils.isEmpty(title)) {
                    setTitleText(title);
                }
                super.onReceivedTitle(view, title);
            }
        });
        mWebView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result = false;
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    result = true;
                    if (currentUrl.startsWith(HOME_PAGE)) {
                        setRusults(false);
                        finish();
                    } else if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        result = false;
                    }
                }
                return result;
            }
        });
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                // Hands the download URL to an ACTION_VIEW intent so another app handles it.
                // Exceptions, such as when no app can open it, are printed and ignored.
                try {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the WebView after the activity is torn down.
        if (mWebView != null) {
            mWebView.destroy();
        }
    }

    /**
     * back and zbHash reset MainPresenter's position to 0 and then close. backLive and uncomplete
     * only close. complete is the only method here that sets a result, question=true, before
     * closing.
     */
    public class JavaScriptinterface {

        @JavascriptInterface
        public void back() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainPresenter.getInstance().setPosition(0);
                    finish();
                }
            });
        }
        @JavascriptInterface
        public void backLive() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
        @JavascriptInterface
        public void zbHash() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainPresenter.getInstance().setPosition(0);
                    finish();
                }
            });
        }
        @JavascriptInterface
        public void complete() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The result must be set before finish so the caller receives it.
                    setRusults(true);
                    finish();
                }
            });
        }
        @JavascriptInterface
        public void uncomplete() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }
}
