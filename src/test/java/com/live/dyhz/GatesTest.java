/*
 * Robolectric tests of the gate screens placed before protected rooms. Password screens return the
 * typed six-digit password; pay screens place an order and return success only after the Ping++
 * result is success. Room JSON from room() is parsed into each bean type a gate accepts, so one
 * set of assertions covers every variant. Orders are read back from the backend through
 * GatesApi.orders, and WalletApi.paid settles one so the room opens on the next tap. Result code 1
 * means a password was entered and 2 means payment succeeded; both return the same bean under the
 * caller's key.
 */
package com.live.dyhz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jungly.gridpasswordview.GridPasswordView;
import com.live.dyhz.activity.PayRecordActivity;
import com.live.dyhz.activity.PullayerFufeiActivity;
import com.live.dyhz.activity.PullayerFufeiActivity1;
import com.live.dyhz.activity.PullayerFufeiActivity2;
import com.live.dyhz.activity.PullayerFufeiActivity3;
import com.live.dyhz.activity.PullayerPwdActivity;
import com.live.dyhz.activity.PullayerPwdActivity1;
import com.live.dyhz.activity.PullayerPwdActivity2;
import com.live.dyhz.bean.BackInfo;
import com.live.dyhz.bean.LiveVo;
import com.live.dyhz.bean.RoomListVo;
import com.live.dyhz.bean.VideoInfoVo;
import com.live.dyhz.fragment.HomeDetail2HistoryFragment;
import com.live.dyhz.livepull.SuperVideoBackActivity;
import com.live.dyhz.server.GatesApi;
import com.live.dyhz.server.WalletApi;
import com.pingplusplus.android.Pingpp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GatesTest extends AppTest {
    // 房间列表给出的一个房间（服务器 JSON），各调用方把它解析成自己的 bean 放进 intent
    private static String room(String rid, String cash) {
        // cash becomes charge_cash as given, for example "9.90" or "0". The tag list has two
        // entries, and the second is asserted in enterPassword.
        return "{\"rid\":\"" + rid + "\",\"room_name\":\"高血压防治\",\"account_name\":\"王医生\",\"area\":\"北京市\","
                + "\"user_code\":\"100001\",\"charge_cash\":\"" + cash + "\","
                + "\"tags\":[{\"tid\":\"1\",\"tag_name\":\"心内科\"},{\"tid\":\"2\",\"tag_name\":\"高血压\"}]}";
    }

    private static LiveVo.LiveInfo live(String room) {
        // Wraps the room in a live_info array so LiveVo's parser yields the LiveInfo bean that
        // some gates take.
        return JSON.parseObject("{\"live_info\":[" + room + "]}", LiveVo.class).getLive_info().get(0);
    }

    @Test
    public void enterAPasswordRoomReturnsThePassword() {
        String room = room("101", "0");
        // The three password gates read their bean from different extra keys, all fed from the
        // same room JSON.
        enterPassword(PullayerPwdActivity.class, "extra_key_ukll_intent_key", JSON.parseObject(room, RoomListVo.RoomVo.class));
        enterPassword(PullayerPwdActivity1.class, "extra_key_ukll_project_intent_key", JSON.parseObject(room, BackInfo.class));
        enterPassword(PullayerPwdActivity2.class, "extra_key_pull_first_project_intent_key", live(room));
    }

    @Test
    public void payForAPaidRoom() {
        logIn("13900000003", "654321");
        RoomListVo.RoomVo vo = JSON.parseObject(room("1003", "9.90"), RoomListVo.RoomVo.class);
        Activity screen = open(PullayerFufeiActivity.class, "extra_key_ukll_intent_key", vo);
        // The price label shows charge_cash verbatim after two spaces.
        assertEquals("付费观看  (¥9.90)", text(screen, R.id.tv_video_post));
        // Ping++ 回答未支付：订单已下，页面不放行
        pay(screen, R.id.ll_aplipay);
        // With no success result set, the screen answers with a cancel toast and stays open.
        idleUntil(() -> "取消支付".equals(toast()));
        assertFalse(screen.isFinishing());
        // Only a successful payment yields code 2, so any other value shows the gate did not pass.
        assertNotEquals(2, shadowOf(screen).getResultCode());
        // The order is recorded even though payment failed; aid 3 belongs to the logged-in
        // account.
        JSONObject order = lastOrder("1003");
        assertEquals("3", order.getString("aid"));
        assertEquals("alipay", order.getString("channel"));
        assertEquals("9.90", order.getString("charge_cash"));
        // 付成功了才返回 2
        Pingpp.setTestResult("success");
        pay(screen, R.id.ll_weichat);
        idleUntil(screen::isFinishing);
        assertEquals(2, shadowOf(screen).getResultCode());
        // assertSame requires the very bean passed in, not an equal one.
        assertSame(vo, shadowOf(screen).getResultIntent().getSerializableExtra("extra_key_ukll_intent_key"));
        // lastOrder returns the newest order for the room, here the WeChat one, whose channel is
        // wx.
        assertEquals("wx", lastOrder("1003").getString("channel"));
    }

    @Test
    public void aPaidRoomOpensOnTheNextTapAndIsListedInPayRecords() {
        logIn("13900000003", "654321");
        // 李营养师主页的往期直播：1005 付费、不能试看
        HomeDetail2HistoryFragment history = new HomeDetail2HistoryFragment();
        Bundle args = new Bundle();
        // aid selects whose past broadcasts are listed.
        args.putString("aid", "2");
        args.putBoolean("isAnchor", true);
        history.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, history).commitNow();
        GridView grid = ((PullToRefreshGridView) host.findViewById(R.id.home_gridview)).getRefreshableView();
        // Two past rooms are expected; the wait covers the list request.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // Room 1005 is unpaid, so the tap leads to the pay gate rather than playback.
        Intent gate = tap(host, grid, "1005");
        assertEquals(PullayerFufeiActivity.class.getName(), gate.getComponent().getClassName());
        // The gate intent from the grid is replayed into the pay screen, which receives the bean
        // exactly as the grid sent it.
        Activity screen = Robolectric.buildActivity(PullayerFufeiActivity.class, gate).setup().get();
        Pingpp.setTestResult("success");
        pay(screen, R.id.ll_aplipay);
        idleUntil(screen::isFinishing);
        // The order number comes from the recorded order, tying the notification to this payment.
        WalletApi.paid(backend, lastOrder("1005").getString("order_no")); // 支付方的到账通知

        // After payment, the same tap leads straight to the playback screen.
        assertEquals(SuperVideoBackActivity.class.getName(), tap(host, grid, "1005").getComponent().getClassName());
        PayRecordActivity records = Robolectric.buildActivity(PayRecordActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        // getView builds the row directly so its room name can be read without layout.
        assertEquals("减重期的饮食", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.room_name)).getText().toString());
    }

    /** 点网格里的房间，等进房检查的回答打开下一页 */
    private static Intent tap(Activity host, GridView grid, String rid) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Every row whose rid matches is clicked; each item is cast to RoomVo, so the adapter
            // must hold that bean.
            if (rid.equals(((RoomListVo.RoomVo) grid.getAdapter().getItem(i)).getRid())) grid.performItemClick(null, i, i);
        }
        // The next page opens only after the entry check answers, hence the wait.
        idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        return started(host);
    }

    @Test
    public void everyPaidRoomBeanIsPaidFor() {
        logIn("13900000003", "654321");
        String room = room("301", "5");
        paidFor(PullayerFufeiActivity1.class, "extra_key_ukll_project_intent_key", JSON.parseObject(room, BackInfo.class));
        // VideoInfoVo's health_to_video list yields the bean the health gate expects.
        paidFor(PullayerFufeiActivity2.class, "extra_key_pull_health_intent_key",
                JSON.parseObject("{\"health_to_video\":[" + room + "]}", VideoInfoVo.class).getHealth_to_video().get(0));
        paidFor(PullayerFufeiActivity3.class, "extra_key_pull_first_project_intent_key", live(room));
    }

    @Test
    public void aRefusedOrderShowsTheServerMessageAndStays() {
        logIn("13900000003", "654321");
        Activity screen = open(PullayerFufeiActivity.class, "extra_key_ukll_intent_key",
                JSON.parseObject(room("401", "0"), RoomListVo.RoomVo.class));
        pay(screen, R.id.ll_aplipay);
        // Room 401 with a charge of "0" is refused: the server's message is toasted, no order is
        // stored, and the close button still finishes the screen.
        idleUntil(() -> "金额错误".equals(toast()));
        assertFalse(screen.isFinishing());
        assertNull(lastOrder("401"));
        click(screen.findViewById(R.id.iv_close));
        assertTrue(screen.isFinishing());
    }

    private static Activity open(Class<? extends Activity> screen, String key, Serializable vo) {
        return Robolectric.buildActivity(screen, new Intent().putExtra(key, vo)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void enterPassword(Class<? extends Activity> screen, String key, Serializable vo) {
        Activity a = open(screen, key, vo);
        assertEquals("#高血压防治#", text(a, R.id.tv_synop));
        assertEquals("王医生", text(a, R.id.account_name));
        assertEquals("ID：100001", text(a, R.id.user_code));
        ViewGroup tags = a.findViewById(R.id.flowlayout);
        assertEquals(2, tags.getChildCount());
        assertEquals("高血压", ((TextView) tags.getChildAt(1)).getText().toString());
        assertEquals("输入密码观看", text(a, R.id.tv_video_post));
        click(a.findViewById(R.id.ll_inputpwd));
        GridPasswordView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gridPasswordView);
        // The first child of GridPasswordView is the EditText that takes the digits.
        EditText input = (EditText) grid.getChildAt(0);
        input.setText("12345");
        assertFalse(a.isFinishing()); // 不满 6 位不返回
        // The sixth digit completes the password, and the gate finishes at once without a confirm
        // tap.
        input.append("6");
        ShadowActivity shadow = shadowOf(a);
        assertTrue(a.isFinishing());
        assertEquals(1, shadow.getResultCode());
        assertEquals("123456", shadow.getResultIntent().getStringExtra("room_pwd"));
        assertSame(vo, shadow.getResultIntent().getSerializableExtra(key));
    }

    /** 点“付费观看”，在支付方式里选一种 */
    static void pay(Activity screen, int channel) {
        // The channel dialog is taken as the latest dialog, so it is read right after the post
        // button is clicked.
        click(screen.findViewById(R.id.tv_video_post));
        click(ShadowDialog.getLatestDialog().findViewById(channel));
    }

    private static void paidFor(Class<? extends Activity> screen, String key, Serializable vo) {
        // Counting first lets the test check that each payment adds exactly one order.
        int before = GatesApi.orders(backend).size();
        Activity a = open(screen, key, vo);
        assertEquals("付费观看  (¥5)", text(a, R.id.tv_video_post));
        Pingpp.setTestResult("success");
        pay(a, R.id.ll_aplipay);
        idleUntil(a::isFinishing);
        assertEquals(2, shadowOf(a).getResultCode());
        assertSame(vo, shadowOf(a).getResultIntent().getSerializableExtra(key));
        assertEquals(before + 1, GatesApi.orders(backend).size());
        assertEquals("301", lastOrder("301").getString("rid"));
    }

    static JSONObject lastOrder(String rid) {
        JSONObject last = null;
        // Scans every order and keeps the last match, so the newest order for rid is returned, or
        // null if there is none.
        for (Object o : GatesApi.orders(backend)) {
            if (rid.equals(((JSONObject) o).getString("rid"))) last = (JSONObject) o;
        }
        return last;
    }
}
