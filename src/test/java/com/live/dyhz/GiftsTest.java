/*
 * Robolectric tests for the gift panel. A user logs in, the gift list is fetched through
 * OkHttpManager, and a GiftPopupWindow is shown on a bare activity. Its listener records each sent
 * gift in sent. pick pages the ViewPager and clicks a grid cell, and coins reads the balance and
 * shortfall labels. The tests compare those labels and GiftsApi.records against the expected coin
 * changes. They also cover the receiver exchanging earned points and the recharge redirect when
 * the balance is short.
 */
package com.live.dyhz;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.live.dyhz.activity.ExchangeActivity;
import com.live.dyhz.activity.RechargeActivity;
import com.live.dyhz.bean.GiftListVo;
import com.live.dyhz.bean.ShortListVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.http.OkHttpManager;
import com.live.dyhz.server.GiftsApi;
import com.live.dyhz.view.GiftPopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GiftsTest extends AppTest {
    private Activity host;
    private View panel;
    /**
     * Filled by selectItem; stays empty when a send is refused.
     */
    private final List<GiftListVo.GiftVo> sent = new ArrayList<>();

    /** 像小视频页那样：登录后取礼物列表，给小视频 sid 建礼物面板并弹出 */
    private void openGifts(String phone, String password, String sid) {
        logIn(phone, password);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        List<List<GiftListVo.GiftVo>> gifts = new ArrayList<>();
        // The request names sid as rid, and the answer's data object parses into the gift list.
        OkHttpManager.getInstance().POST("{\"data\":{\"rid\":\"" + sid + "\"}}", FXConstant.URL_GIFTS_LIST, new OkHttpManager.OkCallBack() {
            @Override
            public void onResponse(JSONObject json) {
                gifts.add(JSON.parseObject(json.getString("data"), GiftListVo.class).getGifts());
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
        idleUntil(() -> !gifts.isEmpty());
        // The window gets a shorts bean holding only sid.
        GiftPopupWindow window = new GiftPopupWindow(false, host, JSON.parseObject("{\"sid\":\"" + sid + "\"}", ShortListVo.ShortsData.class));
        window.setData(gifts.get(0));
        window.setOnSelectListener(new GiftPopupWindow.OnSelectListener() {
            public void show(int height) {
            }

            public void selectItem(GiftListVo.GiftVo vo) {
                sent.add(vo);
            }

            public void hide(int height) {
            }
        });
        // idle lets the shown panel load before its content view is read.
        window.show(host.getWindow().getDecorView());
        idle();
        panel = window.getContentView();
    }

    /** 点第 page 页的第 i 个礼物 */
    private void pick(int page, int i) {
        ViewPager pager = panel.findViewById(R.id.toolbox_pagers_face);
        pager.setCurrentItem(page);
        idle();
        // The child at index page is taken as that page's grid.
        ViewGroup grid = (ViewGroup) pager.getChildAt(page);
        click(grid.getChildAt(i));
    }

    private long coins(int id) {
        // Strips the coin unit so a label like 10 followed by the unit parses to 10; any other
        // text would make parseLong throw.
        return Long.parseLong(((TextView) panel.findViewById(id)).getText().toString().replace("神农币", ""));
    }

    @Test
    public void sendAGift() {
        openGifts("13900000003", "654321", "1");
        ViewPager pager = panel.findViewById(R.id.toolbox_pagers_face);
        // Ten gifts are laid out as 8 on the first page and 2 on the second.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(8, ((GridView) pager.getChildAt(0)).getAdapter().getCount());
        assertEquals(2, ((GridView) pager.getChildAt(1)).getAdapter().getCount());
        long before = coins(R.id.balance);
        int records = GiftsApi.records(backend).size();
        pick(0, 3); // 鲜花 10 神农币
        // An affordable gift shows a shortfall of 0.
        assertEquals(0, coins(R.id.recharge_txt));
        idleNetwork(); // the panel's own loading still runs otherwise
        click(panel.findViewById(R.id.send2gift));
        // The balance drops by the gift's 10 coins only once the send is confirmed.
        idleUntil(() -> coins(R.id.balance) == before - 10);
        assertEquals("鲜花", sent.get(0).getGift_name());
        // Index 0 is taken as the newest record.
        JSONObject record = GiftsApi.records(backend).getJSONObject(0);
        assertEquals(records + 1, GiftsApi.records(backend).size());
        assertEquals("3", record.getString("send_aid"));
        assertEquals("1", record.getString("aid"));
        assertEquals("4", record.getString("gift_id"));
    }

    @Test
    @Config(qualifiers = "h900dp") // 礼物面板的第二行也在屏幕上
    public void theReceiverEarnsTheGiftAndExchangesIt() {
        openGifts("13800000001", "123456", "2"); // 王医生给李营养师（神农值 5）的小视频送礼
        // Item 7 is on the second row, which needs the tall screen set in @Config.
        pick(0, 7); // 奖杯 188 神农币
        idleNetwork();
        click(panel.findViewById(R.id.send2gift));
        idleUntil(() -> !sent.isEmpty());

        // Switches to the receiving account to spend what it earned.
        logIn("13800000002", "123456");
        ExchangeActivity exchange = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        TextView points = exchange.findViewById(R.id.balance);
        // 5 earlier points plus 188 from the trophy gives 193.
        assertEquals("193", points.getText().toString());
        ListView goods = exchange.findViewById(R.id.listview);
        idleUntil(() -> goods.getAdapter() != null);
        click(goods.getAdapter().getView(0, null, goods).findViewById(R.id.money)); // 100 神农值换 50 神农币
        click(exchange.findViewById(R.id.exchange));
        // Exchanging 100 points gives 193 - 100 = 93.
        idleUntil(() -> "93".equals(points.getText().toString()));
        // The stored member record shows the coin total after the 50-coin gain.
        assertEquals("250", DoControl.getInstance().getmMemberVo().getGoldcoin());
    }

    @Test
    public void tooSmallABalanceOffersRecharge() {
        openGifts("13900000003", "654321", "1");
        long balance = coins(R.id.balance);
        int records = GiftsApi.records(backend).size();
        pick(1, 1); // 第二页的豪华花篮 1314 神农币
        View dots = panel.findViewById(R.id.face_dots_container);
        // The dots follow the current page: after pick(1, ...), dot 1 is enabled and dot 0 is not.
        assertTrue(((ViewGroup) dots).getChildAt(1).isEnabled());
        // The shortfall is price minus balance; a balance of 300 would give 1014.
        assertEquals(1314 - balance, coins(R.id.recharge_txt));
        click(panel.findViewById(R.id.send2gift));
        // A refused send shows a toast and starts the recharge screen; neither the listener nor
        // the backend records anything.
        assertEquals("神农币余额不足！", toast());
        assertEquals(RechargeActivity.class.getName(), started(host).getComponent().getClassName());
        assertTrue(sent.isEmpty());
        assertEquals(records, GiftsApi.records(backend).size());
        assertFalse(((ViewGroup) dots).getChildAt(0).isEnabled());
    }
}
