// 代替后台的大医说接口（HealthShort/special_video_index、video_list、video_info、all_health_video、video_comment、
// save_video_comment）：专题、专题视频、轮播、置顶、健康讲堂（房间号）取自 seed 的 "doctor"；视频带 likes 和 comments，
// 点赞沿用 MediaApi 的 HealthShort/endorse（这里的视频先在这里找，其余交给它）；推荐房间取自 RoomsApi 的 "rooms"，
// 相关热门取自 MediaApi 的 "media"，关注状态取自 AnchorApi。
package com.live.dyhz.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * The handlers keep the doctor projects and videos arrays captured at install. Play counts,
 * comments and likes are changed in place there, so later requests see them.
 */
final class DoctorApi {
    private static final int PAGE = 10;
    /**
     * This key is registered by another installer first; install wraps that handler instead of
     * replacing its behaviour.
     */
    private static final String ENDORSE = Backend.HOME + "HealthShort/endorse";

    static void install(Backend b) {
        JSONObject doctor = b.seed.getJSONObject("doctor");
        JSONArray projects = doctor.getJSONArray("projects"), videos = doctor.getJSONArray("videos");

        // 大医说首页：{pageNo}，data {project（分页）, banner, top}，Total 是专题数
        b.apis.put(Backend.HOME + "HealthShort/special_video_index", req -> {
            JSONObject data = new JSONObject();
            data.put("banner", doctor.getJSONArray("banners"));
            data.put("top", doctor.getJSONArray("tops"));
            // The project slice is placed into the same data object beside banner and top. Total
            // counts projects, not banners.
            return page(req, projects, "project", data);
        });
        // 专题的视频 {id, pageNo}（data 带专题 logo），或一个主播全部的视频 {said, pageNo}
        b.apis.put(Backend.HOME + "HealthShort/video_list", req -> {
            String id = req.str("id"), said = req.str("said");
            JSONObject project = RoomsApi.find(projects, "id", id);
            // Without said, id must name a project. With said, the project is looked up only to
            // supply its logo, and an unknown id is allowed.
            if (Backend.empty(said) && project == null) return Backend.fail("专题不存在");
            JSONArray list = new JSONArray();
            for (Object o : videos) {
                JSONObject v = (JSONObject) o;
                // When said is given it wins: all videos whose aid equals said are listed,
                // whatever their project. Otherwise only videos whose id equals the project id are
                // listed.
                if (Backend.empty(said) ? id.equals(v.getString("id")) : said.equals(v.getString("aid"))) list.add(video(b, v));
            }
            JSONObject data = new JSONObject();
            if (project != null) data.put("logo", project.getString("logo"));
            return page(req, list, "video", data);
        });
        // 视频页：{vid, aid 看的人, id 专题}，data.info 是 VideoInfoVo；播放数加一
        b.apis.put(Backend.HOME + "HealthShort/video_info", req -> {
            JSONObject v = RoomsApi.find(videos, "vid", req.str("vid"));
            if (v == null) return Backend.fail("视频不存在");
            // The play count is stored as a string and bumped before the reply is built, so the
            // reply already shows the new count.
            v.put("vclick", String.valueOf(v.getIntValue("vclick") + 1));
            // The token's account takes priority over the aid parameter. With neither, me is null:
            // v_click becomes false and the follow state is 3.
            String me = req.user != null ? req.user.getString("id") : req.str("aid"), said = v.getString("aid");
            JSONObject info = new JSONObject(), vi = video(b, v), anchor = b.find("id", said);
            vi.put("said", said);
            vi.put("sid", v.getString("id"));
            vi.put("synopsis", v.getString("synopsis"));
            vi.put("synopsis_user", anchor.getString("introduce"));
            vi.put("comment_count", String.valueOf(v.getJSONArray("comments").size()));
            // v_click is true only when the viewer's id is in the video's likes.
            vi.put("v_click", me != null && v.getJSONArray("likes").contains(me));
            info.put("video_info", vi);
            info.put("user_info", userInfo(b, anchor, me));
            JSONArray special = new JSONArray();
            // Every video of the same project is listed, and that includes the one being viewed.
            for (Object o : videos) {
                if (v.getString("id").equals(((JSONObject) o).getString("id"))) special.add(video(b, (JSONObject) o));
            }
            info.put("special", special);
            info.put("special_count", String.valueOf(special.size()));
            JSONArray rooms = new JSONArray();
            // Rooms of the same anchor are turned into BackInfo shape by room(), which strips the
            // password and comments.
            for (Object o : RoomsApi.rooms(b)) {
                if (said.equals(((JSONObject) o).getString("aid"))) rooms.add(room(b, (JSONObject) o));
            }
            info.put("back_info", rooms);
            JSONArray news = new JSONArray();
            for (Object o : b.seed.getJSONArray("news")) {
                JSONObject n = (JSONObject) o, item = new JSONObject();
                if (!said.equals(n.getString("aid"))) continue;
                // Each of the anchor's news posts is reshaped into a list item. The post id
                // becomes lid, and news_url is sent both as url and as news_url.
                item.put("lid", n.get("id"));
                item.put("title", n.get("title"));
                item.put("style", "资讯");
                item.put("url", n.get("news_url"));
                item.put("news_url", n.get("news_url"));
                news.add(item);
            }
            info.put("news", news);
            info.put("health_to_video", health(b, doctor));
            JSONArray related = new JSONArray();
            // Related items are the short films in the media seed made by the same anchor.
            for (Object o : b.seed.getJSONArray("media")) {
                JSONObject f = (JSONObject) o;
                if (said.equals(f.getString("aid"))) related.add(film(b, f));
            }
            info.put("related_to_video", related);
            JSONObject data = new JSONObject();
            data.put("info", info);
            return Backend.reply(1, "成功", data);
        });
        // 全部健康讲堂：{aid, pageNo}，data {back_info}
        b.apis.put(Backend.HOME + "HealthShort/all_health_video", req -> page(req, health(b, doctor), "back_info", new JSONObject()));
        // 视频评论：{vid, pageNo}，data {comment}（ShortcommentVo），新的在前
        b.apis.put(Backend.HOME + "HealthShort/video_comment", req -> {
            JSONObject v = RoomsApi.find(videos, "vid", req.str("vid"));
            if (v == null) return Backend.fail("视频不存在");
            JSONArray list = new JSONArray();
            // Comments are listed in stored order. Since save_video_comment inserts at index 0,
            // the newest come first.
            for (Object o : v.getJSONArray("comments")) {
                JSONObject c = (JSONObject) o, item = new JSONObject();
                item.put("mid", c.get("mid"));
                // nid carries the same value as mid, so a reply can point at this comment.
                item.put("nid", c.get("mid"));
                item.put("content", c.get("content"));
                item.put("createtime", c.get("createtime"));
                JSONObject u = b.find("id", c.getString("uid")), to = b.find("id", c.getString("b_uid"));
                item.put("account_name", u == null ? "" : u.getString("account_name"));
                item.put("head_portrait", u == null ? "" : u.getString("head_portrait"));
                // The replied-to name is added only when b_uid names an existing account.
                // Top-level comments have no b_account_name.
                if (to != null) item.put("b_account_name", to.getString("account_name"));
                list.add(item);
            }
            return page(req, list, "comment", new JSONObject());
        });
        // 评论视频，带 nid 时是回复那条评论：{vid, id, nid?, content}
        b.apis.put(Backend.HOME + "HealthShort/save_video_comment", req -> {
            if (req.user == null) return Backend.expired();
            JSONObject v = RoomsApi.find(videos, "vid", req.str("vid"));
            if (v == null) return Backend.fail("视频不存在");
            String content = req.str("content");
            // Text that is empty or only whitespace is rejected.
            if (Backend.empty(content) || content.trim().isEmpty()) return Backend.fail("请输入要评论的内容");
            // The 100-character limit counts the untrimmed text. So 95 characters plus 10
            // surrounding spaces fails, even though only the trimmed text is stored.
            if (content.length() > 100) return Backend.fail("输入的文字超过100字！");
            JSONArray comments = v.getJSONArray("comments");
            // When nid matches no comment in this video, the comment is saved as a plain comment
            // without b_uid.
            JSONObject c = new JSONObject(), to = RoomsApi.find(comments, "mid", req.str("nid"));
            c.put("mid", Backend.newId());
            c.put("uid", req.user.getString("id"));
            if (to != null) c.put("b_uid", to.getString("uid"));
            c.put("content", content.trim());
            c.put("createtime", String.valueOf(System.currentTimeMillis()));
            comments.add(0, c);
            return Backend.reply(1, "评论成功", null);
        });
        // 点赞，再点一次取消：{id, vid, state}，提示在 data.mesg；不是这里的视频交给短片的点赞
        Backend.Api films = b.apis.get(ENDORSE);
        b.apis.put(ENDORSE, req -> {
            JSONObject v = RoomsApi.find(videos, "vid", req.str("vid"));
            // The fallback happens before the login check, so for other videos the original
            // handler applies its own rules.
            if (v == null) return films.call(req);
            if (req.user == null) return Backend.expired();
            JSONArray likes = v.getJSONArray("likes");
            // List.remove returns true when the id was present, so a second tap unlikes. Only when
            // nothing was removed is the id appended.
            String msg = likes.remove(req.user.getString("id")) ? "取消赞成功" : "点赞成功";
            if (msg.equals("点赞成功")) likes.add(req.user.getString("id"));
            JSONObject data = new JSONObject();
            data.put("mesg", msg);
            return Backend.reply(1, msg, data);
        });
    }

    /** 给应用看的视频（MediaVo.VideoVo / SpecialVo.Special） */
    private static JSONObject video(Backend b, JSONObject v) {
        // status is always "1", and agree is the size of likes. The author must exist, because u
        // is dereferenced without a check.
        JSONObject item = new JSONObject();
        for (String k : new String[]{"vid", "aid", "vname", "vclick", "v_cover", "v_url", "create_time"}) item.put(k, v.get(k));
        item.put("status", "1");
        item.put("agree", String.valueOf(v.getJSONArray("likes").size()));
        JSONObject u = b.find("id", v.getString("aid"));
        item.put("account_name", u.getString("account_name"));
        item.put("head_portrait", u.getString("head_portrait"));
        return item;
    }

    /** 相关热门：短片（Relatedtovideo），点开是 SuperVideoDetailsActivity */
    private static JSONObject film(Backend b, JSONObject f) {
        // Like video(), but the synopsis fields are copied from the film as well.
        JSONObject item = new JSONObject();
        for (String k : new String[]{"vid", "aid", "vname", "vclick", "v_cover", "v_url", "create_time", "synopsis", "synopsis_user"}) {
            item.put(k, f.get(k));
        }
        item.put("agree", String.valueOf(f.getJSONArray("likes").size()));
        JSONObject u = b.find("id", f.getString("aid"));
        item.put("account_name", u.getString("account_name"));
        item.put("head_portrait", u.getString("head_portrait"));
        return item;
    }

    /** 房间（BackInfo / VideoInfoVo.Healthtovideo）：不带密码和评论，带主播 */
    private static JSONObject room(Backend b, JSONObject r) {
        // The clone leaves the seed room intact while password and comments are stripped. backplay
        // copies play and view_cnt copies degree.
        JSONObject item = (JSONObject) r.clone();
        item.remove("room_pwd");
        item.remove("comments");
        item.put("backplay", r.getString("play"));
        item.put("view_cnt", r.getString("degree"));
        JSONObject u = b.find("id", r.getString("aid"));
        for (String k : new String[]{"account_name", "head_portrait", "user_code", "profession", "fans", "work_unit", "introduce"}) {
            item.put(k, u.get(k));
        }
        return item;
    }

    /** 健康讲堂：seed 里列出的房间号 */
    private static JSONArray health(Backend b, JSONObject doctor) {
        // Rooms come in the order of the health id list, and ids with no matching room are
        // skipped.
        JSONArray list = new JSONArray();
        for (Object rid : doctor.getJSONArray("health")) {
            JSONObject r = RoomsApi.find(RoomsApi.rooms(b), "rid", (String) rid);
            if (r != null) list.add(room(b, r));
        }
        return list;
    }

    /** 主播：昵称、头像、职称、标签、粉丝数、看的人是否关注（1 互相关注 2 已关注 3 未关注） */
    private static JSONObject userInfo(Backend b, JSONObject anchor, String me) {
        String id = anchor.getString("id");
        JSONObject u = new JSONObject();
        u.put("account_name", anchor.get("account_name"));
        u.put("head_portrait", anchor.get("head_portrait"));
        u.put("profession", anchor.get("profession"));
        // Fans are counted from the follow rows, not read from the account's fans field.
        int fans = 0;
        for (Object o : AnchorApi.follows(b)) {
            if (id.equals(((JSONObject) o).getString("follow"))) fans++;
        }
        u.put("fans", String.valueOf(fans));
        u.put("state", me == null || !AnchorApi.isFollowing(b, me, id) ? 3 : AnchorApi.isFollowing(b, id, me) ? 1 : 2);
        JSONArray tags = new JSONArray();
        String names = anchor.getString("tags_name");
        // Tags come from comma-split tags_name with 1-based tid. For example "a,b" gives tid "1"
        // and "2", and an empty or missing value gives no tags.
        for (String name : Backend.empty(names) ? new String[0] : names.split(",")) {
            JSONObject t = new JSONObject();
            t.put("tid", String.valueOf(tags.size() + 1));
            t.put("tag_name", name);
            tags.add(t);
        }
        u.put("tags", tags);
        return u;
    }

    private static JSONObject page(Backend.Req req, JSONArray all, String key, JSONObject data) {
        int pageNo = Math.max(1, req.data.getIntValue("pageNo"));
        // from is clamped to the size, so a page past the end gives an empty list. With 23 items,
        // page 3 holds indices 20 to 22, and page 5 is empty.
        int from = Math.min(all.size(), (pageNo - 1) * PAGE);
        data.put(key, new JSONArray(all.subList(from, Math.min(all.size(), from + PAGE))));
        JSONObject r = Backend.reply(1, "成功", data);
        r.put("Total", all.size());
        r.put("pageNo", pageNo);
        return r;
    }
}
