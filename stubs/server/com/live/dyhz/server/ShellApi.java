// 代替首页外壳用到的外部服务：按 IP 查所在城市的 IP 库（ip.taobao.com），库是 seed 的 ip_areas（IP 前缀 -> 城市）；
// 以及启动时的版本检查（UpdateFileCheck/checkUpdateFile），库是 seed 的 app_versions，每个版本的安装包可下载。
package com.live.dyhz.server;

import com.alibaba.fastjson.JSONObject;

public final class ShellApi {
    static void install(Backend b) {
        b.apis.put("ip.taobao.com/service/getIpInfo.php", req -> {
            String ip = req.str("ip");
            JSONObject reply = new JSONObject();
            for (Object o : b.seed.getJSONArray("ip_areas")) {
                JSONObject area = (JSONObject) o;
                if (ip != null && ip.startsWith(area.getString("prefix"))) {
                    // Only ip and city are filled in here; the real ip.taobao.com reply also
                    // carries fields such as country, region and isp.
                    JSONObject data = new JSONObject();
                    data.put("ip", ip);
                    data.put("city", area.getString("city"));
                    reply.put("code", 0);
                    reply.put("data", data);
                    return reply;
                }
            }
            reply.put("code", 1);
            reply.put("data", "invalid ip");
            return reply;
        });
        for (Object o : b.seed.getJSONArray("app_versions")) publish(b, (JSONObject) o);
        // 版本检查：{versionCode 应用当前的版本号}；库里最新的版本号更高时回 1 和它的下载地址、说明
        b.apis.put(Backend.HOME + "UpdateFileCheck/checkUpdateFile", req -> {
            JSONObject latest = null;
            for (Object o : b.seed.getJSONArray("app_versions")) {
                JSONObject v = (JSONObject) o;
                if (latest == null || v.getIntValue("version_code") > latest.getIntValue("version_code")) latest = v;
            }
            if (latest == null || latest.getIntValue("version_code") <= req.data.getIntValue("versionCode")) {
                return Backend.reply(0, "当前已是最新版本", null);
            }
            JSONObject data = new JSONObject();
            data.put("update_url", url(latest));
            data.put("update_info", latest.getString("update_info"));
            data.put("update", latest.getString("update"));
            data.put("update_num", latest.getString("update_num"));
            return Backend.reply(1, "发现新版本", data);
        });
    }

    /** 测试用（代替发版）：库里加一个版本，安装包有 size 字节 */
    public static void release(Backend b, int code, String name, String num, String info, int size) {
        synchronized (b) {
            JSONObject v = new JSONObject();
            v.put("version_code", code);
            v.put("update", name);
            v.put("update_num", num);
            v.put("update_info", info);
            v.put("file", "dyhz_" + name + ".apk");
            v.put("size", size);
            b.seed.getJSONArray("app_versions").add(v);
            publish(b, v);
        }
    }

    private static void publish(Backend b, JSONObject v) {
        b.files.put(url(v).substring("http://".length()), new byte[v.getIntValue("size")]);
    }

    private static String url(JSONObject v) {
        return "http://" + Backend.HOST + "/download/" + v.getString("file");
    }
}
