// 代替后台的个人资料与认证接口（User/updateUserInfo、uploadPicture、approve_list、anchor_list、mesg_affirm、mesg_anchor）；
// seed 的 profile 里是多出的普通账号和主播认证可选的职称。
package com.live.dyhz.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

final class ProfileApi {
    /** 资料里能改的项 */
    private static final String[] FIELDS = {"account_name", "name", "age", "profession", "introduce", "birthday", "sex"};

    static void install(Backend b) {
        JSONObject seed = b.seed.getJSONObject("profile");
        b.users.addAll(seed.getJSONArray("users"));
        JSONArray professor = seed.getJSONArray("professor");

        // 改 token 账号的资料：只改请求里带了的项
        b.apis.put(Backend.HOME + "User/updateUserInfo", req -> {
            JSONObject u = req.user;
            if (u == null) return Backend.expired();
            String age = req.str("age"), sex = req.str("sex"), birthday = req.str("birthday");
            if (age != null && !age.matches("\\d{1,3}")) return Backend.fail("年龄不合法");
            if (sex != null && !sex.matches("[12]")) return Backend.fail("性别不合法");
            if (birthday != null && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) return Backend.fail("生日不合法");
            for (String key : FIELDS) {
                if (!Backend.empty(req.str(key))) u.put(key, req.str(key));
            }
            return Backend.reply(1, "修改成功", null);
        });

        // 上传头像：picture 是 Base64 的图片，存下（Backend.files，在回的地址上给出）后成为 token 账号的头像地址
        b.apis.put(Backend.HOME + "User/uploadPicture", req -> {
            JSONObject u = req.user;
            if (u == null) return Backend.expired();
            byte[] picture;
            try {
                picture = Base64.getMimeDecoder().decode(Backend.empty(req.str("picture")) ? "" : req.str("picture"));
            } catch (IllegalArgumentException e) {
                picture = new byte[0];
            }
            if (picture.length == 0) return Backend.fail("图片不能为空");
            String file = Backend.HOST + "/Uploads/head/" + Backend.newId() + ".jpg", path = "http://" + file;
            b.files.put(file, picture);
            u.put("head_portrait", path);
            JSONObject data = new JSONObject();
            data.put("path", path);
            return Backend.reply(1, "上传成功", data);
        });

        // 实名认证状态：state 即账号的 sp_state（0 未认证 1 审批中 2 已认证 3 未通过）
        b.apis.put(Backend.HOME + "User/approve_list", req -> {
            JSONObject u = req.user;
            if (u == null) return Backend.expired();
            JSONObject data = new JSONObject();
            data.put("state", state(u, "sp_state"));
            data.put("name", u.getString("name"));
            return Backend.reply(1, "成功", data);
        });

        // 主播认证状态：state 即 rz_state，job 是提交的职称，professor 是可选的职称
        b.apis.put(Backend.HOME + "User/anchor_list", req -> {
            JSONObject u = req.user;
            if (u == null) return Backend.expired();
            JSONObject data = new JSONObject();
            data.put("state", state(u, "rz_state"));
            data.put("job", String.join(",", titles(professor, u.getString("anchor_job"))));
            data.put("professor", professor);
            return Backend.reply(1, "成功", data);
        });

        // 提交实名认证：{name, id_card}，之后审批中
        b.apis.put(Backend.HOME + "User/mesg_affirm", req -> {
            JSONObject u = req.user;
            if (u == null) return Backend.expired();
            String refused = refused(state(u, "sp_state"));
            if (refused != null) return Backend.fail(refused);
            String name = req.str("name"), idCard = req.str("id_card");
            if (Backend.empty(name)) return Backend.fail("请输入真实姓名");
            if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) return Backend.fail("身份证号不正确");
            u.put("name", name);
            u.put("id_card", idCard);
            u.put("sp_state", "1");
            return Backend.reply(1, "提交成功", null);
        });

        // 提交主播认证：{professor: 逗号分隔的职称 id，1 到 3 个}，之后审批中
        b.apis.put(Backend.HOME + "User/mesg_anchor", req -> {
            JSONObject u = req.user;
            if (u == null) return Backend.expired();
            String refused = refused(state(u, "rz_state"));
            if (refused != null) return Backend.fail(refused);
            String ids = req.str("professor");
            int count = Backend.empty(ids) ? 0 : ids.split(",").length;
            if (count == 0 || count > 3 || titles(professor, ids).size() != count) return Backend.fail("请选择一到三个职称");
            u.put("anchor_job", ids);
            u.put("rz_state", "1");
            return Backend.reply(1, "提交成功", null);
        });
    }

    private static String state(JSONObject u, String key) {
        return Backend.empty(u.getString(key)) ? "0" : u.getString(key);
    }

    /** 审批中或已认证时不能再提交 */
    private static String refused(String state) {
        return "1".equals(state) ? "认证审批中，请耐心等待" : "2".equals(state) ? "已认证" : null;
    }

    /** 逗号分隔的职称 id 对应的职称名，不认识的 id 不算 */
    private static List<String> titles(JSONArray professor, String ids) {
        List<String> titles = new ArrayList<>();
        if (Backend.empty(ids)) return titles;
        for (String id : ids.split(",")) {
            for (int i = 0; i < professor.size(); i++) {
                JSONArray sons = professor.getJSONObject(i).getJSONArray("son");
                for (int j = 0; j < sons.size(); j++) {
                    if (id.equals(sons.getJSONObject(j).getString("id"))) titles.add(sons.getJSONObject(j).getString("title"));
                }
            }
        }
        return titles;
    }
}
