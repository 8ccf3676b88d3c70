/*
 * Acts as a single shared hub that starts paged list requests and one video-detail request through
 * DoControl, then turns each reply into an integer code broadcast to registered Handler.Callback
 * listeners. Public methods delegate to one of five inner task objects. Each task records which
 * action it started (first load, refresh or next page) and holds a connect flag, so only one
 * request per task is in flight at a time. Every request passes the shared handler, which routes
 * each reply by its request type back to the task that sent it. That task stores the returned
 * data, updates its isOver flag, pushes the matching code and clears connect; listeners then read
 * the data through the getters.
 */
package com.live.dyhz.doservices;

import android.os.Handler;
import android.os.Message;

import com.live.dyhz.bean.BackInfo;
import com.live.dyhz.bean.RoomListVo;
import com.live.dyhz.bean.ShortcommentVo;
import com.live.dyhz.bean.SpecialVo;
import com.live.dyhz.bean.VideoInfoVo;
import com.live.dyhz.constant.RQ_TypeTask;
import com.live.dyhz.constant.SC;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.MsgData;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads video info, specials, history, health and discussion lists and
 * forwards the results to the registered callbacks as message codes.
 */

public class VideoInfoService {
    /**
     * Values passed in Message.what to callbacks. Each group of nine covers three outcomes (ok,
     * fail, no data) for the three actions (download, refresh, more) of one task; this first group
     * belongs to the special list task, which is also the only sender of NOLOGIN.
     */
    public static final int NOLOGIN = 24576;
    public static final int DOWNLOAD_OK = 20481;
    public static final int DOWNLOAD_FAIL = 20482;
    public static final int DOWNLOAD_NODATA = 20483;
    public static final int REFRESH_OK = 20484;
    public static final int REFRESH_FAIL = 20485;
    public static final int REFRESH_NODATA = 20486;
    public static final int MORE_OK = 20487;
    public static final int MORE_FAIL = 20488;
    public static final int MORE_NODATA = 20489;

    /**
     * Codes pushed by BackInfoTask, the history list task.
     */
    public static final int BACK_DOWNLOAD_OK = 24577;
    public static final int BACK_DOWNLOAD_FAIL = 24578;
    public static final int BACK_DOWNLOAD_NODATA = 24579;
    public static final int BACK_REFRESH_OK = 24580;
    public static final int BACK_REFRESH_FAIL = 24581;
    public static final int BACK_REFRESH_NODATA = 24582;
    public static final int BACK_MORE_OK = 24583;
    public static final int BACK_MORE_FAIL = 24584;
    public static final int BACK_MORE_NODATA = 24585;



    /**
     * Codes pushed by DiscussTask, the discussion list task.
     */
    public static final int DIS_DOWNLOAD_OK = 32769;
    public static final int DIS_DOWNLOAD_FAIL = 32770;
    public static final int DIS_DOWNLOAD_NODATA = 32771;
    public static final int DIS_REFRESH_OK = 32772;
    public static final int DIS_REFRESH_FAIL = 32773;
    public static final int DIS_REFRESH_NODATA = 32774;
    public static final int DIS_MORE_OK = 32775;
    public static final int DIS_MORE_FAIL = 32776;
    public static final int DIS_MORE_NODATA = 32777;

    /**
     * Codes pushed by HealthTask; VIDEOINFO_OK follows them and is pushed by VideoInfo when a
     * detail request succeeds.
     */
    public static final int HRALTH_DOWNLOAD_OK = 28673;
    public static final int HRALTH_DOWNLOAD_FAIL = 28674;
    public static final int HRALTH_DOWNLOAD_NODATA = 28675;
    public static final int HRALTH_REFRESH_OK = 28676;
    public static final int HRALTH_REFRESH_FAIL = 28677;
    public static final int HRALTH_REFRESH_NODATA = 28678;
    public static final int HRALTH_MORE_OK = 28679;
    public static final int HRALTH_MORE_FAIL = 28680;
    public static final int HRALTH_MORE_NODATA = 28681;
    public static final int VIDEOINFO_OK = 20496;

    /**
     * Created lazily by getInstance; the private constructor leaves that method as the only way to
     * obtain it.
     */
    private static VideoInfoService instance;
    private VideoInfoService() {
    }

    /**
     * Listeners notified by pushMessage in the order they were added; addCallback keeps nulls and
     * duplicates out of the list.
     */
    private List<Handler.Callback> callbacks = new ArrayList<>();

    /**
     * One object per request kind, each with its own state and connect flag. Requests of different
     * kinds can run side by side, while a second request of the same kind is dropped until the
     * first reply arrives.
     */
    private final VideoInfo videoInfo=new VideoInfo();
    private SpecialTask specialTask = new SpecialTask();
    private BackInfoTask backInfoTask = new BackInfoTask();
    private HealthTask healthTask=new HealthTask();
    private DiscussTask Distask=new DiscussTask();

    /**
     * Builds the instance on the first call. The null check is repeated under the class lock so
     * that two threads passing the outer check together still create only one instance.
     */
    public static VideoInfoService getInstance() {
        if (instance == null) {
            synchronized (VideoInfoService.class) {
                if (instance == null) {
                    instance = new VideoInfoService();
                }
            }
        }
        return instance;
    }

    /**
     * Ignores null and any callback already registered, so one push never reaches the same
     * listener twice.
     */
    public void addCallback(Handler.Callback callback) {

        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Removing null or a callback that was never added does nothing.
     */
    public void removeCallback(Handler.Callback callback) {

        if (callback != null && callbacks.contains(callback)) {
            callbacks.remove(callback);
        }

    }

    /**
     * Calls each listener directly on the calling thread, which for task replies is the handler's
     * thread. All listeners share one Message that has only what set, and their boolean results
     * are ignored. Because obj stays empty, listeners must fetch the data through the getters.
     */
    public void pushMessage(int what) {
        Message msg = new Message();
        msg.what = what;
        for (Handler.Callback callback : callbacks) {
            if (callback != null) {
                callback.handleMessage(msg);
            }
        }

    }

    /**
     * Receives every reply from DoControl. The no-argument Handler binds to the looper of the
     * thread that builds the singleton, so replies, and the listener calls they trigger, run on
     * that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Assumes every message sent here carries a MsgData in obj; any other object in obj
            // makes this cast throw.
            MsgData msgdata = (MsgData) msg.obj;
            // dispatch by request type to the task that issued the request
            switch (msgdata.getRq_type_task()) {
                case RQ_TypeTask.RQ_VIDEO_LIST:
                    specialTask.handleMessage(msgdata);
                    break;

                case RQ_TypeTask.RQ_HOME_HISTORY_LIST:
                    backInfoTask.handleMessage(msgdata);
                    break;

                case RQ_TypeTask.RQ_HEALTH_VIDEO_LIST:
                    healthTask.handleMessage(msgdata);
                    break;
                case RQ_TypeTask.RQ_VIDEO_DISCUSS_LIST:
                    Distask.handleMessage(msgdata);
                    break;

                case RQ_TypeTask.RQ_VIDEO_INFO:
                    videoInfo.handleMessage(msgdata);
                    break;
            }
            // Runs for every message. A request type matching no case reaches only this call, so
            // no task state changes and no listener is told.
            super.handleMessage(msg);
        }
    };

    /**
     * Pages the discussion list for one video id. state records the last action started (0
     * download, 1 refresh, 2 more), and the reply uses it to choose the matching DIS_ code.
     */
    public class DiscussTask{
        private int state = 0;
        /**
         * True while a request is outstanding. Every action is dropped without notice until
         * handleMessage resets it.
         */
        private boolean connect = false;
        /**
         * Holds the result of the latest reply and starts as true before any reply arrives.
         */
        private boolean isOver=true;
        private List<ShortcommentVo.CommentData> vo;
        private String vid;

        private DiscussTask() {
        }

        /**
         * Stores the id so refresh and more can reuse it. Calling refresh or more before the first
         * download sends a null id.
         */
        private void Disdownload(String vid1){
            if (!connect) {
                state = 0;
                connect = true;
                vid=vid1;
                DoControl.getInstance().getProjectDiscuss(vid1, handler, false);

            }
        }

        /**
         * Sends the same request as Disdownload with the stored id, but passes true as the last
         * argument; more is the only action that does so.
         */
        private void more() {
            if (!connect) {
                state = 2;
                connect = true;
                DoControl.getInstance().getProjectDiscuss(vid, handler, true);

            }
        }
        private void refresh() {
            if (!connect) {
                state = 1;
                connect = true;
                DoControl.getInstance().getProjectDiscuss(vid, handler, false);

            }
        }

        // status 8193: ok, 8194: fail, 8195: no data
        private void handleMessage(MsgData data){
            // "yes".equals is false for null or any other text, so only an exact "yes" in the
            // reply's msg sets isOver.
            isOver="yes".equals(data.getMsg());
            switch (data.getStatus()) {
                case SC.SUCCED:
                    // Replaces the list reference with the reply's list. getDisVo hands out this
                    // same object, and disclearVo empties it in place.
                    vo = (List<ShortcommentVo.CommentData>) data.getObj();
                    switch (state) {
                        case 0:
                            pushMessage(DIS_DOWNLOAD_OK);
                            break;
                        case 1:
                            pushMessage(DIS_REFRESH_OK);
                            break;
                        case 2:
                            pushMessage(DIS_MORE_OK);
                            break;
                    }
                    break;
                case SC.FAIL:
                    switch (state) {
                        case 0:
                            pushMessage(DIS_DOWNLOAD_FAIL);
                            break;
                        case 1:
                            pushMessage(DIS_REFRESH_FAIL);
                            break;
                        case 2:
                            pushMessage(DIS_MORE_FAIL);
                            break;
                    }
                    break;
                case SC.NO_DATA:
                    switch (state) {
                        case 0:
                            pushMessage(DIS_DOWNLOAD_NODATA);
                            break;
                        case 1:
                            pushMessage(DIS_REFRESH_NODATA);
                            break;
                        case 2:
                            pushMessage(DIS_MORE_NODATA);
                            break;
                    }
                    break;
            }
            // Reset after every reply whatever the status. A status that matches no case still
            // unblocks the next request but pushes no code.
            connect = false;
        }

    }

    /**
     * Uses the same download, refresh and more scheme as DiscussTask, keyed by said and pushing
     * the codes without a prefix.
     */
    private class SpecialTask {
        private int state = 0;
        private boolean connect = false;
        private boolean isOver=true;
        private List<SpecialVo.Special> vo;
        private String said;

        private void download(String said) {
            if (!connect) {
                state = 0;
                connect = true;
                this.said = said;
                DoControl.getInstance().getSpecial(said, handler, false);

            }
        }

        private void refresh() {
            if (!connect) {
                state = 1;
                connect = true;
                DoControl.getInstance().getSpecial(said, handler, false);

            }
        }

        private void more() {
            if (!connect) {
                state = 2;
                connect = true;
                DoControl.getInstance().getSpecial(said, handler, true);

            }
        }

        // status 8193: ok, 8194: fail, 8195: no data, 8196: not logged in
        private void handleMessage(MsgData data) {
            // Same rule as in DiscussTask: only an exact "yes" sets the flag that isOver()
            // returns.
            isOver="yes".equals(data.getMsg());
            switch (data.getStatus()) {
                case SC.SUCCED:
                    vo = (List<SpecialVo.Special>) data.getObj();
                    switch (state) {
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
                case SC.FAIL:
                    switch (state) {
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
                // Pushed whatever the state is, because this task has one code for the
                // not-logged-in status rather than one per action.
                case SC.NO_LOGIN:
                    pushMessage(NOLOGIN);
                    break;
                case SC.NO_DATA:
                    switch (state) {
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
            connect = false;
        }
    }

    /**
     * Uses the same scheme for the history list, keyed by the user id passed to Backdownload. It
     * has no NO_LOGIN case, so that status only resets connect and pushes nothing.
     */
    private class BackInfoTask {
        private int state = 0;
        private boolean connect = false;
        private boolean isOver=true;
        private List<RoomListVo.RoomVo> volist;
        private String id;

        private void download(String id) {
            if (!connect) {
                state = 0;
                connect = true;
                this.id = id;
                DoControl.getInstance().getHome2history(id, handler, false);

            }
        }

        private void refresh() {
            if (!connect) {
                state = 1;
                connect = true;
                DoControl.getInstance().getHome2history(id, handler, false);

            }
        }

        private void more() {
            if (!connect) {
                state = 2;
                connect = true;
                DoControl.getInstance().getHome2history(id, handler, true);

            }
        }

        private void handleMessage(MsgData data) {
            // Read by BackisOver; false unless the reply's msg is exactly "yes".
            isOver="yes".equals(data.getMsg());
            switch (data.getStatus()) {
                case SC.SUCCED:
                    volist = (List<RoomListVo.RoomVo>) data.getObj();
                    switch (state) {
                        case 0:
                            pushMessage(BACK_DOWNLOAD_OK);
                            break;
                        case 1:
                            pushMessage(BACK_REFRESH_OK);
                            break;
                        case 2:
                            pushMessage(BACK_MORE_OK);
                            break;
                    }
                    break;
                case SC.FAIL:
                    switch (state) {
                        case 0:
                            pushMessage(BACK_DOWNLOAD_FAIL);
                            break;
                        case 1:
                            pushMessage(BACK_REFRESH_FAIL);
                            break;
                        case 2:
                            pushMessage(BACK_MORE_FAIL);
                            break;
                    }
                    break;
                case SC.NO_DATA:
                    switch (state) {
                        case 0:
                            pushMessage(BACK_DOWNLOAD_NODATA);
                            break;
                        case 1:
                            pushMessage(BACK_REFRESH_NODATA);
                            break;
                        case 2:
                            pushMessage(BACK_MORE_NODATA);
                            break;
                    }
                    break;
            }
            connect = false;
        }

    }

    /**
     * Uses the same scheme without a key: every action calls getHealth with only the handler and
     * the flag, which is true only for more.
     */
    private class HealthTask {
        private int state = 0;
        private boolean connect = false;
        private boolean isOver=true;
        private List<BackInfo> volist;

        private void download() {
            if (!connect) {
                state = 0;
                connect = true;
                DoControl.getInstance().getHealth(handler, false);

            }
        }

        private void refresh() {
            if (!connect) {
                state = 1;
                connect = true;
                DoControl.getInstance().getHealth(handler,false);

            }
        }

        private void more() {
            if (!connect) {
                state = 2;
                connect = true;
                DoControl.getInstance().getHealth(handler,true);

            }
        }
        private void handleMessage(MsgData data) {
            // Read by HisOver; false unless the reply's msg is exactly "yes".
            isOver="yes".equals(data.getMsg());
            switch (data.getStatus()) {
                case SC.SUCCED:
                    volist = (List<BackInfo>) data.getObj();
                    switch (state) {
                        case 0:
                            pushMessage(HRALTH_DOWNLOAD_OK);
                            break;
                        case 1:
                            pushMessage(HRALTH_REFRESH_OK);
                            break;
                        case 2:
                            pushMessage(HRALTH_MORE_OK);
                            break;
                    }
                    break;
                case SC.FAIL:
                    switch (state) {
                        case 0:
                            pushMessage(HRALTH_DOWNLOAD_FAIL);
                            break;
                        case 1:
                            pushMessage(HRALTH_REFRESH_FAIL);
                            break;
                        case 2:
                            pushMessage(HRALTH_MORE_FAIL);
                            break;
                    }
                    break;
                case SC.NO_DATA:
                    switch (state) {
                        case 0:
                            pushMessage(HRALTH_DOWNLOAD_NODATA);
                            break;
                        case 1:
                            pushMessage(HRALTH_REFRESH_NODATA);
                            break;
                        case 2:
                            pushMessage(HRALTH_MORE_NODATA);
                            break;
                    }
                    break;
            }
            connect = false;
        }

    }

    /**
     * Fetches the detail of one video. It keeps no isOver flag, and its connect flag blocks a
     * second getInfo until a reply of any status arrives.
     */
    private class VideoInfo {
        private VideoInfoVo mInfoVo;
        private int state = 0;
        private boolean connect = false;
        private String vid;
        private String id;

        public VideoInfoVo getmInfoVo() {
            return mInfoVo;
        }

        /**
         * Sets state to 0 each time, so a successful reply to this request pushes VIDEOINFO_OK.
         * vid and id are stored with the request.
         */
        private void getInfo(String vid,String id) {
            if (!connect) {
                state = 0;
                connect = true;
                this.vid = vid;
                this.id = id;
                DoControl.getInstance().getvideoInfo(vid, id, handler);
            }
        }

        private void handleMessage(MsgData data) {
            switch (data.getStatus()) {
                case SC.SUCCED:
                    // Overwrites the previous detail only on success; getVo returns this object.
                    mInfoVo = (VideoInfoVo) data.getObj();
                    switch (state) {
                        case 0:
                            pushMessage(VIDEOINFO_OK);
                            break;
                        case 1:
                            pushMessage(REFRESH_OK);
                            break;
                    }
                    connect = false;
                    break;

                // Any status other than success only clears connect. Listeners get no code, and
                // mInfoVo keeps the previous result.
                default:
                    connect = false;
                    break;
            }

        }

    }
    /**
     * Returns a new empty VideoInfoVo on each call until a detail has loaded, so changes made to
     * that default are not kept.
     */
    public VideoInfoVo getVo() {
        return videoInfo.getmInfoVo() == null ? new VideoInfoVo() : videoInfo.getmInfoVo();
    }
    /**
     * Ignored while an earlier detail request is still waiting for its reply.
     */
    public void getInfo(String vid,String id) {
            videoInfo.getInfo(vid, id);
    }

    /**
     * Empties the special list in place. Because getSpecialt_Vo returns this same list, any caller
     * holding it sees it empty too. The reference is kept, and the next success replaces it.
     */
    public void cleardata(){
        if (specialTask.vo!=null){
            specialTask.vo.clear();
        }
    }

    /**
     * Empties the discussion list in place, with the same sharing effect as cleardata.
     */
    public void disclearVo(){
        if (Distask.vo!=null){
            Distask.vo.clear();
        }
    }

    /**
     * Starts the discussion list for sid; Disrefresh and Dismore reuse that id.
     */
    public void Disdownload(String sid){
               Distask.Disdownload(sid);
    }

    public void Disrefresh() {
                Distask.refresh();
    }

    public void Dismore() {
                    Distask.more();
    }

    /**
     * Result of the latest discussion reply; true before any reply.
     */
    public boolean DisisOver(){return Distask.isOver;}

    /**
     * Returns the stored list itself, or a new empty list when none has arrived, so callers never
     * get null.
     */
    public List<ShortcommentVo.CommentData>getDisVo(){ return Distask.vo==null?new ArrayList<ShortcommentVo.CommentData>():Distask.vo;}

    /**
     * Starts the special list for said; refresh and more reuse that value. Each of the three is
     * ignored while a special request is running.
     */
    public void download(String said){
        specialTask.download(said);
    }

    public void refresh() {
        specialTask.refresh();
    }

    public void more() {
        specialTask.more();
    }

    /**
     * Result of the latest special list reply; true before any reply.
     */
    public boolean isOver(){return specialTask.isOver;}

    /**
     * Same contract as getDisVo: the live list or a new empty one.
     */
    public List<SpecialVo.Special> getSpecialt_Vo(){ return specialTask.vo==null?new ArrayList<SpecialVo.Special>():specialTask.vo;}


    /**
     * Starts the history list for userID; Backrefresh and Backmore reuse that id.
     */
    public void Backdownload(String userID){
        backInfoTask.download(userID);
    }

    public void Backrefresh() {
        backInfoTask.refresh();
    }

    public void Backmore() {
        backInfoTask.more();
    }

    /**
     * Returns the live history list, or a new empty list before the first success.
     */
    public List<RoomListVo.RoomVo>getBackVo(){ return backInfoTask.volist==null?new ArrayList<RoomListVo.RoomVo>():backInfoTask.volist;}

    /**
     * Empties the history list in place, as cleardata does for specials.
     */
    public void clear() {
        if (backInfoTask.volist!=null){
            backInfoTask.volist.clear();
        }
    }

    /**
     * Result of the latest history reply; true before any reply.
     */
    public boolean BackisOver(){return backInfoTask.isOver;}


    /**
     * Health list actions need no key. Each one is dropped while an earlier health request is
     * waiting.
     */
    public void Hdownload(){
        healthTask.download();
    }

    public void Hrefresh() {
        healthTask.refresh();
    }

    public void Hmore() {
        healthTask.more();
    }

    /**
     * Returns the live health list, or a new empty list before the first success.
     */
    public List<BackInfo>getHVo(){ return healthTask.volist==null?new ArrayList<BackInfo>():healthTask.volist;}

    /**
     * Empties the health list in place; holders of the list from getHVo see the change.
     */
    public void clearH() {
        if (healthTask.volist!=null){
            healthTask.volist.clear();
        }
    }

    /**
     * Result of the latest health reply; true before any reply.
     */
    public boolean HisOver(){return healthTask.isOver;}

}
