// 代替后台的贡献榜接口（User/ranking_list）：从 GiftsApi 的送礼记录（账单里的同一些）算出给某主播送礼最多的人。
package com.live.dyhz.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final class RankApi {
    private static final int PAGE = 10;

    static void install(Backend b) {
        // 贡献榜：{id 主播, type 1 今日 2 总榜, pageNo}；data {rank_info:[{id, account_name, head_portrait, goldcoin, state}]}，
        // goldcoin 是这人送给主播的礼物总价，从多到少；state 是看榜的人和他的关注状态（1 互相关注 2 已关注 3 未关注）
        b.apis.put(Backend.HOME + "User/ranking_list", req -> {
            String aid = req.str("id");
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            String today = day.format(new Date());
            boolean onlyToday = "1".equals(req.str("type"));
            Map<String, Long> sums = new LinkedHashMap<>();
            for (Object o : GiftsApi.records(b)) {
                JSONObject r = (JSONObject) o;
                if (!r.getString("aid").equals(aid) || onlyToday && !day.format(new Date(r.getLongValue("add_time"))).equals(today)) continue;
                sums.merge(r.getString("send_aid"), r.getLongValue("goldcoin"), Long::sum);
            }
            JSONArray all = new JSONArray();
            sums.entrySet().stream().sorted((x, y) -> Long.compare(y.getValue(), x.getValue())).forEach(e -> {
                JSONObject u = b.find("id", e.getKey());
                JSONObject row = new JSONObject();
                row.put("id", e.getKey());
                row.put("account_name", u != null ? u.getString("account_name") : "");
                row.put("head_portrait", u != null ? u.getString("head_portrait") : "");
                row.put("goldcoin", String.valueOf(e.getValue()));
                row.put("state", state(b, req.user, e.getKey()));
                all.add(row);
            });
            int page = Math.max(1, req.data.getIntValue("pageNo"));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) list.add(all.get(i));
            JSONObject data = new JSONObject();
            data.put("rank_info", list);
            JSONObject reply = Backend.reply(1, "成功", data);
            reply.put("pageNo", page);
            return reply;
        });
    }

    private static int state(Backend b, JSONObject me, String other) {
        if (me == null || !AnchorApi.isFollowing(b, me.getString("id"), other)) return 3;
        return AnchorApi.isFollowing(b, other, me.getString("id")) ? 1 : 2;
    }
}
