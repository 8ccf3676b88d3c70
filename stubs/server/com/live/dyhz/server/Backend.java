// 代替应用的后台服务器（FXConstant 里的 live.example 等主机）：本机 127.0.0.1 上的小 HTTP 服务，
// 应用经 JVM 的 http.proxyHost/http.proxyPort 代理设置把请求发到这里；数据在内存里，由 seed.json 起头。
package com.live.dyhz.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class Backend {
    /** 应用的主接口前缀（主机 + 路径）；不带主机的请求也按这个主机处理 */
    static final String HOST = "live.example";
    static final String HOME = HOST + "/API.php/Home/";

    /** 一个接口：读请求，从库里算出回复 */
    interface Api {
        JSONObject call(Req req) throws Exception;
    }

    /** 一次请求：data 是请求体 {"data":{...}} 里的参数，user 是请求头 token 对应的账号（没有则为 null） */
    static class Req {
        JSONObject data;
        String token;
        JSONObject user;
        String ip;

        String str(String key) {
            return data.getString(key);
        }
    }

    final JSONObject seed;
    private final HttpServer server;
    final Map<String, Api> apis = new HashMap<>();
    /** 可下载的文件：主机 + 路径 -> 内容（ShellApi 的安装包，ProfileApi 上传的头像），按原样回给请求这个地址的人 */
    final Map<String, byte[]> files = new HashMap<>();
    // 库
    final JSONArray users;
    final JSONObject newUser;
    final JSONArray signKeys;
    final Map<String, JSONObject> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Set<String> verified = new HashSet<>();
    final Random random = new Random();

    private Backend() throws IOException {
        seed = JSON.parseObject(read(Backend.class.getResourceAsStream("seed.json")));
        users = seed.getJSONArray("users");
        newUser = seed.getJSONObject("new_user");
        signKeys = seed.getJSONArray("sign_keys");
        // 接口表：主机 + 路径 -> 处理方法
        apis.put(HOME + "UserLogin/getIdentifyCodeNew", this::sendCode);
        apis.put(HOME + "UserLogin/valiMobileCode", this::checkCode);
        apis.put(HOME + "UserLogin/register", this::register);
        apis.put(HOME + "UserLogin/login", this::login);
        apis.put(HOME + "UserLogin/resetPasswordByMob", this::resetPassword);
        apis.put(HOME + "UserLogin/logout", this::logout);
        apis.put(HOME + "User/getUserInfo", this::getUserInfo);
        // 各部分的接口：每个模块把自己的接口放进 apis，数据取自 seed 里自己的键
        MyApi.install(this);
        PubApi.install(this);
        HomeApi.install(this);
        LiveApi.install(this);
        PushApi.install(this);
        ListsApi.install(this);
        RankApi.install(this);
        RoomsApi.install(this);
        WalletApi.install(this);
        AnchorApi.install(this);
        MediaApi.install(this);
        DoctorApi.install(this); // 包着 MediaApi 的点赞，所以在它后面
        GiftsApi.install(this);
        ProfileApi.install(this);
        SettingsApi.install(this);
        GatesApi.install(this);
        ShellApi.install(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    /** 在空闲端口起服务，并把 JVM 的 http 代理指到它 */
    public static Backend start() {
        try {
            Backend backend = new Backend();
            backend.server.start();
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(backend.port()));
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** 最近一次发给这个手机号的验证码 */
    public synchronized String smsCode(String phone) {
        return codes.get(phone);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI(); // 走代理时是绝对地址
        String host = uri.getHost() != null ? uri.getHost() : HOST;
        byte[] file = files.get(host + uri.getPath());
        if (file != null) {
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, file.length);
            ex.getResponseBody().write(file);
            ex.close();
            return;
        }
        String body = read(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        JSONObject json = body.trim().startsWith("{") ? JSON.parseObject(body)
                : type != null && type.startsWith("multipart/") ? parts(body, type) : form(body);
        Req req = new Req();
        req.data = json.getJSONObject("data") != null ? json.getJSONObject("data") : json;
        if (uri.getRawQuery() != null) req.data.putAll(form(uri.getRawQuery())); // 地址上的查询参数（?id=…）
        req.token = ex.getRequestHeaders().getFirst("token");
        req.ip = ex.getRemoteAddress().getAddress().getHostAddress();
        req.user = tokens.get(req.token);
        // 像 PHP 会话一样：没带 PHPSESSID 的请求发一个新的
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie == null || !cookie.contains("PHPSESSID=")) {
            ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + newId() + "; path=/");
        }
        Api api = apis.get(host + uri.getPath());
        int status = 200;
        String out;
        if (api == null) {
            status = 404;
            out = "no api: " + uri;
        } else {
            try {
                out = api.call(req).toJSONString();
            } catch (Exception e) {
                e.printStackTrace();
                status = 500;
                out = e.toString();
            }
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /*********************************** 账号 ***********************************/

    /** 发验证码。smsType 1 注册：号码须未注册；2 绑定：都可以；其它（找回密码、验证手机）：号码须已注册 */
    JSONObject sendCode(Req req) throws Exception {
        String mobile = req.str("mobile");
        if (empty(mobile) || !signed(req.str("secret"), req.str("time") + mobile)) return fail("签名错误");
        JSONObject u = find("mobile", mobile);
        String type = req.str("smsType");
        if ("1".equals(type) && u != null) return fail("该手机号已注册");
        if (!"1".equals(type) && !"2".equals(type) && u == null) return fail("该手机号未注册");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        // The code is only printed and kept for smsCode(); no text message goes to the phone as it
        // would from the real service.
        System.out.println("SMS " + mobile + " " + code);
        JSONObject data = new JSONObject();
        data.put("reg_state", u != null ? "1" : "0"); // 1 已注册（绑定时不用再设密码）
        return reply(1, "发送验证码成功", data);
    }

    /** 校验验证码；通过后这个号码可以重置一次密码 */
    JSONObject checkCode(Req req) {
        String mobile = req.str("mobile");
        if (!useCode(mobile, req.str("code"))) return fail("验证码错误");
        verified.add(mobile);
        return reply(1, "验证成功", null);
    }

    /** 注册；带 open_id 时是绑定微信：号码已注册就绑到该账号，否则新建账号并绑定 */
    JSONObject register(Req req) {
        String mobile = req.str("mobile"), pwd = req.str("account_pwd"), openId = req.str("open_id");
        JSONObject u = find("mobile", mobile);
        if (u != null && empty(openId)) return fail("该手机号已注册");
        if (u == null && empty(pwd)) return fail("密码不能为空");
        if (!useCode(mobile, req.str("code"))) return fail("验证码错误");
        if (u == null) u = addUser(mobile, req.str("account_name"), pwd);
        if (!empty(openId)) {
            JSONObject old = find("open_id", openId);
            if (old != null) old.remove("open_id");
            u.put("open_id", openId);
        }
        JSONObject data = new JSONObject();
        data.put("employeeMobile", mobile);
        data.put("id", u.getString("id"));
        return reply(1, empty(openId) ? "注册成功" : "绑定成功", data);
    }

    /** 手机号 + 密码登录，或只用 open_id（微信）登录；成功发新 token，该账号旧的 token 失效 */
    JSONObject login(Req req) {
        String mobile = req.str("mobile"), openId = req.str("open_id");
        JSONObject u;
        if (!empty(mobile)) {
            u = find("mobile", mobile);
            if (u == null) return fail("该手机号未注册");
            if (!u.getString("account_pwd").equals(req.str("account_pwd"))) return fail("密码错误");
        } else if (!empty(openId)) {
            u = find("open_id", openId);
            if (u == null) return reply(2, "需要绑定手机号", null);
        } else {
            return fail("请输入手机号和密码");
        }
        tokens.values().remove(u);
        String token = newId();
        tokens.put(token, u);
        u.put("ip", req.ip); // 登录时的地址
        JSONObject data = view(u);
        data.put("token", token);
        return reply(1, "登录成功", data);
    }

    /** 要先通过 valiMobileCode */
    JSONObject resetPassword(Req req) {
        String mobile = req.str("mobile"), pwd = req.str("account_pwd");
        JSONObject u = find("mobile", mobile);
        if (empty(pwd)) return fail("密码不能为空");
        if (u == null || !verified.remove(mobile)) return fail("请先验证手机号");
        u.put("account_pwd", pwd);
        return reply(1, "密码修改成功", null);
    }

    JSONObject logout(Req req) {
        tokens.remove(req.token);
        return reply(1, "退出成功", null);
    }

    /** 按 id 取用户信息，不给 id 时取 token 的账号；token 失效回 3 */
    JSONObject getUserInfo(Req req) {
        if (req.user == null && !empty(req.token)) return expired(); // 没登录（不带 token）时只按 id 查
        String id = req.str("id");
        JSONObject u = empty(id) ? req.user : find("id", id);
        if (u == null) return fail("用户不存在");
        return reply(1, "成功", view(u));
    }

    /*********************************** 工具 ***********************************/

    /** 表单请求体 a=1&b=2 */
    private static JSONObject form(String body) {
        JSONObject json = new JSONObject();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) json.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return json;
    }

    /** multipart 表单：文字字段取值，文件字段取文件名 */
    private static JSONObject parts(String body, String type) {
        JSONObject json = new JSONObject();
        for (String part : body.split("--" + type.substring(type.indexOf("boundary=") + 9))) {
            int head = part.indexOf("\r\n\r\n"), n = part.indexOf("name=\"");
            if (head < 0 || n < 0 || n > head) continue;
            String name = part.substring(n + 6, part.indexOf('"', n + 6));
            int f = part.indexOf("filename=\"");
            String value = f >= 0 && f < head ? part.substring(f + 10, part.indexOf('"', f + 10))
                    : part.substring(head + 4, part.length() - 2);
            if (name.endsWith("[]")) { // 同名多个（pic[]）收成数组
                if (!json.containsKey(name)) json.put(name, new JSONArray());
                json.getJSONArray(name).add(value);
            } else json.put(name, value);
        }
        return json;
    }

    JSONObject addUser(String mobile, String name, String pwd) {
        int id = 0;
        for (int i = 0; i < users.size(); i++) id = Math.max(id, users.getJSONObject(i).getIntValue("id"));
        id++;
        JSONObject u = (JSONObject) newUser.clone();
        u.put("id", String.valueOf(id));
        u.put("user_code", String.valueOf(100000 + id));
        u.put("mobile", mobile);
        u.put("account_name", empty(name) ? mobile : name);
        u.put("account_pwd", pwd);
        u.put("hx_id", String.valueOf(id)); // 环信 id 就是用户 id（直播间按它认主播）
        u.put("hx_pwd", newId());
        u.put("register_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        users.add(u);
        return u;
    }

    JSONObject find(String key, String value) {
        if (value == null) return null;
        for (int i = 0; i < users.size(); i++) {
            if (value.equals(users.getJSONObject(i).getString(key))) return users.getJSONObject(i);
        }
        return null;
    }

    /** 给应用看的账号：不含密码 */
    static JSONObject view(JSONObject u) {
        JSONObject v = (JSONObject) u.clone();
        v.remove("account_pwd");
        return v;
    }

    /** 验证码对上就用掉 */
    boolean useCode(String mobile, String code) {
        if (empty(code) || !code.equals(codes.get(mobile))) return false;
        codes.remove(mobile);
        return true;
    }

    /** secret = md5(前缀 + time + mobile + 后缀)，前后缀是 sign_keys 里应用用的某一对 */
    boolean signed(String secret, String text) throws Exception {
        for (int i = 0; i < signKeys.size(); i++) {
            JSONArray key = signKeys.getJSONArray(i);
            byte[] md5 = MessageDigest.getInstance("MD5").digest((key.getString(0) + text + key.getString(1)).getBytes(StandardCharsets.UTF_8));
            if (String.format("%032x", new BigInteger(1, md5)).equals(secret)) return true;
        }
        return false;
    }

    static JSONObject reply(int result, String msg, Object data) {
        JSONObject r = new JSONObject();
        r.put("result", result);
        r.put("mesg", msg);
        r.put("data", data != null ? data : new JSONObject());
        return r;
    }

    /** 失败：result 0；有的页面从 data.mesg 读提示 */
    static JSONObject fail(String msg) {
        JSONObject data = new JSONObject();
        data.put("mesg", msg);
        return reply(0, msg, data);
    }

    /** token 没有或已失效，应用收到 3 会退出登录 */
    static JSONObject expired() {
        return reply(3, "登录已失效，请重新登录", null);
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String read(InputStream in) throws IOException {
        try (InputStream is = in) {
            return new String(is.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
