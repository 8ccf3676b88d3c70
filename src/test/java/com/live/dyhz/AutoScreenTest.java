/*
 * Watches a live room in PullAutoScreenActivtity after logging in, and checks the player, tabs,
 * following, sharing, reporting, chat, gifts, rankings, the anchor tab's past rooms and a forced
 * logout. Every test calls watch() first, which picks a room from the backend, builds the intent
 * with that room and stores the room and screen in the fields the helpers read. Other viewers'
 * chat lines and gifts are sent as chat-room messages through the EMClient singleton. field()
 * reads the activity's private popup fields by reflection to reach the comment and gift popups.
 */
package com.live.dyhz;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.HeaderGridView;
import com.handmark.pulltorefresh.library.PullToRefreshHeadGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.live.dyhz.activity.LoginActivity;
import com.live.dyhz.activity.PullayerFufeiActivity;
import com.live.dyhz.bean.LiveVo;
import com.live.dyhz.bean.RankingVo;
import com.live.dyhz.bean.RoomListVo;
import com.live.dyhz.huanxin.bean.EMMsgVo;
import com.live.dyhz.livepull.PullAutoScreenActivtity;
import com.live.dyhz.livepull.SuperVideoBackActivity;
import com.live.dyhz.server.AnchorApi;
import com.live.dyhz.server.GiftsApi;
import com.live.dyhz.server.LiveApi;
import com.live.dyhz.server.RoomsApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AutoScreenTest extends AppTest {
    /**
     * Room and screen opened by watch(); null until it runs.
     */
    private LiveVo.LiveInfo room;
    private PullAutoScreenActivtity screen;

    /** 张三登录后，像首页直播列表那样（PLAYER PICK，hs_style 不是 1）打开一个正在直播的公开房间 */
    private void watch() {
        // Logs in as member "3", whose id the follow checks and the forced logout below use.
        logIn("13900000003", "654321");
        String rid = null;
        // Keeps the last room in the list with now_status "1", hs_style other than "1" and mode
        // "1". If no room matches, rid stays null.
        for (Object o : RoomsApi.rooms(backend)) {
            JSONObject r = (JSONObject) o;
            if ("1".equals(r.getString("now_status")) && !"1".equals(r.getString("hs_style")) && "1".equals(r.getString("mode"))) rid = r.getString("rid");
        }
        // Wraps the backend's room JSON in a live_info array so fastjson parses it through LiveVo
        // into the LiveInfo the screen's extra carries.
        room = JSON.parseObject("{\"live_info\":[" + LiveApi.room(backend, rid).toJSONString() + "]}", LiveVo.class).getLive_info().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PullAutoScreenActivtity.class)
                .putExtra("extra_key_pull_first_project_intent_key", room)
                .putExtra("extra_key_pull_is_live", true);
        screen = Robolectric.buildActivity(PullAutoScreenActivtity.class, intent).setup().get();
    }

    @Test
    public void watchARoomFollowShareAndReport() {
        watch();
        // find() returns the first VideoView under the player, depth-first. Its path must be the
        // room's live_site.
        VideoView video = find(screen.findViewById(R.id.view_super_player), VideoView.class);
        assertEquals(room.getLive_site(), shadowOf(video).getVideoPath());
        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals("聊天", tabs.getTabAt(0).getText().toString());
        assertEquals("主播", tabs.getTabAt(1).getText().toString());
        assertEquals("排行", tabs.getTabAt(2).getText().toString());
        assertEquals(room.getAccount_name(), text(R.id.nickname));

        // 关注：打开时查到“未关注”，点一下关注，再点取消
        TextView follow = screen.findViewById(R.id.follow);
        // On opening, the screen asks the server for the follow state. "关注" means not yet
        // followed.
        idleUntil(() -> "关注".equals(follow.getText().toString()));
        click(follow); // click waits for the page's own follow query, which would drop the tap
        idleUntil(() -> "已关注".equals(follow.getText().toString()));
        assertTrue(AnchorApi.isFollowing(backend, "3", room.getAid()));
        // follow1, a second label on the screen, must show the same state as the main follow
        // button.
        assertEquals("已关注", text(R.id.follow1));
        click(follow);
        idleUntil(() -> "关注".equals(follow.getText().toString()));
        assertFalse(AnchorApi.isFollowing(backend, "3", room.getAid()));

        // 分享：六个平台，这里没有平台应用
        View player = screen.findViewById(R.id.view_super_player);
        // The share and report buttons have no ids here and are found inside the player by their
        // tags.
        click(player.findViewWithTag("goshare"));
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(6, board.getItems().length);
        board.clickOnItem(0);
        assertTrue(toast().startsWith("分享失败"));

        // 举报
        click(player.findViewWithTag("report"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        assertEquals("感谢你的举报，我们会尽快处理！", toast());
    }

    @Test
    public void chatInTheRoom() {
        watch();
        ListView chat = screen.findViewById(R.id.living_chat_message);
        // 空的不发；发出的自己先显示，评论框关上
        View popup = comment();
        int before = chat.getAdapter().getCount();
        click(popup.findViewById(R.id.living_sendInput));
        assertEquals(before, chat.getAdapter().getCount());
        type(popup.findViewById(R.id.living_etInput), "医生好");
        click(popup.findViewById(R.id.living_sendInput));
        assertEquals("医生好", lines(chat).get(before));
        assertFalse(((PopupWindow) field("popupWindow")).isShowing());

        // 别的观众在这个房间说的话出现在列表里，别的房间的不出现
        say("2", room.getChatroom_id(), "讲得好");
        // Only the message addressed to this room's chat id may reach the chat list. Both sends
        // are followed by a single idle to deliver them.
        say("2", "other-room", "不相干");
        idle();
        assertTrue(lines(chat).contains("讲得好"));
        assertFalse(lines(chat).contains("不相干"));
    }

    @Test
    public void sendAGiftAndSeeTheRanking() throws Exception {
        watch();
        // 别人以前送过（不在今天），总榜里有他
        JSONObject old = new JSONObject();
        // An earlier gift with a past add_time counts toward the total ranking but not today's.
        old.put("send_aid", "1");
        old.put("aid", room.getAid());
        old.put("goldcoin", "66");
        old.put("add_time", "2018-03-01 10:00:00");
        GiftsApi.records(backend).add(old);

        click(comment().findViewById(R.id.iv_gift));
        // The gift popup is created by the tap, so the field stays null until then. The wait
        // covers both its creation and its showing.
        idleUntil(() -> field("mGiftPopupWindow") != null && ((PopupWindow) field("mGiftPopupWindow")).isShowing());
        View panel = ((PopupWindow) field("mGiftPopupWindow")).getContentView();
        ViewPager pager = panel.findViewById(R.id.toolbox_pagers_face);
        click(((ViewGroup) pager.getChildAt(0)).getChildAt(3)); // 鲜花 10 神农币
        int records = GiftsApi.records(backend).size();
        click(panel.findViewById(R.id.send2gift));
        // The backend must record exactly one more gift, with the newest record first carrying
        // this room's rid.
        idleUntil(() -> GiftsApi.records(backend).size() == records + 1);
        assertEquals(room.getRid(), GiftsApi.records(backend).getJSONObject(0).getString("rid"));
        ViewGroup cards = screen.findViewById(R.id.living_giftcontent);
        idleUntil(() -> cards.getChildCount() == 1);
        assertEquals("鲜花", ((TextView) cards.getChildAt(0).findViewById(R.id.gift_work)).getText().toString());

        // 排行：今日只有张三，总榜王医生在前
        ViewPager pages = screen.findViewById(R.id.vp_view);
        // Page 2 of the pager is the ranking. ranks() joins "name goldcoin" pairs with commas, so
        // today lists only the viewer with 10, and the total puts 66 ahead of 10.
        pages.setCurrentItem(2);
        idle();
        ListView rank = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        click(screen.findViewById(R.id.tab_today));
        idleUntil(() -> rank.getAdapter() != null && ranks(rank).equals("张三 10"));
        click(screen.findViewById(R.id.tab_count));
        idleUntil(() -> ranks(rank).equals("王医生 66,张三 10"));
    }

    @Test
    public void aGiftAfterLookingAtTheRankingShowsItsCard() {
        watch();
        ViewGroup cards = screen.findViewById(R.id.living_giftcontent);
        // A gift message from user "4" must add one card to the gift area.
        gift("4", "李四", 1, "玫瑰");
        idleUntil(() -> cards.getChildCount() == 1);
        // 看一眼排行再回到聊天：聊天页被 ViewPager 拿下又放回
        ViewPager pages = screen.findViewById(R.id.vp_view);
        // Switching to the ranking and back without animation removes the chat page from the
        // ViewPager and puts it back. A later gift must still add its card at index 1.
        pages.setCurrentItem(2, false);
        idle();
        pages.setCurrentItem(0, false);
        idle();
        gift("2", "李营养师", 2, "鲜花");
        idleUntil(() -> cards.getChildCount() == 2);
        assertEquals("鲜花", ((TextView) cards.getChildAt(1).findViewById(R.id.gift_work)).getText().toString());
    }

    @Test
    public void theAnchorTabOpensPastRooms() {
        watch();
        screen.<ViewPager>findViewById(R.id.vp_view).setCurrentItem(1);
        HeaderGridView grid = ((PullToRefreshHeadGridView) screen.findViewById(R.id.home_gridview)).getRefreshableView();
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2 + 2);
        // 公开的直接播放（hs_style 2：带评论的回放页）
        clickRoom(grid, "1004");
        Intent intent = started(screen);
        assertEquals(SuperVideoBackActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1004", ((RoomListVo.RoomVo) intent.getSerializableExtra("extra_key_ukll_intent_key")).getRid());
        // 付费的先问服务器，服务器要付费，进付费页
        clickRoom(grid, "1005");
        // Room 1005 first waits for a server answer. peekNextStartedActivity polls without
        // removing the intent, and started() then takes it.
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(PullayerFufeiActivity.class.getName(), started(screen).getComponent().getClassName());
    }

    @Test
    public void forcedOfflineGoesToLogin() {
        watch();
        // Removing account "3", the logged-in member's chat account, must bring up the
        // forced-offline dialog. Its cancel button opens the login screen and finishes the room.
        EMClient.getInstance().removeAccount("3");
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("你已被强制下线！", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        click(dialog.findViewById(R.id.dialog_cancle));
        assertEquals(LoginActivity.class.getName(), started(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /** 点“说点什么”弹出的评论框 */
    private View comment() {
        // Tapping liner01 shows the popup stored in popupWindow. Its content view holds the input,
        // send and gift buttons.
        click(screen.findViewById(R.id.liner01));
        return ((PopupWindow) field("popupWindow")).getContentView();
    }

    /**
     * Searches the adapter for the room with this rid, skipping null items. It clicks with i as
     * both position and id, idles once, and fails the test when no room matches.
     */
    private void clickRoom(HeaderGridView grid, String rid) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item != null && rid.equals(((RoomListVo.RoomVo) item).getRid())) {
                grid.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no room " + rid);
    }

    /** 用户 from（昵称 name）在这个房间送了一个 gift_type 为 type 的礼物 content */
    private void gift(String from, String name, int type, String content) {
        // Builds a command message whose JSON body has msg_type 4, gift_type, sender ids and gift
        // name. It is addressed to this room's chat id and sent through the chat manager, then one
        // idle lets it be delivered.
        EMMessage cmd = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmd.setChatType(EMMessage.ChatType.ChatRoom);
        cmd.addBody(new EMCmdMessageBody("{\"gift_type\":" + type + ",\"gift_img\":\"\",\"hx_id\":\"" + from + "\",\"id\":\"" + from
                + "\",\"msg_type\":4,\"content\":\"" + content + "\",\"click\":1,\"name\":\"" + name + "\"}"));
        cmd.setTo(room.getChatroom_id());
        cmd.setFrom(from);
        EMClient.getInstance().chatManager().sendMessage(cmd);
        idle();
    }

    /** 用户 from 在聊天室 to 里说 text */
    private static void say(String from, String to, String text) {
        // The text body is itself JSON with content, hx_id and name. No idle happens here, so
        // callers must idle before reading the list.
        JSONObject body = new JSONObject();
        body.put("content", text);
        body.put("hx_id", from);
        body.put("name", from);
        EMMessage m = EMMessage.createTxtSendMessage(body.toJSONString(), to);
        m.setChatType(EMMessage.ChatType.ChatRoom);
        m.setFrom(from);
        EMClient.getInstance().chatManager().sendMessage(m);
    }

    /**
     * Reads each row's getCotent; every adapter item must be an EMMsgVo or the cast fails.
     */
    private static List<String> lines(ListView chat) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < chat.getAdapter().getCount(); i++) list.add(((EMMsgVo) chat.getAdapter().getItem(i)).getCotent());
        return list;
    }

    /**
     * Skips items that are not RankInfo and checks for a null adapter on every pass, so the result
     * is "" before the list is filled.
     */
    private static String ranks(ListView rank) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; rank.getAdapter() != null && i < rank.getAdapter().getCount(); i++) {
            Object item = rank.getAdapter().getItem(i);
            if (!(item instanceof RankingVo.RankInfo)) continue;
            RankingVo.RankInfo r = (RankingVo.RankInfo) item;
            s.append(s.length() > 0 ? "," : "").append(r.getAccount_name()).append(' ').append(r.getGoldcoin());
        }
        return s.toString();
    }

    /**
     * Reads a private field of the current screen by reflection. A missing field or failed access
     * becomes a RuntimeException.
     */
    private Object field(String name) {
        try {
            Field f = PullAutoScreenActivtity.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns root itself when it matches, else the first match in its subtree depth-first, or
     * null when there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
