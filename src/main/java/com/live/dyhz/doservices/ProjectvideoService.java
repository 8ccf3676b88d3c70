/*
 * Loads a video list for one id through DoControl and broadcasts each result to registered
 * callbacks as an integer code. download stores the id and starts the first request; refresh and
 * more repeat it with the stored id. Every request names this service's handler as the reply
 * target. The handler passes matching replies to the single Projectvideo object, which keeps the
 * list and end flag and turns status plus request kind into one pushMessage call.
 */
package com.live.dyhz.doservices;

import android.os.Handler;
import android.os.Message;

import com.live.dyhz.bean.ProjectVideoVo;
import com.live.dyhz.constant.RQ_TypeTask;
import com.live.dyhz.constant.SC;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.MsgData;

import java.util.ArrayList;
import java.util.List;

public class ProjectvideoService {

    private static ProjectvideoService instance;

    /**
     * Message.what values: 0x5001 to 0x5003 for download, 0x5004 to 0x5006 for refresh and 0x5007
     * to 0x5009 for more, each as OK, FAIL, NODATA.
     */
    public static final int DOWNLOAD_OK = 0x5001;
    public static final int DOWNLOAD_FAIL = 0x5002;
    public static final int DOWNLOAD_NODATA = 0x5003;

    public static final int REFRESH_OK = 0x5004;
    public static final int REFRESH_FAIL = 0x5005;
    public static final int REFRESH_NODATA = 0x5006;

    public static final int MORE_OK = 0x5007;
    public static final int MORE_FAIL = 0x5008;
    public static final int MORE_NODATA = 0x5009;

    /**
     * Tied to the Looper of whichever thread first calls getInstance, so reply handling and the
     * callbacks it triggers run there. Only RQ_PROJECT_VIDEO_LIST replies are acted on, and
     * msg.obj must be a MsgData.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(android.os.Message msg)
        {
            MsgData msgdata = (MsgData) msg.obj;

            switch (msgdata.getRq_type_task())
            {
                // 视频列表请求
                case RQ_TypeTask.RQ_PROJECT_VIDEO_LIST:
                    projectvideo.handleMessage(msgdata);
                    break;
            }
        };
    };

    private List<Handler.Callback> callbacks = new ArrayList<Handler.Callback>();

    public static ProjectvideoService getInstance()
    {
        if (instance == null)
        {
            synchronized (ProjectvideoService.class)
            {
                if (instance == null)
                    instance = new ProjectvideoService();
            }
        }
        return instance;
    }

    private ProjectvideoService()
    {}

    /**
     * Null is ignored and a callback already present is not added again, so each registered
     * listener gets one call per event.
     */
    public void addCallback(Handler.Callback callback)
    {
        if (callback == null)
            return;
        if (!this.callbacks.contains(callback))
        {
            this.callbacks.add(callback);
        }
    }

    public void removeCallback(Handler.Callback callback)
    {
        if (callback == null)
            return;
        if (this.callbacks.contains(callback))
        {
            this.callbacks.remove(callback);
        }
    }

    /**
     * Callbacks run synchronously in the order they were added; the Message carries only what.
     */
    public void pushMessage(int what)
    {
        Message msg = new Message();
        msg.what = what;
        for (Handler.Callback b : this.callbacks)
        {
            if (b != null)
            {
                b.handleMessage(msg);
            }
        }
    }

    // 以下处理视频列表信息
    private Projectvideo projectvideo = new Projectvideo();

    // 以下是实体业务申明
    // 视频列表
    private class Projectvideo
    {
        /**
         * 0 means download, 1 refresh and 2 more; handleMessage maps it to a code. For example,
         * state 1 with SC.NO_DATA pushes REFRESH_NODATA (0x5006).
         */
        private int state = 0;
        /**
         * Guards against overlapping requests: while a reply is pending, all three entry points
         * return without sending anything.
         */
        private boolean connect = false;

        private List<ProjectVideoVo.Video> videoList;
        private String id;

        private boolean isOver = true;

        // 以下是执行函数

        // 初次获取
        private void download(String id)
        {
            if (!connect)
            {
                state = 0;
                connect = true;
                // Before the first download this is null, so refresh or more would send a null id.
                this.id = id;
                DoControl.getInstance().getvideolist(id, handler, false);
            }
        }

        // 刷新
        private void refresh()
        {
            if (!connect)
            {
                state = 1;
                connect = true;
                DoControl.getInstance().getvideolist(id, handler, false);
            }
        }

        // 更多
        private void more()
        {
            if (!connect)
            {
                state = 2;
                connect = true;
                // Only more passes true here; download and refresh pass false.
                DoControl.getInstance().getvideolist(id, handler, true);
            }
        }

        // 以下处理返回消息
        private void handleMessage(MsgData data)
        {
            // Computed before the status switch, so even a failed reply updates it; only the exact
            // msg "yes" yields true.
            isOver = "yes".equals(data.getMsg());

            switch (data.getStatus())
            {
                // 成功
                case SC.SUCCED:
                    // Overwritten only on success, with whatever list the reply holds.
                    videoList = (List<ProjectVideoVo.Video>) data.getObj();
                    // 此处发出执行消息
                    switch (state)
                    {
                        case 0:
                            pushMessage(DOWNLOAD_OK);
                            break;
                        case 1:
                            pushMessage(REFRESH_OK);
                            break;
                        case 2:
                            pushMessage(MORE_OK);
                            break;
                    }
                    break;
                // 失败
                case SC.FAIL:
                    switch (state)
                    {
                        case 0:
                            pushMessage(DOWNLOAD_FAIL);
                            break;
                        case 1:
                            pushMessage(REFRESH_FAIL);
                            break;
                        case 2:
                            pushMessage(MORE_FAIL);
                            break;
                    }
                    break;
                // 无数据
                case SC.NO_DATA:
                    switch (state)
                    {
                        case 0:
                            pushMessage(DOWNLOAD_NODATA);
                            break;
                        case 1:
                            pushMessage(REFRESH_NODATA);
                            break;
                        case 2:
                            pushMessage(MORE_NODATA);
                            break;
                    }
                    break;
            }
            // Reset after any status, matched or not, reopening the guard for the next call.
            connect = false;
        }
    }

    // 以下是对外函数
    public void download(String id)
    {
        projectvideo.download(id);
    }

    public void refresh()
    {
        projectvideo.refresh();
    }

    public void more()
    {
        projectvideo.more();
    }

    public List<ProjectVideoVo.Video> getProjectvideoVo()
    {
        // Returns the stored list itself, not a copy; it is null until a reply succeeds.
        return projectvideo.videoList;
    }

    public void cleardata(){
        if (projectvideo.videoList != null) projectvideo.videoList.clear();
    }

    public boolean isOver()
    {
        return projectvideo.isOver;
    }
}
