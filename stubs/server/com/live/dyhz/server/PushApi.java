// 代替后台的主播开播接口：建直播间和聊天室（Video/video_new_create_tx，multipart 表单），开始推流（Video/live_start），
// 结束推流（Video/live_end）。直播间放进 RoomsApi 的房间库：建好是 now_status 0，开始推流后 1（房间列表里的直播），结束后 2（回放）。
package com.live.dyhz.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class PushApi {
    static void install(Backend b) {
        // 建房：{id, room_name, mode 1 公开 2 密码 3 付费, room_pwd, try_see, charge_cash, pic}；data {video: PushVo}
        b.apis.put(Backend.HOME + "Video/video_new_create_tx", req -> {
            JSONObject u = req.user;
            if (u == null) return Backend.expired();
            if (!"2".equals(u.getString("identity")) && !"4".equals(u.getString("identity"))) return Backend.fail("你还不是主播");
            String name = req.str("room_name"), mode = req.str("mode");
            if (Backend.empty(name)) return Backend.fail("请输入直播标题");
            if ("2".equals(mode) && (req.str("room_pwd") == null || !req.str("room_pwd").matches("\\d{6}"))) return Backend.fail("请输入6位数的密码");
            if ("3".equals(mode) && !(cash(req.str("charge_cash")) >= 0.01)) return Backend.fail("输入金额必须大于或等于0.01");
            if (!"1".equals(mode) && !"2".equals(mode) && !"3".equals(mode)) return Backend.fail("请选择一种直播方式");
            JSONArray rooms = RoomsApi.rooms(b);
            int rid = 0;
            for (Object o : rooms) rid = Math.max(rid, ((JSONObject) o).getIntValue("rid"));
            rid++;
            JSONObject r = new JSONObject();
            r.put("rid", String.valueOf(rid));
            r.put("aid", u.getString("id"));
            r.put("room_name", name);
            r.put("room_cover", Backend.empty(u.getString("sc_cover")) ? u.getString("head_portrait") : u.getString("sc_cover"));
            r.put("mode", mode);
            r.put("room_pwd", "2".equals(mode) ? req.str("room_pwd") : "");
            r.put("charge_cash", "3".equals(mode) ? req.str("charge_cash") : "0");
            r.put("try_see", "3".equals(mode) ? req.str("try_see") : "0");
            r.put("short_backplay", "");
            r.put("play", "http://live.example/live/" + rid + ".flv"); // 直播中观众先播这个，回到前台播 live_site
            r.put("live_site", "rtmp://live.example/live/" + rid);
            r.put("chatroom_id", "cr" + rid);
            r.put("now_status", "0");
            r.put("hs_style", "1");
            r.put("degree", "0");
            r.put("watch_num", "0");
            r.put("view_cnt", "0");
            r.put("createdat", String.valueOf(System.currentTimeMillis()));
            r.put("endat", "");
            r.put("tags", new JSONArray());
            r.put("comments", new JSONArray());
            rooms.add(r);
            JSONObject video = new JSONObject();
            video.put("rid", r.getString("rid"));
            video.put("room_name", name);
            video.put("chatroom_id", r.getString("chatroom_id"));
            video.put("rtmp", r.getString("live_site"));
            video.put("publish", r.getString("live_site") + "?txSecret=" + Backend.newId());
            video.put("live_site", r.getString("live_site"));
            video.put("createdAt", r.getString("createdat"));
            JSONObject data = new JSONObject();
            data.put("video", video);
            return Backend.reply(1, "创建成功", data);
        });

        // 开始推流：{rid}；房间进直播列表
        b.apis.put(Backend.HOME + "Video/live_start", req -> {
            JSONObject r = own(b, req);
            if (r == null) return req.user == null ? Backend.expired() : Backend.fail("房间不存在");
            if (!"0".equals(r.getString("now_status"))) return Backend.fail("直播已开始或已结束");
            r.put("now_status", "1");
            r.put("startat", String.valueOf(System.currentTimeMillis()));
            return Backend.reply(1, "开始推流", null);
        });

        // 结束推流：{rid}；data {live_info: 本场数据, backplay 回放地址（没推过流则为空）}。再结束一次给同样的数据
        b.apis.put(Backend.HOME + "Video/live_end", req -> {
            JSONObject r = own(b, req);
            if (r == null) return req.user == null ? Backend.expired() : Backend.fail("房间不存在");
            if (!"2".equals(r.getString("now_status"))) {
                long now = System.currentTimeMillis();
                boolean live = "1".equals(r.getString("now_status"));
                r.put("now_status", "2");
                r.put("endat", String.valueOf(now));
                r.put("live_time", live ? now - r.getLongValue("startat") : 0L);
                r.put("play", live ? "http://live.example/media/live" + r.getString("rid") + ".mp4" : "");
            }
            long sn = 0;
            for (Object o : GiftsApi.records(b)) {
                JSONObject g = (JSONObject) o;
                if (r.getString("rid").equals(g.getString("rid")) && "live".equals(g.getString("send_style"))) sn += g.getLongValue("goldcoin");
            }
            long t = r.getLongValue("live_time") / 1000;
            JSONObject info = new JSONObject();
            for (String key : new String[]{"aid", "chatroom_id", "createdat", "mode", "degree", "try_see"}) info.put(key, r.getString(key));
            for (String key : new String[]{"user_code", "work_unit", "head_portrait", "account_name"}) info.put(key, req.user.getString(key));
            info.put("sn_price", String.valueOf(sn));
            info.put("live_time", String.format("%02d:%02d:%02d", t / 3600, t / 60 % 60, t % 60));
            info.put("app_download", "http://h5.example/moblie/health_tv/download.html?aid=" + r.getString("aid"));
            JSONObject data = new JSONObject();
            data.put("live_info", info);
            data.put("backplay", r.getString("play"));
            return Backend.reply(1, "直播已结束", data);
        });
    }

    /** token 的账号自己的房间 */
    private static JSONObject own(Backend b, Backend.Req req) {
        JSONObject r = RoomsApi.find(RoomsApi.rooms(b), "rid", req.str("rid"));
        return req.user != null && r != null && req.user.getString("id").equals(r.getString("aid")) ? r : null;
    }

    private static double cash(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
