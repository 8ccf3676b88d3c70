// 代替后台的首页接口：轮播图和公告（Index/recommend）、首页融合数据（Index/index_all_info）、全部直播/回放
// （Index/index_live_info）、健康专家筛选（Index/Experts_list）、搜索（Search/get_hot_tag、search_info、detailed_search）。
// 轮播图、公告和商品取自 seed 的 "home"；其余由别的库算出：房间（RoomsApi）、短片（"media"）、主播（users）、
// 预告（"trailers"）、资讯（"news"），地区/科室/疾病标签在 ListsApi 并进房间的 postcode、tag_id、sick_id。
package com.live.dyhz.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

public final class HomeApi {
    private static final int PAGE = 10;
    /** 房间、预告上带的主播字段 */
    private static final String[] ANCHOR = {"account_name", "head_portrait", "profession", "fans", "user_code",
            "work_unit", "introduce", "sn_price"};

    static void install(Backend b) {
        JSONObject home = b.seed.getJSONObject("home");

        // 轮播图和公告：data {banner, carousel}
        b.apis.put(Backend.HOME + "Index/recommend", req -> {
            JSONObject data = new JSONObject();
            data.put("banner", home.getJSONArray("banners"));
            data.put("carousel", home.getJSONArray("carousels"));
            return Backend.reply(1, "成功", data);
        });

        // 首页融合数据：{aid}；data {info {anchor, herald, live, news, project, short_video, shop_list}}
        b.apis.put(Backend.HOME + "Index/index_all_info", req -> {
            JSONObject info = new JSONObject();
            JSONArray anchors = new JSONArray();
            for (Object o : experts(b)) anchors.add(anchor((JSONObject) o));
            info.put("anchor", first(anchors, 8));
            JSONArray herald = new JSONArray();
            for (Object o : b.seed.getJSONArray("trailers")) {
                JSONObject t = (JSONObject) o;
                if (t.getLongValue("endat") > System.currentTimeMillis()) herald.add(withAnchor(b, t));
            }
            herald.sort(Comparator.comparingLong(o -> ((JSONObject) o).getLongValue("createdat")));
            info.put("herald", first(herald, 3));
            info.put("live", list("live_info", first(rooms(b, r -> true), 6)));
            JSONArray news = new JSONArray();
            for (Object o : newest(b.seed.getJSONArray("news"), "createtime")) {
                JSONObject n = (JSONObject) o, v = new JSONObject();
                for (String k : new String[]{"title", "description", "news_url"}) v.put(k, n.get(k));
                JSONArray pic = n.getJSONArray("pic");
                v.put("cover", pic == null || pic.isEmpty() ? "" : pic.getString(0));
                news.add(v);
            }
            info.put("news", list("data", first(news, 4)));
            info.put("project", list("data", first(projects(b), 4)));
            info.put("short_video", list("data", first(newest(b.seed.getJSONArray("media"), "create_time"), 6)));
            info.put("shop_list", first(home.getJSONArray("shops"), 4));
            JSONObject data = new JSONObject();
            data.put("info", info);
            return Backend.reply(1, "成功", data);
        });

        // 全部直播/回放：{pageNo}；直播中的在前；live_info 是一页，data {Total, pageNo}
        b.apis.put(Backend.HOME + "Index/index_live_info", req -> {
            JSONArray all = rooms(b, r -> true);
            int page = Math.max(1, req.data.getIntValue("pageNo"));
            JSONObject r = Backend.reply(1, "成功", null);
            r.put("live_info", page(all, page));
            JSONObject data = new JSONObject();
            data.put("Total", String.valueOf(all.size()));
            data.put("pageNo", page);
            data.put("pageSize", PAGE);
            data.put("pageTotal", (all.size() + PAGE - 1) / PAGE);
            r.put("data", data);
            return r;
        });

        // 健康专家：{aid, search_type 1 地区 2 科室 3 疾病, search_id, pageNo}；专家有房间带这个标签才算；
        // data 是一页专家，外层 Total、pageNo；follow_state 1 互相关注 2 已关注 3 未关注
        b.apis.put(Backend.HOME + "Index/Experts_list", req -> {
            String id = req.str("search_id"), key = "2".equals(req.str("search_type")) ? "tag_id"
                    : "3".equals(req.str("search_type")) ? "sick_id" : "postcode";
            if (!Backend.empty(id) && "postcode".equals(key)) {
                JSONObject area = RoomsApi.find(b.seed.getJSONObject("lists").getJSONArray("areas"), "id", id);
                id = area != null ? area.getString("postcode") : id;
            }
            String want = id, me = req.str("aid");
            JSONArray all = new JSONArray();
            for (Object o : experts(b)) {
                JSONObject u = (JSONObject) o;
                boolean has = Backend.empty(want);
                for (Object r : RoomsApi.rooms(b)) {
                    has = has || u.getString("id").equals(((JSONObject) r).getString("aid")) && want.equals(((JSONObject) r).getString(key));
                }
                if (!has) continue;
                JSONObject v = anchor(u);
                v.put("hospital", u.getString("work_unit"));
                v.put("profession", u.getString("profession"));
                boolean fan = !Backend.empty(me) && AnchorApi.isFollowing(b, me, u.getString("id"));
                v.put("follow_state", !fan ? 3 : AnchorApi.isFollowing(b, u.getString("id"), me) ? 1 : 2);
                all.add(v);
            }
            int page = Math.max(1, req.data.getIntValue("pageNo"));
            JSONObject r = Backend.reply(1, "成功", page(all, page));
            r.put("Total", String.valueOf(all.size()));
            r.put("pageNo", page);
            return r;
        });

        // 热门搜索：房间标签按出现次数排，data {hot_tag}
        b.apis.put(Backend.HOME + "Search/get_hot_tag", req -> {
            Map<String, Integer> count = new HashMap<>();
            for (Object o : RoomsApi.rooms(b)) {
                JSONArray tags = ((JSONObject) o).getJSONArray("tags");
                for (int i = 0; tags != null && i < tags.size(); i++) count.merge(tags.getJSONObject(i).getString("tag_name"), 1, Integer::sum);
            }
            JSONArray hot = new JSONArray();
            count.entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).limit(8).forEach(e -> hot.add(e.getKey()));
            JSONObject data = new JSONObject();
            data.put("hot_tag", hot);
            return Backend.reply(1, "成功", data);
        });

        // 搜索：{id, search}；每类的条数和前 3 条
        b.apis.put(Backend.HOME + "Search/search_info", req -> {
            if (Backend.empty(req.str("search"))) return Backend.fail("请输入搜索内容");
            JSONObject data = new JSONObject();
            String[] names = {"shop", "video", "live", "new"}, numbers = {"good_number", "video_number", "live_number", "new_number"};
            for (int i = 0; i < 4; i++) {
                JSONArray all = found(b, String.valueOf(i + 1), req.str("search"));
                data.put(numbers[i], String.valueOf(all.size()));
                data.put(names[i], first(all, 3));
            }
            return Backend.reply(1, "成功", data);
        });

        // 某一类的全部搜索结果：{id, page, search, class 1 商品 2 短片 3 回放 4 资讯}；data {shop|video|live|new}，外层 Total、pageNo
        b.apis.put(Backend.HOME + "Search/detailed_search", req -> {
            String cls = req.str("class");
            JSONArray all = found(b, cls, req.str("search"));
            int page = Math.max(1, req.data.getIntValue("page"));
            JSONObject data = new JSONObject();
            data.put("1".equals(cls) ? "shop" : "2".equals(cls) ? "video" : "3".equals(cls) ? "live" : "new", page(all, page));
            JSONObject r = Backend.reply(1, "成功", data);
            r.put("Total", all.size());
            r.put("pageNo", page);
            return r;
        });
    }

    /** 库里的首页轮播图（seed 的 home.banners） */
    public static JSONArray banners(Backend b) {
        return b.seed.getJSONObject("home").getJSONArray("banners");
    }

    /** 名字里含关键词的：1 商品、2 短片、3 回放房间（房间名或主播名）、4 资讯（标题或内容） */
    private static JSONArray found(Backend b, String cls, String word) {
        JSONArray list = new JSONArray();
        if ("1".equals(cls)) {
            for (Object o : b.seed.getJSONObject("home").getJSONArray("shops")) {
                if (((JSONObject) o).getString("goods_name").contains(word)) list.add(o);
            }
        } else if ("2".equals(cls)) {
            for (Object o : newest(b.seed.getJSONArray("media"), "create_time")) {
                JSONObject f = (JSONObject) o;
                if (!f.getString("vname").contains(word)) continue;
                JSONObject v = new JSONObject();
                for (String k : new String[]{"vid", "vname", "vclick", "v_cover", "v_url", "create_time"}) v.put(k, f.get(k));
                v.put("agree", String.valueOf(f.getJSONArray("likes").size()));
                list.add(v);
            }
        } else if ("3".equals(cls)) {
            for (Object o : rooms(b, r -> "2".equals(r.getString("now_status")))) {
                JSONObject r = (JSONObject) o;
                if (!r.getString("room_name").contains(word) && !String.valueOf(r.getString("account_name")).contains(word)) continue;
                r.put("view_cnt", r.getString("degree"));
                list.add(r);
            }
        } else {
            for (Object o : newest(b.seed.getJSONArray("news"), "createtime")) {
                JSONObject n = (JSONObject) o;
                if (!n.getString("title").contains(word) && !n.getString("description").contains(word)) continue;
                JSONObject v = new JSONObject(), author = b.find("id", n.getString("aid"));
                v.put("lid", n.get("id"));
                v.put("mesg_title", n.get("title"));
                v.put("mesg", n.get("description"));
                v.put("send_time", n.get("createtime"));
                v.put("account_name", author != null ? author.getString("account_name") : "");
                list.add(v);
            }
        }
        return list;
    }

    /** 房间（直播中的在前，再按开始时间新的在前），不带密码和评论，带主播字段，回放地址也放在 backplay */
    private static JSONArray rooms(Backend b, Predicate<JSONObject> keep) {
        JSONArray list = new JSONArray();
        for (Object o : RoomsApi.rooms(b)) {
            JSONObject r = (JSONObject) o;
            if (!keep.test(r)) continue;
            JSONObject v = withAnchor(b, r);
            v.remove("room_pwd");
            v.remove("comments");
            v.put("backplay", r.getString("play"));
            list.add(v);
        }
        list.sort(Comparator.comparingInt((Object o) -> ((JSONObject) o).getIntValue("now_status"))
                .thenComparing(o -> -((JSONObject) o).getLongValue("createdat")));
        return list;
    }

    private static JSONObject withAnchor(Backend b, JSONObject o) {
        JSONObject v = (JSONObject) o.clone();
        JSONObject u = b.find("id", o.getString("aid"));
        for (String key : ANCHOR) {
            if (u != null && u.containsKey(key)) v.put(key, u.get(key));
        }
        return v;
    }

    /** 主播（身份 2、4） */
    private static JSONArray experts(Backend b) {
        JSONArray list = new JSONArray();
        for (Object o : b.users) {
            String identity = ((JSONObject) o).getString("identity");
            if ("2".equals(identity) || "4".equals(identity)) list.add(o);
        }
        return list;
    }

    private static JSONObject anchor(JSONObject u) {
        JSONObject v = new JSONObject();
        for (String k : new String[]{"id", "account_name", "head_portrait"}) v.put(k, u.get(k));
        String tags = u.getString("tags_name");
        v.put("tags", Backend.empty(tags) ? new JSONArray() : JSONArray.parseArray(JSONArray.toJSONString(tags.split(","))));
        return v;
    }

    /** 大医说的专题（DoctorApi 的库，没有时为空） */
    private static JSONArray projects(Backend b) {
        JSONObject doctor = b.seed.getJSONObject("doctor");
        JSONArray list = doctor != null ? doctor.getJSONArray("projects") : null;
        return list != null ? list : new JSONArray();
    }

    private static JSONArray newest(JSONArray all, String time) {
        JSONArray list = new JSONArray();
        list.addAll(all);
        list.sort(Comparator.comparingLong(o -> -((JSONObject) o).getLongValue(time)));
        return list;
    }

    private static JSONObject list(String key, JSONArray items) {
        JSONObject o = new JSONObject();
        o.put(key, items);
        return o;
    }

    private static JSONArray first(JSONArray all, int n) {
        return page(all, 1, n);
    }

    private static JSONArray page(JSONArray all, int page) {
        return page(all, page, PAGE);
    }

    private static JSONArray page(JSONArray all, int page, int size) {
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) list.add(all.get(i));
        return list;
    }
}
