/*
 * Builds the user's own profile page: it inflates the layout, finds the profile views and sends
 * each menu row's click to one handler. That handler sends logged-in users to feature screens and
 * everyone else to the login screen. Profile fields are filled from the member object held by
 * DoControl whenever the Handler.Callback registered with LoginService receives a login, logout or
 * refresh message. onResume separately asks UserService to reload user info. A floating button
 * opens a dialog over a blurred background with three choices: start a live stream (identity 2 or
 * 4 only, with camera and audio permission on Android M and later), publish a moment, or record a
 * video. Sharing uses a Umeng share board that initshare builds once and share opens.
 */
package com.live.dyhz.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.activity.AgentActivity;
import com.live.dyhz.activity.AuthenActivity;
import com.live.dyhz.activity.ChatActivity;
import com.live.dyhz.activity.ContributionActivity;
import com.live.dyhz.activity.H5Activity;
import com.live.dyhz.activity.LoginActivity;
import com.live.dyhz.activity.MomentsPublishActivity;
import com.live.dyhz.activity.MyActivity;
import com.live.dyhz.activity.MyBillActivity;
import com.live.dyhz.activity.MyCodeShareActivity;
import com.live.dyhz.activity.MyDynamicActivity;
import com.live.dyhz.activity.MyFollowActivity;
import com.live.dyhz.activity.PayRecordActivity;
import com.live.dyhz.activity.PersonalDataActivity;
import com.live.dyhz.activity.RechargeActivity;
import com.live.dyhz.activity.TaskActivity;
import com.live.dyhz.activity.WithdrawalsActivity;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.LoginService;
import com.live.dyhz.doservices.UserService;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.livepush.PushActivity;
import com.live.dyhz.runtimepermissions.PermissionsManager;
import com.live.dyhz.runtimepermissions.PermissionsResultAction;
import com.live.dyhz.share.CustomShareListener;
import com.live.dyhz.utils.CustomDialog;
import com.live.dyhz.utils.FastBlurUtilit;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.SharedPreferenceManager;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.videorecord.TCVideoRecordActivity;
import com.live.dyhz.view.TitleBarView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * @description 我的页面
 */
public class MyFragment extends BaseFragment {

    private TitleBarView my_frag_titlebar;
    private CircleImageView my_headimg;
    private TextView my_name;
    private TextView my_mobile;
    private TextView indenty_status;
    private TextView my_dongtai;
    private TextView my_gongxian;
    private TextView my_shouyi;
    private TextView my_zhangdan;
    private TextView tv_guanzhu;
    private TextView tv_fans;
    /**
     * Receives the outcome of each per-platform share started from the share board callback in
     * share.
     */
    private CustomShareListener mShareListener;
    /**
     * Share board built in initshare; share opens it and onConfigurationChanged closes it, so
     * share must not run before onViewCreated has called initshare.
     */
    private ShareAction mShareAction;
    private FloatingActionButton fab;
    /**
     * Anchor badge, shown for identity 2 or 4 and hidden for 1 or 3 by updateUserInfo.
     */
    private ImageView iv_anchor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_my, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The callback field is set when the fragment is constructed, so it is ready here even
        // though the views it updates are looked up below.
        LoginService.getInstance().addCallback(callback);
        my_frag_titlebar = (TitleBarView) view.findViewById(R.id.my_frag_titlebar);
        my_frag_titlebar.setOnTitleBarClickListener(onTitleBarClickListener);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        assert fab != null;
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blurred snapshot of the current activity, passed to SelecterLive to serve as
                // the dialog's background.
                Bitmap bmp = FastBlurUtilit.getBlurBackgroundDrawer(getActivity());
                final CustomDialog dialog=new CustomDialog(getActivity());
                dialog.SelecterLive(bmp);
                dialog.getTv_openlive().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Requests fresh user info, but the identity check below reads the member
                        // object as it stands at the moment of the click.
                        UserService.getInstance().getUserInfo();
                        KaiXinLog.e(getClass(), "----更新用户信息----");
                        final String indentity = DoControl.getInstance().getmMemberVo().getIdentity();
                        // Only identities 2 and 4 may stream; for example "3" gets the
                        // not-an-anchor toast. The dialog is dismissed in both branches.
                        if ("2".equals(indentity) || "4".equals(indentity)) {
                            statLiving();
                        } else {
                            toast("你还不是主播,请先申请认证成为主播！");
                        }
                        dialog.dismiss();
                    }
                });
                dialog.getTv_publish().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Publishing a moment requires login; the video-recording option below has
                        // no such check.
                        if (DoControl.getInstance().getLoginState()) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MomentsPublishActivity.class);
                            startActivity(intent);
                        } else {
                            startActivity(LoginActivity.class);
                        }
                        dialog.dismiss();
                    }
                });
                dialog.getTv_pat_video().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), TCVideoRecordActivity.class));
                        dialog.dismiss();
                    }
                });
            }
        });
        my_headimg = (CircleImageView) view.findViewById(R.id.my_headimg);
        my_name = (TextView) view.findViewById(R.id.my_name);
        my_mobile = (TextView) view.findViewById(R.id.my_mobile);
        indenty_status = (TextView) view.findViewById(R.id.indenty_status);
        my_dongtai = (TextView) view.findViewById(R.id.my_dongtai);
        my_gongxian = (TextView) view.findViewById(R.id.my_gongxian);
        my_shouyi = (TextView) view.findViewById(R.id.my_shouyi);
        my_zhangdan = (TextView) view.findViewById(R.id.my_zhangdan);
        tv_guanzhu = (TextView) view.findViewById(R.id.tv_guanzhu);
        tv_fans = (TextView) view.findViewById(R.id.tv_fans);
        iv_anchor = (ImageView) view.findViewById(R.id.iv_anchor);
        my_dongtai.setOnClickListener(this);
        my_gongxian.setOnClickListener(this);
        my_shouyi.setOnClickListener(this);
        my_zhangdan.setOnClickListener(this);
        tv_guanzhu.setOnClickListener(this);
        tv_fans.setOnClickListener(this);
        view.findViewById(R.id.persion_details_rela).setOnClickListener(this);
        view.findViewById(R.id.rela_courses).setOnClickListener(this);
        view.findViewById(R.id.rela_healthy_bean).setOnClickListener(this);
        view.findViewById(R.id.customer_service).setOnClickListener(this);
        view.findViewById(R.id.task).setOnClickListener(this);
        view.findViewById(R.id.my_apply_ecolomic).setOnClickListener(this);
        view.findViewById(R.id.my_share).setOnClickListener(this);
        view.findViewById(R.id.my_zxing_code).setOnClickListener(this);
        view.findViewById(R.id.my_live_approve).setOnClickListener(this);
        // Runs after the click listeners are set, but clicks cannot arrive before onViewCreated
        // returns, so mShareAction exists before the share row can call share.
        initshare();
    }

    private void initshare() {
        mShareListener = new CustomShareListener(getActivity());
        mShareAction = new ShareAction(getActivity());
        // Six platforms appear on the board: three WeChat targets, Weibo, QQ and Qzone.
        mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
    }

    /**
     * An empty URL only shows a toast and leaves the board closed. Otherwise the board callback is
     * replaced on every call, so each pick uses the URL from the latest call. The pick builds a
     * web card with a fixed title, description and app-logo thumbnail and shares it through a
     * fresh ShareAction aimed at the chosen platform.
     */
    public void share(final String shareUrl) {
        if (StringUtils.isEmpty(shareUrl)) {
            toast("分享地址链接为空，请稍后再试！");
        } else {
            mShareAction.setShareboardclickCallback(new ShareBoardlistener() {

                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                    UMWeb web = new UMWeb(shareUrl);
                    web.setTitle("大医惠众");
                    web.setDescription("大医治未病，健康100年。大医惠众您身边的健康专家。");
                    web.setThumb(new UMImage(getActivity(), R.mipmap.app_logo));
                    // A separate ShareAction per pick keeps mShareAction as a pure platform
                    // picker; results go to mShareListener.
                    new ShareAction(getActivity()).withMedia(web).setPlatform(share_media).setCallback(mShareListener).share();
                }
            });
            mShareAction.open();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the Umeng SDK so shares that return from a platform
        // app can finish and report to their callbacks.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Guarded because a configuration change can arrive before initshare has created the
        // board.
        if (mShareAction != null) {
            mShareAction.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The on-screen fields are not rewritten here; they change only when callback receives one
        // of its LoginService messages.
        UserService.getInstance().getUserInfo();
    }

    TitleBarView.OnTitleBarClickListener onTitleBarClickListener = new TitleBarView.OnTitleBarClickListener() {
        @Override
        public boolean clickItem(int type, View view) {
            // Only the right-text button is handled, opening MyActivity with intent_setting under
            // the intent_keys extra; returning false for every type leaves the result the same
            // whatever was clicked.
            switch (type) {
                // title bar right button: open settings
                case TitleBarView.TYPE_RIGHT_TEXT:
                    Intent intent = new Intent(getActivity(), MyActivity.class);
                    intent.putExtra("intent_keys", "intent_setting");
                    startActivity(intent);
                    break;
            }
            return false;
        }
    };
    private boolean isUpdateUserInfo = false;

    /**
     * When logged in, fills avatar, name, "ID：" code, follow and fan counts, agent label and
     * anchor badge from the member object. When logged out, it resets only avatar, name and ID
     * line, so counts and label keep their last text. Any exception is printed and swallowed,
     * which can leave the views partly updated.
     */
    private void updateUserInfo() {
        try {
            if (DoControl.getInstance().getLoginState()) {
                Glides.displayImg2small(my_headimg, DoControl.getInstance().getmMemberVo().getHead_portrait());
                my_name.setText(DoControl.getInstance().getmMemberVo().getAccount_nameOrg());
                my_mobile.setText("ID：" + DoControl.getInstance().getmMemberVo().getUser_code());
                tv_guanzhu.setText("关注 " + DoControl.getInstance().getmMemberVo().getFollow());
                tv_fans.setText("粉丝 " + DoControl.getInstance().getmMemberVo().getFans());
                final String identity = DoControl.getInstance().getmMemberVo().getIdentity();
                // Identities 3 and 4 count as agents, so e.g. "4" shows agent management and,
                // below, also the anchor badge.
                if ("3".equals(identity) || "4".equals(identity)) {
                    indenty_status.setText("经纪人管理");
                } else {
                    indenty_status.setText("申请成为经纪人");
                }
                // Identities other than 1 to 4 leave the badge's visibility unchanged; a null
                // identity throws here, after the label is already set, and ends in the catch.
                if (identity.equals("1")||identity.equals("3")){
                    iv_anchor.setVisibility(View.GONE);
                }else if (identity.equals("2")||identity.equals("4")){
                    iv_anchor.setVisibility(View.VISIBLE);
                }
            } else {
                my_headimg.setImageResource(R.drawable.short_head);
                my_name.setText("未登录");
                my_mobile.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // super runs first, then the login gate covers every row: a logged-out click shows a toast
        // and opens login without reaching the switch.
        super.onClick(v);
        if (!DoControl.getInstance().getLoginState()) {
            DoControl.getInstance().showToast("请先去登录");
            startActivity(LoginActivity.class);
            return;
        }
        switch (v.getId()) {
            case R.id.my_dongtai://动态
            {
                Intent intentdynamic = new Intent(getActivity(), MyDynamicActivity.class);
                // The dynamics screen receives the member's id and identity along with
                // intent_dongtai under the same intent_keys extra used for settings.
                intentdynamic.putExtra("userId", DoControl.getInstance().getmMemberVo().getId());
                intentdynamic.putExtra("intent_keys", "intent_dongtai");
                intentdynamic.putExtra("identity", DoControl.getInstance().getmMemberVo().getIdentity());
                startActivity(intentdynamic);
            }
            break;
            case R.id.my_gongxian://贡献
            {
                Intent intentgongxian = new Intent(getActivity(), ContributionActivity.class);
                intentgongxian.putExtra("userId", DoControl.getInstance().getmMemberVo().getId());
                startActivity(intentgongxian);
                break;
            }
            case R.id.my_shouyi://收益
                // Earnings and recharge screens are opened through their own static starters
                // rather than an Intent built here.
                WithdrawalsActivity.startActivity(getActivity());
                break;
            case R.id.my_zhangdan://账单
                startActivity(MyBillActivity.class);
                break;
            case R.id.persion_details_rela://个人信息
                startActivity(PersonalDataActivity.class);
                isUpdateUserInfo = true;
                break;
            case R.id.tv_fans://粉丝
            {
                Intent fansintent = new Intent(getActivity(), MyFollowActivity.class);
                // Fans and follows share MyFollowActivity, told apart by the type extra: "2" for
                // fans, "1" for follows.
                fansintent.putExtra("type", "2");
                startActivity(fansintent);
                break;
            }
            case R.id.tv_guanzhu://关注
            {
                Intent followintent = new Intent(getActivity(), MyFollowActivity.class);
                followintent.putExtra("type", "1");
                startActivity(followintent);
                break;
            }
            case R.id.rela_courses://我的课程
                startActivity(new Intent(getActivity(), PayRecordActivity.class));
                break;
            case R.id.rela_healthy_bean://健康豆充值
                RechargeActivity.startActivity(getActivity());
                break;
            case R.id.task://任务中心
                startActivity(TaskActivity.class);
                break;
            case R.id.my_zxing_code://分享二维码
            {
                Intent intentcode = new Intent(getActivity(), MyCodeShareActivity.class);
                startActivity(intentcode);
            }

            break;
            case R.id.my_share://分享
                // The shared link is the registration URL with the member's id appended directly,
                // for example Register_url followed by "57" for id 57.
                share(FXConstant.Register_url + DoControl.getInstance().getmMemberVo().getId());
                break;
            case R.id.my_apply_ecolomic://经纪人状态
                final String identity = DoControl.getInstance().getmMemberVo().getIdentity();
                // Agents (3 or 4) open an in-app web page whose URL appends the member id,
                // "&token=" and the stored token to URL_AGENT; everyone else goes to the agent
                // application screen.
                if ("3".equals(identity) || "4".equals(identity)) {
                    String agentUrl = FXConstant.URL_AGENT + DoControl.getInstance().getmMemberVo().getId() + "&token=" + SharedPreferenceManager.getInstance().getToken();
                    H5Activity.startActivity(false, getActivity(), "经纪人管理", agentUrl);
                } else {
                    startActivity(AgentActivity.class);
                }
                break;
            case R.id.my_live_approve://直播认证
                startActivity(new Intent(getActivity(), AuthenActivity.class));
                break;
            case R.id.customer_service://客服
                startActivity(ChatActivity.class);
                break;
        }
    }

    /** 开始直播 */
    private void statLiving() {
        // Before Android M, permissions are granted at install, so streaming starts at once; from
        // M on, camera and audio must be granted at run time first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        } else {
            startActivity(PushActivity.class);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {
        // Both permissions are requested together; PermissionsManager reports the result through
        // the action below, where onGranted opens the push screen and onDenied may show a dialog.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[] {
                "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO"
        }, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                KaiXinLog.i(getClass(), "--直播调用摄像头权限--onGranted------");
                startActivity(PushActivity.class);
            }

            @Override
            public void onDenied(String permission) {
                KaiXinLog.i(getClass(), "--直播调用摄像头权限--onDenied----permission-->" + permission);
                // A denial of either permission checks whether the system would still show a
                // rationale for each. If it would not for at least one, for example after "don't
                // ask again", a dialog tells the user to enable them in system settings.
                if (permission.equals("android.permission.CAMERA") || permission.equals("android.permission.RECORD_AUDIO")) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.CAMERA") || !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), "android.permission.RECORD_AUDIO")) {
                        // Both buttons have empty handlers, so either one only closes the dialog
                        // and streaming is not started.
                        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage("直播需要赋予访问摄像头和录音的权限，请去手机权限管理中打开,不开启将无法正常工作！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).create();
                        dialog.show();
                    }
                }
            }

            @Override
            public synchronized boolean shouldIgnorePermissionNotFound(String permission) {
                KaiXinLog.i(getClass(), "--直播调用摄像头权限--shouldIgnorePermissionNotFound----permission-->" + permission);
                // Keeps the default answer for permissions the manager cannot find, only logging
                // which one it was.
                return super.shouldIgnorePermissionNotFound(permission);
            }
        });
    }
    // refreshes the user info shown on this page for the user-info update messages
    private Handler.Callback callback = (new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // All three login messages lead to the same full refresh; returning false lets the
            // owning Handler's own handleMessage run as well.
            switch (msg.what) {
                case LoginService.LOGIN_OK:
                    updateUserInfo();
                    break;
                case LoginService.LOGIN_OUT:
                    updateUserInfo();
                    break;
                case LoginService.LOGIN_REFRESHVIEW:
                    updateUserInfo();
                    break;
            }
            return false;
        }
    });

}
