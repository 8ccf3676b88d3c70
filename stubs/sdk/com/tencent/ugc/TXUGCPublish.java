// Stand-in for the Tencent UGC SDK (com.tencent.ugc.TXUGCPublish): the cloud upload can't be had,
// so the result comes from the file it was given: success with the file name and local file URLs
// if the video file exists, an error otherwise. Reported on the UI thread.
package com.tencent.ugc;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class TXUGCPublish {
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;

    public TXUGCPublish(Context context, String customKey) {
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    /** 返回 0 表示已开始 */
    public int publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        final File video = new File(param.videoPath == null ? "" : param.videoPath);
        final TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        if (video.isFile()) {
            result.retCode = 0;
            result.descMsg = video.getName();
            result.videoURL = Uri.fromFile(video).toString();
            File cover = new File(param.coverPath == null ? "" : param.coverPath);
            result.coverURL = cover.isFile() ? Uri.fromFile(cover).toString() : "";
        } else {
            result.retCode = 1003;
            result.descMsg = "java.io.FileNotFoundException: " + param.videoPath;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (result.retCode == 0) {
                    listener.onPublishProgress(video.length(), video.length());
                }
                listener.onPublishComplete(result);
            }
        });
        return 0;
    }
}
