/*
 * Exercises the wallet screens end to end under Robolectric against the seeded backend: recharging
 * coins, withdrawing earnings, binding an Alipay account, exchanging points for coins, and paging
 * through the bill tabs. Each test logs in one of the three seeded accounts, builds the screen,
 * types and clicks through its views, then runs the main looper until a toast, a balance text or a
 * list count reaches the expected value. Balances are read before each action and checked as
 * differences, so the tests do not depend on the seed's absolute amounts. Coin totals are checked
 * both on screen and in the DoControl member record, so the view and the session copy must agree.
 */
package com.live.dyhz;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.live.dyhz.activity.BindAlipay2withdrawalsActivity;
import com.live.dyhz.activity.ExchangeActivity;
import com.live.dyhz.activity.MyBillActivity;
import com.live.dyhz.activity.RechargeActivity;
import com.live.dyhz.activity.WithdrawalsActivity;
import com.live.dyhz.adapter.RecordExchangeAdapter;
import com.live.dyhz.adapter.RecordReceOrSendAdapter;
import com.live.dyhz.adapter.RecordRechargeAdapter;
import com.live.dyhz.adapter.RecordWithdrawalsAdapter;
import com.live.dyhz.control.DoControl;
import com.pingplusplus.android.Pingpp;

import com.live.dyhz.server.WalletApi;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppTest {
    // seed 的 wallet 账号：41 有收益并绑了支付宝，42 没绑，43 有账单记录
    private static final String EARNER = "13700000041", UNBOUND = "13700000042", BILLS = "13700000043";

    /**
     * setup() takes the activity through create, start, resume and visible, so its views and first
     * loads exist before any assertion.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * The cast means an id that names a view other than a TextView throws ClassCastException
     * instead of returning text.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The screen may attach its adapter only after its first load, so this waits for it; callers
     * then count rows or inflate them from the adapter.
     */
    private static ListAdapter loaded(ListView list) {
        idleUntil(() -> list.getAdapter() != null);
        return list.getAdapter();
    }

    /**
     * Reads the session's member record rather than the screen and parses its goldcoin string, so
     * a non-numeric value throws NumberFormatException.
     */
    private static long coins() {
        return Long.parseLong(DoControl.getInstance().getmMemberVo().getGoldcoin());
    }

    /**
     * A cancelled payment must leave the balance unchanged, and the first package's 60 coins must
     * be credited only after the backend is told the order was paid.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // 真实的字高：商品行比字高，列表要按行高量
    public void rechargeCreditsOnlyAPaidOrder() {
        logIn(UNBOUND, "123456");
        RechargeActivity screen = open(RechargeActivity.class);
        ListView packages = screen.findViewById(R.id.listview);
        assertEquals(3, loaded(packages).getCount());
        idle(); // 三个商品都整行显示，标题栏在状态栏下面
        assertTrue(packages.getChildAt(2).getBottom() <= packages.getHeight());
        int[] title = new int[2];
        screen.findViewById(R.id.titlebar).getLocationInWindow(title);
        assertTrue(title[1] >= screen.getResources().getDimensionPixelSize(
                screen.getResources().getIdentifier("status_bar_height", "dimen", "android")));
        long before = coins();

        click(screen.findViewById(R.id.wx)); // Ping++ 回未支付
        idleUntil(() -> "result:user_cancelled".equals(ShadowToast.getTextOfLatestToast()));
        // Moves two seconds of fake time through the main looper, so any delayed refresh has
        // already run before the test asserts the balance is unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(String.valueOf(before), text(screen, R.id.balance));

        // Makes the next Ping++ payment report success instead of the cancel result seen above.
        Pingpp.setTestResult("success");
        click(screen.findViewById(R.id.alipay)); // 选中的第一个商品：60 神农币
        idleUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // The last entry in the backend's order list is taken to be the one just placed. Marking
        // it paid is what should credit the coins, not the client's success toast.
        JSONArray orders = WalletApi.orders(backend);
        WalletApi.paid(backend, orders.getJSONObject(orders.size() - 1).getString("order_sn")); // 支付方对这笔订单的到账通知
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200)); // 应用延时刷新用户
        // The balance is shown as a bare integer. For example, before = 120 expects the text
        // "180".
        idleUntil(() -> String.valueOf(before + 60).equals(text(screen, R.id.balance)));
        assertEquals(before + 60, coins());
    }

    @Test
    public void withdrawEarningsToAlipay() {
        logIn(EARNER, "123456");
        WithdrawalsActivity screen = open(WithdrawalsActivity.class);
        // bills holds the points balance as a plain integer. It is expected to fall by exactly the
        // 100 withdrawn.
        long points = Long.parseLong(text(screen, R.id.bills));
        assertTrue(text(screen, R.id.withdrawals_account).startsWith("支付宝账户：qian****"));

        type(screen.findViewById(R.id.input_withdrawals_money), "100"); // 比例 50%
        // 100 points at 50% gives 50 yuan, shown with two decimals.
        assertEquals("可提现金额：50.00元", text(screen, R.id.have_withdrawals_money));
        click(screen.findViewById(R.id.btn2withdrawals));
        idleUntil(() -> String.valueOf(points - 100).equals(text(screen, R.id.bills)));
        assertEquals("提现申请已提交，请等待审核", toast());
    }

    @Test
    public void withdrawChecksAmountAndAccount() {
        logIn(EARNER, "123456");
        WithdrawalsActivity screen = open(WithdrawalsActivity.class);
        EditText amount = screen.findViewById(R.id.input_withdrawals_money);
        View submit = screen.findViewById(R.id.btn2withdrawals);
        // The amount field is still untouched here, so the submit counts it as 0.
        click(submit);
        assertEquals("提现金额不能为0元！", toast());
        type(amount, "10"); // 5 元
        click(submit);
        // The minimum is checked on the converted yuan: 10 points gives 5 yuan, which is below 10.
        assertEquals("提现金额不能小于10元！", toast());
        type(amount, "99999"); // 多于现有的神农值时改成全部
        assertEquals(text(screen, R.id.bills), amount.getText().toString());
        type(amount, ""); // 清空了就是 0，不留上次的金额
        click(submit);
        assertEquals("提现金额不能为0元！", toast());

        // A second login in the same test. The new screen has to read the unbound user's state,
        // not the earner's.
        logIn(UNBOUND, "123456");
        WithdrawalsActivity unbound = open(WithdrawalsActivity.class);
        // The withdrawal account row is hidden for a user with no Alipay account bound.
        assertEquals(View.GONE, unbound.findViewById(R.id.iswithdrawalsRelate).getVisibility());
        type(unbound.findViewById(R.id.input_withdrawals_money), "100");
        click(unbound.findViewById(R.id.btn2withdrawals));
        // This message is awaited with idleUntil, unlike the amount checks above, which are read
        // right after the click.
        idleUntil(() -> "请先绑定提现账户".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bindAlipayAfterAnSmsCode() {
        logIn(EARNER, "123456");
        WithdrawalsActivity earnings = open(WithdrawalsActivity.class);
        click(earnings.findViewById(R.id.modify_account));
        // started(earnings) is passed as the launching intent, and the earnings screen stays alive
        // so it can later show the refreshed account.
        BindAlipay2withdrawalsActivity screen = Robolectric.buildActivity(BindAlipay2withdrawalsActivity.class, started(earnings)).setup().get();
        View next = screen.findViewById(R.id.ver_go_next);
        // Ten digits, one short of EARNER's eleven, so once a code is typed the next step is
        // refused as an invalid number.
        type(screen.findViewById(R.id.ver_mobile), "1370000004");
        assertFalse(next.isEnabled()); // 验证码还空着
        type(screen.findViewById(R.id.ver_code), "000000");
        click(next);
        assertEquals("手机号码不合法！", toast());

        type(screen.findViewById(R.id.ver_mobile), EARNER);
        click(screen.findViewById(R.id.ver_getcode));
        idleUntil(() -> "发送验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        // The backend supplies the code it sent to EARNER, so the step is passed with a real code,
        // not a guessed one.
        type(screen.findViewById(R.id.ver_code), backend.smsCode(EARNER));
        click(next);
        // liner02 becoming visible marks the move from the SMS check to entering the account.
        idleUntil(() -> screen.findViewById(R.id.liner02).getVisibility() == View.VISIBLE);

        View bind = screen.findViewById(R.id.bind2account);
        type(screen.findViewById(R.id.account_withdrawals), "qianjin2@example.com");
        assertFalse(bind.isEnabled()); // 真实姓名还空着
        type(screen.findViewById(R.id.account_realname), "钱进");
        click(bind);
        // The bind screen finishes after a successful bind. The account text is then checked on
        // the earnings screen built earlier.
        idleUntil(screen::isFinishing);
        // 刷新的用户信息回到我的收益页
        idleUntil(() -> "支付宝账户：qian****@example.com".equals(text(earnings, R.id.withdrawals_account)));
    }

    @Test
    public void exchangePointsForCoins() {
        logIn(EARNER, "123456");
        ExchangeActivity screen = open(ExchangeActivity.class);
        ListView list = screen.findViewById(R.id.listview);
        ListAdapter goods = loaded(list);
        // Points are read from the screen and coins from the session, both before any exchange is
        // attempted.
        long points = Long.parseLong(text(screen, R.id.balance)), before = coins();

        click(goods.getView(2, null, list).findViewById(R.id.money)); // 5000 神农值，比现有的多
        click(screen.findViewById(R.id.exchange));
        // The shortfall is refused on the client, so the toast is read right after the click with
        // no waiting.
        assertEquals("你的神农值不足!", toast());

        click(goods.getView(0, null, list).findViewById(R.id.money)); // 100 神农值换 50 神农币
        click(screen.findViewById(R.id.exchange));
        idleUntil(() -> String.valueOf(points - 100).equals(text(screen, R.id.balance)));
        // 100 points buy 50 coins: the points text drops by 100 and the session coins rise by 50.
        assertEquals(before + 50, coins());
    }

    @Test
    public void billsListEachTabPaged() {
        logIn(BILLS, "123456");
        MyBillActivity screen = open(MyBillActivity.class); // 个人中心打开时不带 extras：收到的礼物
        PullToRefreshListView pull = screen.findViewById(R.id.pull_listview);
        ListView list = pull.getRefreshableView();
        // The instanceof check keeps a count from the previous adapter from passing. A first page
        // of 10 that becomes 12 after one pull-up means the next page held the remaining 2.
        idleUntil(() -> list.getAdapter() instanceof RecordReceOrSendAdapter && list.getCount() == 10);
        assertEquals("收到\u00a0\u00a0张三\u00a0\u00a0爱心(20神农币)", text(list.getAdapter().getView(0, null, list), R.id.content));
        pullUp(pull);
        idleUntil(() -> list.getCount() == 12);

        tab(screen, 1);
        idleUntil(() -> list.getAdapter() instanceof RecordReceOrSendAdapter && list.getCount() == 2);
        assertEquals("送给\u00a0\u00a0钱医生\u00a0\u00a0鲜花", text(list.getAdapter().getView(0, null, list), R.id.content));

        tab(screen, 2);
        idleUntil(() -> list.getAdapter() instanceof RecordRechargeAdapter && list.getCount() == 2);
        // Row 0 is a paid recharge and row 1 an unpaid one. Only the unpaid row's state marker is
        // asserted visible.
        View paid = list.getAdapter().getView(0, null, list), unpaid = list.getAdapter().getView(1, null, list);
        assertEquals("充值300神农币", text(paid, R.id.content));
        assertEquals("-30.00", text(paid, R.id.coin));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.state).getVisibility());

        tab(screen, 3);
        idleUntil(() -> list.getAdapter() instanceof RecordWithdrawalsAdapter && list.getCount() == 1);
        View withdrawal = list.getAdapter().getView(0, null, list);
        assertEquals("提现100.00元到支付宝", text(withdrawal, R.id.content));
        assertEquals("审核中", text(withdrawal, R.id.state));

        tab(screen, 4);
        idleUntil(() -> list.getAdapter() instanceof RecordExchangeAdapter && list.getCount() == 1);
        View exchange = list.getAdapter().getView(0, null, list);
        assertEquals("兑换50神农币", text(exchange, R.id.content));
        assertEquals("-100神农值", text(exchange, R.id.coin));
    }

    /**
     * findViewHolderForAdapterPosition gives null for a tab that is not laid out, and this line
     * would then throw NullPointerException.
     */
    private static void tab(MyBillActivity screen, int position) {
        RecyclerView tabs = screen.findViewById(R.id.recycler_top_title);
        click(tabs.findViewHolderForAdapterPosition(position).itemView);
    }

    /** 列表滚到底，再向上拖：上拉加载下一页 */
    private static void pullUp(PullToRefreshListView pull) {
        ListView list = pull.getRefreshableView();
        // Selecting the last row scrolls the list to its end. Only then does the pull view accept
        // an upward drag as a request for the next page.
        list.setSelection(list.getCount() - 1);
        idle();
        // Both events share one down time. Going down at y 300 and up at y 10 is a 290 px upward
        // drag with no moves in between, so the release alone has to pass the pull view's 50 dp
        // threshold.
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs the main looper so the next-page load started by the release can be delivered.
        idle();
    }
}
