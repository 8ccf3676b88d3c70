/*
 * Plays one live room's FLV stream and shows chat, anchor and ranking tabs below it. The room
 * arrives as a serializable intent extra. onCreate sets up sharing, then the views, then the
 * player, and that order matters: player callbacks use the placeholder image and bitmap built by
 * initView, and sharing uses the ShareAction built by initshare. Player callbacks send report,
 * share, follow and full-screen actions back into this activity. Lifecycle, configuration and
 * back-press events go to the player first.
 */
package com.live.dyhz.livepull;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.R;
import com.live.dyhz.activity.BaseActivity;
import com.live.dyhz.adapter.ScreenAdapter;
import com.live.dyhz.bean.RoomListVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.fragment.PullAutoAnchorFragment;
import com.live.dyhz.fragment.PullAutoChatFragment;
import com.live.dyhz.fragment.PullAutoRankFragment;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.share.CustomShareListener;
import com.live.dyhz.utils.DensityUtil;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.PictureUtil;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;
import com.live.dyhz.view.CustomViewPager;
import com.live.dyhz.view.ReportDialog;
import com.superplayer.library.SuperPlayer02;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;

/**
 * Hosts the player and the tabbed fragments, and receives the player's network-change callbacks
 * through onWifi, onMobile, onDisConnect and onNoAvailable.
 */
public class PullAutoScreenActivity01 extends BaseActivity implements View.OnClickListener, SuperPlayer02.OnNetChangeListener {

    private TabLayout tlMain;
    private CustomViewPager viewpager;
    private ArrayList<Fragment> fragmentList;
    private ArrayList<String> titleList;
    private ScreenAdapter adapter;
    private SuperPlayer02 player;
    private CustomShareListener mShareListener;
    private ImageView player_wating;
    /**
     * Placeholder image shown over the player when playback fails; it is loaded once in initView
     * and reused on every error.
     */
    private Bitmap bm_loading;
    private ShareAction mShareAction;

    /**
     * The room being watched; after onCreate's null check it is non-null for the rest of the
     * activity's life.
     */
    private RoomListVo.RoomVo vo;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auto_pull_layout01);
        // Without a room there is nothing to play, so the activity closes before any view or
        // player is set up.
        vo = (RoomListVo.RoomVo) getIntent().getSerializableExtra("extra_key_ukll_intent_key");
        if (vo == null) {
            finish();
            return;
        }
        url = vo.getPlay_flv();
        // initshare must run before any share request, and initView before initPlayer, because the
        // player's prepared and error callbacks touch player_wating and bm_loading.
        initshare();
        initView();
        initPlayer();
    }

    private void initPlayer() {
        player = (SuperPlayer02) findViewById(R.id.view_super_player);
        player.setLive(true);
        // Enabling the net-change listener routes connectivity events to this activity's onWifi,
        // onMobile, onDisConnect and onNoAvailable overrides; the chained calls register
        // callbacks, set the title, and finally start the live URL.
        player.setNetChangeListener(true).setOnNetChangeListener(this).onPrepared(new SuperPlayer02.OnPreparedListener() {

            @Override
            public void onPrepared() {
                KaiXinLog.i(getClass(), "----SuperPlayer      onPrepared-----监听视频是否已经准备完成开始播放。（可以在这里处理视频封面的显示跟隐藏）-----");
                // The cover image is hidden only once the stream is ready, so it stays visible
                // while the stream is loading.
                player_wating.setVisibility(View.GONE);
            }
        }).onComplete(new Runnable() {
            @Override
            public void run() {
                // When a stream ends, the player is returned to portrait.
                player.togOrientationPortrit();
            }
        }).onInfo(new SuperPlayer02.OnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {

            }
        }).onError(new SuperPlayer02.OnErrorListener() {
            @Override
            public void onError(int what, int extra) {
                KaiXinLog.i(getClass(), "-------SuperPlayer    onError---------监听视频播放失败的回调-----------");
                // On a playback error the placeholder comes back with the loading bitmap.
                player_wating.setVisibility(View.VISIBLE);
                player_wating.setImageBitmap(bm_loading);
            }
        }).setTitle(vo.getRoom_name()).play(url);
        player.setScaleType("fitXY");
        player.setPlayerWH(0, player.getMeasuredHeight());
        player.setOnPlayStateListener(new SuperPlayer02.OnPlayStateListener() {


            @Override
            public void playOver() {

            }

            @Override
            public void setProgress(int progress) {

            }

            @Override
            public void setSecondaryProgress(int progress) {

            }

            @Override
            public void playTime(String startTime, String endTime) {

            }

            //举报
            @Override
            public void report() {
                ReportDialog.showDialog(PullAutoScreenActivity01.this, new ReportDialog.ReportCallBack() {
                    @Override
                    public void confirm() {
                        showToastUi("感谢你的举报，我们会尽快处理！");
                    }

                    @Override
                    public void cancle() {

                    }
                });
            }

            //分享
            @Override
            public void goshare() {
                // The share link carries both ids as query parameters, for example aid 5 and rid 9
                // give URL_X_SHARE?aid=5&rid=9.
                String shareUrl = FXConstant.URL_X_SHARE + "?aid=" + vo.getAid() + "&rid=" + vo.getRid();
                share(shareUrl);
            }

            //关注
            @Override
            public void foolow() {
                // This always passes true, so the request built here never carries the "style"
                // field.
                follow2anchor(true, vo.getAid());
            }

            @Override
            public void danma(TextView etinput) {

            }

            @Override
            public void gift() {

            }

            //全屏
            @Override
            public void fullLandScreen() {
                // The orientation is requested only when it differs, so repeated taps while
                // already in landscape do nothing.
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
            }

            @Override
            public void touch() {

            }
        });
    }

    /**
     * Stops follow requests from overlapping; it is cleared in both the response and the failure
     * callback so later taps can send again.
     */
    private boolean isConnect = false;

    private void follow2anchor(boolean isfollow, String followid) {
        // An empty anchor id or a request still in flight drops the call without any feedback.
        if (StringUtils.isEmpty(followid) || isConnect) {
            return;
        }
        isConnect = true;
        JSONObject wrapper = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // The body sent has the shape {"data":{"follow":anchorId,"fans":memberId}}, with
        // "style":"1" added only when unfollowing.
        if (!isfollow) {
            jsonObject.put("style", "1");
        }
        jsonObject.put("follow", followid);
        jsonObject.put("fans", DoControl.getInstance().getmMemberVo().getId());
        wrapper.put("data", jsonObject);
        KaiXinLog.d(getClass(), "----关注主播----" + wrapper.toJSONString());
        OkHttpManager.getInstance().POST(wrapper.toJSONString(), FXConstant.URL_FOLLOW_ANCHOR, new OkHttpManager.OkCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                final int result = jsonObject.getInteger("result");
                isConnect = false;
                if (Res.OK == result) {
                    try {
                        // A response without a data.state value throws here; the exception is
                        // caught and logged, and the toast below still runs.
                        final int state = jsonObject.getJSONObject("data").getInteger("state");
                        // The state change is posted to the UI thread because it changes the
                        // player's view.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dealstates(state);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // On success the server message is shown only when following; any non-OK
                    // result always shows it.
                    if (isfollow)
                        showToastUi(Util.getMesg2JSONObject(jsonObject));
                } else {
                    showToastUi(Util.getMesg2JSONObject(jsonObject));
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                isConnect = false;
            }
        });
    }

    /**
     * Maps the server's follow state onto the player's follow button: states 1 and 2 set it to
     * followed, 3 sets it to not followed, and any other value leaves it unchanged.
     */
    private void dealstates(int state) {
        if (player == null) {
            return;
        }
        if (state == 1) {
            player.setBgcolor2foolow(true);
        } else if (state == 2) {
            player.setBgcolor2foolow(true);
        } else if (state == 3) {
            player.setBgcolor2foolow(false);
        }
    }

    private void share(final String shareUrl) {

        if (StringUtils.isEmpty(shareUrl)) {
            toast("分享地址链接为空，请稍后再试！");
            return;
        }
        // The board callback is replaced on every call so that it uses the current shareUrl.
        mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // Each platform pick builds a new web share whose title and description both
                // combine the account and room names, uses the room cover as thumbnail, and
                // reports the result to mShareListener.
                if (vo != null) {
                    UMWeb web = new UMWeb(shareUrl);
                    web.setTitle("示例健康直播-" + vo.getAccount_name() + "正在直播" + vo.getRoom_name() + "，一起来学习吧~~");
                    web.setDescription("示例健康直播-" + vo.getAccount_name() + "正在直播" + vo.getRoom_name() + "，一起来学习吧~~");
                    web.setThumb(new UMImage(PullAutoScreenActivity01.this, vo.getRoom_cover()));
                    new ShareAction(PullAutoScreenActivity01.this).withMedia(web)
                            .setPlatform(share_media)
                            .setCallback(mShareListener).share();
                }
            }
        });
        mShareAction.open();
    }

    private void initshare() {
        mShareListener = new CustomShareListener(this);
        mShareAction = new ShareAction(this);
        // These six platforms are the ones offered on the share board.
        mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
    }


    private void initView() {
        tlMain = (TabLayout) findViewById(R.id.tabs);
        viewpager = (CustomViewPager) findViewById(R.id.viewpager);
        player_wating = (ImageView) findViewById(R.id.player_wating);
        titleList = new ArrayList<>();
        titleList.add("聊天");
        titleList.add("主播");
        titleList.add("排行");
        fragmentList = new ArrayList<>();
        PullAutoChatFragment chatfragment = new PullAutoChatFragment();
        PullAutoAnchorFragment anchorfragment = new PullAutoAnchorFragment();
        PullAutoRankFragment rankfragment = new PullAutoRankFragment();
        fragmentList.add(chatfragment);
        fragmentList.add(anchorfragment);
        fragmentList.add(rankfragment);
        // Titles and fragments are matched by index: 0 is chat, 1 is anchor, 2 is ranking.
        adapter = new ScreenAdapter(getSupportFragmentManager(), titleList, fragmentList);
        viewpager.setAdapter(adapter);
        tlMain.setupWithViewPager(viewpager);
        tlMain.setTabsFromPagerAdapter(adapter);
        bm_loading = PictureUtil.getSmallBitmap(this, R.drawable.land_load_live);
    }


    private View.OnClickListener mTabOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int pos = (Integer) view.getTag();
            if (pos == 0 || pos == 1 || pos == 2) {
                hideSoftKeyboard();
            }
        }
    };

    @Override
    public void onWifi() {

    }

    @Override
    public void onMobile() {

    }

    @Override
    public void onDisConnect() {
        // Disconnection and no network only show a toast; playback is not stopped here.
        Toast.makeText(this, "网络链接断开", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoAvailable() {
        Toast.makeText(this, "无网络链接", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused and resumed along with the activity; the null checks cover an
        // activity that finished in onCreate before initPlayer ran.
        if (player != null)
            player.onPause();
        KaiXinLog.i(getClass(), "-----------onPause--------------");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null)
            player.onResume();
        KaiXinLog.i(getClass(), "-----------onResume--------------");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released once the activity is destroyed.
        if (player != null)
            player.onDestroy();
        KaiXinLog.i(getClass(), "-----------onDestroy--------------");
    }

    boolean isChanged = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null)
            player.onConfigurationChanged(newConfig);
        // An open share board is closed on rotation so it does not stay laid out for the old
        // orientation.
        if (mShareAction != null) {
            mShareAction.close();
        }
        // In portrait the placeholder is fixed at 210dp tall to match the inline player; in
        // landscape it fills the parent so it covers the full-screen player.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            isChanged = true;
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) player_wating.getLayoutParams();
            param.height = DensityUtil.dip2px(this, 210.0f);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) player_wating.getLayoutParams();
            param.height = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        KaiXinLog.i(getClass(), "-----------onConfigurationChanged--------------");
    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first; the default behaviour, which finishes the
        // activity, runs only when there is no player or the player reports it did not handle the
        // press.
        if (player == null || !player.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed on to the share API so that platform login and share results
        // reach their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
