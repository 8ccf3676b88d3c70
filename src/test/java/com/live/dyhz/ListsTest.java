/*
 * Robolectric tests for the room grids: followed and area replays, paid courses, department and
 * disease tags, and the health web portal. Grid pages are fed a LocalBroadcastManager broadcast
 * that switches them between their kinds. Rooms are read in adapter order through `rooms`. Gated
 * rooms are passed by handing a result back to the host: either a hand-built result Intent, or the
 * result a finished gate activity really set, via `answer`. `tap` sleeps real time before each
 * item click because repeated clicks are ignored, and `next` polls AppTest's `started` until an
 * intent appears. Backend rows a test adds are removed again so that later checks and tests do not
 * see them.
 */
package com.live.dyhz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.live.dyhz.activity.ClassificationActivity;
import com.live.dyhz.activity.PullayerFufeiActivity;
import com.live.dyhz.activity.PullayerFufeiActivity1;
import com.live.dyhz.activity.PullayerPwdActivity;
import com.live.dyhz.activity.PullayerPwdActivity1;
import com.live.dyhz.bean.BackInfo;
import com.live.dyhz.bean.RoomListVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.fragment.ClassificationFragment;
import com.live.dyhz.fragment.HealthEducationFragment;
import com.live.dyhz.fragment.LivingItem_Back_Fragment;
import com.live.dyhz.fragment.LivingItem_LivingAll_Fragment;
import com.live.dyhz.livepull.SuperVideoActivity;
import com.live.dyhz.livepull.SuperVideoBackActivity;
import com.live.dyhz.livepull.SuperVideoDetailsActivity;
import com.live.dyhz.server.AnchorApi;
import com.live.dyhz.server.WalletApi;
import com.live.dyhz.utils.SharedPreferenceManager;
import com.pingplusplus.android.Pingpp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shares the login, idle and backend helpers of AppTest with the other screen tests.
 */
public class ListsTest extends AppTest {

    @Test
    public void followedAndAreaReplaysOpenThroughTheGate() throws Exception {
        logIn("13900000003", "654321");
        FragmentActivity host = host(new LivingItem_Back_Fragment());
        // 关注页：还没关注谁，显示空页
        tab(host, "0");
        View empty = host.findViewById(R.id.mesg_rela);
        idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("关注的主播还没有回放", ((TextView) empty.findViewById(R.id.mesg_nodata)).getText().toString());

        // 关注了李营养师：只有她的回放
        JSONObject follow = new JSONObject();
        follow.put("fans", "3");
        follow.put("follow", "2");
        AnchorApi.follows(backend).add(follow);
        try {
            // The tab broadcast is sent again so the fragment reloads with the new follow row;
            // only that anchor's two replays come back.
            tab(host, "0");
            assertEquals(Arrays.asList("1004", "1005"), rooms(host, 2));
        } finally {
            AnchorApi.follows(backend).remove(follow);
        }

        // 地区页：全部回放，上面一行地区标签，点开弹窗选北京
        tab(host, "2");
        // Type "2" lists all five replays before any area is picked.
        assertEquals(5, rooms(host, 5).size());
        ViewGroup strip = host.findViewById(R.id.flowlayout01);
        idleUntil(() -> strip.getChildCount() > 0);
        // The last chip of the area strip opens the popup with the full area list.
        click(strip.getChildAt(strip.getChildCount() - 1));
        // The popup's content reuses the flowlayout01 id, so the lookup goes through the popup's
        // content view, not the activity.
        ViewGroup areas = shadowOf(host.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.flowlayout01);
        assertEquals("北京", ((TextView) areas.getChildAt(0)).getText().toString());
        click(areas.getChildAt(0));
        // Picking the first area reloads the grid down to three rooms.
        idleUntil(() -> grid(host).getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("1001", "1002", "1003"), rooms(host, 3));

        // 加密房间：先输密码，带密码再检查一次，然后播放
        tap(grid(host), 1);
        Intent pwd = next(host);
        assertEquals(PullayerPwdActivity.class.getName(), pwd.getComponent().getClassName());
        // Result code 1 carries the password and the same RoomVo back to the fragment; it checks
        // the room again with that password before starting the player.
        shadowOf(host).receiveResult(pwd, 1, new Intent().putExtra("room_pwd", "123456")
                .putExtra("extra_key_ukll_intent_key", pwd.getSerializableExtra("extra_key_ukll_intent_key")));
        Intent play = next(host);
        assertEquals(SuperVideoBackActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1002", ((RoomListVo.RoomVo) play.getSerializableExtra("extra_key_ukll_intent_key")).getRid());
    }

    @Test
    public void paidCoursesAskToPayOrPlayTheTrial() throws Exception {
        logIn("13900000003", "654321");
        FragmentActivity host = host(new LivingItem_LivingAll_Fragment());
        // Only two rooms are paid courses: 1003 with a trial and 1005 without.
        assertEquals(Arrays.asList("1003", "1005"), rooms(host, 2));
        PullToRefreshGridView pull = host.findViewById(R.id.pull_gridview);
        // The grid's pull mode is awaited before tapping so the tap lands after the load has
        // finished.
        idleUntil(() -> pull.getMode() == PullToRefreshBase.Mode.PULL_FROM_START);

        // 没有试看：去付费，付完播放
        tap(grid(host), 1);
        // Position 1 (rid 1005) has no trial, so the pay screen opens.
        Intent pay = next(host);
        assertEquals(PullayerFufeiActivity.class.getName(), pay.getComponent().getClassName());
        // Result code 2 with the RoomVo stands for a completed payment; the fragment then opens
        // the replay player.
        shadowOf(host).receiveResult(pay, 2, new Intent().putExtra("extra_key_ukll_intent_key", pay.getSerializableExtra("extra_key_ukll_intent_key")));
        Intent play = next(host);
        assertEquals(SuperVideoBackActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1005", ((RoomListVo.RoomVo) play.getSerializableExtra("extra_key_ukll_intent_key")).getRid());

        // 可以试看：直接播放试看地址
        tap(grid(host), 0);
        // Position 0 (rid 1003) plays the trial address in SuperVideoActivity, with
        // extra_key_short_backplay set to "1".
        play = next(host);
        assertEquals(SuperVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1", play.getStringExtra("extra_key_short_backplay"));
        assertEquals("http://live.example/media/replay1003_trial.mp4", play.getStringExtra("extra_key_backplayurl"));
    }

    @Test
    public void aRoomCheckWithoutNetworkClosesTheSpinner() throws Exception {
        logIn("13900000003", "654321");
        FragmentActivity host = host(new LivingItem_LivingAll_Fragment());
        assertEquals(Arrays.asList("1003", "1005"), rooms(host, 2));
        // 断网后点付费回放：进房检查发不出去，转圈关掉
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(grid(host), 1);
        // The spinner that the tap opened must already be dismissed, rather than left waiting for
        // a reply that never arrives.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void leavingTheDepartmentsAsTheirTagsArriveDoesNothing() throws Exception {
        ClassificationFragment page = new ClassificationFragment();
        FragmentActivity host = host(page);
        idle();
        // 标签的回复已交给主线程，还没显示出来时离开
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.nanoTime() < deadline) Thread.sleep(10);
        // The fragment is removed before that posted reply runs; the following idle() then
        // delivers it to a detached fragment.
        host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        idle();
    }

    @Test
    public void aDepartmentOrDiseaseListsItsRooms() throws Exception {
        logIn("13900000003", "654321");
        FragmentActivity host = host(new ClassificationFragment());
        RecyclerView tags = host.findViewById(R.id.rv_classification);
        // Three department tags are expected before tag 0 is opened.
        idleUntil(() -> tags.getAdapter() != null && tags.getChildCount() == 3);
        // openTag checks the label, clicks the tag and builds the ClassificationActivity from the
        // intent the host started.
        ClassificationActivity department = openTag(host, tags, 0, "心内科");
        assertEquals("心内科", ((TextView) department.findViewById(R.id.mid_text)).getText().toString());
        // The department screen lists rooms 1001 and 1002.
        assertEquals(Arrays.asList("1001", "1002"), rooms(department, 2));
        // 公开的房间直接播放
        tap(grid(department), 0);
        // Room 1001 is public, so it starts the player directly with no gate.
        assertEquals(SuperVideoActivity.class.getName(), started(department).getComponent().getClassName());

        // The disease switch reloads the tag list, again with three entries; tag 1 lists rooms
        // 1002 and 1003.
        click(host.findViewById(R.id.ll_disease));
        idleUntil(() -> tags.getChildCount() == 3);
        assertEquals(Arrays.asList("1002", "1003"), rooms(openTag(host, tags, 1, "冠心病"), 2));
    }

    @Test
    public void theHealthPortalOpensPlayersAndShares() throws Exception {
        logIn("13900000003", "654321");
        // This LinearLayout is the tab bar passed to the portal; the portal changes its visibility
        // as pages change.
        LinearLayout tab = new LinearLayout(Robolectric.setupActivity(FragmentActivity.class));
        HealthEducationFragment portal = new HealthEducationFragment(tab);
        FragmentActivity host = host(portal);
        // 像首页那样先藏着，切到这一页时打开网页
        host.getSupportFragmentManager().beginTransaction().hide(portal).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(portal).commitNow();
        // The webview container holds the WebView as its first child.
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) host.findViewById(R.id.webview)).getChildAt(0);
        // The loaded URL is URL_HEALTH followed by "3&token=" and the stored login token.
        assertEquals(FXConstant.URL_HEALTH + "3&token=" + SharedPreferenceManager.getInstance().getToken(), shadowOf(web).getLastLoadedUrl());

        // The page's JavaScript bridge is registered under "Ifuner"; the test calls its methods
        // directly, as the page script would.
        HealthEducationFragment.JiaoHu js = (HealthEducationFragment.JiaoHu) shadowOf(web).getJavascriptInterface("Ifuner");
        js.confirmApp();
        idle();
        // confirmApp answers the page by loading the isApp('1') script URL.
        assertEquals("javascript:isApp('1')", shadowOf(web).getLastLoadedUrl());
        // 进详情页时藏起首页标签，回主页再显示
        js.jumpDetail();
        // Only once the page finishes loading after jumpDetail is the tab bar hidden.
        shadowOf(web).getWebViewClient().onPageFinished(web, "detail");
        assertEquals(View.GONE, tab.getVisibility());
        js.jumpHome();
        assertEquals(View.VISIBLE, tab.getVisibility());

        // 网页里的回放：公开的直接播放；付费的过了付费页播放，到账后再点直接播放；加密的输错密码被拒，输对了播放
        js.detailVideoPlaying("{\"rid\":\"1001\",\"mode\":\"1\",\"hs_style\":\"1\"}");
        assertEquals(SuperVideoActivity.class.getName(), next(host).getComponent().getClassName());
        String paid = "{\"rid\":\"1005\",\"mode\":\"3\",\"hs_style\":\"2\"}";
        // Mode "3" is paid, so PullayerFufeiActivity1 opens. That gate is built from the same
        // intent, paid through with the Ping++ test result "success", and finishes.
        js.detailVideoPlaying(paid);
        Intent pay = next(host);
        assertEquals(PullayerFufeiActivity1.class.getName(), pay.getComponent().getClassName());
        Activity gate = Robolectric.buildActivity(PullayerFufeiActivity1.class, pay).setup().get();
        Pingpp.setTestResult("success");
        GatesTest.pay(gate, R.id.ll_aplipay);
        idleUntil(gate::isFinishing);
        // The gate's own result code and intent are handed back to the host, which plays 1005.
        answer(host, pay, gate);
        assertEquals("1005", played(host));
        // The order is marked paid in the backend, so the next request for the same paid room
        // plays at once with no pay screen.
        WalletApi.paid(backend, GatesTest.lastOrder("1005").getString("order_no"));
        js.detailVideoPlaying(paid);
        assertEquals("1005", played(host));
        String locked = "{\"rid\":\"1002\",\"mode\":\"2\",\"hs_style\":\"2\"}";
        // Mode "2" is locked: a wrong password is rejected with a toast, and the right one plays
        // 1002.
        js.detailVideoPlaying(locked);
        enterPassword(host, "654321");
        idleUntil(() -> "房间密码错误".equals(toast()));
        js.detailVideoPlaying(locked);
        enterPassword(host, "123456");
        assertEquals("1002", played(host));
        // A short video opens SuperVideoDetailsActivity.
        js.detailShortVideoPlaying("{\"vid\":\"1\",\"vname\":\"高血压的日常防治\"}");
        assertEquals(SuperVideoDetailsActivity.class.getName(), next(host).getComponent().getClassName());

        // 分享：没有链接时提示；有链接时选平台，这里没有平台应用
        js.shareApp("健康教育", "一起学", "");
        assertEquals("分享地址链接为空，请稍后再试！", toast());
        js.shareApp("健康教育", "一起学", "http://h5.example/moblie/health/index.html");
        idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(toast().startsWith("分享失败"));
    }

    /** 在网页打开的密码页里输入密码 */
    private static void enterPassword(FragmentActivity host, String pwd) {
        // The gate must be PullayerPwdActivity1. Clicking ll_inputpwd opens the password dialog,
        // and the text goes into the first child of gridPasswordView.
        Intent request = next(host);
        assertEquals(PullayerPwdActivity1.class.getName(), request.getComponent().getClassName());
        Activity gate = Robolectric.buildActivity(PullayerPwdActivity1.class, request).setup().get();
        click(gate.findViewById(R.id.ll_inputpwd));
        ((EditText) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.gridPasswordView)).getChildAt(0)).setText(pwd);
        answer(host, request, gate);
    }

    /** 关掉的页面把结果交回打开它的页面 */
    private static void answer(Activity host, Intent request, Activity closed) {
        // The gate must already be finishing; its real result code and data are delivered to the
        // host as if the host had started it.
        assertTrue(closed.isFinishing());
        shadowOf(host).receiveResult(request, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
    }

    /** 打开的回放页放的是哪个回放 */
    private static String played(Activity host) {
        // Replays opened from the web page carry a BackInfo under
        // extra_key_ukll_project_intent_key, not a RoomVo.
        Intent play = next(host);
        assertEquals(SuperVideoBackActivity.class.getName(), play.getComponent().getClassName());
        return ((BackInfo) play.getSerializableExtra("extra_key_ukll_project_intent_key")).getRid();
    }

    /** 像 LiveFragment 那样把页面放进一个 FragmentActivity */
    private static FragmentActivity host(Fragment fragment) {
        // commitNow attaches the fragment at once, so its views can be found as soon as the host
        // is returned.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** 首页标题栏切换分类时发的广播 */
    private static void tab(FragmentActivity host, String type) {
        // LocalBroadcastManager delivers broadcasts through a main-thread handler, so idle() is
        // needed for the receiver to run.
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("action_area_anchor_live_chanaged").putExtra("type", type));
        idle();
    }

    private static GridView grid(android.app.Activity screen) {
        // The pull-to-refresh wrapper holds the actual GridView that carries the adapter.
        return ((PullToRefreshGridView) screen.findViewById(R.id.pull_gridview)).getRefreshableView();
    }

    /** 等网格有 n 个房间，按顺序给出它们的 rid */
    private static List<String> rooms(android.app.Activity screen, int n) {
        GridView grid = grid(screen);
        // Waits for exactly n items; a different count keeps waiting, so the call also asserts the
        // size.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == n);
        List<String> rids = new ArrayList<>();
        for (int i = 0; i < n; i++) rids.add(((RoomListVo.RoomVo) grid.getAdapter().getItem(i)).getRid());
        return rids;
    }

    /** 点一个房间（连点会被忽略，先停一下） */
    private static void tap(GridView grid, int position) throws InterruptedException {
        // The pause is real time, not looper time; 510 ms keeps each tap from being taken as a
        // repeat of the previous one.
        Thread.sleep(510);
        grid.performItemClick(null, position, position);
        idle();
    }

    private static Intent next(android.app.Activity screen) {
        Intent[] intent = new Intent[1];
        // The one-element array keeps the polled intent; `started` returns null until some
        // activity has been launched.
        idleUntil(() -> (intent[0] = started(screen)) != null);
        return intent[0];
    }

    private static ClassificationActivity openTag(FragmentActivity host, RecyclerView tags, int position, String name) {
        View item = tags.getChildAt(position);
        assertEquals(name, ((TextView) item.findViewById(R.id.media_desc)).getText().toString());
        click(item.findViewById(R.id.fl_classification));
        // The ClassificationActivity is built from the intent the host started, so it gets the tag
        // that was clicked.
        return Robolectric.buildActivity(ClassificationActivity.class, started(host)).setup().get();
    }
}
