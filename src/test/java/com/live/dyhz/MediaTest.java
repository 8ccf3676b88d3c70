/*
 * Robolectric tests for the film details screen, the short-video grid and the short-video player.
 * They exercise comments, likes, follows, sharing, gifts, paging and the refusal of blank
 * comments. The helpers build each screen from a bean parsed with fastjson from hand-written JSON
 * and put into the same intent extras the app uses. Assertions read adapter items, view text,
 * toasts and the latest dialog or popup window.
 */
package com.live.dyhz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.dyhz.activity.ShortVideoPlayBackActivity;
import com.live.dyhz.bean.MediaVo;
import com.live.dyhz.bean.ShortListVo;
import com.live.dyhz.bean.ShortcommentVo;
import com.live.dyhz.fragment.SmallvideoFragment;
import com.live.dyhz.livepull.SuperVideoDetailsActivity;
import com.live.dyhz.view.GiftPopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MediaTest extends AppTest {

    @Test
    public void watchAFilmReadItsIntroCommentLikeAndShare() {
        logIn("13900000003", "654321");
        Activity film = openFilm();
        ViewGroup list = ((PullToRefreshListView) film.findViewById(R.id.listview)).getRefreshableView();
        // The details screen loads two comments for this film before anything else is checked.
        idleUntil(() -> count(list) == 2);
        // The player view wraps a VideoView somewhere inside it; videoPath searches the tree for
        // it.
        assertEquals("http://live.example/media/film1.mp4", videoPath(film.findViewById(R.id.view_super_player)));
        assertEquals("高血压的日常防治", text(film, R.id.media_introduce));
        assertEquals("王医生", text(film, R.id.name));
        assertEquals("1", text(film, R.id.good_nums));

        // The introduction opens as a dialog whose text view holds the full synopsis.
        click(film.findViewById(R.id.instroduce));
        View intro = ShadowDialog.getLatestDialog().findViewById(R.id.tv_voicesynop);
        assertTrue(((TextView) intro).getText().toString().startsWith("心内科王医生讲解高血压"));

        click(film.findViewById(R.id.click2input));
        type(film.findViewById(R.id.input_txt), "讲得很实用");
        // After sending, the list holds three comments with the new one at index 0, so newest
        // comes first.
        click(film.findViewById(R.id.send));
        idleUntil(() -> count(list) == 3);
        assertEquals("讲得很实用", comment(list, 0).getContent());
        assertEquals("张三", comment(list, 0).getAccount_name());

        click(film.findViewById(R.id.good));
        // The like count starts from the agree value "1" given in openFilm and must reach "2"
        // after one like.
        idleUntil(() -> "2".equals(text(film, R.id.good_nums)));
        assertEquals("点赞成功！", toast());

        share(film, R.id.share);
    }

    @Test
    public void browseShortVideosThenPlayLikeAndCommentOne() {
        logIn("13900000003", "654321");
        // An empty aid gives the grid of all users; grid("1") below restricts it to one author.
        FragmentActivity host = grid("");
        AdapterView<?> grid = ((PullToRefreshGridView) host.findViewById(R.id.pull_gridview)).getRefreshableView();
        idleUntil(() -> count(grid) == 10);
        ShortListVo.ShortsData first = (ShortListVo.ShortsData) grid.getAdapter().getItem(0);
        assertEquals("控糖水果怎么选", first.getSname());
        assertEquals("120", first.getVclick());

        grid.performItemClick(null, 0, 0);
        // A one-slot array lets the lambda store the started intent, since a lambda cannot assign
        // a local variable.
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = started(host)) != null);
        assertEquals("http://live.example/media/short12.mp4", next[0].getStringExtra("extra_key_push_url"));
        ActivityController<ShortVideoPlayBackActivity> player = Robolectric.buildActivity(ShortVideoPlayBackActivity.class, next[0]).setup();
        Activity play = player.get();
        assertEquals("http://live.example/media/short12.mp4", videoPath(play.findViewById(R.id.view_super_player)));
        assertEquals("李营养师", text(play, R.id.living_name));
        // The player loads the comment count shown in tv_disnum, here two comments.
        idleUntil(() -> "2".equals(text(play, R.id.tv_disnum)));

        // 关注和点赞共用一个“请求中”开关：click 先等进页时查关注状态的请求回来，否则这一下会被丢掉
        click(play.findViewById(R.id.follow2anchor));
        idleUntil(() -> "已关注".equals(text(play, R.id.follow2anchor)));
        click(play.findViewById(R.id.play_zan));
        idleUntil(() -> "2".equals(text(play, R.id.tv_zan_num)));
        assertEquals("点赞成功", toast());

        // 点评论区的一条，回复它
        ViewGroup comments = ((PullToRefreshListView) play.findViewById(R.id.pull_listview)).getRefreshableView();
        ((AdapterView<?>) comments).performItemClick(null, 1, 1);
        View input = shadowOf(play.getApplication()).getLatestPopupWindow().getContentView();
        type(input.findViewById(R.id.living_etInput), "学到了");
        click(input.findViewById(R.id.living_sendInput));
        idleUntil(() -> count(comments) == 3);
        // Replying raises the shown comment count from two to three.
        assertEquals("3", text(play, R.id.tv_disnum));
        assertEquals("学到了", comment(comments, 0).getContent());
        assertEquals("王医生", comment(comments, 0).getB_account_name());

        share(play, R.id.play_share);

        // 送一朵玫瑰：礼物条浮出
        click(play.findViewById(R.id.play_gift));
        idleUntil(() -> shadowOf(play.getApplication()).getLatestPopupWindow() instanceof GiftPopupWindow);
        View gifts = shadowOf(play.getApplication()).getLatestPopupWindow().getContentView();
        AdapterView<?> page = gifts.findViewById(R.id.gridview);
        // The adapter builds the first gift cell off-screen and clicks it, selecting that gift
        // without laying out the grid.
        page.getAdapter().getView(0, null, page).performClick();
        click(gifts.findViewById(R.id.send2gift));
        idleUntil(() -> play.findViewById(R.id.living_giftcontent).getVisibility() == View.VISIBLE);
        // Child 1 of the gift banner holds the gift name and quantity.
        assertEquals("玫瑰 x1", ((TextView) ((ViewGroup) play.findViewById(R.id.living_giftcontent)).getChildAt(1)).getText().toString());

        // 回到网格下拉刷新：刚才的播放记进了播放数
        player.destroy();
        pull(host.findViewById(R.id.pull_gridview), 100, 500);
        // The first item's play count goes from "120" to "121" because of the playback above.
        idleUntil(() -> "121".equals(((ShortListVo.ShortsData) grid.getAdapter().getItem(0)).getVclick()));
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void theGridPagesToTheEndThenStopsLoadingMore() {
        logIn("13900000003", "654321");
        FragmentActivity host = grid("");
        PullToRefreshGridView pull = host.findViewById(R.id.pull_gridview);
        idleUntil(() -> count(pull.getRefreshableView()) == 10);
        // BOTH means the grid can still refresh at the top and load more at the bottom.
        assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());
        // An upward drag from 500 to 100 asks for the next page.
        pull(pull, 500, 100);
        // the list grows on the network thread; the page's answer (the mode) comes after it on the main thread
        idleUntil(() -> count(pull.getRefreshableView()) == 12 && pull.getMode() == PullToRefreshBase.Mode.PULL_FROM_START);
        // The first host is finished so that its fragment does not keep running beside the second
        // grid.
        host.finish();

        // 一个用户的网格：只有他的 6 个，一页就到底
        PullToRefreshGridView mine = grid("1").findViewById(R.id.pull_gridview);
        // With only six items one page is already the end, so the mode switches without any pull.
        idleUntil(() -> count(mine.getRefreshableView()) == 6 && mine.getMode() == PullToRefreshBase.Mode.PULL_FROM_START);
        AdapterView<?> grid = mine.getRefreshableView();
        for (int i = 0; i < 6; i++) {
            assertEquals("1", ((ShortListVo.ShortsData) grid.getAdapter().getItem(i)).getAid());
        }
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, mine.getMode());
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        logIn("13900000003", "654321");
        Activity film = openFilm();
        ViewGroup list = ((PullToRefreshListView) film.findViewById(R.id.listview)).getRefreshableView();
        idleUntil(() -> count(list) > 0);
        click(film.findViewById(R.id.click2input));
        // The send button starts disabled, yet the click still produces the empty-content toast.
        assertFalse(film.findViewById(R.id.send).isEnabled());
        click(film.findViewById(R.id.send));
        assertEquals("评论的内容不能为空！", toast());

        ShortListVo.ShortsData vo = JSON.parseObject("{\"sid\":\"11\",\"aid\":\"1\",\"sname\":\"夏季防中暑\",\"agree\":\"0\"}",
                ShortListVo.ShortsData.class);
        Activity play = Robolectric.buildActivity(ShortVideoPlayBackActivity.class, new Intent()
                .putExtra("extra_key_ukll_intent_key", vo).putExtra("extra_key_push_url", "http://live.example/media/short11.mp4"))
                .setup().get();
        click(play.findViewById(R.id.ll_showpop));
        View input = shadowOf(play.getApplication()).getLatestPopupWindow().getContentView();
        // Three spaces count as empty: the player rejects blank input as well as no input.
        type(input.findViewById(R.id.living_etInput), "   ");
        click(input.findViewById(R.id.living_sendInput));
        assertEquals("请输入要评论的内容", toast());
    }

    @Test
    public void unlikeThenLikeAgainCountsFromTheShownNumber() {
        logIn("13900000003", "654321");
        // The first player, opened with zero likes, likes video 11 once.
        click(shortVideo("0").findViewById(R.id.play_zan));
        // 再打开它时已经赞过：点一下取消，再点一下又赞上
        Activity play = shortVideo("1");
        click(play.findViewById(R.id.play_zan));
        idleUntil(() -> "0".equals(text(play, R.id.tv_zan_num)));
        click(play.findViewById(R.id.play_zan));
        idleUntil(() -> "1".equals(text(play, R.id.tv_zan_num)));
    }

    /** 短片 11 的播放页，列表上的赞数是 agree */
    private static Activity shortVideo(String agree) {
        // The agree value is spliced into the JSON, so it should be a plain digit string.
        ShortListVo.ShortsData vo = JSON.parseObject("{\"sid\":\"11\",\"aid\":\"1\",\"sname\":\"夏季防中暑\",\"agree\":\"" + agree + "\"}",
                ShortListVo.ShortsData.class);
        return Robolectric.buildActivity(ShortVideoPlayBackActivity.class, new Intent()
                .putExtra("extra_key_ukll_intent_key", vo).putExtra("extra_key_push_url", "http://live.example/media/short11.mp4"))
                .setup().get();
    }

    /** MediaFragment 点开一个短片时给的 intent */
    private static Activity openFilm() {
        MediaVo.VideoVo vo = JSON.parseObject("{\"vid\":\"1\",\"vname\":\"高血压的日常防治\",\"v_url\":\"http://live.example/media/film1.mp4\","
                + "\"v_cover\":\"http://live.example/media/film1.jpg\",\"agree\":\"1\",\"account_name\":\"王医生\"}", MediaVo.VideoVo.class);
        // These three extras match what the film list puts in the intent, with the live flag true
        // and is_project "0".
        Intent intent = new Intent().putExtra("extra_key_ukll_intent_key", vo)
                .putExtra("extra_key_pull_is_live", true).putExtra("is_project", "0");
        return Robolectric.buildActivity(SuperVideoDetailsActivity.class, intent).setup().get();
    }

    /** 像 MenuMediaFragment / CommonTabPagerAdapter 那样带 aid 放进一个页面 */
    private static FragmentActivity grid(String aid) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SmallvideoFragment fragment = new SmallvideoFragment();
        Bundle args = new Bundle();
        args.putString("aid", aid);
        fragment.setArguments(args);
        // The fragment reads aid from its arguments, so they are set before the commit.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** 分享面板列出平台，选一个：这里没有平台应用，提示失败 */
    private static void share(Activity screen, int button) {
        click(screen.findViewById(button));
        // The share board is the latest AlertDialog with the title "分享到", and item 0 is the first
        // platform listed.
        ShadowAlertDialog board = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("分享到", board.getTitle().toString());
        board.clickOnItem(0);
        // No platform app is installed under Robolectric, so the share ends in a failure toast.
        assertTrue(toast().startsWith("分享失败"));
    }

    /** 手指从 fromY 拖到 toY 再松开 */
    private static void pull(View view, float fromY, float toY) {
        // All three events share the down time t; the move comes 50 ms later and the release 100
        // ms later at a fixed x of 100.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
        // Running queued main-thread work lets the pull-to-refresh listener react before the
        // caller continues.
        idle();
    }

    private static int count(View list) {
        AdapterView<?> view = (AdapterView<?>) list;
        // Throws a ClassCastException if given a view that is not an AdapterView.
        return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
    }

    private static ShortcommentVo.CommentData comment(View list, int i) {
        return (ShortcommentVo.CommentData) ((AdapterView<?>) list).getAdapter().getItem(i);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String videoPath(View view) {
        // Depth-first search that returns the path of the first VideoView found, or null when the
        // tree has none.
        if (view instanceof VideoView) {
            return shadowOf((VideoView) view).getVideoPath();
        }
        // The instanceof test in the loop condition ends the loop at once for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String path = videoPath(((ViewGroup) view).getChildAt(i));
            if (path != null) return path;
        }
        return null;
    }
}
