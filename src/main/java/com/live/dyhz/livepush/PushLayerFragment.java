/*
 * Runs the anchor's overlay in two phases: a title form, then the live controls. A chosen mode
 * comes back through onActivityResult into mode and its extra fields, and createRoom passes them
 * to LayerService. LayerService reports back through handleMessage, because this fragment is
 * registered with it as a callback. On success the room id is read from DoControl, the live layer
 * is shown, a local broadcast starts the stream and the anchor joins the chat room. Camera, beauty
 * and focus requests are also sent as broadcasts. Chat goes through the Hyphenate room, and
 * onDestroy unregisters everything and leaves the room.
 */
package com.live.dyhz.livepush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.live.dyhz.R;
import com.live.dyhz.activity.EndStreamActivity;
import com.live.dyhz.activity.LiveModeActivity;
import com.live.dyhz.activity.LoginActivity;
import com.live.dyhz.bean.MemberVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.LayerService;
import com.live.dyhz.fragment.BaseFragment;
import com.live.dyhz.huanxin.bean.EMMsgVo;
import com.live.dyhz.livecommon.CircleImageView;
import com.live.dyhz.livecommon.adapter.MessageAdapter;
import com.live.dyhz.utils.CustomDialog;
import com.live.dyhz.utils.Glides;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播的控制层：先填标题、选直播方式（LiveModeActivity），开播时经 LayerService 创建房间和聊天室并通知服务器开始推流，
 * 成功后用本地广播让 PushActivity 推流；推流中可聊天、切换摄像头、美颜、点屏幕对焦，关闭后到 EndStreamActivity。
 */
public class PushLayerFragment extends BaseFragment implements Handler.Callback {
    /**
     * Request code for LiveModeActivity; onActivityResult ignores results for any other code.
     */
    private static final int REQUEST_LIVE_MODE = 1;

    private LinearLayout create_tile_liner, living_layout_top, living_layout_bottom, living_llinputparent;
    private EditText input_room_name, living_etInput;
    private TextView live_mode, living_chat_text, living_name, living_live_desc;
    private CircleImageView living_headimg;
    private RecyclerView mRecyclerView;
    private MessageAdapter messageAdapter;
    /**
     * Set in onViewCreated; every sendAction call depends on it.
     */
    private LocalBroadcastManager broadcastManager;

    /** 直播方式：1 公开，2 密码，3 付费 */
    private String mode = "1", room_pwd, charge_cash, try_see;
    /**
     * Room id read from DoControl once creation succeeds. While it is null, show() drops every
     * message and onDestroy skips leaving the room.
     */
    private String chatroom_id;
    /** 本场聊天消息数，结束时交给 EndStreamActivity */
    private int message_count;
    /** 点了“结束”：结束页通知服务器结束推流 */
    private boolean ended;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_fragment_push, container, false);
        create_tile_liner = (LinearLayout) view.findViewById(R.id.create_tile_liner);
        living_layout_top = (LinearLayout) view.findViewById(R.id.living_layout_top);
        living_layout_bottom = (LinearLayout) view.findViewById(R.id.living_layout_bottom);
        living_llinputparent = (LinearLayout) view.findViewById(R.id.living_llinputparent);
        input_room_name = (EditText) view.findViewById(R.id.input_room_name);
        living_etInput = (EditText) view.findViewById(R.id.living_etInput);
        live_mode = (TextView) view.findViewById(R.id.live_mode);
        living_chat_text = (TextView) view.findViewById(R.id.living_chat_text);
        living_name = (TextView) view.findViewById(R.id.living_name);
        living_live_desc = (TextView) view.findViewById(R.id.living_live_desc);
        living_headimg = (CircleImageView) view.findViewById(R.id.living_headimg);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.living_chat_message);
        // All buttons share onClick, which dispatches on the view id; the root view has no case of
        // its own and falls to the default branch.
        live_mode.setOnClickListener(this);
        living_chat_text.setOnClickListener(this);
        view.findViewById(R.id.create_room_go).setOnClickListener(this);
        view.findViewById(R.id.create_close).setOnClickListener(this);
        view.findViewById(R.id.living_sendInput).setOnClickListener(this);
        view.findViewById(R.id.push_camera).setOnClickListener(this);
        view.findViewById(R.id.push_beauty).setOnClickListener(this);
        view.findViewById(R.id.living_close).setOnClickListener(this);
        // 点屏幕：收起输入框，并让摄像头对焦
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        MemberVo member = DoControl.getInstance().getmMemberVo();
        living_name.setText(member.getAccount_name());
        Glides.displayImg2small(living_headimg, member.getHead_portrait());

        // Starts empty; sendText and show() append through NotifyAdapter.
        messageAdapter = new MessageAdapter(getActivity(), true, new ArrayList<EMMsgVo>());
        messageAdapter.setAnchorHXid(member.getId());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(messageAdapter);

        // Both registrations are removed in onDestroy. Without that, LayerService and the chat
        // manager would keep calling into a destroyed fragment.
        LayerService.getInstance().addCallback(this);
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        // Starts in the title phase; the live layer appears only after handleMessage gets a
        // successful create.
        showCreateTitleView(true);
    }

    /** true 显示开播前的标题页，false 显示推流中的交互层 */
    private void showCreateTitleView(boolean is) {
        create_tile_liner.setVisibility(is ? View.VISIBLE : View.GONE);
        living_layout_top.setVisibility(is ? View.GONE : View.VISIBLE);
        mRecyclerView.setVisibility(is ? View.GONE : View.VISIBLE);
        living_layout_bottom.setVisibility(is ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.live_mode:
                // The result returns through onActivityResult under REQUEST_LIVE_MODE.
                startActivityForResult(new Intent(getActivity(), LiveModeActivity.class), REQUEST_LIVE_MODE);
                break;
            case R.id.create_room_go:
                createRoom();
                break;
            case R.id.create_close:
                getActivity().finish();
                break;
            case R.id.push_camera:
                // Camera, beauty and focus changes are requested by local broadcast; this fragment
                // never calls a pusher directly.
                sendAction("action_camera_change_keys");
                break;
            case R.id.push_beauty:
                sendAction("action_beauty_change_keys");
                break;
            case R.id.living_chat_text:
                // Swaps the chat prompt for the input row; the default branch swaps them back.
                living_chat_text.setVisibility(View.GONE);
                living_llinputparent.setVisibility(View.VISIBLE);
                living_etInput.requestFocus();
                break;
            case R.id.living_sendInput:
                sendText();
                break;
            case R.id.living_close:
                // Ending is wired to the dialog's cancle() callback, while confirm() does nothing.
                new CustomDialog(getActivity()).exitPush("确定要结束直播么？", "再播一会儿", "结束", new CustomDialog.DialogCallBack() {
                    @Override
                    public void confirm(String userInputText) {
                    }

                    @Override
                    public void cancle() {
                        endLive();
                    }
                });
                break;
            default: // 点在交互层空白处
                if (living_llinputparent.getVisibility() == View.VISIBLE) {
                    living_llinputparent.setVisibility(View.GONE);
                    living_chat_text.setVisibility(View.VISIBLE);
                }
                // Focus is requested on every blank tap, including taps that only closed the input
                // row and taps during the title phase.
                sendAction("action_camera_touch_focus_keys");
                break;
        }
    }

    private void sendAction(String action) {
        broadcastManager.sendBroadcast(new Intent(action));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A resultCode other than 1, or a missing intent, leaves the previous mode and its fields
        // unchanged.
        if (requestCode != REQUEST_LIVE_MODE || resultCode != 1 || data == null) {
            return;
        }
        // LiveModeActivity 回传的是方式的名字：公开、密码、付费
        String name = data.getStringExtra("mode");
        // Any name other than 公开 or 密码, including null, maps to "3"; for example 付费 gives "3".
        mode = "公开".equals(name) ? "1" : "密码".equals(name) ? "2" : "3";
        // Each extra is overwritten on every accepted result and becomes null when
        // LiveModeActivity leaves it out.
        room_pwd = data.getStringExtra("room_pwd");
        charge_cash = data.getStringExtra("charge_cash");
        try_see = data.getStringExtra("try_see");
        // Example: 付费 with charge_cash "10" shows "付费 ¥10"; the other modes show only the name.
        live_mode.setText("3".equals(mode) ? name + " ¥" + charge_cash : name);
    }

    /** 创建房间和聊天室，成功后 LayerService 接着通知服务器开始推流 */
    private void createRoom() {
        // Trimmed, so a title made only of spaces counts as empty.
        String room_name = input_room_name.getText().toString().trim();
        if (StringUtils.isEmpty(room_name)) {
            toast("请输入直播标题");
            return;
        }
        // The mode fields are passed as they stand, and the outcome arrives later through
        // handleMessage rather than as a return value.
        LayerService.getInstance().new_chat_room_create(room_name, mode, room_pwd, try_see, charge_cash, null);
    }

    /** LayerService 的结果：1 建房并开始推流成功，2 失败，3 未登录 */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case LayerService.Layer_CAHT_ROOM_CREATE_OK:
                // The room id and title come from DoControl rather than from msg, so they must
                // already be stored there when this message arrives.
                chatroom_id = DoControl.getInstance().getCHATROOM_ID();
                living_live_desc.setText(DoControl.getInstance().getPushVo().getRoom_name());
                showCreateTitleView(false);
                // The stream is started before the join, and the join result is only logged, so a
                // failed join does not stop streaming.
                sendAction("action_start_stream_intent_keys");
                joinChatRoom();
                break;
            case LayerService.Layer_CAHT_ROOM_CREATE_FAIL:
                toast(LayerService.getInstance().getFailMsg());
                break;
            case LayerService.Layer_CAHT_ROOM_CREATE_NOT_LOGIN:
                // Clears the stored user data before opening login, and finishes this activity so
                // that back does not return here.
                DoControl.getInstance().loginout2clearUserInfos();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
                break;
        }
        // Returns true for every code, unknown ones included, so each message counts as handled.
        return true;
    }

    private void joinChatRoom() {
        // Either way chatroom_id stays set, so show() keeps accepting messages addressed to this
        // room even if the join failed.
        EMClient.getInstance().chatroomManager().joinChatRoom(chatroom_id, new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom value) {
                KaiXinLog.i(getClass(), "---主播加入聊天室成功--->" + chatroom_id);
            }

            @Override
            public void onError(int error, String errorMsg) {
                KaiXinLog.i(getClass(), "---主播加入聊天室失败--->" + errorMsg);
            }
        });
    }

    /** 发送文本：和观众端一样，先在本地显示，再发到聊天室 */
    private void sendText() {
        String content = living_etInput.getText().toString().trim();
        // Nothing happens on empty input, and the input box keeps its text.
        if (content.isEmpty()) {
            return;
        }
        // The trimmed text's char count is checked against MAX_SEND_TXT_LENTH; text that is too
        // long stays in the box.
        if (content.length() > FXConstant.MAX_SEND_TXT_LENTH) {
            toast("输入的文字超过150字！");
            return;
        }
        living_etInput.setText("");
        // Listed locally because show() skips messages from this user's hx_id, so this is the only
        // place the anchor's own text appears.
        messageAdapter.NotifyAdapter(content);
        mRecyclerView.smoothScrollToPosition(messageAdapter.getItemCount());
        // Counts the anchor's own messages; show() adds the received non-gift ones.
        message_count++;
        MemberVo member = DoControl.getInstance().getmMemberVo();
        // The chat text travels as a JSON string in a text message; on the receiving side show()
        // cuts out the outermost {...}.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("content", content);
        jsonObject.put("headimg", member.getHead_portrait());
        jsonObject.put("hx_id", member.getHx_id());
        jsonObject.put("id", member.getId());
        jsonObject.put("msg_type", 0);//0:为普通聊天
        jsonObject.put("name", member.getAccount_name());
        // Addressed to chatroom_id and marked ChatRoom, so the message goes to the room rather
        // than to a single user.
        EMMessage message = EMMessage.createTxtSendMessage(jsonObject.toJSONString(), chatroom_id);
        message.setChatType(EMMessage.ChatType.ChatRoom);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /** 结束直播：离开聊天室，到结束页（它通知服务器结束推流并显示本场数据） */
    private void endLive() {
        // Must be set before finish(), because onDestroy reads it to decide whether to call
        // endStream.
        ended = true;
        Activity activity = getActivity();
        Intent intent = new Intent(activity, EndStreamActivity.class);
        // Total of local sends and received non-gift messages.
        intent.putExtra("message_count", message_count);
        startActivity(intent);
        // Finishing the activity destroys this fragment, and onDestroy then leaves the chat room.
        activity.finish();
    }

    /** 只收本聊天室、别人发的消息；礼物（透传消息）也列进聊天 */
    private EMMessageListener msgListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            show(messages, false);
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            // Cmd messages are treated as gifts: they are listed but do not add to message_count.
            show(messages, true);
        }

        @Override
        public void onMessageRead(List<EMMessage> list) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> list) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object o) {
        }
    };

    private void show(List<EMMessage> messages, final boolean isGift) {
        final List<EMMsgVo> list = new ArrayList<>();
        // Compared with each sender, so the anchor's own messages are dropped because sendText
        // already listed them.
        String me = DoControl.getInstance().getmMemberVo().getHx_id();
        for (EMMessage msg : messages) {
            // Drops everything before a room exists, anything addressed to another target, and the
            // anchor's own messages.
            if (chatroom_id == null || !chatroom_id.equals(msg.getTo()) || msg.getFrom().equals(me)) {
                continue;
            }
            // Keeps the text from the first '{' to the last '}'; for example, a body string
            // x{"a":1}y gives {"a":1}.
            String body = msg.getBody().toString();
            EMMsgVo emmsg = new EMMsgVo();
            emmsg.setBody(body.substring(body.indexOf("{"), body.lastIndexOf("}") + 1));
            if (isGift) {
                // Cmd messages are flagged with setUserjoin(4); text messages are left unflagged.
                emmsg.setUserjoin(4);
            }
            emmsg.setFrom(msg.getFrom());
            emmsg.setUsername(msg.getUserName());
            list.add(emmsg);
        }
        // Posts nothing when no message matched or when the fragment is detached and getActivity()
        // is null.
        if (list.isEmpty() || getActivity() == null) {
            return;
        }
        // Listener callbacks may arrive off the UI thread, so the adapter and message_count are
        // changed on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isGift) {
                    message_count += list.size();
                }
                messageAdapter.NotifyAdapter(list);
                mRecyclerView.smoothScrollToPosition(messageAdapter.getItemCount());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unregistered first so no LayerService result or chat message reaches the fragment while
        // it is torn down.
        LayerService.getInstance().removeCallback(this);
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        if (chatroom_id != null) {
            // Runs only once a room was created; before that there is no room to leave and no
            // stream to end.
            EMClient.getInstance().chatroomManager().leaveChatRoom(chatroom_id);
            // 没点“结束”就离开了直播（返回键确认退出）：通知服务器结束推流，房间成为回放
            if (!ended) LayerService.getInstance().endStream();
        }
        super.onDestroy();
    }
}
