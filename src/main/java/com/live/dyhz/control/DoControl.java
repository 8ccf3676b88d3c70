/*
 * Central controller that the app's screens go through for login state, the current member
 * profile, live-stream push info and paged list requests. A screen calls a request method with its
 * own Handler; that method either calls OkHttpHelper directly or goes through refreshData, which
 * picks page 1 or the next page from the counter IndexControl keeps per handler and task.
 * OkHttpHelper gets this object as the CallBack, so responses come back through callBack. callBack
 * merges each successful page into a matching list field, puts that list back into the MsgData,
 * updates member or push state where the task calls for it, and then sends the message to the
 * screen's Handler. initHandler sets the Activity that navigation and toasts need; until it runs,
 * startActivity and showToast do nothing.
 */
package com.live.dyhz.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.live.dyhz.DemoApplication;
import com.live.dyhz.activity.H5Activity;
import com.live.dyhz.activity.LoginActivity;
import com.live.dyhz.activity.NewH5Activity;
import com.live.dyhz.bean.BackInfo;
import com.live.dyhz.bean.BackPlayVo;
import com.live.dyhz.bean.DoctorSayVo;
import com.live.dyhz.bean.ExpertsListVo;
import com.live.dyhz.bean.LiveVo;
import com.live.dyhz.bean.MediaInfoVo;
import com.live.dyhz.bean.MediaVo;
import com.live.dyhz.bean.MemberVo;
import com.live.dyhz.bean.MomentVo;
import com.live.dyhz.bean.NSocialVo;
import com.live.dyhz.bean.PayRecordVo;
import com.live.dyhz.bean.ProjectVideoVo;
import com.live.dyhz.bean.PushVo;
import com.live.dyhz.bean.RankingVo;
import com.live.dyhz.bean.Record2Exchange;
import com.live.dyhz.bean.Record2Recharge;
import com.live.dyhz.bean.Record2Withdrawals;
import com.live.dyhz.bean.RecordReceOrSend;
import com.live.dyhz.bean.RoomListVo;
import com.live.dyhz.bean.SearchCategrayVo;
import com.live.dyhz.bean.ShortListVo;
import com.live.dyhz.bean.ShortcommentVo;
import com.live.dyhz.bean.SpecialVo;
import com.live.dyhz.bean.Task;
import com.live.dyhz.callback.CallBack;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.RQ_TypeTask;
import com.live.dyhz.constant.SC;
import com.live.dyhz.doservices.LoginService;
import com.live.dyhz.http.MsgData;
import com.live.dyhz.http.OkHttpHelper;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.huanxin.DemoHelper;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.SharedPreferenceManager;
import com.live.dyhz.utils.StringUtils;
import com.pingplusplus.android.Pingpp;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton reached through getInstance; every list field below outlives a single
 * screen, so pages loaded by one visit stay in memory until the next page-1 response for the same
 * task clears them.
 */
public class DoControl implements CallBack {
    /**
     * Static state for showToastUi: one reused Toast, the time stamps compared between calls, and
     * the last message text shown through the setText branch.
     */
    private static Toast toast = null;
    private static long oneTime = 0;
    private static long twoTime = 0;
    private static String oldMsg;
    /******************************home***************************/
    private List<RoomListVo.RoomVo> t_roomVoList = new ArrayList<>();
    /**
     * Each list field here accumulates rows across pages for one request task: callBack clears it
     * on a page-1 response and appends on later pages, then hands the whole list to the screen.
     */
    private List<RoomListVo.RoomVo> t_roomVoList2All = new ArrayList<>();
    private List<RoomListVo.RoomVo> t_home2history = new ArrayList<>();
    private List<ShortcommentVo.CommentData> t_comment = new ArrayList<>();
    /*************************moments_list***************************/
    private List<MomentVo.SocialVo> t_socialList = new ArrayList<>();
    private List<NSocialVo.SocialVo> t_nsocialList = new ArrayList<>();
    /***************************media_list***************************/
    private List<MediaVo.VideoVo> t_videolist = new ArrayList<>();
    /***************************short list***************************/
    private List<ShortListVo.ShortsData> t_shortlist = new ArrayList<>();
    /***************************pay record***************************/
    private List<PayRecordVo.LivesData> t_payrecordlist = new ArrayList<>();
    /**************************rank****************************/
    private List<RankingVo.RankInfo> t_rankinfo = new ArrayList<>();
    /**************************mediainfo****************************/
    private MediaInfoVo t_mediainfovo = new MediaInfoVo();
    /*************************doctor's saY projectList***************************/
    private List<DoctorSayVo.Project> t_project = new ArrayList<>();
    /**
     * Same accumulate-by-page pattern as the lists above, for the expert, live-or-replay, special
     * and health-video tasks.
     */
    private List<ExpertsListVo.Expertsdata> t_expert = new ArrayList<>();
    /*************************doctor's saY videoList***************************/
    private List<ProjectVideoVo.Video> t_video = new ArrayList<>();
    private List<LiveVo.LiveInfo> t_live = new ArrayList<>();
    private List<SpecialVo.Special>t_special = new ArrayList<>();
    private List<BackInfo>t_backinfo = new ArrayList<>();
    /****************************main activity**************************************/
    private MemberVo mMemberVo,updateMemberVo;/*if login sucess then create a member info object*/
    /**
     * Path returned by a finished picture upload; updateLocalMemberVo(false) writes it into the
     * member's head portrait.
     */
    private String headImgPath;
    /**
     * Push info from the last successful RQ_CHAT_ROOM_CREATE response; null until a room is
     * created, which the getters below turn into an empty object, null or "".
     */
    private PushVo mPushVo;
    /**
     * Bound in initHandler to the Looper of the thread that called it; used only by
     * sendHandlerWhat, which skips sending while it is null.
     */
    private Handler mUIHandler;
    /**
     * The Activity passed to initHandler; used as the context for starting screens and for toasts.
     */
    private Activity mActivity;
    /**
     * Set true together with mMemberVo by autoLogin and by the RQ_LOGIN success branch, and set
     * false by loginout2clearUserInfos; setLoginState can change it without touching mMemberVo.
     */
    private boolean isLoginState = false;
    /**
     * True only between Looper.prepare and Looper.loop inside initHandler, so loop runs only on a
     * thread whose Looper was prepared here.
     */
    private boolean isLooper = false;
    /****************************my activity**************************************/
    private List<RecordReceOrSend.RecordReceOrSendVo>t_recordreceorsendvo = new ArrayList<>();
    /**
     * Lists for the account records (withdrawals, recharges, exchanges) and tasks, each filled
     * page by page in callBack.
     */
    private List<Record2Withdrawals.Record2WithdrawalseVo>t_record2withdrawalsevo = new ArrayList<>();
    private List<Record2Recharge.Record2RechargeVo>t_record2rechargevo = new ArrayList<>();
    private List<Record2Exchange.Record2ExchangedVo>t_record2exchangedvo = new ArrayList<>();
    private List<Task.TaskVo>t_taskvo = new ArrayList<>();

    /**
     * Writes a new cover URL into the logged-in member and persists it to SharedPreferences and to
     * DemoApplication's JSON copy.
     */
    public void updateMemberCover(String sc_cover) {
        // Nothing is written when logged out or when the cover is empty, so a logged-out call
        // never creates member state.
        if(!StringUtils.isEmpty(sc_cover)&&isLoginState){ // 如果是登入状态则要更新封面图
            mMemberVo.setSc_cover(sc_cover);
            SharedPreferenceManager.getInstance().setMemberVo(mMemberVo);
            // Serialising to a string and parsing it back gives DemoApplication a separate
            // JSONObject snapshot; later changes to mMemberVo reach it only through another write
            // like this one.
            DemoApplication.getInstance().setUserJson(JSONObject.parseObject(JSON.toJSONString(mMemberVo)));
            KaiXinLog.i(getClass(),"-------写入封面地址成功 -------");
        }
    }

    /**********************************************************************************/
    public void updateMemberVo(MemberVo membervo) {
        // Merges a fetched or edited member into the held profile, then persists it; a null
        // argument is ignored, so updateLocalMemberVo(true) without a prior updateUserInfo does
        // nothing.
        if(membervo!=null) {
            // Locks on the Integer class object, so concurrent calls run one at a time, along with
            // any other block that uses the same lock.
            synchronized (Integer.class) {
                KaiXinLog.i(getClass(), "-------更新用户信息内容--------");
                // The first update adopts the given object itself; later ones call vo2vo on the
                // existing instance, so the object held here keeps its identity.
                if(mMemberVo==null){
                    mMemberVo = membervo;
                }else{
                    mMemberVo.vo2vo(membervo);
                }
                // Persisting after the merge stores the combined profile, which autoLogin reads
                // back on the next start.
                SharedPreferenceManager.getInstance().setMemberVo(mMemberVo);
                DemoApplication.getInstance().setUserJson(JSONObject.parseObject(JSON.toJSONString(mMemberVo)));
            }
        }
    }

    /**
     * Returns a new empty PushVo when no room has been created, so callers never receive null;
     * values set on that empty object are not kept.
     */
    public PushVo getPushVo() {
        return mPushVo==null?new PushVo():mPushVo;
    }

    /**
     * Null when no room has been created, unlike getPushRTMPuRL, which returns an empty string in
     * that case.
     */
    public String getCHATROOM_ID(){
        return mPushVo!=null?mPushVo.getChatroom_id():null;
    }
    public String getPushRTMPuRL() {
        return mPushVo!=null?mPushVo.getPublish():"";
    }
    /**********************************************************************************/
    public static DoControl instance;
    /**
     * Lazily creates the single instance; the null check and the construction both sit inside the
     * class lock, so concurrent first calls create one instance.
     */
    public static DoControl getInstance(){
        synchronized (DoControl.class){
            if(instance==null){
                instance = new DoControl();
            }
        }
        return instance;
    }

    /**
     * Stores the activity used for starting screens and showing toasts, and binds mUIHandler to
     * the calling thread's Looper. A Looper is prepared only when the thread has none; such a
     * thread then runs that Looper after initConfig, so this call returns only once it quits.
     */
    public void initHandler(Activity activity) {
        mActivity = activity;
        if (Looper.myLooper() == null) {//如果该线程还没有Looper,则初始化一个Looper并管理它这样该线程就有了一个消息队列
            Looper.prepare();
            isLooper = true;
        }
        // The no-argument Handler constructor binds to the current thread's Looper, which is why
        // this comes after Looper.prepare; messages are passed on to dealhandleMessage.
        mUIHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                dealhandleMessage(msg);
            }
        };
        // Runs before Looper.loop because loop blocks until the Looper quits; configuration placed
        // after it would not run on such a thread until then.
        initConfig();
        if(isLooper) {
            // Cleared before looping so the flag reads false while the loop runs and a later
            // initHandler call starts from a clean state.
            isLooper = false;
            Looper.loop();
        }
    }

    /**
     * Never returns null: when no member is held it returns a fresh empty MemberVo that is not
     * stored, so writes to it are lost.
     */
    public MemberVo getmMemberVo() {
        return mMemberVo==null?new MemberVo():mMemberVo;
    }

    /*判断是否登陆状态*/
    public boolean getLoginState() {
        return isLoginState;
    }

    public void setLoginState(boolean loginState) {
        isLoginState = loginState;
    }

    /**
     * Sends a bare message carrying only the what code to mUIHandler; it is dropped when
     * initHandler has not run yet.
     */
    private void sendHandlerWhat(int what) {
        Message message = Message.obtain();
        message.what = what;
        if (mUIHandler != null) mUIHandler.sendMessage(message);
    }

    /**
     * SharedPreferenceManager.init must come before autoLogin, which reads the stored session and
     * member from it.
     */
    private void initConfig() {
        SharedPreferenceManager.init(mActivity); /*初始化SharedPreferenceManager*/
        autoLogin();
        Glides.setActivity(mActivity);
        Pingpp.enableDebugLog(FXConstant.Setting.isDebug);//非线上环境必须被设置为true
    }


    /**
     * Counts as logged in only when both a stored session string and a stored MemberVo exist;
     * otherwise the login screen is opened.
     */
    private void autoLogin() {
        String seeion = SharedPreferenceManager.getInstance().getUserJESSIONED();
        if(!StringUtils.isEmpty(seeion)){
                MemberVo vo = SharedPreferenceManager.getInstance().getMemberVo();
                if(vo!=null){ // 本地已经存有用户信息，直接自动登陆
                    mMemberVo = vo;
                    isLoginState = true;
                }
            }
        // isLoginState is not reset here, so a state already set true by an earlier login also
        // skips the login screen.
        if(!isLoginState) goLogin();
    }

    private void goLogin() { /*跳转到登陆界面*/
        startActivity(LoginActivity.class);
    }

    /**
     * Does nothing when initHandler has not run, so calls made before it are silently lost rather
     * than failing.
     */
    public void startActivity(Class clz) {
        if(mActivity!=null) {
            mActivity.startActivity(new Intent(mActivity, clz));
        }
    }

    /**
     * Opens H5Activity with the given title and URL; a no-op while mActivity is null, like
     * startActivity.
     */
    public void startH5Activity(String title, String url) {
        if(mActivity!=null) {
            H5Activity.startActivity(mActivity,title,url);
        }
    }

    /**
     * Same as startH5Activity but opens NewH5Activity.
     */
    public void NewstartH5Activity(String title, String url) {
        if(mActivity!=null) {
            NewH5Activity.startActivity(mActivity,title,url);
        }
    }

    /*******************************************************************************************/

    private void dealhandleMessage(Message msg) {
    }

    /**
     * Entry point for every request started with this object as CallBack. It logs and drops a null
     * result; otherwise it processes a success or failure and always forwards the same MsgData to
     * the caller's Handler with what set to 1. On success the task code picks the branch: profile
     * and login tasks update mMemberVo, room creation stores mPushVo, and list tasks merge the
     * page into their list field.
     */
    @Override
    public void callBack(MsgData msgdata,Handler handler)  {
        if(msgdata == null) {
            KaiXinLog.e(getClass(),"回传参数错误");
            return;
        }
        // The message is built before processing but sent only at the end, so its obj sees any
        // list swapped into msgdata by the branches below.
        Message message = Message.obtain();
        message.what = 1;
        message.obj = msgdata;
        if(msgdata.getStatus()==SC.SUCCED) { //加载数据成功
            // page is the value IndexControl holds for this handler and task, read after
            // putShareValue records the response; it decides below whether a list is cleared or
            // appended to.
            IndexControl.getInstance().putShareValue(handler,msgdata.getRq_type_task());
            int page = IndexControl.getInstance().getShareValue(handler, msgdata.getRq_type_task());
            switch (msgdata.getRq_type_task()) {
                case RQ_TypeTask.RQ_GET_USERINFO:
                    MemberVo get_vo = (MemberVo)msgdata.getObj();
                    updateMemberVo(get_vo);
                    break;
                // Login success stores the member and its token in SharedPreferences, which is
                // what lets autoLogin skip the login screen on the next start.
                case RQ_TypeTask.RQ_LOGIN: // 登录成功
                    mMemberVo = (MemberVo) msgdata.getObj();
                    isLoginState = true;
                    SharedPreferenceManager.getInstance().setMemberVo(mMemberVo);
                    SharedPreferenceManager.getInstance().setToken(mMemberVo.getToken());
                    break;
                // Applies the MemberVo stashed by updateUserInfo, since this response's own object
                // is not read.
                case RQ_TypeTask.RQ_UPDATE_USERINFO: // 用户信息修改成功
                    updateLocalMemberVo(true);
                    break;
                case RQ_TypeTask.RQ_USER_INFO: // 获取用户信息
                    MemberVo info_vo = (MemberVo) msgdata.getObj();
                    updateMemberVo(info_vo);
                    break;
                // The upload returns a path string, which updateLocalMemberVo(false) writes into
                // the head portrait.
                case RQ_TypeTask.RQ_UPLOAD_PICTURE: //上传图片完毕
                    headImgPath = (String) msgdata.getObj();
                    updateLocalMemberVo(false);
                    break;
                case RQ_TypeTask.RQ_ROOM_LIST: // 首页 获取直播间列表
                    // Example: a page-1 response of 10 rooms clears the list and leaves 10; a
                    // page-2 response of 8 appends to reach 18. Without the clear, a
                    // pull-to-refresh would duplicate rows.
                    if(page==1) t_roomVoList.clear();

                    List<RoomListVo.RoomVo> roomListVo = (List<RoomListVo.RoomVo>) msgdata.getObj();
                    t_roomVoList.addAll(roomListVo);
                    // The MsgData now carries the whole accumulated list, not just this page, and
                    // the screen receives this same list object, which later responses for the
                    // task keep changing.
                    msgdata.setObj(t_roomVoList);
                    break;
                case RQ_TypeTask.RQ_ROOM_LIST_2ALL: // 首页 获取直播间列表
                    if(page==1) t_roomVoList2All.clear();

                    List<RoomListVo.RoomVo> roomListVo2all = (List<RoomListVo.RoomVo>) msgdata.getObj();
                    t_roomVoList2All.addAll(roomListVo2all);
                    msgdata.setObj(t_roomVoList2All);
                    break;
                case RQ_TypeTask.RQ_HOME_HISTORY_LIST: // 个人历史直播间列表
                    if(page==1) t_home2history.clear();

                    List<RoomListVo.RoomVo> home2history = (List<RoomListVo.RoomVo>) msgdata.getObj();
                    t_home2history.addAll(home2history);
                    msgdata.setObj(t_home2history);
                    break;
                case RQ_TypeTask.RQ_SOCIAL_LIST:
                    if(page==1) t_socialList.clear();
                    List<MomentVo.SocialVo> socialList = (List<MomentVo.SocialVo>) msgdata.getObj();
                    t_socialList.addAll(socialList);
                    msgdata.setObj(t_socialList);
                    break;
                case RQ_TypeTask.RQ_NEW_SOCIAL_LIST:
                    if(page==1) t_nsocialList.clear();
                    List<NSocialVo.SocialVo> nsocialList = (List<NSocialVo.SocialVo>) msgdata.getObj();
                    t_nsocialList.addAll(nsocialList);
                    msgdata.setObj(t_nsocialList);
                    break;
                case RQ_TypeTask.RQ_RECORDER_GIFT_RECEIVE_OR_SEND:
                    if(page==1) t_recordreceorsendvo.clear();
                    List<RecordReceOrSend.RecordReceOrSendVo> recordreceorsendvo_list = (List<RecordReceOrSend.RecordReceOrSendVo>) msgdata.getObj();
                    t_recordreceorsendvo.addAll(recordreceorsendvo_list);
                    msgdata.setObj(t_recordreceorsendvo);
                    break;
                case RQ_TypeTask.RQ_RECORDER_RECHARGE:
                    if(page==1) t_record2rechargevo.clear();
                    List<Record2Recharge.Record2RechargeVo> record2rechargevo_list = (List<Record2Recharge.Record2RechargeVo>) msgdata.getObj();
                    t_record2rechargevo.addAll(record2rechargevo_list);
                    msgdata.setObj(t_record2rechargevo);
                    break;
                case RQ_TypeTask.RQ_RECORDER_WITHDRAWALS:
                    if(page==1) t_record2withdrawalsevo.clear();
                    List<Record2Withdrawals.Record2WithdrawalseVo> record2withdrawalsevo_list = (List<Record2Withdrawals.Record2WithdrawalseVo>) msgdata.getObj();
                    t_record2withdrawalsevo.addAll(record2withdrawalsevo_list);
                    msgdata.setObj(t_record2withdrawalsevo);
                    break;
                case  RQ_TypeTask.RQ_RECORDER_EXCHANGE:
                    if(page==1) t_record2exchangedvo.clear();
                    List<Record2Exchange.Record2ExchangedVo> record2exchangedvo_list = (List<Record2Exchange.Record2ExchangedVo>) msgdata.getObj();
                    t_record2exchangedvo.addAll(record2exchangedvo_list);
                    msgdata.setObj(t_record2exchangedvo);
                    break;
                case  RQ_TypeTask.RQ_TASK_LIST:
                    if(page==1) t_taskvo.clear();
                    List<Task.TaskVo> taskvo_list = (List<Task.TaskVo>) msgdata.getObj();
                    t_taskvo.addAll(taskvo_list);
                    msgdata.setObj(t_taskvo);
                    break;
                // Search results accumulate per category, picked by the expand string "1" to "4";
                // any other value leaves the page-sized result in msgdata unchanged.
                case RQ_TypeTask.RQ_SEARCH_MORE_LIST: // 搜索更多，按分类分别累积
                    String type = msgdata.getExpand();
                    // A switch on a null String throws NullPointerException, so this branch
                    // depends on the response carrying an expand value.
                    switch (type) {
                        case "1":
                            if(page==1) t_shopvo.clear();
                            List<SearchCategrayVo.ShopVo> shopvo_list = (List<SearchCategrayVo.ShopVo>) msgdata.getObj();
                            t_shopvo.addAll(shopvo_list);
                            msgdata.setObj(t_shopvo);
                            break;
                        case "2":
                            if(page==1) t_mediavo.clear();
                            List<SearchCategrayVo.MediaVo> media_list = (List<SearchCategrayVo.MediaVo>) msgdata.getObj();
                            t_mediavo.addAll(media_list);
                            msgdata.setObj(t_mediavo);
                            break;
                        case "3":
                            if(page==1) t_vediovo.clear();
                            List<SearchCategrayVo.VedioVo> video_list = (List<SearchCategrayVo.VedioVo>) msgdata.getObj();
                            t_vediovo.addAll(video_list);
                            msgdata.setObj(t_vediovo);
                            break;
                        case "4":
                            if(page==1) t_newsvo.clear();
                            List<SearchCategrayVo.NewsVo> news_list = (List<SearchCategrayVo.NewsVo>) msgdata.getObj();
                            t_newsvo.addAll(news_list);
                            msgdata.setObj(t_newsvo);
                            break;
                        default:
                            break;
                    }
                    break;
                // Replay comments accumulate in t_backplay, declared near the end of the class.
                case RQ_TypeTask.RQ_BACK_PLAY_LIST: // 回放评论
                    if(page==1) t_backplay.clear();
                    List<BackPlayVo.Comment> t_list = (List<BackPlayVo.Comment>) msgdata.getObj();
                    t_backplay.addAll(t_list);
                    msgdata.setObj(t_backplay);
                    break;
                case RQ_TypeTask.RQ_MEDIA_SHORT_LIST:
                    if(page==1) t_videolist.clear();
                    List<MediaVo.VideoVo> videolist = (List<MediaVo.VideoVo>) msgdata.getObj();
                    t_videolist.addAll(videolist);
                    msgdata.setObj(t_videolist);
                    break;
                // Media info is one object rather than a list: clearVo resets it on page 1 and
                // vo2voOrAddALL merges each response into the same instance.
                case RQ_TypeTask.RQ_MEDIA_INFO:
                    if(page==1) t_mediainfovo.clearVo();
                    MediaInfoVo mediainfovo = (MediaInfoVo) msgdata.getObj();
                    t_mediainfovo.vo2voOrAddALL(mediainfovo);
                    msgdata.setObj(t_mediainfovo);
                    break;
                case RQ_TypeTask.RQ_SHORT_LIST: // 短视频列表
                    if(page==1) t_shortlist.clear();
                    List<ShortListVo.ShortsData> shortlist = (List<ShortListVo.ShortsData>) msgdata.getObj();
                    t_shortlist.addAll(shortlist);
                    msgdata.setObj(t_shortlist);
                    break;
                case RQ_TypeTask.RQ_PAYRECORD_LIST: // 打赏记录
                    if(page==1) t_payrecordlist.clear();
                    List<PayRecordVo.LivesData> payrecordlist = (List<PayRecordVo.LivesData>) msgdata.getObj();
                    t_payrecordlist.addAll(payrecordlist);
                    msgdata.setObj(t_payrecordlist);
                    break;
                case RQ_TypeTask.RQ_DOCTORSAY_PROJECT_LIST: // 医生说课程
                    if(page==1) t_project.clear();
                    List<DoctorSayVo.Project> persionvo_list = (List<DoctorSayVo.Project>) msgdata.getObj();
                    t_project.addAll(persionvo_list);
                    msgdata.setObj(t_project);
                    break;
                case RQ_TypeTask.RQ_PROJECT_VIDEO_LIST:
                    if(page==1) t_video.clear();
                    List<ProjectVideoVo.Video> videovo_list = (List<ProjectVideoVo.Video>) msgdata.getObj();
                    t_video.addAll(videovo_list);
                    msgdata.setObj(t_video);
                    break;
                case RQ_TypeTask.RQ_VIDEO_LIST:
                    if(page==1) t_special.clear();
                    List<SpecialVo.Special> specialvo_list = (List<SpecialVo.Special>) msgdata.getObj();
                    t_special.addAll(specialvo_list);
                    msgdata.setObj(t_special);
                    break;
                case RQ_TypeTask.RQ_HEALTH_VIDEO_LIST:
                    if(page==1) t_backinfo.clear();
                    List<BackInfo> backinfovo_list = (List<BackInfo>) msgdata.getObj();
                    t_backinfo.addAll(backinfovo_list);
                    msgdata.setObj(t_backinfo);
                    break;
                case RQ_TypeTask.RQ_VIDEO_DISCUSS_LIST:
                    if(page==1) t_comment.clear();
                    List<ShortcommentVo.CommentData> commentdata_list = (List<ShortcommentVo.CommentData>) msgdata.getObj();
                    t_comment.addAll(commentdata_list);
                    msgdata.setObj(t_comment);
                    break;
                // Only stores the push info; the stream address and chat room id are read later
                // through getPushRTMPuRL and getCHATROOM_ID.
                case RQ_TypeTask.RQ_CHAT_ROOM_CREATE: /*开始直播/申请推流成功*/
                    mPushVo = (PushVo) msgdata.getObj();
                    break;
                case RQ_TypeTask.RQ_RANK_LIST:
                    if(page==1) t_rankinfo.clear();
                    List<RankingVo.RankInfo> ranklist = (List<RankingVo.RankInfo>) msgdata.getObj();
                    t_rankinfo.addAll(ranklist);
                    msgdata.setObj(t_rankinfo);
                    break;
                case RQ_TypeTask.RQ_EXPERTS_LIST:
                    if(page==1) t_expert.clear();
                    List<ExpertsListVo.Expertsdata> t_data = (List<ExpertsListVo.Expertsdata>) msgdata.getObj();
                    t_expert.addAll(t_data);
                    msgdata.setObj(t_expert);
                    break;
                case RQ_TypeTask.RQ_LIVEADDBACK_LIST:
                    if(page==1) t_live.clear();
                    List<LiveVo.LiveInfo> liveInfoList = (List<LiveVo.LiveInfo>) msgdata.getObj();
                    t_live.addAll(liveInfoList);
                    msgdata.setObj(t_live);
                    break;
                // Shares t_shortlist with RQ_SHORT_LIST, so a page-1 response of either task
                // clears rows loaded by the other.
                case RQ_TypeTask.RQ_NEW_SHORT_LIST:
                    if(page==1) t_shortlist.clear();
                    List<ShortListVo.ShortsData> newshortlist = (List<ShortListVo.ShortsData>) msgdata.getObj();
                    t_shortlist.addAll(newshortlist);
                    msgdata.setObj(t_shortlist);
                    break;
                // Tasks without a branch, such as RQ_USER_LIVE_LIST, RQ_DISCUSS_LIST,
                // RQ_FOLLOW_LIST and the doctor-say banner and top lists, reach the Handler with
                // the response object as it arrived.
                default:
                    break;
            }
        }else{
            // Media info is merged even when the request fails; the page is read without a
            // preceding putShareValue, so it is whatever IndexControl held for this handler and
            // task already.
            if(msgdata.getRq_type_task()==RQ_TypeTask.RQ_MEDIA_INFO){
                int page0 = IndexControl.getInstance().getShareValue(handler, msgdata.getRq_type_task());
                if(page0==1) t_mediainfovo.clearVo();
                MediaInfoVo mediainfovo = (MediaInfoVo) msgdata.getObj();
                t_mediainfovo.vo2voOrAddALL(mediainfovo);
                msgdata.setObj(t_mediainfovo);
            }
            // A NO_LOGIN status forces a full logout, which also clears isLoginState before the
            // toast check below.
            if(msgdata.getStatus()==SC.NO_LOGIN){ // 需要重新登录
                loginOut();
            }
            // No toast for NO_DATA or RQ_USER_INFO, and none for media list or banner errors while
            // logged out. Example: a NO_LOGIN on RQ_MEDIA_SHORT_LIST shows nothing because
            // loginOut has just set isLoginState false, while the same status on RQ_RANK_LIST
            // shows the server message.
            if(msgdata.getStatus()!=SC.NO_DATA&&msgdata.getRq_type_task()!=RQ_TypeTask.RQ_USER_INFO
                    &&(msgdata.getRq_type_task()!=RQ_TypeTask.RQ_MEDIA_SHORT_LIST&&msgdata.getRq_type_task()!=RQ_TypeTask.RQ_MEDIA_BANNER||isLoginState)) // 未登录时媒体列表不提示错误
                showToast(msgdata.getMsg());
        }

        // Sent on both success and failure, so screens check the MsgData status rather than
        // relying on whether a message arrives.
        if(handler!=null) handler.sendMessage(message);
    }


    /**
     * true merges the profile stashed by updateUserInfo; false applies the uploaded head image
     * path and re-persists the held member.
     */
    private void updateLocalMemberVo(boolean isUserInfoOrImagePath) {
        if(isUserInfoOrImagePath){
            updateMemberVo(updateMemberVo);
        }else{
            // Only a non-empty upload path replaces the head portrait; the member is saved again
            // either way.
            if(!StringUtils.isEmpty(headImgPath))  mMemberVo.setHead_portrait(headImgPath);
            SharedPreferenceManager.getInstance().setMemberVo(mMemberVo);
            DemoApplication.getInstance().setUserJson(JSONObject.parseObject(JSON.toJSONString(mMemberVo)));
        }
    }

    /**
     * Clears the login flag and the stored member, then logs out of the EMClient chat session;
     * mMemberVo itself stays in memory, and getmMemberVo keeps returning it.
     */
    public void loginout2clearUserInfos() { // 推出登陆
        isLoginState = false;
        SharedPreferenceManager.getInstance().clearMemberVo();
        EMClient.getInstance().logout(true, null);
    }

    /**
     * A null account name falls back to the mobile number, so registration always sends a non-null
     * account name.
     */
    public void register(String mobile, String account_name, String code, String account_pwd, Handler handler) {
        OkHttpHelper.getInstance().register(mobile,account_name==null?mobile:account_name,code,account_pwd,this,handler);
    }

    /**
     * Passes a fixed "1" ahead of the caller's SMS type; the result comes back through callBack.
     */
    public void receiveCode(String mobile,String smsType,  Handler handler) {
        OkHttpHelper.getInstance().receiveCode(mobile,"1",smsType,this,handler);
    }

    public void signCode(String mobile, String code,  Handler handler) {
        OkHttpHelper.getInstance().signCode(mobile,code,this,handler);
    }

    public void resetPassWd(String mobile, String account_pwd,  Handler handler) {
        OkHttpHelper.getInstance().resetPassword(mobile,account_pwd,this,handler);
    }

    /**
     * Tagged RQ_LOGIN, so a successful response reaches the login branch of callBack, which stores
     * the member, token and login state.
     */
    public void login(String mobile, String account_pwd,String open_id, Handler handler) {
        OkHttpHelper.getInstance().login(mobile,account_pwd,open_id, RQ_TypeTask.RQ_LOGIN,this,handler);
    }

    /**
     * Order: post an empty JSON body to the logout URL with no handler (first, while the token it
     * sends is still stored), notify the chat side, log out of EMClient, clear local state, open
     * login, push code 5.
     */
    public void loginOut(){ // 响应登出  如账户在其他设备登陆、账户主动退出
        OkHttpManager.getInstance().post2json("{}", FXConstant.URL_LOGINOUT, null);
        DemoHelper.getInstance().sendCmdContent("退出登录",0);
        EMClient.getInstance().logout(true, null);
        loginout2clearUserInfos();
        startActivity(LoginActivity.class);
        KaiXinLog.i(getClass(),"用户退出登录  被其他人登录或者是用户主动退出");
        LoginService.getInstance().pushMessage(LoginService.LOGIN_OUT);
    }

    /**
     * Tagged RQ_CHAT_ROOM_CREATE, so success stores the returned PushVo in mPushVo.
     */
    public void chatRoom_create(String room_name,Handler handler){
        OkHttpHelper.getInstance().chat_room_create(room_name, RQ_TypeTask.RQ_CHAT_ROOM_CREATE,this,handler);
    }

    //创建聊天室
    public void new_chatRoom_create(String room_name,String mode,String room_pwd,String try_see,String charge_cash,String pic,Handler handler){
        // Uses the same RQ_CHAT_ROOM_CREATE tag as chatRoom_create, so both fill mPushVo the same
        // way on success.
        OkHttpHelper.getInstance().new_chat_room_create(room_name,mode,room_pwd,try_see,charge_cash,pic, RQ_TypeTask.RQ_CHAT_ROOM_CREATE,this,handler);
    }

    /*开始直播调用接口*/
    public void startStream(Handler handler){
        // RQ_START_STREAM has no branch in callBack, so the response goes to the Handler without
        // changing any state here.
        OkHttpHelper.getInstance().startStream(RQ_TypeTask.RQ_START_STREAM,this,handler);
    }
    /*结束直播调用接口*/
    public void endStream(Handler handler){
        // Like startStream, RQ_END_STREAM only reaches the Handler; mPushVo is not cleared.
        OkHttpHelper.getInstance().endStream(RQ_TypeTask.RQ_END_STREAM,this,handler);
    }

    /**
     * The task code is chosen inside OkHttpHelper; a RQ_GET_USERINFO or RQ_USER_INFO result is
     * merged through updateMemberVo.
     */
    public void getUserInfo(Handler handler){
        OkHttpHelper.getInstance().getUserInfo(this,handler);
    }

    public void userinfo2update(Handler handler){
        OkHttpHelper.getInstance().userInfo2update(this,handler);
    }

    /**
     * The edited profile is stashed first so the RQ_UPDATE_USERINFO success branch can merge it; a
     * second call before the first response replaces what will be merged.
     */
    public void updateUserInfo(MemberVo vo, Handler handler){
        updateMemberVo = vo;
        OkHttpHelper.getInstance().updateUserInfo(vo,this,handler);
    }

    /*获取home的直播间列表*/
    public void getRoomList(String now_status, String postcode,boolean isHot,boolean is_lecture,String id,String tags,String sick,String hide_yg, Handler handler, boolean isLoadMore){
        // Booleans become "1" or null, and the array order must match the params indices
        // refreshData reads: index 0 now_status, 1 postcode, 2 hot, 3 lecture, then id, tags,
        // sick, hide_yg.
        refreshData(handler, RQ_TypeTask.RQ_ROOM_LIST,isLoadMore,new String[]{now_status, postcode,isHot?"1":null,is_lecture?"1":null,id,tags,sick,hide_yg});
    }
    /*获取home的直播间列表*/
    public void getRoomList2all(String now_status,boolean islecturetype, Handler handler, boolean isLoadMore){
        // A true lecture flag becomes "true", which refreshData turns back into a boolean by
        // checking that params[1] is non-empty.
        refreshData(handler, RQ_TypeTask.RQ_ROOM_LIST_2ALL,isLoadMore,new String[]{now_status,islecturetype?"true":null});
    }

    /*获取个人历史的直播间列表*/
    public void getHome2history(String userId, Handler handler, boolean isLoadMore){
        // The fixed "2" is sent as the first parameter, ahead of the user id.
        refreshData(handler, RQ_TypeTask.RQ_HOME_HISTORY_LIST,isLoadMore,new String[]{"2",userId});
    }

    /*获取个人主页的直播间列表*/
    public void getuserRoomList(String now_status, Handler handler, boolean isLoadMore){
        // RQ_USER_LIVE_LIST has no branch in callBack, so each page reaches the screen on its own,
        // not accumulated.
        refreshData(handler, RQ_TypeTask.RQ_USER_LIVE_LIST,isLoadMore,new String[]{now_status});
    }

    /*获取个人主页的moment列表*/
    public void getSocialList(String type, Handler handler, boolean isLoadMore){
        refreshData(handler, RQ_TypeTask.RQ_SOCIAL_LIST,isLoadMore,new String[]{type});
    }
    /*新获取社交圈*/
    public void getNewSocialList(String aid, Handler handler, boolean isLoadMore){
        refreshData(handler, RQ_TypeTask.RQ_NEW_SOCIAL_LIST,isLoadMore,new String[]{aid});
    }
    /*获取media的列表*/
    public void getMediaList(String status, Handler handler, boolean isLoadMore){
        // Errors for this task are toasted only while logged in; see the check at the end of
        // callBack.
        refreshData(handler, RQ_TypeTask.RQ_MEDIA_SHORT_LIST,isLoadMore,new String[]{status});
    }
    /*获取media Banner*/
    public void getMediaBanner(String status, Handler handler){
        // Always a refresh, and refreshData requests page "1" for the banner in both branches.
        refreshData(handler, RQ_TypeTask.RQ_MEDIA_BANNER,false,new String[]{status});
    }
    /*获取视频列表*/
    public void getShort(String aid,Handler handler, boolean isLoadMore){
        refreshData(handler, RQ_TypeTask.RQ_SHORT_LIST,isLoadMore,new String[]{aid});
    }
    /*新获取视频列表*/
    public void getNewShort(String aid,Handler handler, boolean isLoadMore){
        refreshData(handler, RQ_TypeTask.RQ_NEW_SHORT_LIST,isLoadMore,new String[]{aid});
    }
    /*获取讨论区列表*/
    public void getDiscuss(String sid, Handler handler, boolean isLoadMore){
        // RQ_DISCUSS_LIST is paged but not accumulated here; each response is passed on as it
        // arrived.
        refreshData(handler, RQ_TypeTask.RQ_DISCUSS_LIST,isLoadMore,new String[]{sid});
    }

    /*获取课程讨论区列表*/
    public void getProjectDiscuss(String vid, Handler handler, boolean isLoadMore){
        refreshData(handler, RQ_TypeTask.RQ_VIDEO_DISCUSS_LIST,isLoadMore,new String[]{vid});
    }
    /*获取打赏记录*/
    public void getPayRecord(String aid, Handler handler, boolean isLoadMore){
        refreshData(handler, RQ_TypeTask.RQ_PAYRECORD_LIST,isLoadMore,new String[]{aid});
    }
    /*获取media 详细信息*/
    public void getMediaInfo(String vid, Handler handler, boolean isLoadMore){
        // Paged through refreshData, but results go into the single t_mediainfovo object rather
        // than a list.
        refreshData(handler, RQ_TypeTask.RQ_MEDIA_INFO,isLoadMore,new String[]{vid});
    }

    /*获取收到的红包或者是全红包的记录*/
    public void getRecordReceOrSend(String state,Handler handler, boolean isLoadMore){
        refreshData(handler, RQ_TypeTask.RQ_RECORDER_GIFT_RECEIVE_OR_SEND,isLoadMore,new String[]{state});
    }

    /*获取充值记录*/
    public void getRecordRecharge(Handler handler, boolean isLoadMore){
        // Passes null params; the refreshData cases for the record tasks never index params, so no
        // array is needed.
        refreshData(handler, RQ_TypeTask.RQ_RECORDER_RECHARGE,isLoadMore,null);
    }

    /*获取提现记录*/
    public void getRecordWithdrawals(Handler handler, boolean isLoadMore){
        refreshData(handler, RQ_TypeTask.RQ_RECORDER_WITHDRAWALS,isLoadMore,null);
    }

    /*获取兑换记录*/
    public void getRecordexchange(Handler handler, boolean isLoadMore){
        refreshData(handler, RQ_TypeTask.RQ_RECORDER_EXCHANGE,isLoadMore,null);
    }

    /*获取医生说课程*/
    public void getProject(Handler handler, boolean isLoadMore){
        refreshData(handler, RQ_TypeTask.RQ_DOCTORSAY_PROJECT_LIST,isLoadMore,null);
    }

    /*获取医生说轮播*/
    public void getBanner(Handler handler, boolean isLoadMore){
        // The banner and top tasks have no branch in callBack, so their pages are passed on
        // without merging.
        refreshData(handler, RQ_TypeTask.RQ_DOCTORSAY_BANNER_LIST,isLoadMore,null);
    }

    /*获取医生说置顶*/
    public void getTop(Handler handler, boolean isLoadMore){
        refreshData(handler, RQ_TypeTask.RQ_DOCTORSAY_TOP_LIST,isLoadMore,null);
    }

    /*获取视频列表*/
    public void getvideolist(String id, Handler handler, boolean isLoadMore){
        refreshData(handler, RQ_TypeTask.RQ_PROJECT_VIDEO_LIST,isLoadMore,new String[]{id});
    }
    /*获取视频详情*/
    public void getvideoInfo(String vid,String id, Handler handler){
        // Calls OkHttpHelper directly, so no page counter is reset or advanced for this request.
        OkHttpHelper.getInstance().getVideoInfo(vid,id, this, handler);
    }

    public void getSpecial(String said,Handler handler, boolean isLoadMore){
        refreshData(handler, RQ_TypeTask.RQ_VIDEO_LIST,isLoadMore,new String[]{said});
    }

    public void getHealth(Handler handler, boolean isLoadMore){
        refreshData(handler, RQ_TypeTask.RQ_HEALTH_VIDEO_LIST,isLoadMore,null);
    }

    /*获取任务列表*/
    public void getTask(Handler handler, boolean isLoadMore){
        refreshData(handler, RQ_TypeTask.RQ_TASK_LIST,isLoadMore,null);
    }

    /*获取排行榜*/
    public void getRank(String type, String aid,Handler handler, boolean isLoadMore){
        refreshData(handler, RQ_TypeTask.RQ_RANK_LIST,isLoadMore,new String[]{type, aid});
    }

    /*获取关注*/
    public void getFollow(String type,Handler handler, boolean isLoadMore){
        // RQ_FOLLOW_LIST has no merging branch in callBack; each page is passed on as it arrived.
        refreshData(handler, RQ_TypeTask.RQ_FOLLOW_LIST,isLoadMore,new String[]{type});
    }
    /*搜索更多*/
    public void getSearchMore(Handler handler,String search,String classs, boolean isLoadMore){
        // callBack picks the result list for this task from the response's expand string, not from
        // these arguments.
        refreshData(handler, RQ_TypeTask.RQ_SEARCH_MORE_LIST,isLoadMore,new String[]{search,classs});
    }
    /*回放内容详细介绍*/
    public void getBackplayInfo(Handler handler,String id,String rid, boolean isLoadMore){
        refreshData(handler, RQ_TypeTask.RQ_BACK_PLAY_LIST,isLoadMore,new String[]{id,rid});
    }
    /*获取专家资料*/
    public void getExpertsInfo(String search_type,String search_id,Handler handler, boolean isLoadMore){
        refreshData(handler, RQ_TypeTask.RQ_EXPERTS_LIST,isLoadMore,new String[]{search_type,search_id});
    }
    /*获取直播或回放列表*/
    public void getLiveOrBack(Handler handler, boolean isLoadMore){
        refreshData(handler, RQ_TypeTask.RQ_LIVEADDBACK_LIST,isLoadMore,null);
    }

    /**
     * Turns a task code into the matching OkHttpHelper call. A refresh resets the IndexControl
     * counter and requests "1"; a load-more requests the stored counter plus one. The params array
     * is read by fixed index per task, so a shorter array than the case reads throws
     * ArrayIndexOutOfBoundsException. A task with no case sends nothing, in either branch.
     */
    private void refreshData(Handler handler, Integer task, boolean isLoadMore,String[] params) {
        if(!isLoadMore) { // 下拉刷新
            // The counter is reset before the request goes out, so its response is seen as page 1
            // in callBack and the matching list is cleared.
            IndexControl.getInstance().resetValue(handler, task);
            switch (task){
                case RQ_TypeTask.RQ_ROOM_LIST:
                    // Page "1" goes second, between now_status and postcode, which is why
                    // params[1] onward follows it.
                    OkHttpHelper.getInstance().roomList(params[0],"1",params[1],params[2],params[3],params[4],params[5],params[6],params[7],this,handler);
                    break;
                case RQ_TypeTask.RQ_USER_LIVE_LIST:
                    OkHttpHelper.getInstance().userroomList(params[0],"1",this,handler);
                    break;
                case RQ_TypeTask.RQ_SOCIAL_LIST:
                    OkHttpHelper.getInstance().social_lsit(params[0],"1",this,handler);
                    break;
                case RQ_TypeTask.RQ_MEDIA_SHORT_LIST:
                    OkHttpHelper.getInstance().medialist(params[0],"1",RQ_TypeTask.RQ_MEDIA_SHORT_LIST,this,handler);
                    break;
                case RQ_TypeTask.RQ_MEDIA_BANNER:
                    OkHttpHelper.getInstance().medialist(params[0],"1",RQ_TypeTask.RQ_MEDIA_BANNER,this,handler);
                    break;
                case RQ_TypeTask.RQ_HOME_HISTORY_LIST:
                    OkHttpHelper.getInstance().home2history(params[0],params[1],"1",this,handler);
                    break;
                case RQ_TypeTask.RQ_ROOM_LIST_2ALL:
                    // params[1] is "true" or null from getRoomList2all; any non-empty string
                    // counts as true.
                    OkHttpHelper.getInstance().roomList2All(params[0],"1",!StringUtils.isEmpty(params[1])?true:false,this,handler);
                    break;
                case RQ_TypeTask.RQ_MEDIA_INFO:
                    OkHttpHelper.getInstance().getMediaInfo(params[0],"1",this,handler);
                    break;
                case RQ_TypeTask.RQ_RECORDER_GIFT_RECEIVE_OR_SEND:
                    OkHttpHelper.getInstance().getRecord2ReceOrsend(params[0],"1",this,handler);
                    break;
                case RQ_TypeTask.RQ_RECORDER_RECHARGE:
                    OkHttpHelper.getInstance().getRecord2recharge("1",this,handler);
                    break;
                case RQ_TypeTask.RQ_RECORDER_WITHDRAWALS:
                    OkHttpHelper.getInstance().getRecord2withdrawals("1",this,handler);
                    break;
                case RQ_TypeTask.RQ_RECORDER_EXCHANGE:
                    OkHttpHelper.getInstance().getRecord2exchange("1",this,handler);
                    break;
                case RQ_TypeTask.RQ_TASK_LIST:
                    OkHttpHelper.getInstance().getTask("1",this,handler);
                    break;
                case RQ_TypeTask.RQ_SHORT_LIST:
                    OkHttpHelper.getInstance().getShortVideo(params[0],"1",this,handler);
                    break;
                case RQ_TypeTask.RQ_DISCUSS_LIST:
                    OkHttpHelper.getInstance().getDisCussList(params[0],"1",this,handler);
                    break;
                case RQ_TypeTask.RQ_PAYRECORD_LIST:
                    OkHttpHelper.getInstance().getPayRecordList(params[0],"1",this,handler);
                    break;
                case RQ_TypeTask.RQ_DOCTORSAY_PROJECT_LIST:
                    OkHttpHelper.getInstance().getDoctorSay("1",this,handler);
                    break;
                case RQ_TypeTask.RQ_DOCTORSAY_BANNER_LIST:
                    OkHttpHelper.getInstance().getDoctorSayB("1",this,handler);
                    break;
                case RQ_TypeTask.RQ_DOCTORSAY_TOP_LIST:
                    OkHttpHelper.getInstance().getDoctorSayT("1",this,handler);
                    break;
                case RQ_TypeTask.RQ_PROJECT_VIDEO_LIST:
                    OkHttpHelper.getInstance().getVideoList(params[0],"1",this,handler);
                    break;
                case RQ_TypeTask.RQ_RANK_LIST:
                    OkHttpHelper.getInstance().userrankList(params[0],params[1],"1",this,handler);
                    break;
                case RQ_TypeTask.RQ_FOLLOW_LIST:
                    OkHttpHelper.getInstance().UserFollowList(params[0],"1",this,handler);
                    break;
                case RQ_TypeTask.RQ_SEARCH_MORE_LIST:
                    OkHttpHelper.getInstance().getSearchMore("1",params[0],params[1],this,handler);
                    break;
                case RQ_TypeTask.RQ_BACK_PLAY_LIST:
                    OkHttpHelper.getInstance().getBackPlayInfo("1",params[0],params[1],this,handler);
                    break;
                case RQ_TypeTask.RQ_VIDEO_LIST:
                    OkHttpHelper.getInstance().getSpecialVideoInfo(params[0],"1",this,handler);
                    break;
                case RQ_TypeTask.RQ_HEALTH_VIDEO_LIST:
                    OkHttpHelper.getInstance().getBackVideoInfo("1",this,handler);
                    break;
                case RQ_TypeTask.RQ_VIDEO_DISCUSS_LIST:
                    OkHttpHelper.getInstance().getCommentDisCussList(params[0],"1",this,handler);
                    break;
                case RQ_TypeTask.RQ_NEW_SOCIAL_LIST:
                    OkHttpHelper.getInstance().getSocialList(params[0],"1",this,handler);
                    break;
                case RQ_TypeTask.RQ_NEW_SHORT_LIST:
                    OkHttpHelper.getInstance().getNewShortVideo(params[0],"1",this,handler);
                    break;
                case RQ_TypeTask.RQ_EXPERTS_LIST:
                    OkHttpHelper.getInstance().getExpertslist(params[0],params[1],"1",this,handler);
                    break;
                case RQ_TypeTask.RQ_LIVEADDBACK_LIST:
                    OkHttpHelper.getInstance().getLivOrBackList("1",this,handler);
                    break;
            }
        }else{ // 上拉加载
            // Example: after pages 1 and 2 have been recorded for this handler and task, the next
            // call asks for page 3; the counter is not advanced here, so two load-mores before a
            // response ask for the same page.
            int page = IndexControl.getInstance().getShareValue(handler, task) + 1;
            switch (task){
                case RQ_TypeTask.RQ_ROOM_LIST:
                    OkHttpHelper.getInstance().roomList(params[0],page+"",params[1],params[2],params[3],params[4],params[5],params[6],params[7],this,handler);
                    break;
                case RQ_TypeTask.RQ_USER_LIVE_LIST:
                    OkHttpHelper.getInstance().userroomList(params[0],page+"",this,handler);
                    break;
                case RQ_TypeTask.RQ_SOCIAL_LIST:
                    OkHttpHelper.getInstance().social_lsit(params[0],page+"",this,handler);
                    break;
                case RQ_TypeTask.RQ_MEDIA_SHORT_LIST:
                    OkHttpHelper.getInstance().medialist(params[0],page+"",RQ_TypeTask.RQ_MEDIA_SHORT_LIST,this,handler);
                    break;
                case RQ_TypeTask.RQ_MEDIA_BANNER:
                    // The banner always asks for page "1", so loading more re-fetches the first
                    // page.
                    OkHttpHelper.getInstance().medialist(params[0],"1",RQ_TypeTask.RQ_MEDIA_BANNER,this,handler);
                    break;
                case RQ_TypeTask.RQ_HOME_HISTORY_LIST:
                    OkHttpHelper.getInstance().home2history(params[0],params[1],page+"",this,handler);
                    break;
                case RQ_TypeTask.RQ_ROOM_LIST_2ALL:
                    OkHttpHelper.getInstance().roomList2All(params[0],page+"",!StringUtils.isEmpty(params[1])?true:false,this,handler);
                    break;
                case RQ_TypeTask.RQ_MEDIA_INFO:
                    OkHttpHelper.getInstance().getMediaInfo(params[0],page+"",this,handler);
                    break;
                case RQ_TypeTask.RQ_RECORDER_GIFT_RECEIVE_OR_SEND:
                    OkHttpHelper.getInstance().getRecord2ReceOrsend(params[0],page+"",this,handler);
                    break;
                case RQ_TypeTask.RQ_RECORDER_RECHARGE:
                    OkHttpHelper.getInstance().getRecord2recharge(page+"",this,handler);
                    break;
                case RQ_TypeTask.RQ_RECORDER_WITHDRAWALS:
                    OkHttpHelper.getInstance().getRecord2withdrawals(page+"",this,handler);
                    break;
                case RQ_TypeTask.RQ_RECORDER_EXCHANGE:
                    OkHttpHelper.getInstance().getRecord2exchange(page+"",this,handler);
                    break;
                case RQ_TypeTask.RQ_TASK_LIST:
                    OkHttpHelper.getInstance().getTask(page+"",this,handler);
                    break;
                case RQ_TypeTask.RQ_SHORT_LIST:
                    OkHttpHelper.getInstance().getShortVideo(params[0],page+"",this,handler);
                    break;
                case RQ_TypeTask.RQ_DISCUSS_LIST:
                    OkHttpHelper.getInstance().getDisCussList(params[0],page+"",this,handler);
                    break;
                case RQ_TypeTask.RQ_PAYRECORD_LIST:
                    OkHttpHelper.getInstance().getPayRecordList(params[0],page+"",this,handler);
                    break;
                case RQ_TypeTask.RQ_DOCTORSAY_PROJECT_LIST:
                    OkHttpHelper.getInstance().getDoctorSay(page+"",this,handler);
                    break;
                case RQ_TypeTask.RQ_DOCTORSAY_BANNER_LIST:
                    OkHttpHelper.getInstance().getDoctorSayB(page+"",this,handler);
                    break;
                case RQ_TypeTask.RQ_DOCTORSAY_TOP_LIST:
                    OkHttpHelper.getInstance().getDoctorSayT(page+"",this,handler);
                    break;
                case RQ_TypeTask.RQ_PROJECT_VIDEO_LIST:
                    OkHttpHelper.getInstance().getVideoList(params[0],page+"",this,handler);
                    break;
                case RQ_TypeTask.RQ_RANK_LIST:
                    OkHttpHelper.getInstance().userrankList(params[0],params[1],page+"",this,handler);
                    break;
                case RQ_TypeTask.RQ_FOLLOW_LIST:
                    OkHttpHelper.getInstance().UserFollowList(params[0],page+"",this,handler);
                    break;
                case RQ_TypeTask.RQ_SEARCH_MORE_LIST:
                    OkHttpHelper.getInstance().getSearchMore(page+"",params[0],params[1],this,handler);
                    break;
                case RQ_TypeTask.RQ_BACK_PLAY_LIST:
                    OkHttpHelper.getInstance().getBackPlayInfo(page+"",params[0],params[1],this,handler);
                    break;
                case RQ_TypeTask.RQ_VIDEO_LIST:
                    OkHttpHelper.getInstance().getSpecialVideoInfo(params[0],page+"",this,handler);
                    break;
                case RQ_TypeTask.RQ_HEALTH_VIDEO_LIST:
                    OkHttpHelper.getInstance().getBackVideoInfo(page+"",this,handler);
                    break;
                case RQ_TypeTask.RQ_VIDEO_DISCUSS_LIST:
                    OkHttpHelper.getInstance().getCommentDisCussList(params[0],page+"",this,handler);
                    break;
                case RQ_TypeTask.RQ_NEW_SOCIAL_LIST:
                    OkHttpHelper.getInstance().getSocialList(params[0],page+"",this,handler);
                    break;
                case RQ_TypeTask.RQ_NEW_SHORT_LIST:
                    OkHttpHelper.getInstance().getNewShortVideo(params[0],page+"",this,handler);
                    break;
                case RQ_TypeTask.RQ_EXPERTS_LIST:
                    OkHttpHelper.getInstance().getExpertslist(params[0],params[1],page+"",this,handler);
                    break;
                case RQ_TypeTask.RQ_LIVEADDBACK_LIST:
                    OkHttpHelper.getInstance().getLivOrBackList(page+"",this,handler);
                    break;
            }
        }
    }

    /**
     * Sends the image string as given; the returned path is applied to the head portrait by the
     * RQ_UPLOAD_PICTURE branch.
     */
    public void uploadPicture(String base6Image4Str, Handler handler) {
        OkHttpHelper.getInstance().uploadPicture(base6Image4Str,this,handler);
    }



    /**
     * Shows a short toast, replacing two network exception texts with readable messages; nothing
     * is shown before initHandler or for an empty message.
     */
    public void showToast(final String toast) {
        synchronized (Toast.class) {
            // Holds the Toast class lock for the whole call; on a background thread it only posts
            // the Runnable, so the lock is not held while the toast is shown.
            if (mActivity == null || StringUtils.isEmpty(toast)) return;
            String strText = toast;
            // Matching uses contains, so a message that merely includes the exception name is
            // replaced as well.
            if (toast.contains("java.net.SocketTimeoutException")) {
                strText = "连接服务器超时！";
            } else if (toast.contains("UnknownHostException")) {
                strText = "连接服务器失败！";
            }
            // Compares the thread name by reference with the literal "main"; when that test fails,
            // the runOnUiThread path still shows the toast, running it at once if the caller is
            // already on the UI thread.
            if (Thread.currentThread().getName() == "main") {
                Toast.makeText(mActivity, strText, Toast.LENGTH_SHORT).show();
            } else {
                // The Runnable needs an effectively final copy of the possibly replaced text.
                final String finalStrText = strText;
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mActivity, finalStrText, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Clears every page counter in IndexControl; the list fields here are not cleared, so the next
     * response for each task sets whether its list is replaced or appended to.
     */
    public void onDestory() {
        IndexControl.getInstance().clearIndex();
    }

    /*分类搜索及回放评论数据集合*/
    List<SearchCategrayVo.ShopVo>t_shopvo = new ArrayList<>();
    /**
     * Package-private lists for the search-more categories and for replay comments, filled by
     * their callBack branches like the private lists above.
     */
    List<SearchCategrayVo.MediaVo>t_mediavo = new ArrayList<>();
    List<SearchCategrayVo.VedioVo>t_vediovo = new ArrayList<>();
    List<SearchCategrayVo.NewsVo>t_newsvo = new ArrayList<>();
    List<BackPlayVo.Comment>t_backplay = new ArrayList<>();
    //查看区域专用变量
    private String isArea;

    /**
     * Plain holder for the area-view string; nothing in this class reads it.
     */
    public String getIsArea() {
        return isArea;
    }

    public void setIsArea(String isArea) {
        this.isArea = isArea;
    }

    /**
     * 避免多次重复弹toast
     */
    public synchronized void showToastUi(final String message) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (toast == null) {
                    // Built with the application context, so the stored static Toast does not hold
                    // the Activity that was current when it was created.
                    toast = Toast.makeText(mActivity.getApplicationContext(), message, Toast.LENGTH_SHORT);
                    toast.show();
                    oneTime = System.currentTimeMillis();
                } else {
                    // twoTime is set only in this branch; on the first call it is still 0, so
                    // oneTime ends as 0 after the assignment below.
                    twoTime = System.currentTimeMillis();
                    if (message.equals(oldMsg)) {
                        // Example: with oneTime 0 from the first call and a repeat at a clock time
                        // of 5000, 5000 - 0 is greater than 0 and the toast shows again; oneTime
                        // then becomes 5000.
                        if (twoTime - oneTime > 0) {
                            toast.show();
                        }
                    } else {
                        // oldMsg changes only here, so the same-message check compares against the
                        // last text shown through setText.
                        oldMsg = message;
                        toast.setText(message);
                        toast.show();
                    }
                }
                // Runs on every path, so oneTime always holds the previous twoTime, including its
                // 0 on the first call.
                oneTime = twoTime;
            }
        });

    }

}
