/*
 * Builds the home screen: a horizontal title bar above one container that holds seven child
 * fragments, with one visible at a time. onViewCreated adds all seven at once, hides six and
 * stores them in the fragments array. A title tap, a choice in the category dialog or a refresh
 * callback from the first live list then picks a slot in index, hides the fragment at
 * currentTabIndex, shows the new one and highlights the matching title. Positions that filter the
 * live lists also send a local broadcast carrying the position. A floating button opens a dialog
 * for going live (after a role check and a camera and microphone permission check), posting a
 * moment or recording a short video.
 */
package com.live.dyhz.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.live.dyhz.MainActivity;
import com.live.dyhz.R;
import com.live.dyhz.activity.H5Activity;
import com.live.dyhz.activity.LoginActivity;
import com.live.dyhz.activity.MomentsPublishActivity;
import com.live.dyhz.activity.SearchActivity;
import com.live.dyhz.adapter.TitleAdapter;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.UserService;
import com.live.dyhz.livepush.PushActivity;
import com.live.dyhz.runtimepermissions.PermissionsManager;
import com.live.dyhz.runtimepermissions.PermissionsResultAction;
import com.live.dyhz.utils.CommonUtil;
import com.live.dyhz.utils.CustomDialog;
import com.live.dyhz.utils.FastBlurUtilit;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.ScrollSpeedLinearLayoutManger;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.videorecord.TCVideoRecordActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页界面
 *
 */

public class LiveFragment extends BaseFragment {
    private HealthEducationFragment educationFragment;
    private DoctorSayFragment doctorSayFragment;
    private ClassificationFragment classificationFragment;
    private FloatingActionButton fab;
    private RecyclerView mRecycler_top_title;
    private TitleAdapter mTitleAdapter;
    /**
     * Two separate instances of the same list fragment, stored in slots 0 and 1 of fragments; only
     * the first one gets the refresh listener.
     */
    private LivingItem_Living_Fragment mLivingItem_fragment, lable_living_fragment;
    private LivingItem_Back_Fragment livingitem_back_fragment;
    private LivingItem_LivingAll_Fragment history_frgment;
    /**
     * Slot order matters because every switch handler indexes this array by number, e.g. slot 2 is
     * doctorSayFragment and slot 6 is classificationFragment. It stays null unless onViewCreated
     * takes its normal, non-restore path.
     */
    private Fragment[] fragments;
    /**
     * Target slot chosen by the latest switch, shared by all handlers: each one sets it, compares
     * it with the inherited currentTabIndex, then copies it over.
     */
    private int index = 0;
    /**
     * Passed to HealthEducationFragment's constructor when that fragment is built.
     */
    private LinearLayout ll_tab;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_main_live, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On this path none of the views, listeners or the fragments array are set up here, so the
        // screen is rebuilt through a fresh MainActivity rather than left half-initialised.
        if(savedInstanceState!=null){
           //从保存的状态恢复时，结束当前界面并重新打开主界面
            getActivity().finish();
            startActivity(MainActivity.class);
            KaiXinLog.i(this.getClass(),"--------重新打开MainActivity.class---------");
        }else{
            // Reset to title position 0 to match the slot-0 fragment shown by the transaction
            // below.
            lastPostion = 0;
            mRecycler_top_title = view.findViewById(R.id.recycler_top_title);
            fab = view.findViewById(R.id.fab);
            ll_tab=view.findViewById(R.id.ll_tab);
            // The listener only records horizontal scroll direction; it does not change the
            // selection.
            mRecycler_top_title.setOnScrollListener(onscrolllistener);
            view.findViewById(R.id.image_message).setOnClickListener(this);
            //  搜索框
            (view.findViewById(R.id.linearlayout_search)).setOnClickListener(this);
            assert fab != null;
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isFastDoubleClick filters a second tap in quick succession, so only one
                    // dialog opens.
                    if (!CommonUtil.isFastDoubleClick()) {
                        // A bitmap built from the activity is passed to SelecterLive; the three
                        // option views are fetched only after that call.
                        Bitmap bmp = FastBlurUtilit.getBlurBackgroundDrawer(getActivity());
                        final CustomDialog dialog = new CustomDialog(getActivity());
                        dialog.SelecterLive(bmp);
                        //开始直播
                        dialog.getTv_openlive().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // getUserInfo is started first, but the identity is read straight
                                // from DoControl's current member, so it reflects whatever that
                                // object holds at this moment. Only identity "2" or "4" may go
                                // live; any other value, including null, shows the toast instead.
                                UserService.getInstance().getUserInfo();
                                KaiXinLog.e(this.getClass(),"----更新用户信息----");
                                String indentity = DoControl.getInstance().getmMemberVo().getIdentity();
                                if ("2".equals(indentity) || "4".equals(indentity)){
                                    statLiving();
                                }else{
                                    toast("你还不是主播,请先申请认证成为主播！");
                                }
                                dialog.dismiss();
                            }
                        });
                        //发表说说
                        dialog.getTv_publish().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Logged-out users are sent to LoginActivity instead of the
                                // publish screen.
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
                        //录制小视频
                        dialog.getTv_pat_video().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Recording opens without any login or role check.
                                startActivity(new Intent(getActivity(), TCVideoRecordActivity.class));
                                dialog.dismiss();
                            }
                        });
                    }
                }
            });
            // Sets up the title bar and its tap handler; that handler relies on fragments, which
            // is assigned at the end of this branch.
            initTitleView();
            mLivingItem_fragment = new LivingItem_Living_Fragment();
            lable_living_fragment = new LivingItem_Living_Fragment();

            // Only the slot-0 instance reports refreshes, and its callback switches to slot 2.
            mLivingItem_fragment.setOnrefreshlistener(onrefreshListener);//设置刷新
            classificationFragment=new ClassificationFragment();
            //frament to doctor say
            doctorSayFragment=new DoctorSayFragment();
            //frament to health
            educationFragment=new HealthEducationFragment(ll_tab);
            // frament to all history back
            history_frgment = new LivingItem_LivingAll_Fragment();
            livingitem_back_fragment = new LivingItem_Back_Fragment();
            // All seven fragments go into the same container in one transaction, and every one
            // except slot 0 is hidden, so later switches only toggle visibility.
            // commitAllowingStateLoss lets the commit go through even after the activity's state
            // has been saved, at the cost of that transaction not being restored.
            getFragmentManager().beginTransaction()
                    .add(R.id.container_fly_home, mLivingItem_fragment)
                    .add(R.id.container_fly_home, lable_living_fragment)
                    .add(R.id.container_fly_home, doctorSayFragment)
                    .add(R.id.container_fly_home, livingitem_back_fragment)
                    .add(R.id.container_fly_home, history_frgment)
                    .add(R.id.container_fly_home, educationFragment)
                    .add(R.id.container_fly_home, classificationFragment)
                    .hide(lable_living_fragment)
                    .hide(doctorSayFragment)
                    .hide(livingitem_back_fragment)
                    .hide(history_frgment)
                    .hide(educationFragment)
                    .hide(classificationFragment)
                    .show(mLivingItem_fragment).commitAllowingStateLoss();
            // This order must match the slot numbers used by the title, dialog and refresh
            // handlers.
            fragments = new Fragment[]{mLivingItem_fragment, lable_living_fragment, doctorSayFragment, livingitem_back_fragment, history_frgment,educationFragment,classificationFragment};
        }
    }

    /**
     * 开始直播
     */
    private void statLiving() {
        // Below API 23 permissions are granted at install time, so PushActivity opens directly.
        if(Build.VERSION.SDK_INT>=23){
            /**
             * 兼容6.0动态权限
             */
            requestPermissions();
        }else{
            startActivity(PushActivity.class);
        }
    }
    @TargetApi(23)
    private void requestPermissions() {
        // Camera and microphone are requested together; PushActivity starts only from onGranted.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{
                Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO}, new PermissionsResultAction() {

            @Override
            public void onGranted() {
                KaiXinLog.i(this.getClass(),"--直播调用摄像头权限--onGranted------");
                startActivity(PushActivity.class);
            }

            @Override
            public void onDenied(String permission) {
                KaiXinLog.i(this.getClass(),"--直播调用摄像头权限--onDenied----permission-->"+permission);
                if(permission.equals(Manifest.permission.CAMERA)||permission.equals(Manifest.permission.RECORD_AUDIO)){

                    // After a denial, shouldShowRequestPermissionRationale returns false when the
                    // system will no longer prompt, so a false value for either permission shows a
                    // dialog pointing the user to the phone's permission settings. Both buttons
                    // simply close it.
                    boolean cameraStatus= ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.CAMERA);
                    boolean microphoneStatus=ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.RECORD_AUDIO);
                    if(!cameraStatus||!microphoneStatus){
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
                                })
                                .create();
                        dialog.show();
                    }
                }
            }

            @Override
            public synchronized boolean shouldIgnorePermissionNotFound(String permission) {
                KaiXinLog.i(this.getClass(),"--直播调用摄像头权限--shouldIgnorePermissionNotFound----permission-->"+permission);
                return super.shouldIgnorePermissionNotFound(permission);
            }
        });
    }

    //记录标题栏滑动方向
    private RecyclerView.OnScrollListener onscrolllistener = new RecyclerView.OnScrollListener() {
        // Set true on a rightward scroll and false otherwise, including when dx is 0.
        boolean isSlidingToLast = false;
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // dx>0则表示右滑,dx<0表示左滑, dy<0表示上滑,dy>0表示下滑
            if (dx > 0) {
                isSlidingToLast = true;
            } else {
                isSlidingToLast = false;
            }
        }
    };

    /**
     * Eight titles in a fixed order; their positions, not their text, drive the slot mapping in
     * onRecyclerViewItemClick.
     */
    private void initTitleView() {
        List<String> list = new ArrayList<>();
        list.add("关注");
        list.add("热门");
        list.add("地区");
        list.add("疾病&科室");
        list.add("大医说");
        list.add("付费课程");
        list.add("全民健康教育");
        list.add("公益");
        mTitleAdapter = new TitleAdapter(getContext(), list);
        // A horizontal layout manager so the titles scroll sideways as a tab strip.
        ScrollSpeedLinearLayoutManger linearLayoutManager = new ScrollSpeedLinearLayoutManger(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecycler_top_title.setLayoutManager(linearLayoutManager);
        mRecycler_top_title.setAdapter(mTitleAdapter);
        mTitleAdapter.setItemClickListener(onRecyclerViewItemClickListener);
    }

    private TitleAdapter.OnRecyclerViewItemClickListener onRecyclerViewItemClickListener = new TitleAdapter.OnRecyclerViewItemClickListener() {
        @Override
        public void onRecyclerViewItemClick(int position) {
            KaiXinLog.i(this.getClass(),"-----------标题栏--------position--"+position);
            if (position == 2 ||position==0) {

                index = 3;
            }else if (position == 1) {
                index = 0;
            }else if (position == 3) {
                index = 6;
            } else if (position == 5) {
                index = 4;
            } else if (position == 4) {
                index = 2;
            }else if (position == 6) {
                index = 5;
            }else if(position==7){
                H5Activity.startActivity(getActivity(),"公益", FXConstant.URL_AGREEMENT_WELFACE+ DoControl.getInstance().getmMemberVo().getId());
                mTitleAdapter.selectTitle(1);
                send2action("1");
                index = 0;
            }
            // Records the tapped position even for 7, although title 1 is the one highlighted in
            // that case.
            lastPostion = position;
            // When the slot changes, the old fragment is hidden and the new one shown in one
            // transaction, and replace is used only if the target is not attached. Tapping the
            // title for the current slot leaves the fragments untouched.
            if (currentTabIndex != index) {
                FragmentTransaction trx = getFragmentManager().beginTransaction();
                trx.hide(fragments[currentTabIndex]);
                if (!fragments[index].isAdded()) {
                    trx.replace(R.id.container_fly_home, fragments[index]);
                }
                trx.show(fragments[index]).commitAllowingStateLoss();
            }
            currentTabIndex = index;

            // Broadcasts only for positions 0, 1, 2 and 5: tapping 4 sends nothing, while tapping
            // 5 sends "5". Position 7 already sent "1" above and sends nothing here.
            if(position>2&&position!=5){
                //说明有自己的标题的
            }else{
                send2action(""+position);
            }
        }
    };
    private LivingItem_Living_Fragment.OnRefreshListener onrefreshListener = new LivingItem_Living_Fragment.OnRefreshListener() {
        @Override
        public void refresh() {
            // Jumps to slot 2 and highlights title 4, the same result as tapping that title. There
            // is no broadcast, which matches the title path, since position 4 does not broadcast
            // either.
            index = 2;
            if (currentTabIndex != index) {
                FragmentTransaction trx = getFragmentManager().beginTransaction();
                trx.hide(fragments[currentTabIndex]);
                if (!fragments[index].isAdded()) {
                    trx.replace(R.id.container_fly_home, fragments[index]);
                }
                trx.show(fragments[index]).commitAllowingStateLoss();
            }
            currentTabIndex = index;
            mTitleAdapter.selectTitle(4);
        }
    };

    /**
     * Empty types are dropped. The intent goes through LocalBroadcastManager, so only receivers
     * registered in this app for that action get the "type" extra.
     */
    private void send2action(String type){
        //通知直播分类已更改
        if(!StringUtils.isEmpty(type)){
            Intent intent = new Intent();
            intent.setAction("action_area_anchor_live_chanaged");
            intent.putExtra("type",type);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);  //发送广播
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles every click first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.linearlayout_search:
                // 去往搜索界面
                Intent intentsearch = new Intent(getActivity(), SearchActivity.class);
                startActivity(intentsearch);
                break;
            case R.id.image_message:
                // Opens a category dialog whose eight options mirror the title bar. Each page
                // option switches to the same slot, highlights the same title and sends the same
                // broadcast as tapping that title, but none of them updates lastPostion.
                final CustomDialog dialog = new CustomDialog(getActivity());
                dialog.allClassDialog();
                // Unlike title position 7, getTv_gongyi only opens the page; it does not switch
                // slots, highlight a title or broadcast.
                dialog.getTv_gongyi().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        H5Activity.startActivity(getActivity(),"公益", FXConstant.URL_AGREEMENT_WELFACE+ DoControl.getInstance().getmMemberVo().getId());
                        dialog.dismiss();
                    }
                });
                // Same as title position 5: slot 4, title 5, broadcast "5".
                dialog.getTv_fufei().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 付费课程
                        index = 4;
                        if (currentTabIndex != index) {
                            FragmentTransaction trx = getFragmentManager().beginTransaction();
                            trx.hide(fragments[currentTabIndex]);
                            if (!fragments[index].isAdded()) {
                                trx.replace(R.id.container_fly_home, fragments[index]);
                            }
                            trx.show(fragments[index]).commitAllowingStateLoss();
                        }
                        currentTabIndex = index;
                        mTitleAdapter.selectTitle(5);
                        send2action("5");
                        dialog.dismiss();
                    }
                });
                // Same as title position 6: slot 5 and title 6, with no broadcast.
                dialog.getTv_jiankang().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 健康教育
                        index = 5;
                        if (currentTabIndex != index) {
                            FragmentTransaction trx = getFragmentManager().beginTransaction();
                            trx.hide(fragments[currentTabIndex]);
                            if (!fragments[index].isAdded()) {
                                trx.replace(R.id.container_fly_home, fragments[index]);
                            }
                            trx.show(fragments[index]).commitAllowingStateLoss();
                        }
                        currentTabIndex = index;
                        mTitleAdapter.selectTitle(6);
                        dialog.dismiss();
                    }
                });
                // Same as title position 4: slot 2 and title 4, with no broadcast.
                dialog.getTv_dayi().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 大医说
                        index = 2;
                        if (currentTabIndex != index) {
                            FragmentTransaction trx = getFragmentManager().beginTransaction();
                            trx.hide(fragments[currentTabIndex]);
                            if (!fragments[index].isAdded()) {
                                trx.replace(R.id.container_fly_home, fragments[index]);
                            }
                            trx.show(fragments[index]).commitAllowingStateLoss();
                        }
                        currentTabIndex = index;
                        mTitleAdapter.selectTitle(4);
                        dialog.dismiss();
                    }
                });
                // Same as title position 3: slot 6 and title 3, with no broadcast.
                dialog.getTv_keshi().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 疾病科室
                        index = 6;
                        if (currentTabIndex != index) {
                            FragmentTransaction trx = getFragmentManager().beginTransaction();
                            trx.hide(fragments[currentTabIndex]);
                            if (!fragments[index].isAdded()) {
                                trx.replace(R.id.container_fly_home, fragments[index]);
                            }
                            trx.show(fragments[index]).commitAllowingStateLoss();
                        }
                        currentTabIndex = index;
                        mTitleAdapter.selectTitle(3);
                        dialog.dismiss();
                    }
                });
                // Same as title position 2: slot 3, title 2, broadcast "2".
                dialog.getTv_address().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 地区
                        index = 3;
                        if (currentTabIndex != index) {
                            FragmentTransaction trx = getFragmentManager().beginTransaction();
                            trx.hide(fragments[currentTabIndex]);
                            if (!fragments[index].isAdded()) {
                                trx.replace(R.id.container_fly_home, fragments[index]);
                            }
                            trx.show(fragments[index]).commitAllowingStateLoss();
                        }
                        currentTabIndex = index;
                        mTitleAdapter.selectTitle(2);
                        send2action("2");
                        dialog.dismiss();
                    }
                });
                // Same as title position 1: slot 0, title 1, broadcast "1".
                dialog.getTv_hot().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 热门
                        index = 0;
                        if (currentTabIndex != index) {
                            FragmentTransaction trx = getFragmentManager().beginTransaction();
                            trx.hide(fragments[currentTabIndex]);
                            if (!fragments[index].isAdded()) {
                                trx.replace(R.id.container_fly_home, fragments[index]);
                            }
                            trx.show(fragments[index]).commitAllowingStateLoss();
                        }
                        currentTabIndex = index;
                        mTitleAdapter.selectTitle(1);
                        send2action("1");
                        dialog.dismiss();
                    }
                });
                // Same as title position 0: slot 3, like the getTv_address option, so the two
                // differ only in the highlighted title and the broadcast type ("0" against "2").
                dialog.getTv_guanzhu().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 关注
                        index = 3;
                        if (currentTabIndex != index) {
                            FragmentTransaction trx = getFragmentManager().beginTransaction();
                            trx.hide(fragments[currentTabIndex]);
                            if (!fragments[index].isAdded()) {
                                trx.replace(R.id.container_fly_home, fragments[index]);
                            }
                            trx.show(fragments[index]).commitAllowingStateLoss();
                        }
                        currentTabIndex = index;
                        mTitleAdapter.selectTitle(0);
                        send2action("0");
                        dialog.dismiss();
                    }
                });
                break;
        }
    }
    /**
     * Only defers to the base class; the child fragments are left to the fragment manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
