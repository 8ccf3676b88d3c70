// 代替腾讯 UGC 的录制页（摄像头录像是设备功能，这里拿不到）：点“录制”就在缓存目录里写一个小视频文件
// 和一张封面图，再像录完那样带 path / coverpath 打开 TCVideoPublisherActivity。
package com.live.dyhz.videorecord;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.live.dyhz.R;
import com.live.dyhz.activity.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TCVideoRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_record);
        // Only the record button is wired up; onClick passes every click to BaseActivity and then
        // ignores clicks from any other view.
        findViewById(R.id.tv_record).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() != R.id.tv_record) {
            return;
        }
        // One millisecond timestamp names both files, so the video and its cover share a name in
        // the cache directory.
        String name = "record_" + System.currentTimeMillis();
        File video = new File(getCacheDir(), name + ".mp4");
        File cover = new File(getCacheDir(), name + ".jpg");
        // The video file holds 1024 zero bytes. If writing it fails, a toast is shown and the
        // publisher is not opened.
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[1024]);
        } catch (IOException e) {
            toast("录制失败");
            return;
        }
        // The cover is a 90x160 dark gray JPEG at quality 80. If writing it fails, the partial
        // file is deleted and publishing goes ahead anyway.
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap bmp = Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888);
            bmp.eraseColor(Color.DKGRAY);
            bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            cover.delete();
        }
        Intent intent = new Intent(this, TCVideoPublisherActivity.class);
        intent.putExtra("path", video.getAbsolutePath());
        intent.putExtra("coverpath", cover.getAbsolutePath());
        startActivity(intent);
        // finish() removes this page, so backing out of the publisher does not return here.
        finish();
    }
}
