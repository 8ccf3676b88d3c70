/*
 * Hosts two child fragments in one container and switches between them through two tab labels, and
 * offers a floating button that opens a dialog for going live, publishing a moment or recording a
 * video. loadFragment adds each child under a tag on first use and afterwards only shows or hides
 * it, recording the visible one in currentFragmentType. onSaveInstanceState stores that type and
 * onCreateView reads it back, so the selected tab survives recreation. Going live first checks the
 * member identity, then on API 23 and above asks for camera and microphone permission before
 * opening PushActivity.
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
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.activity.LoginActivity;
import com.live.dyhz.activity.MomentsPublishActivity;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.UserService;
import com.live.dyhz.livepush.PushActivity;
import com.live.dyhz.runtimepermissions.PermissionsManager;
import com.live.dyhz.runtimepermissions.PermissionsResultAction;
import com.live.dyhz.utils.CommonUtil;
import com.live.dyhz.utils.CustomDialog;
import com.live.dyhz.utils.FastBlurUtilit;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.videorecord.TCVideoRecordActivity;

/**
 * The tab labels are registered with setOnClickListener(this), so BaseFragment must implement
 * View.OnClickListener; the onClick override below handles both tabs.
 */
public class MenuMediaFragment extends BaseFragment {
    /**
     * Type 1 shows SmallvideoFragment under the tag "message"; type 2 shows MediaFragment under
     * the tag "call".
     */
    public static final int MESSAGE_FRAGMENT_TYPE = 1;
    public static final int CALL_FRAGMENT_TYPE = 2;
    /**
     * Stays -1 until the first loadFragment call; onCreateView only restores a saved value greater
     * than zero.
     */
    public int currentFragmentType = -1;

    /**
     * Null means that child has not been added yet; loadFragment creates it on first selection and
     * reuses it after that.
     */
    MediaFragment mediaFragment;
    SmallvideoFragment videoFragment;
    private TextView tv_shortfilm;
    private TextView tv_smallvideo;
    private FloatingActionButton fab;
    private View view1;
    private View view2;
    /**
     * Root view inflated in onCreateView; initLayout looks up its widgets from it, so it must be
     * set first.
     */
    private View v;


    /**
     * Forwards only when the small video child exists; before that tab has been loaded this does
     * nothing.
     */
    public void setRefrashData(){
        if (videoFragment!=null){
            videoFragment.refrashData();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_menumedia, container, false);
        //====切换Fragment=========
        FragmentManager fragmentManager = getChildFragmentManager();
        // After recreation the child FragmentManager has already restored the children, so they
        // are looked up by tag instead of being created again, which avoids adding a second copy
        // to the container.
        if (savedInstanceState != null) {
            int type = savedInstanceState.getInt("currentFragmentType");
            videoFragment = (SmallvideoFragment) fragmentManager.findFragmentByTag("message");
            mediaFragment = (MediaFragment) fragmentManager.findFragmentByTag("call");
            // A saved -1 means no tab was ever loaded, so nothing is shown or hidden.
            if (type > 0) {
                loadFragment(type);
            }
        } else {
            //=====将Fragment加载到容器中===========
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // If a "message" child is already registered, it replaces whatever the container
            // holds; otherwise the small video tab is loaded as the default.
            Fragment mainFragment = fragmentManager.findFragmentByTag("message");
            if (mainFragment != null) {
                transaction.replace(R.id.fl_content, mainFragment);
                transaction.commit();
            } else {
                loadFragment(MESSAGE_FRAGMENT_TYPE);
            }
        }
        //=======初始化=====
        initLayout();
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves -1 if the state is saved before any tab was loaded.
        outState.putInt("currentFragmentType", currentFragmentType);
    }

    /**
     * 切换Fragment
     *
     * @param type Fragment类型
     */
    private void switchFragment(int type) {
        // Only 1 and 2 trigger a load; any other value leaves the current child in place.
        switch (type) {
            case 1:
                loadFragment(MESSAGE_FRAGMENT_TYPE);
                break;
            case 2:
                loadFragment(CALL_FRAGMENT_TYPE);
                break;
        }
    }

    /**
     * 加载Fragment
     *
     * @param type Fragment类型
     */
    private void loadFragment(int type) {
        //=======开启事务=====
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Example: the first switch to type 2 adds a new MediaFragment tagged "call" and hides
        // videoFragment. Switching back to 1 shows videoFragment and hides mediaFragment without
        // recreating it, so each child keeps its own state.
        if (type == CALL_FRAGMENT_TYPE) {
            if (mediaFragment == null) {
                mediaFragment = new MediaFragment();
                transaction.add(R.id.fl_content, mediaFragment, "call");
            } else {
                transaction.show(mediaFragment);
            }
            if (videoFragment != null) {
                transaction.hide(videoFragment);
            }
            currentFragmentType = CALL_FRAGMENT_TYPE;
        } else {
//            判断是否已经实例化，没有则添加
            if (videoFragment == null) {
                videoFragment = new SmallvideoFragment();
                Bundle bundle = new Bundle();
                // The small video child is always created with an empty "aid" argument.
                bundle.putString("aid", "");
                videoFragment.setArguments(bundle);
                transaction.add(R.id.fl_content, videoFragment, "message");
            } else {
                transaction.show(videoFragment);
            }
            if (mediaFragment != null) {
                transaction.hide(mediaFragment);
            }
            currentFragmentType = MESSAGE_FRAGMENT_TYPE;
        }
        // Allows the transaction to commit even after the state has been saved, at the cost of the
        // change possibly being missing when the fragment is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 初始化
     */
    private void initLayout() {
        //====find============
        tv_smallvideo = (TextView) v.findViewById(R.id.tv_smallvideo);
        tv_shortfilm = (TextView) v.findViewById(R.id.tv_shortfilm);
        fab = (FloatingActionButton) v.findViewById(R.id.fab);
        view1 = v.findViewById(R.id.view1);
        view2 = v.findViewById(R.id.view2);
        //=====setOnclick==========
        tv_smallvideo.setOnClickListener(this);
        tv_shortfilm.setOnClickListener(this);
        // Java only checks assert when assertions are enabled; otherwise a missing button fails at
        // the next line.
        assert fab != null;
        fab.setOnClickListener(new View.OnClickListener() {
//            直播
            @Override
            public void onClick(View v) {
                // The dialog is only built when CommonUtil.isFastDoubleClick returns false.
                if (!CommonUtil.isFastDoubleClick()) {
                    Bitmap bmp = FastBlurUtilit.getBlurBackgroundDrawer(getActivity());
                    final CustomDialog dialog = new CustomDialog(getActivity());
                    dialog.SelecterLive(bmp);

                    dialog.getTv_openlive().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // User info is requested before the identity is read; the check below
                            // uses whatever member data DoControl holds at this moment.
                            UserService.getInstance().getUserInfo();
                            KaiXinLog.e(getClass(), "----更新用户信息----");

                            final String indentity = DoControl.getInstance().getmMemberVo().getIdentity();
                            // Only identity "2" or "4" may start a live stream; calling equals on
                            // the literal keeps a null identity from throwing.
                            if ("2".equals(indentity)||"4".equals(indentity)){
                                statLiving();
                            }else {
                                toast("你还不是主播,请先申请认证成为主播！");
                            }
                            // The dialog is dismissed on both the allowed and the refused path.
                            dialog.dismiss();
                        }
                    });

                    dialog.getTv_publish().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Publishing a moment needs a login; otherwise the login screen opens.
                            if(DoControl.getInstance().getLoginState()){
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), MomentsPublishActivity.class);
                                startActivity(intent);
                            }else{
                                startActivity(LoginActivity.class);
                            }
                            dialog.dismiss();
                        }
                    });

                    // Video recording opens directly, without a login or identity check.
                    dialog.getTv_pat_video().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), TCVideoRecordActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });


                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab click highlights its own label, shows its indicator line and hides the other
        // one, then switches the child fragment.
        switch (v.getId()) {
            case R.id.tv_smallvideo:
                tv_smallvideo.setTextColor(getResources().getColor(R.color.app_white));
                tv_shortfilm.setTextColor(getResources().getColor(R.color.c22_1));
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.INVISIBLE);
                switchFragment(MESSAGE_FRAGMENT_TYPE);
                break;
            case R.id.tv_shortfilm: //媒体
                tv_shortfilm.setTextColor(getResources().getColor(R.color.app_white));
                tv_smallvideo.setTextColor(getResources().getColor(R.color.c22_1));
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.VISIBLE);
                switchFragment(CALL_FRAGMENT_TYPE);
                break;

        }
    }

    private void statLiving(){
        // Below Android 6.0 the permissions are granted at install time, so the push activity
        // starts directly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        }else {
            startActivity(PushActivity.class);
        }

    }
    @TargetApi(23)
    private void requestPermissions(){
        String[] permissions = new String[] {
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO
        };
        // onGranted opens the push activity once the camera and audio permissions are held.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permissions, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                KaiXinLog.i(getClass(), "--直播调用摄像头权限--onGranted------");
                startActivity(PushActivity.class);
            }

            @Override
            public void onDenied(String permission) {
                KaiXinLog.i(getClass(), "--直播调用摄像头权限--onDenied----permission-->"+permission);
                // The settings hint is shown only for a camera or audio denial, and only when
                // shouldShowRequestPermissionRationale returns false for either permission, as it
                // does after the user has chosen not to be asked again.
                if(permission.equals(Manifest.permission.CAMERA) || permission.equals(Manifest.permission.RECORD_AUDIO)){
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)
						|| !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                        // Both buttons have empty handlers, so either one just closes the dialog.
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

			// Logs the permission name and keeps the default decision of PermissionsResultAction.
			@Override
			public synchronized boolean shouldIgnorePermissionNotFound(String permission) {
				KaiXinLog.i(getClass(), "--直播调用摄像头权限--shouldIgnorePermissionNotFound----permission-->"+permission);
				return super.shouldIgnorePermissionNotFound(permission);
			}
		});
	}
}
