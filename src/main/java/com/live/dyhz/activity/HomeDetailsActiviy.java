/*
 * Shows the profile page of the user or anchor whose id arrives under INTENT_KEYS, and finishes at
 * once when that id is empty. onCreate binds the views, posts the id to the anchor-info endpoint
 * and prepares the share board. The response fills mAnchorVo, which dealdata2view renders on the
 * main thread before it builds four tabs and queries the follow status. follow2anchor serves both
 * that status query and the follow button, guarded by isConnect so only one request runs at a
 * time, and dealstates turns the returned state into the button's look. Share taps open a platform
 * board whose callback builds a web link from mAnchorVo.
 */
package com.live.dyhz.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.R;
import com.live.dyhz.adapter.CommonTabPagerAdapter;
import com.live.dyhz.bean.AnchorVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.share.CustomShareListener;
import com.live.dyhz.utils.CustomDialog;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.ProgressDialog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.Arrays;

/**
 * 类描述：主播或用户的个人主页
 */

public class HomeDetailsActiviy extends BaseActivity {

    /**  传入主播或用户id的key  */
    public static final String INTENT_KEYS = "key_aid";
    /**  主播标识，true=主播   */
    private boolean isAnchor = false;
    private ViewPager viewpager;
    /**  主播或个人用户id   */
    private String mAid;
    private TabLayout tabLayout;
    private CircleImageView head_img;
    /**  关注背景文本   */
    private TextView focus;
    private RelativeLayout focus_recteng_bg;
    /**  关注前图标   */
    private ImageView focus_add_jia_img;
    private ImageView iv_more;
    private ImageView iv_share;
    /**  用户昵称   */
    private TextView user_name;
    /**  关注数   */
    private TextView tv_guanzhu;
    /**  粉丝数   */
    private TextView tv_fans;
    private AppBarLayout appbar;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    /**
     * Profile from the info request. It stays null until a successful response, so each click
     * handler checks it before use.
     */
    private AnchorVo mAnchorVo;
    private int mOrientation;
    /**  是否在连接中  */
    private boolean isConnect = false;
    /**
     * Dismissed in both callbacks of initData, so it closes on success and on failure alike.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Share board shown by share(). Its board-click callback is replaced on every share call, so
     * it always captures the latest URL.
     */
    private ShareAction mShareAction;
    /**
     * Passed to every per-platform ShareAction as its result callback.
     */
    private CustomShareListener mShareListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overlays the action bar from API 11 on and drops the title bar on older versions. Window
        // features must be requested before setContentView, which is why this runs first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        } else {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The page is locked to portrait.
        mOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        setRequestedOrientation(mOrientation);
        setContentView(R.layout.home_details_layout);
        mAid = getIntent().getStringExtra(INTENT_KEYS);
        // 判断id是否为空，空则直接finish此页面
        if (StringUtils.isEmpty(mAid)){
            finish();
        }else {
            // initView must run before initData, because the response posts dealdata2view, which
            // writes to the views bound here.
            initView();
            initData();
            initshare();
        }
    }

    private void initView() {
        // 实例化加载框
        mProgressDialog = ProgressDialog.createDialog(this);
        mProgressDialog.setMessage("正在加载...");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsingToolbar);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        head_img = (CircleImageView) findViewById(R.id.head_img);
        focus_recteng_bg = (RelativeLayout) findViewById(R.id.focus_recteng_bg);
        focus = (TextView) findViewById(R.id.focus);
        focus_add_jia_img = (ImageView) findViewById(R.id.focus_add_jia_img);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        user_name = (TextView) findViewById(R.id.my_name);
        tv_guanzhu = (TextView) findViewById(R.id.tv_guanzhu);
        tv_fans = (TextView) findViewById(R.id.tv_fans);
        /** 设置CollapsingToolbarLayout显示的toolbar title */
        collapsingToolbar.setExpandedTitleColor(Color.parseColor("#00ffffff"));
        collapsingToolbar.setCollapsedTitleTextColor(Color.WHITE);
        // 设置返回按钮
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These clicks are routed to onClick below.
        focus_recteng_bg.setOnClickListener(this);
        focus_add_jia_img.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        iv_share.setOnClickListener(this);
    }

    /**
     * 拉取个人主播数据
     */
    private void initData() {
        JSONObject jsonObject2 = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("aid", mAid);
        // The request body is {"data":{"aid": mAid}}.
        jsonObject2.put("data", jsonObject);
        KaiXinLog.d(getClass(), "----个人主播，个人游客-主播主页---"+jsonObject2.toJSONString());
        OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_ANCHOR_INFO, new OkHttpManager.OkCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                // The dialog is closed before the result is checked, so it goes away on every
                // outcome.
                if (mProgressDialog != null) {
                    mProgressDialog.cancle();
                }
                int res = jsonObject.getInteger("result");
                // Result 1 is success, 3 closes the page, and any other code shows the server's
                // message as a toast.
                if (res == 1) {
                    String dataJson = jsonObject.getString("data");
                    if (!StringUtils.isEmpty(dataJson)){
                        mAnchorVo = JSON.parseObject(dataJson,AnchorVo.class);
                    }
                    // A missing or empty data field leaves a blank AnchorVo, so dealdata2view
                    // never receives null.
                    if (mAnchorVo == null) {
                        mAnchorVo = new AnchorVo();
                    }
                    // View updates are posted with runOnUiThread so they run on the main thread
                    // whatever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dealdata2view();
                        }
                    });
                } else if (res == 3) {
                    finish();
                } else {
                    showToastUi(Util.getMesg2JSONObject(jsonObject));
                }
            }
            @Override
            public void onFailure(String errorMsg) {
                if (mProgressDialog != null) {
                    mProgressDialog.cancle();
                }
                // On a network failure only a toast appears; the page stays open with unfilled
                // views.
                DoControl.getInstance().showToast(errorMsg);
            }
        });
    }

    /**
     * 初始化分享
     */
    private void initshare() {
        // 分享监听
        mShareListener = new CustomShareListener(this);
        // 友盟分享面板
        mShareAction = new ShareAction(this);
        // Six platforms are offered on the share board.
        mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE,
                SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
    }

    private void dealdata2view() {
        final String identity = mAnchorVo.getIdentity(); // 用户身份
        final String aid = mAnchorVo.getId(); // 主播或用户id
        // An empty avatar URL falls back to the short_head drawable.
        if (!StringUtils.isEmpty(mAnchorVo.getHead_portrait())) {
            Glides.displayImg2small(head_img, mAnchorVo.getHead_portrait());
        } else {
            head_img.setImageResource(R.drawable.short_head);
        }
        user_name.setText(mAnchorVo.getAccount_name());
        tv_guanzhu.setText(mAnchorVo.getFollow());
        tv_fans.setText(mAnchorVo.getFans());
        // 根据用户身份处理Tab栏数据
        if ("1".equals(identity)) {
            // 个人用户
            isAnchor = false;
        }
        // Identity "1" clears isAnchor and "2" or "4" sets it. Any other value keeps the earlier
        // value, which is false on first load. isAnchor must be set here, before the adapter and
        // dealstates read it.
        if ("2".equals(identity) || "4".equals(identity)) {
            // 主播身份
            isAnchor = true;
        }
        // With four tabs, a limit of 4 keeps every page alive once it has been created.
        viewpager.setOffscreenPageLimit(4);
        // The adapter receives the tab titles, the anchor flag, the id and the whole profile.
        viewpager.setAdapter(new CommonTabPagerAdapter(getSupportFragmentManager(), Arrays.asList("资料", "回放", "视频", "社区"), isAnchor, aid, mAnchorVo));
        tabLayout.setupWithViewPager(viewpager);
        // Called with false, so this first request only queries the follow state and does not
        // change it.
        follow2anchor(false, mAnchorVo.getId());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_share: // 分享
                // Taps are ignored until the profile has loaded.
                if (mAnchorVo == null) {
                    break;
                }
                // The share link is the constant prefix followed by the profile id.
                share(FXConstant.URL_PERSONAL_CENTWE_SHAER + mAnchorVo.getId());
                break;
            case R.id.iv_more:  // 更多
                // Position 0 only shows a thank-you toast; position 1 shares in the same way as
                // the share icon.
                CustomDialog dialog = new CustomDialog(this);
                dialog.showDialog(new CustomDialog.DialogSelectCallback() {
                    @Override
                    public void select(int pos) {
                        switch (pos) {
                            case 0: // 举报
                                showToastUi("感谢你的举报，我们会尽快处理！");
                                break;
                            case 1: // 分享
                                if (mAnchorVo == null) {
                                    break;
                                }
                                share(FXConstant.URL_PERSONAL_CENTWE_SHAER + mAnchorVo.getId());
                                break;
                            default:
                                break;
                        }
                    }
                });
                break;
            case R.id.focus_recteng_bg: // 关注
                if (mAnchorVo == null) {
                    break;
                }
                // Passing true marks this as a user tap, so the request leaves out style and a
                // success toast is shown.
                follow2anchor(true, mAnchorVo.getId());
                break;
            default:
                break;
        }
    }

    /**
     * 分享
     *
     * @param shareUrl 分享后h5页面地址
     */
    public void share(final String shareUrl) {
        // An empty URL gives a toast instead of opening the board.
        if (StringUtils.isEmpty(shareUrl)) {
            toast("分享地址链接为空，请稍后再试！");
        } else {
            mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                    UMWeb web;
                    web = new UMWeb(shareUrl);
                    // The title and the description are the same text, and each contains the
                    // account name twice.
                    web.setTitle("示例直播-" + mAnchorVo.getAccount_name() + "正在直播" + mAnchorVo.getAccount_name() + "，一起来学习吧~~");
                    web.setDescription("示例直播-" + mAnchorVo.getAccount_name() + "正在直播" + mAnchorVo.getAccount_name() + "，一起来学习吧~~");
                    web.setThumb(new UMImage(HomeDetailsActiviy.this, R.mipmap.app_logo));
                    // A new ShareAction is built for each pick; it sends the link to the chosen
                    // platform and reports the result to mShareListener.
                    new ShareAction(HomeDetailsActiviy.this).withMedia(web).setPlatform(share_media).setCallback(mShareListener).share();
                }
            });
            mShareAction.open();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the share SDK receives the results that platform apps return to this
        // activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 关注主播
     *
     * @param isfollow 方法调用标识，用于区分是初始化调用还是点击按钮调用
     * @param followid 被关注人ID
     */
    private void follow2anchor(final boolean isfollow, String followid) {
        // While a request is in flight, further calls return silently, so a quick second tap is
        // dropped rather than queued.
        if (!isConnect) {
            isConnect = true;
            JSONObject jsonObject2 = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            // style "1" is sent only for the initial status query.
            if (!isfollow) {
                jsonObject.put("style", "1"); // 默认查询关注状态
            }
            jsonObject.put("follow", followid); // 被关注的ID
            // The fans field carries the id of the currently logged-in member held by DoControl.
            jsonObject.put("fans", DoControl.getInstance().getmMemberVo().getId()); // 关注人的ID
            jsonObject2.put("data", jsonObject);
            KaiXinLog.d(getClass(), "----关注主播----" + jsonObject2.toJSONString());
            OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_FOLLOW_ANCHOR,
                    new OkHttpManager.OkCallBack() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            int result = jsonObject.getInteger("result");
                            // The flag is cleared as soon as a response arrives; onFailure clears
                            // it too, so the next tap can send again.
                            isConnect = false;
                            if (Res.OK == result) {
                                // A missing data object or state throws here; the exception is
                                // printed and the button keeps its current look.
                                try {
                                    final int state = jsonObject.getJSONObject("data").getInteger("state");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dealstates(state);
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The server's success message is shown only for taps, not for the
                                // silent initial query.
                                if (isfollow) {
                                    showToastUi(Util.getMesg2JSONObject(jsonObject));
                                }
                            } else {
                                showToastUi(Util.getMesg2JSONObject(jsonObject));
                            }
                        }
                        @Override
                        public void onFailure(String errorMsg) {
                            // Failures only reset the flag and show no message.
                            isConnect = false;
                        }
                    });
        }
    }

    /**
     * 处理关注按钮背景的状态
     * @param state 1、2=已关注，3=未关注
     */
    private void dealstates(int state) {
        // States 1 and 2 give the same followed look, 3 gives the unfollowed look, and any other
        // value leaves the button unchanged. Anchors get the bg01 drawables and users get bg02,
        // and the plus icon is shown only when the user is not following.
        if (state == 1) {
            // 已关注
            if (isAnchor) {
                focus_recteng_bg.setBackground(getResources().getDrawable(R.drawable.radius_left35_bg01_press));
            } else {
                focus_recteng_bg.setBackground(getResources().getDrawable(R.drawable.radius_left35_bg02_press));
            }
            focus.setText("已关注");
            focus_add_jia_img.setVisibility(View.GONE);
        } else if (state == 2) {
            // 已关注
            if (isAnchor) {
                focus_recteng_bg.setBackground(getResources().getDrawable(R.drawable.radius_left35_bg01_press));
            } else {
                focus_recteng_bg.setBackground(getResources().getDrawable(R.drawable.radius_left35_bg02_press));
            }
            focus.setText("已关注");
            focus_add_jia_img.setVisibility(View.GONE);
        } else if (state == 3) {
            // 未关注
            if (isAnchor) {
                focus_recteng_bg.setBackground(getResources().getDrawable(R.drawable.radius_left35_bg01));
            } else {
                focus_recteng_bg.setBackground(getResources().getDrawable(R.drawable.radius_left35_bg02));
            }
            focus.setText("关注");
            focus_add_jia_img.setVisibility(View.VISIBLE);
        }
    }
}
