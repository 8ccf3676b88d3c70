/*
 * Lets the user publish a recorded short video: it takes the video and cover paths from the
 * launching intent, collects a title, an optional new cover and at most one share target, then
 * runs a fixed chain of steps. Posting fetches an upload signature and an id (sid) from the app
 * server, uploads through TXUGCPublish, and reports the returned video and cover URLs to the
 * server under that sid. If the user chose to share, a UMeng share follows. Every path that
 * finishes the flow goes through allDone, which returns to MainActivity. The fields mCosSignature,
 * sid, sname, isShare and mShare_meidia carry state from one step to the next.
 */
package com.live.dyhz.videorecord;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.live.dyhz.MainActivity;
import com.live.dyhz.R;
import com.live.dyhz.activity.BaseActivity;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.utils.CustomDialog;
import com.live.dyhz.utils.FileCache;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.ImgHelper;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.PermissionUtil;
import com.live.dyhz.utils.ProgressDialog;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;
import com.live.dyhz.view.TitleBarView;
import com.tencent.ugc.TXUGCPublish;
import com.tencent.ugc.TXUGCPublishTypeDef;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

public class TCVideoPublisherActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, TXUGCPublishTypeDef.ITXVideoPublishListener {
    private String TAG = TCVideoPublisherActivity.class.getName();

    private EditText et_sname;// 标题
    private ImageView iv_coverImage;//封面图片
    private TextView tv_video_post, tv_inputnum;
    private FrameLayout fl_pai;

    /**
     * mVideoPath and mCoverPath come from the intent extras "path" and "coverpath"; a cover picked
     * later replaces mCoverPath. mCosSignature and sid are filled only by a successful signature
     * response, and sname mirrors the trimmed title text.
     */
    private String mVideoPath, mCoverPath, mCosSignature, sname, sid, shareAddress;

    /**
     * Created on the first startPublish and then reused on later attempts.
     */
    private TXUGCPublish mVideoPublish = null;
    /**
     * MORE stands for "no share target"; share() treats it as a signal to skip sharing and finish
     * at once.
     */
    private SHARE_MEDIA mShare_meidia = SHARE_MEDIA.MORE;
    /**
     * The single checkbox that is currently checked, or null if none is; onCheckedChanged uses it
     * to keep the five share boxes mutually exclusive.
     */
    private CompoundButton mCbLastChecked = null;
    private TitleBarView tcTab;
    private ProgressDialog mProgressDialog;
    /**
     * Set only by the confirm or cancel button of the post dialog. UploadUGCVideo reads it to
     * choose between sharing and finishing directly.
     */
    private boolean isShare;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_publisher);

        showStatusBarColor(R.color.share_color);
        mCoverPath = getIntent().getStringExtra("coverpath");// 封面图片
        mVideoPath = getIntent().getStringExtra("path");// 视频路径

        initView();
    }

    private void initView() {
        et_sname = findViewById(R.id.et_sname);
        iv_coverImage = findViewById(R.id.iv_coverImage);
        tv_video_post = findViewById(R.id.tv_video_post);
        tv_inputnum = findViewById(R.id.tv_inputnum);
        fl_pai = findViewById(R.id.fl_pai);

        CheckBox cbShareWX = (CheckBox) findViewById(R.id.vpcb_share_wx);
        CheckBox cbShareCircle = (CheckBox) findViewById(R.id.vpcb_share_circle);
        CheckBox cbShareQQ = (CheckBox) findViewById(R.id.vpcb_share_qq);
        CheckBox cbShareQzone = (CheckBox) findViewById(R.id.vpcb_share_qzone);
        CheckBox cbShareWb = (CheckBox) findViewById(R.id.vpcb_share_wb);

        cbShareWX.setOnCheckedChangeListener(this);
        cbShareCircle.setOnCheckedChangeListener(this);
        cbShareQQ.setOnCheckedChangeListener(this);
        cbShareQzone.setOnCheckedChangeListener(this);
        cbShareWb.setOnCheckedChangeListener(this);
        // The listener is already attached, so this call runs onCheckedChanged, which records the
        // moments box as mCbLastChecked and sets the same media and label as the next two lines.
        cbShareCircle.setChecked(true);
        mShare_meidia = SHARE_MEDIA.WEIXIN_CIRCLE;
        shareAddress = "朋友圈";
        Glides.displayImg2small(iv_coverImage, mCoverPath);// 显示封面

        tv_video_post.setOnClickListener(this);
        fl_pai.setOnClickListener(this);

        tcTab = findViewById(R.id.tcTab);
        tcTab.setTitleBgColor(getResources().getColor(R.color.share_color));
        tcTab.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {

            @Override
            public boolean clickItem(int type, View view) {
                // 点击标题栏左侧按钮
                if (TitleBarView.TYPE_LEFT_IMG == type) {
                    finish();
                }

                return false;
            }
        });

        et_sname.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming keeps a title of only spaces empty, so the post check rejects it; for
                // example "  hi " is stored as "hi" and the counter shows "2/30". The counter only
                // displays the length and does not cap it.
                sname = et_sname.getText().toString().trim();
                tv_inputnum.setText(sname.length() + "/30");
            }
        });
        // Created once here and shown only by startPublish, so a failure before that step leaves
        // no dialog to close.
        mProgressDialog = ProgressDialog.createDialog(this);
        mProgressDialog.setMessage("正在上传请稍等....");
    }




    /**
     * 获取签名
     */
    private void fetchSignature(String aid, final String sname) {
        // The request body wraps the member id and title as {"data":{"aid":...,"sname":...}}.
        JSONObject jsonObject2 = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("aid", aid);
        jsonObject.put("sname", sname);
        jsonObject2.put("data", jsonObject);

        KaiXinLog.d(getClass(), "----获取腾讯云ID签名----" + jsonObject2.toJSONString());
        OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_USER_SHORT, new OkHttpManager.OkCallBack() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                int result = jsonObject.getInteger("result");
                if (Res.OK == result) {
                    try {
                        // The signature sent to TXUGCPublish is read from "input_key". The sid is
                        // kept for the later URL report and the share link. If "data" is missing,
                        // the exception is printed and publishing does not start.
                        mCosSignature = jsonObject.getJSONObject("data").getString("input_key");
                        sid = jsonObject.getJSONObject("data").getString("sid");
                        // startPublish shows the dialog and starts the upload, so it is posted to
                        // the UI thread whatever thread this callback runs on.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                startPublish();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    toast(Util.getMesg2JSONObject(jsonObject));
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                toast(errorMsg);
            }
        });
    }

    private void startPublish() {
        mProgressDialog.show();
        // The member id is passed to the publisher only when it is created; later attempts reuse
        // the same instance.
        if (mVideoPublish == null) {
            mVideoPublish = new TXUGCPublish(getApplicationContext(), DoControl.getInstance().getmMemberVo().getId());
        }
        // The listener is set again on every attempt, so onPublishComplete always reports back to
        // this activity.
        mVideoPublish.setListener(this);

        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
        param.signature = mCosSignature;
        param.videoPath = mVideoPath;
        param.coverPath = mCoverPath;

        int publishCode = mVideoPublish.publishVideo(param);
        // A nonzero code means the upload did not start. It is logged and the dialog is closed.
        if (publishCode != 0) {
            KaiXinLog.e(getClass(), "发布失败，错误码：" + publishCode);
            mProgressDialog.cancle();
            toast("发布失败，错误码：" + publishCode);
        }

    }

    @Override
    public void onPublishProgress(long uploadBytes, long totalBytes) {
    }


    @Override
    public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult txPublishResult) {
        // On success the progress dialog stays open. UploadUGCVideo closes it once the server
        // answers.
        if (txPublishResult.retCode == 0) {
            toast("发布成功啦！");
            // 上传到服务端
            UploadUGCVideo(sid, txPublishResult.videoURL, txPublishResult.coverURL);
        } else {
            // The SDK's description text is searched for Java network exception names so that
            // connection failures get a readable toast. Any other error is only logged.
            if (txPublishResult.descMsg.contains("java.net.UnknownHostException") || txPublishResult.descMsg.contains("java.net.ConnectException") ) {
                toast("网络连接断开，视频上传失败");
            } else {
                KaiXinLog.e(TAG, txPublishResult.descMsg);
            }
            Log.e(TAG, txPublishResult.descMsg);
            if (mProgressDialog != null) {
                mProgressDialog.cancle();
            }
        }
    }

    /**
     * 上传视频
     *
     * @param videoURL
     * @param coverURL
     */
    private void UploadUGCVideo(final String videoId, String videoURL, String coverURL) {
        // Reports the upload to the server as
        // {"data":{"sid":...,"img_url":coverURL,"video_url":videoURL}}, using the sid received
        // with the signature.
        JSONObject jsonObject2 = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("sid", videoId);
        jsonObject.put("img_url", coverURL);
        jsonObject.put("video_url", videoURL);
        jsonObject2.put("data", jsonObject);
        KaiXinLog.d(getClass(), "----上传视频----" + jsonObject2.toJSONString());
        OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_INPUT_SHORT, new OkHttpManager.OkCallBack() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                int result = jsonObject.getInteger("result");
                if (Res.OK == result) {
                    // The share link is the server's video page base with the sid and member id
                    // appended. For example, sid "42" and member "7" give URL_SMALL_VIDEO +
                    // "42&userId=7".
                    if (isShare) {
                        String ShareUrl = FXConstant.URL_SMALL_VIDEO + videoId + "&userId=" + DoControl.getInstance().getmMemberVo().getId();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                share(ShareUrl, sname);
                            }
                        });

                    }
                    toast(Util.getMesg2JSONObject(jsonObject));
                    // When sharing, allDone is left to umShareListener or to share() itself, so it
                    // is not called twice.
                    if (!isShare) allDone(); // 分享时由分享的结果回首页
                } else {
                    toast(Util.getMesg2JSONObject(jsonObject));
                }

                // The dialog is closed on every server answer, success or error.
                if(mProgressDialog != null){
                    mProgressDialog.cancle();
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                toast(errorMsg);
                if(mProgressDialog != null){
                    mProgressDialog.cancle();
                }
            }
        });
    }

    /**
     * Each outcome (success, error or cancel) shows a toast and then calls allDone, so the screen
     * closes whatever the share result.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

            Log.d("plat", "platform" + platform);
        }

        @Override
        public void onResult(final SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);

            Toast.makeText(TCVideoPublisherActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    allDone();
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(TCVideoPublisherActivity.this, "分享失败" + t.getMessage(), Toast.LENGTH_LONG).show();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    allDone();
                }
            });
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(TCVideoPublisherActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    allDone();
                }
            });
        }
    };

    /**
     * 分享
     */
    private void share(String shareUrl, String sname) {
        // isShare can be true while no box is checked, because it is kept from an earlier confirm;
        // this check then finishes the flow without sharing.
        if (mShare_meidia == SHARE_MEDIA.MORE) {
            allDone();
            return;
        }
        //分享
        ShareAction mShareAction = new ShareAction(this);

        UMWeb web = new UMWeb(shareUrl);
        // The title is wrapped in braces; for example, a title of "Cat" gives "{Cat}-示例应用短视频".
        web.setTitle("{" + sname + "}-示例应用短视频");//标题
        web.setDescription("{" + sname + "}-示例应用短视频");//描述
        web.setThumb(new UMImage(this, R.mipmap.app_logo));
        mShareAction.withMedia(web);
        mShareAction.setPlatform(mShare_meidia);
        mShareAction.setCallback(umShareListener).share();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI first so that the share SDK can deliver the
        // outcome of a platform app to umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case Pick_FROM_PHOTO://选择相册返回处理
                // The result code is not checked here; a cancelled picker returns no data and
                // stops at this check.
                if (data == null || data.getData() == null) {
                    KaiXinLog.i(getClass(), "修改图像失败！");
                    return;
                }
                Uri selectedImage = data.getData();
                // A Uri with an authority comes from a content provider and is resolved to a file
                // path through ImgHelper; any other Uri is used as a plain path.
                if (!StringUtils.isEmpty(selectedImage.getAuthority())) {// 内容提供者地址，需查询真实路径
                    mCoverPath = ImgHelper.getRealPathFromUri(this, selectedImage);
                } else {// 直接获取地址
                    mCoverPath = selectedImage.getPath();
                }

                setPicToView(mCoverPath);
                break;
            case Pick_FROM_CAMERA://拍照相机返回处理
                // On success the camera has written to the file passed as EXTRA_OUTPUT in
                // takePicture, so the cover is read back from that same FileCache file.
                if (resultCode == RESULT_CANCELED) {
                    KaiXinLog.e(getClass(), "取消了拍照");
                    return;
                } else {
                    mCoverPath = Uri.fromFile(FileCache.getUserImgFile()).getPath();
                    if (!StringUtils.isEmpty(mCoverPath)) {
                        setPicToView(mCoverPath);
                    }
                }
                break;

        }
    }

    /**
     * The extra tells MainActivity that this publish flow has finished; this screen closes.
     */
    public void allDone() {
        // The activity finishes after starting MainActivity, so Back does not return to this
        // screen.
        Intent intent = new Intent(TCVideoPublisherActivity.this, MainActivity.class);
        intent.putExtra("tc_video_susses", true);
        startActivity(intent);
        finish();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // An unchecked box clears the target and the label, so posting shows no share dialog and
        // share() skips sharing.
        if (!isChecked) {
            mShare_meidia = SHARE_MEDIA.MORE;
            shareAddress = "";
            mCbLastChecked = null;
            return;
        }

        // 处理选择事件
        if (mCbLastChecked != null) {
            // Unchecking the previous box runs this listener again with false, which resets the
            // three fields. For that reason mCbLastChecked and the media are assigned only after
            // this call. For example, with moments checked, tapping QQ first clears moments, then
            // selects QQ.
            mCbLastChecked.setChecked(false);
        }
        mCbLastChecked = buttonView;

        switch (buttonView.getId()) {
            case R.id.vpcb_share_circle:
                mShare_meidia = SHARE_MEDIA.WEIXIN_CIRCLE;
                shareAddress = "朋友圈";
                break;

            case R.id.vpcb_share_wx:
                mShare_meidia = SHARE_MEDIA.WEIXIN;
                shareAddress = "微信";
                break;

            case R.id.vpcb_share_wb:
                mShare_meidia = SHARE_MEDIA.SINA;
                shareAddress = "微博";
                break;

            case R.id.vpcb_share_qq:
                mShare_meidia = SHARE_MEDIA.QQ;
                shareAddress = "QQ";
                break;

            case R.id.vpcb_share_qzone:
                mShare_meidia = SHARE_MEDIA.QZONE;
                shareAddress = "QQ空间";
                break;
        }

        return;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fl_pai://拍照
                new CustomDialog(TCVideoPublisherActivity.this).showTakePicture(new CustomDialog.DialogSelectCallback() {
                    @Override
                    public void select(int pos) {
                        switch (pos) {
                            case 1://选择相册
                                checkPermission2chioce2picture();
                                break;
                            case 2://打开相机

                                checkPermission2takePicture();
                                break;
                        }
                    }
                });

                break;

            case R.id.tv_video_post:
                // sname is updated only by the text watcher, so a title that was never typed is
                // null and is rejected here as well.
                if (StringUtils.isEmpty(sname)) {
                    showToastUi("标题不能为空");
                    return;
                }

                // A non-empty label means a target is selected; the dialog's confirm starts
                // publishing with sharing and its cancel starts it without. Both buttons continue
                // the publish.
                if (!StringUtils.isEmpty(shareAddress)) {
                    new CustomDialog(TCVideoPublisherActivity.this).dialogView_three("提示", shareAddress,
                            null, null , new CustomDialog.ChoiceCallBack() {
                                @Override
                                public void confirom() {
                                    isShare = true;
                                    fetchSignature(DoControl.getInstance().getmMemberVo().getId(), sname);// 获取用户ID签名
                                }

                                @Override
                                public void cancel() {
                                    isShare = false;
                                    fetchSignature(DoControl.getInstance().getmMemberVo().getId(), sname);// 获取用户ID签名
                                }
                            });
                } else {
                    // No dialog is shown here, so isShare stays false unless an earlier confirm
                    // set it.
                    fetchSignature(DoControl.getInstance().getmMemberVo().getId(), sname);// 获取用户ID签名
                }
                break;
        }
    }

    /**
     * 显示所选封面图片
     *
     * @param mCoverPath
     */
    private void setPicToView(final String mCoverPath) {
        // The parameter shadows the field with the same value, which the caller has already
        // stored. Only the preview is updated here; startPublish reads the field.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KaiXinLog.i(getClass(), "--选择本地头像------mCoverPath---up-->" + mCoverPath);
                Glide.with(TCVideoPublisherActivity.this).load(Uri.fromFile(new File(mCoverPath))).into(iv_coverImage);
            }
        });
    }

    // 拍照
    private static final int Pick_FROM_CAMERA = 13878;
    // 选图
    private static final int Pick_FROM_PHOTO = 13877;

    /**
     * 拍照
     */
    private void takePicture() {
        Intent intent02 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo is written to the FileCache user image file, and onActivityResult reads it
        // back from the same place.
        intent02.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(FileCache.getUserImgFile()));
        startActivityForResult(intent02, Pick_FROM_CAMERA);
    }

    /**
     * 6.0 权限检测  选择图像
     */
    private void checkPermission2chioce2picture() {
        // Runtime permission checks apply only above Lollipop MR1; older systems open the picker
        // at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            boolean hasPermission = (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED);
            if (hasPermission) {//有权限
                chioce2picture();
            } else {
                // The rationale check is made on the write permission, while the grant check above
                // is made on the read permission. The dialog's buttons only dismiss it.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    AlertDialog dialog = new AlertDialog.Builder(this)
                            .setMessage("选择相册需要赋予读取文件权限，请去手机权限管理中打开,不开启将无法正常工作！")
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
                // Both storage permissions are requested with request code 0. The picker is not
                // opened from this method after the request.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        0);
            }
        } else {//系统低于6.0直接执行
            chioce2picture();
        }

    }


    /**
     * 6.0 权限检测
     * 拍照
     */
    private void checkPermission2takePicture() {
        // PermissionUtil runs per2do, and so opens the camera, when the camera permission check
        // passes, and shows the given message otherwise.
        PermissionUtil.checkPermisss2do(this, Manifest.permission.CAMERA, "拍照需要赋予摄像头权限，请去手机权限管理中打开,不开启将无法正常工作！", new PermissionUtil.PerCallBack() {
            @Override
            public void per2do() {
                takePicture();
            }
        });
    }

    /**
     * 选择相册源图片
     */
    private void chioce2picture() {
        // Opens the gallery for images only; the result returns as Pick_FROM_PHOTO.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, Pick_FROM_PHOTO);
    }
}
