/*
 * Drives the "my" tab and the screens it opens under Robolectric, checking what each screen draws
 * and which activity each tap starts. Fragments are attached to a bare FragmentActivity through
 * host. The helpers read TextViews, check the target class of the next started intent and wait
 * until a pull-to-refresh list has an adapter. Some tests first seed the backend's follow or gift
 * stores through AnchorApi and GiftsApi, then open a screen and watch its list change after a tap.
 * Every test logs in before it builds any screen.
 */
package com.live.dyhz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.live.dyhz.activity.AgentActivity;
import com.live.dyhz.activity.ChatActivity;
import com.live.dyhz.activity.ContributionActivity;
import com.live.dyhz.activity.H5Activity;
import com.live.dyhz.activity.MomentsPublishActivity;
import com.live.dyhz.activity.MyActivity;
import com.live.dyhz.activity.MyCodeShareActivity;
import com.live.dyhz.activity.MyFollowActivity;
import com.live.dyhz.activity.NoticeCategoryActivity;
import com.live.dyhz.activity.PayRecordActivity;
import com.live.dyhz.activity.PersonalDataActivity;
import com.live.dyhz.activity.TaskActivity;
import com.live.dyhz.bean.RankingVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.fragment.MyFragment1;
import com.live.dyhz.fragment.PersonalCenterFragment;
import com.live.dyhz.server.AnchorApi;
import com.live.dyhz.server.GiftsApi;

import org.junit.Test;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyTabTest extends AppTest {

    /** “我的”标签放在一个普通的 FragmentActivity 里（真正的宿主是 MainFragment） */
    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView is non-null when host returns;
        // the idle that follows lets work the fragment posted while starting run before the caller
        // asserts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return host;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through its normal start-up before returning it. The intent
        // carries the extras the screen reads, for example type "1" or "2" for MyFollowActivity.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static String text(View parent, int id) {
        // The cast means id must name a TextView, or a subclass, inside parent; a missing id
        // throws instead of returning an empty string.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity from, Class<?> clz) {
        // Fails unless the intent that from launched targets clz exactly. The intent is returned
        // so callers can check its extras.
        Intent intent = started(from);
        assertEquals(clz.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static ListView list(Activity a, int id) {
        // getRefreshableView gives the ListView inside the pull-to-refresh wrapper. The wait means
        // callers never read counts from a null adapter.
        ListView list = ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
        idleUntil(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Checks the header name, that there are four tabs with the personal-center page as the first
     * child fragment, and where each header button leads.
     */
    @Test
    public void myTabShowsTheHeaderPagesAndOpensItsScreens() {
        logIn("13900000003", "654321");
        MyFragment1 my = new MyFragment1();
        FragmentActivity a = host(my);
        View v = my.getView();
        assertEquals("张三", text(v, R.id.my_name));
        TabLayout tabs = v.findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("个人中心", tabs.getTabAt(0).getText());
        assertEquals("社区", tabs.getTabAt(3).getText());
        assertTrue(my.getChildFragmentManager().getFragments().get(0) instanceof PersonalCenterFragment);

        click(v.findViewById(R.id.fl_follow));
        // Follows and fans both open MyFollowActivity and differ only by the type extra: "1" for
        // follows and "2" for fans, the same values the follows test passes in.
        assertEquals("1", next(a, MyFollowActivity.class).getStringExtra("type"));
        click(v.findViewById(R.id.fl_fans));
        assertEquals("2", next(a, MyFollowActivity.class).getStringExtra("type"));
        click(v.findViewById(R.id.image_message));
        next(a, NoticeCategoryActivity.class);
        click(v.findViewById(R.id.iv_more));
        // The latest dialog is looked up again after every tap, because tapping iv_more again
        // builds a new menu dialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_set));
        assertEquals("intent_setting", next(a, MyActivity.class).getStringExtra("intent_keys"));
        click(v.findViewById(R.id.iv_more));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.edit_person));
        next(a, PersonalDataActivity.class);
        // 分享个人主页：六个平台，这里没有平台应用
        click(v.findViewById(R.id.iv_share));
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        // The board is an AlertDialog whose list adapter holds one row per platform, which makes
        // six rows.
        assertEquals(6, board.getListView().getAdapter().getCount());
        shadowOf(board).clickOnItem(0);
        // Only the prefix is matched, so the rest of the failure text can vary.
        assertTrue(toast().startsWith("分享失败"));
        // 浮动按钮：普通用户不能开播，可以发表说说
        click(v.findViewById(R.id.fab));
        // The same fab menu offers both going live and posting. Each choice reopens the menu
        // first.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_openlive));
        assertEquals("你还不是主播,请先申请认证成为主播！", toast());
        click(v.findViewById(R.id.fab));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_publish));
        next(a, MomentsPublishActivity.class);
    }

    /**
     * Checks the non-agent label and the targets of the five entry rows, then the customer-service
     * request.
     */
    @Test
    public void personalCenterOpensTheWalletRecordsShareAgentAndService() {
        logIn("13900000003", "654321");
        PersonalCenterFragment center = new PersonalCenterFragment();
        FragmentActivity a = host(center);
        View v = center.getView();
        assertEquals("申请成为经济人", text(v, R.id.tv_shenqing));
        click(v.findViewById(R.id.rl_gongxiang));
        // "3" is the logged-in account's own id, passed as userId so the contribution list is
        // about this user.
        assertEquals("3", next(a, ContributionActivity.class).getStringExtra("userId"));
        click(v.findViewById(R.id.rl_goumaijilu));
        next(a, PayRecordActivity.class);
        click(v.findViewById(R.id.rl_renwu));
        next(a, TaskActivity.class);
        click(v.findViewById(R.id.rl_erweima));
        next(a, MyCodeShareActivity.class);
        click(v.findViewById(R.id.rl_shenqing));
        next(a, AgentActivity.class);
        click(v.findViewById(R.id.rl_fenxiang));
        assertEquals(6, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getCount());
        // 联系客服：发到固定地址的请求由后台给那个号码发验证码
        String before = backend.smsCode("13800000000");
        click(v.findViewById(R.id.rl_kefu));
        idleUntil(() -> backend.smsCode("13800000000") != null && !backend.smsCode("13800000000").equals(before));
        idleUntil(() -> "AAA".equals(toast()));
    }

    /**
     * An agent account sees a management label, and the same row opens an H5 page instead of
     * AgentActivity.
     */
    @Test
    public void anAgentManagesThroughTheAgentPage() {
        logIn("13500000051", "123456");
        PersonalCenterFragment center = new PersonalCenterFragment();
        FragmentActivity a = host(center);
        assertEquals("经纪人管理", text(center.getView(), R.id.tv_shenqing));
        click(center.getView().findViewById(R.id.rl_shenqing));
        Intent h5 = next(a, H5Activity.class);
        String page = h5.getStringExtra("page");
        // Pattern.quote makes the URL characters literal. Here 51 is the agent's id and \w+ needs
        // a non-empty token. The page string is the failure message, so a mismatch shows the
        // actual URL.
        assertTrue(page, page.matches(java.util.regex.Pattern.quote(FXConstant.URL_AGENT + "51&token=") + "\\w+"));
    }

    @Test
    public void followsAndFansListTheStoreAndUnfollowRemovesTheRow() {
        logIn("13900000004", "123456");
        // Two edges: 4 follows 1, and 2 follows 4. Account 4 therefore has one followed user for
        // type "1" and one fan for type "2".
        AnchorApi.follows(backend).add(JSONObject.parseObject("{\"fans\":\"4\",\"follow\":\"1\"}"));
        AnchorApi.follows(backend).add(JSONObject.parseObject("{\"fans\":\"2\",\"follow\":\"4\"}"));
        MyFollowActivity follows = open(MyFollowActivity.class, new Intent().putExtra("type", "1"));
        ListView list = list(follows, R.id.pull_listview);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("王医生", text(row, R.id.tv_account_name));
        assertEquals("已关注", text(row, R.id.tv_follow));
        // Tapping "already following" on a follows row unfollows. The row leaves the list and the
        // follow record leaves the store.
        click(row.findViewById(R.id.tv_follow));
        idleUntil(() -> list.getAdapter().getCount() == 0);
        assertFalse(AnchorApi.isFollowing(backend, "4", "1"));

        MyFollowActivity fans = open(MyFollowActivity.class, new Intent().putExtra("type", "2"));
        ListView fanList = list(fans, R.id.pull_listview);
        RankingVo.RankInfo fan = (RankingVo.RankInfo) fanList.getAdapter().getItem(0);
        assertEquals("李营养师", fan.getAccount_name());
        // State 3 is the fan row before 4 follows back. The follow-back below must turn it into 1,
        // which is drawn as mutual.
        assertEquals(3, fan.getState());
        // 回关：行还在，变成互相关注
        click(fanList.getAdapter().getView(0, null, fanList).findViewById(R.id.tv_follow));
        idleUntil(() -> fan.getState() == 1);
        // getView is called again because the row view built before the tap still shows the old
        // label.
        assertEquals("互相关注", text(fanList.getAdapter().getView(0, null, fanList), R.id.tv_follow));
        assertTrue(AnchorApi.isFollowing(backend, "4", "2"));
    }

    @Test
    public void contributionsRankTheGiftsOfTheBills() {
        logIn("13900000004", "123456");
        // 周主播账单里收到的礼物：张三 60，李营养师 34，王医生 24 神农币
        ContributionActivity c = open(ContributionActivity.class, new Intent().putExtra("userId", "43"));
        ListView list = list(c, R.id.pull_listview);
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("张三", text(row, R.id.tv_account_name));
        assertEquals("60", text(row, R.id.tv_goldcoin));
        assertEquals("1", text(row, R.id.tv_rank));
        assertEquals("王医生", ((RankingVo.RankInfo) list.getAdapter().getItem(2)).getAccount_name());
        // Account 4 does not follow the top sender yet. The tap must create the 4-to-3 follow in
        // the store.
        assertEquals("加关注", text(row, R.id.tv_follow));
        click(row.findViewById(R.id.tv_follow));
        idleUntil(() -> AnchorApi.isFollowing(backend, "4", "3"));
    }

    @Test
    public void contributionsLoadTheNextPageAfterTen() {
        logIn("13900000004", "123456");
        // 八位新人各给周主播送一次礼：连同账单里的三位共 11 位，一页 10 位
        for (int i = 1; i <= 8; i++) {
            // Each record sends 1 coin to 43 from a new sender, 901 to 908. Eight senders plus the
            // three already in the bills make 11, one more than a page of 10.
            GiftsApi.records(backend).add(JSONObject.parseObject("{\"aid\":\"43\",\"send_aid\":\"90" + i + "\",\"goldcoin\":\"1\",\"add_time\":\"1516046800000\"}"));
        }
        ContributionActivity c = open(ContributionActivity.class, new Intent().putExtra("userId", "43"));
        ListView list = list(c, R.id.pull_listview);
        assertEquals(10, list.getAdapter().getCount());
        // 上拉加载第二页
        list.setSelection(list.getCount() - 1);
        idle();
        PullToRefreshListView pull = c.findViewById(R.id.pull_listview);
        long t = SystemClock.uptimeMillis();
        // A down event at y 300 and an up event at y 10 with the same timestamp form an upward
        // drag of 290 px. The wait ends when the 11th contributor arrives.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        idleUntil(() -> list.getAdapter().getCount() == 11);
    }

    @Test
    public void tasksListTheUsersOwn() {
        logIn("13900000003", "654321");
        TaskActivity tasks = open(TaskActivity.class, new Intent());
        ListView taskList = list(tasks, R.id.pull_listview);
        assertEquals(3, taskList.getAdapter().getCount());
        // Row 1 is the second of the user's three tasks. Its reward line joins the coin and herb
        // rewards with a comma.
        assertEquals("神农币+10,本草值+2", text(taskList.getAdapter().getView(1, null, taskList), R.id.task_reward));
    }

    /**
     * The tall h900dp screen lets all three question rows be laid out. getChildAt only returns
     * rows that are on screen.
     */
    @Test
    @Config(qualifiers = "h900dp")
    public void agentApplicationNeedsEveryAnswer() {
        logIn("13900000003", "654321");
        AgentActivity agent = open(AgentActivity.class, new Intent());
        ListView list = agent.findViewById(R.id.agent_list);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals("未认证", text(agent.getWindow().getDecorView(), R.id.agent_state));
        assertEquals(3, list.getAdapter().getCount());
        // Adapter count and laid-out children can differ, so the test waits for three child views
        // before it holds them.
        idleUntil(() -> list.getChildCount() == 3);
        View[] rows = {list.getChildAt(0), list.getChildAt(1), list.getChildAt(2)};
        answer(rows[0], "张三");
        // With one answer saved, the commit is refused because rows 1 and 2 are still empty.
        click(agent.findViewById(R.id.agent_commit));
        assertEquals("请填写完整所有问题", toast());
        answer(rows[1], "医药销售");
        answer(rows[2], "社区居民");
        click(agent.findViewById(R.id.agent_commit));
        // After a complete commit the state turns to pending approval and the commit button is
        // hidden. The adapter item keeps the saved answer.
        idleUntil(() -> "审批中".equals(text(agent.getWindow().getDecorView(), R.id.agent_state)));
        assertEquals(View.GONE, agent.findViewById(R.id.agent_commit).getVisibility());
        assertEquals("医药销售", ((com.live.dyhz.bean.AgentAnswerVo) list.getAdapter().getItem(1)).getProblem());
    }

    @Test
    public void customerServiceChatsOverIm() {
        logIn("13900000003", "654321");
        ChatActivity chat = open(ChatActivity.class, new Intent());
        ListView list = chat.findViewById(R.id.chat_list);
        type(chat.findViewById(R.id.chat_input), "怎么充值？");
        click(chat.findViewById(R.id.chat_send));
        // Own messages are listed with a "me" prefix as plain strings in the adapter.
        assertEquals("我：怎么充值？", list.getAdapter().getItem(0));
        EMMessage reply = EMMessage.createTxtSendMessage("在个人中心点充值中心", "3");
        // A message from SERVICE_ID01 sent through the IM client stands for the reply. idle lets
        // it be delivered before the list is read.
        reply.setFrom(FXConstant.SERVICE_ID01);
        EMClient.getInstance().chatManager().sendMessage(reply);
        idle();
        assertEquals("客服：在个人中心点充值中心", list.getAdapter().getItem(1));
    }

    /** 在回答框里输入；离开它（点下一个框或提交）时回答才存下 */
    private static void answer(View row, String text) {
        EditText answer = row.findViewById(R.id.answer);
        // Focus is requested before setText, so focus leaves the previous row first; by the
        // comment above, that is when the previous row's answer is stored.
        answer.requestFocus();
        answer.setText(text);
    }
}
