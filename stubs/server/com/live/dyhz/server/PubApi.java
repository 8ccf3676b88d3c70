// 代替后台的短片列表（HealthShort/shortList）、录小视频（UserShort/input_short_key、input_short）和发表说说
// （Community/send_info）：短片取自 MediaApi 的 "media"，发布的小视频放进 MediaApi 的 "short_videos"，
// 说说存进 seed 的 "moments"；列表每页 10 条。
package com.live.dyhz.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PubApi {
    private static final int PAGE = 10;

    static void install(Backend b) {
        JSONArray films = b.seed.getJSONArray("media"), shorts = b.seed.getJSONArray("short_videos"),
                moments = b.seed.getJSONArray("moments");
        Map<String, JSONObject> pending = new HashMap<>(); // 拿了上传签名、还没登记地址的小视频

        // 短片列表：{status 分类, pageNo}，data 是 {vinfo:[...]}，新的在前
        b.apis.put(Backend.HOME + "HealthShort/shortList", req -> {
            List<Object> list = new ArrayList<>();
            for (Object o : films) {
                JSONObject f = (JSONObject) o;
                if (!f.getString("status").equals(req.str("status"))) continue;
                JSONObject v = new JSONObject();
                for (String k : new String[]{"vid", "vname", "vclick", "v_cover", "v_url", "create_time", "status"}) v.put(k, f.get(k));
                v.put("agree", String.valueOf(f.getJSONArray("likes").size()));
                author(b, f.getString("aid"), v);
                list.add(0, v);
            }
            return page(req, list, "vinfo");
        });

        // 录好的小视频要上传：{aid, sname}，回上传签名和预留的 sid
        b.apis.put(Backend.HOME + "UserShort/input_short_key", req -> {
            if (req.user == null) return Backend.expired();
            if (Backend.empty(req.str("sname"))) return Backend.fail("标题不能为空");
            JSONObject s = new JSONObject();
            s.put("sid", String.valueOf(shorts.size() + pending.size() + 1));
            s.put("aid", req.user.getString("id"));
            s.put("sname", req.str("sname"));
            pending.put(s.getString("sid"), s);
            JSONObject data = new JSONObject();
            data.put("sid", s.getString("sid"));
            data.put("input_key", Backend.newId());
            return Backend.reply(1, "成功", data);
        });
        // 上传完登记地址：{sid, img_url, video_url}，小视频进列表
        b.apis.put(Backend.HOME + "UserShort/input_short", req -> {
            if (req.user == null) return Backend.expired();
            JSONObject s = pending.get(req.str("sid"));
            if (s == null || !s.getString("aid").equals(req.user.getString("id"))) return Backend.fail("小视频不存在");
            if (Backend.empty(req.str("video_url"))) return Backend.fail("视频地址不能为空");
            pending.remove(s.getString("sid"));
            s.put("cover", req.str("img_url"));
            s.put("s_url", req.str("video_url"));
            s.put("add_time", now());
            s.put("vclick", "0");
            s.put("likes", new JSONArray());
            s.put("comments", new JSONArray());
            shorts.add(s);
            return Backend.reply(1, "发布成功", null);
        });

        // 发表说说（表单）：{id, content, pic[] 图片文件}
        b.apis.put(Backend.HOME + "Community/send_info", req -> {
            if (req.user == null) return Backend.expired();
            JSONArray files = req.data.getJSONArray("pic[]");
            if (Backend.empty(req.str("content")) && files == null) return Backend.fail("内容不能为空");
            JSONObject m = new JSONObject();
            m.put("tid", String.valueOf(moments.size() + 1));
            m.put("aid", req.user.getString("id"));
            m.put("content", req.str("content"));
            JSONArray pic = new JSONArray();
            for (int i = 0; files != null && i < files.size(); i++) pic.add("http://live.example/upload/moments/" + files.getString(i));
            m.put("pic", pic);
            m.put("createtime", now());
            m.put("click", "0");
            m.put("likes", new JSONArray());
            m.put("comments", new JSONArray());
            moments.add(m);
            return Backend.reply(1, "发布成功", null);
        });
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static void author(Backend b, String id, JSONObject to) {
        JSONObject u = b.find("id", id);
        to.put("account_name", u == null ? "" : u.getString("account_name"));
        to.put("head_portrait", u == null ? "" : u.getString("head_portrait"));
    }

    /** 取第 pageNo 页放进 data[key]，回复带 Total 和 pageNo */
    private static JSONObject page(Backend.Req req, List<Object> all, String key) {
        int pageNo = Math.max(1, req.data.getIntValue("pageNo"));
        int from = Math.min(all.size(), (pageNo - 1) * PAGE);
        JSONObject data = new JSONObject();
        data.put(key, new JSONArray(all.subList(from, Math.min(all.size(), from + PAGE))));
        JSONObject r = Backend.reply(1, "成功", data);
        r.put("Total", all.size());
        r.put("pageNo", pageNo);
        return r;
    }
}
