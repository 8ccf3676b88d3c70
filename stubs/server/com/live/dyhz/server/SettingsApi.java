// 代替后台的设置页接口（User/resetPassword 修改密码）；seed 的 settings_users 是多出的普通账号。
package com.live.dyhz.server;

import com.alibaba.fastjson.JSONObject;

public final class SettingsApi {
    static void install(Backend b) {
        b.users.addAll(b.seed.getJSONArray("settings_users"));
        // 修改密码：{id, password 原密码, newpassword, surepassword}，改的是 token 的账号
        b.apis.put(Backend.HOME + "User/resetPassword", req -> {
            JSONObject u = req.user;
            if (u == null) return Backend.expired();
            String pwd = req.str("newpassword");
            if (!u.getString("account_pwd").equals(req.str("password"))) return Backend.fail("原密码错误");
            if (Backend.empty(pwd) || pwd.length() < 6 || pwd.length() > 16) return Backend.fail("密码长度必须为6-16位");
            if (!pwd.equals(req.str("surepassword"))) return Backend.fail("两次输入的新密码不一致");
            u.put("account_pwd", pwd);
            return Backend.reply(1, "修改成功", null);
        });
    }

    /** 测试用：这个 token 是否还登录着（退出登录后应失效） */
    public static boolean signedIn(Backend b, String token) {
        return b.tokens.containsKey(token);
    }
}
