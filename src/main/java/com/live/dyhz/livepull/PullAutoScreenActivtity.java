/*
 * Plays one anchor's live stream, taken from the LiveVo.LiveInfo in the launching intent, and puts
 * a three-page pager under it: the chat room, the anchor's other rooms and a gift ranking. Chat
 * and gift messages arrive through the Hyphenate message listener, are turned into EMMsgVo by
 * eMMessage2EMMsg and go to messageAdapter. Gift messages also drive animated cards in
 * living_giftcontent, which the Timer started in clearTiming removes once they go stale. Room
 * membership changes, forced logout and scroll requests come in as local broadcasts. onDestroy
 * removes the listener, cancels the timer, drops the service callbacks, leaves the room and
 * unregisters the receiver.
 */
package com.live.dyhz.livepull;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.HeaderGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHeadGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.live.dyhz.R;
import com.live.dyhz.activity.BaseActivity;
import com.live.dyhz.activity.LoginActivity;
import com.live.dyhz.activity.PullayerFufeiActivity;
import com.live.dyhz.activity.PullayerPwdActivity;
import com.live.dyhz.adapter.AutoRankAdapter;
import com.live.dyhz.adapter.LiveAllAdapter;
import com.live.dyhz.adapter.MessListAdapter;
import com.live.dyhz.bean.AllindexinfoVo;
import com.live.dyhz.bean.GiftListVo;
import com.live.dyhz.bean.LiveVo;
import com.live.dyhz.bean.RoomListVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.Home2HistoryService;
import com.live.dyhz.doservices.RankService;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.huanxin.bean.EMMsgVo;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.livecommon.DisplayUtil;
import com.live.dyhz.livecommon.MagicTextView;
import com.live.dyhz.livecommon.adapter.AudienceAdapter;
import com.live.dyhz.share.CustomShareListener;
import com.live.dyhz.utils.CustomDialog;
import com.live.dyhz.utils.DensityUtil;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.PictureUtil;
import com.live.dyhz.utils.ProgressDialog;
import com.live.dyhz.utils.SoftKeyBoardListener;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;
import com.live.dyhz.view.FlowLayout;
import com.live.dyhz.view.GiftPopupWindow;
import com.live.dyhz.view.MesgView;
import com.live.dyhz.view.ReportDialog;
import com.superplayer.library.SuperPlayer02;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity behind the portrait live-watch screen. It is its own click listener for the rank tabs,
 * the follow buttons, the input bar and the popup gift icon. It is also the player's network
 * listener, which only shows toasts when the network drops or is missing.
 */
public class PullAutoScreenActivtity extends BaseActivity implements View.OnClickListener, SuperPlayer02.OnNetChangeListener {

    /**
     * 播放器
     */
    private SuperPlayer02 player;
    private ImageView player_wating;
    private String url;
    /**
     * The room being watched, read from the intent in onCreate. Almost every method dereferences
     * it, which is why onCreate finishes at once when it is missing.
     */
    LiveVo.LiveInfo vo;
    private View view1;
    private View view2;
    private View view3;
    private ImageView living_headimg;
    private TextView nickname;
    private TextView pofession;
    private Bitmap bm_loading;
    private FlowLayout flowlayout;
    private TextView seecount;
    private TextView follow;
    private ListView mRecyclerView;
    private AudienceAdapter mAudienceAdapter;
    private MessListAdapter messageAdapter;
    private CustomShareListener mShareListener;
    private ShareAction mShareAction;
    private LinearLayout living_giftcontent;
    /**
     * Pool of gift-card views removed from living_giftcontent. The hierarchy listener installed in
     * addGiftView fills it, and addGiftView takes views from it before inflating new ones.
     */
    private List<View> giftViewCollection = new ArrayList<>();
    private LinearLayout liner01;
    private LinearLayout liner02;
    private EditText input_text;
    private PopupWindow popupWindow;
    private GiftPopupWindow mGiftPopupWindow;
    private RelativeLayout relat_tool;
    /**
     * Format string read in initdata and applied to both audience-count labels.
     * setUpdateAudienceCount uses it too, so initdata must have run first, which onCreate's order
     * ensures.
     */
    private String for_see_str;
    private ImageView iv_gift;
    private ImageView play_gift;
    private ImageView living_headimg1;
    private TextView nickname1;
    private TextView pofession1;
    private FlowLayout flowlayout1;
    private TextView follow1;
    private TextView seecount1;
    private TextView living_sendInput;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private List<String> mTitleList = new ArrayList<>();//页卡标题集合
    private List<View> mViewList = new ArrayList<>();//页卡视图集合
    private LayoutInflater mInflater;
    private TextView tab_today;
    private TextView tab_count;
    private MesgView mesg_rela;
    private PullToRefreshListView pull_refresh_list;
    private ListView listview;
    private RankService rankService;
    private AutoRankAdapter mAdapter;
    /**
     * Anchor id copied from vo in onCreate. It is used as the key for the rank downloads and for
     * home2historyservice.download.
     */
    private String aid;
    private MesgView mesgview;
    private Home2HistoryService home2historyservice;
    private LiveAllAdapter adapter;
    private PullToRefreshHeadGridView home_gridview;
    private HeaderGridView girdview;
    /**
     * In-flight flag for follow2anchor. It lets only one follow request run at a time and is
     * cleared on both the response path and the failure path.
     */
    private boolean isConnect = false;
    /**
     * Callbacks of the gift panel. Picking a gift sends it to the room. Showing the panel resizes
     * the chat list to the reported height and hides the list and toolbar. Hiding it restores the
     * 120 dp list height and makes both visible again.
     */
    GiftPopupWindow.OnSelectListener onselectlistener = new GiftPopupWindow.OnSelectListener() {
        @Override
        public void selectItem(GiftListVo.GiftVo vo) {
            sendCMDMessage2HX(vo);
        }

        @Override
        public void show(int height) {
            KaiXinLog.i(getClass(), "----礼物面板弹出----" + DensityUtil.px2dip(PullAutoScreenActivtity.this, 120) + "---height-->" + height);
            // The panel's height value is passed on as a dp value, and dynamicChangeListviewH
            // converts it to pixels.
            dynamicChangeListviewH(height);
                mRecyclerView.setVisibility(View.INVISIBLE);
                relat_tool.setVisibility(View.INVISIBLE);
            // Scrolls only when there is at least one message, so an empty adapter is never asked
            // to scroll.
            if (messageAdapter.getCount() > 0)
                mRecyclerView.smoothScrollToPosition(messageAdapter.getCount());
        }

        @Override
        public void hide(int height) {
            KaiXinLog.i(getClass(), "----礼物面板消失----" + DensityUtil.px2dip(PullAutoScreenActivtity.this, 200) + "---height-->" + height);
            // 120 is the same dp height the keyboard callbacks restore, so the list ends up the
            // same size whichever way the panel or the keyboard closed.
            dynamicChangeListviewH(120);
                mRecyclerView.setVisibility(View.VISIBLE);
                relat_tool.setVisibility(View.VISIBLE);

        }
    };
    /**
     * Set to true when the screen returns to portrait. The next keyBoardShow consumes it and skips
     * its list and layout adjustments once.
     */
    boolean isChanged = false;
    /**
     * isFirst and autoheight record the keyboard height from the first keyboard callback only.
     * Later callbacks leave autoheight alone.
     */
    private boolean isFirst = true;
    private int autoheight = 0;
    private FrameLayout player_root;
    private TextView tv_follownum;
    private TextView tv_profile;
    private TextView tv_snprice;
    /**
     * String array from the extras of the last local broadcast. The runnables that onReceive posts
     * read it later, and it holds room id, then name or participant, depending on the action.
     */
    private String[] vlues;
    private TranslateAnimation inAnim02;
    /**
     * One NumAnim shared by all gift cards. Starting a count pop on one card ends the set still
     * running on any other card.
     */
    private NumAnim giftNumAnim;
    private Timer giftTimer;
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Hyphenate listener that feeds room messages into the chat list. Its callbacks arrive off the
     * UI thread, so every view change is posted with runOnUiThread.
     */
    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageDelivered(List<EMMessage> list) {
            KaiXinLog.i(getClass(), "-----收到已送达回执-----");
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {
            KaiXinLog.i(getClass(), "-----收到已读回执----");
        }

        @Override
        public void onMessageReceived(final List<EMMessage> messages) {
            // Only the recipient of the first message is checked. A batch is dropped whole when it
            // is empty or is not addressed to this chat room.
            if (messages == null || messages.isEmpty() || !vo.getChatroom_id().equals(messages.get(0).getTo())) {
                KaiXinLog.i(getClass(), "-----收到消息非法--非本聊天室全员发出来的消息--");

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // After the loop, content holds the text of the last converted message.
                        // Only that one becomes a danmaku in landscape, while the whole batch goes
                        // to the chat list.
                        String content = "";
                        List<EMMsgVo> emmsg = eMMessage2EMMsg(messages, false);
                        messageAdapter.NotifyAdapter(emmsg);
                        mRecyclerView.smoothScrollToPosition(messageAdapter.getCount());
                        for (EMMsgVo msg : emmsg) {
                            content = msg.getCotent();
                        }
                        // The danmaku layer exists only in the landscape player, so in portrait
                        // the message goes only to the chat list.
                        if (getResources().getConfiguration().orientation
                                == Configuration.ORIENTATION_PORTRAIT) {// 屏幕竖屏
                            KaiXinLog.e("TAG", "屏幕竖屏时还没有创建弹幕对象");
                        } else {// 横屏
                            //显示收到的弹幕
                            player.addDanmaku(content, false);
                        }
                    }
                });
                KaiXinLog.i(getClass(), "-----收到消息合法----");
            }

        }

        @Override
        public void onCmdMessageReceived(final List<EMMessage> messages) {

            if (messages != null && !messages.isEmpty()) {
                if (vo.getChatroom_id().equals(messages.get(0).getTo())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<EMMsgVo> vo_list = eMMessage2EMMsg(messages, true);
                            for (EMMsgVo vo : vo_list) {
                                showGift(vo);
                            }
                            messageAdapter.NotifyAdapter(vo_list);
                            mRecyclerView.smoothScrollToPosition(messageAdapter.getCount());
                        }
                    });
                }
            }
            // Logs every received command message, including batches for other rooms.
            for (EMMessage vv : messages)
                KaiXinLog.i(getClass(), "-----收到透传消息--getTo----" + vv.getTo() + "---getBody----" + vv.getBody()+"----getFrom-----"+vv.getFrom());
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            KaiXinLog.i(getClass(), "-----消息状态变动----");
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Translucent window format and adjust-pan input mode are set before the layout is
        // inflated.
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.auto_pull_layout);
        // The room is passed as a Serializable extra. When it is absent the activity finishes
        // before any view, player, listener or receiver is set up, and onDestroy's null checks
        // cover that case.
        vo = (LiveVo.LiveInfo) getIntent().getSerializableExtra("extra_key_pull_first_project_intent_key");
        // try_see is first taken from the intent and is overwritten later by a successful
        // Gointoroom response.
        try_see = getIntent().getStringExtra("extra_key_short_backplay");
        if (vo == null) {
            finish();
        } else {
            aid = vo.getAid();
            fansnum = vo.getFans();
            url = vo.getLive_site();
            // Order matters here. initView finds the views that initPlayer, initdata and initroom
            // fill in, and initdata sets for_see_str before initroom's member fetch updates the
            // count. follow2anchor(false) only reads the current follow state to style the
            // buttons.
            initshare();
            initView();
            initPlayer();
            softKeyboardListnenr();
            initdata();
            EMClient.getInstance().chatManager().addMessageListener(msgListener);
            initroom();
            follow2anchor(false, vo.getAid());
            KaiXinLog.i(getClass(), "-----------onCreate--------------");
           registerBroadcastReceiver();
        }
    }

    private void initroom() {
        // The chat list starts with one local entry of type userjoin 3 that shows the room notice
        // string as both name and content, built in the same JSON shape as real messages.
        EMMsgVo emmsg = new EMMsgVo();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content", getResources().getString(R.string.room_notices));
        jsonObject.put("headimg", DoControl.getInstance().getmMemberVo().getHead_portrait());
        jsonObject.put("hx_id", DoControl.getInstance().getmMemberVo().getHx_id());
        jsonObject.put("id", vo.getAid());
        jsonObject.put("name", getResources().getString(R.string.room_notices));
        emmsg.setBody(jsonObject.toJSONString());
        emmsg.setFrom(DoControl.getInstance().getmMemberVo().getHx_pwd());
        emmsg.setUsername(DoControl.getInstance().getmMemberVo().getAccount_name());
        emmsg.setUserjoin(3);
        List<EMMsgVo> list = new ArrayList<EMMsgVo>();
        list.add(emmsg);
        // messageAdapter is created here, so the message listener, the keyboard callbacks and the
        // send paths all depend on initroom having run.
        messageAdapter = new MessListAdapter(this, false, list);
        messageAdapter.setAnchorHXid(vo.getAid());
        mRecyclerView.setAdapter(messageAdapter);
        mRecyclerView.smoothScrollToPosition(messageAdapter.getCount());
        // The chat list sits inside a ViewPager page. Asking the parent not to intercept lets
        // vertical drags scroll the list. Returning false lets the list still handle the touch
        // itself.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // The audience adapter starts empty and is filled by prepareConnect after the room join
        // and by the member-joined and member-exited broadcasts.
        mAudienceAdapter = new AudienceAdapter(this, null);
        mAudienceAdapter.setAudienceFlag(true);
        joinChatRoom(vo.getChatroom_id());
    }

    /**
     * 加入聊天室
     */
    private void joinChatRoom(String room_id) {
        // Joining is asynchronous. Success fetches the member list from the callback thread.
        // Failure is only logged, so the audience list and count keep their initial values.
        KaiXinLog.i(getClass(), "--------准备加入聊天室--room_id----->" + room_id);
        EMClient.getInstance().chatroomManager().joinChatRoom(room_id, new EMValueCallBack<EMChatRoom>() {

            @Override
            public void onSuccess(EMChatRoom value) {
                KaiXinLog.i(getClass(), "---加入聊天室成功--name-->" + value.getName());
                //加入聊天室成功之后，后去聊天室成员
                getMemberList();
            }

            @Override
            public void onError(int error, String errorMsg) {
                KaiXinLog.i(getClass(), "---加入聊天室失败--errorMsg-->" + errorMsg + "<---error--->" + error);
            }
        });


    }

    /**
     * 获取成员列表
     */
    private void getMemberList() {
        // The member fetch is a blocking SDK call. It runs on the join callback's thread, and the
        // view updates go through prepareConnect and setUpdateAudienceCount, which both post to
        // the UI thread. A HyphenateException is logged and leaves the audience unchanged.
        try {
            final List<String> members = new ArrayList<>();
            List<String> result = EMClient.getInstance().chatroomManager().fetchChatRoomMembers(vo.getChatroom_id(), 0, 100);
            members.addAll(result);
            prepareConnect(members);
            for (String ss : members)
                KaiXinLog.i(getClass(), "----聊天室成员---members--->" + ss);
            setUpdateAudienceCount();
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the fetched member ids and the room's rid to the audience adapter on the UI thread.
     */
    private void prepareConnect(final List<String> members) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAudienceAdapter.NotifyAdapter(members, vo.getRid());
             }
        });
    }

    /**
     * Writes the audience adapter's item count into both count labels: the chat page header and
     * the anchor page header. It posts to the UI thread, so it can be called from SDK or broadcast
     * threads.
     */
    private void setUpdateAudienceCount() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (PullLayerFragment.class) {
                    if (mAudienceAdapter != null) {
                        seecount.setText(String.format(for_see_str, "" + mAudienceAdapter.getItemCount()));
                        seecount1.setText(String.format(for_see_str, "" + mAudienceAdapter.getItemCount()));
                    }
                }
            }
        });

    }

    /**
     * Builds the three pager pages and finds their views. It also starts the gift-card timer and
     * requests the first rank list, so the ranking loads even before its page is shown.
     */
    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.vp_view);
        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        play_gift = (ImageView) findViewById(R.id.play_gift);
        // Progress dialog shown while Gointoroom waits for the server.
        mProgressDialog = ProgressDialog.createDialog(this);
        mProgressDialog.setMessage("加载中...");

        mInflater = LayoutInflater.from(PullAutoScreenActivtity.this);
        //初始化页卡视图集合
        view1 = mInflater.inflate(R.layout.anchor_chat_layout, null);
        view2 = mInflater.inflate(R.layout.fragment_pullautoanchor, null);
        view3 = mInflater.inflate(R.layout.fragment_pullautorank, null);

        mViewList.add(view1);
        mViewList.add(view2);
        mViewList.add(view3);

        //初始化页卡标题集合
        mTitleList.add("聊天");
        mTitleList.add("主播");
        mTitleList.add("排行");
        //添加页卡标题
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(2)));
        //初始化ViewPager适配器
        MyPagerAdapter mAdapter_view = new MyPagerAdapter(mViewList);
        mViewPager.setAdapter(mAdapter_view);
        // Linking the tabs to the pager keeps the selected tab and the visible page in step. The
        // tab titles come from the adapter's getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter_view);

        player_wating = (ImageView) findViewById(R.id.player_wating);
        //直播聊天
        living_headimg = (ImageView) view1.findViewById(R.id.living_headimg);
        nickname = (TextView) view1.findViewById(R.id.nickname);
        pofession = (TextView) view1.findViewById(R.id.pofession);
        follow = (TextView) view1.findViewById(R.id.follow);
        follow.setOnClickListener(this);
        seecount = (TextView) view1.findViewById(R.id.seecount);
        flowlayout = (FlowLayout) view1.findViewById(R.id.flowlayout);
        // Despite its name, this is a ListView holding the chat messages. All the scroll-to-bottom
        // calls in this class target it.
        mRecyclerView = (ListView) view1.findViewById(R.id.living_chat_message);
        liner01 = (LinearLayout) view1.findViewById(R.id.liner01);
        liner01.setOnClickListener(this);
        liner02 = (LinearLayout) view1.findViewById(R.id.liner02);
        player_root = (FrameLayout) view1.findViewById(R.id.player_root);
        relat_tool = (RelativeLayout) view1.findViewById(R.id.relat_tool);
        living_giftcontent = (LinearLayout) view1.findViewById(R.id.living_giftcontent);
        // inAnim02 is the gift image's entry animation. Each card loads its own from the same
        // resource, as the card and the gift image inside it start at different times, and one
        // Animation instance carries a single running state.
        inAnim02 = (TranslateAnimation) AnimationUtils.loadAnimation(PullAutoScreenActivtity.this, R.anim.live_gift_in);
        // clearTiming starts the Timer here, so stale gift cards are removed for the whole life of
        // the activity until onDestroy cancels it.
        giftNumAnim = new NumAnim();
        clearTiming();
        //主播页
        mesgview = (MesgView) view2.findViewById(R.id.mesg_rela);
        mesgview.setMsgResId(R.string.empty_failed_text,R.string.empty_msg_null_null_text);
        mesgview.setImgResId(R.drawable.empty_nul_null,R.drawable.empty_nul_null);
        // The anchor page's retry action is empty, so the error view there offers no reload.
        // Reloads come from pull-to-refresh and from onResume.
        mesgview.setOnRefreshlistener(new MesgView.RefreshListener() {
            @Override
            public void refresh() {

            }
        });
        home_gridview = (PullToRefreshHeadGridView) view2.findViewById(R.id.home_gridview);
        home_gridview.setMode(PullToRefreshBase.Mode.BOTH);
        home_gridview
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<HeaderGridView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<HeaderGridView> refreshView) {
                        String label = DateUtils.formatDateTime(
                                PullAutoScreenActivtity.this,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                        // Both directions share one listener. The current mode tells a pull from
                        // the top (refresh) from a pull from the bottom (load more).
                        if (home_gridview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                            home2historyservice.refresh();
                            KaiXinLog
                                    .i(getClass(), "--------下拉刷新----------");
                        } else if (home_gridview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                            home2historyservice.more();
                            KaiXinLog.i(getClass(), "--------上拉加载更多----------");
                        }
                    }
                });
        girdview = home_gridview.getRefreshableView();
        // The anchor's profile block is a header of the grid, so it scrolls with the list of the
        // anchor's rooms. A second set of name, title, tag and follow views lives here beside the
        // chat page's set.
        View head_view = LayoutInflater.from(this).inflate(R.layout.anchor_headview_layout, null);
        living_headimg1 = (ImageView) head_view.findViewById(R.id.living_headimg1);
        nickname1 = (TextView) head_view.findViewById(R.id.nickname1);
        pofession1 = (TextView) head_view.findViewById(R.id.pofession1);
        flowlayout1 = (FlowLayout) head_view.findViewById(R.id.flowlayout1);
        follow1 = (TextView) head_view.findViewById(R.id.follow1);
        seecount1 = (TextView) head_view.findViewById(R.id.seecount1);
        tv_snprice = (TextView) head_view.findViewById(R.id.tv_snprice);
        tv_follownum = (TextView) head_view.findViewById(R.id.tv_follownum);
        tv_profile = (TextView) head_view.findViewById(R.id.tv_profile);

        girdview.addHeaderView(head_view);
        girdview.setOnItemClickListener(onitemclicklistener);
        //排行榜
        rankService = RankService.getInstance();
        rankService.addCallback(rankcallback);
        mesg_rela = (MesgView) view3.findViewById(R.id.mesg_rela);
        mesg_rela.setOnRefreshlistener(new MesgView.RefreshListener() {
            @Override
            public void refresh() {
                // The rank page's retry view simply refreshes the current rank list.
                if (rankService != null) {
                    rankService.refresh();
                }
            }
        });
        tab_today = (TextView) view3.findViewById(R.id.tab_today);
        tab_count = (TextView) view3.findViewById(R.id.tab_count);
        tab_today.setOnClickListener(this);
        tab_count.setOnClickListener(this);
        // The today tab starts selected to match the first download below, which requests type
        // "1". The total tab requests "2" in onClick.
        tab_today.setSelected(true);
        tab_count.setSelected(false);
        pull_refresh_list = (PullToRefreshListView) view3.findViewById(R.id.pull_refresh_list);

        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
        pull_refresh_list
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        String label = DateUtils.formatDateTime(
                                PullAutoScreenActivtity.this,
                                System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy()
                                .setLastUpdatedLabel(label);
                        // As on the anchor page, the current pull mode decides between refresh and
                        // load more.
                        if (pull_refresh_list.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                            rankService.refresh();
                            KaiXinLog
                                    .i(getClass(), "--------下拉刷新----------");
                        } else if (pull_refresh_list.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                            rankService.more();
                            KaiXinLog.i(getClass(), "--------上拉加载更多----------");
                        }
                    }
                });

        listview = pull_refresh_list.getRefreshableView();
        // Starts the first rank download for this anchor. rankcallback receives the result.
        rankService.download("1", aid);
    }
    /**
     * Starts a Timer that fires at once and then every 3000 ms; each tick checks the cards on the
     * UI thread. Each tick removes at most one card: the first one whose gift_work tag (time of its last update,
     * in ms) is 3000 ms or more old. The loop stops after one removal because removing a child
     * shifts the indexes. A card updated at t=1000 is only 2000 ms old at the t=3000 tick, so it
     * goes at t=6000. A card therefore stays 3 to 6 seconds after its last update, and longer when
     * several expire together.
     */
    private void clearTiming() {
        TimerTask task = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                int count = living_giftcontent.getChildCount();
                for (int i = 0; i < count; i++) {
                    TextView crvheadimage = (TextView) living_giftcontent.getChildAt(i).findViewById(R.id.gift_work);
                    long nowtime = System.currentTimeMillis();
                    // Every card gets its gift_work tag set to a timestamp before it is added,
                    // including reused pooled cards, so this cast reads the time of the card's
                    // last update.
                    long upTime = (long) crvheadimage.getTag();
                    if (nowtime - upTime >= 3000) {
                        removeGiftView(i);
                        break;
                    }
                }
                    }
                });
            }
        };
        giftTimer = new Timer();
        giftTimer.schedule(task, 0, 3000);
    }
    /**
     * Swaps the input bar to edit mode through showEditView.
     */
    private void showChat() {
        showEditView(true);
    }

    /**
     * 初始化界面数据
     */
    private void initdata() {
        // bm_loading is the placeholder that the player's error callback puts into player_wating.
        bm_loading = PictureUtil.getSmallBitmap(this, R.drawable.land_load_live);
         Glides.displayImg2small(living_headimg, vo.getHead_portrait());
         Glides.displayImg2small(living_headimg1, vo.getHead_portrait());
        nickname.setText(vo.getAccount_name());
        nickname1.setText(vo.getAccount_name());
        pofession.setText(vo.getProfession());
        pofession1.setText(vo.getProfession());
        tv_snprice.setText("神农值: "+vo.getSn_price());
        tv_follownum.setText("关注人数: "+vo.getFans());
        tv_profile.setText("简介："+vo.getIntroduce());
        follow.setOnClickListener(this);
        follow1.setOnClickListener(this);
        for_see_str = getResources().getString(R.string.live_text_talk_onlive);
        // The first count shown is the room's watch_num with a prefix. setUpdateAudienceCount
        // replaces it with the audience adapter's count once members are fetched.
        seecount.setText(String.format(for_see_str, "人" + vo.getWatch_num()));
        seecount1.setText(String.format(for_see_str, "人" + vo.getWatch_num()));
        //流式布局
        flowlayout.removeAllViews();
        flowlayout1.removeAllViews();
        List<AllindexinfoVo.Tags> tags = vo.getTags();
        if (tags != null && !tags.isEmpty()) {
            for (AllindexinfoVo.Tags tt : tags) {
                //利用xml解析的方式向流式布局中添加标签
                TextView tv = (TextView) LayoutInflater.from(PullAutoScreenActivtity.this).inflate(R.layout.flow_item, flowlayout, false);
                tv.setText(tt.getTag_name());
                tv.setTag(tt);
                flowlayout.addView(tv);
            }
        }

        List<AllindexinfoVo.Tags> tags1 = vo.getTags();
        if (tags1 != null && !tags1.isEmpty()) {
            for (AllindexinfoVo.Tags tt : tags1) {
                //利用xml解析的方式向流式布局中添加标签
                TextView tv = (TextView) LayoutInflater.from(PullAutoScreenActivtity.this).inflate(R.layout.flow_item, flowlayout1, false);
                tv.setText(tt.getTag_name());
                tv.setTag(tt);
                flowlayout1.addView(tv);
            }
        }
    }

    /**
     * ----关注主播---
     */
    private void follow2anchor(final boolean isfollow, String followid) {
        // Skips empty ids and calls made while a request is in flight. With isfollow false the
        // request carries style "1" and only reads the current state, without a toast. With
        // isfollow true it carries no style. Either way, the returned data.state goes to
        // dealstates on the UI thread.
        if (!StringUtils.isEmpty(followid) && !isConnect) {
            isConnect = true;
            JSONObject jsonObject2 = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            if (!isfollow)
                jsonObject.put("style", "1");
            jsonObject.put("follow", followid);
            jsonObject.put("fans", DoControl.getInstance().getmMemberVo().getId());
            jsonObject2.put("data", jsonObject);
            KaiXinLog.d(getClass(), "----关注主播----" + jsonObject2.toJSONString());
            OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_FOLLOW_ANCHOR, new OkHttpManager.OkCallBack() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    int result = jsonObject.getInteger("result");
                    // Cleared before the result is checked, so a failed or malformed response
                    // still allows the next tap.
                    isConnect = false;
                    if (Res.OK == result) {
                        try {
                            // A missing data object or state field throws inside this try. It is
                            // logged and leaves the buttons as they were.
                            final int state = jsonObject.getJSONObject("data").getInteger("state");
                            final int finalStateState = state;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dealstates(finalStateState);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // On success the server message is toasted only for user-initiated
                        // follows. Non-OK results are toasted in both modes.
                        if (isfollow)
                            showToastUi(Util.getMesg2JSONObject(jsonObject));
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
    }

    /**
     * Maps the follow state onto the player's follow button and both follow labels. States 1 and 2
     * both show as followed, 3 shows as not followed, and any other value changes nothing. Nothing
     * happens before the player exists.
     */
    private void dealstates(int state) {
        if (player != null) {
            //state  状态： 1是(互相关注)  2关注  3取消关注
            if (state == 1) {
                player.setBgcolor2foolow(true);
                follow.setText("已关注");
                follow.setTextColor(getResources().getColor(R.color.app_white));
                follow.setBackgroundResource(R.drawable.shape_follow_bg02_port);
                follow1.setText("已关注");
                follow1.setTextColor(getResources().getColor(R.color.app_white));
                follow1.setBackgroundResource(R.drawable.shape_follow_bg02_port);
            } else if (state == 2) {
                player.setBgcolor2foolow(true);
                follow.setText("已关注");
                follow.setTextColor(getResources().getColor(R.color.app_white));
                follow.setBackgroundResource(R.drawable.shape_follow_bg02_port);
                follow1.setText("已关注");
                follow1.setTextColor(getResources().getColor(R.color.app_white));
                follow1.setBackgroundResource(R.drawable.shape_follow_bg02_port);
            } else if (state == 3) {
                player.setBgcolor2foolow(false);
                follow.setText("关注");
                follow.setTextColor(getResources().getColor(R.color.c3));
                follow.setBackgroundResource(R.drawable.shape_follow_bg01_port);
                follow1.setText("关注");
                follow1.setTextColor(getResources().getColor(R.color.c3));
                follow1.setBackgroundResource(R.drawable.shape_follow_bg01_port);
            }
        }
    }
    /**
     * 初始化分享
     */
    private void initshare() {
        // Sets up the share board with six platforms. The click callback is attached later in
        // share, because it needs the URL.
        mShareListener = new CustomShareListener(PullAutoScreenActivtity.this);
        mShareAction = new ShareAction(PullAutoScreenActivtity.this);
        mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE);
    }

    /**
     * With an empty URL it only toasts. Otherwise it opens the board, and the web card is built at
     * click time from vo's current name, room name and cover, so each platform click creates a
     * fresh ShareAction.
     */
    public void share(final String shareUrl) {
        if (StringUtils.isEmpty(shareUrl)) {
            toast("分享地址链接为空，请稍后再试！");
        } else {
            mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                    if (vo != null) {
                        UMWeb web = new UMWeb(shareUrl);
                        web.setTitle("示例平台直播-" + vo.getAccount_name() + "正在直播" + vo.getRoom_name() + "，一起来学习吧~~");//标题
                        web.setDescription("示例平台直播-" + vo.getAccount_name() + "正在直播" + vo.getRoom_name() + "，一起来学习吧~~");
                        web.setThumb(new UMImage(PullAutoScreenActivtity.this, vo.getRoom_cover()));  //缩略图
                        new ShareAction(PullAutoScreenActivtity.this).withMedia(web).setPlatform(share_media)
                                .setCallback(mShareListener).share();
                    }

                }
            });
            mShareAction.open();
        }
    }
    private String fansnum;
    /**
     * The share SDK gets every result first. Request 2 comes from PullayerPwdActivity: result 1
     * returns a password that is retried through Gointoroom. Request 3 comes from
     * PullayerFufeiActivity: result 2 opens the room directly, using SuperVideoActivity when
     * hs_style is "1" and SuperVideoBackActivity otherwise.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (resultCode == 1) {
                    String room_pwd = data.getStringExtra("room_pwd");
                    RoomListVo.RoomVo vo = (RoomListVo.RoomVo) data.getSerializableExtra("extra_key_ukll_intent_key");
                    Gointoroom(room_pwd, vo);
                }
                break;
            case 3:
                if (resultCode == 2) {
                    RoomListVo.RoomVo vo = (RoomListVo.RoomVo) data.getSerializableExtra("extra_key_ukll_intent_key");
                    String hs_style = vo.getHs_style();
                    Intent intent;
                    if("1".equals(hs_style)){
                        intent  = new Intent(this, SuperVideoActivity.class);
                    }else{
                        intent  = new Intent(this, SuperVideoBackActivity.class);
                    }
                    intent.putExtra("extra_key_ukll_intent_key", vo);
                    intent.putExtra("is_project","0");
                    intent.putExtra("extra_key_pull_is_live", true);
                    startActivity(intent);
                }
                break;
        }

    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        // Configures the live player. Prepared hides the waiting image, error shows it with
        // bm_loading, and completion returns to portrait. Play starts right away with the intent's
        // live URL. The play-state listener connects the player's overlay buttons to report, gift,
        // share, follow, danmaku and fullscreen actions here.
        player = (SuperPlayer02) findViewById(R.id.view_super_player);
        player.setLive(true);
        player.setNetChangeListener(true)//设置监听手机网络状态变化
                .setOnNetChangeListener(this)//实现网络变化回调
                .onPrepared(new SuperPlayer02.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                        KaiXinLog.i(getClass(), "----SuperPlayer      onPrepared-----监听视频是否已经准备完成开始播放。（可以在这里处理视频封面的显示跟隐藏）-----");
                        player_wating.setVisibility(View.GONE);
                    }
                }).onComplete(new Runnable() {
            @Override
            public void run() {
                player.togOrientationPortrit();
            }
        }).onInfo(new SuperPlayer02.OnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
            }
        }).onError(new SuperPlayer02.OnErrorListener() {
            @Override
            public void onError(int what, int extra) {
                KaiXinLog.i(getClass(), "-------SuperPlayer    onError---------监听视频播放失败的回调-----------");
                player_wating.setVisibility(View.VISIBLE);
                player_wating.setImageBitmap(bm_loading);
            }
        }).setTitle(vo.getRoom_name()).play(url);
        player.setScaleType("fitXY");
        player.setPlayerWH(0, player.getMeasuredHeight());
        player.setOnPlayStateListener(new SuperPlayer02.OnPlayStateListener() {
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
                ReportDialog.showDialog(PullAutoScreenActivtity.this, new ReportDialog.ReportCallBack() {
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
            public void touch() {

            }

            @Override
            public void gift() {
                popGiftPaint(play_gift);
            }

            @Override
            public void playOver() {

            }

            @Override
            public void goshare() {
                // The share link carries the anchor id, the room rid and the current member id as
                // query parameters.
                final String shareUrl = FXConstant.URL_X_SHARE + "?aid=" + vo.getAid() + "&rid=" + vo.getRid() + "&userId=" + DoControl.getInstance().getmMemberVo().getId();
                share(shareUrl);
            }

            @Override
            public void foolow() {
                // The player's follow button goes through the same guarded follow2anchor path as
                // the labels.
                follow2anchor(true, vo.getAid());
            }

            // Sends the text that is in the input at call time. Then it installs an IME send
            // listener on that input, which is replaced on every call. An empty input sends
            // nothing. Text longer than FXConstant.MAX_SEND_TXT_LENTH is refused with a toast, and
            // then no listener is installed.
            @Override
            public void danma(final TextView input) {
                String content = input.getText().toString().trim();
                if (!content.isEmpty()) {
                    if (content.length() > FXConstant.MAX_SEND_TXT_LENTH) {
                        showToastUi("输入的文字超过150字！");
                        return;
                    }
                    //接收自己的弹幕
                    player.addDanmaku(content, true);
                    input.setText("");
                    messageAdapter.NotifyAdapter(content);
                    mRecyclerView.smoothScrollToPosition(messageAdapter.getCount());
                    sendMessage2HX(content, vo.getChatroom_id());
                }
                input.setOnEditorActionListener(new TextView.OnEditorActionListener()

                {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (actionId == EditorInfo.IME_ACTION_SEND) {
                            Log.i("---", "发送执行");
                            final String inputtext = input.getText().toString().trim();
                            if (!StringUtils.isEmpty(inputtext)) {
                                PullAutoScreenActivtity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //接收自己的弹幕
                                        player.addDanmaku(inputtext, true);
                                        input.setText("");
                                        messageAdapter.NotifyAdapter(inputtext);
                                        mRecyclerView.smoothScrollToPosition(messageAdapter.getCount());
                                        sendMessage2HX(inputtext, vo.getChatroom_id());

                                    }
                                });

                            }
                        }
                        // Returning false lets the IME's default send handling continue after the
                        // message is sent.
                        return false;
                    }
                });
            }

            @Override
            public void fullLandScreen() {
                // Requests sensor landscape only when it is not already requested.
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }

        });
    }

    /**
     * The two rank tabs swap their text colors and download type "1" or "2" for this anchor. Both
     * follow labels go through follow2anchor(true). liner01 opens the comment popup. The popup's
     * gift icon closes the popup first and then opens the gift panel anchored to that icon.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tab_today:
                tab_today.setTextColor(getResources().getColor(R.color.c3));
                tab_count.setTextColor(getResources().getColor(R.color.c6));
                rankService.download("1", aid);
                break;
            case R.id.tab_count:
                tab_today.setTextColor(getResources().getColor(R.color.c6));
                tab_count.setTextColor(getResources().getColor(R.color.c3));
                rankService.download("2", aid);
                break;
            case R.id.follow:
                follow2anchor(true, vo.getAid());
                break;
            case R.id.liner01:
                showPopupCommnet();
                break;
            case R.id.follow1:
                follow2anchor(true, vo.getAid());
                break;
            case R.id.iv_gift:
            popupWindow.dismiss();
            popGiftPaint(iv_gift);
             break;
        }
    }
    /**
     * Builds a new comment popup on each call and replaces input_text, living_sendInput, iv_gift
     * and popupWindow. The send button and the IME send action both call sendText, which works on
     * the latest popup. The popup is focusable and closes on outside touches, and
     * popupInputMethodWindow toggles the keyboard up once it is shown.
     */
    @SuppressLint("WrongConstant")
    private void showPopupCommnet() {
       toast("弹出输入框");
        LayoutInflater mInflater = this.mInflater;
        View popview = LayoutInflater.from(this).inflate(R.layout.comment_popupwindow, null);
        input_text = (EditText) popview.findViewById(R.id.living_etInput);
        living_sendInput = (TextView) popview.findViewById(R.id.living_sendInput);
        iv_gift = (ImageView) popview.findViewById(R.id.iv_gift);
        iv_gift.setOnClickListener(this);
        living_sendInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        //监听发送按钮
        input_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    Log.i("---", "发送执行");
                    String content = input_text.getText().toString().trim();
                    if (!StringUtils.isEmpty(content)) {
                        PullAutoScreenActivtity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendText();
                            }
                        });
                    }
                }
                return false;
            }
        });
        popupWindow = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置popwindow焦点（可点击）
        popupWindow.setFocusable(true);
        //设置popwindow可点击外部取消
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 显示PopupWindow
        popupWindow.showAtLocation(popview, Gravity.BOTTOM, 0, 0);
        popupWindow.setAnimationStyle(R.style.giftpaintAnimationStyle);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        popupInputMethodWindow();
    }
    /**
     * Gift list cached after the first successful fetch and reused by every later popGiftPaint.
     */
    private List<GiftListVo.GiftVo> mDatas;
    /**
     * Opens the gift panel at once when the list is cached. Otherwise it posts rid to the
     * gift-list URL. A non-OK result or an unparsable body opens nothing, and a network failure
     * only toasts.
     */
    private  void popGiftPaint(final View view){
        if (mDatas != null && !mDatas.isEmpty()) {
            initPaint(view);
        } else {
            JSONObject jsonObject2 = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("rid", vo.getRid());
            jsonObject2.put("data", jsonObject);
            KaiXinLog.d(getClass(), "----获取礼物列表----" + jsonObject2.toJSONString());
            OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_GIFTS_LIST, new OkHttpManager.OkCallBack() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    int result = jsonObject.getInteger("result");
                    if (result == Res.OK) {
                        String data = jsonObject.getString("data");
                        GiftListVo vo = JSON.parseObject(data, GiftListVo.class);
                        if (vo != null) {
                            // An empty list is cached as-is, so the next call sees it as empty and
                            // fetches again.
                            mDatas = vo.getGifts();
                            initPaint(view);
                        }
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    toast("获取礼物列表失败！");
                }
            });
        }
    }
    /**
     * Runs on the UI thread because it can be called from the network callback. The panel is
     * created once with the list current at that moment. Later calls only show it, and only when
     * it is not already showing.
     */
    private void initPaint(final View view) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mGiftPopupWindow == null) {
                    mGiftPopupWindow = new GiftPopupWindow(true, PullAutoScreenActivtity.this, vo);
                    mGiftPopupWindow.setData(mDatas);
                    mGiftPopupWindow.setOnSelectListener(onselectlistener);
                }
                if(!mGiftPopupWindow.isShowing())
                mGiftPopupWindow.show(view);
            }
        });

    }

    /**
     * 动态改变Listview高度
     *
     * @param heightPX
     */
    private void dynamicChangeListviewH(int heightPX) {
        // Converts a dp height to pixels with DisplayUtil and writes it into the chat list's
        // existing layout params. The gift-panel callbacks and the keyboard callbacks use it.
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        layoutParams.height = DisplayUtil.dip2px(this, heightPX);
        mRecyclerView.setLayoutParams(layoutParams);
    }

    /**
     * 动态改变父布局高度
     */
    private void dynamicChangeGiftParentH(boolean showhide) {
        // With true the height changes only when the container has cards. With false it changes
        // unconditionally.
        if (showhide) {
            if (living_giftcontent.getChildCount() != 0) {
                ViewGroup.LayoutParams layoutParams = living_giftcontent.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                living_giftcontent.setLayoutParams(layoutParams);
            }
        } else {
            ViewGroup.LayoutParams layoutParams = living_giftcontent.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            living_giftcontent.setLayoutParams(layoutParams);
        }
    }
    /**
     * 通过hx向聊天室发送礼物
     *
     * @param vo
     */
    private void sendCMDMessage2HX(GiftListVo.GiftVo vo) {
        // 定义CMD类型的Message；CMD消息是一种透传消息，SDK会将消息透传给对端之后就销毁，不会做存储；
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        // 设置消息是聊天消息，还是群组消息，还是聊天室消息，默认是chat, 也就是一对一的单聊；GroupChat，群组消息，ChatRoom，聊天室消息；
        cmdMsg.setChatType(EMMessage.ChatType.ChatRoom);
        // 定义用户扩展消息；需要封装成JSON格式，再向后台传输；
        JSONObject jsonObject = new JSONObject();
        // Builds the gift payload: gift type and image, the sender's head image, hx id, id and
        // name, msg_type 4, the gift name as content, and the click value. Integer.valueOf throws
        // NumberFormatException for a non-numeric gift id or click, before anything is sent.
        jsonObject.put("gift_type", Integer.valueOf(vo.getGift_id()));
        jsonObject.put("gift_img", vo.getImage());
        jsonObject.put("headimg", DoControl.getInstance().getmMemberVo().getHead_portrait());
        jsonObject.put("hx_id", DoControl.getInstance().getmMemberVo().getHx_id());
        jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
        jsonObject.put("msg_type", 4);
        jsonObject.put("content", vo.getGift_name());
        jsonObject.put("click", Integer.valueOf(vo.getClick()));
        jsonObject.put("name", DoControl.getInstance().getmMemberVo().getAccount_nameOrg());
        // 定义CMD消息，SDK提供方法，入参是action字符串
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(jsonObject.toJSONString());
        // this.vo is needed here because the parameter named vo hides the room field.
        cmdMsg.setTo(this.vo.getChatroom_id());
        cmdMsg.addBody(cmdBody);
        // 调用方法发送消息
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
        // A local copy is shown right away as a card and a chat entry. Its username is the
        // sender's hx id and it is marked userjoin 4 like incoming gifts, so repeat sends find the
        // same card key.
        EMMsgVo vo2 = new EMMsgVo();
        // 通知adapter有消息变动，adapter会根据加入的这条cmd消息获取相应的username, nickname或avatar
        vo2.setBody(jsonObject.toJSONString());
        vo2.setUsername(DoControl.getInstance().getmMemberVo().getHx_id());
        vo2.setUserjoin(4);
        showGift(vo2);
        ArrayList<EMMsgVo> list = new ArrayList<EMMsgVo>();
        list.add(vo2);
        messageAdapter.NotifyAdapter(list);
        mRecyclerView.smoothScrollToPosition(messageAdapter.getCount());
    }

    /**
     * Synchronized on the activity. A null message is ignored, and the actual work is posted to
     * the UI thread by showGift2Anim.
     */
    private synchronized void showGift(EMMsgVo vo) {
        if (vo != null) {
            showGift2Anim(vo);
        }
    }

    /**
     * Cards are keyed by username plus gift type. When user u1 sends type 5 twice, the first call
     * creates a card tagged "u15" showing x1, and the second finds it, shows x2 and refreshes its
     * timestamp. A new key creates or reuses a card, and when more than two cards are present it
     * first removes the older of the first two.
     */
    private void showGift2Anim(final EMMsgVo vo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View giftView = living_giftcontent.findViewWithTag(vo.getUsername() + vo.getGiftType());
                if (giftView == null) {
                    //如果礼物超过两个，移除上一次事件最远的那个礼物
                    if (living_giftcontent.getChildCount() > 2) {
                        View giftView1 = living_giftcontent.getChildAt(0);
                        TextView picTv1 = (TextView) giftView1.findViewById(R.id.gift_work);
                        long lastTime1 = (long) picTv1.getTag();
                        View giftView2 = living_giftcontent.getChildAt(1);
                        TextView picTv2 = (TextView) giftView2.findViewById(R.id.gift_work);
                        long lastTime2 = (long) picTv2.getTag();
                        if (lastTime1 > lastTime2) {
                            removeGiftView(1);
                        } else {
                            removeGiftView(0);
                        }
                    }
                    giftView = addGiftView();
                    giftView.setTag(vo.getUsername() + vo.getGiftType());
                    CircleImageView crvheadimage = (CircleImageView) giftView.findViewById(R.id.crvheadimage);
                    final ImageView ivgift = (ImageView) giftView.findViewById(R.id.ivgift);
                    // The gift image stays hidden while the card slides in. It is only shown, with
                    // its own inAnim02 instance, once the card's slide-in ends.
                    ivgift.setVisibility(View.INVISIBLE);//隐藏礼物画面
                    String gift_img = vo.getGift_img();
                    // An empty image URL falls back to a local drawable picked by gift type. A
                    // resource id of 0 leaves whatever image the reused view had.
                    if (StringUtils.isEmpty(gift_img)) {
                        int type = vo.getGiftType();
                        int resourcesId = FXConstant.getGifDrawable(PullAutoScreenActivtity.this, type);
                        if (resourcesId != 0) {
                            ivgift.setImageResource(resourcesId);
                        }
                    } else {
                        // 加载网络图片
                        Glides.displayImg2small(ivgift, vo.getGift_img());
                    }
                    //加载网络图片
                    Glides.displayImg2small(crvheadimage, vo.getHeadimg());
                    TextView gift_username = (TextView) giftView.findViewById(R.id.gift_username);
                    TextView gift_work = (TextView) giftView.findViewById(R.id.gift_work);
                    gift_username.setText(vo.getUsername());
                    gift_work.setText(vo.getCotent());
                    final MagicTextView giftNum = (MagicTextView) giftView.findViewById(R.id.giftNum);
                    // The send count is kept as an Integer tag on giftNum. The update branch below
                    // reads it back and increments it.
                    giftNum.setText("x" + 1);
                    giftNum.setTag(1);
                    // Timestamp that clearTiming compares against the current time. It is
                    // refreshed on every repeat of the same gift.
                    gift_work.setTag(System.currentTimeMillis());
                    living_giftcontent.addView(giftView);
                    living_giftcontent.invalidate();
                    // Each card gets its own entry animation and listener, so the end callback
                    // acts on this card.
                    final Animation cardInAnim = AnimationUtils.loadAnimation(PullAutoScreenActivtity.this, R.anim.live_gift_in);
                    giftView.startAnimation(cardInAnim);
                    cardInAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // When the card finishes sliding in, the count pops and the hidden
                            // gift image appears with its own entry animation.
                            giftNumAnim.start(giftNum);
                            ivgift.setVisibility(View.VISIBLE);
                            ivgift.startAnimation(inAnim02);//礼物进入动画

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                } else {
                    TextView gift_username = (TextView) giftView.findViewById(R.id.gift_username);
                    TextView gift_work = (TextView) giftView.findViewById(R.id.gift_work);
                    gift_username.setText(vo.getUsername());
                    gift_work.setText(vo.getCotent());
                    // A repeat gift refreshes the timestamp, so the card's 3-second expiry in
                    // clearTiming starts over.
                    gift_work.setTag(System.currentTimeMillis());
                    CircleImageView crvheadimage = (CircleImageView) giftView.findViewById(R.id.crvheadimage);
                    final ImageView ivgift = (ImageView) giftView.findViewById(R.id.ivgift);
                    if (StringUtils.isEmpty(vo.getGift_img())) {
                        int type = vo.getGiftType();
                        int resourcesId = FXConstant.getGifDrawable(PullAutoScreenActivtity.this, type);
                        if (resourcesId != 0) {
                            ivgift.setImageResource(resourcesId);
                        }
                    } else {
                        // 加载网络图片
                        Glides.displayImg2small(ivgift, vo.getGift_img());
                    }
                    //加载网络图片
                    Glides.displayImg2small(crvheadimage, vo.getHeadimg());
                    final MagicTextView giftNum = (MagicTextView) giftView.findViewById(R.id.giftNum);
                    // A stored count of 3 becomes 4 and is shown as x4. The pop animation runs
                    // again without replaying the slide-in.
                    int showNum = (int) giftNum.getTag() + 1;
                    giftNum.setText("x" + showNum);
                    giftNum.setTag(showNum);
                    giftNumAnim.start(giftNum);
                }
            }
        });
    }
    /**
     * Scale pop for the count label. Each start removes the previous set's listeners and ends it
     * before scaling the new view from 1.6 to 1.0 over 200 ms with overshoot, so only one count
     * animates at a time.
     */
    public class NumAnim {
        private Animator lastAnimator = null;

        public void start(View view) {
            if (lastAnimator != null) {
                lastAnimator.removeAllListeners();
                lastAnimator.end();
                lastAnimator.cancel();
            }
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", 1.6f, 1.0f);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", 1.6f, 1.0f);
            //AnimatorSet类: 主要是实现动画同时播放，一起（播放）合成
            AnimatorSet animSet = new AnimatorSet();
            lastAnimator = animSet;
            animSet.setDuration(200);//动画执行时间
            animSet.setInterpolator(new OvershootInterpolator());//OvershootInterpolator 动画超出动画终点一段距离，然后又返回终点
            animSet.playTogether(anim1, anim2);
            animSet.start();
        }
    }

    /**
     * The view is taken by index now and removed by reference when its out animation ends. Its
     * removal triggers the hierarchy listener from addGiftView, which puts it back in the pool.
     */
    private void removeGiftView(final int index) {
        final View removeView = living_giftcontent.getChildAt(index);
        // Each removal gets its own out animation and listener. The view stays in the layout
        // until the animation ends and is then removed by reference.
        final Animation removeAnim = AnimationUtils.loadAnimation(PullAutoScreenActivtity.this, R.anim.live_gift_out);
        removeAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                living_giftcontent.removeView(removeView);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (this != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeView.startAnimation(removeAnim);
                }
            });
        }

    }

    /**
     * Reuses the first pooled card when one exists. Otherwise it inflates a new card with a 10 px
     * top margin and installs the listener that pools every card later removed from
     * living_giftcontent. Reused cards keep their old contents and tags until showGift2Anim
     * overwrites them.
     */
    private View addGiftView() {
        View view;
        if (giftViewCollection.size() <= 0) {
            view = LayoutInflater.from(PullAutoScreenActivtity.this).inflate(R.layout.live_item_gift, null);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = 10;
            view.setLayoutParams(lp);
            living_giftcontent.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                @Override
                public void onChildViewAdded(View parent, View child) {

                }

                @Override
                public void onChildViewRemoved(View parent, View child) {
                    giftViewCollection.add(child);
                }
            });
        } else {
            view = giftViewCollection.get(0);
            giftViewCollection.remove(view);
        }
        return view;
    }

    /**
     * Adds a length filter to the current input and sends its trimmed text. Empty text does
     * nothing, and text over the limit is toasted. Otherwise it echoes the text into the chat
     * list, sends it to the room, closes the popup and toggles the keyboard.
     */
    private void sendText() {
        input_text.setFilters(new InputFilter[]{new InputFilter.LengthFilter(FXConstant.MAX_SEND_TXT_LENTH)});
        if (!input_text.getText().toString().trim().isEmpty()) {
            String content = input_text.getText().toString().trim();
            if (content.length() > FXConstant.MAX_SEND_TXT_LENTH) {
                showToastUi("输入的文字超过150字！");
            } else {
                input_text.setText("");
                messageAdapter.NotifyAdapter(content);
                mRecyclerView.smoothScrollToPosition(messageAdapter.getCount());
                sendMessage2HX(content, vo.getChatroom_id());
                popupWindow.dismiss();
                popupInputMethodWindow();
            }
        }
    }

    /**
     * Network type changes are ignored. Only a lost or missing connection is reported, with a
     * toast.
     */
    @Override
    public void onWifi() {

    }

    @Override
    public void onMobile() {

    }

    @Override
    public void onDisConnect() {
        Toast.makeText(this, "网络链接断开", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNoAvailable() {
        Toast.makeText(this, "无网络链接", Toast.LENGTH_SHORT).show();
    }

    /**
     * Pauses the player and closes the comment popup when the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            player.onPause();
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        KaiXinLog.i(getClass(), "-----------onPause--------------");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.onResume();
        }
        // The service is created once and downloads on every resume, so the anchor grid reloads
        // when the screen comes back.
        if (home2historyservice == null) {
            home2historyservice = new Home2HistoryService();
            home2historyservice.addCallback(callback);
        }
        home2historyservice.download(aid);
        KaiXinLog.i(getClass(), "-----------onResume--------------");

    }

    /**
     * Stops the player, drops both service callbacks, closes the popup, cancels the gift timer,
     * leaves the room, removes the message listener and unregisters the receiver. Each step has a
     * null guard, which covers the early finish in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.onDestroy();
        }
        if (home2historyservice != null) {
            home2historyservice.removeCallback(callback);
        }
        if (rankService != null) {
            rankService.removeCallback(rankcallback);
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        if (giftTimer != null) {
            giftTimer.cancel();
        }
        leaveChatRoom();
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        unregisterBroadcastReceiver();
        KaiXinLog.i(getClass(), "-----------onDestroy--------------");

    }
    /**
     * 离开聊天室
     */
    private void leaveChatRoom() {
        // vo is null only when onCreate finished early, and then there is no room to leave.
        if (vo != null) {
            EMClient.getInstance().chatroomManager().leaveChatRoom(vo.getChatroom_id());
        }
    }
    /**
     * Forwards the change to the player and closes the share board. Portrait sets isChanged and
     * gives the waiting image a 210 dp height. Landscape gives it the full parent height.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (player != null) {
            player.onConfigurationChanged(newConfig);
        }
        if (mShareAction != null) {
            mShareAction.close();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {// 屏幕竖屏
            isChanged = true;
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) player_wating.getLayoutParams();
            param.height = DensityUtil.dip2px(this, 210);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {// 屏幕横屏
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) player_wating.getLayoutParams();
            param.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        KaiXinLog.i(getClass(), "-----------onConfigurationChanged--------------");
    }

    /**
     * The player handles back first, for example to leave its own mode. Only when it returns false
     * does the activity handle it.
     */
    @Override
    public void onBackPressed() {
        if (player != null) {
            boolean handle = player.onBackPressed();
            if (handle) {
                return;
            }
        }
        super.onBackPressed();
    }
    /**
     * Keyboard show and hide both reset the chat list to 120 dp and adjust the gift container. A
     * show that follows a switch back to portrait is skipped once through isChanged. Hide also
     * closes the comment popup.
     */
    private void softKeyboardListnenr() {
        SoftKeyBoardListener.setListener(PullAutoScreenActivtity.this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                if (isFirst) {
                    autoheight = height;
                    isFirst = false;
                }
                if (isChanged) {
                    isChanged = false;
                } else {
                    // Scrolls to the newest message only when there is one.
                    if (messageAdapter.getCount() > 0)
                        mRecyclerView.smoothScrollToPosition(messageAdapter.getCount());
                    dynamicChangeListviewH(120);
                    dynamicChangeGiftParentH(true);
                    KaiXinLog.i(getClass(), "-----键盘回调了一次----keyBoardShow------isChanged--" + isChanged + "键盘高度" + height);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                if (isFirst) {
                    autoheight = height;
                    isFirst = false;
                }
                if (popupWindow != null)
                    popupWindow.dismiss();
                dynamicChangeListviewH(120);
                dynamicChangeGiftParentH(false);
                KaiXinLog.i(getClass(), "-----键盘回调了一次----keyBoardHide--------isChanged--" + isChanged + "键盘高度" + height);
            }
        });
    }
    /**
     * 输入框切换
     */
    private void showEditView(boolean is) {
        // liner01 and liner02 are shown one at a time: true shows the edit bar liner02, false
        // shows the collapsed bar liner01.
        liner02.setVisibility(is ? View.VISIBLE : View.GONE);
        liner01.setVisibility(!is ? View.VISIBLE : View.GONE);

    }

    /**
     * Pulls the edit bar 5 dp below its bottom alignment.
     */
    private void animateToShow() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) liner02.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM);
        layoutParams.bottomMargin = -DensityUtil.dip2px(PullAutoScreenActivtity.this, 5);
        liner02.setLayoutParams(layoutParams);
    }

    /**
     * Resets the bottom margin first and swaps back to the collapsed bar 100 ms later.
     */
    private void animateTohide() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) liner02.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM);
        layoutParams.bottomMargin = 0;
        liner02.setLayoutParams(layoutParams);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showEditView(false);
            }
        }, 100);
    }

    /**
     * 弹出键盘
     */

    private void showKeyboard() {
        // Delays 100 ms before forcing the keyboard onto input_text, giving the input time to be
        // shown before focus is requested.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(input_text, InputMethodManager.SHOW_FORCED);
            }
        }, 100);
    }

    public void hideKeyboard() {
    }

 /**
  * Serves the three fixed page views. Each position always maps to the same stored view, so pages
  * keep their state when the pager detaches and re-adds them.
  */
 class MyPagerAdapter extends PagerAdapter {
        private List<View> mViewList;

        public MyPagerAdapter(List<View> mViewList) {
            this.mViewList = mViewList;
        }

        //获取当前窗体界面数
        @Override
        public int getCount() {
            return mViewList.size();
        }

        //判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The stored view itself is the page key returned by instantiateItem, so identity
            // comparison is enough.
            return view == object;
        }

        //将当前View添加到ViewGroup中并返回
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViewList.get(position));
            return mViewList.get(position);
        }

        //从ViewGroup中移出当前View
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }

        //此方法用来显示tab上的名字
        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the activity's mTitleList, so the title order must match the page order.
            return mTitleList.get(position);
        }
    }
    /**
     * Result handler for the anchor's room list. The first DOWNLOAD_OK creates the grid adapter on
     * the service's list, and later results only notify it. After most results, load-more is
     * turned off once isOver reports the end. Failure and no-data results clear the service's data
     * and show the matching message view.
     */
    private Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case Home2HistoryService.DOWNLOAD_OK:
                    loadNodata(false);
                    if (adapter == null) {
                       adapter = new LiveAllAdapter(PullAutoScreenActivtity.this, home2historyservice.getVo());
                        adapter.setType(2);
                        girdview.setAdapter(adapter);
                    } else {
                       adapter.setType(2);
                        adapter.notifyDataSetChanged();
                    }
                    // When the service has no more pages, only pull-from-top stays enabled, so
                    // users cannot ask for more.
                    if (home2historyservice.isOver()) {
                        home_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        home_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case Home2HistoryService.DOWNLOAD_FAIL:
                    home_gridview.onRefreshComplete();
                    home2historyservice.cleardata();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadFail(true);
                    if (home2historyservice.isOver()) {
                        home_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        home_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case Home2HistoryService.DOWNLOAD_NODATA:
                    home_gridview.onRefreshComplete();
                    home2historyservice.cleardata();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadNodata(true);
                    break;
                case Home2HistoryService.REFRESH_OK:
                    loadFail(false);
                    home_gridview.onRefreshComplete();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (home2historyservice.isOver()) {
                        home_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        home_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case Home2HistoryService.REFRESH_FAIL:
                    home_gridview.onRefreshComplete();
                    home2historyservice.cleardata();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadNodata(true);
                    if (home2historyservice.isOver()) {
                        home_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        home_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case Home2HistoryService.REFRESH_NODATA:
                    home_gridview.onRefreshComplete();
                    home2historyservice.cleardata();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadNodata(true);
                    if (home2historyservice.isOver()) {
                        home_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        home_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case Home2HistoryService.MORE_OK:
                    home_gridview.onRefreshComplete();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (home2historyservice.isOver()) {
                        home_gridview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        home_gridview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case Home2HistoryService.MORE_FAIL:
                    home_gridview.onRefreshComplete();
                     break;
                case Home2HistoryService.MORE_NODATA:
                    home_gridview.onRefreshComplete();
                    toast("没有更多了");
                    break;
            }
            // Returning false reports the message as not consumed.
            return false;
        }
    };
    /**
     * Result handler for the rank list. DOWNLOAD_OK shows the list and sets a new adapter. Refresh
     * and more results finish the pull animation and notify the adapter. No-data shows the empty
     * view and hides the list.
     */
    private Handler.Callback rankcallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case RankService.DOWNLOAD_OK:
                    loadNodata1(false);
                    // Each download (today or total) brings a new list, so the adapter is made on it;
                    // later branches only notify it.
                    mAdapter = new AutoRankAdapter(PullAutoScreenActivtity.this, rankService.getVo());
                    listview.setAdapter(mAdapter);
                    if (rankService.isOver()) {
                        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case RankService.DOWNLOAD_FAIL:
                    loadFail1(true);
                    break;
                case RankService.DOWNLOAD_NODATA:
                    loadNodata1(true);
                    break;
                case RankService.REFRESH_OK:
                    loadNodata1(false);
                    pull_refresh_list.onRefreshComplete();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    if (rankService.isOver()) {
                        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case RankService.REFRESH_FAIL:
                    pull_refresh_list.onRefreshComplete();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case RankService.REFRESH_NODATA:
                    pull_refresh_list.onRefreshComplete();

                    break;
                case RankService.MORE_OK:
                    loadNodata1(false);
                    pull_refresh_list.onRefreshComplete();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                     if (rankService.isOver()) {
                        pull_refresh_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        pull_refresh_list.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                    break;
                case RankService.MORE_FAIL:
                    pull_refresh_list.onRefreshComplete();
                    break;
                case RankService.MORE_NODATA:
                    pull_refresh_list.onRefreshComplete();
                    break;
            }

            return false;
        }

    };
    /**
     * Grid item click for the anchor's rooms. An empty play URL only toasts. Mode "1" opens the
     * player directly, passing fansnum, an empty back-play URL and the "0" flags. Other modes go
     * through Gointoroom without a password so the server can ask for one or for payment. Any
     * exception, such as a failed cast of the item, is caught and logged.
     */
    private AdapterView.OnItemClickListener onitemclicklistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                RoomListVo.RoomVo vo = (RoomListVo.RoomVo) parent.getAdapter().getItem(position);
                if (StringUtils.isEmpty(vo.getPlay())) {
                    Toast.makeText(PullAutoScreenActivtity.this, "播放地址无效,无法进行播放！", Toast.LENGTH_SHORT).show();
                } else {
                     String hs_style = vo.getHs_style();
                    if ("1".equals(vo.getMode())) {
                        Intent intent;
                        if("1".equals(hs_style)){
                            intent  = new Intent(PullAutoScreenActivtity.this, SuperVideoActivity.class);
                        }else{
                            intent  = new Intent(PullAutoScreenActivtity.this, SuperVideoBackActivity.class);
                        }
                        intent.putExtra("extra_key_ukll_intent_key", vo);
                        intent.putExtra("fans",fansnum);
                      intent.putExtra("extra_key_short_backplay", "0");
                        intent.putExtra("extra_key_backplayurl", "");
                        intent.putExtra("is_project","0");
                        intent.putExtra("extra_key_pull_is_live", true);
                        startActivity(intent);
                    } else {
                        Gointoroom(null,vo);
                     }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * loadFail and loadNodata drive the anchor page's message view: true shows the state, false
     * clears it.
     */
    private void loadFail(boolean is) {
        if (is) {
            mesgview.loadfail();
        } else {
            mesgview.clearMsg();
        }
    }

    private void loadNodata(boolean is) {
        if (is) {
            mesgview.loadNodata();
        } else {
            mesgview.clearMsg();
        }
    }

    private void loadFail1(boolean is) {
        if (is) {
            mesg_rela.loadfail();
        } else {
            mesg_rela.clearMsg();
        }
    }

    /**
     * Unlike the anchor page, the rank page also hides the pull list while the no-data view shows,
     * and shows it again when cleared.
     */
    private void loadNodata1(boolean is) {
        if (is) {
            mesg_rela.loadNodata();

            pull_refresh_list.setVisibility(View.GONE);
        } else {
            mesg_rela.clearMsg();
            pull_refresh_list.setVisibility(View.VISIBLE);
        }

    }
    /**
     * 将环信消息转换为EMMsgVo
     *
     * @param list
     * @return
     */
    private List<EMMsgVo> eMMessage2EMMsg(List<EMMessage> list, boolean isGift) {
        // Converts SDK messages into EMMsgVo, keeping the text from the first "{" to the last "}"
        // of the body's string form. For a body with no "{", substring gets -1 and throws, and the
        // catch keeps the whole body behind an error prefix. isGift marks each item userjoin 4. A
        // null or empty list gives an empty result.
        List<EMMsgVo> ll = new ArrayList<EMMsgVo>();
        if (!(list == null || list.isEmpty())) {
            for (EMMessage msg : list) {
                EMMsgVo emmsg = new EMMsgVo();
                String body = msg.getBody().toString();
                try {
                    int start = body.indexOf("{");
                    int end = body.lastIndexOf("}");
                    body = body.substring(start, end + 1);
                } catch (Exception e) {
                    e.printStackTrace();
                    body = "文本格式错误" + body;
                }
                emmsg.setBody(body);
                if (isGift)
                    emmsg.setUserjoin(4);
                emmsg.setFrom(msg.getFrom());
                emmsg.setUsername(msg.getUserName());
                ll.add(emmsg);
                KaiXinLog.i(getClass(), "----收到对方消息---body----" + body+"------getFrom---->"+msg.getFrom());
            }
        }
        return ll;
    }
    /**
     * 通过hx向聊天室发送文本消息
     *
     * @param content
     */
    private void sendMessage2HX(String content, String toChatUsername) {
        // Builds the text as JSON with msg_type 0, where gifts use 4, plus the sender's head
        // image, hx id, id and name. It sends the JSON as the body of a text message. The chat
        // type is set to ChatRoom before sending, so the recipient is read as a room id.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content",content);
        jsonObject.put("headimg", DoControl.getInstance().getmMemberVo().getHead_portrait());
        jsonObject.put("hx_id", DoControl.getInstance().getmMemberVo().getHx_id());
        jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
        jsonObject.put("msg_type",0);
        jsonObject.put("name", DoControl.getInstance().getmMemberVo().getAccount_name());
        KaiXinLog.i(getClass(),"------观众发送消息----->"+jsonObject.toJSONString());
        // 创建一条文本消息
        EMMessage message = EMMessage.createTxtSendMessage(jsonObject.toJSONString(), toChatUsername);
        message.setChatType(EMMessage.ChatType.ChatRoom);
        // 如果是群聊，设置chattype，默认是单聊
        EMClient.getInstance().chatManager().sendMessage(message);
    }
    /**
     * try_see, short_backplay and charge_cash are filled from the last Gointoroom response and
     * passed on when it opens a player.
     */
    private String try_see;
    private String short_backplay;
    private String charge_cash;
    private ProgressDialog mProgressDialog;
    /**
     * 用户进入回放视频输入密码或者支付
     *
     * @param room_pwd    密码
     */
    private void Gointoroom(String room_pwd, final RoomListVo.RoomVo vo) {
        // Posts the member id, the room rid and an optional password, then branches on the result
        // code on the UI thread. 66 opens PullayerPwdActivity for request 2, 88 opens
        // PullayerFufeiActivity for request 3, Res.FAIL toasts the server message, and any other
        // code opens the player. A network failure only toasts.
        mProgressDialog.show();
        JSONObject jsonObject2 = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        if (!StringUtils.isEmpty(room_pwd))
            jsonObject.put("room_pwd", room_pwd);
        jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
        jsonObject.put("rid", vo.getRid());
        jsonObject2.put("data", jsonObject);
        KaiXinLog.d(getClass(), "----用户进入回放视频输入密码或者支付----rid=" + vo.getRid());
        OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_GO_INTO_ROOM, new OkHttpManager.OkCallBack() {
            @Override
            public void onResponse(final JSONObject jsonObject) {
                final int result = jsonObject.getInteger("result");
                JSONObject  bodyJN = jsonObject.getJSONObject("data");
                // The fields change only when data is present. Otherwise the values from an
                // earlier response or from the intent are passed to the player.
                if (bodyJN != null) {
                    PullAutoScreenActivtity.this.try_see = bodyJN.getString("try_see");
                    PullAutoScreenActivtity.this.short_backplay = bodyJN.getString("short_backplay");
                    PullAutoScreenActivtity.this.charge_cash = bodyJN.getString("charge_cash");

                }
                mProgressDialog.dismiss();
                  runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 66) {
                            Intent intent = new Intent();
                            intent.setClass(PullAutoScreenActivtity.this, PullayerPwdActivity.class);
                            intent.putExtra("extra_key_ukll_intent_key", vo);
                            PullAutoScreenActivtity.this.startActivityForResult(intent, 2);
                        }else if (result == 88){
                            Intent intent = new Intent();
                            intent.setClass(PullAutoScreenActivtity.this, PullayerFufeiActivity.class);
                            intent.putExtra("extra_key_ukll_intent_key", vo);
                            PullAutoScreenActivtity.this.startActivityForResult(intent, 3);
                        }
                        else if (result == Res.FAIL) {
                             showToastUi(Util.getMesg2JSONObject(jsonObject));
                        } else {
                            String hs_style = vo.getHs_style();
                            Intent intent;
                            if("1".equals(hs_style)){
                                intent  = new Intent(PullAutoScreenActivtity.this, SuperVideoActivity.class);
                            }else{
                                intent  = new Intent(PullAutoScreenActivtity.this, SuperVideoBackActivity.class);
                            }
                            intent.putExtra("extra_key_ukll_intent_key", vo);
                            intent.putExtra("extra_key_short_backplay", try_see);
                            intent.putExtra("is_project","0");
                            intent.putExtra("extra_key_backplayurl", short_backplay);
                            intent.putExtra("extra_key_pull_is_live", true);
                            startActivity(intent);
                        }
                    }
                });
            }
            @Override
            public void onFailure(String errorMsg) {
                mProgressDialog.dismiss();
                showToastUi("进入房间失败！");
             }
        });
    }
 /**
  * Listens for local broadcasts about the chat room, scroll requests, forced logout and login
  * conflicts. Membership actions update the audience list, chat list and count only when the room
  * id in the extras is this room. When the exiting participant is the anchor, a dialog offers to
  * close the screen.
  */
 private void registerBroadcastReceiver() {
     broadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_chat_room_onremovedfromchatroom_chanaged");
        intentFilter.addAction("action_chat_room_onchatroomdestroyed_chanaged");
        intentFilter.addAction("action_chat_room_onmemberjoined_chanaged");
        intentFilter.addAction("action_chat_room_onmemberexited_chanaged");
        intentFilter.addAction("action_chat_mes_list_scroll_intent_keys");
        intentFilter.addAction("action_continue_pause");
        intentFilter.addAction("account_removed");
        intentFilter.addAction("conflict");
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                  // An intent without extras throws here. The exception is logged and vlues keeps
                  // the array from the previous broadcast.
                  vlues = intent.getExtras().getStringArray("action_chat_room_chanaged_intent_keys");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                switch (intent.getAction()) {
                    case "action_chat_room_onremovedfromchatroom_chanaged":
                        KaiXinLog.i(getClass(), "-action-onMemberKicked---participant--->" + vlues[2] + "---roomId---" + vlues[0] + "---roomName----" + vlues[1]);
                         break;
                    case "action_chat_room_onchatroomdestroyed_chanaged":
                        KaiXinLog.i(getClass(), "-action-----聊天室被解散----onChatRoomDestroyed---roomName--->" + vlues[1] + "---roomId---" + vlues[0]);
                        break;
                    case "action_chat_room_onmemberjoined_chanaged":
                        try {
                            // For joins, index 0 is the room id and index 1 the participant.
                            if (vo.getChatroom_id().equals(vlues[0])) {
                                KaiXinLog.i(getClass(), "---action---onMemberJoined---participant--->" + vlues[1] + "---roomId---" + vlues[0]);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAudienceAdapter.NotifyAdapter(vlues[1], vo.getRid());
                                        messageAdapter.NotifyAdapter(1, vlues[1]);
                                        setUpdateAudienceCount();
                                   }
                                });
                            }else{
                                KaiXinLog.i(getClass(), "---用户加入-----不是本聊天室id----roomId---" + vlues[0]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "action_chat_room_onmemberexited_chanaged":
                        // For exits, index 0 is the room id, index 1 the room name and index 2 the
                        // participant.
                        if (vlues[0].equals(vo.getChatroom_id())) {
                            KaiXinLog.i(getClass(), "--action----onMemberExited---participant--->" + vlues[2] + "---roomId---" + vlues[0] + "---roomName----" + vlues[1]);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAudienceAdapter.onmemberExits(vlues[2]);
                                    messageAdapter.NotifyAdapter(2, vlues[2]);
                                    setUpdateAudienceCount();
                                }
                            });
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An exit by the anchor's own id means the live has ended. The
                                    // dialog's cancle callback closes this screen.
                                    if (vlues[2].equals(vo.getAid())) {
                                        new CustomDialog(PullAutoScreenActivtity.this).exitPull("主播已结束直播!", "确定", new CustomDialog.DialogCallBack() {
                                            @Override
                                            public void confirm(String userInputText) {

                                            }

                                            @Override
                                            public void cancle() {
                                                PullAutoScreenActivtity.this.finish();
                                            }
                                        });
                                    }
                                }
                            });
                         } else {
                            KaiXinLog.i(getClass(), "---用户主动退出-----不是本聊天室id----roomId---" + vlues[0]);
                        }
                        break;
                    case "action_chat_mes_list_scroll_intent_keys":
                        KaiXinLog.i(getClass(), "----------收到消息滚动到底部---------");
                        try {
                            mRecyclerView.smoothScrollToPosition(messageAdapter.getCount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "action_continue_pause":
                        KaiXinLog.i(getClass(), "----------收到消息  播放器在手机网络下，需点击继续才能播放---------");
                        break;
                    // Forced logout and login conflict both show a dialog. Its cancle callback
                    // opens LoginActivity, clears the stored user info and finishes this screen.
                    case "account_removed":
                        new CustomDialog(PullAutoScreenActivtity.this).exitPull("你已被强制下线！", "确定", new CustomDialog.DialogCallBack() {
                            @Override
                            public void confirm(String userInputText) {

                            }

                            @Override
                            public void cancle() {
                                Intent intent = new Intent(PullAutoScreenActivtity.this, LoginActivity.class);
                                startActivity(intent);
                                DoControl.getInstance().loginout2clearUserInfos();
                                finish();
                            }
                        });
                        break;
                    case "conflict":
                        new CustomDialog(PullAutoScreenActivtity.this).exitPull(getResources().getString(R.string.connect_conflict), "确定", new CustomDialog.DialogCallBack() {
                            @Override
                            public void confirm(String userInputText) {

                            }

                            @Override
                            public void cancle() {
                                Intent intent = new Intent(PullAutoScreenActivtity.this, LoginActivity.class);
                                startActivity(intent);
                                DoControl.getInstance().loginout2clearUserInfos();
                                finish();
                            }
                        });
                        break;
                }
                KaiXinLog.i(getClass(),"----聊天室--action------>"+intent.getAction());
            }
        };
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);


    }
  /**
   * Toggles the soft keyboard from a new thread. Toggling shows it when hidden and hides it when
   * shown, so the same call opens it after the comment popup appears and closes it after sendText.
   */
  private void popupInputMethodWindow() {
        new Thread() {

            @Override
            public void run() {
                super.run();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
             }

        }.start();
    }
    /**
     * 取消广播注册
     */
    private void unregisterBroadcastReceiver() {
        // The receiver is registered only when onCreate got past its vo check, so a null manager
        // means there is nothing to unregister.
        if (broadcastManager != null) {
            broadcastManager.unregisterReceiver(broadcastReceiver);
        }
    }

}
