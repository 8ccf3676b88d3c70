/*
 * Shows the signed-in member's referral QR code and lets them share the link it encodes. onCreate
 * puts a quoted slogan in the title, builds an 800 by 800 bitmap from FXConstant.Register_url
 * followed by the member id from DoControl, and wires the share button. Pressing the button opens
 * a Umeng share board. The chosen target then receives a web card pointing at that same URL. The
 * open board is kept in mShareAction so that onConfigurationChanged can close it.
 */
package com.live.dyhz.activity;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.live.dyhz.R;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.share.CustomShareListener;
import com.live.dyhz.utils.CodeUtils;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.view.TitleBarView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 我的推广的分享界面
 */

public class MyCodeShareActivity extends BaseActivity {

    /**
     * Holds the QR image for Register_url plus the member id, the same string the share card links
     * to.
     */
    public Bitmap mBitmap = null;
    private TextView tv_title;
    private ShareAction mShareAction;
    private UMShareListener mShareListener;
    private ImageView img_qrocode;
    private Button btn_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycode_share_layout);
        showStatusBarColor(R.color.style_theme_bg_color);
        tv_title = (TextView) findViewById(R.id.tv_title);

        String slogan = "大医治未病，健康一百年";
        // The empty prefix and escaped quotes wrap the slogan in double quotes on the title line.
        tv_title.setText("" + "\"" + slogan + "\"");


        TitleBarView title_bar = (TitleBarView) findViewById(R.id.title_bar);
        title_bar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public boolean clickItem(int i, View view) {
                // Only item code 0x1001 closes the screen; every code returns false from the
                // listener.
                if (i == 0x1001) {
                    finish();
                }
                return false;
            }
        });
        img_qrocode = (ImageView) findViewById(R.id.img_qrocode);
        btn_share = (Button) findViewById(R.id.btn_share);
        // Calls getmMemberVo().getId() with no null check, so this screen assumes DoControl
        // already holds a signed-in member.
        mBitmap = CodeUtils.createImage(FXConstant.Register_url + DoControl.getInstance().getmMemberVo().getId(), 800, 800, null);
        img_qrocode.setImageBitmap(mBitmap);


        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener and a new board are built on every press, replacing the
                // mShareAction that onConfigurationChanged later closes.
                mShareListener = new CustomShareListener(MyCodeShareActivity.this);
                mShareAction = new ShareAction(MyCodeShareActivity.this)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE
                                , SHARE_MEDIA.SINA, SHARE_MEDIA.QQ
                                , SHARE_MEDIA.QZONE
                        )
                        .setShareboardclickCallback(new ShareBoardlistener() {
                            @Override
                            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                // Runs after the user picks a target. It builds the link card
                                // fresh, reading the member id at that moment, and shares it with
                                // a second ShareAction bound to the chosen platform rather than
                                // the board itself.
                                UMWeb web = new UMWeb(FXConstant.Register_url + DoControl.getInstance().getmMemberVo().getId());
                                KaiXinLog.e(getClass(), "getmMemberVo().getId()===" + DoControl.getInstance().getmMemberVo().getId());

                                web.setTitle("我在康宁汇学到很多健康知识！");//标题
                                web.setDescription("大医治未病，健康100年。康宁汇您身边的健康专家。");//描述

                                UMImage thumb = new UMImage(MyCodeShareActivity.this, R.mipmap.app_logo);
                                web.setThumb(thumb);  //缩略图

                                new ShareAction(MyCodeShareActivity.this).withMedia(web)
                                        .setPlatform(share_media)
                                        .setCallback(mShareListener)
                                        .share();


                            }
                        })
                ;
                // open() only shows the board with the six targets from setDisplayList; the actual
                // share happens in the board callback.
                mShareAction.open();
            }
        });

    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mShareAction is null until the share button is first pressed, so the check skips closing
        // when no board was ever built.
        if (mShareAction != null) {
            mShareAction.close();
        }
    }
}
