// 代替后台的房间接口：主播的回放房间列表（Video/user_vidoe_list）、进房检查（video/go_into_room：密码、付费、试看），
// 回放评论的列表和发表（HealthShort/backplayInfo、backplay_comment），直播预告（Video/herald_list）。
// 房间取自 seed 的 "rooms"（每个房间的评论在它的 comments 里，新的在前），预告取自 "trailers"。
package com.live.dyhz.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public final class RoomsApi {
    /** 房间、预告上带的主播字段 */
    private static final String[] ANCHOR = {"account_name", "head_portrait", "profession", "fans", "user_code",
            "work_unit", "introduce", "sn_price"};
    private static final int PAGE = 10;

    static void install(Backend b) {
        // 主播的房间：{id 主播, now_status, page}；data {videos, total, pageNo}
        b.apis.put(Backend.HOME + "Video/user_vidoe_list", req -> {
            JSONArray all = new JSONArray();
            for (Object o : rooms(b)) {
                JSONObject r = (JSONObject) o;
                if (r.getString("aid").equals(req.str("id")) && r.getString("now_status").equals(req.str("now_status"))) {
                    all.add(room(b, r));
                }
            }
            int page = Math.max(1, req.data.getIntValue("page"));
            JSONObject data = new JSONObject();
            data.put("videos", page(all, page));
            data.put("total", String.valueOf(all.size()));
            data.put("pageNo", String.valueOf(page));
            return Backend.reply(1, "成功", data);
        });

        // 进房检查：{id, rid, room_pwd?}。66 要密码，88 要付费，0 拒绝，1 进入（付费房间可试看时带试看地址）
        b.apis.put(Backend.HOME + "video/go_into_room", req -> {
            if (req.user == null) return Backend.fail("请先登录");
            JSONObject r = find(rooms(b), "rid", req.str("rid"));
            if (r == null) return Backend.fail("房间不存在");
            JSONObject data = new JSONObject();
            data.put("try_see", "0");
            data.put("short_backplay", "");
            data.put("charge_cash", r.getString("charge_cash"));
            boolean own = req.user.getString("id").equals(r.getString("aid"));
            if (!own && "2".equals(r.getString("mode"))) {
                String pwd = req.str("room_pwd");
                if (Backend.empty(pwd)) return Backend.reply(66, "请输入房间密码", data);
                if (!pwd.equals(r.getString("room_pwd"))) return Backend.fail("房间密码错误");
            } else if (!own && "3".equals(r.getString("mode")) && !paid(b, req.user.getString("id"), r.getString("rid"))) {
                if (!"1".equals(r.getString("try_see"))) return Backend.reply(88, "付费房间，请先购买", data);
                data.put("try_see", "1");
                data.put("short_backplay", r.getString("short_backplay"));
            }
            return Backend.reply(1, "可以进入", data);
        });

        // 回放评论：{id 主播, rid, pageNo}；data {comment}，条数和页码在外层 Total、pageNo
        b.apis.put(Backend.HOME + "HealthShort/backplayInfo", req -> {
            JSONObject r = find(rooms(b), "rid", req.str("rid"));
            if (r == null) return Backend.fail("房间不存在");
            JSONArray all = new JSONArray();
            for (Object o : r.getJSONArray("comments")) {
                JSONObject c = (JSONObject) ((JSONObject) o).clone();
                JSONObject u = b.find("id", c.getString("nid"));
                c.put("account_name", u != null ? u.getString("account_name") : "");
                c.put("head_portrait", u != null ? u.getString("head_portrait") : "");
                all.add(c);
            }
            int page = Math.max(1, req.data.getIntValue("pageNo"));
            JSONObject data = new JSONObject();
            data.put("comment", page(all, page));
            JSONObject reply = Backend.reply(1, "成功", data);
            reply.put("Total", all.size());
            reply.put("pageNo", page);
            return reply;
        });

        // 发表回放评论：{id, rid, content}，评论人是 token 的账号
        b.apis.put(Backend.HOME + "HealthShort/backplay_comment", req -> {
            if (req.user == null) return Backend.expired();
            JSONObject r = find(rooms(b), "rid", req.str("rid"));
            if (r == null) return Backend.fail("房间不存在");
            String content = req.str("content");
            if (content == null || content.trim().isEmpty()) return Backend.fail("评论的内容不能为空！");
            JSONObject c = new JSONObject();
            c.put("mid", Backend.newId());
            c.put("nid", req.user.getString("id"));
            c.put("content", content.trim());
            c.put("createtime", String.valueOf(System.currentTimeMillis()));
            r.getJSONArray("comments").add(0, c);
            return Backend.reply(1, "评论成功", null);
        });

        // 直播预告：{id 主播} 只要这个主播的，否则全部；没结束的，按开始时间排
        b.apis.put(Backend.HOME + "Video/herald_list", req -> {
            String aid = req.str("id");
            JSONArray list = new JSONArray();
            for (Object o : b.seed.getJSONArray("trailers")) {
                JSONObject t = (JSONObject) o;
                if ((Backend.empty(aid) || aid.equals(t.getString("aid"))) && t.getLongValue("endat") > System.currentTimeMillis()) {
                    list.add(withAnchor(b, t));
                }
            }
            list.sort((x, y) -> Long.compare(((JSONObject) x).getLongValue("createdat"), ((JSONObject) y).getLongValue("createdat")));
            JSONObject data = new JSONObject();
            data.put("yg_info", list);
            return Backend.reply(1, "成功", data);
        });
    }

    /** 库里的直播预告（seed 的 trailers） */
    public static JSONArray trailers(Backend b) {
        return b.seed.getJSONArray("trailers");
    }

    /** 库里的房间：rid、aid、mode（1 公开 2 密码 3 付费）、room_pwd、charge_cash、try_see、short_backplay（试看地址）、play、comments… */
    public static JSONArray rooms(Backend b) {
        return b.seed.getJSONArray("rooms");
    }

    /** 给应用看的房间：不带密码和评论，带主播字段；回放地址也放在 backplay 里 */
    private static JSONObject room(Backend b, JSONObject r) {
        JSONObject v = withAnchor(b, r);
        v.remove("room_pwd");
        v.remove("comments");
        v.put("backplay", r.getString("play"));
        return v;
    }

    private static JSONObject withAnchor(Backend b, JSONObject o) {
        JSONObject v = (JSONObject) o.clone();
        JSONObject u = b.find("id", o.getString("aid"));
        for (String key : ANCHOR) {
            if (u != null && u.containsKey(key)) v.put(key, u.get(key));
        }
        if (u != null) v.put("synopsis_user", u.getString("introduce"));
        return v;
    }

    /** 这个人是否已付过这个房间的钱（付费房间的订单在 GatesApi） */
    private static boolean paid(Backend b, String aid, String rid) {
        for (Object o : GatesApi.orders(b)) {
            JSONObject order = (JSONObject) o;
            if (aid.equals(order.getString("aid")) && rid.equals(order.getString("rid")) && order.getBooleanValue("paid")) return true;
        }
        return false;
    }

    private static JSONArray page(JSONArray all, int page) {
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) list.add(all.get(i));
        return list;
    }

    static JSONObject find(JSONArray list, String key, String value) {
        for (int i = 0; value != null && i < list.size(); i++) {
            if (value.equals(list.getJSONObject(i).getString(key))) return list.getJSONObject(i);
        }
        return null;
    }
}
