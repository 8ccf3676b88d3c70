/*
 * Shows the signed-in member's profile page: a header with avatar, name, follow and fan counts and
 * slogan, a tab strip over four child pages, and a floating button that offers going live,
 * publishing a post or recording a video. Member data is read from the shared DoControl member
 * object by updateUserInfo, which fills the header and passes the member id and anchor flag to
 * three of the child pages as arguments. updateUserInfo runs when the view is built, on every
 * resume, and when the login callback, registered as the fragment is shown, receives message code
 * 1, 5 or 6. Header clicks first check the login state and then open the matching screen or the
 * share board built once by initshare.
 */
package com.live.dyhz.fragment;

import android.Manifest;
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
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.activity.LoginActivity;
import com.live.dyhz.activity.MomentsPublishActivity;
import com.live.dyhz.activity.MyActivity;
import com.live.dyhz.activity.MyFollowActivity;
import com.live.dyhz.activity.NoticeCategoryActivity;
import com.live.dyhz.activity.PersonalDataActivity;
import com.live.dyhz.adapter.MainAdapter;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.LoginService;
import com.live.dyhz.doservices.UserService;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.livepush.PushActivity;
import com.live.dyhz.runtimepermissions.PermissionsManager;
import com.live.dyhz.runtimepermissions.PermissionsResultAction;
import com.live.dyhz.share.CustomShareListener;
import com.live.dyhz.utils.CommonUtil;
import com.live.dyhz.utils.CustomDialog;
import com.live.dyhz.utils.FastBlurUtilit;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.videorecord.TCVideoRecordActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles header clicks through the inherited onClick, which the header views are registered to,
 * and keeps references to the child pages so their arguments can be refreshed later.
 */
public class MyFragment1 extends BaseFragment {

    private CircleImageView my_headimg;
    private TextView my_name,persion_details_rela, tv_guanzhu,tv_fans,tv_top_slogan;
    private FrameLayout fl_follow, fl_fans;
    private ImageView image_message, iv_more, iv_share;
    private FloatingActionButton fab;

    /**
     * Set from the member identity in updateUserInfo and handed to the history page; an identity
     * other than "1", "2" or "4" leaves the previous value in place.
     */
    private boolean isAnchor = false;
    private boolean isUpdateUserInfo = false;
    /**
     * Member id copied from the shared member object while logged in; it stays null until the
     * first logged-in updateUserInfo, so the log on entry to onViewCreated prints its value before
     * that update.
     */
    private String aid;
    private String identity;

    private ViewPager viewpager;
    private TabLayout tabLayout;

    private HomeDetail2HistoryFragment homedetail2historyfragment;
    private SmallvideoFragment smallvideoFragment;
    private NSocialFragment socialFragment;

    // 友盟分享
    private CustomShareListener mShareListener;// 自定义的监听实现类
    private ShareAction mShareAction;// 处理分享的动作

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_main_my1, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        KaiXinLog.e(getClass(),"----目标id----"+aid);

        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        assert fab != null;
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CommonUtil.isFastDoubleClick filters repeated taps so a burst of clicks does not
                // stack several dialogs.
                if (!CommonUtil.isFastDoubleClick()) {

                    // A blurred capture of the current activity is handed to the dialog's
                    // SelecterLive together with the dialog, and the three option handlers below
                    // are attached to that dialog.
                    Bitmap bmp = FastBlurUtilit.getBlurBackgroundDrawer(getActivity());
                    final CustomDialog dialog = new CustomDialog(getActivity());
                    dialog.SelecterLive(bmp);

                    dialog.getTv_openlive().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // 更新用户信息
                            UserService.getInstance().getUserInfo();
                            KaiXinLog.e(getClass(), "----更新用户信息----");
                            // Identity is read from the shared member object right after
                            // getUserInfo is requested, so the check uses whatever identity is
                            // stored at that moment.
                            String indentity = DoControl.getInstance().getmMemberVo().getIdentity();

                            // Only identity "2" or "4" may go live, the same two codes that
                            // updateUserInfo treats as an anchor; any other value, including null,
                            // gets the toast instead.
                            if ("2".equals(indentity) || "4".equals(indentity)) {
                            //开启直播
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

                            // Publishing needs a logged-in member; otherwise the login screen
                            // opens instead, and the dialog is dismissed in both cases.
                            if (DoControl.getInstance().getLoginState()) {

                                Intent intent2 = new Intent();
                                intent2.setClass(getActivity(), MomentsPublishActivity.class);
                                startActivity(intent2);
                            } else {

                                startActivity(LoginActivity.class);
                            }
                            dialog.dismiss();
                        }
                    });
                    dialog.getTv_pat_video().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Recording a video has no login or identity check, unlike the other
                            // two options.
                            startActivity(new Intent(getActivity(), TCVideoRecordActivity.class));
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        my_headimg = (CircleImageView) view.findViewById(R.id.my_headimg);
        my_name = (TextView) view.findViewById(R.id.my_name);
        tv_guanzhu = (TextView) view.findViewById(R.id.tv_guanzhu);
        tv_fans = (TextView) view.findViewById(R.id.tv_fans);
        tv_top_slogan = (TextView) view.findViewById(R.id.tv_top_slogan);
        persion_details_rela = (TextView) view.findViewById(R.id.persion_details_rela);
        fl_follow = (FrameLayout) view.findViewById(R.id.fl_follow);
        fl_fans = (FrameLayout) view.findViewById(R.id.fl_fans);
        image_message = (ImageView) view.findViewById(R.id.image_message);
        iv_more = (ImageView) view.findViewById(R.id.iv_more);
        iv_share = (ImageView) view.findViewById(R.id.iv_share);

        viewpager = (ViewPager) view.findViewById(R.id.viewpager);
        tabLayout = (TabLayout) view.findViewById(R.id.tabLayout);
        // Linking the tabs to the pager lets the tab strip follow whatever pages the adapter set
        // below provides.
        tabLayout.setupWithViewPager(viewpager);


        persion_details_rela.setOnClickListener(this);
        fl_fans.setOnClickListener(this);
        fl_follow.setOnClickListener(this);
        image_message.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        // Child pages go through the child fragment manager, so their lifecycle is tied to this
        // fragment rather than to the host activity.
        MainAdapter mainadapter = new MainAdapter(getChildFragmentManager());
        List<Fragment> list = new ArrayList<>();


        // Page order is profile center, history, short videos, social; only the last three are
        // given arguments by updateFragment, and those three fields must be assigned before
        // updateUserInfo runs.
        PersonalCenterFragment personalCenterFragment = new PersonalCenterFragment();
        homedetail2historyfragment = new HomeDetail2HistoryFragment();
        smallvideoFragment = new SmallvideoFragment();
        socialFragment = new NSocialFragment();

        list.add(personalCenterFragment);
        list.add(homedetail2historyfragment);
        list.add(smallvideoFragment);
        list.add(socialFragment);
        mainadapter.setList(list);
        updateUserInfo();// setOffscreenPageLimit 马上建出各页，先给它们 aid

        viewpager.setAdapter(mainadapter);
        // With four pages and a limit of 4, every page is always within range of the selected one
        // (the largest distance is 3), so all four are kept alive instead of being rebuilt on
        // swipes.
        viewpager.setOffscreenPageLimit(4);

        // The share action must exist before share is called from a click, since share uses
        // mShareAction without a null check.
        initshare();
    }

    /**
     * Each call builds new Bundles from the current aid and isAnchor; the history page gets both
     * values, while the video and social pages get only the id under the same "aid" key.
     */
    private void updateFragment() {
        Bundle bundle02 = new Bundle();
        bundle02.putString("aid", aid);
        bundle02.putBoolean("isAnchor", isAnchor);
        homedetail2historyfragment.setArguments(bundle02);


        Bundle bundle0 = new Bundle();
        bundle0.putString("aid", aid);
        smallvideoFragment.setArguments(bundle0);
        Bundle bundle1 = new Bundle();
        bundle1.putString("aid", aid);
        socialFragment.setArguments(bundle1);
    }

    /**
     * Registering the login callback every time the fragment becomes visible lets login-state
     * messages trigger a header refresh through the callback field below.
     */
    @Override
    public void onHiddenChanged(boolean hidd) {

        //验证登陆状态
        if (!hidd) {
            LoginService.getInstance().addCallback(callback);
        }
    }

    /**
     * The board offers the six platforms listed; the click handler is attached later in share
     * because it needs the URL.
     */
    private void initshare() {
        mShareListener = new CustomShareListener(getActivity());
        mShareAction = new ShareAction(getActivity());
        mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.WEIXIN_FAVORITE,
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE);
    }

    /**
     * An empty URL only shows a toast; otherwise the board opens and the URL captured here is used
     * once a platform is picked.
     */
    public void share(final String shareUrl) {
        if (StringUtils.isEmpty(shareUrl)) {
            toast("分享地址链接为空，请稍后再试！");
        } else {
            // Each call replaces the board callback, so the board always shares the URL from the
            // latest call.
            mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                    // A fresh ShareAction is built per pick, set to the chosen platform, carrying
                    // a web card with a fixed title, description and app logo, and results are
                    // reported to mShareListener.
                    UMWeb umWeb = new UMWeb(shareUrl);
                    umWeb.setTitle("安康优选");
                    umWeb.setDescription("大医治未病，健康100年。安康优选您身边的健康专家。");
                    umWeb.setThumb(new UMImage(getActivity(), R.mipmap.app_logo));
                    new ShareAction(getActivity()).withMedia(umWeb)
                            .setPlatform(share_media)
                            .setCallback(mShareListener).share();
                }
            });
            mShareAction.open();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results coming back from the share apps are forwarded to the share SDK so it can finish
        // the share and invoke the listener.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The share board is closed on configuration changes such as rotation; the null check
        // covers a change arriving before initshare has run.
        if (mShareAction != null) {
            mShareAction.close();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 更新用户信息

        UserService.getInstance().getUserInfo();
        // Reads the member object right after getUserInfo is requested, so the header shows
        // whatever data is stored when resume runs.
        updateUserInfo();
    }

    /**
     * 更新用户数据
     */
    private void updateUserInfo() {

        // Any exception thrown while filling the views or passing arguments is printed, and the
        // remaining steps of that update are skipped.
        try {
            if(DoControl.getInstance().getLoginState()) {
                Glides.displayImg2small(my_headimg,DoControl.getInstance().getmMemberVo().getHead_portrait());
                my_name.setText(DoControl.getInstance().getmMemberVo().getAccount_nameOrg());
                tv_guanzhu.setText(DoControl.getInstance().getmMemberVo().getFollow());
                tv_fans.setText(DoControl.getInstance().getmMemberVo().getFans());
                // The id stored here is the aid that updateFragment puts into the child pages'
                // arguments.
                aid = DoControl.getInstance().getmMemberVo().getId();
                tv_top_slogan.setText(DoControl.getInstance().getmMemberVo().getTop_slogan());
                identity = DoControl.getInstance().getmMemberVo().getIdentity();
                // Example: identity "4" sets isAnchor true, so the history page receives
                // isAnchor=true along with the member id.
                if ("1".equals(identity)) {
                    // 是普通用户
                    isAnchor = false;

                } else if ("2".equals(identity) || "4".equals(identity)) {
                    // 是主播
                    isAnchor = true;
                }
                updateFragment();

            }else{
                // When logged out, only the avatar and name are reset; counts, slogan, aid and the
                // page arguments keep their previous values.
                my_headimg.setImageResource(R.drawable.short_head);
                my_name.setText("未登录");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every header click is gated here: while logged out, any of them shows a toast and opens
        // the login screen instead of its own action.
        if (!DoControl.getInstance().getLoginState()) {

            DoControl.getInstance().showToast("请先去登录");
            startActivity(LoginActivity.class);

        } else {

            switch (v.getId()) {
                case R.id.image_message:
                    Intent intent = new Intent(getActivity(), NoticeCategoryActivity.class);
                    startActivity(intent);
                    break;
                case R.id.persion_details_rela:
                    startActivity(PersonalDataActivity.class);
                    isUpdateUserInfo = true;
                    break;
                case R.id.iv_share:
                    // The share link is the fixed personal-center URL with the member id appended,
                    // for example id "123" yields that URL ending in 123.
                    share(FXConstant.URL_PERSONAL_CENTWE_SHAER + DoControl.getInstance().getmMemberVo().getId());
                    break;
                case R.id.iv_more:
                    // The more dialog reports the chosen row as a position; 0, 1 and 2 map to
                    // settings, edit and share as labelled, and any other position does nothing.
                    new CustomDialog(getActivity()).showMore(new CustomDialog.DialogSelectCallback() {
                        @Override
                        public void select(int pos) {

                            switch (pos) {

                                case 0://设置
                                    Intent intent = new Intent(getActivity(), MyActivity.class);
                                    // MyActivity receives "intent_setting" under "intent_keys",
                                    // which selects the settings content.
                                    intent.putExtra("intent_keys", "intent_setting");
                                    startActivity(intent);
                                    break;
                                case 1://编辑
                                    startActivity(PersonalDataActivity.class);
                                    isUpdateUserInfo = true;

                                    break;
                                case 2://分享
                                    share(FXConstant.URL_PERSONAL_CENTWE_SHAER + DoControl.getInstance().getmMemberVo().getId());

                                    break;
                            }
                        }
                    });
                    break;
                // Follow and fan lists use the same activity and differ only by the "type" extra,
                // "1" for follows and "2" for fans.
                case R.id.fl_follow://关注列表

                    Intent followintent = new Intent(getActivity(), MyFollowActivity.class);
                    followintent.putExtra("type", "1");
                    startActivity(followintent);
                    break;
                case R.id.fl_fans://粉丝列表

                    Intent fansintent = new Intent(getActivity(), MyFollowActivity.class);
                    fansintent.putExtra("type", "2");
                    startActivity(fansintent);
                    break;
            }
        }
    }


    /**
     * 请求直播用到的权限
     */

    private void statLiving() {

        // From Android 6.0 onward camera and microphone need runtime permission before streaming;
        // on older versions they are granted at install, so the push screen opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();

        } else {
            startActivity(PushActivity.class);
        }

    }

    @TargetApi(23)
    private void requestPermissions() {
        String[] permissions = {
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };
        // The push screen opens only from onGranted, once both permissions are held; denials go to
        // onDenied once per refused permission.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(MyFragment1.this,
                permissions, new PermissionsResultAction() {

                    @Override
                    public void onGranted() {

                        KaiXinLog.i(getClass(), "--直播调用摄像头权限--" + "onGranted------");
                        startActivity(PushActivity.class);
                    }

                    @Override
                    public void onDenied(String permission) {
                        KaiXinLog.i(getClass(), "--直播调用摄像头权限--" + "onDenied----" + "permission-->" + permission);
                        if (permission.equals(Manifest.permission.CAMERA) ||
                                permission.equals(Manifest.permission.RECORD_AUDIO)) {
                            // shouldShowRequestPermissionRationale returns false when the system
                            // will not show a rationale, for example after the user chose not to
                            // be asked again, so the dialog asks the user to enable the
                            // permissions in system settings.
                            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                    Manifest.permission.CAMERA) || !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                    Manifest.permission.RECORD_AUDIO)) {

                                // Both buttons have empty handlers, so either one only closes the
                                // dialog and does not retry the request.
                                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                                        .setMessage("直播需要赋予访问摄像头和录音的权限，请去手机权限管理中打开,不开启将无法正常工作！")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {


                                            }
                                        })
                                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        }).create();
                                dialog.show();
                            }

                        }

                    }

                    // Logs the permission name and keeps the default decision of the superclass on
                    // whether an unknown permission is ignored.
                    @Override
                    public synchronized boolean shouldIgnorePermissionNotFound(String permission) {
                        KaiXinLog.i(getClass(), "--直播调用摄像头权限--" + "shouldIgnorePermissionNotFound----" + "permission-->" + permission);
                        return super.shouldIgnorePermissionNotFound(permission);
                    }

                });
    }
    
    /**
     * Message codes 1, 5 and 6 all lead to the same header refresh; any other code is ignored.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    updateUserInfo();//更新用户信息
                    break;
                case 5:
                    updateUserInfo();//刷新我的界面
                    break;
                case 6:
                    updateUserInfo();//刷新我的界面
                    break;
            }
            // Returning false means this callback does not consume the message, so any further
            // handling the Handler does is not suppressed.
            return false;
        }
    };

}
