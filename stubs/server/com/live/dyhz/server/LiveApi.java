// 代替后台的直播间接口：直播中的房间取自 seed 的 "live"（启动时并进 RoomsApi 的房间库，进房检查、送礼、列表都用它），
// 观众卡片（Account/get_viewer_info），按环信 id 取昵称、头像（Account/get_name_by_hxid、get_head_by_hxid，回纯文本），
// 主播推荐的商品（Shop/goodslist?id=主播，回 status 和 data；观众进直播间时取它，记作进房，房间的 degree 是进过房的观众数）。
// 聊天室成员在环信替身的内存里。
package com.live.dyhz.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class LiveApi {
    static void install(Backend b) {
        RoomsApi.rooms(b).addAll(b.seed.getJSONObject("live").getJSONArray("rooms"));

        // 观众卡片：{hx_id 观众, id 我}；data {viewer_info {id, account_name, head_portrait, state}}，state 1 已关注 3 未关注
        b.apis.put(Backend.HOME + "Account/get_viewer_info", req -> {
            if (req.user == null) return Backend.expired();
            JSONObject u = b.find("hx_id", req.str("hx_id"));
            if (u == null) return Backend.fail("用户不存在");
            JSONObject info = new JSONObject();
            for (String key : new String[]{"id", "account_name", "head_portrait"}) info.put(key, u.getString(key));
            info.put("state", AnchorApi.isFollowing(b, req.user.getString("id"), u.getString("id")) ? 1 : 3);
            JSONObject data = new JSONObject();
            data.put("viewer_info", info);
            return Backend.reply(1, "成功", data);
        });

        // 按环信 id 取昵称 / 头像地址：回纯文本，没有这个人时是 hx_id 本身 / 空
        b.apis.put(Backend.HOME + "Account/get_name_by_hxid", req -> {
            JSONObject u = b.find("hx_id", req.str("hx_id"));
            return text(u != null ? u.getString("account_name") : req.str("hx_id"));
        });
        b.apis.put(Backend.HOME + "Account/get_head_by_hxid", req -> {
            JSONObject u = b.find("hx_id", req.str("hx_id"));
            return text(u != null ? u.getString("head_portrait") : "");
        });

        // 主播推荐的商品：?id=主播。观众进直播间（PullLayerFragment）时取它：token 的账号（主播本人除外）第一次来时
        // 主播正在直播的房间（最新建的那个）degree 加一，结束直播时的观看人数就是它
        Map<String, Set<String>> viewers = new HashMap<>(); // rid -> 进过房的观众 id
        b.apis.put(Backend.HOME + "Shop/goodslist", req -> {
            JSONObject live = null;
            for (Object o : RoomsApi.rooms(b)) {
                JSONObject r = (JSONObject) o;
                if (r.getString("aid").equals(req.str("id")) && "1".equals(r.getString("now_status"))) live = r;
            }
            if (live != null && req.user != null && !req.user.getString("id").equals(live.getString("aid"))
                    && viewers.computeIfAbsent(live.getString("rid"), k -> new HashSet<>()).add(req.user.getString("id"))) {
                live.put("degree", String.valueOf(live.getIntValue("degree") + 1));
            }
            JSONArray list = new JSONArray();
            for (Object o : b.seed.getJSONObject("live").getJSONArray("products")) {
                JSONObject p = (JSONObject) o;
                if (p.getString("aid").equals(req.str("id"))) list.add(p);
            }
            JSONObject r = new JSONObject();
            r.put("status", 1);
            r.put("msg", "成功");
            r.put("data", list);
            return r;
        });
    }

    /** 列表里给应用看的一个直播房间：带主播字段，不带密码和评论 */
    public static JSONObject room(Backend b, String rid) {
        JSONObject v = (JSONObject) RoomsApi.find(RoomsApi.rooms(b), "rid", rid).clone();
        JSONObject u = b.find("id", v.getString("aid"));
        for (String key : new String[]{"account_name", "head_portrait", "profession", "fans", "user_code", "sn_price"}) {
            v.put(key, u.get(key));
        }
        v.remove("room_pwd");
        v.remove("comments");
        return v;
    }

    /** 回一段纯文本（Backend 把回复 toJSONString 后原样写出） */
    private static JSONObject text(String s) {
        return new JSONObject() {
            @Override
            public String toJSONString() {
                return s == null ? "" : s;
            }
        };
    }
}
