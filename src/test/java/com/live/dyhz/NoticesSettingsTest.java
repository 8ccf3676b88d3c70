/*
 * Tests the notice category screen, the per-type notice lists and the settings screen: password
 * change, the about and help pages, and logout. Notices are injected as IM CMD messages from
 * "admin". Each one carries a JSON type, title and content under KEY_CMD_CONTENT, and is followed
 * by an idle so the app handles it before anything is asserted. List screens are read only after
 * idleFor moves the main looper clock 1100 ms ahead. logOut and openSettings go through the real
 * settings screen, so switching accounts takes the same path a user would.
 */
package com.live.dyhz;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.live.dyhz.activity.H5Activity;
import com.live.dyhz.activity.LoginActivity;
import com.live.dyhz.activity.MyActivity;
import com.live.dyhz.activity.NoticeActivity;
import com.live.dyhz.activity.NoticeCategoryActivity;
import com.live.dyhz.bean.NoticeVo;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.server.SettingsApi;
import com.live.dyhz.utils.SharedPreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NoticesSettingsTest extends AppTest {

    /** 服务器的系统消息账号（admin）给张三发一条系统消息：环信透传消息 CMD_NOTICE_MSG，内容是一行消息 */
    private static void notice(String type, String title) {
        // "3" is the IM id of the account most tests log in as.
        notice("3", type, title);
    }

    /** 同上，发给环信账号 to */
    private static void notice(String to, String type, String title) {
        JSONObject notice = new JSONObject();
        notice.put("type", type);
        notice.put("title", title);
        // content repeats the title, so a screen that shows either field shows the expected text.
        notice.put("content", title);
        EMMessage m = EMMessage.createSendMessage(EMMessage.Type.CMD);
        // A CMD message has no visible body. The action string marks it as a notice, and the
        // notice JSON travels as a string attribute.
        m.addBody(new EMCmdMessageBody(FXConstant.CMD_NOTICE_MSG));
        m.setAttribute(FXConstant.KEY_CMD_CONTENT, notice.toJSONString());
        // An explicit recipient lets a test send a notice to an account other than the one that is
        // logged in.
        m.setTo(to);
        m.setFrom("admin");
        EMClient.getInstance().chatManager().sendMessage(m);
        idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idleFor(long ms) {
        // The looper clock moves ahead by ms and runs tasks due in that span, so delayed posts
        // fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Two type-1 notices and one type-3 notice: group 1 shows 2 unread and the newest title, group
     * 2 stays hidden, and group 3 shows 1.
     */
    @Test
    public void noticeGroupsShowUnreadCountsAndAreReadAndCleared() {
        logIn("13900000003", "654321");
        notice("1", "系统维护通知");
        notice("1", "新版本上线");
        notice("3", "王医生开播了");
        NoticeCategoryActivity screen = Robolectric.buildActivity(NoticeCategoryActivity.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.drawer_layout01).getVisibility());
        assertEquals("2", text(screen, R.id.nums01));
        assertEquals("新版本上线", text(screen, R.id.content01));
        assertEquals(View.GONE, screen.findViewById(R.id.drawer_layout02).getVisibility());
        assertEquals("1", text(screen, R.id.nums03));

        click(screen.findViewById(R.id.rela01));
        Intent next = started(screen);
        assertEquals(NoticeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("type"));
        // Opening a group marks its notices read, so its count view is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.nums01).getVisibility());
        // 打开的页面上又来一条：只数未读的
        notice("1", "注册成功");
        // Only the notice that arrived after the group was opened counts: 1 unread, not 3.
        assertEquals("1", text(screen, R.id.nums01));
        assertEquals("注册成功", text(screen, R.id.content01));

        // Clearing group 3 hides its row. Once group 1 is cleared as well, the empty-message panel
        // shows.
        click(screen.findViewById(R.id.riht_drawer03));
        assertEquals(View.GONE, screen.findViewById(R.id.drawer_layout03).getVisibility());
        click(screen.findViewById(R.id.riht_drawer01));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.mesg_rela).getVisibility());
        assertEquals("暂无消息", text(screen, R.id.mesg_nodata));
    }

    /**
     * Notices are kept per receiving account, not per device. Account 8's three notices, and one
     * sent to 8 while 4 is logged in, must not show for 4.
     */
    @Test
    public void noticesBelongToTheAccountThatReceivedThem() {
        logIn("13600000008", "123456"); // 赵六，环信 8
        notice("8", "1", "赵六的通知");
        notice("8", "1", "赵六的第二条");
        notice("8", "3", "王医生开播了");
        logOut();
        logIn("13900000004", "123456"); // 李四，环信 4
        notice("8", "1", "给赵六的");
        notice("4", "1", "李四的通知");
        NoticeCategoryActivity screen = Robolectric.buildActivity(NoticeCategoryActivity.class).setup().get();
        assertEquals("1", text(screen, R.id.nums01));
        assertEquals("李四的通知", text(screen, R.id.content01));
        assertEquals(View.GONE, screen.findViewById(R.id.drawer_layout03).getVisibility());
        assertEquals(1, titles("1").size());
        // Reading and clearing group 1 as account 4 must leave account 8's notices untouched, as
        // the second login checks.
        click(screen.findViewById(R.id.rela01));
        click(screen.findViewById(R.id.riht_drawer01));
        logOut();

        logIn("13600000008", "123456");
        screen = Robolectric.buildActivity(NoticeCategoryActivity.class).setup().get();
        assertEquals("2", text(screen, R.id.nums01));
        assertEquals("1", text(screen, R.id.nums03));
        // Titles are listed newest first, so the second notice sent comes before the first.
        assertEquals(Arrays.asList("赵六的第二条", "赵六的通知"), titles("1"));
    }

    /** 设置页里退出登录 */
    private static void logOut() {
        // A logout must be confirmed in its dialog. Without that second click the session stays.
        click(openSettings().findViewById(R.id.setting_loginout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
    }

    /** 消息列表页列出的该类别消息标题 */
    private static List<String> titles(String type) {
        NoticeActivity screen = Robolectric.buildActivity(NoticeActivity.class, new Intent().putExtra("type", type)).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_listview)).getRefreshableView();
        // The adapter is read only after the clock has moved ahead, so a delayed first load is
        // included.
        idleFor(1100);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) titles.add(((NoticeVo) list.getAdapter().getItem(i)).getTitle());
        return titles;
    }

    @Test
    public void aGroupListsTenAtATimeAndPullUpLoadsMore() {
        logIn("13900000003", "654321");
        // Sending from 12 down to 1 makes "活动1" the newest, and so row 0, and "活动12" the oldest.
        for (int i = 12; i >= 1; i--) notice("2", "活动" + i);
        NoticeActivity screen = Robolectric.buildActivity(NoticeActivity.class, new Intent().putExtra("type", "2")).setup().get();
        assertEquals("最新活动", text(screen, R.id.mid_text));
        PullToRefreshListView pull = screen.findViewById(R.id.pull_listview);
        ListView list = pull.getRefreshableView();
        idleFor(1100);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("活动1", ((NoticeVo) list.getAdapter().getItem(0)).getTitle());

        // Selecting row 9, the last of the first page, puts the list at its end so the drag below
        // counts as pull-up.
        list.setSelection(9);
        idleFor(100);
        float y = pull.getHeight() - 20;
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Down at 20 px above the bottom, then move and up 300 px higher, all at one
            // timestamp. This upward drag loads the second page, which holds the remaining 2 of
            // 12.
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 100, action == MotionEvent.ACTION_DOWN ? y : y - 300, 0));
        }
        idleFor(1100);
        assertEquals(12, list.getAdapter().getCount());
        assertEquals("活动12", ((NoticeVo) list.getAdapter().getItem(11)).getTitle());
    }

    @Test
    public void aNewNoticeReloadsTheOpenGroupFromItsFirstPage() {
        logIn("13900000003", "654321");
        for (int i = 12; i >= 1; i--) notice("2", "活动" + i);
        NoticeActivity screen = Robolectric.buildActivity(NoticeActivity.class, new Intent().putExtra("type", "2")).setup().get();
        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_listview)).getRefreshableView();
        idleFor(1100);
        assertEquals(10, list.getAdapter().getCount());
        // 打开的页面上又来一条：重新列出第一页，新的在最前
        notice("2", "活动0");
        idleFor(1100);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals("活动0", ((NoticeVo) list.getAdapter().getItem(0)).getTitle());
        assertEquals("活动1", ((NoticeVo) list.getAdapter().getItem(1)).getTitle());
    }

    private static MyActivity openSettings() {
        // The intent_setting value under intent_keys picks the settings mode of MyActivity, the
        // same extra the my tab sends from its menu.
        return Robolectric.buildActivity(MyActivity.class, new Intent().putExtra("intent_keys", "intent_setting")).setup().get();
    }

    /** opens the change-password dialog, fills it and confirms; returns the dialog */
    private static Dialog modifyPwd(MyActivity settings, String old, String pwd, String again) {
        click(settings.findViewById(R.id.modify_pwd));
        // The dialog is fetched after the click because each tap on modify_pwd shows a new dialog.
        // The caller checks isShowing on the returned one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.findViewById(R.id.old_pwd), old);
        type(dialog.findViewById(R.id.new_pwd), pwd);
        type(dialog.findViewById(R.id.new_pwd_again), again);
        click(dialog.findViewById(R.id.dialog_confirm));
        return dialog;
    }

    @Test
    public void changeThePasswordThenLogInWithTheNewOne() {
        logIn("13600000008", "123456");
        Dialog dialog = modifyPwd(openSettings(), "123456", "newpwd88", "newpwd88");
        // On success the toast appears and the dialog is closed.
        idleUntil(() -> "修改成功！".equals(toast()));
        assertFalse(dialog.isShowing());

        // a later login needs the new password
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.findViewById(R.id.login_username), "13600000008");
        type(login.findViewById(R.id.login_passwd), "123456");
        click(login.findViewById(R.id.login_login));
        // The old password is now refused, and the new one makes the login screen finish.
        idleUntil(() -> "密码错误".equals(toast()));
        type(login.findViewById(R.id.login_passwd), "newpwd88");
        click(login.findViewById(R.id.login_login));
        idleUntil(login::isFinishing);
    }

    @Test
    public void changePasswordChecksItsFieldsAndTheOldPassword() {
        logIn("13900000003", "654321");
        MyActivity settings = openSettings();
        // The four local checks are asserted right after the click with no wait. Only the wrong
        // old password needs the polled server answer, and it leaves the dialog open.
        modifyPwd(settings, "", "abcdef", "abcdef");
        assertEquals("原密码不能为空！", toast());
        modifyPwd(settings, "654321", "", "abcdef");
        assertEquals("新密码不能为空！", toast());
        modifyPwd(settings, "654321", "abcdef", "abcdeg");
        assertEquals("两次输入的新密码不一致！", toast());
        modifyPwd(settings, "654321", "abc", "abc");
        assertEquals("密码长度必须为6-16位!", toast());
        Dialog dialog = modifyPwd(settings, "wrong1", "abcdef", "abcdef");
        idleUntil(() -> "修改失败！".equals(toast()));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void openAboutUsAndHelp() {
        // No login is needed for these pages.
        MyActivity settings = openSettings();
        click(settings.findViewById(R.id.about_us));
        H5Activity page = Robolectric.buildActivity(H5Activity.class, started(settings)).setup().get();
        assertEquals("关于我们", page.getIntent().getStringExtra("title"));
        // Only the start of the about URL is checked, so anything appended after URL_ABOUT_US
        // still passes. The help URL must match exactly.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl().startsWith(FXConstant.URL_ABOUT_US));
        click(settings.findViewById(R.id.help_you));
        page = Robolectric.buildActivity(H5Activity.class, started(settings)).setup().get();
        assertEquals(FXConstant.URL_HELP_YOU, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void logOutEndsTheSessionAndOpensLogin() {
        // Logging in through the login screen sets mainActivity, which logout must finish. The
        // token is saved first so the server session can be checked afterwards.
        logIn(openLogin(), "13900000003", "654321");
        String token = SharedPreferenceManager.getInstance().getToken();
        MainActivity main = DemoApplication.getInstance().mainActivity;
        MyActivity settings = openSettings();
        click(settings.findViewById(R.id.setting_loginout));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        assertFalse(DoControl.getInstance().getLoginState());
        assertFalse(EMClient.getInstance().isConnected());
        assertTrue(settings.isFinishing());
        assertTrue(main.isFinishing());
        // The main activity starts LoginActivity as it finishes.
        assertEquals(LoginActivity.class.getName(), started(main).getComponent().getClassName());
        // The server-side sign-out is polled rather than asserted at once.
        idleUntil(() -> !SettingsApi.signedIn(backend, token));
    }
}
