/*
 * Exercises an anchor's detail page: profile fields and tabs, trailers and replays, following and
 * unfollowing, the share board, reporting, certificate photos, and paging through community posts.
 * It also covers what the page does with no login and with no network. open() starts the page with
 * an anchor id and waits until the follow label has text. Follow state is checked both on screen
 * and in the backend through AnchorApi.isFollowing. next() walks the queue of started activities
 * to the first intent for a given class. pullUp() sends the touch sequence the pull-to-refresh
 * list needs before it asks for another page.
 */
package com.live.dyhz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.dyhz.activity.HomeDetailsActiviy;
import com.live.dyhz.activity.NewH5Activity;
import com.live.dyhz.activity.PicturePreview;
import com.live.dyhz.bean.NSocialVo;
import com.live.dyhz.bean.RoomListVo;
import com.live.dyhz.bean.YgVo;
import com.live.dyhz.livepull.SuperVideoActivity;
import com.live.dyhz.server.AnchorApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AnchorTest extends AppTest {

    @Test
    public void anchorPageShowsTheProfileFollowsSharesReportsAndPhotos() {
        logIn("13900000003", "654321");
        HomeDetailsActiviy page = open("1");
        assertEquals("王医生", text(page, R.id.my_name));
        TabLayout tabs = page.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("回放", tabs.getTabAt(1).getText());
        assertEquals("社区", tabs.getTabAt(3).getText());
        assertEquals("北京市第一人民医院", text(page, R.id.hospital));
        assertEquals("主任医师", text(page, R.id.profession));
        assertEquals("心内科", text(page, R.id.subject));
        assertEquals("男", text(page, R.id.sex));
        // 回放页：这位主播的预告和回放，点回放进播放页
        ListView trailers = page.findViewById(R.id.listview);
        GridView replays = ((PullToRefreshGridView) page.findViewById(R.id.home_gridview)).getRefreshableView();
        // The trailer list and the replay grid are filled by separate answers. The wait therefore
        // covers both adapters and three replays before any item is read.
        idleUntil(() -> trailers.getAdapter() != null && replays.getAdapter() != null && replays.getAdapter().getCount() == 3);
        assertEquals("高血压患者的冬季保健", ((YgVo.YG) trailers.getAdapter().getItem(0)).getTitle());
        // Scans forward to the first replay whose mode is "1". That index is then used as both
        // position and id of the item click, and the started SuperVideoActivity must carry the
        // same room rid.
        int i = 0; // 一个公开的回放
        while (!"1".equals(((RoomListVo.RoomVo) replays.getAdapter().getItem(i)).getMode())) i++;
        RoomListVo.RoomVo replay = (RoomListVo.RoomVo) replays.getAdapter().getItem(i);
        assertEquals("1", replay.getAid());
        replays.performItemClick(null, i, i);
        assertEquals(replay.getRid(), ((RoomListVo.RoomVo) next(page, SuperVideoActivity.class)
                .getSerializableExtra("extra_key_ukll_intent_key")).getRid());

        // 关注：按钮变“已关注”，服务器记下关注和双方的数
        String fans = text(page, R.id.tv_fans);
        // The fan count was read before the tap, so the reopened page can show exactly one more,
        // e.g. "12" becoming "13".
        click(page.findViewById(R.id.focus_recteng_bg));
        idleUntil(() -> "已关注".equals(text(page, R.id.focus)));
        assertEquals("关注成功", toast());
        assertTrue(AnchorApi.isFollowing(backend, "3", "1"));
        // A second page instance loads the follow state from the server again, so "已关注" there
        // shows the follow was stored, not only drawn.
        HomeDetailsActiviy again = open("1");
        assertEquals("已关注", text(again, R.id.focus));
        assertEquals(String.valueOf(Integer.parseInt(fans) + 1), text(again, R.id.tv_fans));
        // 再点取消关注
        click(again.findViewById(R.id.focus_recteng_bg));
        idleUntil(() -> "关注".equals(text(again, R.id.focus)));
        assertEquals("取消关注成功", toast());
        assertFalse(AnchorApi.isFollowing(backend, "3", "1"));

        // 分享：六个平台的分享面板，这里没有平台应用
        click(page.findViewById(R.id.iv_share));
        // The share board is the latest dialog shown, with six list entries. With no share apps
        // present, tapping the first entry must give a toast that starts with the failure text.
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(6, board.getListView().getAdapter().getCount());
        shadowOf(board).clickOnItem(0);
        assertTrue(toast().startsWith("分享失败"));
        // 举报
        click(page.findViewById(R.id.iv_more));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        assertEquals("感谢你的举报，我们会尽快处理！", toast());

        // 认证图片全屏看
        GridView photos = page.findViewById(R.id.gridview);
        // Tapping the second photo (position 1) must pass both certificate URLs to PicturePreview.
        // The preview opens on index 1 with the title "2/2".
        assertEquals(2, photos.getAdapter().getCount());
        photos.performItemClick(null, 1, 1);
        Intent intent = next(page, PicturePreview.class);
        assertArrayEquals(new String[]{"http://live.example/anchor/1_cert1.jpg", "http://live.example/anchor/1_cert2.jpg"},
                intent.getStringArrayExtra("images"));
        PicturePreview preview = Robolectric.buildActivity(PicturePreview.class, intent).setup().get();
        ViewPager pager = preview.findViewById(R.id.viewpager_pre);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/2", text(preview, R.id.tv_common_navigation_title));
    }

    @Test
    public void followNeedsALogin() {
        // Without logIn, the follow tap only shows the login-needed toast and leaves the label at
        // "关注". waitToast polls because the toast may come after the first idle.
        HomeDetailsActiviy page = open("2");
        click(page.findViewById(R.id.focus_recteng_bg));
        assertEquals("请先登录", waitToast());
        assertEquals("关注", text(page, R.id.focus));
    }

    @Test
    public void tapsBeforeTheProfileLoadsDoNothing() {
        logIn("13900000003", "654321");
        // With the backend stopped before the page opens, the profile never arrives. open() is
        // avoided here because its wait for the follow label would time out after ten seconds.
        // Taps on share and follow must then neither finish the page nor fill the name.
        backend.stop(); // 网络不通，资料到不了
        HomeDetailsActiviy page = Robolectric.buildActivity(HomeDetailsActiviy.class,
                new Intent().putExtra(HomeDetailsActiviy.INTENT_KEYS, "1")).setup().get();
        click(page.findViewById(R.id.iv_share));
        click(page.findViewById(R.id.focus_recteng_bg));
        assertFalse(page.isFinishing());
        assertEquals("", text(page, R.id.my_name));
    }

    @Test
    public void communityPostsArePagedToTheEndAndOpen() {
        // MainActivity is built first because the tap on a post below is expected to start
        // NewH5Activity from the main screen, not from the detail page.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeDetailsActiviy page = open("1");
        PullToRefreshListView pull = page.findViewById(R.id.pull_refresh_list);
        ListView list = pull.getRefreshableView();
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        assertEquals("读懂你的心电图报告", ((NSocialVo.SocialVo) list.getAdapter().getItem(0)).getTitle());
        // 上拉到底：第二页只剩一条，之后没有更多
        pullUp(pull, list);
        // The first page held 10 posts, and pulling up adds the second page's single post, giving
        // 11. A further pull, after 500 ms of looper time, must add nothing.
        idleUntil(() -> list.getAdapter().getCount() == 11);
        assertEquals("测量血压的正确姿势", ((NSocialVo.SocialVo) list.getAdapter().getItem(10)).getTitle());
        pullUp(pull, list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(11, list.getAdapter().getCount());

        // 点一条打开帖子页
        View row = list.getAdapter().getView(0, null, list);
        // getView with a null convertView inflates a new row, whose click must open the post page
        // for id 11.
        assertEquals("王医生", ((TextView) row.findViewById(R.id.nickname)).getText().toString());
        row.performClick();
        Intent intent = next(main, NewH5Activity.class);
        assertEquals("http://h5.example/moblie/news/index.html#/detail?id=11", intent.getStringExtra("page"));
    }

    /** 像调用方那样用主播 id 打开主页，等资料和关注状态到了 */
    private static HomeDetailsActiviy open(String aid) {
        // The follow label gets text only after the profile and follow answers arrive. The extra
        // 100 ms of looper time lets work posted by those answers run before the page is returned.
        Intent intent = new Intent().putExtra(HomeDetailsActiviy.INTENT_KEYS, aid);
        HomeDetailsActiviy page = Robolectric.buildActivity(HomeDetailsActiviy.class, intent).setup().get();
        idleUntil(() -> text(page, R.id.focus).length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return page;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Polls until any toast has been recorded, for toasts shown only after a server answer.
     */
    private static String waitToast() {
        idleUntil(() -> toast() != null);
        return toast();
    }

    /** 列表滚到底后往上拖 */
    private static void pullUp(PullToRefreshListView pull, ListView list) {
        // Selecting the last row scrolls the list to its end before the drag. The 100 ms idle lets
        // that scroll lay out.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The drag starts 20 px above the list's bottom: DOWN at y, then MOVE and UP 300 px
        // higher, all stamped with one time t. For example, a height of 640 gives y = 620, moving
        // to 320.
        float y = pull.getHeight() - 20;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, action == MotionEvent.ACTION_DOWN ? y : y - 300, 0));
        }
    }

    /** 这个页面启动的、指定类的下一个页面 */
    private static Intent next(Activity from, Class<?> clz) {
        // Every intent read here is removed from the queue, including those skipped for another
        // class. The result is null when the queue empties with no match.
        Intent intent;
        do {
            intent = started(from);
        } while (intent != null && !clz.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }
}
