/*
 * Drives the community feed screen: it builds the post list, the title tabs and the floating
 * action menu, asks the shared SocialService to load posts, and reacts to the result codes the
 * service posts back through the UIScans callback. Loads start from several places: the first load
 * in onViewCreated, a tab tap, pull-down refresh, pull-up paging, the retry in MesgView and a
 * pending flag checked on resume. Every result returns through that one handler, which updates the
 * adapter, the pull mode and the status message. The callback is registered before the first load
 * and removed in onDestroy. The menu also leads to going live after a camera and microphone
 * permission check, to publishing a post and to video recording, and posts can be shared through a
 * share board.
 */
package com.live.dyhz.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.dyhz.R;
import com.live.dyhz.activity.LoginActivity;
import com.live.dyhz.activity.MomentsPublishActivity;
import com.live.dyhz.adapter.SocialMainAdapter;
import com.live.dyhz.adapter.TitleAdapter;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.SocialService;
import com.live.dyhz.doservices.UserService;
import com.live.dyhz.livepush.PushActivity;
import com.live.dyhz.runtimepermissions.PermissionsManager;
import com.live.dyhz.runtimepermissions.PermissionsResultAction;
import com.live.dyhz.share.CustomShareListener;
import com.live.dyhz.utils.BtnClickAbleCheck;
import com.live.dyhz.utils.CustomDialog;
import com.live.dyhz.utils.FastBlurUtilit;
import com.live.dyhz.utils.FileCache;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.videorecord.TCVideoRecordActivity;
import com.live.dyhz.view.MesgView;
import com.live.dyhz.view.TitleBarView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SocialFragment extends BaseFragment {
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell a gallery
     * pick from a camera shot.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    /**
     * Static, so any code can set it while this screen is hidden; onResume clears it and runs one
     * refresh.
     */
    public static boolean s_isRefresh;
    private ListView actualListView;
    private SocialMainAdapter adapter;
    private FloatingActionButton fab;
    /**
     * File name chosen before the camera or gallery opens; onActivityResult rebuilds the camera
     * file path from it, so it must survive until the result arrives.
     */
    private String imageName;
    private ShareAction mShareAction;
    private CustomShareListener mShareListener;
    private MesgView mesgview;
    private TitleAdapter.OnRecyclerViewItemClickListener onRecyclerViewItemClickListener;
    /**
     * Created once in the constructor and kept in a field so that the same instance passed to
     * addCallback can later be passed to removeCallback.
     */
    private Handler.Callback callback;
    private PullToRefreshListView pull_refresh_list;
    private RecyclerView recycler_top_title;
    private TitleBarView social_titlebar;
    private SocialService socialservice;

    /**
     * Opens the action menu over a blurred copy of the current screen and wires its three choices;
     * each choice dismisses the dialog after acting.
     */
    class FabClickListener implements View.OnClickListener {
        FabClickListener() {
        }

        public void onClick(View v) {
            Bitmap bmp = FastBlurUtilit.getBlurBackgroundDrawer(SocialFragment.this.getActivity());
            CustomDialog dialog = new CustomDialog(SocialFragment.this.getActivity());
            dialog.SelecterLive(bmp);
            dialog.getTv_openlive().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Asks for fresh user info, then at once reads the identity held by DoControl;
                    // only identity "2" or "4" may go on to the live-stream permission flow, and
                    // anyone else gets a toast.
                    UserService.getInstance().getUserInfo();
                    KaiXinLog.e(getClass(), "----更新用户信息----");
                    String indentity = DoControl.getInstance().getmMemberVo().getIdentity();
                    if ("2".equals(indentity) || "4".equals(indentity)) {
                        SocialFragment.this.statLiving();
                    } else {
                        SocialFragment.this.toast("你还不是主播,请先申请认证成为主播！");
                    }
                    dialog.dismiss();
                }
            });
            dialog.getTv_publish().setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Publishing needs a logged-in user; otherwise the login screen opens instead.
                    if (DoControl.getInstance().getLoginState()) {
                        Intent intent2 = new Intent();
                        intent2.setClass(SocialFragment.this.getActivity(), MomentsPublishActivity.class);
                        SocialFragment.this.startActivity(intent2);
                    } else {
                        SocialFragment.this.startActivity(LoginActivity.class);
                    }
                    dialog.dismiss();
                }
            });
            dialog.getTv_pat_video().setOnClickListener(new View.OnClickListener() {
                // Video recording is started with no login or identity check.
                public void onClick(View v) {
                    SocialFragment.this.startActivity(new Intent(SocialFragment.this.getActivity(), TCVideoRecordActivity.class));
                    dialog.dismiss();
                }
            });
        }
    }

    class MesgRefreshListener implements MesgView.RefreshListener {
        MesgRefreshListener() {
        }

        /**
         * Retry hook for the status view; the null check covers a tap that arrives before
         * onViewCreated has fetched the service.
         */
        public void refresh() {
            if (SocialFragment.this.socialservice != null) {
                SocialFragment.this.socialservice.refresh();
            }
        }
    }

    class PullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
        PullRefreshListener() {
        }

        /**
         * Stamps the loading header with the current date and time, then uses the pull direction
         * to choose the call: pulling from the top reloads through refresh(), pulling from the
         * bottom pages through more(). The answer comes back later as a REFRESH_* or MORE_*
         * message in UIScans.
         */
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            String label = DateUtils.formatDateTime(SocialFragment.this.getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
            if (SocialFragment.this.pull_refresh_list.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                SocialFragment.this.socialservice.refresh();
                KaiXinLog.i(getClass(), "--------下拉刷新----------");
            } else if (SocialFragment.this.pull_refresh_list.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                SocialFragment.this.socialservice.more();
                KaiXinLog.i(getClass(), "--------上拉加载更多----------");
            }
        }
    }

    class ListTouchListener implements View.OnTouchListener {
        ListTouchListener() {
        }

        /**
         * Any touch on the list hides the comment input; returning false leaves the event
         * unconsumed, so scrolling and item taps still work.
         */
        public boolean onTouch(View v, MotionEvent event) {
            if (SocialFragment.this.adapter != null) {
                SocialFragment.this.adapter.hideCommentEditText();
            }
            return false;
        }
    }

    class GalleryClickListener implements View.OnClickListener {
        private final AlertDialog dlg;

        GalleryClickListener(AlertDialog alertDialog) {
            this.dlg = alertDialog;
        }

        /**
         * Gives the image a time-based name and opens the system picker limited to images in
         * external media storage; the chosen item comes back to onActivityResult under
         * PHOTO_REQUEST_GALLERY.
         */
        public void onClick(View v) {
            SocialFragment.this.getNowTime();
            SocialFragment.this.imageName = SocialFragment.this.getNowTime() + ".jpg";
            Intent intent = new Intent("android.intent.action.PICK", null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            SocialFragment.this.startActivityForResult(intent, SocialFragment.PHOTO_REQUEST_GALLERY);
            this.dlg.cancel();
        }
    }

    class TitleItemClickListener implements TitleAdapter.OnRecyclerViewItemClickListener {
        TitleItemClickListener() {
        }

        /**
         * Maps the five title tabs to a download filter: tab 0 passes null, and tabs 1 to 4 pass
         * "4", "2", "3" and "1". Positions outside 0 to 4 are ignored. Tab 1 uses the same "4" as
         * the first load in onViewCreated. Results arrive as DOWNLOAD_* messages.
         */
        public void onRecyclerViewItemClick(int position) {
            if (position >= 0 && position < 5) {
                KaiXinLog.i(getClass(), "-----------标题栏--------position--" + position);
                switch (position) {
                    case 0:
                        SocialFragment.this.socialservice.download(null, false);
                        break;
                    case 1:
                        SocialFragment.this.socialservice.download("4", false);
                        break;
                    case 2:
                        SocialFragment.this.socialservice.download("2", false);
                        break;
                    case 3:
                        SocialFragment.this.socialservice.download("3", false);
                        break;
                    case 4:
                        SocialFragment.this.socialservice.download("1", false);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    class TitleBarClickListener implements TitleBarView.OnTitleBarClickListener {
        TitleBarClickListener() {
        }

        /**
         * Only the right image reacts: a logged-in user goes to the publish screen and anyone else
         * to login. In every case the method falls through to the default branch and returns
         * false.
         */
        public boolean clickItem(int type, View view) {
            switch (type) {
                case TitleBarView.TYPE_RIGHT_IMG:
                    if (DoControl.getInstance().getLoginState()) {
                        SocialFragment.this.releaseMoment();
                    } else {
                        SocialFragment.this.startActivity(LoginActivity.class);
                    }
                default:
                    return false;
            }
        }
    }

    class ShareCallBack implements SocialMainAdapter.OnShareCallBack {
        ShareCallBack() {
        }

        /**
         * Bridges share taps from the adapter's rows to share(), passing the author name, post id,
         * image path and text unchanged.
         */
        public void sharedo(String name, String lid, String imgpath, String content) {
            KaiXinLog.i(getClass(), "--------社区消息id------------");
            SocialFragment.this.share(name, lid, imgpath, content);
        }
    }

    /* Reacts to the load results posted by SocialService. */
    class UIScans implements Handler.Callback {
        UIScans() {
        }

        /**
         * Each case ends by returning false, so the Handler still runs its own handleMessage as
         * well. On the OK results the pull mode follows isOver(): BOTH while more pages remain,
         * PULL_FROM_START once the service reports the end, so paging from the bottom is turned
         * off. DOWNLOAD_OK uses the adapter without a null check, which works because
         * onViewCreated creates the adapter before starting the first download.
         */
        public boolean handleMessage(Message mesg) {
            switch (mesg.what) {
                case SocialService.DOWNLOAD_OK:
                    SocialFragment.this.loadFail(false);
                    SocialFragment.this.adapter.refreshData(SocialFragment.this.socialservice.getVo());
                    if (!SocialFragment.this.socialservice.isOver()) {
                        SocialFragment.this.pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
                        break;
                    }
                    SocialFragment.this.pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    break;
                case SocialService.DOWNLOAD_FAIL:
                    // A failed full download shows the error state and also empties the service
                    // data, so the list is cleared and old posts are not left next to the error
                    // message.
                    SocialFragment.this.loadFail(true);
                    SocialFragment.this.socialservice.clearData();
                    if (SocialFragment.this.adapter != null) {
                        SocialFragment.this.adapter.notifyDataSetChanged();
                    }
                    break;
                case SocialService.DOWNLOAD_NODATA:
                    // No data: the list is emptied first and then the empty-state message is
                    // shown.
                    SocialFragment.this.socialservice.clearData();
                    if (SocialFragment.this.adapter != null) {
                        SocialFragment.this.adapter.notifyDataSetChanged();
                    }
                    SocialFragment.this.loadNodata(true);
                    break;
                case SocialService.REFRESH_OK:
                    SocialFragment.this.loadFail(false);
                    SocialFragment.this.pull_refresh_list.onRefreshComplete();
                    if (!SocialFragment.this.socialservice.isOver()) {
                        SocialFragment.this.pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        SocialFragment.this.pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    if (SocialFragment.this.adapter == null) {
                        return false;
                    }
                    // An empty adapter is handed the service list through refreshData; when rows
                    // are already shown, only notifyDataSetChanged is called.
                    if (SocialFragment.this.adapter.getCount() == 0) {
                        SocialFragment.this.adapter.refreshData(SocialFragment.this.socialservice.getVo());
                        break;
                    } else {
                        SocialFragment.this.adapter.notifyDataSetChanged();
                        break;
                    }
                case SocialService.REFRESH_FAIL:
                case SocialService.MORE_FAIL:
                    // Failures from refresh and paging share one path: error message on, and the
                    // pull header closed so the spinner stops.
                    SocialFragment.this.loadFail(true);
                    SocialFragment.this.pull_refresh_list.onRefreshComplete();
                    break;
                case SocialService.REFRESH_NODATA:
                case SocialService.MORE_NODATA:
                    // Refresh or paging that found nothing closes the header and leaves the list
                    // and pull mode as they were.
                    SocialFragment.this.pull_refresh_list.onRefreshComplete();
                    break;
                case SocialService.MORE_OK:
                    SocialFragment.this.loadFail(false);
                    SocialFragment.this.pull_refresh_list.onRefreshComplete();
                    if (!SocialFragment.this.socialservice.isOver()) {
                        SocialFragment.this.pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
                    } else {
                        SocialFragment.this.pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    if (SocialFragment.this.adapter != null) {
                        SocialFragment.this.adapter.notifyDataSetChanged();
                        break;
                    }
                    break;
                case SocialService.NOLOGIN:
                    // Closes the header before opening login, so the spinner is not left running
                    // when the user comes back.
                    SocialFragment.this.pull_refresh_list.onRefreshComplete();
                    SocialFragment.this.startActivity(LoginActivity.class);
                    break;
                case SocialService.NO_NETWORK:
                    SocialFragment.this.pull_refresh_list.onRefreshComplete();
                    // With posts already on screen, the error message is cleared so the cached
                    // list stays visible; with an empty list the message view is left as it was.
                    if (!SocialFragment.this.socialservice.getVo().isEmpty()) {
                        SocialFragment.this.loadFail(false);
                        break;
                    }
                    break;
                default:
                    return false;
            }
            return false;
        }
    }

    class LivePermissionsAction extends PermissionsResultAction {
        LivePermissionsAction() {
        }

        /**
         * Both camera and microphone were granted, so the live push screen opens.
         */
        public void onGranted() {
            KaiXinLog.i(getClass(), "--直播调用摄像头权限--onGranted------");
            SocialFragment.this.startActivity(PushActivity.class);
        }

        public synchronized boolean shouldIgnorePermissionNotFound(String permission) {
            KaiXinLog.i(getClass(), "--直播调用摄像头权限--shouldIgnorePermissionNotFound----permission-->" + permission);
            return super.shouldIgnorePermissionNotFound(permission);
        }

        public void onDenied(String permission) {
            KaiXinLog.i(getClass(), "--直播调用摄像头权限--onDenied----permission-->" + permission);
            if (permission.equals("android.permission.CAMERA") || permission.equals("android.permission.RECORD_AUDIO")) {
                // The dialog shows when either permission no longer offers a rationale, for
                // example after the user chose not to be asked again. It sends the user to the
                // phone's permission settings, and both buttons only close it.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(SocialFragment.this.getActivity(), "android.permission.CAMERA") || !ActivityCompat.shouldShowRequestPermissionRationale(SocialFragment.this.getActivity(), "android.permission.RECORD_AUDIO")) {
                    AlertDialog dialog = new AlertDialog.Builder(SocialFragment.this.getActivity())
                            .setMessage("直播需要赋予访问摄像头和录音的权限，请去手机权限管理中打开,不开启将无法正常工作！")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            }).create();
                    dialog.show();
                }
            }
        }
    }

    /**
     * Both listeners are made here, so they exist before onViewCreated hands them to the title
     * adapter and the service.
     */
    public SocialFragment() {
        this.onRecyclerViewItemClickListener = new TitleItemClickListener();
        this.callback = new UIScans();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_social, container, false);
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.socialservice = SocialService.getInstance();
        // Registered before download("4") below, so the first result already reaches UIScans.
        this.socialservice.addCallback(this.callback);
        this.social_titlebar = (TitleBarView) view.findViewById(R.id.social_titlebar);
        this.social_titlebar.setRightImgSrc(R.drawable.social_comment_push);
        this.fab = (FloatingActionButton) view.findViewById(R.id.fab);
        // Java assert statements are normally not run on Android, so this line has no effect at
        // runtime and a missing view would fail at the next line.
        assert this.fab != null;
        this.fab.setOnClickListener(new FabClickListener());
        this.mesgview = (MesgView) view.findViewById(R.id.mesg_rela);
        this.mesgview.setOnRefreshlistener(new MesgRefreshListener());
        this.pull_refresh_list = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        // Starts with both directions on; the first DOWNLOAD_OK narrows it to PULL_FROM_START if
        // the service reports there are no more pages.
        this.pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        this.pull_refresh_list.setOnRefreshListener(new PullRefreshListener());
        this.actualListView = this.pull_refresh_list.getRefreshableView();
        // Begins with no data; rows only appear once UIScans gets DOWNLOAD_OK and calls
        // refreshData.
        this.adapter = new SocialMainAdapter(getActivity(), null);
        this.actualListView.setAdapter(this.adapter);
        this.actualListView.setOnTouchListener(new ListTouchListener());
        this.socialservice.download("4", false);
        // Links the send button's enabled state to the comment input field.
        new BtnClickAbleCheck().btnEnableListener(view.findViewById(R.id.btn_send), view.findViewById(R.id.et_comment));
        this.social_titlebar.setOnTitleBarClickListener(new TitleBarClickListener());
        initshare();
        this.adapter.setOnsharecallback(new ShareCallBack());
        this.recycler_top_title = (RecyclerView) view.findViewById(R.id.recycler_top_title);
        // Order matters: TitleItemClickListener picks the filter by position, so moving or adding
        // a title here changes which filter each tab loads.
        List<String> titleList = new ArrayList<>();
        titleList.add("最新");
        titleList.add("人气榜");
        titleList.add("健康秀");
        titleList.add("学术前沿");
        titleList.add("我的圈子");
        TitleAdapter titleadapter = new TitleAdapter(getContext(), titleList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.recycler_top_title.setLayoutManager(linearLayoutManager);
        this.recycler_top_title.setAdapter(titleadapter);
        titleadapter.setItemClickListener(this.onRecyclerViewItemClickListener);
    }

    /**
     * One ShareAction is kept for the share board and reused by every share() call; the listener
     * reports the result of each share.
     */
    private void initshare() {
        this.mShareListener = new CustomShareListener(getActivity());
        this.mShareAction = new ShareAction(getActivity());
    }

    /**
     * Closes any open share board when the configuration changes, for example on rotation.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.mShareAction != null) {
            this.mShareAction.close();
        }
    }

    /**
     * Does nothing when the post id is empty. Otherwise it shows a board of six platforms and sets
     * a new click callback each time, so the board always shares the latest post. On a pick, a web
     * link of SHARE_Community_URL plus the id is built with the author in the title, the text as
     * description, and either the post image or the app logo as thumbnail. A new ShareAction then
     * sends it to that platform alone.
     */
    public void share(String name, String lid, String imgpath, String content) {
        if (!StringUtils.isEmpty(lid)) {
            this.mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
            this.mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                    UMWeb web = new UMWeb(FXConstant.SHARE_Community_URL + lid);
                    web.setTitle("分享" + name + "的社区动态");
                    web.setDescription(content);
                    if (StringUtils.isEmpty(imgpath)) {
                        web.setThumb(new UMImage(SocialFragment.this.getActivity(), R.mipmap.app_logo));
                    } else {
                        web.setThumb(new UMImage(SocialFragment.this.getActivity(), imgpath));
                    }
                    new ShareAction(SocialFragment.this.getActivity()).withMedia(web).setPlatform(share_media).setCallback(SocialFragment.this.mShareListener).share();
                }
            });
            this.mShareAction.open();
        }
    }

    /**
     * true shows the load-failed state in MesgView; false clears any message, which every OK
     * result does.
     */
    private void loadFail(boolean is) {
        if (is) {
            this.mesgview.loadfail();
        } else {
            this.mesgview.clearMsg();
        }
    }

    /**
     * Same switch as loadFail, but shows the no-data state.
     */
    private void loadNodata(boolean is) {
        if (is) {
            this.mesgview.loadNodata();
        } else {
            this.mesgview.clearMsg();
        }
    }

    /**
     * The service is a shared instance and can outlive this fragment; removing the callback stops
     * results from reaching this fragment and its views after destruction.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.socialservice != null) {
            this.socialservice.removeCallback(this.callback);
        }
    }

    /**
     * Runs at most one refresh for each time the flag is set, since the flag is cleared before the
     * call.
     */
    public void onResume() {
        super.onResume();
        if (s_isRefresh) {
            s_isRefresh = false;
            if (this.socialservice != null) {
                this.socialservice.refresh();
            }
        }
    }

    /**
     * Builds a two-choice dialog from a custom layout; the content view is set after show(), so
     * the dialog's window already exists. Take photo and choose from gallery each set imageName
     * first and then cancel the dialog.
     */
    private void showPhotoDialog() {
        AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.fx_dialog_social_main);
        TextView tv_paizhao = (TextView) window.findViewById(R.id.tv_content1);
        tv_paizhao.setText("拍照");
        tv_paizhao.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SocialFragment.this.imageName = SocialFragment.this.getNowTime() + ".jpg";
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The camera writes the full-size image to this file through the output extra, so
                // the result intent carries no image and onActivityResult rebuilds the same path
                // from imageName.
                intent.putExtra("output", Uri.fromFile(new File(FileCache.getSocialPath(SocialFragment.this.imageName))));
                SocialFragment.this.startActivityForResult(intent, SocialFragment.PHOTO_REQUEST_TAKEPHOTO);
                dlg.cancel();
            }
        });
        TextView tv_xiangce = (TextView) window.findViewById(R.id.tv_content2);
        tv_xiangce.setText("相册");
        tv_xiangce.setOnClickListener(new GalleryClickListener(dlg));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        getActivity();
        // -1 is Activity.RESULT_OK; any other result code skips the whole method, including the
        // calls to the superclass and the share SDK.
        if (resultCode == -1) {
            String path;
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO:
                    // The camera wrote to the path built from imageName in showPhotoDialog, so the
                    // same call gives the file to pass on as the first image of a new post.
                    path = FileCache.getSocialPath(this.imageName);
                    KaiXinLog.i(getClass(), "---拍照---添加发布动态的----第一张图---------" + path);
                    Intent intent = new Intent();
                    intent.putExtra("imagePath", path);
                    intent.setClass(getActivity(), MomentsPublishActivity.class);
                    startActivity(intent);
                    break;
                case PHOTO_REQUEST_GALLERY:
                    if (data != null) {
                        Uri imageFilePath = data.getData();
                        // Turns the picked content URI into a file path by reading its "_data"
                        // column; with no cursor nothing opens.
                        Cursor cursor = getActivity().getContentResolver().query(imageFilePath, new String[]{"_data"}, null, null, null);
                        if (cursor == null) {
                            break;
                        }
                        try {
                            int column_index = cursor.getColumnIndexOrThrow("_data");
                            cursor.moveToFirst();
                            path = cursor.getString(column_index);
                        } finally {
                            // Closed in finally, so the cursor is released even if the column
                            // lookup throws.
                            cursor.close();
                        }
                        KaiXinLog.i(getClass(), "---相册---添加发布动态的----第一张图---------" + path);
                        Intent galleryIntent = new Intent();
                        galleryIntent.putExtra("imagePath", path);
                        galleryIntent.setClass(getActivity(), MomentsPublishActivity.class);
                        startActivity(galleryIntent);
                        break;
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
            // Hands the result to the share SDK so that share flows opened through ShareAction can
            // finish.
            UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Opens the publish screen with no starting image; the caller has already checked the login
     * state.
     */
    private void releaseMoment() {
        Intent intent2 = new Intent();
        intent2.setClass(getActivity(), MomentsPublishActivity.class);
        startActivity(intent2);
    }

    /**
     * Builds a file name stem from month, day, hour, minute, second and milliseconds. SS gives
     * milliseconds with at least two digits, so 7 ms becomes 07 and 123 ms becomes 123. The year
     * is not part of the name.
     */
    private String getNowTime() {
        Date date = new Date(System.currentTimeMillis());
        return new SimpleDateFormat("MMddHHmmssSS").format(date);
    }

    /**
     * Runtime permissions exist only from Android M (API 23); on older versions they were granted
     * at install time, so the live screen opens directly.
     */
    private void statLiving() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions();
        } else {
            startActivity(PushActivity.class);
        }
    }

    /**
     * Asks for camera and microphone together; LivePermissionsAction opens the live screen only
     * once both are granted, and handles a denial by explaining where to enable them.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermissions() {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}, new LivePermissionsAction());
    }
}
