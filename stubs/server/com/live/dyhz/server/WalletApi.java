// 代替后台的钱包接口：充值商品与下单（Pay/…）、提现、绑定支付宝、神农值兑换神农币（Exchange/…）、
// 账单（收到/送出的礼物、充值、提现、兑换记录）。余额在账号上：goldcoin 神农币，sn_price 神农值（收益）；
// 订单和记录在 seed 的 wallet 键里（送礼记录由 GiftsApi 记）。
package com.live.dyhz.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

public final class WalletApi {
    /** charge 的有效期（秒），过期的订单不再到账 */
    private static final long PAY_WINDOW = 15 * 60;

    /**
     * Ping++ 的支付通知（webhook）：支付方（测试里由测试代替）告诉后台订单号 orderNo 的订单已支付。
     * 充值订单的神农币到账；付费房间的订单（GatesApi）此后可进房，并列进购买记录。
     * 只有这里让订单支付，下单和应用刷新都不会。
     */
    public static void paid(Backend b, String orderNo) {
        // Only the order number arrives here; a real Ping++ webhook posts a signed
        // charge.succeeded event, and the order number is read from the charge object inside it.
        synchronized (b) {
            JSONObject order = find(orders(b), "order_sn", orderNo);
            if (order != null && "0".equals(order.getString("order_status"))) {
                order.put("order_status", "1");
                order.put("trade_time", String.valueOf(System.currentTimeMillis()));
                add(b.find("id", order.getString("account_id")), "goldcoin", order.getLongValue("goldcoin"));
            }
            JSONObject live = find(GatesApi.orders(b), "order_no", orderNo);
            if (live != null) live.put("paid", true);
        }
    }

    /** 库里的充值订单（order_sn 订单号，order_status 0 未支付 1 已支付） */
    public static JSONArray orders(Backend b) {
        return b.seed.getJSONObject("wallet").getJSONArray("orders");
    }

    static void install(Backend b) {
        JSONObject w = b.seed.getJSONObject("wallet");
        b.users.addAll(w.getJSONArray("users"));
        JSONArray orders = w.getJSONArray("orders"), withdrawals = w.getJSONArray("withdrawals"),
                exchanges = w.getJSONArray("exchanges");

        // 充值商品：money 元，goldcoin 到账的神农币
        b.apis.put(Backend.HOME + "Pay/get_pay_info", req -> req.user == null ? Backend.expired() : goods(w, "recharge_goods"));

        // 充值下单 {goods_id, channel}：记一笔未支付的订单（money 以分计），回给应用 Ping++ 的 charge 对象
        b.apis.put(Backend.HOME + "Pay/make_pay_order", req -> {
            if (req.user == null) return Backend.expired();
            JSONObject g = find(w.getJSONArray("recharge_goods"), "id", req.str("goods_id"));
            String channel = req.str("channel");
            if (g == null) return Backend.fail("商品不存在");
            if (!"alipay".equals(channel) && !"wx".equals(channel)) return Backend.fail("不支持的支付方式");
            long now = System.currentTimeMillis() / 1000;
            JSONObject order = new JSONObject();
            order.put("id", String.valueOf(orders.size() + 1));
            order.put("account_id", req.user.getString("id"));
            order.put("goods_id", g.getString("id"));
            order.put("money", new BigDecimal(g.getString("money")).movePointRight(2).toPlainString());
            order.put("goldcoin", g.getString("goldcoin"));
            order.put("order_sn", "R" + now + Backend.newId().substring(0, 6));
            order.put("order_status", "0");
            order.put("order_time", String.valueOf(now));
            order.put("subject", "充值" + g.getString("goldcoin") + "神农币");
            order.put("pay_code", channel);
            order.put("trade_time", "");
            orders.add(order);
            JSONObject credential = new JSONObject();
            credential.put("object", "credential");
            // The channel's credential is left as an empty object; in real Ping++ it holds the
            // channel's signed payment parameters, which the client SDK hands to Alipay or WeChat.
            credential.put(channel, new JSONObject());
            JSONObject charge = new JSONObject();
            charge.put("id", "ch_" + Backend.newId());
            charge.put("object", "charge");
            charge.put("created", now);
            charge.put("time_expire", now + PAY_WINDOW);
            // livemode is fixed to false, as for a Ping++ test-mode charge; real charges also
            // carry fields such as app and client_ip, which this one omits.
            charge.put("livemode", false);
            charge.put("paid", false);
            charge.put("channel", channel);
            charge.put("order_no", order.getString("order_sn"));
            charge.put("amount", order.getIntValue("money"));
            charge.put("currency", "cny");
            charge.put("subject", order.getString("subject"));
            charge.put("body", order.getString("subject"));
            charge.put("credential", credential);
            return Backend.reply(1, "下单成功", charge);
        });

        // 提现到支付宝 {sn_price 神农值}：金额按账号的 exchange_rate（百分比）算，以分计，至少 10 元；
        // 扣掉神农值，记一笔待打款的提现
        b.apis.put(Backend.HOME + "Exchange/exchange_cny", req -> {
            JSONObject u = req.user;
            if (u == null) return Backend.expired();
            if (Backend.empty(u.getString("alipay_no"))) return Backend.fail("请先绑定提现账户");
            long sn = number(req.str("sn_price")), rmb = sn * u.getLongValue("exchange_rate");
            if (sn <= 0) return Backend.fail("提现金额不能为0元");
            if (rmb < 1000) return Backend.fail("提现金额不能小于10元");
            if (sn > u.getLongValue("sn_price")) return Backend.fail("神农值不足");
            add(u, "sn_price", -sn);
            JSONObject r = new JSONObject();
            r.put("id", String.valueOf(withdrawals.size() + 1));
            r.put("aid", u.getString("id"));
            r.put("tx_no", "T" + System.currentTimeMillis() / 1000 + Backend.newId().substring(0, 6));
            r.put("status", "0");
            r.put("alipay_no", u.getString("alipay_no"));
            r.put("name", u.getString("alipay_name"));
            r.put("add_time", String.valueOf(System.currentTimeMillis()));
            r.put("sn_price", String.valueOf(sn));
            r.put("rmb", String.valueOf(rmb));
            r.put("exchange_rate", u.getString("exchange_rate"));
            withdrawals.add(r);
            return Backend.reply(1, "提现申请已提交，请等待审核", null);
        });

        // 绑定（修改）支付宝提现账户 {alipay_no, alipay_name}：账号的手机号须刚用验证码验证过（valiMobileCode）
        b.apis.put(Backend.HOME + "Exchange/binding_user", req -> {
            JSONObject u = req.user;
            if (u == null) return Backend.expired();
            if (Backend.empty(req.str("alipay_no")) || Backend.empty(req.str("alipay_name"))) return Backend.fail("支付宝账号和真实姓名不能为空");
            if (!b.verified.remove(u.getString("mobile"))) return Backend.fail("请先验证本账号的手机号");
            u.put("alipay_no", req.str("alipay_no"));
            u.put("alipay_name", req.str("alipay_name"));
            return Backend.reply(1, "绑定成功", null);
        });

        // 兑换商品：sn_price 要花的神农值，goldcoin 换到的神农币
        b.apis.put(Backend.HOME + "Exchange/get_exchange_info", req -> req.user == null ? Backend.expired() : goods(w, "exchange_goods"));

        b.apis.put(Backend.HOME + "Exchange/exchange_goldcoin", req -> {
            JSONObject u = req.user;
            if (u == null) return Backend.expired();
            JSONObject g = find(w.getJSONArray("exchange_goods"), "id", req.str("goods_id"));
            if (g == null) return Backend.fail("商品不存在");
            if (u.getLongValue("sn_price") < g.getLongValue("sn_price")) return Backend.fail("你的神农值不足!");
            add(u, "sn_price", -g.getLongValue("sn_price"));
            add(u, "goldcoin", g.getLongValue("goldcoin"));
            JSONObject r = new JSONObject();
            r.put("id", String.valueOf(exchanges.size() + 1));
            r.put("order_sn", "E" + System.currentTimeMillis() / 1000 + Backend.newId().substring(0, 6));
            r.put("aid", u.getString("id"));
            r.put("goldcoin", g.getString("goldcoin"));
            r.put("sn_price", g.getString("sn_price"));
            r.put("add_time", String.valueOf(System.currentTimeMillis()));
            exchanges.add(r);
            return Backend.reply(1, "兑换成功", null);
        });

        // 账单，每页 10 条，新的在前。礼物：GiftsApi 的送礼记录
        b.apis.put(Backend.HOME + "Gift/send_gifts", req -> {
            if (req.user == null) return Backend.expired();
            boolean received = "1".equals(req.str("state")); // 1 收到的，2 送出的
            JSONArray list = new JSONArray();
            for (Object o : GiftsApi.records(b)) {
                JSONObject r = (JSONObject) o;
                if (!req.user.getString("id").equals(r.getString(received ? "aid" : "send_aid"))) continue;
                JSONObject other = b.find("id", r.getString(received ? "send_aid" : "aid"));
                JSONObject row = (JSONObject) r.clone();
                // 对方：收到的礼物显示送礼人（account_name），送出的显示收礼人（name）
                row.put("account_name", other == null ? "" : other.getString("account_name"));
                row.put("name", row.getString("account_name"));
                row.put("head_portrait", other == null ? "" : other.getString("head_portrait"));
                list.add(row);
            }
            return page(list, req.str("page"));
        });
        b.apis.put(Backend.HOME + "Exchange/recharge_record", req -> records(req, orders, "account_id"));
        b.apis.put(Backend.HOME + "Exchange/rmb_record", req -> records(req, withdrawals, "aid"));
        b.apis.put(Backend.HOME + "Exchange/fictitious_record", req -> records(req, exchanges, "aid"));
    }

    private static JSONObject goods(JSONObject w, String key) {
        JSONObject data = new JSONObject();
        data.put("goods", w.getJSONArray(key));
        return Backend.reply(1, "成功", data);
    }

    private static JSONObject records(Backend.Req req, JSONArray store, String owner) {
        if (req.user == null) return Backend.expired();
        JSONArray list = new JSONArray();
        for (int i = store.size() - 1; i >= 0; i--) {
            if (req.user.getString("id").equals(store.getJSONObject(i).getString(owner))) list.add(store.get(i));
        }
        return page(list, req.str("pageNo"));
    }

    /** list 新的在前，取第 pageNo 页；Total 是总条数 */
    private static JSONObject page(JSONArray list, String pageNo) {
        int page = (int) Math.max(1, number(pageNo));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * 10; i < list.size() && data.size() < 10; i++) data.add(list.get(i));
        JSONObject r = Backend.reply(1, "成功", data);
        r.put("Total", list.size());
        r.put("pageNo", page);
        return r;
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (Object o : list) {
            if (((JSONObject) o).getString(key).equals(value)) return (JSONObject) o;
        }
        return null;
    }

    private static void add(JSONObject u, String key, long n) {
        u.put(key, String.valueOf(u.getLongValue(key) + n));
    }

    private static long number(String s) {
        try {
            return Long.parseLong(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
