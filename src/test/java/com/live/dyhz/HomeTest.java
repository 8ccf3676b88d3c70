/*
 * Robolectric tests that log in and then drive the home feed, the live list, the experts screen,
 * search and the title tabs against the seeded `backend`. Each test either hosts one fragment in a
 * bare FragmentActivity or builds the screen's activity directly. It waits with idleUntil until
 * the asynchronous loads have bound, then checks adapter counts, view texts and the intent that a
 * click starts. The private helpers share one pattern: settle the main looper, then read state.
 * `next` consumes started intents in order, so each call returns the following launch.
 * CommonUtil's `lastClickTime` is static, so tests that click the same kind of control twice in
 * quick succession reset it with `unguard` first.
 */
package com.live.dyhz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.dyhz.activity.AnChorexpertsScreenActivity;
import com.live.dyhz.activity.H5Activity;
import com.live.dyhz.activity.LivingListActivity;
import com.live.dyhz.activity.PullayerPwdActivity2;
import com.live.dyhz.activity.SearchActivity;
import com.live.dyhz.activity.SearchMoreActivity;
import com.live.dyhz.bean.ExpertsListVo;
import com.live.dyhz.bean.LiveVo;
import com.live.dyhz.bean.RoomListVo;
import com.live.dyhz.fragment.DoctorSayFragment;
import com.live.dyhz.fragment.LiveFragment;
import com.live.dyhz.fragment.LivingItem_LivingAll_Fragment;
import com.live.dyhz.fragment.LivingItem_Living_Fragment;
import com.live.dyhz.livepull.PullAutoScreenActivtity;
import com.live.dyhz.livepull.SuperVideoActivity;
import com.live.dyhz.livepull.SuperVideoBackActivity;
import com.live.dyhz.livepull.SuperVideoDetailsActivity;
import com.live.dyhz.server.AnchorApi;
import com.live.dyhz.server.HomeApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inherits logIn, idleUntil, idle, click, type, toast and the `backend` used by the server
 * helpers; every test starts by logging in the same account.
 */
public class HomeTest extends AppTest {

    @Test
    public void theHomeFeedShowsEachSectionAndOpensItsRooms() {
        logIn("13900000003", "654321");
        // The feed fragment is added into a plain activity, so the assertions below read its views
        // through `host.findViewById`.
        FragmentActivity host = host(new LivingItem_Living_Fragment());
        RecyclerView live = host.findViewById(R.id.live_add_back);
        // getChildCount counts only the rows laid out so far, so the wait lasts until six live
        // cards are actually bound, not just until data has arrived.
        idleUntil(() -> live.getAdapter() != null && live.getChildCount() == 6);
        // 主播：身份是主播的账号（种子里还有钱包页用的两位）
        assertEquals(4, ((RecyclerView) host.findViewById(R.id.rv_anchor)).getAdapter().getItemCount());
        // The shop, media and trailer strips load alongside the live list, so their counts are
        // read once the live wait above has passed.
        assertEquals(4, ((RecyclerView) host.findViewById(R.id.rv_shop)).getAdapter().getItemCount());
        assertEquals(3, ((RecyclerView) host.findViewById(R.id.rv_media)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) host.findViewById(R.id.rv_trailer)).getAdapter().getItemCount());
        // The banner pager gets its adapter in a later step than the lists; the notice texts are
        // read only after it is set.
        idleUntil(() -> ((android.support.v4.view.ViewPager) host.findViewById(R.id.vp_banner)).getAdapter() != null);
        // `host.findViewById` returns the first view with that id in the tree, which is the first
        // line of the first notice page.
        assertEquals("冬季保健直播预告已上线", ((TextView) host.findViewById(R.id.lable_desc01)).getText().toString());
        ViewFlipper notices = host.findViewById(R.id.id_scrollNoticeTitle); // 三条公告两页，第二页只有一条
        // The flipper's child 1 is the second notice page; its first line is the third notice.
        assertEquals("电子血压计新品", ((TextView) notices.getChildAt(1).findViewById(R.id.lable_desc01)).getText().toString());

        // 直播中的在前；公开直播按横竖屏选播放器，公开回放直接播放，加密回放先问密码
        assertEquals("直播中", ((TextView) live.getChildAt(0).findViewById(R.id.all_live)).getText().toString());
        // Child 0 is the live room; a live room opens the auto-orientation player.
        click(live.getChildAt(0));
        assertEquals(PullAutoScreenActivtity.class.getName(), next(host).getComponent().getClassName());
        click(live.getChildAt(2));
        // Child 2 is a public replay; it goes straight to SuperVideoActivity, and the LiveInfo
        // extra carries rid 1001.
        Intent play = next(host);
        assertEquals(SuperVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1001", ((LiveVo.LiveInfo) play.getSerializableExtra("extra_key_pull_first_project_intent_key")).getRid());
        // Child 3 is an encrypted replay, so the password screen opens instead of a player.
        click(live.getChildAt(3));
        assertEquals(PullayerPwdActivity2.class.getName(), next(host).getComponent().getClassName());

        // The "more" link opens the full live list tested below.
        click(host.findViewById(R.id.tv_live_or_back_more));
        assertEquals(LivingListActivity.class.getName(), next(host).getComponent().getClassName());
    }

    @Test
    public void theHomeFeedShowsWithNoBanners() {
        // The banner list is emptied in the backend before login and before the fragment loads, so
        // the first request already returns no banners.
        HomeApi.banners(backend).clear();
        logIn("13900000003", "654321");
        FragmentActivity host = host(new LivingItem_Living_Fragment());
        android.support.v4.view.ViewPager banner = host.findViewById(R.id.vp_banner);
        // Waiting for the adapter alone is not enough: idleNetwork drains any outstanding network
        // work, so a zero page count reflects the handled empty response.
        idleUntil(() -> banner.getAdapter() != null);
        idleNetwork();
        assertEquals(0, banner.getChildCount());
        // With no banners, no indicator dots are added to point_group either.
        assertEquals(0, ((LinearLayout) host.findViewById(R.id.point_group)).getChildCount());
    }

    @Test
    public void theLiveListPassesThePasswordGate() {
        logIn("13900000003", "654321");
        // setup() runs create, start and resume, which begins the list request.
        LivingListActivity list = Robolectric.buildActivity(LivingListActivity.class).setup().get();
        GridView grid = ((PullToRefreshGridView) list.findViewById(R.id.pull_gridview)).getRefreshableView();
        // Seven cards in total; the first is rid 2002, which shows that live rooms sort ahead of
        // replays.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 7);
        assertEquals("2002", ((LiveVo.LiveInfo) grid.getAdapter().getItem(0)).getRid());
        TextView badge = grid.getChildAt(0).findViewById(R.id.all_live); // 卡片上说明是直播还是回放
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("直播中", badge.getText().toString());
        // The throttle is reset so this tap is not taken as a repeat of an earlier click.
        unguard();
        // Position 3 is an encrypted replay, so the list opens the password screen.
        tap(grid, 3);
        Intent pwd = next(list);
        assertEquals(PullayerPwdActivity2.class.getName(), pwd.getComponent().getClassName());
        // This simulates the password screen finishing with request code 1, a password and the
        // same LiveInfo it was given. The list then starts the replay player for that room.
        shadowOf(list).receiveResult(pwd, 1, new Intent().putExtra("room_pwd", "123456")
                .putExtra("extra_key_pull_first_project_intent_key", pwd.getSerializableExtra("extra_key_pull_first_project_intent_key")));
        Intent play = next(list);
        assertEquals(SuperVideoBackActivity.class.getName(), play.getComponent().getClassName());
        // The played room is rid 1002, which shows the room passed back through the result is the
        // one that gets played.
        assertEquals("1002", ((LiveVo.LiveInfo) play.getSerializableExtra("extra_key_pull_first_project_intent_key")).getRid());
    }

    @Test
    public void expertsFollowAndFilterByDepartment() {
        logIn("13900000003", "654321");
        // The experts list loads on setup; the helper `experts` waits until exactly four rows
        // exist.
        AnChorexpertsScreenActivity screen = Robolectric.buildActivity(AnChorexpertsScreenActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        assertEquals(Arrays.asList("王医生", "李营养师"), experts(list, 4).subList(0, 2));

        // getView with a null convertView builds a fresh row from the adapter's current item,
        // independent of what the ListView has laid out.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("关注", ((TextView) row.findViewById(R.id.tv_follow)).getText().toString());
        unguard();
        // Following runs a request; the wait ends when the adapter item's follow_state becomes 2,
        // and the backend must then record the follow.
        click(row.findViewById(R.id.ll_follow));
        idleUntil(() -> ((ExpertsListVo.Expertsdata) list.getAdapter().getItem(0)).getFollow_state() == 2);
        assertTrue(AnchorApi.isFollowing(backend, "3", "1"));
        // The row is rebuilt after the state change so the label reflects the updated item.
        row = list.getAdapter().getView(0, null, list);
        assertEquals("已关注", ((TextView) row.findViewById(R.id.tv_follow)).getText().toString());

        // 科室：营养科只有李营养师
        unguard();
        // The department picker is a dialog, so the test waits until the latest dialog is showing
        // before reaching into it.
        click(screen.findViewById(R.id.fl_department));
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView departments = ShadowDialog.getLatestDialog().findViewById(R.id.department_view);
        // The dialog's department list fills asynchronously; three entries are expected, and entry
        // 1 is the nutrition department.
        idleUntil(() -> departments.getChildCount() == 3);
        click(departments.getChildAt(1));
        assertEquals("营养科", ((TextView) screen.findViewById(R.id.tv_department)).getText().toString());
        // Choosing a department sets the header text and reloads the list, which now holds one
        // expert.
        assertEquals(Arrays.asList("李营养师"), experts(list, 1));
    }

    @Test
    public void searchListsEachKindAndOpensTheFullList() {
        logIn("13900000003", "654321");
        // The hot-search tag row loads on setup; its order is not fixed, so the first tag is only
        // checked to be one of two known tags.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup hot = search.findViewById(R.id.tfl_hot);
        idleUntil(() -> hot.getChildCount() > 0);
        assertTrue(Arrays.asList("营养", "高血压").contains(((TextView) hot.getChildAt(0)).getText().toString()));

        // 没有关键词不搜
        click(search.findViewById(R.id.tv_search));
        // With an empty keyword the search shows a toast and sends no request.
        assertEquals("请输入搜索内容", toast());

        type(search.findViewById(R.id.et_search), "血压");
        click(search.findViewById(R.id.tv_search));
        LinearLayout result = search.findViewById(R.id.ll_result);
        // Results are added as one child per category, in the order products, short videos,
        // replays, news.
        idleUntil(() -> result.getChildCount() > 0);
        // The header text carries the hit count: two products match the keyword.
        assertEquals("商品（2）", ((TextView) result.getChildAt(0).findViewById(R.id.tv_category)).getText().toString());
        View replays = result.getChildAt(2);
        assertEquals("回放（1）", ((TextView) replays.findViewById(R.id.tv_category)).getText().toString());
        // 每一类的一条结果都能点开，像“更多”页里那一类一样：商品页、短片、回放、资讯
        Class<?>[] opens = {H5Activity.class, SuperVideoDetailsActivity.class, SuperVideoActivity.class, H5Activity.class};
        // The first item of each category is clicked in turn; `opens[i]` is the activity that
        // category must start. Only the replay (i == 2) also has its RoomVo rid checked.
        for (int i = 0; i < opens.length; i++) {
            click(((ViewGroup) result.getChildAt(i).findViewById(R.id.ll_category_items)).getChildAt(0));
            Intent open = next(search);
            assertEquals(opens[i].getName(), open.getComponent().getClassName());
            if (i == 2) assertEquals("1001", ((RoomListVo.RoomVo) open.getSerializableExtra("extra_key_ukll_intent_key")).getRid());
        }
        // The replay category's "more" link passes type "3" to SearchMoreActivity.
        click(replays.findViewById(R.id.tv_category_more));
        Intent more = next(search);
        assertEquals(SearchMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("3", more.getStringExtra("type"));

        // The full-list screen is built from the very intent search produced, so it receives the
        // same keyword and type.
        SearchMoreActivity full = Robolectric.buildActivity(SearchMoreActivity.class, more).setup().get();
        GridView grid = ((PullToRefreshGridView) full.findViewById(R.id.pull_gridview)).getRefreshableView();
        // One replay matches, so the grid holds a single item; tapping it plays rid 1001.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        tap(grid, 0);
        Intent play = next(full);
        assertEquals(SuperVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("1001", ((RoomListVo.RoomVo) play.getSerializableExtra("extra_key_ukll_intent_key")).getRid());
    }

    @Test
    public void theTitleTabsAndTheCategoryDialogSwitchPages() {
        logIn("13900000003", "654321");
        // LiveFragment adds its child pages itself; `shown` skips LiveFragment and reports the
        // first non-hidden child, initially the live page.
        FragmentActivity host = host(new LiveFragment());
        assertEquals(LivingItem_Living_Fragment.class, shown(host).getClass());
        RecyclerView titles = host.findViewById(R.id.recycler_top_title);
        // More than four titles must be laid out before child 4 can be clicked.
        idleUntil(() -> titles.getChildCount() > 4);
        click(titles.getChildAt(4).findViewById(R.id.rela));
        assertEquals(DoctorSayFragment.class, shown(host).getClass());

        // The category dialog's paid-course entry closes the dialog and shows the all-live page.
        click(host.findViewById(R.id.image_message));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_fufei));
        assertFalse(dialog.isShowing());
        assertEquals(LivingItem_LivingAll_Fragment.class, shown(host).getClass());

        // The search bar opens SearchActivity.
        click(host.findViewById(R.id.linearlayout_search));
        assertEquals(SearchActivity.class.getName(), next(host).getComponent().getClassName());
    }

    /** 防连点的时间清零（它记的是上一次点击的时间） */
    private static void unguard() {
        try {
            // If the field is renamed, getDeclaredField throws and the test fails through the
            // RuntimeException.
            java.lang.reflect.Field f = com.live.dyhz.utils.CommonUtil.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            // The field is static, so the target object is null. Half of Long.MIN_VALUE keeps a
            // difference such as currentTimeMillis minus this value inside the long range;
            // subtracting Long.MIN_VALUE itself would wrap around to a negative number.
            f.set(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * commitNow attaches the fragment synchronously into android.R.id.content, so its views exist
     * by the time the activity is returned.
     */
    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** 首页里显示着的那一页 */
    private static Fragment shown(FragmentActivity host) {
        // Idling first and then running pending transactions ensures that a page switch triggered
        // by a click is applied before the hidden flags are read. The result is null when every
        // child page is hidden.
        idle();
        host.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (!(f instanceof LiveFragment) && !f.isHidden()) return f;
        }
        return null;
    }

    /**
     * The one-element array lets the lambda keep the intent it polled. getNextStartedActivity
     * removes each intent it returns, so repeated calls walk through the launches in order.
     */
    private static Intent next(Activity activity) {
        Intent[] intent = new Intent[1];
        idleUntil(() -> (intent[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return intent[0];
    }

    private static void tap(AdapterView<?> list, int position) {
        // Passing null as the view and the position as the id is enough for listeners that only
        // use the position; idle then runs whatever the listener posted.
        list.performItemClick(null, position, position);
        idle();
    }

    /**
     * Waits for exactly n rows, then returns their account names in adapter order.
     */
    private static List<String> experts(ListView list, int n) {
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < n; i++) names.add(((ExpertsListVo.Expertsdata) list.getAdapter().getItem(i)).getAccount_name());
        return names;
    }
}
