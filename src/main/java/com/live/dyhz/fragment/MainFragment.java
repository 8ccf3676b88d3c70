/*
 * Hosts a five-page tab screen with a separate menu bar. It builds all five page fragments in one
 * transaction, keeps them in an array, and switches pages by hiding the current fragment and
 * showing the chosen one, recording the shown page in currentTabIndex. Page changes arrive two
 * ways: through the MainPresenter singleton, which calls back iMainView, and through a local
 * broadcast carrying a position extra, which dealtype2Load handles. Both paths set the status bar
 * colour, hide the menu container on page 1 and update the menu's selected item. The presenter
 * callback and the receiver are registered in onViewCreated and removed in onDestroy.
 */
package com.live.dyhz.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.DemoApplication;
import com.live.dyhz.R;
import com.live.dyhz.activity.LoginActivity;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.UserService;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.http.Param;
import com.live.dyhz.livepush.PushActivity;
import com.live.dyhz.runtimepermissions.PermissionsManager;
import com.live.dyhz.runtimepermissions.PermissionsResultAction;
import com.live.dyhz.utils.AnimUtil;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.view.LivePopupWindow;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment {

    private FrameLayout mMenuFragment;
    private MenuFragment menuFragment;
    private MenuMediaFragment menuMediaFragment;
    /**
     * Page most recently requested by either switching path; onDestroy resets it to 0.
     */
    private int index;
    /**
     * The array order defines the page numbers: 0 live, 1 shop, 2 media, 3 community, 4 my. Every
     * position received is used as an index here, so positions must lie in 0..4.
     */
    private Fragment[] fragments;
    private LivePopupWindow livePopupWindow;

    private MainPresenter mainPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMenuFragment = (FrameLayout) view.findViewById(R.id.fly_main_menu_container);
        // The presenter is a process-wide singleton, so this view callback is what lets tab
        // changes pushed from elsewhere reach this fragment. It is removed again in onDestroy.
        mainPresenter = MainPresenter.getInstance();
        mainPresenter.addCallback(iMainView);
        LiveFragment liveFragment = new LiveFragment();
        ShopFragment shopFragment = new ShopFragment();
        menuMediaFragment = new MenuMediaFragment();
        SocialH5Fragment communityFragment = new SocialH5Fragment();
        MyFragment1 myfragment = new MyFragment1();

        // All five pages are added at once and only the live page is shown, so later switches just
        // hide and show and each page keeps its view state. commitAllowingStateLoss lets the
        // commit run even after the activity has saved its state.
        getFragmentManager().beginTransaction()
                .add(R.id.main_container_fly, liveFragment).add(R.id.main_container_fly, shopFragment)
                .add(R.id.main_container_fly, menuMediaFragment)
                .add(R.id.main_container_fly, communityFragment)
                .add(R.id.main_container_fly, myfragment)
                .hide(shopFragment).hide(menuMediaFragment).hide(communityFragment)
                .hide(myfragment)
                .show(liveFragment).commitAllowingStateLoss();
        fragments = new Fragment[]{liveFragment, shopFragment, menuMediaFragment, communityFragment, myfragment};

        // The menu bar lives in its own container, separate from main_container_fly, so hiding
        // that container on page 1 does not touch the pages.
        menuFragment = new MenuFragment();
        repleaceFragment(R.id.fly_main_menu_container, menuFragment);

        livePopupWindow = new LivePopupWindow(getActivity(), new LivePopupWindow.SingleSelectionDlgCallBack() {
            @Override
            public void callBack(String type) {
                String indentity = DoControl.getInstance().getmMemberVo().getIdentity();
                // Any identity other than "2" or "4" only produces the toast; nothing else in this
                // callback runs.
                if (!"2".equals(indentity) && !"4".equals(indentity)) {
                    toast("你还不是主播,请先申请认证成为主播！");

                }
            }
        });

        registerBroadcastReceiver();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The extra comes with the intent MainActivity was brought back with (onNewIntent); it is
        // removed once read, so only that return switches to the media page (tab 2).
        boolean isVideoSusses = getActivity().getIntent().getBooleanExtra("tc_video_susses", false);
        if (isVideoSusses) {
            getActivity().getIntent().removeExtra("tc_video_susses");
            // This goes through the presenter, so the page switch happens in iMainView.onPosition
            // before the media page is told to refresh.
            MainPresenter.getInstance().setPosition(2);
            menuMediaFragment.setRefrashData();
        }

    }

    /**
     * 类别注册监听器
     */
    private LocalBroadcastManager broadcastManager;

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent inside this app process reach the
     * receiver.
     */
    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_AREA_ANCHOR_LIVE_CHANAGED02");
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("ACTION_AREA_ANCHOR_LIVE_CHANAGED02")) {
                    try {
                        // A missing "position" key yields 0, which selects the live page. If the
                        // intent has no extras at all, the resulting exception is caught and no
                        // switch happens.
                        int position = intent.getExtras().getInt("position");
                        dealtype2Load(position);
                        KaiXinLog.i(getClass(), "---广播收到---position------->" + position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    private BroadcastReceiver broadcastReceiver;

    /**
     * Unlike onPosition, this path does not update the presenter's stored position, does not
     * refresh user data on page 4 and does not check login. It also re-shows the menu and replays
     * its animation even when the menu is already visible.
     */
    private void dealtype2Load(int position) {

        index = position;
        if (position == 1) {
            showStatusBarColor(R.color.dark);
        } else {
            showStatusBarColor(R.color.title_bar_bg);
        }

        // Page 1 is the only page without the menu bar. For example, position 1 with the menu
        // visible hides it, and position 3 shows it.
        if (index == 1 && mMenuFragment.getVisibility() == View.VISIBLE) {
            mMenuFragment.setVisibility(View.GONE);
            AnimUtil.hideAnimation(mMenuFragment);
        } else if (index != 1) {
            mMenuFragment.setVisibility(View.VISIBLE);
            AnimUtil.displayAnimation(mMenuFragment);
        }

        // Switching only when the page differs avoids hiding and then showing the same fragment.
        // The isAdded check re-adds a page that is no longer attached before it is shown.
        if (currentTabIndex != index) {
            try {
                FragmentTransaction trx = getFragmentManager().beginTransaction();
                trx.hide(fragments[currentTabIndex]);
                if (!fragments[index].isAdded()) {
                    trx.add(R.id.main_container_fly, fragments[index]);
                }
                trx.show(fragments[index]).commitAllowingStateLoss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Recorded after the transaction so the next switch hides the page that is now showing.
        currentTabIndex = index;
        KaiXinLog.i(getClass(), "---当前页-->" + currentTabIndex);
        menuFragment.setCurrentItem(position);
    }

    private void unregisterBroadcastReceiver() {
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the requested page so no stale value remains in this instance.
        index = 0;
        unregisterBroadcastReceiver();
        // The singleton presenter would otherwise keep a reference to this fragment and keep
        // calling it after destruction.
        MainPresenter.getInstance().removeCallback(iMainView);
        KaiXinLog.i(getClass(), "----------onDestroy---------");
        super.onDestroy();
    }

    /**
     * Called by MainPresenter.setPosition on the thread that called it, once for each push.
     */
    IMainView iMainView = new IMainView() {
        @Override
        public void onPosition(int position) {
            if (position == 1) {
                showStatusBarColor(R.color.dark);
            } else {
                showStatusBarColor(R.color.title_bar_bg);
            }

            index = position;
            if (index == 1 && mMenuFragment.getVisibility() == View.VISIBLE) {
                mMenuFragment.setVisibility(View.GONE);
                AnimUtil.hideAnimation(mMenuFragment);
            } else if (index != 1 && mMenuFragment.getVisibility() == View.GONE) {
                mMenuFragment.setVisibility(View.VISIBLE);
                AnimUtil.displayAnimation(mMenuFragment);
            }
            // Opening page 4 reloads user info and looks up the user's city before the page is
            // shown.
            if (index == 4) {//---个人中心-Fragment
                UserService.getInstance().getUserInfo();
                checkArea();
            }
            if (currentTabIndex != index) {
                try {
                    FragmentTransaction trx = getFragmentManager().beginTransaction();
                    trx.hide(fragments[currentTabIndex]);
                    if (!fragments[index].isAdded()) {
                        trx.add(R.id.main_container_fly, fragments[index]);
                    }
                    trx.show(fragments[index]).commitAllowingStateLoss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            currentTabIndex = index;
            KaiXinLog.i(getClass(), "---当前页-->" + index);
            menuFragment.setCurrentItem(position);
            // After any switch, an app that is not logged in opens the login screen. The
            // isActivity check keeps a second login screen from being started when DemoApplication
            // reports one already present.
            if (!DoControl.getInstance().getLoginState() && !DemoApplication.getInstance().isActivity(LoginActivity.class)) {
                startActivity(LoginActivity.class);
            }
        }
    };


    /**
     * Does nothing when logged out. Otherwise it posts the member's IP to an IP lookup service and
     * stores the "city" field of the reply's "data" object through setIsArea.
     */
    private void checkArea() {
        if (DoControl.getInstance().getLoginState()) {
            // 利用IP库获取所在的区域城市
            List<Param> pearams = new ArrayList<>();
            pearams.add(new Param("ip", DoControl.getInstance().getmMemberVo().getIp()));
            OkHttpManager.getInstance().post(pearams, "http://ip.taobao.com/service/getIpInfo.php", new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    try {
                        String city = jsonObject.getJSONObject("data").getString("city");
                        KaiXinLog.i(getClass(), "-----city--" + city);
                        DoControl.getInstance().setIsArea(city);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(String errorMsg) {

                }
            });
        }
    }

    // 申请直播权限
    private void statLiving() {
        // Runtime permissions exist only from API 23. Below that, they are granted at install and
        // the push screen opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            requestPermissions();
        } else {
            startActivity(PushActivity.class);
        }
    }

    /**
     * 申请权限
     */
    @TargetApi(23)
    private void requestPermissions() {
        // PushActivity starts only after both camera and audio are granted.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
        }, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                KaiXinLog.i(getClass(), "--直播调用摄像头权限--onGranted------");
                startActivity(PushActivity.class);
            }

            @Override
            public void onDenied(String permission) {
                KaiXinLog.i(getClass(), "--直播调用摄像头权限--onDenied----permission-->" + permission);
                if (permission.equals(Manifest.permission.CAMERA) || permission.equals(Manifest.permission.RECORD_AUDIO)) {
                    // When the system reports that no rationale should be shown for either
                    // permission, the user is sent a dialog pointing to the phone's permission
                    // settings. Both buttons only close the dialog.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA) || !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage("直播需要赋予访问摄像头和录音的权限，请去手机权限管理中打开,不开启将无法正常工作！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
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

            @Override
            public synchronized boolean shouldIgnorePermissionNotFound(String permission) {
                KaiXinLog.i(getClass(), "--直播调用摄像头权限--shouldIgnorePermissionNotFound----permission-->" + permission);
                // Keeps the default decision and only adds a log line.
                return super.shouldIgnorePermissionNotFound(permission);
            }
        });
    }
}
