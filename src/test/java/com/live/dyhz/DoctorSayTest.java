/*
 * Robolectric scenarios for the doctor-talk series screens. They cover the series grid with its
 * pinned notices and banner, and one episode page with comments, likes, follow, share, album and
 * related lists. They also cover the dialogs that route into live players or password and payment
 * gates. Each test builds the real activity or fragment and waits with idleUntil for backend
 * answers to fill the views. It then taps and checks either view text or the intent the screen
 * started. The private helpers read adapter items, TextView text and the VideoView path, so the
 * assertions work on what the screen shows.
 */
package com.live.dyhz;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshHeadGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.dyhz.activity.ProjectVideodetailsActivity;
import com.live.dyhz.activity.ProjectvideoActivity;
import com.live.dyhz.activity.PullayerFufeiActivity1;
import com.live.dyhz.activity.PullayerPwdActivity;
import com.live.dyhz.bean.DoctorSayVo;
import com.live.dyhz.bean.ProjectVideoVo;
import com.live.dyhz.bean.ShortcommentVo;
import com.live.dyhz.fragment.DoctorSayFragment;
import com.live.dyhz.livepull.SuperVideoActivity;
import com.live.dyhz.livepull.SuperVideoDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DoctorSayTest extends AppTest {

    @Test
    public void browseSeriesThenTheirEpisodes() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DoctorSayFragment()).commitNow();
        AdapterView<?> grid = ((PullToRefreshHeadGridView) host.findViewById(R.id.pull_refresh_headgrid)).getRefreshableView();
        // Waits for three real series; count skips null cells, so the adapter's own count may be
        // larger.
        idleUntil(() -> count(grid) == 3);
        // With padding, the first series sits three from the end: an adapter count of 5 holding 3
        // items gives index 2. Without padding, it is at 0.
        int first = count(grid) == grid.getAdapter().getCount() ? 0 : grid.getAdapter().getCount() - 3; // 表头行的格子在前
        assertEquals("高血压防治", ((DoctorSayVo.Project) grid.getAdapter().getItem(first)).getSpecial_name());
        // 置顶公告和轮播图都打开课程视频页
        ViewFlipper tops = host.findViewById(R.id.id_scrollNoticeTitle);
        // The notice flipper fills asynchronously, so two children must exist before the first one
        // is read.
        idleUntil(() -> tops.getChildCount() == 2);
        TextView top = tops.getChildAt(0).findViewById(R.id.scrollNoticeContent);
        assertEquals("在家量血压：三个要点", top.getText().toString());
        // The notice and then the banner must open episodes 203 and 202 of series 1, checked on
        // the intent each tap started.
        click(tops.getChildAt(0).findViewById(R.id.tab03));
        assertEpisode(started(host), "1", "203");
        ViewPager banner = host.findViewById(R.id.vp_banner);
        idleUntil(() -> banner.getChildCount() > 0);
        click(banner.getChildAt(0));
        assertEpisode(started(host), "1", "202");

        // With a null view, position and id are both the adapter index found above.
        grid.performItemClick(null, first, first);
        Intent series = started(host);
        assertEquals("1", series.getStringExtra("id"));
        assertEquals("高血压防治", series.getStringExtra("special_name"));
        // The intent captured from the grid tap is fed straight into the episode list, so that
        // list is built from exactly the extras the grid passed.
        Activity episodes = Robolectric.buildActivity(ProjectvideoActivity.class, series).setup().get();
        AdapterView<?> videos = ((PullToRefreshHeadGridView) episodes.findViewById(R.id.pull_refresh_headgrid)).getRefreshableView();
        idleUntil(() -> count(videos) == 3);
        assertEquals("认识高血压", ((ProjectVideoVo.Video) videos.getAdapter().getItem(0)).getVname());
        // Position 1 is the second episode, expected to open vid 202.
        videos.performItemClick(null, 1, 1);
        assertEpisode(started(episodes), "1", "202");
    }

    @Test
    public void watchAnEpisodeCommentLikeFollowShareAndMore() {
        // Commenting, liking and following run as this account, whose name is asserted as the
        // comment author below.
        logIn("13900000003", "654321");
        Activity page = episode("201");
        assertEquals("http://live.example/doctor/201.mp4", videoPath(page.findViewById(R.id.view_super_player)));
        assertEquals("王医生", text(page, R.id.nickname));
        assertEquals("1", text(page, R.id.good_nums));
        assertEquals("2", text(page, R.id.tv_disnum));

        // 评论：看列表，发一条，列表重新取到它
        click(page.findViewById(R.id.ll_discuss));
        // The list view is read once and reused, so later waits on its count see the reloads after
        // posting and after switching episode.
        AdapterView<?> comments = ((PullToRefreshListView) page.findViewById(R.id.pull_listview)).getRefreshableView();
        idleUntil(() -> count(comments) == 2);
        // An empty comment is refused with a toast; the returned popup is reused for the next
        // attempt.
        View popup = writeComment(page, "");
        assertEquals("请输入要评论的内容", toast());
        // new char[101] holds 101 NUL characters, each replaced, which gives one character over
        // the 100 the toast names.
        type(popup.findViewById(R.id.living_etInput), new String(new char[101]).replace('\0', '字'));
        click(popup.findViewById(R.id.living_sendInput));
        assertEquals("输入的文字超过100字！", toast());
        writeComment(page, "每天量几次合适？");
        // The count goes from 2 to 3 only once the posted comment is fetched back; it is expected
        // first in the list.
        idleUntil(() -> count(comments) == 3);
        ShortcommentVo.CommentData mine = (ShortcommentVo.CommentData) comments.getAdapter().getItem(0);
        assertEquals("每天量几次合适？", mine.getContent());
        assertEquals("张三", mine.getAccount_name());
        // The page's comment counter also moves from 2 to 3.
        assertEquals("3", text(page, R.id.tv_disnum));

        // Like and follow update through the backend, so the test waits for the label instead of
        // asserting right after the click.
        click(page.findViewById(R.id.good));
        idleUntil(() -> "2".equals(text(page, R.id.good_nums)));
        click(page.findViewById(R.id.follow));
        idleUntil(() -> "已关注".equals(text(page, R.id.follow)));

        click(page.findViewById(R.id.share));
        // The share board is the latest AlertDialog; its first item ends in a toast that starts
        // with the share-failed text.
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        board.clickOnItem(0);
        assertTrue(toast().startsWith("分享失败"));

        // 相关热门：王医生的短片
        tap(page.findViewById(R.id.related_to_video), 0);
        assertEquals(SuperVideoDetailsActivity.class.getName(), started(page).getComponent().getClassName());

        // 专辑：换成另一集
        click(page.findViewById(R.id.rl_special));
        // dialogGrid reads the most recent dialog, so it must follow the click that opens the
        // album.
        AdapterView<?> album = dialogGrid();
        idleUntil(() -> count(album) == 4);
        album.performItemClick(null, 1, 1);
        // Picking the second album entry reloads this same page: the title and video path switch
        // to episode 202 without a new activity.
        idleUntil(() -> "高血压怎么吃药".equals(text(page, R.id.media_introduce)));
        assertEquals("http://live.example/doctor/202.mp4", videoPath(page.findViewById(R.id.view_super_player)));
        // 评论跟着这一集：列表换成它的（还没有评论），新评论也评在它下面
        idleUntil(() -> count(comments) == 0);
        writeComment(page, "饭前吃还是饭后吃？");
        idleUntil(() -> count(comments) == 1);
        assertEquals("饭前吃还是饭后吃？", ((ShortcommentVo.CommentData) comments.getAdapter().getItem(0)).getContent());
    }

    @Test
    public void recommendedRoomsAndHealthLecturesOpenPlayersOrGates() {
        logIn("13900000003", "654321");
        Activity page = episode("201");
        click(page.findViewById(R.id.rl_backinfo));
        AdapterView<?> rooms = dialogGrid();
        idleUntil(() -> count(rooms) == 3);
        rooms.performItemClick(null, 0, 0);
        // A plain room opens the player at once, so the started intent is read without waiting.
        assertEquals(SuperVideoActivity.class.getName(), started(page).getComponent().getClassName());
        // The dialog is reopened because the first pick left it, and rooms still refers to the
        // grid read at the first opening.
        click(page.findViewById(R.id.rl_backinfo));
        rooms.performItemClick(null, 1, 1); // 密码房间
        // The password gate opens only after a backend answer, hence the wait for a started
        // activity.
        idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(PullayerPwdActivity.class.getName(), started(page).getComponent().getClassName());

        click(page.findViewById(R.id.rl_health_video));
        AdapterView<?> lectures = dialogGrid();
        idleUntil(() -> count(lectures) == 3);
        lectures.performItemClick(null, 2, 2); // 付费讲座
        idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(PullayerFufeiActivity1.class.getName(), started(page).getComponent().getClassName());
    }

    @Test
    public void tapsBeforeTheEpisodeHasLoadedDoNothing() {
        logIn("13900000003", "654321");
        Intent intent = new Intent().putExtra("extra_key_ukll_intent_key", "1").putExtra("vid", "201");
        Activity page;
        synchronized (backend) { // 服务器还没答，这一集还没取到：点赞、分享、关注、专辑先都不做
            page = Robolectric.buildActivity(ProjectVideodetailsActivity.class, intent).setup().get();
            page.findViewById(R.id.good).performClick();
            page.findViewById(R.id.share).performClick();
            page.findViewById(R.id.follow).performClick();
            page.findViewById(R.id.rl_special).performClick();
        }
        // Once the block ends the episode loads; a single like then moves the count from 1 to 2,
        // proving the early tap counted nothing.
        idleUntil(() -> "认识高血压".equals(text(page, R.id.media_introduce)));
        click(page.findViewById(R.id.good));
        idleUntil(() -> "2".equals(text(page, R.id.good_nums)));
    }

    /** 像 ProjectvideoActivity 那样打开专题 1 的一集，等它显示出来 */
    private static Activity episode(String vid) {
        // The extra key carries series id 1, and vid picks the episode.
        Intent intent = new Intent().putExtra("extra_key_ukll_intent_key", "1").putExtra("vid", vid);
        Activity page = Robolectric.buildActivity(ProjectVideodetailsActivity.class, intent).setup().get();
        // Waits for the title of episode 201, the only vid passed here; another episode would not
        // show this title.
        idleUntil(() -> "认识高血压".equals(text(page, R.id.media_introduce)));
        return page;
    }

    /**
     * Matches the extras episode() builds: sid under the series key, vid under vid.
     */
    private static void assertEpisode(Intent intent, String sid, String vid) {
        assertEquals(ProjectVideodetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(sid, intent.getStringExtra("extra_key_ukll_intent_key"));
        assertEquals(vid, intent.getStringExtra("vid"));
    }

    /**
     * The popup is the latest one recorded by the application's shadow, so it is read right after
     * the click that opens it. It is returned so a caller can retype after a refused send.
     */
    private static View writeComment(Activity page, String text) {
        click(page.findViewById(R.id.ll_showpop));
        View popup = shadowOf(page.getApplication()).getLatestPopupWindow().getContentView();
        type(popup.findViewById(R.id.living_etInput), text);
        click(popup.findViewById(R.id.living_sendInput));
        return popup;
    }

    private static AdapterView<?> dialogGrid() {
        // Only the most recent dialog is searched; the inner grid of its pull-to-refresh wrapper
        // is returned.
        return ((PullToRefreshGridView) ShadowDialog.getLatestDialog().findViewById(R.id.pull_refresh_grid)).getRefreshableView();
    }

    /** 点 RecyclerView 的第 i 项（按下、抬起） */
    private static void tap(View list, int i) {
        RecyclerView rv = (RecyclerView) list;
        // Waits until item i is laid out as a visible child.
        idleUntil(() -> rv.getChildCount() > i);
        View child = rv.getChildAt(i);
        // One pixel inside the child's top-left corner, in RecyclerView coordinates, so the touch
        // lands on that child.
        float x = child.getLeft() + 1, y = child.getTop() + 1;
        long t = SystemClock.uptimeMillis();
        // DOWN and UP at the same point, 50 ms apart, make a tap rather than a long press.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Lets the click handler and any activity start run before returning.
        idle();
    }

    /** 条目数（网格表头行的空格子不算） */
    private static int count(AdapterView<?> view) {
        int n = 0;
        // A missing adapter counts 0, so waits on count keep waiting. With nulls as padding, 5
        // entries with two nulls count 3.
        for (int i = 0; view.getAdapter() != null && i < view.getAdapter().getCount(); i++) {
            if (view.getAdapter().getItem(i) != null) n++;
        }
        return n;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String videoPath(View view) {
        // Depth-first search returning the path recorded on the first VideoView found, or null if
        // there is none.
        if (view instanceof VideoView) return shadowOf((VideoView) view).getVideoPath();
        // The loop condition ends at once for views that are not ViewGroups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String path = videoPath(((ViewGroup) view).getChildAt(i));
            if (path != null) return path;
        }
        return null;
    }
}
