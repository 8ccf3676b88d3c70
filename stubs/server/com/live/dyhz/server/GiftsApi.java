// 代替后台的礼物接口（Gift/gifts_list、Gift/send_gift）：礼物取自 seed 的 "gifts"，送礼从送礼人的 goldcoin 扣价并记一条送礼记录。
package com.live.dyhz.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class GiftsApi {
    static void install(Backend b) {
        b.seed.put("gift_records", new JSONArray());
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
            JSONObject record = new JSONObject();
            record.put("send_aid", req.user.getString("id"));
            record.put("aid", to.getString("aid"));
            record.put("rid", req.str("rid"));
            record.put("send_style", isShort ? "short" : "live");
            record.put("gift_id", gift.getString("gift_id"));
            record.put("gift_name", gift.getString("gift_name"));
            record.put("image", gift.getString("image"));
            record.put("goldcoin", gift.getString("goldcoin"));
            record.put("add_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            records(b).add(0, record);
            JSONObject data = new JSONObject();
            data.put("goldcoin", req.user.getString("goldcoin"));
            return Backend.reply(1, "赠送成功", data);
        });
    }

    /** 库里的送礼记录，新的在前：send_aid 送礼人，aid 收礼人（小视频作者或房间主播），其余是礼物字段 */
    public static JSONArray records(Backend b) {
        return b.seed.getJSONArray("gift_records");
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (int i = 0; list != null && value != null && i < list.size(); i++) {
            if (value.equals(list.getJSONObject(i).getString(key))) return list.getJSONObject(i);
        }
        return null;
    }
}
