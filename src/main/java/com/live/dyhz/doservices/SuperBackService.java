/*
 * Loads the comment list for a replay, named by id and rid, through DoControl and reports each
 * outcome to registered Handler.Callback listeners as an integer code. download, refresh and more
 * forward to the inner BackService, which records the request kind and sets a busy flag. The outer
 * handler routes RQ_BACK_PLAY_LIST responses back to BackService.handleMessage, which stores the
 * list and end flag, pushes the matching code and clears the flag; listeners then read getVo and
 * isOver.
 */
package com.live.dyhz.doservices;

import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;

import com.live.dyhz.bean.BackPlayVo;
import com.live.dyhz.constant.RQ_TypeTask;
import com.live.dyhz.constant.SC;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.MsgData;

import java.util.ArrayList;
import java.util.List;

public class SuperBackService {

    public final static int DOWNLOAD_OK = 20481;//下载成功
    public final static int DOWNLOAD_FAIL = 20482;//下载失败
    public final static int DOWNLOAD_NODATA = 20483;//下载没数据

    public final static int REFRESH_OK = 20484;//刷新成功
    public final static int REFRESH_FAIL = 20485;//刷新失败
    public final static int REFRESH_NODATA = 20486;//刷新没数据

    public final static int MORE_OK = 20487;//加载更多成功
    public final static int MORE_FAIL = 20488;//加载更多失败
    public final static int MORE_NODATA = 20489;//加载更多没数据

    /**
     * Pushed for a not-logged-in response whatever request kind was pending.
     */
    public final static int NOLOGIN = 20496;  //没登陆


    private BackService backService;

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs SuperBackService. Every msg.obj is cast to MsgData, and request types other than
     * RQ_BACK_PLAY_LIST are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MsgData msgdata = (MsgData) msg.obj;
            switch (msgdata.getRq_type_task()) {
                case RQ_TypeTask.RQ_BACK_PLAY_LIST:
                    backService.handleMessage(msgdata);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private List<Callback> callbacks = new ArrayList<Callback>();


    public SuperBackService() {
        backService = new BackService();
    }

    public void addCallback(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        if (callback != null && callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    /**
     * Calls each listener synchronously, in registration order, with a fresh Message holding only
     * what. A listener must not add or remove callbacks inside handleMessage, since iterating the
     * ArrayList would then throw ConcurrentModificationException.
     */
    public void pushMessage(int what) {
        Message msg = new Message();
        msg.what = what;
        for (Callback callback : callbacks) {
            if (callback != null) {
                callback.handleMessage(msg);
            }
        }
    }


    public void download(String id, String rid) {
        backService.download(id, rid);
    }

    public void refresh() {
        backService.refresh();
    }

    public void more() {
        backService.more();
    }

    /**
     * Before the first successful response this returns a new empty list that is not kept;
     * afterwards it returns the stored list itself.
     */
    public List<BackPlayVo.Comment> getVo() {
        return backService.backplayvo == null ? new ArrayList<BackPlayVo.Comment>():backService.backplayvo;
    }

    /**
     * True until a response arrives, then true only when that response's message text was exactly
     * "yes", whatever its status.
     */
    public boolean isOver() {
        return backService.isOver;
    }


    private class BackService {
        /**
         * Kind of the pending request: 0 download, 1 refresh, 2 more; handleMessage reads it to
         * pick the code to push.
         */
        private int state;
        /**
         * True while a request is in flight; download, refresh and more do nothing while it is
         * set, and only handleMessage clears it.
         */
        private boolean connect;
        private List<BackPlayVo.Comment> backplayvo;
        private boolean isOver;
        private String rid, id;

        private BackService() {
            state = 0;
            connect = false;
            isOver = true;
        }

        /**
         * 回播信息
         */
        private void download(String id, String rid) {
            // Only download records id and rid; refresh and more reuse them, so download must run
            // first or they send null ids.
            if (!connect) {
                state = 0;
                this.rid = rid;
                this.id = id;
                connect = true;
                DoControl.getInstance().getBackplayInfo(handler, id, rid, false);
            }
        }

        private void more() {
            if (!connect) {
                state = 2;
                connect = true;
                // more is the only call passing true to getBackplayInfo; refresh passes false like
                // download and differs only in the state it records.
                DoControl.getInstance().getBackplayInfo(handler, id, rid, true);
            }

        }

        private void refresh() {
            if (!connect) {
                state = 1;
                connect = true;
                DoControl.getInstance().getBackplayInfo(handler, id, rid, false);
            }
        }

        private void handleMessage(MsgData data) {
            isOver = "yes".equals(data.getMsg());
            switch (data.getStatus()) {
                case SC.SUCCED://成功
                    backplayvo = (List<BackPlayVo.Comment>) data.getObj();
                    // Example: a more request (state 2) answered with SC.SUCCED pushes MORE_OK,
                    // 20487; the same request failing pushes MORE_FAIL, 20488.
                    switch (state) {
                        case 0://下载
                            pushMessage(DOWNLOAD_OK);
                            break;
                        case 1://刷新
                            pushMessage(REFRESH_OK);
                            break;
                        case 2://加载更多
                            pushMessage(MORE_OK);
                            break;
                    }
                    break;
                case SC.FAIL://失败
                    switch (state) {
                        case 0://下载
                            pushMessage(DOWNLOAD_FAIL);
                            break;
                        case 1://刷新
                            pushMessage(REFRESH_FAIL);
                            break;
                        case 2://加载更多
                            pushMessage(MORE_FAIL);
                            break;
                    }
                    break;
                case SC.NO_DATA://没数据
                    switch (state) {
                        case 0://下载
                            pushMessage(DOWNLOAD_NODATA);
                            break;
                        case 1://刷新
                            pushMessage(REFRESH_NODATA);
                            break;
                        case 2://加载更多
                            pushMessage(MORE_NODATA);
                            break;
                    }
                    break;
                case SC.NO_LOGIN://没登陆
                    pushMessage(NOLOGIN);
                    break;
            }
            // Cleared after every response, including unmatched statuses, so the next request can
            // start.
            connect = false;
        }
    }


}
