/*
 * Singleton that loads the task list through DoControl.getTask and broadcasts each result to
 * registered Handler.Callback listeners as an integer code. download, refresh and more set the
 * request kind and a busy flag on the inner Task. The outer handler routes RQ_TASK_LIST responses
 * back to Task.handleMessage, which stores the list and end flag, pushes the matching code and
 * frees the flag for the next request.
 */
package com.live.dyhz.doservices;

import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;

import com.live.dyhz.constant.RQ_TypeTask;
import com.live.dyhz.constant.SC;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.MsgData;

import java.util.ArrayList;
import java.util.List;

public class TaskService {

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
     * Pushed for a not-logged-in response regardless of the pending request kind; its value
     * differs from SuperBackService.NOLOGIN.
     */
    public final static int NOLOGIN = 24576;


    private static TaskService instance;
    private Task task;

    /**
     * Bound to the Looper of the thread that first calls getInstance, because the no-argument
     * Handler constructor takes the current thread's Looper; that first call must come from a
     * thread that has one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MsgData msgdata = (MsgData) msg.obj;
            switch (msgdata.getRq_type_task()) {
                case RQ_TypeTask.RQ_TASK_LIST:
                    task.handleMessage(msgdata);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static TaskService getInstance() {
        if(instance==null){
            synchronized (TaskService.class) {
                if(instance==null){
                    instance = new TaskService();
                }
            }
        }
        return instance;
    }

    private List<Callback> callbacks = new ArrayList<Callback>();

    private TaskService(){
        task=new Task();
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

    /**
     * Listeners run on the calling thread in registration order; one that registers or unregisters
     * during this loop would cause a ConcurrentModificationException.
     */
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
     * Empties the stored list in place, so a list previously returned by getVo is emptied too;
     * before the first success there is nothing to clear.
     */
    public void clearVo(){
        if(task.vo!=null) task.vo.clear();
    }


    public void download() {
        task.download();
    }

    public void refresh() {
        task.refresh();
    }

    public void more() {
        task.more();
    }

    public boolean isOver() {
        return task.isOver;
    }

    /**
     * Returns the stored list directly, or a new empty list that is not kept when no success has
     * arrived yet.
     */
    public List<com.live.dyhz.bean.Task.TaskVo> getVo(){
        return task.vo==null?new ArrayList<com.live.dyhz.bean.Task.TaskVo>():task.vo;
    }


    private class Task {
        private int state;
        /**
         * connect blocks new requests until a response is handled; isOver starts true and
         * afterwards is true only when the last response's message text equals "yes".
         */
        private boolean connect, isOver;
        private List<com.live.dyhz.bean.Task.TaskVo> vo;

        private Task() {
            state=0;
            connect=false;
            isOver=true;
        }

        /**
         * 任务信息
         */
        private void download() {
            // A call made while a request is pending is dropped, not queued.
            if (!connect) {
                state = 0;
                connect = true;
                DoControl.getInstance().getTask(handler,false);
            }
        }

        private void more() {
            if (!connect) {
                state = 2;
                connect = true;
                // Only more asks getTask with true; refresh and download both pass false and are
                // told apart solely by state.
                DoControl.getInstance().getTask(handler,true);
            }

        }

        private void refresh() {
            if (!connect) {
                state = 1;
                connect = true;
                DoControl.getInstance().getTask(handler,false);
            }
        }

        private void handleMessage(MsgData data) {
            isOver="yes".equals(data.getMsg());
            switch (data.getStatus()) {
                case SC.SUCCED://成功
                    vo = (List<com.live.dyhz.bean.Task.TaskVo>) data.getObj();
                    // state picks the code: 0 gives DOWNLOAD_*, 1 REFRESH_*, 2 MORE_*; a refresh
                    // (state 1) answered with SC.NO_DATA pushes REFRESH_NODATA, 20486.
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
            // Reset on every response, so an unmatched status still frees the service for the next
            // request.
            connect = false;
        }
    }


}
