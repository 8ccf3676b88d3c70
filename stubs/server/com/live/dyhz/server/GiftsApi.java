// 代替后台的礼物接口（Gift/gifts_list、Gift/send_gift）：礼物取自 seed 的 "gifts"，送礼从送礼人的 goldcoin 扣价、
// 给收礼人的神农值 sn_price 加上同样的数，并记一条送礼记录（账单和贡献榜读的都是这些记录）。
package com.live.dyhz.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class GiftsApi {
    static void install(Backend b) {
        // 礼物列表：{rid}，data 是 {gifts:[...]}（GiftListVo）
        b.apis.put(Backend.HOME + "Gift/gifts_list", req -> {
            JSONObject data = new JSONObject();
            data.put("gifts", b.seed.getJSONArray("gifts"));
            return Backend.reply(1, "成功", data);
        });
        // 送礼：{send_aid, gift_id, rid, send_style}，send_style 为 short 时 rid 是小视频 sid，否则是房间 rid
        b.apis.put(Backend.HOME + "Gift/send_gift", req -> {
            if (req.user == null) return Backend.expired();
            JSONObject gift = find(b.seed.getJSONArray("gifts"), "gift_id", req.str("gift_id"));
            if (gift == null) return Backend.fail("礼物不存在");
            boolean isShort = "short".equals(req.str("send_style"));
            JSONObject to = isShort ? find(b.seed.getJSONArray("short_videos"), "sid", req.str("rid"))
                    : find(b.seed.getJSONArray("rooms"), "rid", req.str("rid"));
            if (to == null) return Backend.fail(isShort ? "小视频不存在" : "房间不存在");
            long price = gift.getLongValue("goldcoin");
            long coin = req.user.getLongValue("goldcoin");
            if (coin < price) return Backend.fail("神农币余额不足！");
            req.user.put("goldcoin", String.valueOf(coin - price));
            JSONObject receiver = b.find("id", to.getString("aid"));
            if (receiver != null) receiver.put("sn_price", String.valueOf(receiver.getLongValue("sn_price") + price));
            JSONObject record = new JSONObject();
            record.put("send_aid", req.user.getString("id"));
            record.put("aid", to.getString("aid"));
            record.put("rid", req.str("rid"));
            record.put("send_style", isShort ? "short" : "live");
            record.put("gift_id", gift.getString("gift_id"));
            record.put("gift_name", gift.getString("gift_name"));
            record.put("image", gift.getString("image"));
            record.put("goldcoin", gift.getString("goldcoin"));
            record.put("add_time", String.valueOf(System.currentTimeMillis()));
            records(b).add(0, record);
            JSONObject data = new JSONObject();
            data.put("goldcoin", req.user.getString("goldcoin"));
            return Backend.reply(1, "赠送成功", data);
        });
    }

    /** 库里的送礼记录（seed 的 wallet.gift_history），新的在前：send_aid 送礼人，aid 收礼人（小视频作者或房间主播），
     *  add_time 毫秒，其余是礼物字段 */
    public static JSONArray records(Backend b) {
        return b.seed.getJSONObject("wallet").getJSONArray("gift_history");
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (int i = 0; list != null && value != null && i < list.size(); i++) {
            if (value.equals(list.getJSONObject(i).getString(key))) return list.getJSONObject(i);
        }
        return null;
    }
}
