// 代替后台的短片接口（HealthShort/listInfo、savecomment、endorse）和小视频接口（UserShort/shortList、short_info、
// short_comment_list、savecomment、short_thump_up）：短片取自 seed 的 "media"，小视频取自 "short_videos"，
// 各自带 likes（点赞者 id）和 comments；列表每页 10 条，新的在前。
package com.live.dyhz.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class MediaApi {
    private static final int PAGE = 10;

    static void install(Backend b) {
        JSONArray films = b.seed.getJSONArray("media"), shorts = b.seed.getJSONArray("short_videos");

        // 短片详情和一页评论：{id, vid, pageNo}，data 是 MediaInfoVo，Total 是评论总数
        b.apis.put(Backend.HOME + "HealthShort/listInfo", req -> {
            JSONObject film = find(films, "vid", req.str("vid"));
            if (film == null) return Backend.fail("短片不存在");
            JSONObject data = new JSONObject();
            for (String k : new String[]{"vid", "vname", "vclick", "v_cover", "v_url", "create_time", "status", "synopsis", "synopsis_user"}) {
                data.put(k, film.get(k));
            }
            author(b, film, data);
            data.put("agree", String.valueOf(film.getJSONArray("likes").size()));
            JSONArray comments = new JSONArray();
            for (Object o : film.getJSONArray("comments")) {
                JSONObject c = (JSONObject) o, v = new JSONObject();
                v.put("nid", c.get("nid"));
                v.put("vid", film.get("vid"));
                v.put("content", c.get("content"));
                v.put("createtime", c.get("createtime"));
                author(b, c, v);
                comments.add(v);
            }
            return page(req, comments, "comment", data);
        });
        // 评论短片：{id, vid, content}
        b.apis.put(Backend.HOME + "HealthShort/savecomment", req -> {
            if (req.user == null) return Backend.expired();
            JSONObject film = find(films, "vid", req.str("vid"));
            if (film == null) return Backend.fail("短片不存在");
            if (Backend.empty(req.str("content"))) return Backend.fail("评论的内容不能为空");
            JSONObject c = comment(req);
            c.put("nid", String.valueOf(film.getJSONArray("comments").size() + 1));
            film.getJSONArray("comments").add(0, c);
            return Backend.reply(1, "评论成功", null);
        });
        // 点赞短片，再点一次取消：{id, vid, state}，提示在 data.mesg
        b.apis.put(Backend.HOME + "HealthShort/endorse", req -> {
            if (req.user == null) return Backend.expired();
            JSONObject film = find(films, "vid", req.str("vid"));
            if (film == null) return Backend.fail("短片不存在");
            String msg = toggle(film, req) ? "点赞成功" : "取消赞成功";
            JSONObject data = new JSONObject();
            data.put("mesg", msg);
            return Backend.reply(1, msg, data);
        });

        // 小视频列表：{aid（空则全部）, user_id, pageNo}，data 是 {shorts:[...]}
        b.apis.put(Backend.HOME + "UserShort/shortList", req -> {
            String aid = req.str("aid");
            JSONArray list = new JSONArray();
            for (Object o : shorts) {
                JSONObject s = (JSONObject) o;
                if (Backend.empty(aid) || aid.equals(s.getString("aid"))) list.add(0, shortView(b, s));
            }
            return page(req, list, "shorts", new JSONObject());
        });
        // 播放一个小视频：{sid}，回播放地址，播放数加一
        b.apis.put(Backend.HOME + "UserShort/short_info", req -> {
            JSONObject s = find(shorts, "sid", req.str("sid"));
            if (s == null) return Backend.fail("小视频不存在");
            s.put("vclick", String.valueOf(s.getIntValue("vclick") + 1));
            return Backend.reply(1, "成功", shortView(b, s));
        });
        // 小视频评论：{sid, pageNo}，data 是 {comment:[...]}（ShortcommentVo）
        b.apis.put(Backend.HOME + "UserShort/short_comment_list", req -> {
            JSONObject s = find(shorts, "sid", req.str("sid"));
            if (s == null) return Backend.fail("小视频不存在");
            JSONArray comments = new JSONArray();
            for (Object o : s.getJSONArray("comments")) {
                JSONObject c = (JSONObject) o, v = new JSONObject();
                v.put("mid", c.get("mid"));
                v.put("nid", c.get("mid"));
                v.put("content", c.get("content"));
                v.put("createtime", c.get("createtime"));
                JSONObject to = Backend.empty(c.getString("b_uid")) ? null : b.find("id", c.getString("b_uid"));
                if (to != null) v.put("b_account_name", to.getString("account_name"));
                author(b, c, v);
                comments.add(v);
            }
            return page(req, comments, "comment", new JSONObject());
        });
        // 评论小视频，带 mid 时是回复那条评论：{sid, id, mid, content}
        b.apis.put(Backend.HOME + "UserShort/savecomment", req -> {
            if (req.user == null) return Backend.expired();
            JSONObject s = find(shorts, "sid", req.str("sid"));
            if (s == null) return Backend.fail("小视频不存在");
            if (Backend.empty(req.str("content"))) return Backend.fail("请输入要评论的内容");
            JSONObject c = comment(req);
            c.put("mid", String.valueOf(s.getJSONArray("comments").size() + 1));
            JSONObject to = find(s.getJSONArray("comments"), "mid", req.str("mid"));
            if (to != null) c.put("b_uid", to.getString("uid"));
            s.getJSONArray("comments").add(0, c);
            return Backend.reply(1, "评论成功", null);
        });
        // 点赞小视频，再点一次取消：{sid, id}
        b.apis.put(Backend.HOME + "UserShort/short_thump_up", req -> {
            if (req.user == null) return Backend.expired();
            JSONObject s = find(shorts, "sid", req.str("sid"));
            if (s == null) return Backend.fail("小视频不存在");
            return Backend.reply(1, toggle(s, req) ? "点赞成功" : "取消点赞成功", null);
        });
    }

    /** 给应用看的小视频（ShortListVo.ShortsData） */
    private static JSONObject shortView(Backend b, JSONObject s) {
        JSONObject v = new JSONObject();
        for (String k : new String[]{"sid", "aid", "sname", "cover", "s_url", "add_time", "vclick"}) {
            v.put(k, s.get(k));
        }
        v.put("agree", String.valueOf(s.getJSONArray("likes").size()));
        v.put("comment_num", String.valueOf(s.getJSONArray("comments").size()));
        author(b, s, v);
        return v;
    }

    /** 作者（aid 或评论者 uid）的昵称和头像 */
    private static void author(Backend b, JSONObject from, JSONObject to) {
        JSONObject u = b.find("id", from.containsKey("uid") ? from.getString("uid") : from.getString("aid"));
        to.put("account_name", u == null ? "" : u.getString("account_name"));
        to.put("head_portrait", u == null ? "" : u.getString("head_portrait"));
    }

    private static JSONObject comment(Backend.Req req) {
        JSONObject c = new JSONObject();
        c.put("uid", req.user.getString("id"));
        c.put("content", req.str("content"));
        c.put("createtime", String.valueOf(System.currentTimeMillis()));
        return c;
    }

    /** 点赞者加入或移出 likes；返回是否成了点赞 */
    private static boolean toggle(JSONObject video, Backend.Req req) {
        JSONArray likes = video.getJSONArray("likes");
        String id = req.user.getString("id");
        if (likes.remove(id)) return false;
        likes.add(id);
        return true;
    }

    /** 取第 pageNo 页放进 data[key]，回复带 Total 和 pageNo */
    private static JSONObject page(Backend.Req req, JSONArray all, String key, JSONObject data) {
        int pageNo = Math.max(1, req.data.getIntValue("pageNo"));
        int from = Math.min(all.size(), (pageNo - 1) * PAGE);
        data.put(key, new JSONArray(all.subList(from, Math.min(all.size(), from + PAGE))));
        JSONObject r = Backend.reply(1, "成功", data);
        r.put("Total", all.size());
        r.put("pageNo", pageNo);
        return r;
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (int i = 0; value != null && i < list.size(); i++) {
            if (value.equals(list.getJSONObject(i).getString(key))) return list.getJSONObject(i);
        }
        return null;
    }
}
