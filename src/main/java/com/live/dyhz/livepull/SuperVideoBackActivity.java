/*
 * Plays a recorded video for one anchor and room, shows the anchor's profile, tags and follow
 * state, and lists the room's comments with pull-down refresh and pull-up paging. onCreate reads
 * the source kind from the "is_project" extra and finishes at once when the matching data object
 * is missing; for sources "1" to "3" it also finishes when that object's playback address is
 * missing. It then copies anchor and room fields into this activity's own fields, which initView,
 * initdata, initshare and initPlayer read in that order. Comment loading is handed to
 * SuperBackService, which reports results through the Handler.Callback field. Follow, comment and
 * share requests go through OkHttpManager or the share library, and the player's state listener
 * routes share, follow, report and end-of-playback events back into this class.
 */
package com.live.dyhz.livepull;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.dyhz.R;
import com.live.dyhz.activity.BaseActivity;
import com.live.dyhz.activity.PullayerFufeiActivity;
import com.live.dyhz.activity.PullayerFufeiActivity1;
import com.live.dyhz.activity.PullayerFufeiActivity2;
import com.live.dyhz.activity.PullayerFufeiActivity3;
import com.live.dyhz.adapter.BackPlayInfoAdapter;
import com.live.dyhz.bean.AllindexinfoVo;
import com.live.dyhz.bean.BackInfo;
import com.live.dyhz.bean.LiveVo;
import com.live.dyhz.bean.RoomListVo;
import com.live.dyhz.bean.VideoInfoVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.SuperBackService;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.share.CustomShareListener;
import com.live.dyhz.utils.BtnClickAbleCheck;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.SoftKeyBoardListener;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;
import com.live.dyhz.view.FlowLayout;
import com.live.dyhz.view.MesgView;
import com.live.dyhz.view.ReportDialog;
import com.superplayer.library.SuperPlayer03;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.List;

/**
 * @Description: 视频的点播播放
 **/
public class SuperVideoBackActivity extends BaseActivity implements View.OnClickListener, SuperPlayer03.OnNetChangeListener {
    private FlowLayout flowlayout;//流标签布局
    private TextView follow; //关注
    private TextView fans;//主播粉丝
    private CircleImageView living_headimg;//头像
    private TextView nickname;//昵称
    /**
     * Shows the typed-length counter that textwatcher keeps as "length/100".
     */
    private TextView aready_input_nums;
    private TextView send;//发送
    private PullToRefreshListView pullToRefreshListView;
    /**
     * The inner ListView of pullToRefreshListView, taken from it in initView; adapter and item
     * listener are set on this view, not on the wrapper.
     */
    private ListView listView;
    /**
     * The share board opened by share(); each platform click on it builds a separate ShareAction
     * for the chosen platform.
     */
    private ShareAction mShareAction;
    private CustomShareListener mShareListener;
    private MesgView mesgview;
    private TextView pofession;//职业
    private SuperPlayer03 player;
    private LinearLayout click2input;//点击后弹出输入框
    private LinearLayout liner_input;//显示出来的输入框

    /**
     * Filled from the "extra_key_backplayurl" extra. When non-empty it counts as a trial clip:
     * onCreate plays it instead of the full address, and playComplete sends the user to a purchase
     * screen when it ends.
     */
    private String short_backplay;//视频试看地址
    /**
     * Holds the "extra_key_short_backplay" extra as read in onCreate.
     */
    private String try_see;
    private String url;//视频地址
    private boolean isLive;//是否是直播 false是点播

    /**
     * Read through getExtras(), so the starting intent must carry an extras bundle or onCreate
     * throws before any check.
     */
    private String fansnum;//粉丝数量，mfans为空时使用
    private String aid;//主播ID
    private String rid;//房间ID
    /**
     * Format string resource with one argument, filled in initdata with mfans or, when that is
     * empty, fansnum.
     */
    private String format_fans;//粉丝数格式化
    private String head_portrait;// 头像
    private String account_name;//昵称
    private String profession;//职业
    private String mfans;//粉丝
    private String room_name;//	直播间名称
    private String room_cover;//	房间封面

    /**
     * Which of these four objects must be present depends on is_project: "1" needs backInfoVo, "2"
     * healthVo, "3" liveInfoVo, any other value vo.
     */
    private BackInfo backInfoVo;
    private LiveVo.LiveInfo liveInfoVo;
    private RoomListVo.RoomVo vo;
    private VideoInfoVo.Healthtovideo healthVo;
    /**
     * Compared with equals in onCreate, initdata and playComplete, so it must be non-null when the
     * activity starts.
     */
    private String is_project;// 区分来源：1、2、3或其他

    /**
     * Time in ms of the last accepted comment send. It starts at 0, so the first send always
     * passes the 3000 ms gap check.
     */
    private long fitsiTime = 0L; //用来控制连续点击
    /**
     * Lets autoheight be recorded only from the first keyboard show or hide event.
     */
    private boolean isFirst = true;
    private BackPlayInfoAdapter backPlayInfoAdapter;
    private EditText input_txt;

    /**
     * Keyboard height from the first show or hide event reported by SoftKeyBoardListener.
     */
    private int autoheight = 0;
    private SuperBackService mSuperBackService;
    /**
     * True while a follow request is in flight. follow2anchor returns early while it is set, so
     * repeated taps send no second request; both onResponse and onFailure clear it.
     */
    private boolean isConnect = false;
    private TextWatcher textwatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Only updates the counter: after typing 37 characters it reads "37/100". Clearing the
            // text in dealCommentSucced shows "0/100".
            aready_input_nums.setText(editable.length() + "/" + 100);
        }
    };
    /**
     * Receives SuperBackService result codes, in three groups (first download, pull-down refresh,
     * pull-up more), each with OK, NODATA and FAIL outcomes.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case SuperBackService.DOWNLOAD_OK:
                    loadOk();
                    // The first successful load wraps the service's own list in the adapter, so
                    // later loads only need notifyDataSetChanged for new rows to show.
                    if (backPlayInfoAdapter == null) {
                        backPlayInfoAdapter = new BackPlayInfoAdapter(SuperVideoBackActivity.this, mSuperBackService.getVo());
                        listView.setAdapter(backPlayInfoAdapter);
                    } else {
                        backPlayInfoAdapter.notifyDataSetChanged();
                    }
                    // When the service reports no more pages, the mode is limited to
                    // PULL_FROM_START, which turns off pull-up loading; otherwise BOTH turns it
                    // back on.
                    if (mSuperBackService.isOver()) {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case SuperBackService.DOWNLOAD_NODATA:
                    loadNodata();
                    // The adapter is notified only if an earlier load already created it.
                    if (backPlayInfoAdapter != null) {
                        backPlayInfoAdapter.notifyDataSetChanged();
                    }
                    break;
                case SuperBackService.DOWNLOAD_FAIL:
                    loadFail();
                    if (backPlayInfoAdapter != null) {
                        backPlayInfoAdapter.notifyDataSetChanged();
                    }
                    break;
                case SuperBackService.REFRESH_OK:
                    loadOk();
                    // onRefreshComplete ends the pull animation; every refresh and more outcome
                    // calls it, or the loading header or footer would stay on screen.
                    pullToRefreshListView.onRefreshComplete();
                    if (backPlayInfoAdapter != null) {
                        backPlayInfoAdapter.notifyDataSetChanged();
                    } else {
                        backPlayInfoAdapter = new BackPlayInfoAdapter(SuperVideoBackActivity.this, mSuperBackService.getVo());
                        listView.setAdapter(backPlayInfoAdapter);
                    }
                    if (mSuperBackService.isOver()) {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    // After a successful refresh the list scrolls back to its first row, for
                    // example after dealCommentSucced reloads the comments.
                    listView.smoothScrollToPosition(0);
                    break;
                case SuperBackService.REFRESH_FAIL:
                    // A failed refresh replaces the list with the message view only when nothing
                    // is loaded yet; rows already shown stay visible.
                    if (mSuperBackService.getVo().isEmpty()) {
                        loadFail();

                    }
                    pullToRefreshListView.onRefreshComplete();
                    if (backPlayInfoAdapter != null) {
                        backPlayInfoAdapter.notifyDataSetChanged();
                    }
                    break;
                case SuperBackService.REFRESH_NODATA:
                    // Same rule for no data: the empty message appears only if the list holds no
                    // rows.
                    if (mSuperBackService.getVo().isEmpty()) {
                        loadNodata();

                    }
                    pullToRefreshListView.onRefreshComplete();
                    if (backPlayInfoAdapter != null) {
                        backPlayInfoAdapter.notifyDataSetChanged();
                    }
                    break;
                case SuperBackService.MORE_OK:
                    loadOk();
                    pullToRefreshListView.onRefreshComplete();
                    if (backPlayInfoAdapter != null) {
                        backPlayInfoAdapter.notifyDataSetChanged();
                    }
                    // The mode is recomputed after each extra page because that page may be the
                    // last one.
                    if (mSuperBackService.isOver()) {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case SuperBackService.MORE_FAIL:
                    // A failed page load shows the failure view only when the list is still empty;
                    // the adapter is not notified here.
                    if (mSuperBackService.getVo().isEmpty()) {
                        loadFail();

                    }
                    pullToRefreshListView.onRefreshComplete();

                    break;
                case SuperBackService.MORE_NODATA:
                    if (mSuperBackService.getVo().isEmpty()) {
                        loadNodata();

                    }
                    pullToRefreshListView.onRefreshComplete();
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage after this callback.
            return false;
        }
    };
    /**
     * Row taps are accepted but do nothing.
     */
    private AdapterView.OnItemClickListener onitemclicklistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        }
    };

    /**
     * Reading extras, validating the source, copying fields and building the views all happen
     * here, in that order, before the comment download starts.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.back_super_video_layout);
        // Extras read here: trial and playback addresses, the live flag, the fallback fan count,
        // the source kind, and one data object per source kind.
        try_see = getIntent().getStringExtra("extra_key_short_backplay");

        short_backplay = getIntent().getStringExtra("extra_key_backplayurl");

        isLive = getIntent().getBooleanExtra("extra_key_pull_is_live", false);

        fansnum = getIntent().getExtras().getString("fans");

        backInfoVo = (BackInfo) getIntent().getSerializableExtra("extra_key_ukll_project_intent_key");

        is_project = getIntent().getStringExtra("is_project");

        vo = (RoomListVo.RoomVo) getIntent().getSerializableExtra("extra_key_ukll_intent_key");

        healthVo = (VideoInfoVo.Healthtovideo) getIntent().getSerializableExtra("extra_key_pull_health_intent_key");
        liveInfoVo = (LiveVo.LiveInfo) getIntent().getSerializableExtra("extra_key_pull_first_project_intent_key");

        // Validation: sources "1" to "3" need both their object and its playback address; any
        // other source only needs vo. Each failing case calls finish and returns before any view
        // is bound.
        if (is_project.equals("1")) {
            if (null == backInfoVo) {

                finish();
                return;
            }
            if (null == backInfoVo.getBackplay()) {

                finish();
                return;
            }
        } else if (is_project.equals("2")) {
            if (null == healthVo) {

                finish();
                return;
            }
            if (null == healthVo.getBackplay()) {

                finish();
                return;
            }
        } else if (is_project.equals("3")) {
            if (null == liveInfoVo) {

                finish();
                return;
            }
            if (null == liveInfoVo.getBackplay()) {

                finish();
                return;
            }
        } else {
            if (null == vo) {

                finish();
                return;
            }
        }


        // Copies the anchor and room fields from the chosen source into plain fields so later
        // methods need not branch on the source again.
        if (is_project.equals("1")) {
            if (!StringUtils.isEmpty(short_backplay)) {
                url = short_backplay;
                // Tells the user that the clip now playing is a trial clip.
                toast("当前视频为试看视频");
            } else {
                url = backInfoVo.getBackplay();
            }
            this.aid = backInfoVo.getAid();
            this.rid = backInfoVo.getRid();
            this.head_portrait = backInfoVo.getHead_portrait();
            this.account_name = backInfoVo.getAccount_name();
            this.profession = backInfoVo.getProfession();
            this.mfans = backInfoVo.getFans();
            this.room_name = backInfoVo.getRoom_name();
            this.room_cover = backInfoVo.getRoom_cover();

        } else if (is_project.equals("2")) {
            if (!StringUtils.isEmpty(short_backplay)) {
                url = short_backplay;
                toast("当前视频为试看视频");
            } else {
                url = healthVo.getBackplay();
            }
            this.aid = healthVo.getAid();
            this.rid = healthVo.getRid();
            this.head_portrait = healthVo.getHead_portrait();
            this.account_name = healthVo.getAccount_name();
            // Source "2" takes profession and fan count from the current member held by DoControl,
            // not from healthVo.
            this.profession = DoControl.getInstance().getmMemberVo().getProfession();
            this.mfans = DoControl.getInstance().getmMemberVo().getFans();
            this.room_name = healthVo.getRoom_name();
            this.room_cover = healthVo.getRoom_cover();

        } else if (is_project.equals("3")) {
            if (!StringUtils.isEmpty(short_backplay)) {
                url = short_backplay;
                toast("当前视频为试看视频");
            } else {
                url = liveInfoVo.getBackplay();
            }
            url = liveInfoVo.getBackplay();

            this.aid = liveInfoVo.getAid();
            this.rid = liveInfoVo.getRid();
            this.head_portrait = liveInfoVo.getHead_portrait();
            this.account_name = liveInfoVo.getAccount_name();
            this.profession = liveInfoVo.getProfession();
            this.mfans = liveInfoVo.getFans();
            this.room_name = liveInfoVo.getRoom_name();
            this.room_cover = liveInfoVo.getRoom_cover();

        } else {
            if (!StringUtils.isEmpty(short_backplay)) {
                url = short_backplay;
                toast("当前视频为试看视频");
            } else {
                url = vo.getPlay();
            }
            this.aid = vo.getAid();
            this.rid = vo.getRid();
            this.head_portrait = vo.getHead_portrait();
            this.account_name = vo.getAccount_name();
            this.profession = vo.getProfession();
            this.mfans = vo.getFans();
            this.room_name = vo.getRoom_name();
            this.room_cover = vo.getRoom_cover();

        }
        // initView runs before initdata and initPlayer because both write to the views it looks
        // up.
        format_fans = getResources().getString(R.string.format_fans);
        initView();
        initdata();
        initshare();
        initPlayer();
        softKeyboardListnenr();
        // The service is created after the views exist, since its callback writes to listView,
        // pullToRefreshListView and mesgview.
        mSuperBackService = new SuperBackService();
        mSuperBackService.addCallback(callback);
        // Starts the first comment load for this anchor and room; the result comes back as a
        // DOWNLOAD_* code in callback.
        mSuperBackService.download(aid, rid);
        // Sent with isfollow false, so the follow button gets its state without any toast.
        follow2anchor(false, aid);


    }

    /**
     * 关注主播
     */
    private void follow2anchor(final boolean isfollow, final String followid) {

        // Skips the request when there is no anchor id or when one is already running.
        if (StringUtils.isEmpty(followid) || isConnect) {
            return;
        }
        isConnect = true;
        JSONObject jsonObject2 = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        // Only the non-user form of the request, used at start-up, carries "style":"1"; taps on
        // the follow button or the player send it without style.
        if (!isfollow) {
            jsonObject.put("style", "1");
        }
        jsonObject.put("follow", followid);
        // Request body is {"data":{"style"?,"follow":anchorId,"fans":currentMemberId}}.
        jsonObject.put("fans", DoControl.getInstance().getmMemberVo().getId());

        jsonObject2.put("data", jsonObject);

        KaiXinLog.d(getClass(), "----关注主播----" + jsonObject2.toJSONString());
        OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_FOLLOW_ANCHOR, new OkHttpManager.OkCallBack() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                int result = jsonObject.getInteger("result");
                isConnect = false;
                if (Res.OK == result) {
                    try {
                        // A missing "data" object or "state" field is caught below, so the follow
                        // button keeps its earlier look.
                        final int state = jsonObject.getJSONObject("data").getInteger("state");


                        // dealstates changes views, so it is posted to the UI thread with
                        // runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dealstates(state);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The server message is shown only for user-triggered follows; a failed result
                    // shows it in both forms.
                    if (isfollow) {
                        showToastUi(Util.getMesg2JSONObject(jsonObject));
                    }
                } else {
                    showToastUi(Util.getMesg2JSONObject(jsonObject));
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                isConnect = false;
            }
        });

    }

    /**
     * 处理返回的状态;
     */
    private void dealstates(int state) {
        // States 1 and 2 both show the followed style, 3 the unfollowed style, and any other value
        // leaves the button unchanged. Nothing changes while player is null.
        if (null != player) {
            if (state == 1) {
                player.setBgcolor2foolow(true);

                follow.setText("已关注");
                follow.setTextColor(getResources().getColor(R.color.app_white));
                follow.setBackgroundResource(R.drawable.shape_follow_bg02_port);

            } else if (state == 2) {
                player.setBgcolor2foolow(true);

                follow.setText("已关注");
                follow.setTextColor(getResources().getColor(R.color.app_white));
                follow.setBackgroundResource(R.drawable.shape_follow_bg02_port);

            } else if (state == 3) {
                player.setBgcolor2foolow(false);

                follow.setText("关注");
                follow.setTextColor(getResources().getColor(R.color.c3));
                follow.setBackgroundResource(R.drawable.shape_follow_bg01_port);
            }
        }
    }

    /**
     * Fills the header views from the copied fields and builds one tag view per tag of the chosen
     * source; each source has its own tag type.
     */
    private void initdata() {
        Glides.displayImg2small(living_headimg, head_portrait);

        nickname.setText(account_name);
        pofession.setText(profession);
        if (!StringUtils.isEmpty(mfans)) {
            // With mfans "120" the formatted text is the resource pattern with "120" as its
            // argument; an empty mfans falls back to fansnum.
            fans.setText(String.format(format_fans, mfans));
        } else {
            fans.setText(String.format(format_fans, fansnum));
        }
        // Clearing first keeps tags from being added twice if this method runs again.
        flowlayout.removeAllViews();//先把以前的流布局内容，移除所有view
        if (is_project.equals("1")) {
            List<VideoInfoVo.Tags> tags = backInfoVo.getTags();
            if (null != tags && !tags.isEmpty()) {
                for (VideoInfoVo.Tags tt : tags) {
                    // Inflated with attachToRoot false so flowlayout's layout params apply, then
                    // added by hand.
                    TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.flow_item, flowlayout, false);
                    tv.setText(tt.getTag_name());
                    // The tag object is kept on its view so code that gets the view can reach the
                    // tag.
                    tv.setTag(tt);
                    flowlayout.addView(tv);
                }
            }
        } else if (is_project.equals("2")) {
            List<VideoInfoVo.Tags> tags = healthVo.getTags();
            if (null != tags && !tags.isEmpty()) {
                for (VideoInfoVo.Tags tt : tags) {
                    TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.flow_item, flowlayout, false);
                    tv.setText(tt.getTag_name());
                    tv.setTag(tt);
                    flowlayout.addView(tv);
                }
            }
        } else if (is_project.equals("3")) {
            List<AllindexinfoVo.Tags> tags = liveInfoVo.getTags();
            if (null != tags && !tags.isEmpty()) {
                for (AllindexinfoVo.Tags tt : tags) {
                    TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.flow_item, flowlayout, false);
                    tv.setText(tt.getTag_name());
                    tv.setTag(tt);
                    flowlayout.addView(tv);
                }
            }
        } else {
            List<RoomListVo.Tags> tags = vo.getTags();
            if (null != tags && !tags.isEmpty()) {
                for (RoomListVo.Tags tt : tags) {
                    TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.flow_item, flowlayout, false);
                    tv.setText(tt.getTag_name());
                    tv.setTag(tt);
                    flowlayout.addView(tv);
                }
            }
        }


    }


    private void initView() {
        mesgview = (MesgView) findViewById(R.id.mesg_rela);
        // The same image is given for both message states; the two strings separate the failure
        // case from the empty case.
        mesgview.setImgResId(R.drawable.empty_nul_null, R.drawable.empty_nul_null);
        mesgview.setMsgResId(R.string.empty_failed_text, R.string.empty_msg_null_null_text);
        living_headimg = (CircleImageView) findViewById(R.id.living_headimg);
        nickname = (TextView) findViewById(R.id.nickname);
        pofession = (TextView) findViewById(R.id.pofession);
        follow = (TextView) findViewById(R.id.follow);
        follow.setOnClickListener(this);
        fans = (TextView) findViewById(R.id.fans);

        flowlayout = (FlowLayout) findViewById(R.id.flowlayout);

        click2input = (LinearLayout) findViewById(R.id.click2input);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
        liner_input = (LinearLayout) findViewById(R.id.liner_input);
        input_txt = (EditText) findViewById(R.id.input_txt);
        aready_input_nums = (TextView) findViewById(R.id.aready_input_nums);
        send = (TextView) findViewById(R.id.send);
        new BtnClickAbleCheck().btnEnableListener(send, input_txt);
        click2input.setOnClickListener(this);
        send.setOnClickListener(this);


        // Both pull directions are on at first; callback narrows this to PULL_FROM_START once the
        // service reports no more pages.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                                                       @Override
                                                       public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                                                           // The pull header's last-updated label shows the
                                                           // current date and time in abbreviated form.
                                                           String label = DateUtils.formatDateTime(SuperVideoBackActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                                                           refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                                                           // During a refresh, getCurrentMode tells which edge
                                                           // was pulled: the top reloads from the start, the
                                                           // bottom loads the next page.
                                                           if (pullToRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                                                               if (mSuperBackService != null) {
                                                                   mSuperBackService.refresh();
                                                               }
                                                               KaiXinLog.i(getClass(), "--------下拉刷新----------");
                                                           } else if (pullToRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                                                               if (mSuperBackService != null) {
                                                                   mSuperBackService.more();
                                                               }
                                                               KaiXinLog.i(getClass(), "--------上拉加载更多----------");
                                                           }
                                                       }
                                                   }
        );

        listView = pullToRefreshListView.getRefreshableView();
        listView.setOnItemClickListener(onitemclicklistener);
        // The counter is wired after input_txt is found, so it starts counting from the first
        // keystroke.
        input_txt.addTextChangedListener(textwatcher);

    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        player = (SuperPlayer03) findViewById(R.id.view_super_player);
        // The player is only told setLive(false) when the live flag is true; otherwise setLive is
        // not called.
        if (isLive) {
            player.setLive(false);
        }
        // Listeners, title and scale setup are chained onto the player before play(url) starts
        // playback of the address chosen in onCreate.
        player.setNetChangeListener(true)//设置监听手机网络的变化
                .setOnNetChangeListener(this)
                .onPrepared(new SuperPlayer03.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                    }
                })
                .onComplete(new Runnable() {

                    @Override
                    public void run() {
                            // When playback finishes the player returns to portrait.
                            player.togOrientationPortrit();
                    }
                })
                .onInfo(new SuperPlayer03.OnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {

                    }
                })
                .onError(new SuperPlayer03.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {
                    }
                })
                .setTitle(room_name)//设置视频的titleName
                .play(url);

        player.setScaleType("fitXY"); //设置scaletype
        player.setPlayerWH(0, player.getMeasuredHeight());

        player.setOnPlayStateListener(new SuperPlayer03.OnPlayStateListener() {
            @Override
            public void playOver() {
                KaiXinLog.i(getClass(), "-----播放完成----");

                // Every end of playback goes through playComplete, which acts only for trial
                // clips.
                playComplete();
            }

            @Override
            public void setProgress(int progress) {

            }

            @Override
            public void setSecondaryProgress(int progress) {

            }

            @Override
            public void playTime(String startTime, String endTime) {

            }

            @Override
            public void report() {
                // Confirming the report dialog only shows a thank-you toast; no request is sent
                // here.
                ReportDialog.showDialog(SuperVideoBackActivity.this, new ReportDialog.ReportCallBack() {
                    @Override
                    public void confirm() {
                        showToastUi("感谢你的举报，我们会尽快处理！");
                    }

                    @Override
                    public void cancle() {
                    }
                });
            }

            @Override
            public void goshare() {
                // With aid "12", rid "34" and member id "56" this gives URL_X_SHARE +
                // "?aid=12&rid=34&userId=56"; the values are joined without URL encoding.
                String shareUrl = FXConstant.URL_X_SHARE + "?aid=" + aid + "&rid=" + rid + "&userId=" + DoControl.getInstance().getmMemberVo().getId();
                share(shareUrl);
            }

            @Override
            public void foolow() {
                // The player's follow button sends the same user-triggered request as the follow
                // TextView.
                follow2anchor(true, aid);
            }

            @Override
            public void touch() {
                // Any touch on the player hides the soft keyboard.
                hideKeyboard();
            }
        });
    }

    /**
     * Acts only when a trial address was given: it finishes, shows a "trial over, buy to watch"
     * toast, and opens the paid screen for the same source kind, passing the same object under the
     * same extra key it arrived with. A full video ending does nothing here.
     */
    private void playComplete() {
        if (is_project.equals("1")) {
            if (!StringUtils.isEmpty(short_backplay)) {
                finish();
                showToastUi("免费试看部分结束,请购买后观看");
                Intent intent = new Intent();
                intent.setClass(SuperVideoBackActivity.this, PullayerFufeiActivity1.class);
                intent.putExtra("extra_key_ukll_project_intent_key", backInfoVo
                );
                startActivity(intent);
            }
        }else if (is_project.equals("2")) {
            if (!StringUtils.isEmpty(short_backplay)) {
                finish();
                showToastUi("免费试看部分结束,请购买后观看");
                Intent intent = new Intent();
                intent.setClass(SuperVideoBackActivity.this, PullayerFufeiActivity2.class);
                intent.putExtra("extra_key_pull_health_intent_key", healthVo
                );
                startActivity(intent);
            }
        } else if (is_project.equals("3")) {
            if (!StringUtils.isEmpty(short_backplay)) {
                finish();
                showToastUi("免费试看部分结束,请购买后观看");
                Intent intent = new Intent();
                intent.setClass(SuperVideoBackActivity.this, PullayerFufeiActivity3.class);
                intent.putExtra("extra_key_pull_first_project_intent_key", liveInfoVo
                );
                startActivity(intent);
            }
        } else {
            if (!StringUtils.isEmpty(short_backplay)) {
                finish();
                showToastUi("免费试看部分结束,请购买后观看");
                Intent intent = new Intent();
                intent.setClass(SuperVideoBackActivity.this, PullayerFufeiActivity.class);
                intent.putExtra("extra_key_ukll_intent_key", vo
                );
                startActivity(intent);
            }
        }
    }

    /**
     * 初始化分享
     */
    private void initshare() {
        // The board offers six targets; CustomShareListener receives the result of each share.
        mShareListener = new CustomShareListener(this);
        mShareAction = new ShareAction(this);
        mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
    }

    public void share(final String shareUrl) {
        // An empty URL shows a toast and never opens the board.
        if (StringUtils.isEmpty(shareUrl)) {
            toast("分享地址链接为空，请稍后再试！");
        } else {
            // Each call replaces the board's click callback, so the callback always uses the
            // shareUrl of the latest call.
            mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                    UMWeb web = new UMWeb(shareUrl);
                    // Title and description use the same text, with account_name placed in it
                    // twice.
                    web.setTitle("示例健康直播-" + account_name + "正在直播" + account_name + "，一起来学习吧~~");//标题
                    web.setDescription("示例健康直播-" + account_name + "正在直播" + account_name + "，一起来学习吧~~");//描述
                    // The room cover address is used as the thumbnail.
                    web.setThumb(new UMImage(SuperVideoBackActivity.this, room_cover));  //缩略图
                    new ShareAction(SuperVideoBackActivity.this).withMedia(web)
                            .setPlatform(share_media)
                            .setCallback(mShareListener).share();
                }
            });
            mShareAction.open();
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.click2input:
                // Tapping the prompt swaps it for the input row, focuses the field and then asks
                // for the keyboard.
                showEditView(true);
                input_txt.requestFocus();
                showKeyboard();
                break;
            case R.id.send:
                sendComment();
                break;
            case R.id.follow:
                follow2anchor(true, aid);
                break;
        }
    }

    /**
     * 发送评论
     */
    private void sendComment() {
        // Sends are throttled to one per 3000 ms: an accepted send at 10000 blocks a tap at 11500
        // and allows one at 13000.
        long secondTime = System.currentTimeMillis();
        if (secondTime - fitsiTime >= 3000) {//判断两次点击的间隔时间
            // The timestamp is set before the empty check, so tapping send with empty text also
            // starts a new 3 s wait.
            fitsiTime = System.currentTimeMillis();
            String content = input_txt.getText().toString();
            if (StringUtils.isEmpty(content)) {
                toast("评论的内容不能为空！");
            } else {
                JSONObject jsonObject2 = new JSONObject();
                JSONObject jsonObject = new JSONObject();
                // Request body is {"data":{"id":currentMemberId,"rid":rid,"content":text}}.
                jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
                jsonObject.put("rid", rid);
                jsonObject.put("content", content);

                jsonObject2.put("data", jsonObject);

                KaiXinLog.d(getClass(), "----评论回放----" + jsonObject2.toJSONString());
                OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_BACK_PLAY_COMMENT, new OkHttpManager.OkCallBack() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        int result = jsonObject.getInteger("result");
                        if (Res.OK == result) {
                            toast("评论成功！");
                            dealCommentSucced();

                        } else {
                            showToastUi(Util.getMesg2JSONObject(jsonObject));
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        // A network failure shows the raw error message as a toast.
                        toast(errorMsg);
                    }
                });


            }
        }


    }

    private void dealCommentSucced() {
        // Reloads the comments from the first page; the result comes back as a REFRESH_* code, and
        // success scrolls the list to the top. The view changes below are posted with
        // runOnUiThread.
        mSuperBackService.refresh();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideKeyboard();
                // Clearing the field makes textwatcher reset the counter to "0/100".
                input_txt.setText(null);
            }
        });
    }

    private void showKeyboard() {
        // The keyboard request runs 100 ms later, after the input row made visible in the same
        // click has been handled, and uses SHOW_FORCED.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(SuperVideoBackActivity.this.INPUT_METHOD_SERVICE);
                imm.showSoftInput(input_txt, InputMethodManager.SHOW_FORCED);
            }
        }, 100);
    }

    public void hideKeyboard() {
        // Uses input_txt's window token, so it hides the keyboard whether or not input_txt has
        // focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(SuperVideoBackActivity.this.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input_txt.getWindowToken(), 0);
    }

    private void showEditView(boolean is) {
        try {
            // Exactly one of the input row and the tap prompt is visible after each call.
            liner_input.setVisibility(is ? View.VISIBLE : View.GONE);
            click2input.setVisibility(!is ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onWifi() {

    }

    @Override
    public void onMobile() {
    }

    @Override
    public void onDisConnect() {
        // Loss of connection and no network only show toasts; playback and loading are not changed
        // here.
        Toast.makeText(this,
                "网络链接断开", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoAvailable() {
        Toast.makeText(this,
                "无网络链接", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // The player's lifecycle follows the activity: pause, resume and destroy are forwarded
            // when the player exists.
            player.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
        if (mSuperBackService != null) {
            // Unregistering the callback keeps late results from the service from touching views
            // of a destroyed activity.
            mSuperBackService.removeCallback(callback);

        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            // The player gets the new configuration first; an open share board is then closed.
            player.onConfigurationChanged(newConfig);
        }
        if (mShareAction != null) {
            mShareAction.close();
        }
        int orientation = newConfig.orientation;
        // The keyboard is hidden in portrait and in landscape alike.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {

            hideKeyboard();
        } else {
            int ori = newConfig.orientation; //获取屏幕方向
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                hideKeyboard();
            }
        }

    }

    @Override
    public void onBackPressed() {
        // The player gets the back press first; the activity closes only when the player reports
        // it did not handle it.
        if (player != null && player.onBackPressed()) return;
        super.onBackPressed();
    }

    /**
     * 软件盘的监听器
     */
    private void softKeyboardListnenr() {
        // Keyboard show and hide events switch the input row's layout.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // Only the first event stores its height.
                if (isFirst) {
                    autoheight = height;
                    isFirst = false;
                }


                // Keyboard shown: the input row's params get ALIGN_BOTTOM with a zero bottom
                // margin.
                animateToShow();

            }

            @Override
            public void keyBoardHide(int height) {
                if (isFirst) {
                    autoheight = height;
                    isFirst = false;
                }
                // Keyboard hidden: same params, and the input row also collapses back to the tap
                // prompt.
                animateTohide();
            }
        });
    }

    /**
     * 键盘是显示 margin
     */
    private void animateToShow() {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) liner_input.getLayoutParams();


        // addRule with only a verb sets the rule with no anchor view; the zero margin keeps the
        // row flush with the bottom edge.
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM);

        layoutParams.bottomMargin = 0;

        liner_input.setLayoutParams(layoutParams);
    }


    /**
     * 键盘是隐藏的状态的margin
     */
    private void animateTohide() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) liner_input.getLayoutParams();


        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM);

        layoutParams.bottomMargin = 0;

        liner_input.setLayoutParams(layoutParams);

        // Closing the keyboard also hides the input row, so the user must tap the prompt again to
        // type.
        showEditView(false);

    }

    private void loadFail() {
        // The three load helpers put mesgview into its failure, empty or cleared state for
        // callback.
        mesgview.loadfail();
    }

    private void loadNodata() {
        mesgview.loadNodata();
    }

    private void loadOk() {
        mesgview.clearMsg();
    }


}
