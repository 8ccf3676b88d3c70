/*
 * Drives the interactive layer over a pulled live stream: anchor details, a trial countdown, the
 * audience strip, chat-room messages, gift rows, and the follow, share and product pop-ups.
 * onCreateView binds the views and starts a 3-second gift-row cleanup. onViewCreated needs roomVo
 * set; it builds the chat and audience adapters, registers the Hyphenate message listener and a
 * local broadcast receiver, then joins the chat room, and a successful join fetches the members
 * and starts the live clock. Text and command messages for this room become EMMsgVo chat rows, and
 * command messages also feed showGift2Anim. onDestroy unregisters and cancels all of this.
 */
package com.live.dyhz.livepull;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.live.dyhz.R;
import com.live.dyhz.activity.H5Activity;
import com.live.dyhz.activity.HomeDetailsActiviy;
import com.live.dyhz.activity.LoginActivity;
import com.live.dyhz.activity.PullayerFufeiActivity3;
import com.live.dyhz.bean.GiftListVo;
import com.live.dyhz.bean.LiveVo;
import com.live.dyhz.bean.ProductVo;
import com.live.dyhz.bean.ViewerInfoVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.Res;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.huanxin.bean.AudienceVo;
import com.live.dyhz.huanxin.bean.EMMsgVo;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.livecommon.DisplayUtil;
import com.live.dyhz.livecommon.MagicTextView;
import com.live.dyhz.livecommon.adapter.AudienceAdapter;
import com.live.dyhz.livecommon.adapter.MessageAdapter;
import com.live.dyhz.share.CustomShareListener;
import com.live.dyhz.utils.CustomDialog;
import com.live.dyhz.utils.DensityUtil;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.SoftKeyBoardListener;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;
import com.live.dyhz.view.GiftPopupWindow;
import com.live.dyhz.view.ProductPopupWindow;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 拉流交互界面
 */
@SuppressLint("ValidFragment")
public class PullLayerFragment extends Fragment implements View.OnClickListener {

    /**
     * llpicimage slides up out of view and rlsentimenttime slides left while the soft keyboard is
     * open (animateToHide and animateToShow). Both are also hidden in the title mode of
     * showCreateTitleView, which is the only mode in which create_tile_liner is visible.
     */
    private LinearLayout llpicimage, create_tile_liner;


    /**
     * relat_tool is hidden while the gift panel is open and shown again when it closes. Tapping
     * rl_follow opens the anchor dialog, which carries the current Isfollow label.
     */
    private RelativeLayout relat_tool, rl_follow, rlsentimenttime;
    /**
     * timerRunnable rewrites living_time and living_date once a second. tv_countdown shows the
     * remaining trial seconds, living_close is disabled while the keyboard is up, and
     * follow2anchor shows the label derived from the server's follow state.
     */
    private TextView living_audience_count, living_name, living_job_title,
            living_live_desc, living_chat_text, living_time, living_date, tv_countdown, living_close, living_sendInput, tvSendone, follow2anchor;

    /**
     * view_player_control appears on the action_continue_pause broadcast and hides itself when
     * tapped. living_giftcontent holds the gift rows. showChat, the root tap handler and
     * keyBoardHide switch between living_llinputparent and living_chat_text.
     */
    private LinearLayout view_player_control, living_giftcontent, living_llinputparent;
    /**
     * living_etInput is the only source of text for sendText, which trims the text and clears the
     * box after a send.
     */
    private EditText mInput_room_name, living_etInput;
    /**
     * Hidden only in the title mode of showCreateTitleView.
     */
    private FrameLayout living_layout_bottom;

    /**
     * showAnchorMsg fills this view with the anchor's portrait.
     */
    private CircleImageView living_headimg;

    /***观众 start***/
    private AudienceAdapter mAudienceAdapter;
    /**
     * Horizontal strip of chat-room members. Its adapter receives the fetched member list once,
     * then single joins and exits from broadcasts, and its item count is the number
     * setUpdateAudienceCount displays.
     */
    private RecyclerView living_audience_recyclerview;
    /***观众 end***/

    private RecyclerView mRecyclerView;
    /**
     * Created in onViewCreated with a single room-notice row. Every incoming message, own text,
     * gift and join or exit notice is appended to it, and each append is followed by a scroll to
     * the end.
     */
    private MessageAdapter messageAdapter;


    /**
     * Loaded once and shared by all rows: after a row finishes sliding in, this animation is
     * started on that row's gift image.
     */
    private TranslateAnimation inAnim02;
    /**
     * One NumAnim serves all rows, so a new counter pop on any row ends the pop still running on
     * another.
     */
    private NumAnim giftNumAnim;


    /**
     * Resolved in onCreateView. setUpdateAudienceCount puts the colour and the member count into a
     * font tag and formats that tag into audience_text.
     */
    private int audience_text_color;
    private String audience_text;

    /**
     * Both sets are created once and reused on every keyboard show or hide. Each call builds fresh
     * ObjectAnimators from the views' current size and adds another listener to the set.
     */
    private AnimatorSet animatorSetHide = new AnimatorSet();
    private AnimatorSet animatorSetShow = new AnimatorSet();

    /**
     * Pool of gift rows that have left the window. The detach listener added in addGiftView puts a
     * row here, and addGiftView takes a row from here before it inflates a new one.
     */
    private List<View> giftViewCollection = new ArrayList<>();


    /**
     * One dialog serves both the anchor card (rl_follow) and the viewer card (handler message 6).
     * Its confirm text view is handed to follow2anchor, so the label there follows the server
     * result.
     */
    private CustomDialog dialog;
    /**
     * Built once by initPaint on the first open and reused afterwards.
     */
    private GiftPopupWindow mGiftPopupWindow;


    /**
     * Gift list from URL_GIFTS_LIST; while it is null or empty, each tap on the gift button
     * fetches it again.
     */
    private List<GiftListVo.GiftVo> mDatas;


    /**
     * Null until registerBroadcastReceiver runs in onViewCreated. Besides receiving, it sends
     * action_continue_play from send2playpause2action, which checks it for null first.
     */
    private LocalBroadcastManager broadcastManager;
    private BroadcastReceiver broadcastReceiver;


    /**
     * Configured once by initshare. share opens its board and onConfigurationChanged closes it.
     */
    private ShareAction mShareAction;
    private CustomShareListener mShareListener;
    /**
     * Created in onViewCreated for the anchor's aid; the product button shows it anchored to the
     * chat list.
     */
    private ProductPopupWindow productpopupwindow;
    /**
     * Label text last written from a follow response, either "已关注" or "关注". It stays null until
     * the first response arrives and is passed as it is to dialoglive.
     */
    private String Isfollow;

    /**
     * Binds the views and routes the clickable ones to onClick. The two audience-count resources
     * are read here, before any member event can call setUpdateAudienceCount.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_fragment_pull, container, false);
        llpicimage = (LinearLayout) view.findViewById(R.id.llpicimage);
        rlsentimenttime = (RelativeLayout) view.findViewById(R.id.rlsentimenttime);
        living_giftcontent = (LinearLayout) view.findViewById(R.id.living_giftcontent);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.living_chat_message);

        living_layout_bottom = (FrameLayout) view.findViewById(R.id.living_layout_bottom);
        create_tile_liner = (LinearLayout) view.findViewById(R.id.create_tile_liner);
        relat_tool = (RelativeLayout) view.findViewById(R.id.relat_tool);

        living_time = (TextView) view.findViewById(R.id.living_time);
        living_date = (TextView) view.findViewById(R.id.living_date);


        living_audience_recyclerview = (RecyclerView) view.findViewById(R.id.living_audience_recylverview);


        living_chat_text = ((TextView) view.findViewById(R.id.living_chat_text));//文字聊天界面显示
        view_player_control = ((LinearLayout) view.findViewById(R.id.view_player_control));
        view_player_control.setOnClickListener(this);
        follow2anchor = ((TextView) view.findViewById(R.id.follow2anchor));
        follow2anchor.setOnClickListener(this);


        mInput_room_name = ((EditText) view.findViewById(R.id.input_room_name));

        view.findViewById(R.id.create_room_go).setOnClickListener(this);

        rl_follow = ((RelativeLayout) view.findViewById(R.id.rl_follow));
        rl_follow.setOnClickListener(this);

        tvSendone = ((TextView) view.findViewById(R.id.tvSendone));
        tvSendone.setOnClickListener(this);
        view.findViewById(R.id.product).setOnClickListener(this);
        living_llinputparent = (LinearLayout) view.findViewById(R.id.living_llinputparent);//文字输入父布局
        living_etInput = (EditText) view.findViewById(R.id.living_etInput);//文字输入
        living_sendInput = (TextView) view.findViewById(R.id.living_sendInput);

        living_chat_text.setOnClickListener(this);
        living_sendInput.setOnClickListener(this);


        living_etInput.setOnClickListener(this);
        inAnim02 = (TranslateAnimation) AnimationUtils.loadAnimation(getActivity(), R.anim.live_gift_in);
        // inAnim02 is the gift image's slide-in; each row loads its own when it is added.
        giftNumAnim = new NumAnim();

        living_close = (TextView) view.findViewById(R.id.living_close);
        living_close.setOnClickListener(this);
        view.findViewById(R.id.living_share).setOnClickListener(this);

        living_audience_count = (TextView) view.findViewById(R.id.living_audience_count);
        audience_text_color = getResources().getColor(R.color.living_audience_text_color);
        audience_text = getResources().getString(R.string.live_text_talk_onlive);

        // The cleanup task starts with zero delay and repeats every 3 seconds, posting its check
        // to living_giftcontent, which must therefore be bound before this call, as it is above.
        clearTiming();


        living_name = (TextView) view.findViewById(R.id.living_name);
        living_job_title = (TextView) view.findViewById(R.id.living_job_title);
        living_live_desc = (TextView) view.findViewById(R.id.living_live_desc);
        tv_countdown = (TextView) view.findViewById(R.id.tv_countdown);
        living_headimg = (CircleImageView) view.findViewById(R.id.living_headimg);

        return view;
    }

    /**
     * 是否关注
     * 关注主播/取消关注主播
     */
    private boolean isConnect;
    /**
     * Posts the follow request for followid, with the current member as fans. With isfollow false
     * the body also carries style "1" and a success shows no toast; onResume uses this form to
     * refresh the label silently. With true, the server's message is toasted. Server state 1 or 2
     * sets "已关注" and 3 sets "关注". Any other state leaves follow2anchor, Isfollow and tvisfollow as
     * they were.
     */
    private void follow2anchor(final boolean isfollow,String followid,final TextView tvisfollow) {
        if (!isConnect) {
            isConnect = true;
            JSONObject jsonObject2 = new JSONObject();
            JSONObject jsonObject = new JSONObject();

            if (!isfollow) jsonObject.put("style", "1");
            jsonObject.put("follow", followid);
            jsonObject.put("fans", DoControl.getInstance().getmMemberVo().getId());

            jsonObject2.put("data", jsonObject);
            KaiXinLog.d(getClass(), "----关注主播----" + jsonObject2.toJSONString());
            OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_FOLLOW_ANCHOR, new OkHttpManager.OkCallBack() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    int result = jsonObject.getInteger("result");
                    // Cleared before the result is checked, so the next follow or viewer request
                    // can start even if handling this response fails.
                    isConnect = false;
                    if (Res.OK == result) {
                        try {
                            // If data or state is missing, the exception lands in the catch below
                            // and the labels stay unchanged, but the toast after the try still
                            // runs.
                            final int state = jsonObject.getJSONObject("data").getInteger("state");
                            // The label updates go through runOnUiThread, which runs them at once
                            // when this callback is already on the main thread.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (state == 1) {
                                        follow2anchor.setText("已关注");
                                        Isfollow="已关注";
                                        if (tvisfollow != null)
                                            tvisfollow.setText(Isfollow);
                                    } else if (state == 2) {
                                        follow2anchor.setText("已关注");
                                        Isfollow="已关注";
                                        if (tvisfollow != null)
                                            tvisfollow.setText(Isfollow);
                                    } else if (state == 3) {
                                        follow2anchor.setText("关注");
                                        Isfollow="关注";
                                        if (tvisfollow != null)
                                            tvisfollow.setText(Isfollow);
                                    }

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // After a success, only a user action (isfollow true) shows the server
                        // message. A non-OK result is toasted in both modes.
                        if (isfollow) toast(Util.getMesg2JSONObject(jsonObject));
                    } else {
                        toast(Util.getMesg2JSONObject(jsonObject));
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
     * true shows only the title bar and makes the interaction layers INVISIBLE, so they keep their
     * layout space. false restores the layers and makes the title bar GONE. onViewCreated calls it
     * with false.
     */
    private void showCreateTitleView(boolean is) {
        if (is) {
            llpicimage.setVisibility(View.INVISIBLE);
            rlsentimenttime.setVisibility(View.INVISIBLE);
            living_giftcontent.setVisibility(View.INVISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
            living_layout_bottom.setVisibility(View.INVISIBLE);
            create_tile_liner.setVisibility(View.VISIBLE);
            KaiXinLog.i(getClass(), "---显示标题---");
        } else {
            llpicimage.setVisibility(View.VISIBLE);
            rlsentimenttime.setVisibility(View.VISIBLE);
            living_giftcontent.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            living_layout_bottom.setVisibility(View.VISIBLE);
            create_tile_liner.setVisibility(View.GONE);
            KaiXinLog.i(getClass(), "---显示交互界面---");
        }
    }

    /**
     * Must be set before onViewCreated, which reads it right away. It comes from the two-argument
     * constructor or from the saved state.
     */
    LiveVo.LiveInfo roomVo;
    /**
     * try_see "1" starts the 300-second trial countdown in showAnchorMsg; any other value cancels
     * the countdown and hides tv_countdown.
     */
    String try_see;

    /**
     * When Android recreates a fragment it uses the no-argument constructor. After recreation,
     * roomVo therefore comes only from the saved state, and try_see is not restored.
     */
    public PullLayerFragment(LiveVo.LiveInfo roomVo, String try_see) {
        this.roomVo = roomVo;
        this.try_see = try_see;
    }

    public PullLayerFragment() {
    }

    /**
     * Only roomVo is saved; onViewCreated reads it back under the same "roomVo" key.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("roomVo", roomVo);
    }

    /**
     * The setup runs in an order the callbacks depend on. roomVo is restored first, members exists
     * before the join callback appends to it, and both adapters exist before the message listener
     * and the broadcast receiver, which write to them, are registered. Joining the chat room comes
     * after all of these.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            try {
                roomVo = (LiveVo.LiveInfo) savedInstanceState.getSerializable("roomVo");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        members = new ArrayList<String>();

        initshare();

        showAnchorMsg();


        // A tap on empty space in the layer closes an open input bar and its keyboard; if the bar
        // is already gone, the tap does nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (living_llinputparent.getVisibility() == View.VISIBLE) {
                    living_chat_text.setVisibility(View.VISIBLE);
                    living_llinputparent.setVisibility(View.GONE);
                    hideKeyboard();
                }
            }
        });
        // Seeds the chat with one notice row whose content and name are the room_notices string
        // and whose id is the anchor's aid. In this fragment, userjoin 3 is set only here and
        // userjoin 4 only on gift rows.
        EMMsgVo emmsg = new EMMsgVo();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content", getResources().getString(R.string.room_notices));
        jsonObject.put("headimg", DoControl.getInstance().getmMemberVo().getHead_portrait());
        jsonObject.put("hx_id", DoControl.getInstance().getmMemberVo().getHx_id());
        jsonObject.put("id", roomVo.getAid());
        jsonObject.put("name", getResources().getString(R.string.room_notices));
        emmsg.setBody(jsonObject.toJSONString());
        emmsg.setFrom(DoControl.getInstance().getmMemberVo().getHx_pwd());
        emmsg.setUsername(DoControl.getInstance().getmMemberVo().getAccount_name());
        emmsg.setUserjoin(3);


        List<EMMsgVo> list = new ArrayList<>();
        list.add(emmsg);
        messageAdapter = new MessageAdapter(getActivity(), false, list);
        messageAdapter.setAnchorHXid(roomVo.getAid());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(messageAdapter);
        // Scrolling to getItemCount() is the idiom used throughout this fragment to move a list to
        // its newest row.
        mRecyclerView.smoothScrollToPosition(messageAdapter.getItemCount());


        /***观众 start***/
        LinearLayoutManager h_linearLayoutManager = new LinearLayoutManager(getContext());
        h_linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        living_audience_recyclerview.setLayoutManager(h_linearLayoutManager);

        // Starts without data. prepareConnect supplies the fetched members, and join and exit
        // broadcasts add or remove single ids.
        mAudienceAdapter = new AudienceAdapter(getActivity(), null);
        mAudienceAdapter.setAudienceFlag(true);
        living_audience_recyclerview.setAdapter(mAudienceAdapter);


        /***订阅聊天消息 start***/
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        /***订阅聊天消息 end***/


        softKeyboardListnenr();


        /***注册广播***/
        registerBroadcastReceiver();
        // false shows the interaction layers and keeps the title bar GONE.
        showCreateTitleView(false);
        KaiXinLog.i(getClass(), "----onViewCreated----");

        // Success continues in getMemberList, which fills the audience strip and starts the live
        // clock; failure is only logged.
        joinChatRoom(roomVo.getChatroom_id());


        // Each touch asks the ancestors not to intercept the gesture, so drags scroll the chat
        // list. Returning false leaves the event to the list itself.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mRecyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        // Same handling for the horizontal audience strip.
        living_audience_recyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                living_audience_recyclerview.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Must exist before any rl_follow tap or handler message 6, since both use it.
        dialog = new CustomDialog(getActivity());

        // Tapping a member looks up that viewer's info; the dialog opens later, from handler
        // message 6.
        mAudienceAdapter.setItemClickListener(new AudienceAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onRecyclerViewItemClick(View view, AudienceVo audiencevo, int position) {
                fristfollowanchor(audiencevo.getParticipant(), DoControl.getInstance().getmMemberVo().getId());
            }
        });


        // Choosing a product opens its url_link in H5Activity with the title "商城".
        productpopupwindow = new ProductPopupWindow(getActivity(), roomVo.getAid(), new ProductPopupWindow.SingleSelectionDlgCallBack() {
            @Override
            public void callBack(ProductVo.Product Product) {
                H5Activity.startActivity(false, getActivity(), "商城", Product.getUrl_link());
            }
        });
    }

    /**
     * 获取观众信息及关注状态
     */
    private void fristfollowanchor(String hx_id, String id) {
        if (!isConnect) {
            isConnect = true;
            JSONObject jsonObject2 = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("hx_id", hx_id);
            jsonObject.put("id", id);

            jsonObject2.put("data", jsonObject);
            KaiXinLog.d(getClass(), "----是否关注了该观众的初始状态----" + jsonObject2.toJSONString());
            OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_VIEWER_INFO, new OkHttpManager.OkCallBack() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    int result = jsonObject.getInteger("result");
                    isConnect = false;
                    if (Res.OK == result) {
                        try {
                            String dataJson = jsonObject.getString("data");
                            viewerInfoVo = JSON.parseObject(dataJson, ViewerInfoVo.class);
                            if (viewerInfoVo != null) {
                                Message msg = handler.obtainMessage();
                                msg.what = 6;
                                msg.obj = viewerInfoVo;
                                handler.sendMessage(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        toast(Util.getMesg2JSONObject(jsonObject));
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
     * Bound to the looper of the thread that created the fragment. It handles message 6 and also
     * runs timerRunnable each second and the delayed keyboard request; onDestroy removes only
     * timerRunnable.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 6:
                    viewerInfoVo = (ViewerInfoVo) msg.obj;
                    // Confirm follows the viewer through follow2anchor with the dialog's confirm
                    // view, so that label changes with the result. Cancel opens HomeDetailsActiviy
                    // for the viewer's id.
                    dialog.dialogaudience(viewerInfoVo, null, new CustomDialog.ChoiceCallBack() {
                        @Override
                        public void confirom() {
                            follow2anchor(true, viewerInfoVo.getViewer_info().getId(), dialog.getDialog_confirm());
                        }

                        @Override
                        public void cancel() {
                            Intent intent = new Intent(getActivity(), HomeDetailsActiviy.class);
                            intent.putExtra("key_aid", viewerInfoVo.getViewer_info().getId());
                            getActivity().startActivity(intent);
                        }
                    });
                    break;
            }
        }
    };
    /**
     * Written by the viewer-info callback, then again from msg.obj in handleMessage. The dialog
     * callbacks read the field when tapped, so a newer lookup replaces the viewer they act on.
     */
    private ViewerInfoVo viewerInfoVo;

    /**
     * Rewrites the count label on the UI thread from the adapter's item count. Example: with 7
     * items, the inserted text is a font tag around "7人" coloured with audience_text_color; it is
     * formatted into audience_text and parsed by Html.fromHtml. Nothing changes while
     * mAudienceAdapter is null.
     */
    private void setUpdateAudienceCount() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (PullLayerFragment.class) {
                    if (mAudienceAdapter != null) {
                        String audienceColorStr = "<font color=\"" + audience_text_color + "\">" + mAudienceAdapter.getItemCount() + "人</font>";
                        living_audience_count.setText(Html.fromHtml(String.format(audience_text, audienceColorStr)));
                    }
                }
            }
        });
    }


    /**
     * Extras of the last received broadcast, read by position. Going by the log lines, index 0 is
     * the room id in every chat-room action. Joins carry the participant at 1, while exits and
     * removals carry the room name at 1 and the participant at 2. Runnables posted from onReceive
     * read this field when they run, not when they are posted.
     */
    private String vlues[];

    /**
     * Listens for four chat-room actions, the chat scroll request, the player's pause notice and
     * two forced-logout actions. All arrive through LocalBroadcastManager, so only broadcasts sent
     * inside this app process are received.
     */
    private void registerBroadcastReceiver() {
        broadcastManager = LocalBroadcastManager.getInstance(getContext());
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
                    // If the intent has no extras, the exception is caught and vlues keeps the
                    // previous broadcast's array. If extras exist without this key, vlues becomes
                    // null.
                    vlues = intent.getExtras().getStringArray("action_chat_room_chanaged_intent_keys");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                switch (intent.getAction()) {
                    case "action_chat_room_onremovedfromchatroom_chanaged": //当前用户被从聊天室移除
                        KaiXinLog.i(getClass(), "-action-onMemberKicked---participant--->" + vlues[2] + "---roomId---" + vlues[0] + "---roomName----" + vlues[1]);
                        break;
                    case "action_chat_room_onchatroomdestroyed_chanaged"://聊天室被解散
                        KaiXinLog.i(getClass(), "-action-----聊天室被解散----onChatRoomDestroyed---roomName--->" + vlues[1] + "---roomId---" + vlues[0]);
                        break;
                    case "action_chat_room_onmemberjoined_chanaged": //观看者加入
                        try {
                            // Only joins to this fragment's room count. The whole case sits in a
                            // try, so a missing array or index is logged instead of thrown.
                            if (roomVo.getChatroom_id().equals(vlues[0])) {//是否为本聊天室
                                KaiXinLog.i(getClass(), "---action---onMemberJoined---participant--->" + vlues[1] + "---roomId---" + vlues[0]);
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Adds the participant to the strip, appends a join notice
                                        // (code 1) to the chat, then refreshes the count; the exit
                                        // case uses code 2.
                                        mAudienceAdapter.NotifyAdapter(vlues[1], roomVo.getRid());
                                        living_audience_recyclerview.smoothScrollToPosition(mAudienceAdapter.getItemCount());

                                        messageAdapter.NotifyAdapter(1, vlues[1]);

                                        setUpdateAudienceCount();
                                    }
                                });
                            } else {
                                KaiXinLog.i(getClass(), "---用户加入-----不是本聊天室id----roomId---" + vlues[0]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "action_chat_room_onmemberexited_chanaged"://成员主动退出
                        // An exit from this room removes the participant and appends an exit
                        // notice. When the participant is the anchor, whose id is roomVo's aid, a
                        // dialog reports the end of the live. Its cancel path finishes the
                        // activity, while confirm does nothing.
                        if (vlues[0].equals(roomVo.getChatroom_id())) {
                            KaiXinLog.i(getClass(), "--action----onMemberExited---participant--->" + vlues[2] + "---roomId---" + vlues[0] + "---roomName----" + vlues[1]);

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mAudienceAdapter.onmemberExits(vlues[2]);
                                    living_audience_recyclerview.smoothScrollToPosition(mAudienceAdapter.getItemCount());
                                    messageAdapter.NotifyAdapter(2, vlues[2]);
                                    setUpdateAudienceCount();
                                }
                            });

                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (vlues[2].equals(roomVo.getAid())) {
                                        new CustomDialog(getActivity()).exitPull("主播已结束直播!", "确定", new CustomDialog.DialogCallBack() {
                                            @Override
                                            public void confirm(String userInputText) {
                                            }

                                            @Override
                                            public void cancle() {
                                                getActivity().finish();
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
                            // Sent from elsewhere in the app when the chat should jump to its
                            // newest row.
                            mRecyclerView.smoothScrollToPosition(messageAdapter.getItemCount());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "action_continue_pause":
                        // The player is waiting for a tap on mobile data. Tapping this overlay
                        // calls send2playpause2action, which hides the overlay and broadcasts
                        // action_continue_play.
                        view_player_control.setVisibility(View.VISIBLE);
                        KaiXinLog.i(getClass(), "----------收到消息  播放器在手机网络下，需点击继续才能播放---------");
                        break;
                    // Forced logout. The dialog's cancel path opens LoginActivity, clears the
                    // stored user data through DoControl and finishes this activity. The conflict
                    // case below does the same with the connect_conflict text.
                    case "account_removed"://被删除
                        new CustomDialog(getActivity()).exitPull("你已被强制下线！", "确定", new CustomDialog.DialogCallBack() {
                            @Override
                            public void confirm(String userInputText) {

                            }

                            @Override
                            public void cancle() {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                DoControl.getInstance().loginout2clearUserInfos();
                                getActivity().finish();
                            }
                        });
                        break;
                    case "conflict"://冲突 被下线
                        new CustomDialog(getActivity()).exitPull(getResources().getString(R.string.connect_conflict), "确定", new CustomDialog.DialogCallBack() {
                            @Override
                            public void confirm(String userInputText) {

                            }

                            @Override
                            public void cancle() {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                DoControl.getInstance().loginout2clearUserInfos();
                                getActivity().finish();
                            }
                        });
                        break;
                }
                KaiXinLog.i(getClass(), "----聊天室--action------>" + intent.getAction());
            }
        };
        // The receiver stays registered until onDestroy, not onDestroyView.
        broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
    }

    private void unregisterBroadcastReceiver() {
        broadcastManager.unregisterReceiver(broadcastReceiver);
    }


    /**
     * Click dispatch for every view registered in onCreateView; ids without a case here do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.follow2anchor://关注
                // The follow button passes isfollow true, so the server message is toasted, and
                // there is no dialog label to update.
                follow2anchor(true,roomVo.getAid(),null);
                break;
            case R.id.living_sendInput:
                sendText();
                break;
            case R.id.rl_follow:
                KaiXinLog.e(getClass(), "状态初始-------" + Isfollow);
                // Opens the anchor card with the current Isfollow label. Confirm follows the
                // anchor and updates the dialog's confirm label; cancel opens the anchor's detail
                // page.
                dialog.dialoglive(roomVo,Isfollow, null, new CustomDialog.ChoiceCallBack() {
                    @Override
                    public void confirom() {
                        follow2anchor(true,  roomVo.getAid(),dialog.getDialog_confirm());
                    }

                    @Override
                    public void cancel() {
                        Intent intent = new Intent(getActivity(), HomeDetailsActiviy.class);
                        intent.putExtra("key_aid", roomVo.getAid());
                        startActivity(intent);
                    }
                });
                break;
            case R.id.living_chat_text:
                showChat();
                break;
            case R.id.product:
                productpopupwindow.show(mRecyclerView);
                break;
            case R.id.tvSendone:
                popGiftPaint();
                break;
            case R.id.living_share:
                // Builds the share link by plain concatenation, without URL encoding. Example: aid
                // A1, rid R2 and member id U3 give URL_SHARE + "?aid=A1&rid=R2&userId=U3".
                String shareUrl = FXConstant.URL_SHARE + "?aid=" + roomVo.getAid() + "&rid=" + roomVo.getRid() + "&userId=" + DoControl.getInstance().getmMemberVo().getId();
                share(shareUrl);
                break;
            case R.id.living_close:
                // Finishing the host activity also destroys this fragment, and onDestroy then
                // leaves the room and stops the timers.
                getActivity().finish();
                break;
            case R.id.view_player_control://视频播放
                send2playpause2action();
                break;
        }
    }


    /**
     * Prepares one share board limited to six targets and one result listener, both reused by
     * every share call.
     */
    private void initshare() {
        mShareListener = new CustomShareListener(getActivity());
        mShareAction = new ShareAction(getActivity());
        mShareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);

    }

    /**
     * An empty URL only shows a toast. Otherwise the board opens. Picking a platform builds a web
     * share whose title and description are the same text, made from the anchor's account name and
     * the room name, with the room cover as thumbnail. The share is then sent through a new
     * ShareAction for that one platform.
     */
    public void share(final String shareUrl) {
        if (StringUtils.isEmpty(shareUrl)) {
            toast("分享地址链接为空，请稍后再试！");
        } else {
            mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                    UMWeb web = new UMWeb(shareUrl);
                    web.setTitle("示例健康直播-" + roomVo.getAccount_name() + "正在直播" + roomVo.getRoom_name() + "，一起来学习吧~~");//标题
                    web.setDescription("示例健康直播-" + roomVo.getAccount_name() + "正在直播" + roomVo.getRoom_name() + "，一起来学习吧~~");//描述
                    web.setThumb(new UMImage(getActivity(), roomVo.getRoom_cover()));  //缩略图
                    new ShareAction(getActivity()).withMedia(web).setPlatform(share_media).setCallback(mShareListener).share();
                }
            });
            mShareAction.open();
        }
    }

    /**
     * Passes the activity result to UMShareAPI so that platform share flows started from this
     * fragment can complete.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Closes an open share board when the configuration changes, such as on rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mShareAction != null)
            mShareAction.close();
    }

    /**
     * Does nothing before the receiver is registered, because broadcastManager is still null then.
     */
    private void send2playpause2action() {
        if (broadcastManager != null) {
            view_player_control.setVisibility(View.GONE);
            Intent intent = new Intent();
            intent.setAction("action_continue_play");
            broadcastManager.sendBroadcast(intent);
        }
    }


    /***聊天室start***/
    private List<String> members;

    /**
     * Success runs getMemberList inside the SDK callback. The view work it triggers is posted to
     * the UI thread by prepareConnect and setUpdateAudienceCount.
     */
    private void joinChatRoom(final String room_id) {
        KaiXinLog.i(getClass(), "--------准备加入聊天室--room_id----->" + room_id);
        EMClient.getInstance().chatroomManager().joinChatRoom(room_id, new EMValueCallBack<EMChatRoom>() {
            //加入聊天室
            @Override
            public void onSuccess(EMChatRoom value) {
                KaiXinLog.i(getClass(), "---加入聊天室成功--name-->" + value.getName());
                getMemberList();
            }

            @Override
            public void onError(final int error, final String errorMsg) {
                KaiXinLog.i(getClass(), "---加入聊天室失败--errorMsg-->" + errorMsg + "<---error--->" + error);
            }
        });
    }

    /**
     * Fetches the members once through a blocking SDK call, appends them to members, then updates
     * the strip and the count. On HyphenateException only the stack trace is printed, so neither
     * the audience strip nor the live clock starts.
     */
    private void getMemberList() {
        try {
            List<String> result = EMClient.getInstance().chatroomManager().fetchChatRoomMembers(roomVo.getChatroom_id(), 0, 10000);
            members.addAll(result);
            prepareConnect(members);
            for (String ss : members) {
                KaiXinLog.i(getClass(), "----聊天室成员---members--->" + ss);
            }
            setUpdateAudienceCount();
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }


    /**
     * On the UI thread, passes the member list to the adapter, scrolls the strip to its end and
     * starts the live clock. The clock therefore starts only after a successful join and member
     * fetch.
     */
    private void prepareConnect(final List<String> members) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAudienceAdapter.NotifyAdapter(members, roomVo.getRid());
                living_audience_recyclerview.smoothScrollToPosition(mAudienceAdapter.getItemCount());

                startTimer();//直播计时器
            }
        });
    }


    /**
     * Fills the anchor header from roomVo. It formats the room name into push_living_room_name and
     * passes the result, with 12, to StringUtils.getShorStr. It then starts or cancels the trial
     * countdown.
     */
    private void showAnchorMsg() {
        try {
            living_name.setText(roomVo.getAccount_name());
            living_job_title.setText(roomVo.getProfession());
            String roomname_format = getResources().getString(R.string.push_living_room_name);
            living_live_desc.setText(StringUtils.getShorStr(String.format(roomname_format, roomVo.getRoom_name()), 12));
            Glides.displayImg2small(living_headimg, roomVo.getHead_portrait());


            // This sits inside the same try as the header, so an exception from any earlier line
            // skips the countdown decision and is only logged.
            if (try_see.equals("1")) {
                timer.start();
            } else {
                timer.cancel();
                tv_countdown.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***聊天室end***/

    private void leaveChatRoom() {
        // Skipped when roomVo is null or has no chat room id.
        if (roomVo != null && !TextUtils.isEmpty(roomVo.getChatroom_id()))
            EMClient.getInstance().chatroomManager().leaveChatRoom(roomVo.getChatroom_id());
    }


    /**
     * Registered in onViewCreated and removed in onDestroy. The chat and gift updates in these
     * callbacks are posted through runOnUiThread before they touch views.
     */
    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(final List<EMMessage> messages) {
            // The batch is judged by its first message only. Example: with this room as roomA, a
            // batch addressed to [roomA, roomB] is shown in full, and one addressed to [roomB,
            // roomA] is dropped in full.
            if (messages != null && !messages.isEmpty() && roomVo.getChatroom_id().equals(messages.get(0).getTo())) {//只处理本聊天室的消息
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<EMMsgVo> emmsg = eMMessage2EMMsg(messages, false);
                        messageAdapter.NotifyAdapter(emmsg);
                        mRecyclerView.smoothScrollToPosition(messageAdapter.getItemCount());
                    }
                });
                KaiXinLog.i(getClass(), "-----收到消息合法----");
            } else {
                KaiXinLog.i(getClass(), "-----收到消息非法--非本聊天室全员发出来的消息--");
            }

        }

        @Override
        public void onCmdMessageReceived(final List<EMMessage> messages) {
            // Command messages carry gift events. Each converted row goes through showGift, then
            // the whole batch is appended to the chat.
            if (messages != null && !messages.isEmpty() && roomVo.getChatroom_id().equals(messages.get(0).getTo())) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<EMMsgVo> vo_list = eMMessage2EMMsg(messages, true);
                        for (EMMsgVo vo : vo_list) {
                            showGift(vo);
                        }
                        messageAdapter.NotifyAdapter(vo_list);
                        mRecyclerView.smoothScrollToPosition(messageAdapter.getItemCount());
                    }
                });
            }
            // Logs every message in the batch, whichever room it was sent to.
            for (EMMessage vv : messages) {
                KaiXinLog.i(getClass(), "-----收到透传消息--getTo----" + vv.getTo() + "---getBody----" + vv.getBody() + "----getFrom-----" + vv.getFrom());
            }
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {
            KaiXinLog.i(getClass(), "-----收到已读回执----");
        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {
            KaiXinLog.i(getClass(), "-----收到已送达回执-----");
        }

        @Override
        public void onMessageChanged(EMMessage message, Object o) {
            KaiXinLog.i(getClass(), "-----消息状态变动----");
        }
    };


    /**
     * Converts SDK messages to chat rows. Each body's string form is cut from its first "{" to its
     * last "}" inclusive, dropping any text around them. Example: a body string such as
     * txt:"{"content":"hi"}" yields {"content":"hi"}. With no "{" at all, substring gets -1 and
     * throws, and the row keeps the whole text behind the error prefix instead. An empty or null
     * list gives an empty list.
     */
    private List<EMMsgVo> eMMessage2EMMsg(List<EMMessage> list, boolean isGift) {
        List<EMMsgVo> ll = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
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
                if (isGift) {
                    // Gift rows are marked with userjoin 4; text rows keep EMMsgVo's default.
                    emmsg.setUserjoin(4);
                }
                emmsg.setFrom(msg.getFrom());
                // username comes from the SDK message, and showGift2Anim combines it with the gift
                // type to form the row key.
                emmsg.setUsername(msg.getUserName());

                ll.add(emmsg);
                KaiXinLog.i(getClass(), "----收到对方消息---body----" + body + "------getFrom---->" + msg.getFrom());
            }
        }
        return ll;
    }


    /***
     * 发送消息
     ***/
    private void sendMessage2HX(String content, String toChatUsername) {

        // Wraps the text and the current member's head image, ids and name in JSON with msg_type
        // 0, then sends it as a chat-room text message to toChatUsername. sendText has already
        // shown the row locally, so the chat does not wait for this send.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content", content);
        jsonObject.put("headimg", DoControl.getInstance().getmMemberVo().getHead_portrait());
        jsonObject.put("hx_id", DoControl.getInstance().getmMemberVo().getHx_id());
        jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
        jsonObject.put("msg_type", 0);//0:为普通聊天
        jsonObject.put("name", DoControl.getInstance().getmMemberVo().getAccount_name());//名字


        KaiXinLog.i(getClass(), "------观众发送消息----->" + jsonObject.toJSONString());

        // 设置为聊天室消息
        EMMessage message = EMMessage.createTxtSendMessage(jsonObject.toJSONString(), toChatUsername);
        // The chat type is set before sendMessage so that the id is addressed as a chat room.
        message.setChatType(EMMessage.ChatType.ChatRoom);
        EMClient.getInstance().chatManager().sendMessage(message);
    }


    /***
     * 发送礼物消息
     ***/
    private void sendCMDMessage2HX(GiftListVo.GiftVo giftvo) {
        // Builds a command message for the room that carries the gift as JSON with msg_type 4.
        // gift_id and click are parsed with Integer.valueOf, so a non-numeric value throws
        // NumberFormatException before anything is sent.
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD); //创建一条透传消息
        cmdMsg.setChatType(EMMessage.ChatType.ChatRoom);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("gift_type", Integer.valueOf(giftvo.getGift_id()));//礼物id
        jsonObject.put("gift_img", giftvo.getImage());//礼物大图
        jsonObject.put("headimg", DoControl.getInstance().getmMemberVo().getHead_portrait());
        jsonObject.put("hx_id", DoControl.getInstance().getmMemberVo().getHx_id());
        jsonObject.put("id", DoControl.getInstance().getmMemberVo().getId());
        jsonObject.put("msg_type", 4);//4:为礼物
        jsonObject.put("content", giftvo.getGift_name());//礼物名字
        jsonObject.put("click", Integer.valueOf(giftvo.getClick()));
        jsonObject.put("name", DoControl.getInstance().getmMemberVo().getAccount_nameOrg());//名字

        EMCmdMessageBody cmdBody = new EMCmdMessageBody(jsonObject.toJSONString());
        cmdMsg.setTo(roomVo.getChatroom_id()); //设置接收人
        cmdMsg.addBody(cmdBody);
        EMClient.getInstance().chatManager().sendMessage(cmdMsg); //发送消息

        // The sender's own row is built here rather than from a received message: username is the
        // member's hx_id and userjoin is 4. It then goes through showGift and into the chat like a
        // received gift.
        EMMsgVo vo = new EMMsgVo();
        vo.setBody(jsonObject.toJSONString());
        vo.setUsername(DoControl.getInstance().getmMemberVo().getHx_id());
        vo.setUserjoin(4);

        showGift(vo);
        ArrayList<EMMsgVo> list = new ArrayList<>();
        list.add(vo);
        messageAdapter.NotifyAdapter(list);
        mRecyclerView.smoothScrollToPosition(messageAdapter.getItemCount());
    }


    @Override
    public void onPause() {
        super.onPause();
        KaiXinLog.i(getClass(), "----onPause----");
    }

    /**
     * Refreshes the follow label on every resume through the silent form of follow2anchor.
     */
    @Override
    public void onResume() {
        super.onResume();
        follow2anchor(false,roomVo.getAid(),null);
    }


    /**
     * Undoes what onViewCreated and onCreateView started: leaves the room, removes the message
     * listener, unregisters the receiver, cancels the trial countdown, stops the live clock and
     * cancels the gift cleanup timer. onPause does not pause the countdown, so trial time runs on
     * while the fragment is in the background.
     */
    @Override
    public void onDestroy() {
        leaveChatRoom();
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        unregisterBroadcastReceiver();
        timer.cancel();
        handler.removeCallbacks(timerRunnable);
        if (giftClearTimer != null) giftClearTimer.cancel();
        super.onDestroy();
        KaiXinLog.i(getClass(), "----聊天室销毁---");
    }

    /**
     * Returns a pooled row if one is free, else inflates one. A new row gets WRAP_CONTENT size, a
     * 10-pixel top margin and a detach listener that returns it to the pool. The listener stays on
     * the view, so a reused row re-enters the pool each time it leaves the window. Example: row A
     * is removed, detaches and is pooled; the next new key takes A back out.
     */
    private View addGiftView() {
        View view;
        if (giftViewCollection.size() <= 0) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.live_item_gift, null);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.topMargin = 10;
            view.setLayoutParams(lp);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    giftViewCollection.add(v);
                }
            });
        } else {
            view = giftViewCollection.get(0);
            giftViewCollection.remove(view);
        }
        return view;
    }

    /**
     * The index is turned into a view at call time, so later shifts in child positions do not
     * change which row goes. Without an activity the animation never starts and the row stays.
     */
    private void removeGiftView(final int index) {
        final View removeView = living_giftcontent.getChildAt(index);
        // Each call loads its own out animation, so every listener runs when its animation ends.
        // The row itself is removed once the animation finishes, not at once.
        final Animation rowOutAnim = AnimationUtils.loadAnimation(living_giftcontent.getContext(), R.anim.live_gift_out);
        rowOutAnim.setAnimationListener(new Animation.AnimationListener() {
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

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    removeView.startAnimation(rowOutAnim);
                }
            });
        }
    }

    /**
     * Synchronized on the fragment and ignores null; showGift2Anim posts the view work itself.
     */
    private synchronized void showGift(final EMMsgVo vo) {
        if (vo != null) {
            showGift2Anim(vo);
        }
    }

    /***计时器***/
    private void startgiftTimer(final int count, final EMMsgVo vo) {
        CountDownTimer timer = new CountDownTimer((count + 1) * 400, 400) {
            @Override
            public void onTick(long millisUntilFinished) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showGift2Anim(vo);
                        KaiXinLog.i(getClass(), "-----onTick-------");
                    }
                });
            }

            @Override
            public void onFinish() {
                KaiXinLog.i(getClass(), "-----onFinish-------");
            }
        };
        timer.start();
    }

    /***送礼动画核心***/
    private void showGift2Anim(final EMMsgVo vo) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View giftView = living_giftcontent.findViewWithTag(vo.getUsername() + vo.getGiftType());
                if (giftView == null) {
                    if (living_giftcontent.getChildCount() > 2) {
                        View giftView1 = living_giftcontent.getChildAt(0);
                        TextView picTv1 = (TextView) giftView1.findViewById(R.id.gift_work);
                        // The tag on gift_work holds the row's last-update time in milliseconds.
                        // It is set when the row is added or updated, and clearTiming reads it
                        // too.
                        long lastTime1 = (long)picTv1.getTag();

                        View giftView2 = living_giftcontent.getChildAt(1);
                        TextView picTv2 = (TextView) giftView2.findViewById(R.id.gift_work);
                        long lastTime2 = (long)picTv2.getTag();

                        // 移除两者中较早更新的一个
                        if (lastTime1>lastTime2) {
                            // Example: row 0 updated at 5000 and row 1 at 4000 give 5000 > 4000,
                            // so row 1 goes. Row 2 is never compared.
                            removeGiftView(1);
                        } else {
                            removeGiftView(0);
                        }
                    }
                    giftView = addGiftView();
                    // findViewWithTag matches with equals, so this key string identifies the row.
                    // Example: username "u1" with gift type 3 gives "u13".
                    giftView.setTag(vo.getUsername() + vo.getGiftType());

                    CircleImageView crvheadimage = (CircleImageView) giftView.findViewById(R.id.crvheadimage);
                    final ImageView ivgift = (ImageView) giftView.findViewById(R.id.ivgift);
                    ivgift.setVisibility(View.INVISIBLE);

                    // A row without a gift_img URL uses the local drawable for its gift type. When
                    // no drawable is found (id 0), the image view keeps whatever it showed before,
                    // which on a pooled row is the earlier gift.
                    String gift_img = vo.getGift_img();
                    if (StringUtils.isEmpty(gift_img)) {
                        int type = vo.getGiftType();
                        int resourcesId = FXConstant.getGifDrawable(getActivity(), type);
                        if (resourcesId != 0)
                            ivgift.setImageResource(resourcesId);
                    } else
                        Glides.displayImg2small(ivgift, vo.getGift_img());

                    // A new row falls back to short_head. The update branch below loads
                    // vo.getHeadimg() without this check.
                    if (!StringUtils.isEmpty(vo.getHeadimg()))
                        Glides.displayImg2small(crvheadimage, vo.getHeadimg());
                    else
                        crvheadimage.setImageResource(R.drawable.short_head);

                    TextView gift_username = (TextView) giftView.findViewById(R.id.gift_username);
                    TextView gift_work = (TextView) giftView.findViewById(R.id.gift_work);

                    gift_username.setText(vo.getUsername());
                    gift_work.setText(vo.getCotent());

                    final MagicTextView giftNum = (MagicTextView) giftView.findViewById(R.id.giftNum);
                    // The counter's tag holds its integer value; the update branch reads it,
                    // increments it and writes it back.
                    giftNum.setText("x1");
                    giftNum.setTag(1);//为记录当前数目

                    gift_work.setTag(System.currentTimeMillis());

                    living_giftcontent.addView(giftView);
                    living_giftcontent.invalidate();

                    // Each row gets its own slide-in and listener. The counter pop and the gift
                    // image reveal run when that row's slide-in ends.
                    final Animation rowInAnim = AnimationUtils.loadAnimation(living_giftcontent.getContext(), R.anim.live_gift_in);
                    giftView.startAnimation(rowInAnim);
                    rowInAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            giftNumAnim.start(giftNum);
                            ivgift.setVisibility(View.VISIBLE);
                            ivgift.startAnimation(inAnim02);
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
                    // A new timestamp restarts the 3-second expiry that clearTiming checks.
                    gift_work.setTag(System.currentTimeMillis());
                    CircleImageView crvheadimage = (CircleImageView) giftView.findViewById(R.id.crvheadimage);
                    ImageView ivgift = (ImageView) giftView.findViewById(R.id.ivgift);
                    if (StringUtils.isEmpty(vo.getGift_img())) {
                        int type = vo.getGiftType();
                        int resourcesId = FXConstant.getGifDrawable(getActivity(), type);
                        if (resourcesId != 0)
                            ivgift.setImageResource(resourcesId);
                    } else
                        Glides.displayImg2small(ivgift, vo.getGift_img());

                    Glides.displayImg2small(crvheadimage, vo.getHeadimg());

                    MagicTextView giftNum = (MagicTextView) giftView.findViewById(R.id.giftNum);
                    // Example: tag 3 becomes the text "x4" and tag 4, then the counter pops.
                    int showNum = (int) giftNum.getTag();
                    giftNum.setText("x" + ++showNum);
                    giftNum.setTag(showNum);
                    giftNumAnim.start(giftNum);
                }
            }
        });
    }

    /**
     * 显示聊天
     */
    private void showChat() {
        living_chat_text.setVisibility(View.GONE);
        living_llinputparent.setVisibility(View.VISIBLE);
        living_etInput.setFocusable(true);
        living_etInput.requestFocus();
        showKeyboard();
    }

    /**
     * 发送文本
     */
    private void sendText() {
        // Sends only non-blank text, trimmed. Text over FXConstant.MAX_SEND_TXT_LENTH characters
        // gets a toast and stays in the box. Otherwise the box is cleared, the row is shown
        // locally first, and then it is sent to the room.
        if (!living_etInput.getText().toString().trim().isEmpty()) {
            String content = living_etInput.getText().toString().trim();
            if (content.length() > FXConstant.MAX_SEND_TXT_LENTH) {
                Toast.makeText(getActivity(), "输入的文字超过150字！", Toast.LENGTH_SHORT).show();
            } else {
                living_etInput.setText("");
                messageAdapter.NotifyAdapter(content);
                mRecyclerView.smoothScrollToPosition(messageAdapter.getItemCount());
                sendMessage2HX(content, roomVo.getChatroom_id());
            }
        }
    }


    /**
     * 倒计时
     */
    private CountDownTimer timer = new CountDownTimer(300 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds by integer division. Example: 299,400 ms left shows "还剩299秒".
            tv_countdown.setText("还剩" + (millisUntilFinished / 1000) + "秒");

        }

        @Override
        public void onFinish() {
            KaiXinLog.e(getClass(), "倒计时完毕了");
            // When the trial ends, the toast is shown and the paid-view activity is started with
            // roomVo under its extra key. This activity is then finished.
            toast("试看时间已到请购买后观看");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), PullayerFufeiActivity3.class);
                    intent.putExtra("extra_key_pull_first_project_intent_key", roomVo);
                    startActivity(intent);
                }
            });
            getActivity().finish();
        }
    };

    /**
     * 直播计数
     */
    private long liveTime;

    /**
     * Re-posts itself before updating, so it runs every second until onDestroy removes it.
     * liveTime gains 1000 ms before formatting, so the first run already shows one second. The
     * date line uses the current clock instead.
     */
    private Runnable timerRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(timerRunnable, 1000);
            long sysTime = System.currentTimeMillis();
            liveTime = liveTime + 1000;//1秒
            CharSequence sysTimeStr = DateFormat.format("HH:mm:ss", liveTime);
            CharSequence sysDateStr = DateFormat.format("yyyy/MM/dd", sysTime);
            living_time.setText(sysTimeStr);
            living_date.setText(sysDateStr);
        }
    };

    /**
     * Sets liveTime to epoch minus 8 hours, -28,800,000 ms, which DateFormat formats as 00:00:00
     * in a UTC+8 default time zone. The first run then shows 00:00:01, and after 65 runs the clock
     * shows 00:01:05. The clock is posted right away.
     */
    private void startTimer() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(0);
        calendar.add(Calendar.HOUR_OF_DAY, -8);//东八区
        Date time = calendar.getTime();
        liveTime = time.getTime();
        handler.post(timerRunnable);
    }


    /**
     * 显示键盘
     */
    private void showKeyboard() {
        // Posted 100 ms later through handler, after showChat has shown and focused the field.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(living_etInput, 0x0002);
            }
        }, 100);
    }

    /**
     * Hides the keyboard using the input field's window token; the root tap handler calls this.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(living_etInput.getWindowToken(), 0);
    }

    /**
     * 键盘显示和隐藏的处理
     **/
    private void softKeyboardListnenr() {
        SoftKeyBoardListener.setListener(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                animateToHide();
                dynamicChangeListviewH(120);
                dynamicChangeGiftParentH(true);
                if (messageAdapter.getItemCount() > 0) {
                    mRecyclerView.smoothScrollToPosition(messageAdapter.getItemCount());
                }
                living_close.setEnabled(false);
            }

            @Override
            public void keyBoardHide(int height) {
                living_chat_text.setVisibility(View.VISIBLE);
                living_llinputparent.setVisibility(View.GONE);
                animateToShow();
                dynamicChangeListviewH(120);
                dynamicChangeGiftParentH(false);
                living_close.setEnabled(true);
            }
        });
    }


    /**
     * The argument goes through DisplayUtil.dip2px before it becomes the list's height. Keyboard
     * callers pass 120, and the gift panel passes its own height.
     */
    private void dynamicChangeListviewH(int heightPX) {
        ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
        layoutParams.height = DisplayUtil.dip2px(getActivity(), heightPX);
        mRecyclerView.setLayoutParams(layoutParams);
    }

    /**
     * Both branches set WRAP_CONTENT, except when showhide is true and there are no rows; then the
     * height is left as it is.
     */
    private void dynamicChangeGiftParentH(boolean showhide) {
        if (showhide) {
            if (living_giftcontent.getChildCount() == 0) {
                // nothing to do
            } else {
                ViewGroup.LayoutParams layoutParams = living_giftcontent.getLayoutParams();
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                living_giftcontent.setLayoutParams(layoutParams);
            }
        } else {
            ViewGroup.LayoutParams layoutParams = living_giftcontent.getLayoutParams();
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            living_giftcontent.setLayoutParams(layoutParams);
        }
    }

    /**
     * True from the start to the end of either keyboard animation; a show or hide requested while
     * one runs is skipped.
     */
    private boolean isOpen;

    /**
     * Slides rlsentimenttime in from one width to the left and llpicimage from one height above,
     * both ending at 0 over 300 ms. The sizes are read at call time.
     */
    private void animateToShow() {
        ObjectAnimator leftAnim = ObjectAnimator.ofFloat(rlsentimenttime, "translationX", new float[]{-rlsentimenttime.getWidth(), 0});
        ObjectAnimator topAnim = ObjectAnimator.ofFloat(llpicimage, "translationY", new float[]{-llpicimage.getHeight(), 0});
        animatorSetShow.playTogether(leftAnim, topAnim);
        animatorSetShow.setDuration(300);
        animatorSetShow.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isOpen = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isOpen = true;
            }
        });
        if (!isOpen)
            animatorSetShow.start();
    }


    /**
     * Mirror of animateToShow: both views move from 0 to minus their own width or height.
     */
    private void animateToHide() {
        ObjectAnimator leftAnim = ObjectAnimator.ofFloat(rlsentimenttime, "translationX", new float[]{0, -rlsentimenttime.getWidth()});
        ObjectAnimator topAnim = ObjectAnimator.ofFloat(llpicimage, "translationY", new float[]{0, -llpicimage.getHeight()});
        animatorSetHide.playTogether(leftAnim, topAnim);
        animatorSetHide.setDuration(300);
        animatorSetHide.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isOpen = false;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isOpen = true;
            }
        });
        if (!isOpen)
            animatorSetHide.start();
    }

    // 定时清理送礼控件
    private Timer giftClearTimer;

    /**
     * A Timer thread fires at once and then every 3 seconds, posting the check to
     * living_giftcontent so that it runs on the UI thread. Each run removes at most one row: the
     * first whose gift_work timestamp is 3000 ms or more old. Example: with rows last updated
     * 3,200 ms and 3,500 ms ago, the first goes now and the second on a later run.
     */
    private void clearTiming() {
        TimerTask task = new TimerTask() {
            public void run() {
                living_giftcontent.post(new Runnable() {
                    @Override
                    public void run() {
                int count = living_giftcontent.getChildCount();
                for (int i = 0; i < count; i++) {
                    TextView crvheadimage = (TextView) living_giftcontent.getChildAt(i).findViewById(R.id.gift_work);
                    long nowtime = System.currentTimeMillis();
                    long upTime = (long)crvheadimage.getTag();

                    if (nowtime - upTime >= 3000) {
                        removeGiftView(i);
                        break;
                    }
                }
                    }
                });
            }
        };
        giftClearTimer = new Timer();
        giftClearTimer.schedule(task, 0, 3 * 1000);
    }


    /**
     * 礼物选择
     */
    GiftPopupWindow.OnSelectListener onselectlistener = new GiftPopupWindow.OnSelectListener() {
        @Override
        public void selectItem(GiftListVo.GiftVo vo) {
            // Selecting a gift sends it to the room and shows it locally through
            // sendCMDMessage2HX.
            sendCMDMessage2HX(vo);
        }

        @Override
        public void show(int height) {
            KaiXinLog.i(getClass(), "----礼物面板弹出----" + DensityUtil.px2dip(getActivity(), 120) + "---height-->" + height);
            // While the panel is open, the chat list takes the panel's height and is hidden along
            // with relat_tool. hide restores height 120 and both views.
            dynamicChangeListviewH(height);
            mRecyclerView.setVisibility(View.INVISIBLE);
            relat_tool.setVisibility(View.INVISIBLE);
            if (messageAdapter.getItemCount() > 0) {
                mRecyclerView.smoothScrollToPosition(messageAdapter.getItemCount());
            }
        }

        @Override
        public void hide(int height) {
            KaiXinLog.i(getClass(), "----礼物面板消失----" + DensityUtil.px2dip(getActivity(), 200) + "---height-->" + height);
            dynamicChangeListviewH(120);
            mRecyclerView.setVisibility(View.VISIBLE);
            relat_tool.setVisibility(View.VISIBLE);
        }
    };


    /**
     * 弹出礼物面板
     */
    private void popGiftPaint() {
        // Fetches the gift list for this room only while none is cached. On OK the list is stored
        // and the panel opened; a non-OK result does nothing; a network failure shows a toast. The
        // popup receives mDatas only when initPaint first creates it.
        if (mDatas == null || mDatas.isEmpty()) {
            JSONObject jsonObject2 = new JSONObject();
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("rid", roomVo.getRid());

            jsonObject2.put("data", jsonObject);
            KaiXinLog.d(getClass(), "----获取礼物列表----" + jsonObject2.toJSONString());
            OkHttpManager.getInstance().POST(jsonObject2.toJSONString(), FXConstant.URL_GIFTS_LIST, new OkHttpManager.OkCallBack() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    int result = jsonObject.getInteger("result");
                    if (Res.OK == result) {
                        String data = jsonObject.getString("data");
                        GiftListVo vo = JSON.parseObject(data, GiftListVo.class);
                        if (vo != null) {
                            mDatas = vo.getGifts();
                            initPaint();
                        }
                    }
                }

                @Override
                public void onFailure(String errorMsg) {
                    toast("获取礼物列表失败！");
                }
            });
        } else {
            initPaint();
        }
    }

    /**
     * On the UI thread, builds the popup once with mDatas and the selection listener, then shows
     * it anchored to tvSendone unless it is already showing.
     */
    private void initPaint() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mGiftPopupWindow == null) {
                    mGiftPopupWindow = new GiftPopupWindow(true, getActivity(), roomVo);
                    mGiftPopupWindow.setData(mDatas);
                    mGiftPopupWindow.setOnSelectListener(onselectlistener);
                }
                if (!mGiftPopupWindow.isShowing()) {
                    mGiftPopupWindow.show(tvSendone);
                }
            }
        });
    }


    /**
     * Counter pop: scales the view from 1.6 back to 1 on both axes in 200 ms with an overshoot. A
     * new start first removes the previous set's listeners and ends it, which puts that view at
     * its end scale of 1, so only one pop runs at a time.
     */
    public class NumAnim {
        private Animator lastAnimator = null;

        public void start(View view) {
            if (lastAnimator != null) {
                lastAnimator.removeAllListeners();
                lastAnimator.end();
                lastAnimator.cancel();
            }

            ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", 1.6f, 1);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", 1.6f, 1);
            AnimatorSet animSet = new AnimatorSet();
            lastAnimator = animSet;
            animSet.setDuration(200);
            animSet.setInterpolator(new OvershootInterpolator());//效果为弹簧效果
            animSet.playTogether(anim1, anim2);
            animSet.start();
        }
    }

    /**
     * Shows a short toast for non-empty text, replacing texts that contain the timeout or
     * unknown-host exception names with readable messages. When the thread name is not "main", the
     * toast is posted through runOnUiThread. Any exception, such as from a detached fragment with
     * no activity, is caught and printed.
     */
    protected void toast(String toast) {
        if (!StringUtils.isEmpty(toast)) {
            String strText = toast;
            if (toast.contains("java.net.SocketTimeoutException"))
                strText = "连接服务器超时！";
            else if (toast.contains("UnknownHostException"))
                strText = "连接服务器失败！";

            try {
                if (Thread.currentThread().getName() == "main") {
                    Toast.makeText(getActivity(), strText, Toast.LENGTH_SHORT).show();
                } else {
                    final String finalStrText = strText;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), finalStrText, Toast.LENGTH_SHORT).show();

                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
