// 代替首页外壳用到的外部服务：按 IP 查所在城市的 IP 库（ip.taobao.com），库是 seed 的 ip_areas（IP 前缀 -> 城市）。
package com.live.dyhz.server;

import com.alibaba.fastjson.JSONObject;

final class ShellApi {
    static void install(Backend b) {
        b.apis.put("ip.taobao.com/service/getIpInfo.php", req -> {
            String ip = req.str("ip");
            JSONObject reply = new JSONObject();
            for (Object o : b.seed.getJSONArray("ip_areas")) {
                JSONObject area = (JSONObject) o;
                if (ip != null && ip.startsWith(area.getString("prefix"))) {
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
    }
}
