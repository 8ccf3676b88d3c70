/*
 * Collects text and local image paths, keeps the paths in photos, and rebuilds the thumbnail row
 * from photos whenever they change. The picker receives the current list and returns the full new
 * selection, which replaces photos rather than adding to it. publish checks that there is
 * something to send, then uploads the member id, the text and the images in one postMoments call.
 * The sending flag blocks a second publish until a reply or failure arrives, and the screen closes
 * only when the result is OK.
 */
package com.live.dyhz.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.R;
import com.live.dyhz.checkImg.ImageCheckActivity;
import com.live.dyhz.checkImg.ImageUrlVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.http.Param;
import com.live.dyhz.utils.DensityUtil;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;
import com.live.dyhz.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表说说：文字 + 最多 9 张图（ImageCheckActivity 选图），发布到 URL_SOCIAL_SEND
 * extra imagePath：可选，先放进去的第一张图
 */
public class MomentsPublishActivity extends BaseActivity {
    /**
     * Passed to the picker as its limit and used to hide the add button once reached.
     */
    private static final int MAX_PHOTOS = 9;
    private EditText et_content;
    private LinearLayout ll_photos;
    private ImageView iv_add_photo;
    /**
     * Local file paths in display order; the optional imagePath extra becomes the first entry.
     */
    private ArrayList<String> photos = new ArrayList<>();
    /**
     * True while a publish request is in flight; both callbacks reset it, so a failed post can be
     * retried.
     */
    private boolean sending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_moments_publish);
        et_content = (EditText) findViewById(R.id.et_content);
        ll_photos = (LinearLayout) findViewById(R.id.ll_photos);
        iv_add_photo = (ImageView) findViewById(R.id.iv_add_photo);
        iv_add_photo.setOnClickListener(this);
        String imagePath = getIntent().getStringExtra("imagePath");
        if (!StringUtils.isEmpty(imagePath)) {
            photos.add(imagePath);
        }
        showPhotos();
        TitleBarView titlebar = (TitleBarView) findViewById(R.id.titlebar);
        titlebar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public boolean clickItem(int type, View view) {
                if (type == TitleBarView.TYPE_LEFT_IMG) {
                    finish();
                } else if (type == TitleBarView.TYPE_RIGHT_TEXT) {
                    publish();
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_add_photo) {
            // 已选的图带过去，返回的是选好的全部
            Intent intent = new Intent(this, ImageCheckActivity.class);
            intent.putExtra(ImageCheckActivity.MAX_SELECT_NUMS_KEYS, MAX_PHOTOS);
            intent.putStringArrayListExtra("havenums", photos);
            startActivityForResult(intent, ImageCheckActivity.RESQUESTCODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports success with its request code as the result code. A cancel or missing
        // data leaves photos unchanged.
        if (requestCode == ImageCheckActivity.RESQUESTCODE && resultCode == ImageCheckActivity.RESQUESTCODE && data != null) {
            List<ImageUrlVo> list = (List<ImageUrlVo>) data.getSerializableExtra("data");
            photos.clear();
            for (ImageUrlVo vo : list) {
                // Stores getPath2Replace from each returned item, so photos keeps paths rather
                // than picker beans.
                photos.add(vo.getPath2Replace());
            }
            showPhotos();
        }
    }

    /** 已选的图排在加号前面，满 9 张不再显示加号 */
    private void showPhotos() {
        // Removes every child except the last, which must be the add button. For example, 3
        // thumbnails plus the button make 4 children, and the first 3 are removed.
        ll_photos.removeViews(0, ll_photos.getChildCount() - 1);
        int size = DensityUtil.dip2px(this, 70);
        for (int i = 0; i < photos.size(); i++) {
            ImageView iv = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = DensityUtil.dip2px(this, 5);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Inserting at index i keeps the thumbnails in photos order with the add button at the
            // end.
            ll_photos.addView(iv, i, lp);
            Glides.displayImg2small(iv, "file://" + photos.get(i));
        }
        // With exactly 9 photos the button is gone, so the picker can no longer be opened.
        iv_add_photo.setVisibility(photos.size() < MAX_PHOTOS ? View.VISIBLE : View.GONE);
    }

    private void publish() {
        String content = et_content.getText().toString().trim();
        // Text alone, images alone, or both are enough; only a post with neither is refused.
        if (StringUtils.isEmpty(content) && photos.isEmpty()) {
            toast("说点什么或者选几张图片吧");
            return;
        }
        if (sending) {
            return;
        }
        sending = true;
        List<Param> params = new ArrayList<>();
        params.add(new Param("id", DoControl.getInstance().getmMemberVo().getId()));
        params.add(new Param("content", content));
        OkHttpManager.getInstance().postMoments(params, photos, FXConstant.URL_SOCIAL_SEND, new OkHttpManager.HttpCallBack() {
            @Override
            public void onResponse(JSONObject response) {
                sending = false;
                toast(Util.getMesg2JSONObject(response));
                // The server message is shown in both cases; only an OK result closes the screen.
                if (response.getIntValue("result") == Res.OK) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                sending = false;
                toast(errorMsg);
            }
        });
    }
}
