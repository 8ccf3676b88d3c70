// 代替后台的付费房间下单接口（Pay/make_live_order）：按房间的价格记一笔未支付的订单，回给应用 Ping++ 的 charge 对象；
// 支付方的通知（WalletApi.paid）按订单号把它标成已支付。
package com.live.dyhz.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

public final class GatesApi {
    static void install(Backend b) {
        // 付费直播（回放）下单：{charge_cash, aid, rid, channel}，data 是给 Pingpp.createPayment 的 charge
        b.apis.put(Backend.HOME + "Pay/make_live_order", req -> {
            if (req.user == null) return Backend.expired();
            String rid = req.str("rid"), channel = req.str("channel");
            if (Backend.empty(rid)) return Backend.fail("房间不存在");
            if (!"alipay".equals(channel) && !"wx".equals(channel)) return Backend.fail("不支持的支付方式");
            // 库里有这个房间时按房间的价格，否则（还不在库里的直播间）按请求的价格
            JSONObject room = RoomsApi.find(RoomsApi.rooms(b), "rid", rid);
            BigDecimal cash;
            try {
                cash = new BigDecimal(room != null ? room.getString("charge_cash") : req.str("charge_cash"));
            } catch (RuntimeException e) {
                return Backend.fail("金额错误");
            }
            if (cash.signum() <= 0) return Backend.fail("金额错误");
            long now = System.currentTimeMillis() / 1000;
            JSONObject order = new JSONObject();
            order.put("order_no", "L" + now + Backend.newId().substring(0, 6));
            order.put("aid", req.user.getString("id"));
            order.put("rid", rid);
            order.put("channel", channel);
            order.put("charge_cash", cash.toPlainString());
            order.put("paid", false);
            orders(b).add(order);
            // Ping++ charge：金额以分计
            JSONObject credential = new JSONObject();
            credential.put("object", "credential");
            // The channel's entry under credential is an empty object in this stub, whereas a
            // charge created through Ping++ carries that channel's payment parameters there, which
            // the client SDK needs in order to open the payment app.
            credential.put(channel, new JSONObject());
            JSONObject charge = new JSONObject();
            charge.put("id", "ch_" + Backend.newId());
            charge.put("object", "charge");
            charge.put("created", now);
            charge.put("livemode", false);
            charge.put("paid", false);
            charge.put("channel", channel);
            charge.put("order_no", order.getString("order_no"));
            charge.put("amount", cash.movePointRight(2).intValue());
            charge.put("currency", "cny");
            charge.put("subject", "付费观看");
            charge.put("body", "房间 " + rid);
            charge.put("credential", credential);
            return Backend.reply(1, "下单成功", charge);
        });
    }

    /** 库里的付费房间订单 */
    public static JSONArray orders(Backend b) {
        return b.seed.getJSONArray("live_orders");
    }
}
