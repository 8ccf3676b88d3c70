/*
 * Robolectric tests for the live room PullActivity: chat, audience, gifts, follows, products,
 * sharing, the paid trial and forced logout. Each test logs in, optionally puts another member
 * into the chat room through EMClient, and calls `open`, which turns the backend room into a
 * LiveInfo intent and builds the activity. Incoming traffic is produced by sending EMMessages or
 * join and leave events into the same EMClient. The effects are read from the chat adapter, the
 * audience adapter, dialogs, popups and started intents. `controller` and `room` hold the one open
 * room; `leave` destroys it both before each `open` and after every test, so the room's timers and
 * listeners cannot act in a later step.
 */
package com.live.dyhz;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.live.dyhz.activity.H5Activity;
import com.live.dyhz.activity.HomeDetailsActiviy;
import com.live.dyhz.activity.LoginActivity;
import com.live.dyhz.activity.PullayerFufeiActivity3;
import com.live.dyhz.bean.LiveVo;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.livepull.PullActivity;
import com.live.dyhz.server.AnchorApi;
import com.live.dyhz.server.GiftsApi;
import com.live.dyhz.server.LiveApi;
import com.live.dyhz.server.RoomsApi;
import com.live.dyhz.view.GiftPopupWindow;
import com.live.dyhz.view.ProductPopupWindow;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveRoomTest extends AppTest {
    /**
     * The lifecycle controller of the currently open room; null when none is open, so `leave` can
     * be called repeatedly.
     */
    private ActivityController<PullActivity> controller;
    /**
     * The activity behind `controller`, reassigned by every `open`.
     */
    private PullActivity room;

    @Test
    public void watchALiveRoomChatAndLeave() throws Exception {
        logIn("13900000003", "654321");
        // The other viewer joins before the room opens, so the first member fetch already includes
        // them.
        alsoInRoom("4", "cr2001");
        open("2001", null);
        assertEquals("王医生", text(R.id.living_name));
        assertTrue(text(R.id.living_live_desc).startsWith("主题：高血压"));
        // The player is given the room's rtmp address.
        assertEquals("rtmp://live.example/live/2001", shadowOf(video()).getVideoPath());
        // 聊天室成员：先在的李四和自己；在线人数
        RecyclerView audience = room.findViewById(R.id.living_audience_recylverview);
        // Two members: the earlier viewer and the logged-in user.
        idleUntil(() -> audience.getAdapter().getItemCount() == 2);
        assertEquals("在线 2人", text(R.id.living_audience_count));
        // 计时器走起来
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(new Date()), text(R.id.living_date));

        // 说一句：只在本地显示一次；别人说的也进来
        RecyclerView chat = room.findViewById(R.id.living_chat_message);
        // Row 0 is the welcome line the room adds itself.
        assertTrue(row(chat, 0).contains("欢迎来到直播间"));
        click(room.findViewById(R.id.living_chat_text));
        assertEquals(View.VISIBLE, room.findViewById(R.id.living_llinputparent).getVisibility());
        // The input is trimmed before sending; the local row shows the sender's name, and the
        // input box is cleared.
        type(room.findViewById(R.id.living_etInput), "  医生好  ");
        click(room.findViewById(R.id.living_sendInput));
        assertEquals(2, chat.getAdapter().getItemCount());
        assertEquals("张三：医生好", row(chat, 1));
        assertEquals("", text(R.id.living_etInput));
        // A text message sent into the chat room from member "4" arrives through the room's
        // listener as row 2.
        EMMessage m = EMMessage.createTxtSendMessage("{\"content\":\"血压多少算高？\",\"hx_id\":\"4\",\"id\":\"4\",\"name\":\"李四\",\"msg_type\":0}", "cr2001");
        m.setChatType(EMMessage.ChatType.ChatRoom);
        m.setFrom("4");
        EMClient.getInstance().chatManager().sendMessage(m);
        idle();
        assertEquals("李四：血压多少算高？", row(chat, 2));

        // 超过 150 字不发；空白不发
        type(room.findViewById(R.id.living_etInput), new String(new char[151]).replace('\0', '字'));
        click(room.findViewById(R.id.living_sendInput));
        assertEquals("输入的文字超过150字！", toast());
        type(room.findViewById(R.id.living_etInput), "   ");
        click(room.findViewById(R.id.living_sendInput));
        // The whitespace-only message is also dropped, leaving three rows.
        assertEquals(3, chat.getAdapter().getItemCount());

        // 关闭：离开聊天室
        click(room.findViewById(R.id.living_close));
        assertTrue(room.isFinishing());
        leave();
        // After the room is destroyed, the logged-in member "3" is no longer in the chat room.
        assertFalse(EMClient.getInstance().chatroomManager().fetchChatRoomMembers("cr2001", 0, 100).contains("3"));
    }

    @Test
    public void aSecondViewerJoiningAndLeavingShowsInTheAudience() {
        logIn("13900000003", "654321");
        open("2001", null);
        RecyclerView audience = room.findViewById(R.id.living_audience_recylverview);
        RecyclerView chat = room.findViewById(R.id.living_chat_message);
        // The baseline count is taken first, so the checks do not depend on how many members are
        // already present.
        int viewers = audience.getAdapter().getItemCount();
        EMClient.getInstance().chatroomManager().memberJoins("cr2001", "2");
        // A join adds a welcome line to the chat, one audience entry and one to the count.
        idleUntil(() -> chat.getAdapter().getItemCount() == 2);
        assertEquals("直播消息：欢迎 李营养师 进入直播间", row(chat, 1));
        assertEquals(viewers + 1, audience.getAdapter().getItemCount());
        assertEquals("在线 " + (viewers + 1) + "人", text(R.id.living_audience_count));

        EMClient.getInstance().chatroomManager().memberLeaves("cr2001", "2");
        // A leave adds another chat line and returns the audience to the baseline.
        idleUntil(() -> chat.getAdapter().getItemCount() == 3);
        assertEquals(viewers, audience.getAdapter().getItemCount());
        assertEquals("在线 " + viewers + "人", text(R.id.living_audience_count));
    }

    @Test
    public void theAnchorEndingTheLiveShowsItEnded() {
        logIn("13900000003", "654321");
        // The anchor's member id is "1"; its leaving the chat room is what triggers the ended
        // dialog.
        EMClient.getInstance().chatroomManager().memberJoins("cr2001", "1"); // 主播开播时进了自己的聊天室
        open("2001", null);
        EMClient.getInstance().chatroomManager().memberLeaves("cr2001", "1");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("主播已结束直播!", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // Dismissing the dialog closes the room.
        click(dialog.findViewById(R.id.dialog_cancle));
        assertTrue(room.isFinishing());
    }

    @Test
    public void sendAGiftInTheRoom() {
        logIn("13900000003", "654321");
        open("2001", null);
        // The record count is taken before sending so the check counts exactly one new gift
        // record.
        int records = GiftsApi.records(backend).size();
        click(room.findViewById(R.id.tvSendone));
        // The gift popup opens asynchronously, so the test waits until it is the latest popup.
        idleUntil(() -> popup() instanceof GiftPopupWindow);
        View gifts = popup().getContentView();
        AdapterView<?> page = gifts.findViewById(R.id.gridview);
        // Clicking the first gift view selects it; send2gift then sends it.
        page.getAdapter().getView(0, null, page).performClick(); // 玫瑰 1 神农币
        click(gifts.findViewById(R.id.send2gift));
        ViewGroup rows = room.findViewById(R.id.living_giftcontent);
        // The sent gift shows as one row with count x1 and a chat line; the backend record carries
        // room 2001 and anchor 1.
        idleUntil(() -> rows.getChildCount() == 1);
        assertEquals("玫瑰", ((TextView) rows.getChildAt(0).findViewById(R.id.gift_work)).getText().toString());
        assertEquals("x1", ((TextView) rows.getChildAt(0).findViewById(R.id.giftNum)).getText().toString());
        RecyclerView chat = room.findViewById(R.id.living_chat_message);
        assertEquals("张三送了一个玫瑰", row(chat, 1));
        JSONObject record = GiftsApi.records(backend).getJSONObject(0);
        assertEquals(records + 1, GiftsApi.records(backend).size());
        assertEquals("2001", record.getString("rid"));
        assertEquals("1", record.getString("aid"));

        // 李四也送了一个玫瑰：另起一条；再送一个，他那条变成 x2
        for (int i = 0; i < 2; i++) {
            EMMessage cmd = EMMessage.createSendMessage(EMMessage.Type.CMD);
            cmd.setChatType(EMMessage.ChatType.ChatRoom);
            cmd.addBody(new EMCmdMessageBody("{\"gift_type\":1,\"gift_img\":\"\",\"hx_id\":\"4\",\"id\":\"4\",\"msg_type\":4,\"content\":\"玫瑰\",\"click\":1,\"name\":\"李四\"}"));
            cmd.setTo("cr2001");
            cmd.setFrom("4");
            EMClient.getInstance().chatManager().sendMessage(cmd);
            idle();
        }
        assertEquals(2, rows.getChildCount());
        assertEquals("x2", ((TextView) rows.getChildAt(1).findViewById(R.id.giftNum)).getText().toString());
        assertEquals("李四送了一个玫瑰", row(chat, 3));
    }

    @Test
    public void viewerAndAnchorCardsFollowAndOpenHomepages() {
        logIn("13900000003", "654321");
        alsoInRoom("4", "cr2001");
        open("2001", null);
        RecyclerView audience = room.findViewById(R.id.living_audience_recylverview);
        idleUntil(() -> audience.getAdapter().getItemCount() == 2);

        // 主播：点关注（click 先等进房时的关注状态查询回来），服务器记下，按钮随之变化
        boolean fan = AnchorApi.isFollowing(backend, "3", "1");
        TextView followAnchor = room.findViewById(R.id.follow2anchor);
        click(followAnchor);
        // The click waits for the follow check made on entering the room; the button label then
        // flips and the backend state inverts.
        idleUntil(() -> followAnchor.getText().toString().equals(fan ? "关注" : "已关注"));
        assertTrue(AnchorApi.isFollowing(backend, "3", "1") != fan);
        // 主播卡片：关注状态同按钮，去主播主页
        click(room.findViewById(R.id.rl_follow));
        // The anchor card is the latest dialog; its follow label must match the room's button.
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("王医生", ((TextView) card.findViewById(R.id.room_name)).getText().toString());
        assertEquals(followAnchor.getText().toString(), ((TextView) card.findViewById(R.id.dialog_follow)).getText().toString());
        click(card.findViewById(R.id.dialog_home));
        Intent home = started(room);
        assertEquals(HomeDetailsActiviy.class.getName(), home.getComponent().getClassName());
        // The homepage intent carries the anchor id "1" as key_aid.
        assertEquals("1", home.getStringExtra("key_aid"));
        click(followAnchor); // 再点取消，回到原样
        // The second click unfollows; the wait ends only when both the backend and the label are
        // back to the start.
        idleUntil(() -> AnchorApi.isFollowing(backend, "3", "1") == fan && followAnchor.getText().toString().equals(fan ? "已关注" : "关注"));

        // 观众卡片：点李四的头像；关注他，再去他的主页
        boolean was = AnchorApi.isFollowing(backend, "3", "4");
        // A holder is created and bound for audience position 0, the earlier viewer; clicking its
        // item view opens that viewer's card.
        RecyclerView.ViewHolder holder = audience.getAdapter().createViewHolder(audience, 0);
        audience.getAdapter().bindViewHolder(holder, 0);
        holder.itemView.performClick();
        // The same dialog instance is reused for the viewer card, so the test waits until it shows
        // the nickname view.
        idleUntil(() -> card.isShowing() && card.findViewById(R.id.tv_nickname) != null);
        assertEquals("李四", ((TextView) card.findViewById(R.id.tv_nickname)).getText().toString());
        TextView follow = card.findViewById(R.id.dialog_follow);
        assertEquals(was ? "已关注" : "关注", follow.getText().toString());
        // Follow and unfollow each flip both the label and the backend state, ending where they
        // began.
        click(follow);
        idleUntil(() -> follow.getText().toString().equals(was ? "关注" : "已关注"));
        assertTrue(AnchorApi.isFollowing(backend, "3", "4") != was);
        click(follow);
        idleUntil(() -> follow.getText().toString().equals(was ? "已关注" : "关注"));
        assertTrue(AnchorApi.isFollowing(backend, "3", "4") == was);
        click(card.findViewById(R.id.dialog_home));
        // The viewer's homepage intent carries key_aid "4".
        assertEquals("4", started(room).getStringExtra("key_aid"));
    }

    @Test
    public void theAnchorCardOfARoomWithoutTagsShowsOnlyThePlaceholder() {
        logIn("13900000003", "654321");
        // Room 2001's tags are replaced by an empty array in the backend before the room opens.
        for (Object o : RoomsApi.rooms(backend)) { // 像 App 里开播建的房间那样没有标签
            if ("2001".equals(((JSONObject) o).getString("rid"))) ((JSONObject) o).put("tags", new JSONArray());
        }
        open("2001", null);
        click(room.findViewById(R.id.rl_follow));
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("王医生", ((TextView) card.findViewById(R.id.room_name)).getText().toString());
        // With no tags, the card shows the job-title placeholder.
        assertEquals("暂未填写职称", ((TextView) card.findViewById(R.id.job)).getText().toString());
    }

    @Test
    public void buyTheAnchorsProductsAndShareTheRoom() {
        logIn("13900000003", "654321");
        open("2001", null);
        // 商品列表在进房时请求；回来之前点只提示
        idleUntil(() -> {
            room.findViewById(R.id.product).performClick();
            idle();
            return popup() instanceof ProductPopupWindow && popup().isShowing();
        });
        ListView list = popup().getContentView().findViewById(R.id.listview);
        // Two products; the first shows its name and a price formatted with a yen sign and two
        // decimals.
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("上臂式电子血压计", ((TextView) first.findViewById(R.id.product_name)).getText().toString());
        assertEquals("¥199.00", ((TextView) first.findViewById(R.id.product_price)).getText().toString());
        // Clicking a product opens H5Activity with the title "商城" and the product page URL.
        list.performItemClick(first, 0, 0);
        Intent shop = started(room);
        assertEquals(H5Activity.class.getName(), shop.getComponent().getClassName());
        assertEquals("商城", shop.getStringExtra("title"));
        assertEquals("http://mall.example/goods/101.html", shop.getStringExtra("page"));

        // 分享：选一个平台，这里没有平台的应用，听到失败
        click(room.findViewById(R.id.living_share));
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("分享到", board.getTitle().toString());
        board.clickOnItem(0);
        assertTrue(toast().startsWith("分享失败"));
    }

    @Test
    public void theTrialEndsInThePayScreen() {
        logIn("13900000003", "654321");
        // Passing "1" as the trial flag starts a countdown in tv_countdown.
        open("2001", "1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The label has the form 还剩N秒; after 10 s the remaining N must lie in 281–290.
        int left = Integer.parseInt(text(R.id.tv_countdown).replace("还剩", "").replace("秒", ""));
        assertTrue(left > 280 && left <= 290);
        // Another 291 s is past any remaining value, so the trial ends: a toast, the pay screen
        // with rid 2001, and the room finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(291));
        assertEquals("试看时间已到请购买后观看", toast());
        Intent pay = started(room);
        assertEquals(PullayerFufeiActivity3.class.getName(), pay.getComponent().getClassName());
        assertEquals("2001", ((LiveVo.LiveInfo) pay.getSerializableExtra("extra_key_pull_first_project_intent_key")).getRid());
        assertTrue(room.isFinishing());
    }

    @Test
    public void leavingDuringTheTrialOpensNoPayScreenLater() {
        logIn("13900000003", "654321");
        open("2001", "1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The destroyed room is kept so the test can check afterwards that nothing started from
        // it.
        PullActivity left = room;
        leave();
        // 300 s is beyond the trial length, yet no pay screen opens, because leaving stops the
        // countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertEquals(null, started(left));
    }

    @Test
    public void anotherDeviceOrNoImSessionSendsToLogin() {
        logIn("13900000003", "654321");
        open("2001", null);
        // A login on another device shows the forced-logout dialog. Confirming it opens login,
        // clears the login state and finishes the room.
        EMClient.getInstance().loginOnAnotherDevice("3");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的帐号已在其他设备登录，您被迫下线！", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        click(dialog.findViewById(R.id.dialog_cancle));
        assertEquals(LoginActivity.class.getName(), started(room).getComponent().getClassName());
        assertFalse(DoControl.getInstance().getLoginState());
        assertTrue(room.isFinishing());

        // 环信没连上：直接去登录
        logIn("13900000003", "654321");
        // Logging out of EMClient before opening makes the room go straight to login and finish.
        EMClient.getInstance().logout(true, null);
        open("2001", null);
        assertEquals(LoginActivity.class.getName(), started(room).getComponent().getClassName());
        assertTrue(room.isFinishing());
    }

    /** 像首页列表那样进直播间：房间在 extra_key_pull_first_project_intent_key；trySee 为试看标记 */
    private void open(String rid, String trySee) {
        // Any room still open is destroyed first, so only one PullActivity is alive.
        leave();
        // The backend room JSON is wrapped as {"live_info":[...]} and parsed into LiveVo, so the
        // LiveInfo is built the same way the list responses are.
        LiveVo.LiveInfo info = JSON.parseObject("{\"live_info\":[" + LiveApi.room(backend, rid).toJSONString() + "]}", LiveVo.class).getLive_info().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PullActivity.class)
                .putExtra("extra_key_pull_first_project_intent_key", info)
                .putExtra("extra_key_pull_is_live", true);
        if (trySee != null) intent.putExtra("extra_key_short_backplay", trySee);
        controller = Robolectric.buildActivity(PullActivity.class, intent).setup();
        room = controller.get();
        // idle lets the requests and listeners set up on entry run before the test goes on.
        idle();
    }

    /** 关掉直播间（它的监听和计时器随之停下） */
    @After
    public void leave() {
        // pause, stop and destroy run in that order, as on a real exit; setting the controller to
        // null makes later calls do nothing.
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }

    /** 另一位观众先进了聊天室（环信替身在内存里记成员） */
    private static void alsoInRoom(String hxId, String chatroom) {
        // Only adds the member; nothing is sent to the room, so it is called before `open`.
        EMClient.getInstance().chatroomManager().memberJoins(chatroom, hxId);
    }

    /** 聊天区第 i 行显示的字 */
    private static String row(RecyclerView chat, int i) {
        // A fresh holder is bound to position i, so any row can be read, visible or not. Join
        // lines show their text in conrainer_user_join; other rows use msg_content.
        RecyclerView.ViewHolder holder = chat.getAdapter().createViewHolder(chat, 0);
        chat.getAdapter().bindViewHolder(holder, i);
        TextView msg = holder.itemView.findViewById(R.id.msg_content);
        TextView join = holder.itemView.findViewById(R.id.conrainer_user_join);
        return (join.getVisibility() == View.VISIBLE ? join : msg).getText().toString();
    }

    private PopupWindow popup() {
        // The latest popup window of the whole application, which is how the gift and product
        // popups are found.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private VideoView video() {
        // The player view is the first child of the view_super_player container.
        return (VideoView) ((ViewGroup) room.findViewById(R.id.view_super_player)).getChildAt(0);
    }

    private String text(int id) {
        // Text of any TextView in the open room, by id.
        return ((TextView) room.findViewById(id)).getText().toString();
    }
}
