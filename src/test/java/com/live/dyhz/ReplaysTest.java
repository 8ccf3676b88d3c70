/*
 * Robolectric tests for replays and trailers. They open the trailer list and one trailer page,
 * pick a past room by rid and follow where the screen sends it: straight to playback, through a
 * password prompt, or through a trial that ends on a pay page. They also post and page comments on
 * the replay screen, report a replay, follow an anchor, share, and check that the trailer spinner
 * stops when there is no data or no network. The expected values come from the backend reached
 * through RoomsApi and AnchorApi; store finds a room's JSON by rid and comments reads that room's
 * comment array, so each assertion compares the screen with what the server kept. open builds
 * whatever activity an intent names, and startedNext waits for the next started intent, which lets
 * each test chain screens the way a user moves through them.
 */
package com.live.dyhz;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.HeaderGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshHeadGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.dyhz.activity.PullayerFufeiActivity;
import com.live.dyhz.activity.PullayerFufeiActivity1;
import com.live.dyhz.activity.PullayerPwdActivity;
import com.live.dyhz.activity.TrailerListActivity;
import com.live.dyhz.activity.TrailsActiviy;
import com.live.dyhz.bean.BackInfo;
import com.live.dyhz.bean.BackPlayVo;
import com.live.dyhz.bean.RoomListVo;
import com.live.dyhz.livepull.SuperVideoActivity;
import com.live.dyhz.livepull.SuperVideoBackActivity;
import com.live.dyhz.server.AnchorApi;
import com.live.dyhz.server.RoomsApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReplaysTest extends AppTest {

    @Test
    public void aTrialReplayEndsOnThePayScreen() throws Exception {
        logIn("13900000003", "654321");
        // 预告页里主播的往期回放：付费可试看的房间，进房检查放行并给试看地址
        TrailsActiviy trails = trailerPage();
        clickRoom(trails, "1003");
        // The room-entry check runs asynchronously, so the test waits for the player intent
        // instead of reading it at once.
        Intent intent = startedNext(trails);
        assertEquals(SuperVideoActivity.class.getName(), intent.getComponent().getClassName());
        Activity player = open(intent);
        // The player is handed the trial address, not the full replay.
        assertEquals("http://live.example/media/replay1003_trial.mp4", path(player));
        // 试看放完：关掉播放页，打开同一房间的付费页
        shadowOf(video(player)).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
        Intent pay = started(player);
        assertEquals(PullayerFufeiActivity.class.getName(), pay.getComponent().getClassName());
        // The pay page gets the same room as a RoomVo under the ukll key.
        assertEquals("1003", ((RoomListVo.RoomVo) pay.getSerializableExtra("extra_key_ukll_intent_key")).getRid());

        // 课程页给的房间（BackInfo，is_project 1）试看完打开对应的付费页
        JSONObject info = (JSONObject) store("1003").clone();
        // The copy gets a backplay field holding the room's play address before it is parsed as
        // BackInfo.
        info.put("backplay", info.getString("play"));
        // Marks a short replay ("1") with the trial address and is_project "1"; with these extras,
        // finishing the trial opens PullayerFufeiActivity1 instead of PullayerFufeiActivity.
        Intent project = new Intent(RuntimeEnvironment.getApplication(), SuperVideoActivity.class)
                .putExtra("extra_key_ukll_project_intent_key", JSON.parseObject(info.toJSONString(), BackInfo.class))
                .putExtra("extra_key_short_backplay", "1")
                .putExtra("extra_key_backplayurl", "http://live.example/media/replay1003_trial.mp4")
                .putExtra("is_project", "1");
        player = open(project);
        shadowOf(video(player)).getOnCompletionListener().onCompletion(null);
        assertEquals(PullayerFufeiActivity1.class.getName(), started(player).getComponent().getClassName());
    }

    @Test
    public void aPostedCommentComesBackInTheList() throws Exception {
        logIn("13900000003", "654321");
        SuperVideoBackActivity screen = open(replay("1001"));
        assertEquals("http://live.example/media/replay1001.mp4", path(screen));
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.listview)).getRefreshableView();
        int before = comments("1001").size();
        // Waits until the first load of comments matches the count the backend holds.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == before);

        click(screen.findViewById(R.id.click2input));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.liner_input).getVisibility());
        type(screen.findViewById(R.id.input_txt), "请问多久复查一次？");
        click(screen.findViewById(R.id.send));
        // After sending, the list refreshes to exactly one more comment than before.
        idleUntil(() -> list.getAdapter().getCount() == before + 1);
        BackPlayVo.Comment top = (BackPlayVo.Comment) list.getAdapter().getItem(0);
        assertEquals("请问多久复查一次？", top.getContent());
        assertEquals("张三", top.getAccount_name());
        // The backend stores the new comment first, with nid 3.
        assertEquals("3", comments("1001").getJSONObject(0).getString("nid"));
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        logIn("13900000003", "654321");
        SuperVideoBackActivity screen = open(replay("1001"));
        int before = comments("1001").size();
        View send = screen.findViewById(R.id.send);
        // Send starts disabled while the box is empty.
        assertFalse(send.isEnabled());
        // Even when clicked, an empty comment must only toast and leave the backend's comment
        // count unchanged.
        click(send);
        assertEquals("评论的内容不能为空！", toast());
        assertEquals(before, comments("1001").size());
    }

    /** 手机屏幕高度，评论列表在播放器下面要有地方显示 */
    @Test
    @Config(qualifiers = "h800dp")
    public void pullingUpLoadsTheNextCommentsUntilTheEnd() throws Exception {
        logIn("13900000003", "654321");
        SuperVideoBackActivity screen = open(replay("1004"));
        PullToRefreshListView pull = screen.findViewById(R.id.listview);
        ListView list = pull.getRefreshableView();
        // The first page shows 10 comments, and mode BOTH means more can still be loaded from the
        // end.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10
                && pull.getMode() == PullToRefreshBase.Mode.BOTH);

        // Selecting the last row scrolls the list to its bottom, where a pull from the end can
        // start.
        list.setSelection(9);
        // Gives layout and scrolling 100 ms to settle before the gesture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The drag starts 20 px above the list's bottom and moves 300 px up; for a 600 px list it
        // would run from 580 to 280.
        float y = pull.getHeight() - 20;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down, move and up share one timestamp; only down uses the start y, while move and up
            // use y - 300.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, action == MotionEvent.ACTION_DOWN ? y : y - 300, 0));
        }
        int total = comments("1004").size();
        // 没有更多了：只能下拉刷新
        idleUntil(() -> list.getAdapter().getCount() == total && pull.getMode() == PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Test
    public void theTrailerSpinnerStopsWithoutTrailersOrNetwork() {
        // With the backend's trailers cleared, the list request returns nothing.
        RoomsApi.trailers(backend).clear();
        TrailerListActivity empty = Robolectric.buildActivity(TrailerListActivity.class).setup().get();
        idleNetwork();
        assertFalse(((SwipeRefreshLayout) empty.findViewById(R.id.srl_trailer)).isRefreshing());
        // 断网：请求发不出去，转圈也停下
        shadowOf((ConnectivityManager) empty.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        TrailerListActivity offline = Robolectric.buildActivity(TrailerListActivity.class).setup().get();
        // A plain idle is enough here, because no request leaves the device.
        idle();
        assertFalse(((SwipeRefreshLayout) offline.findViewById(R.id.srl_trailer)).isRefreshing());
    }

    @Test
    public void aTrailerPageFollowsAndShares() throws Exception {
        logIn("13900000003", "654321");
        TrailsActiviy trails = trailerPage();
        // The title is shown with a topic prefix added to the trailer's name.
        assertEquals("主题：高血压患者的冬季保健", text(trails, R.id.trailer_title));
        assertEquals("王医生", text(trails, R.id.nickname));

        // 关注主播，再点取消，关注记录回到原样
        TextView follow = trails.findViewById(R.id.follow);
        // Starts from whatever follow state the backend holds, flips it and flips it back, so the
        // test passes either way and leaves the record as it found it.
        boolean was = AnchorApi.isFollowing(backend, "3", "1");
        tapFollow(follow, !was);
        tapFollow(follow, was);

        // 分享：打开分享面板，选一个平台（这里没有平台的应用，听到失败）
        click(trails.findViewById(R.id.right_img));
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(board.isShowing());
        shadowOf(board).clickOnItem(0);
        // Waits for a toast that starts with the share-failure text.
        idleUntil(() -> toast() != null && toast().startsWith("分享失败"));
    }

    @Test
    public void aTrailerPageOpensTheAnchorsReplays() throws Exception {
        logIn("13900000003", "654321");
        TrailsActiviy trails = trailerPage();
        PullToRefreshHeadGridView pull = trails.findViewById(R.id.pull_gridview);
        // Waits until the grid's load has settled in pull-from-start mode before clicking a room.
        idleUntil(() -> pull.getMode() == PullToRefreshBase.Mode.PULL_FROM_START);

        // 公开的直接播放
        clickRoom(trails, "1001");
        Intent intent = started(trails);
        // The public room is passed on as a RoomVo with the same rid.
        assertEquals("1001", ((RoomListVo.RoomVo) intent.getSerializableExtra("extra_key_ukll_intent_key")).getRid());
        assertEquals("http://live.example/media/replay1001.mp4", path(open(intent)));

        // 加密的先输密码，再检查一次后播放（hs_style 2：带评论的播放页）
        clickRoom(trails, "1002");
        Intent pwd = startedNext(trails);
        assertEquals(PullayerPwdActivity.class.getName(), pwd.getComponent().getClassName());
        // A wrong password (000000) comes back as the prompt's result together with the same room;
        // the page checks it and toasts the refusal.
        shadowOf(trails).receiveResult(pwd, 1, new Intent().putExtra("room_pwd", "000000")
                .putExtra("extra_key_ukll_intent_key", pwd.getSerializableExtra("extra_key_ukll_intent_key")));
        idleUntil(() -> "房间密码错误".equals(toast()));
        // The right password passes the second check, and the page starts the comment replay
        // screen.
        shadowOf(trails).receiveResult(pwd, 1, new Intent().putExtra("room_pwd", "123456")
                .putExtra("extra_key_ukll_intent_key", pwd.getSerializableExtra("extra_key_ukll_intent_key")));
        intent = startedNext(trails);
        assertEquals(SuperVideoBackActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://live.example/media/replay1002.mp4", path(open(intent)));
    }

    @Test
    public void reportingAReplayThanksTheUser() throws Exception {
        logIn("13900000003", "654321");
        SuperVideoBackActivity screen = open(replay("1001"));
        View player = screen.findViewById(R.id.view_super_player);
        // The report button is found by its tag inside the player view.
        click(player.findViewWithTag("report"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.cancle));
        // Cancel closes the report dialog without reporting.
        assertFalse(dialog.isShowing());

        click(player.findViewWithTag("report"));
        dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.confirm));
        assertFalse(dialog.isShowing());
        // Confirm closes the dialog and thanks the user.
        assertEquals("感谢你的举报，我们会尽快处理！", toast());
    }

    /** 全部预告 → 第一条（王医生的） */
    private static TrailsActiviy trailerPage() throws Exception {
        TrailerListActivity list = Robolectric.buildActivity(TrailerListActivity.class).setup().get();
        RecyclerView herald = list.findViewById(R.id.all_herald);
        idleUntil(() -> herald.getAdapter() != null && herald.findViewHolderForAdapterPosition(0) != null);
        // The backend holds two trailers.
        assertEquals(2, herald.getAdapter().getItemCount());
        click(herald.findViewHolderForAdapterPosition(0).itemView);
        Intent intent = started(list);
        // The trailer page is opened with sign "1".
        assertEquals("1", intent.getStringExtra("sign"));
        TrailsActiviy trails = open(intent);
        HeaderGridView grid = ((PullToRefreshHeadGridView) trails.findViewById(R.id.pull_gridview)).getRefreshableView();
        // Waits until the grid's adapter reaches five items before any room is clicked.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2 + 3);
        return trails;
    }

    /** 点关注（click 先等页面打开时的关注状态查询回来），服务器记下 following，按钮随之变化 */
    private static void tapFollow(TextView follow, boolean following) {
        click(follow);
        idleUntil(() -> (following ? "已关注" : "关注").equals(follow.getText().toString()));
        // The backend's follow record must agree with the button.
        assertEquals(following, AnchorApi.isFollowing(backend, "3", "1"));
    }

    private static void clickRoom(TrailsActiviy trails, String rid) {
        HeaderGridView grid = ((PullToRefreshHeadGridView) trails.findViewById(R.id.pull_gridview)).getRefreshableView();
        // Scans every adapter position and skips null items; the first item whose rid matches is
        // clicked with a null view and the position as its id.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item != null && rid.equals(((RoomListVo.RoomVo) item).getRid())) {
                grid.performItemClick(null, i, i);
                // Idles so that whatever the click starts is finished before the caller looks for
                // the started intent.
                idle();
                return;
            }
        }
        // Reached only when no item carries the rid.
        throw new AssertionError("no room " + rid);
    }

    /** 房间列表点公开房间时给播放页的 intent */
    private static Intent replay(String rid) {
        // short_backplay "0", an empty backplay address and is_project "0" make the screen play
        // the room's own replay address, as aPostedCommentComesBackInTheList checks.
        return new Intent(RuntimeEnvironment.getApplication(), SuperVideoBackActivity.class)
                .putExtra("extra_key_ukll_intent_key", JSON.parseObject(store(rid).toJSONString(), RoomListVo.RoomVo.class))
                .putExtra("extra_key_short_backplay", "0")
                .putExtra("extra_key_backplayurl", "")
                .putExtra("is_project", "0")
                .putExtra("extra_key_pull_is_live", true);
    }

    private static JSONObject store(String rid) {
        // Linear search by rid over the backend's rooms; the first match wins, and the test fails
        // if none matches.
        for (Object o : RoomsApi.rooms(backend)) {
            if (rid.equals(((JSONObject) o).getString("rid"))) return (JSONObject) o;
        }
        throw new AssertionError("no room " + rid);
    }

    private static JSONArray comments(String rid) {
        return store(rid).getJSONArray("comments");
    }

    private static Intent startedNext(Activity activity) {
        // A one-element array, because the lambda may only capture effectively final locals; each
        // poll stores its result there and the wait stops at the first non-null intent.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = started(activity)) != null);
        return next[0];
    }

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Intent intent) throws Exception {
        // Loads the class the intent names; the unchecked cast means the caller's T must match
        // that class or the assignment throws ClassCastException.
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static VideoView video(Activity player) {
        // The player view's first child is the VideoView that holds the playback address.
        return (VideoView) ((ViewGroup) player.findViewById(R.id.view_super_player)).getChildAt(0);
    }

    private static String path(Activity player) {
        // Returns the path the VideoView shadow recorded when the screen set it.
        return shadowOf(video(player)).getVideoPath();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
