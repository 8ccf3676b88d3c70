/*
 * Hosts a page in a WebView and bridges it to native screens. The page is loaded as URL_HEALTH
 * plus the member id and token each time the fragment is shown again. The page calls back through
 * the JiaoHu object, registered as "Ifuner", to report that it is inside the app, toggle the host
 * tab, start video players or open the share board. Live-mode videos go straight to a player.
 * Other videos first pass the Gointoroom1 server check, which can send the user to a password or
 * payment screen; onActivityResult then resumes from there. The isJumpOk flag links jumpDetail to
 * the next onPageFinished, and mUrl is the fallback target after load errors.
 */
package com.live.dyhz.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.R;
import com.live.dyhz.activity.PullayerFufeiActivity1;
import com.live.dyhz.activity.PullayerPwdActivity1;
import com.live.dyhz.bean.BackInfo;
import com.live.dyhz.bean.Relatedtovideo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.livepull.SuperVideoActivity;
import com.live.dyhz.livepull.SuperVideoBackActivity;
import com.live.dyhz.livepull.SuperVideoDetailsActivity;
import com.live.dyhz.share.CustomShareListener;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.ProgressDialog;
import com.live.dyhz.utils.SharedPreferenceManager;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * The lint suppression covers the constructor taking a LinearLayout. The framework recreates
 * fragments through the no-argument constructor, which leaves tab null, so every use of tab checks
 * for null first.
 */
@SuppressLint("ValidFragment")
public class HealthEducationFragment extends BaseFragment {
    private View view;
    private WebView mWebView;
    private String mUrl;
    /**
     * Appended to the app's private files directory to form the WebView application cache path.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    private ProgressDialog mProgressDialog;
    /**
     * try_see, charge_cash and short_backplay are overwritten by every go-into-room response. They
     * are reset to null first, so a response without a data object leaves all three null.
     */
    private String try_see;
    private String charge_cash;
    private String short_backplay;
    /**
     * Host layout made visible by jumpHome and hidden once a page finishes loading after
     * jumpDetail.
     */
    LinearLayout tab;

    public HealthEducationFragment() {
        super();
    }

    public HealthEducationFragment(LinearLayout tab) {
        super();
        this.tab = tab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_healtheducation, container, false);
        mProgressDialog = ProgressDialog.createDialog(getActivity());
        mProgressDialog.setMessage("加载中...");

        mWebView = (WebView) view.findViewById(R.id.webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("GBK");
        // This cache mode is replaced further down by LOAD_CACHE_ELSE_NETWORK, and the later call
        // is the one in effect.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置自适应屏幕，两者合用
        mWebView.getSettings().setLoadWithOverviewMode(true); //将图片调整到适合webView的大小
        mWebView.getSettings().setSupportZoom(false); // 支持缩放，默认为true。是下面那个的前提。
        mWebView.getSettings().setDisplayZoomControls(false);//隐藏缩放控件
        mWebView.getSettings().setBuiltInZoomControls(false); // 设置内置的缩放控件。若为false，则该WebView不可缩放
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setUseWideViewPort(true); // 缩放至屏幕的大小
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setBlockNetworkImage(false);//解决图片不显示
        mWebView.getSettings().setDefaultFontSize(18);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); //支持通过JS打开新窗口
        mWebView.getSettings().setSaveFormData(true); // 当WebView需要保存表单数据时，设置true，若不需要，则设置false。
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY); // 设置WebView滚动条的显示风格
        mWebView.requestFocus(); //使webVeiw在tv设备上获取焦点
        //支持缓存
        String cacheDirPath = getActivity().getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        // 设置缓存数据的存储地址
        mWebView.getSettings().setAppCachePath(cacheDirPath);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.setWebViewClient(webViewClient);
        mWebView.setWebChromeClient(webChromeClient);
        // The page reaches these methods as window.Ifuner. Every bridge method that touches views
        // or starts activities hands that work to the UI thread through runOnUiThread or post.
        mWebView.addJavascriptInterface(new JiaoHu(), "Ifuner");
        // Mixed content mode only exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // always allow mixed content
            mWebView.getSettings().setMixedContentMode(0);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initShare();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding does nothing. Each time the fragment is shown, the page is reloaded with the
        // current member id and token.
        if (hidden) {
        } else {
            initData();
        }
    }

    private void initData() {
        // The token is joined with "&", so URL_HEALTH is expected to end inside a query string.
        // For example, member id 42 and token abc produce URL_HEALTH + "42&token=abc".
        String baseUrl = FXConstant.URL_HEALTH + DoControl.getInstance().getmMemberVo().getId();
        mUrl = baseUrl +
                "&token=" + SharedPreferenceManager.getInstance().getToken();
        mWebView.loadUrl(mUrl);
        // Only the base address is logged; the token part of mUrl is left out.
        KaiXinLog.e("TAG", "----健康教育地址--->>>" + baseUrl);
    }

    // js通信接口
    public class JiaoHu {
        /**
         * The page calls this to ask whether it runs inside the app. The reply comes back
         * asynchronously through isApp in sendInfoToJs.
         */
        @JavascriptInterface
        public void confirmApp() {
            sendInfoToJs();
        }

        @JavascriptInterface
        public void jumpDetail() {
            KaiXinLog.e(getClass(), "详情");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A one-shot flag. It is consumed and cleared by the next onPageFinished,
                    // which then hides the tab.
                    isJumpOk = true;
                }
            });
        }

        @JavascriptInterface
        public void jumpHome() {
            KaiXinLog.e(getClass(), "主页");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (tab != null) {
                        tab.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @JavascriptInterface
        public void detailVideoPlaying(String dataJson) {
            KaiXinLog.e(getClass(), "视频播放" + dataJson);
            // Parsing happens before the try block. The catch only wraps posting the Runnable,
            // whose body runs later on the UI thread outside it.
            final BackInfo vo = JSON.parseObject(dataJson, BackInfo.class);
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String hs_style = vo.getHs_style();
                        // Mode "1" starts a player directly, with "0" as short_backplay and an
                        // empty backplay URL. Any other mode goes through the server check in
                        // Gointoroom1 with no password.
                        if ("1".equals(vo.getMode())) {
                            Intent intent;
                            // hs_style "1" picks SuperVideoActivity and every other value, null
                            // included, picks SuperVideoBackActivity. The same rule is applied in
                            // Gointoroom1 and onActivityResult.
                            if ("1".equals(hs_style)) {
                                intent = new Intent(getActivity(), SuperVideoActivity.class);
                            } else {
                                intent = new Intent(getActivity(), SuperVideoBackActivity.class);
                            }
                            intent.putExtra("extra_key_ukll_project_intent_key", vo);
                            intent.putExtra("extra_key_short_backplay", "0");
                            intent.putExtra("is_project", "1");
                            intent.putExtra("extra_key_backplayurl", "");
                            intent.putExtra("extra_key_pull_is_live", true);
                            startActivity(intent);
                        } else {
                            Gointoroom1(null, vo);
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void detailShortVideoPlaying(String dataJson) {
            KaiXinLog.e(getClass(), "短片播放" + dataJson);
            // Short videos open the details screen with no server check.
            final Relatedtovideo relatedtovideo = JSON.parseObject(dataJson, Relatedtovideo.class);
            try {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getActivity(), SuperVideoDetailsActivity.class);
                        intent.putExtra("extra_key_ukll_project_intent_key", relatedtovideo);
                        intent.putExtra("is_project", "1");
                        intent.putExtra("extra_key_pull_is_live", true);
                        startActivity(intent);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void shareApp(final String title, final String content, final String url) {
            KaiXinLog.e(getClass(), "分享链接" + title + content + url);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToShare(url, title, content);
                }
            });
        }

    }

    // 发送信息给js
    public void sendInfoToJs() {
        // The page's global isApp function is invoked with the string '1'. Posting to the WebView
        // runs the call on its UI thread, because the bridge callback that triggers this does not.
        final int i = 1;
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:isApp('" + i + "')");
            }
        });
    }

    /**
     * Sends {"data":{"room_pwd"?,"id","rid"}}. room_pwd is left out when null or empty, as on the
     * first attempt from detailVideoPlaying. The progress dialog shown here is dismissed on
     * success and cancelled on failure.
     */
    private void Gointoroom1(String room_pwd, final BackInfo vo) {
        mProgressDialog.show();
        JSONObject jsonObject2 = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        if (!StringUtils.isEmpty(room_pwd)) {
            jsonObject.put("room_pwd", room_pwd);
        }
        jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
        jsonObject.put("rid", vo.getRid());
        jsonObject2.put("data", jsonObject);
        KaiXinLog.d(getClass(), "----用户进入回放视频输入密码或者支付----" + jsonObject2.toJSONString());
        OkHttpManager.getInstance().POST(jsonObject2.toJSONString(),
                FXConstant.URL_GO_INTO_ROOM, new OkHttpManager.OkCallBack() {
                    @Override
                    public void onResponse(final JSONObject jsonObject) {
                        final int result = jsonObject.getInteger("result");
                        final JSONObject bodyJN = jsonObject.getJSONObject("data");
                        try_see = null;
                        short_backplay = null;
                        charge_cash = null;
                        if (null != bodyJN) {
                            //试听时长
                            try_see = bodyJN.getString("try_see");
                            //回放时长
                            short_backplay = bodyJN.getString("short_backplay");
                            //支付钱数
                            charge_cash = bodyJN.getString("charge_cash");
                        }
                        mProgressDialog.dismiss();
                        // The fragment may have been detached while the request was running. In
                        // that case nothing is started, and the dialog has already been dismissed.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 66 opens PullayerPwdActivity1 with request code 4 and 88 opens
                                // PullayerFufeiActivity1 with request code 5. Res.FAIL shows the
                                // server message, and any other result starts playback.
                                if (result == 66) {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), PullayerPwdActivity1.class);
                                    intent.putExtra("extra_key_ukll_project_intent_key", vo);
                                    startActivityForResult(intent, 4);
                                } else if (result == 88) {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), PullayerFufeiActivity1.class);
                                    intent.putExtra("extra_key_ukll_project_intent_key", vo);
                                    startActivityForResult(intent, 5);
                                } else if (result == Res.FAIL) {
                                    Toast.makeText(getActivity(), Util.getMesg2JSONObject(jsonObject), Toast.LENGTH_LONG).show();
                                } else {
                                    String hs_style = vo.getHs_style();
                                    Intent intent;
                                    if ("1".equals(hs_style)) {
                                        intent = new Intent(getActivity(), SuperVideoActivity.class);
                                    } else {
                                        intent = new Intent(getActivity(), SuperVideoBackActivity.class);
                                    }
                                    intent.putExtra("extra_key_ukll_project_intent_key", vo);
                                    // try_see travels under the short_backplay key, and
                                    // short_backplay travels as the backplay URL.
                                    intent.putExtra("extra_key_short_backplay", try_see);
                                    intent.putExtra("is_project", "1");
                                    intent.putExtra("extra_key_backplayurl", short_backplay);
                                    intent.putExtra("extra_key_pull_is_live", true);
                                    startActivity(intent);
                                }
                            }
                        });

                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // Error path: the message is shown and the dialog closed with cancle
                        // instead of dismiss.
                        showToastUi(errorMsg);
                        if (mProgressDialog != null) {
                            mProgressDialog.cancle();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retries the room check with the password returned by the password screen, so the server
        // decides again. A second 66 reopens the password screen with request code 4, and this can
        // repeat until a different result arrives.
        if (requestCode == 4 && resultCode == 1) {//输入密码后返回：带密码再进房检查
            Gointoroom1(data.getStringExtra("room_pwd"), (BackInfo) data.getSerializableExtra("extra_key_ukll_project_intent_key"));
        } else if (requestCode == 5 && resultCode == 2) {//支付后返回：直接播放
            BackInfo vo = (BackInfo) data.getSerializableExtra("extra_key_ukll_project_intent_key");
            Intent intent;
            if ("1".equals(vo.getHs_style())) {
                intent = new Intent(getActivity(), SuperVideoActivity.class);
            } else {
                intent = new Intent(getActivity(), SuperVideoBackActivity.class);
            }
            intent.putExtra("extra_key_ukll_project_intent_key", vo);
            intent.putExtra("extra_key_pull_is_live", true);
            intent.putExtra("is_project", "1");
            startActivity(intent);
        }
    }

    /**
     * Written by jumpDetail and read and cleared by onPageFinished, both on the UI thread, so no
     * extra synchronization is involved.
     */
    private boolean isJumpOk;
    // 添加监听
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isJumpOk) {
                        if (tab != null) {
                            tab.setVisibility(View.GONE);
                        }
                        isJumpOk = false;
                    }
                }
            });
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is loaded into this same WebView, so links never leave the
            // fragment.
            view.loadUrl(url);
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On an error for any URL other than mUrl, the start page is reloaded. The comparison
            // stops an endless reload loop when mUrl itself fails.
            if (failingUrl != null && !failingUrl.equals(mUrl)) {
                view.loadUrl(mUrl);
            }
        }
    };

    /**
     * Each override only calls its super implementation.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onReceivedIcon(WebView webView, Bitmap bitmap) {
            super.onReceivedIcon(webView, bitmap);
        }

        @Override
        public void onCloseWindow(WebView webView) {
            super.onCloseWindow(webView);
        }
    };

    private ShareAction mShareAction;
    private CustomShareListener mShareListener;

    /**
     * Builds the share board once with five SHARE_MEDIA targets. This must run before ToShare,
     * which reuses mShareAction and only swaps its click callback.
     */
    private void initShare() {
        mShareListener = new CustomShareListener(getActivity());
        mShareAction = new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE
                , SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
    }

    /**
     * An empty URL only shows a toast. Otherwise the board opens, and choosing a platform builds a
     * UMWeb with the title, the description and the app logo as thumbnail. A fresh ShareAction
     * then shares it, and mShareListener receives the outcome.
     */
    private void ToShare(final String shareUrl, final String title, final String content) {
        if (StringUtils.isEmpty(shareUrl)) {
            Toast.makeText(getActivity(), "分享地址链接为空，请稍后再试！", Toast.LENGTH_LONG).show();
        } else {
            mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                    UMWeb web = new UMWeb(shareUrl);
                    web.setTitle(title);
                    web.setDescription(content);
                    web.setThumb(new UMImage(getActivity(), R.mipmap.app_logo));
                    new ShareAction(getActivity()).withMedia(web).setPlatform(share_media).setCallback(mShareListener).share();
                }
            });
            mShareAction.open();
        }
    }
}
