/*
 * Robolectric tests that run the anchor's push screen end to end against the backend kept by
 * AppTest. They cover logging in, typing a title, starting the stream, chatting, choosing a room
 * mode and ending the live. Each test opens PushActivity and keeps its controller in a field, so
 * leavePush can pause, stop and destroy the screen after the test. goLive waits until
 * LivePublisherActivity reports pushing and then hands back the newest room the backend stored,
 * which later assertions read. click, type, toast, idle, idleUntil and logIn are inherited
 * helpers.
 */
package com.live.dyhz;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.jungly.gridpasswordview.GridPasswordView;
import com.live.dyhz.activity.EndStreamActivity;
import com.live.dyhz.activity.LiveModeActivity;
import com.live.dyhz.bean.LiveVo;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.livepull.PullActivity;
import com.live.dyhz.livepush.PushActivity;
import com.live.dyhz.livepush.ui.LivePublisherActivity;
import com.live.dyhz.server.LiveApi;
import com.live.dyhz.server.RoomsApi;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {
    /**
     * Set by every test that opens the push screen; backOutOfALiveEndsIt destroys the screen
     * itself and sets this back to null.
     */
    private ActivityController<PushActivity> controller;

    /** 离开推流页即停推（推流状态是全进程的） */
    @After
    public void leavePush() {
        // Null only when a test has already torn the screen down itself, so the lifecycle is never
        // run twice.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void anAnchorGoesLiveAndChats() {
        PushActivity push = openPush();
        // With no title typed, the go button must refuse with a toast and send nothing.
        click(push.findViewById(R.id.create_room_go));
        assertEquals("请输入直播标题", toast());
        JSONObject room = goLive(push, "春季养生");
        assertEquals("1", room.getString("aid"));
        assertEquals("1", room.getString("mode"));
        assertEquals("1", room.getString("now_status"));
        // The publish address kept in DoControl's push settings must end in this room's rid, so
        // the stream goes to the room just created.
        assertTrue(DoControl.getInstance().getPushVo().getPublish().startsWith("rtmp://live.example/live/" + room.getString("rid")));
        // The pre-live panel hides once the room is created.
        assertEquals(View.GONE, push.findViewById(R.id.create_tile_liner).getVisibility());
        // 美颜开着，点一下关
        click(push.findViewById(R.id.push_beauty));
        assertEquals("已关闭美颜", toast());
        // 主播说话，观众说话，都进聊天列表
        chat(push, "大家好");
        viewerSays(room.getString("chatroom_id"), "医生好");
        RecyclerView list = push.findViewById(R.id.living_chat_message);
        // Exactly two rows: the anchor's own line and the viewer's line.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void aRefusedRoomShowsTheServersReason() {
        logIn("13900000003", "654321"); // 普通用户，不是主播
        controller = Robolectric.buildActivity(PushActivity.class).setup();
        PushActivity push = controller.get();
        type(push.findViewById(R.id.input_room_name), "春季养生");
        click(push.findViewById(R.id.create_room_go));
        // Lets the create request reach the backend and the refusal come back before the toast is
        // read.
        idleNetwork();
        assertEquals("你还不是主播", toast());
        // The pre-live panel stays up, so the user can still edit and retry.
        assertEquals(View.VISIBLE, push.findViewById(R.id.create_tile_liner).getVisibility());
    }

    @Test
    public void setTheRoomModeBeforeGoingLive() {
        PushActivity push = openPush();
        click(push.findViewById(R.id.live_mode));
        // The mode picker is started for a result, so the test builds LiveModeActivity from that
        // same intent and later feeds its result back into the push screen by hand.
        Intent pick = shadowOf(push).getNextStartedActivityForResult().intent;
        LiveModeActivity mode = Robolectric.buildActivity(LiveModeActivity.class, pick).setup().get();
        View ok = mode.findViewById(R.id.right_text);
        click(ok);
        // Confirming before choosing any mode is refused.
        assertEquals("请选择一种直播方式", toast());
        // 付费：金额不到 0.01 不行；关掉试看
        click(mode.findViewById(R.id.radio_pay));
        // 0.009 is below the 0.01 minimum, so confirming is refused.
        type(mode.findViewById(R.id.et_input_rmb), "0.009");
        click(ok);
        assertEquals("输入金额必须大于或等于0.01", toast());
        // 密码：不满 6 位不行
        click(mode.findViewById(R.id.radio_psd));
        // The password widget's first child is the EditText it wraps; five digits is one short of
        // the six required.
        EditText pwd = (EditText) ((GridPasswordView) mode.findViewById(R.id.gridPasswordView)).getChildAt(0);
        pwd.setText("12345");
        click(ok);
        assertEquals("请输入6位数的密码", toast());
        click(mode.findViewById(R.id.radio_pay));
        type(mode.findViewById(R.id.et_input_rmb), "9.9");
        // Toggles the trial switch, which the room later records as try_see 2.
        click(mode.findViewById(R.id.switch_button));
        click(ok);
        assertTrue(mode.isFinishing());
        // The picker finishes with result code 1, which the test replays into the push screen
        // under the same request intent.
        assertEquals(1, shadowOf(mode).getResultCode());
        shadowOf(push).receiveResult(pick, 1, shadowOf(mode).getResultIntent());
        assertEquals("付费 ¥9.9", ((TextView) push.findViewById(R.id.live_mode)).getText().toString());
        JSONObject room = goLive(push, "心脏康复");
        assertEquals("3", room.getString("mode"));
        assertEquals("9.9", room.getString("charge_cash"));
        assertEquals("2", room.getString("try_see"));
    }

    @Test
    public void endTheLiveAndShareTheSummary() {
        PushActivity push = openPush();
        JSONObject room = goLive(push, "春季养生");
        // 张三从列表进了这个直播间，之后主播回到自己的账号
        logIn("13900000003", "654321");
        // Builds the LiveInfo the list screen would pass by wrapping the backend's room JSON in a
        // live_info array and parsing it as LiveVo.
        LiveVo.LiveInfo info = JSON.parseObject("{\"live_info\":[" + LiveApi.room(backend, room.getString("rid")).toJSONString() + "]}", LiveVo.class).getLive_info().get(0);
        // The viewer's pull screen is opened and fully torn down; the summary later shows a viewer
        // count of 1.
        Robolectric.buildActivity(PullActivity.class, new Intent(push, PullActivity.class)
                .putExtra("extra_key_pull_first_project_intent_key", info).putExtra("extra_key_pull_is_live", true)).setup().pause().stop().destroy();
        // Switches back to the anchor's account before sending, so the one line sent counts as the
        // anchor's message.
        logIn("13800000001", "123456");
        chat(push, "下次见");
        click(push.findViewById(R.id.living_close));
        // The dialog's dialog_cancle button is the one that confirms ending the live.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancle));
        Intent end = started(push);
        assertEquals(EndStreamActivity.class.getName(), end.getComponent().getClassName());
        // Only the single line sent during this live is counted.
        assertEquals(1, end.getIntExtra("message_count", 0));
        assertTrue(push.isFinishing());

        EndStreamActivity summary = Robolectric.buildActivity(EndStreamActivity.class, end).setup().get();
        TextView name = summary.findViewById(R.id.account_name);
        // The anchor's name is loaded asynchronously, so the test waits until it is filled.
        idleUntil(() -> name.getText().length() > 0);
        assertEquals("王医生", name.getText().toString());
        assertEquals("1", ((TextView) summary.findViewById(R.id.tv_message_count)).getText().toString());
        assertEquals("1", ((TextView) summary.findViewById(R.id.degree)).getText().toString()); // 观看人数
        // Elapsed time is shown as hh:mm:ss, and this live lasts under a minute.
        assertTrue(((TextView) summary.findViewById(R.id.live_time)).getText().toString().matches("00:00:\\d\\d"));
        assertNotNull(((ImageView) summary.findViewById(R.id.img_qrocode)).getDrawable());
        assertEquals(View.GONE, summary.findViewById(R.id.tv_title).getVisibility()); // 有回放
        // Ending the live moves the room to now_status 2 and gives it a play address.
        assertEquals("2", room.getString("now_status"));
        assertFalse(room.getString("play").isEmpty());
        // 分享截图：面板选一个平台，没有平台应用，分享结束后收起二维码
        click(summary.findViewById(R.id.tv_share));
        // Picking the first platform with no app for it installed ends the share; the QR block
        // then hides and the share button shows again.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idleUntil(() -> summary.findViewById(R.id.ll_code).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, summary.findViewById(R.id.tv_share).getVisibility());
    }

    @Test
    public void backOutOfALiveEndsIt() {
        PushActivity push = openPush();
        JSONObject room = goLive(push, "春季养生");
        // The back key opens the same confirm dialog as the close button.
        push.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancle)); // 确定
        assertTrue(push.isFinishing());
        // Torn down here, before waiting for the room to become a replay; nulling the field keeps
        // leavePush from destroying it again.
        controller.pause().stop().destroy();
        controller = null;
        idleUntil(() -> "2".equals(room.getString("now_status"))); // 成了回放
        assertFalse(room.getString("play").isEmpty());
    }

    /** 主播登录后点“开始直播”，到推流页的开播前页面 */
    private PushActivity openPush() {
        logIn("13800000001", "123456");
        // Overwrites the field, so each test drives one push screen.
        controller = Robolectric.buildActivity(PushActivity.class).setup();
        PushActivity push = controller.get();
        assertEquals(View.VISIBLE, push.findViewById(R.id.create_tile_liner).getVisibility());
        return push;
    }

    /** 写标题开播，等到推流开始；返回服务器里这个直播间 */
    private static JSONObject goLive(PushActivity push, String title) {
        type(push.findViewById(R.id.input_room_name), title);
        click(push.findViewById(R.id.create_room_go));
        idleUntil(LivePublisherActivity::isPushing);
        // The newest room is taken as the last element of the backend's room array; the title
        // check guards against picking an older room.
        JSONArray rooms = RoomsApi.rooms(backend);
        JSONObject room = rooms.getJSONObject(rooms.size() - 1);
        assertEquals(title, room.getString("room_name"));
        return room;
    }

    private static void chat(PushActivity push, String text) {
        // Tapping the chat text first opens the input row; only then can the message be typed and
        // sent.
        click(push.findViewById(R.id.living_chat_text));
        type(push.findViewById(R.id.living_etInput), text);
        click(push.findViewById(R.id.living_sendInput));
    }

    /** 观众张三（环信 u3）在聊天室里说话 */
    private static void viewerSays(String chatroom, String text) {
        // The message body is a JSON string with content, name, ids and msg_type 0, and it is
        // addressed to the live room's chatroom id.
        EMMessage m = EMMessage.createTxtSendMessage("{\"content\":\"" + text + "\",\"name\":\"张三\",\"hx_id\":\"3\",\"id\":\"3\",\"msg_type\":0}", chatroom);
        m.setChatType(EMMessage.ChatType.ChatRoom);
        // The sender is set to 3, which matches hx_id in the body.
        m.setFrom("3");
        EMClient.getInstance().chatManager().sendMessage(m);
        // Lets the chat manager deliver the message to the screen before the list is counted.
        idle();
    }
}
