// 代替后台“我的”里的接口：关注/粉丝列表（User/followers_by_id，读 AnchorApi 的关注记录）、购买记录（Pay/pay_live_list，GatesApi 里已支付的房间订单）、任务记录
// （Task/task_list）、申请经纪人（User/apply_broker 取问卷和状态，User/mesg_broker 提交），
// 以及“联系客服”发到固定地址 203.0.113.2 的发验证码接口。任务、问卷和一个经纪人账号取自 seed 的 "my"。
package com.live.dyhz.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class MyApi {
    private static final int PAGE = 10;

    static void install(Backend b) {
        JSONObject my = b.seed.getJSONObject("my");
        b.users.addAll(my.getJSONArray("users"));

        // 关注（type 1，id 关注的人）或粉丝（type 2，关注 id 的人）：{id, type, pageNo}；data {list_info}，
        // state 是 id 对这个人的关注状态：1 互相关注，2 已关注，3 未关注
        b.apis.put(Backend.HOME + "User/followers_by_id", req -> {
            if (req.user == null) return Backend.expired();
            String id = req.str("id");
            boolean follows = "1".equals(req.str("type"));
            JSONArray all = new JSONArray();
            for (Object o : AnchorApi.follows(b)) {
                JSONObject row = (JSONObject) o;
                if (!id.equals(row.getString(follows ? "fans" : "follow"))) continue;
                JSONObject other = b.find("id", row.getString(follows ? "follow" : "fans"));
                if (other != null) all.add(person(b, id, other));
            }
            JSONObject data = new JSONObject();
            data.put("list_info", page(all, req.str("pageNo")));
            return paged(data, all.size(), req.str("pageNo"));
        });

        // 购买记录：aid 已支付的房间订单，新的在前，{aid, pageNo}；data {lives}
        b.apis.put(Backend.HOME + "Pay/pay_live_list", req -> {
            if (req.user == null) return Backend.expired();
            JSONArray orders = GatesApi.orders(b), all = new JSONArray();
            for (int i = orders.size() - 1; i >= 0; i--) {
                JSONObject order = orders.getJSONObject(i);
                JSONObject room = RoomsApi.find(RoomsApi.rooms(b), "rid", order.getString("rid"));
                if (!order.getString("aid").equals(req.str("aid")) || !order.getBooleanValue("paid") || room == null) continue;
                JSONObject anchor = b.find("id", room.getString("aid"));
                JSONObject row = new JSONObject();
                row.put("order_sn", order.getString("order_no"));
                row.put("order_status", "1");
                // 订单号 L + 下单时间（秒） + 随机串
                long seconds = Long.parseLong(order.getString("order_no").substring(1, 11));
                row.put("order_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000)));
                row.put("rid", room.getString("rid"));
                row.put("room_name", room.getString("room_name"));
                row.put("room_cover", room.getString("room_cover"));
                row.put("aid", room.getString("aid"));
                row.put("account_name", anchor == null ? "" : anchor.getString("account_name"));
                row.put("head_portrait", anchor == null ? "" : anchor.getString("head_portrait"));
                all.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("lives", page(all, req.str("pageNo")));
            return paged(data, all.size(), req.str("pageNo"));
        });

        // 任务记录：{id, pageNo}；data 是这页的记录（应用从回复顶层读 data 数组）
        b.apis.put(Backend.HOME + "Task/task_list", req -> {
            if (req.user == null) return Backend.expired();
            JSONArray all = new JSONArray();
            for (Object o : my.getJSONArray("tasks")) {
                if (req.str("id").equals(((JSONObject) o).getString("aid"))) all.add(o);
            }
            return paged(page(all, req.str("pageNo")), all.size(), req.str("pageNo"));
        });

        // 申请经纪人的状态和问卷：{id}；data {state 0 未申请 1 审批中 2 已通过 3 未通过, answers [{title, problem}]}
        b.apis.put(Backend.HOME + "User/apply_broker", req -> {
            if (req.user == null) return Backend.expired();
            JSONObject apply = my.getJSONObject("broker_applies").getJSONObject(req.user.getString("id"));
            JSONObject data = new JSONObject();
            data.put("state", apply == null ? "0" : apply.getString("state"));
            JSONArray answers = new JSONArray();
            JSONArray questions = my.getJSONArray("broker_questions");
            for (int i = 0; i < questions.size(); i++) {
                JSONObject a = new JSONObject();
                a.put("title", questions.getString(i));
                a.put("problem", apply == null ? "" : apply.getJSONArray("answers").getString(i));
                answers.add(a);
            }
            data.put("answers", answers);
            return Backend.reply(1, "成功", data);
        });

        // 提交申请：{id, answer 问卷的 JSON 数组}；每题都要答，审批中和已通过的不能再交
        b.apis.put(Backend.HOME + "User/mesg_broker", req -> {
            if (req.user == null) return Backend.expired();
            JSONObject applies = my.getJSONObject("broker_applies");
            JSONObject apply = applies.getJSONObject(req.user.getString("id"));
            if (apply != null && ("1".equals(apply.getString("state")) || "2".equals(apply.getString("state")))) {
                return Backend.fail("已提交过申请");
            }
            JSONArray given = JSON.parseArray(req.str("answer")), questions = my.getJSONArray("broker_questions");
            if (given == null || given.size() != questions.size()) return Backend.fail("请填写完整所有问题");
            JSONArray answers = new JSONArray();
            for (int i = 0; i < given.size(); i++) {
                String a = given.getJSONObject(i).getString("problem");
                if (Backend.empty(a) || a.trim().isEmpty()) return Backend.fail("请填写完整所有问题");
                answers.add(a.trim());
            }
            apply = new JSONObject();
            apply.put("state", "1");
            apply.put("answers", answers);
            applies.put(req.user.getString("id"), apply);
            return Backend.reply(1, "提交成功", null);
        });

        // “联系客服”发到的固定地址：给 username 发一条验证码
        b.apis.put("203.0.113.2/app.php/Api/Register/sendCode", req -> {
            String phone = req.str("username");
            if (Backend.empty(phone)) return Backend.fail("手机号不能为空");
            String code = String.format("%06d", b.random.nextInt(1000000));
            b.codes.put(phone, code);
            System.out.println("SMS " + phone + " " + code);
            return Backend.reply(1, "发送成功", null);
        });
    }

    /** 列表里的一个人，带上 viewer 对他的关注状态 */
    private static JSONObject person(Backend b, String viewer, JSONObject u) {
        String id = u.getString("id");
        JSONObject row = new JSONObject();
        row.put("id", id);
        row.put("account_name", u.getString("account_name"));
        row.put("head_portrait", u.getString("head_portrait"));
        int state = 3;
        if (AnchorApi.isFollowing(b, viewer, id)) state = AnchorApi.isFollowing(b, id, viewer) ? 1 : 2;
        row.put("state", state);
        return row;
    }

    private static JSONArray page(JSONArray all, String pageNo) {
        int page = Math.max(1, number(pageNo));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) list.add(all.get(i));
        return list;
    }

    private static JSONObject paged(Object data, int total, String pageNo) {
        JSONObject r = Backend.reply(1, "成功", data);
        r.put("Total", total);
        r.put("pageNo", Math.max(1, number(pageNo)));
        return r;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
