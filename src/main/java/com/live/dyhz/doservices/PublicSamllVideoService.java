/*
 * Requests a short-video list for one aid through DoControl and turns each reply into an integer
 * code delivered to registered callbacks. The inner SmallVideoListTask owns the request state:
 * download records the aid, refresh and more reuse it, and all three route replies to this
 * service's handler. That handler forwards RQ_NEW_SHORT_LIST replies to the task. The task saves
 * the list and end flag, then calls pushMessage once with a code chosen from status and request
 * kind.
 */
package com.live.dyhz.doservices;

import android.os.Handler;
import android.os.Message;

import com.live.dyhz.bean.ShortListVo;
import com.live.dyhz.constant.RQ_TypeTask;
import com.live.dyhz.constant.SC;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.MsgData;

import java.util.ArrayList;
import java.util.List;

public class PublicSamllVideoService {

    private static PublicSamllVideoService instance;

    public static final int DOWNLOAD_OK = 0x5001;//获取直播间短视频成功
    /**
     * Each FAIL and NODATA code follows its OK code by one and two: 0x5002 and 0x5003 for
     * download, 0x5005 and 0x5006 for refresh, 0x5008 and 0x5009 for more.
     */
    public static final int DOWNLOAD_FAIL = 0x5002;
    public static final int DOWNLOAD_NODATA = 0x5003;

    public static final int REFRESH_OK = 0x5004;
    public static final int REFRESH_FAIL = 0x5005;
    public static final int REFRESH_NODATA = 0x5006;

    public static final int MORE_OK = 0x5007;//获取更多 短视频列表
    public static final int MORE_FAIL = 0x5008;
    public static final int MORE_NODATA = 0x5009;

    /**
     * Created with the default constructor, so it is bound to the calling thread's Looper at the
     * first getInstance call; a thread without a Looper cannot create the service.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            MsgData msgdata = (MsgData) msg.obj;
            switch (msgdata.getRq_type_task())
            {
                // 短视频列表请求
                case RQ_TypeTask.RQ_NEW_SHORT_LIST:
                    Smalltask.handleMessage(msgdata);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private List<Handler.Callback> callbacks = new ArrayList<Handler.Callback>();

    public static PublicSamllVideoService getInstance()
    {
        if (instance == null)
        {
            synchronized (PublicSamllVideoService.class)
            {
                if (instance == null)
                    instance = new PublicSamllVideoService();
            }
        }
        return instance;
    }

    private PublicSamllVideoService()
    {
    }

    public void addCallback(Handler.Callback callback)
    {
        if (callback == null)
            return;
        if (!this.callbacks.contains(callback))
        {
            this.callbacks.add(callback);
        }
    }

    /**
     * Since addCallback never stores duplicates, this removes the only entry for the callback, if
     * there is one.
     */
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
     * Each registered callback is called immediately, in order, with a new Message whose only
     * field set is what.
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

    private SmallVideoListTask Smalltask = new SmallVideoListTask();

    // 以下是实体业务申明

    private class SmallVideoListTask
    {
        /**
         * Request kind awaiting a reply: 0 download, 1 refresh, 2 more. For example, a successful
         * reply in state 0 pushes DOWNLOAD_OK (0x5001).
         */
        private int state = 0;
        /**
         * Any call to download, refresh or more while this is true is silently skipped, not
         * queued.
         */
        private boolean connect = false;

        private List<ShortListVo.ShortsData> vo;
        private String aid;

        private boolean isOver = true;

        // 以下是执行函数
        // 短视频
        private void download(String aid)
        {
            if (!connect)
            {
                state = 0;
                connect = true;
                this.aid = aid;
                DoControl.getInstance().getNewShort(aid, handler, false);
            }
        }

        // 刷新
        private void refresh()
        {
            if (!connect)
            {
                state = 1;
                connect = true;
                DoControl.getInstance().getNewShort(aid, handler, false);
            }
        }

        // 更多
        private void more()
        {
            if (!connect)
            {
                state = 2;
                connect = true;
                // Only this request passes true; the first download and refresh pass false.
                DoControl.getInstance().getNewShort(aid, handler, true);
            }
        }

        // 以下处理返回消息
        private void handleMessage(MsgData data)
        {
            // Set from every reply before the status is checked: true only for msg "yes", false
            // for null or any other text.
            isOver = "yes".equals(data.getMsg());

            switch (data.getStatus())
            {
                // 成功
                case SC.SUCCED:
                    // On FAIL or NO_DATA, vo keeps its previous contents.
                    vo = (List<ShortListVo.ShortsData>) data.getObj();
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
            // Cleared whatever the status, so one handled reply always allows the next request.
            connect = false;
        }
    }

    // 以上是执行函数
    public void download(String aid)
    {
        Smalltask.download(aid);
    }


    public void refresh()
    {
        Smalltask.refresh();
    }

    public void more()
    {
        Smalltask.more();
    }

    // 以下是对外函数
    public List<ShortListVo.ShortsData> getVo()
    {
        // The returned list is the stored one, not a copy, and is null before the first success.
        return Smalltask.vo;
    }

    public void clearVo(){
        // Clears the list in place; vo stays non-null, so getVo then returns an empty list.
        if(Smalltask.vo!=null)Smalltask.vo.clear();
    }

    public boolean isOver()
    {
        return Smalltask.isOver;
    }
}
