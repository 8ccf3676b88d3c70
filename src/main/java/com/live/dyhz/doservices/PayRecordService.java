/*
 * Fetches a pay-record list for one aid through DoControl and reports each outcome to registered
 * listeners as an integer code. Callers register a Handler.Callback, call download, and then call
 * refresh or more. The inner PayRecord sends each request with this service's handler as the reply
 * target. When the reply arrives, PayRecord stores the returned list and end flag, then picks a
 * code from the reply status and the kind of request; pushMessage hands that code to every
 * callback.
 */
package com.live.dyhz.doservices;

import android.os.Handler;
import android.os.Message;

import com.live.dyhz.bean.PayRecordVo;
import com.live.dyhz.constant.RQ_TypeTask;
import com.live.dyhz.constant.SC;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.MsgData;

import java.util.ArrayList;
import java.util.List;

public class PayRecordService {

    private static PayRecordService instance;

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that first
     * calls getInstance, and that thread must have one. Replies of any task type other than
     * RQ_PAYRECORD_LIST are ignored.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            MsgData msgdata = (MsgData) msg.obj;
            switch (msgdata.getRq_type_task())
            {
                // 支付记录请求
                case RQ_TypeTask.RQ_PAYRECORD_LIST:
                    payRecord.handleMessage(msgdata);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Codes sent as Message.what: 0x5001 to 0x5003 answer download, 0x5004 to 0x5006 refresh and
     * 0x5007 to 0x5009 more, each ordered OK, FAIL, NODATA. The other services here reuse these
     * values, so a listener knows the source only by where it registered.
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

    private List<Handler.Callback> callbacks = new ArrayList<Handler.Callback>();

    public static PayRecordService getInstance()
    {
        if (instance == null)
        {
            synchronized (PayRecordService.class)
            {
                if (instance == null)
                    instance = new PayRecordService();
            }
        }
        return instance;
    }

    private PayRecordService()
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
     * Builds a new Message holding only what and calls each callback directly in registration
     * order, so all of them run before this returns.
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

    private PayRecord payRecord = new PayRecord();

    // 以下是实体业务申明

    private class PayRecord
    {
        private int state = 0;
        /**
         * Set when a request goes out and cleared once its reply is handled. Meanwhile download,
         * refresh and more do nothing, so a refresh asked for during a pending more is dropped,
         * not queued.
         */
        private boolean connect = false;

        private List<PayRecordVo.LivesData> volist;
        private String aid;

        private boolean isOver = true;

        // 以下是执行函数
        // 初次获取
        private void download(String aid)
        {
            if (!connect)
            {
                state = 0;
                connect = true;
                this.aid = aid;
                DoControl.getInstance().getPayRecord(aid, handler, false);
            }
        }

        // 刷新
        private void refresh()
        {
            if (!connect)
            {
                state = 1;
                connect = true;
                DoControl.getInstance().getPayRecord(aid, handler, false);
            }
        }

        // 更多
        private void more()
        {
            if (!connect)
            {
                state = 2;
                connect = true;
                DoControl.getInstance().getPayRecord(aid, handler, true);
            }
        }

        // 以下处理返回消息
        private void handleMessage(MsgData data)
        {
            // Read before the status, so failed and empty replies also change it: a msg of "yes"
            // gives true, and any other msg, null included, gives false.
            isOver = "yes".equals(data.getMsg());

            switch (data.getStatus())
            {
                // 成功
                case SC.SUCCED:
                    // Replaced by the reply's list, also for more; FAIL and NO_DATA leave the
                    // previous list in place.
                    volist = (List<PayRecordVo.LivesData>) data.getObj();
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
            // Cleared for every status, even unmatched ones, so the next request is accepted once
            // any reply is handled.
            connect = false;
        }
    }

    // 以上是执行函数
    public void download(String aid)
    {
        payRecord.download(aid);
    }


    public void refresh()
    {
        payRecord.refresh();
    }

    public void more()
    {
        payRecord.more();
    }

    // 以下是对外函数
    public List<PayRecordVo.LivesData> getPayRecordVo()
    {
        return payRecord.volist;
    }

    public void cleardata(){
        // Empties the list in place, so anyone holding the reference from getPayRecordVo sees the
        // change; the field itself stays non-null.
        if (payRecord.volist != null) payRecord.volist.clear();
    }

    public boolean isOver()
    {
        return payRecord.isOver;
    }
}
