// 代替后台的主页与关注接口：主播/用户资料（chatRoom/anchor_info）、关注与取消关注（Video/addFollow，
// 各页面的关注按钮共用这份关注记录），社区帖子列表（CommunityNews/news_list）。
package com.live.dyhz.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;

/**
 * Each handler reads and writes objects inside b.seed directly. A follow toggled here, or a
 * fans/follow count changed here, is therefore what every later request sees, including DoctorApi,
 * which reads the same follow rows.
 */
public final class AnchorApi {
    /** 主页资料里给别人看的字段 */
    private static final String[] PUBLIC = {"id", "account_name", "head_portrait", "identity", "sex", "introduce",
            "address", "fans", "follow", "anchor_name", "tag_name", "work_unit", "aff_pic"};

    /**
     * Must run after the seed accounts exist, because b.find looks them up. An id in anchor.info
     * with no matching account is skipped. Keys in an info entry overwrite account fields of the
     * same name.
     */
    static void install(Backend b) {
        // 主播的认证资料（职称、专业、单位、认证图片）并进账号
        JSONObject info = b.seed.getJSONObject("anchor").getJSONObject("info");
        for (String id : info.keySet()) {
            JSONObject u = b.find("id", id);
            if (u != null) u.putAll(info.getJSONObject(id));
        }

        // 主页资料：{aid}
        b.apis.put(Backend.HOME + "chatRoom/anchor_info", req -> {
            JSONObject u = b.find("id", req.str("aid"));
            if (u == null) return Backend.fail("用户不存在");
            JSONObject data = new JSONObject();
            // Only keys the account actually has are copied. A missing key is left out of data
            // instead of being sent as null.
            for (String key : PUBLIC) {
                if (u.containsKey(key)) data.put(key, u.get(key));
            }
            return Backend.reply(1, "成功", data);
        });

        // 关注：{follow 被关注的人, fans 关注者, style}；关注者是 token 的账号。
        // style "1" 只查状态，否则关注/取消关注来回切换。state：1 互相关注，2 已关注，3 未关注
        b.apis.put(Backend.HOME + "Video/addFollow", req -> {
            JSONObject me = req.user, other = b.find("id", req.str("follow"));
            boolean query = "1".equals(req.str("style"));
            // The not-logged-in query is answered before the follow target is checked. So a status
            // query without a token reports 3 even for an unknown id.
            if (me == null && query) return state(3, "未关注");
            // An empty token means the user never signed in. A token that maps to no account is
            // reported as expired.
            if (me == null) return Backend.empty(req.token) ? Backend.fail("请先登录") : Backend.expired();
            if (other == null) return Backend.fail("用户不存在");
            String fan = me.getString("id"), star = other.getString("id");
            // This check comes before the query branch, so asking for your own follow state also
            // fails.
            if (fan.equals(star)) return Backend.fail("不能关注自己");
            if (query) return state(stateOf(b, fan, star), "查询成功");
            JSONObject row = find(b, fan, star);
            int step;
            // Toggling works like this: an existing row is removed with step -1, otherwise a new
            // row is added with step 1.
            if (row != null) {
                follows(b).remove(row);
                step = -1;
            } else {
                row = new JSONObject();
                row.put("fans", fan);
                row.put("follow", star);
                follows(b).add(row);
                step = 1;
            }
            // The counters are stored as strings, and a missing one reads as 0. Math.max keeps
            // them from going negative, so unfollowing with follow "0" leaves "0", not "-1".
            me.put("follow", String.valueOf(Math.max(0, me.getIntValue("follow") + step)));
            other.put("fans", String.valueOf(Math.max(0, other.getIntValue("fans") + step)));
            // The state is recomputed after the change. If B already follows A and A now follows
            // B, the reply is 1; if A then unfollows, it is 3.
            return state(stateOf(b, fan, star), step > 0 ? "关注成功" : "取消关注成功");
        });

        // 社区帖子：{aid, pageNo}，aid 为空时是所有人的；新的在前，每页 10 条
        b.apis.put(Backend.HOME + "CommunityNews/news_list", req -> {
            String aid = req.str("aid");
            JSONArray all = new JSONArray();
            for (Object o : b.seed.getJSONArray("news")) {
                JSONObject n = (JSONObject) o;
                if (Backend.empty(aid) || aid.equals(n.getString("aid"))) all.add(n);
            }
            // Negating createtime turns the ascending comparator into newest first.
            all.sort(Comparator.comparingLong(o -> -((JSONObject) o).getLongValue("createtime")));
            // A missing or non-positive pageNo counts as 1.
            int page = Math.max(1, req.data.getIntValue("pageNo"));
            JSONArray news = new JSONArray();
            // Page 2 covers indices 10 to 19. A page past the end yields an empty news list, while
            // Total still gives the full count.
            for (int i = (page - 1) * 10; i < Math.min(all.size(), page * 10); i++) {
                // The entry is cloned so the author name and avatar added below are not written
                // into the seed news entry.
                JSONObject n = (JSONObject) all.getJSONObject(i).clone();
                JSONObject author = b.find("id", n.getString("aid"));
                if (author != null) {
                    n.put("account_name", author.getString("account_name"));
                    n.put("head_portrait", author.getString("head_portrait"));
                }
                news.add(n);
            }
            JSONObject data = new JSONObject();
            data.put("news", news);
            JSONObject r = Backend.reply(1, "成功", data);
            r.put("Total", all.size());
            r.put("pageNo", page);
            return r;
        });
    }

    /** 关注记录：{fans 关注者 id, follow 被关注者 id} */
    public static JSONArray follows(Backend b) {
        return b.seed.getJSONObject("anchor").getJSONArray("follows");
    }

    /** fan 是否关注了 star */
    public static boolean isFollowing(Backend b, String fan, String star) {
        return find(b, fan, star) != null;
    }

    /**
     * Scans the rows linearly and returns the first row whose fans and follow match exactly.
     */
    private static JSONObject find(Backend b, String fan, String star) {
        for (Object o : follows(b)) {
            JSONObject row = (JSONObject) o;
            if (fan.equals(row.getString("fans")) && star.equals(row.getString("follow"))) return row;
        }
        return null;
    }

    /**
     * Returns 3 when fan does not follow star. Otherwise it returns 1 if star follows fan back,
     * else 2.
     */
    private static int stateOf(Backend b, String fan, String star) {
        if (find(b, fan, star) == null) return 3;
        return find(b, star, fan) != null ? 1 : 2;
    }

    private static JSONObject state(int state, String msg) {
        JSONObject data = new JSONObject();
        data.put("state", state);
        return Backend.reply(1, msg, data);
    }
}
