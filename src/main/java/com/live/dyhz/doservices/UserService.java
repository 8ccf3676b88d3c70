/*
 * Singleton that requests user info through DoControl.userinfo2update and, on success, asks
 * DetailService and LoginService to update before notifying registered Handler.Callback listeners
 * with USER_INFO_OK. The inner UserInfo keeps a busy flag so only one request is in flight, and
 * the outer handler routes RQ_USER_INFO responses back to it.
 */
package com.live.dyhz.doservices;

import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;

import com.live.dyhz.constant.RQ_TypeTask;
import com.live.dyhz.constant.SC;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.MsgData;
import com.live.dyhz.utils.KaiXinLog;

import java.util.ArrayList;
import java.util.List;

public class UserService {
    public static final int USER_INFO_OK=1;
    public static final int LOGIN_OK=11;

    private static UserService instance;
    private UserInfo userInfo;

    /**
     * Runs on the Looper of the thread that first calls getInstance; other request types are
     * ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MsgData msgdata = (MsgData) msg.obj;
            switch (msgdata.getRq_type_task()) {
                case RQ_TypeTask.RQ_USER_INFO:
                    userInfo.handleMessage(msgdata);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    public static UserService getInstance() {
        if(instance==null){
            synchronized (LayerService.class) {
                if(instance==null){
                    instance = new UserService();
                }
            }
        }
        return instance;
    }

    private List<Callback> callbacks = new ArrayList<Callback>();

    private UserService(){
        userInfo=new UserInfo();
    }

    public void addCallback(Callback callback) {
        if(callback!=null&&!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        if(callback!=null&&callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    public void pushMessage(int what) {
        Message msg=new Message();
        msg.what=what;
        for (Callback callback : callbacks) {
            if(callback!=null){
                callback.handleMessage(msg);
            }
        }
    }

    /**
     * Synchronized, yet the busy check inside UserInfo still drops a call made while a response is
     * pending.
     */
    public synchronized void getUserInfo(){
        userInfo.getUserInfo();
    }

    /**
     * Runs before USER_INFO_OK is pushed, so the other services are updated before listeners are
     * notified.
     */
    private void refreshView(){
        KaiXinLog.i(getClass(), "----刷新界面----");
        DetailService.getInstance().updateView();
        LoginService.getInstance().refreshView();
    }

    private class UserInfo {
        private int state=0;
        private boolean connect=false;

        private void getUserInfo(){
            if(!connect){
                state=0;
                connect=true;
                DoControl.getInstance().userinfo2update(handler);
            }
        }

        private void handleMessage(MsgData data) {
            // Only SC.SUCCED is acted on; failure, no-data and not-logged-in responses push
            // nothing, so listeners get no signal for them.
            switch (data.getStatus()) {
                case SC.SUCCED://成功
                    refreshView();
                    pushMessage(USER_INFO_OK);
                    break;
            }
            // Cleared for every status so a later getUserInfo can send a new request.
            connect=false;
        }
    }


}
