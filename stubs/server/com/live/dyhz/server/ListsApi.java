// 代替后台的房间列表与分类标签接口：房间列表（Video/live_video_list，按状态、关注、地区、科室、疾病、付费、热门、专家筛选），
// 主播列表（Video/users_list），地区 / 科室与疾病标签（Video/get_search_list）。
// 房间是 RoomsApi 的库（seed "rooms"）；标签和每个房间的科室、疾病、地区取自 seed 的 "lists"，启动时并进房间。
package com.live.dyhz.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class ListsApi {
    private static final int PAGE = 10;
    /** 房间上带的主播字段 */
    private static final String[] ANCHOR = {"account_name", "head_portrait", "profession", "fans", "user_code",
            "work_unit", "introduce", "sn_price"};

    static void install(Backend b) {
        JSONObject lists = b.seed.getJSONObject("lists");
        // 房间的科室 tag_id、疾病 sick_id、地区 postcode（和地区名 area）
        JSONObject labels = lists.getJSONObject("room_labels");
        for (Object o : RoomsApi.rooms(b)) {
            JSONObject r = (JSONObject) o, l = labels.getJSONObject(r.getString("rid"));
            if (l == null) continue;
            r.putAll(l);
            JSONObject area = RoomsApi.find(lists.getJSONArray("areas"), "postcode", l.getString("postcode"));
            if (area != null) r.put("area", area.getString("name"));
        }

        // 房间列表：{now_status, page, id 关注者, postcode, tags 科室, sick 疾病, mode, is_hot, is_lecture}；
        // data {videos, total, page}。预告不是房间，列表里本来就没有（hide_yg）。
        b.apis.put(Backend.HOME + "Video/live_video_list", req -> {
            JSONArray all = new JSONArray();
            for (Object o : RoomsApi.rooms(b)) {
                JSONObject r = (JSONObject) o;
                JSONObject anchor = b.find("id", r.getString("aid"));
                if (!is(req, "now_status", r, "now_status") || !is(req, "postcode", r, "postcode")
                        || !is(req, "tags", r, "tag_id") || !is(req, "sick", r, "sick_id") || !is(req, "mode", r, "mode")) continue;
                if (!Backend.empty(req.str("id")) && !AnchorApi.isFollowing(b, req.str("id"), r.getString("aid"))) continue;
                if ("1".equals(req.str("is_lecture")) && !expert(anchor)) continue;
                all.add(view(r, anchor));
            }
            if ("1".equals(req.str("is_hot"))) {
                all.sort((x, y) -> ((JSONObject) y).getIntValue("degree") - ((JSONObject) x).getIntValue("degree"));
            }
            return page(req, all, "videos");
        });

        // 主播（专家）列表：{page}；data {users, total, page}，应用把 users 当 videos 读
        b.apis.put(Backend.HOME + "Video/users_list", req -> {
            JSONArray all = new JSONArray();
            for (Object o : b.users) {
                JSONObject u = (JSONObject) o;
                if (!expert(u)) continue;
                JSONObject v = new JSONObject();
                v.put("id", u.getString("id"));
                v.put("aid", u.getString("id"));
                for (String key : ANCHOR) v.put(key, u.get(key));
                v.put("mode", "1");
                all.add(v);
            }
            return page(req, all, "users");
        });

        // 标签：{style} 1 地区 {area}，2 科室与疾病 {tags, sick}
        b.apis.put(Backend.HOME + "Video/get_search_list", req -> {
            JSONObject data = new JSONObject();
            if ("1".equals(req.str("style"))) {
                data.put("area", lists.getJSONArray("areas"));
            } else if ("2".equals(req.str("style"))) {
                data.put("tags", named(lists.getJSONArray("subjects"), "tag_name", "tag_img"));
                data.put("sick", named(lists.getJSONArray("diseases"), "sick_name", "sick_img"));
            } else {
                return Backend.fail("没有这种标签");
            }
            return Backend.reply(1, "成功", data);
        });
    }

    /** 主播（身份 2、4） */
    private static boolean expert(JSONObject u) {
        return u != null && ("2".equals(u.getString("identity")) || "4".equals(u.getString("identity")));
    }

    /** 请求没带这个条件，或房间的值和它一样 */
    private static boolean is(Backend.Req req, String param, JSONObject r, String key) {
        String want = req.str(param);
        return Backend.empty(want) || want.equals(r.getString(key));
    }

    /** 给应用看的房间：不带密码和评论，带主播字段；回放地址也放在 backplay 里 */
    private static JSONObject view(JSONObject r, JSONObject anchor) {
        JSONObject v = (JSONObject) r.clone();
        v.remove("room_pwd");
        v.remove("comments");
        v.put("backplay", r.getString("play"));
        for (String key : ANCHOR) {
            if (anchor != null && anchor.containsKey(key)) v.put(key, anchor.get(key));
        }
        if (anchor != null) v.put("synopsis_user", anchor.getString("introduce"));
        return v;
    }

    /** 标签的名字在 name 和 xxx_name 两处都有，图片在 xxx_img */
    private static JSONArray named(JSONArray list, String nameKey, String imgKey) {
        JSONArray out = new JSONArray();
        for (Object o : list) {
            JSONObject v = (JSONObject) ((JSONObject) o).clone();
            v.put(nameKey, v.getString("name"));
            v.put(imgKey, v.getString("img"));
            v.remove("img");
            out.add(v);
        }
        return out;
    }

    private static JSONObject page(Backend.Req req, JSONArray all, String key) {
        int page = Math.max(1, req.data.getIntValue("page"));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) list.add(all.get(i));
        JSONObject data = new JSONObject();
        data.put(key, list);
        data.put("total", String.valueOf(all.size()));
        data.put("page", String.valueOf(page));
        return Backend.reply(1, "成功", data);
    }
}
