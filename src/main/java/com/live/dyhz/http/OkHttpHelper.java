/*
 * Wraps the app's JSON-over-HTTP calls behind one process-wide instance, which must be created
 * with init(Context) before getInstance() is used. Most request methods build a params object,
 * nest it under a "data" key, log it, check connectivity with the stored Context, and then post it
 * through OkHttpManager with an anonymous HttpCallBack. The reply's integer "result" field picks
 * the branch. On success the payload is parsed with fastjson into a bean, an expired token becomes
 * SC.NO_LOGIN, and other codes carry the server's message with SC.FAIL. Results, including a
 * missing network, reach the caller as a MsgData passed to its CallBack together with its Handler.
 * List calls put "yes" or "no" in the message to say whether the last page has been reached.
 */
package com.live.dyhz.http;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.wallet.core.utils.Md5Utils;
import com.live.dyhz.bean.BackInfo;
import com.live.dyhz.bean.BackPlayVo;
import com.live.dyhz.bean.DoctorSayVo;
import com.live.dyhz.bean.ExpertsListVo;
import com.live.dyhz.bean.LiveVo;
import com.live.dyhz.bean.LiveinfoVo;
import com.live.dyhz.bean.MediaInfoVo;
import com.live.dyhz.bean.MediaVo;
import com.live.dyhz.bean.MemberVo;
import com.live.dyhz.bean.MomentVo;
import com.live.dyhz.bean.NSocialVo;
import com.live.dyhz.bean.PayRecordVo;
import com.live.dyhz.bean.ProjectVideoVo;
import com.live.dyhz.bean.PushVo;
import com.live.dyhz.bean.RankingVo;
import com.live.dyhz.bean.Record2Exchange;
import com.live.dyhz.bean.Record2Recharge;
import com.live.dyhz.bean.Record2Withdrawals;
import com.live.dyhz.bean.RecordReceOrSend;
import com.live.dyhz.bean.RoomListVo;
import com.live.dyhz.bean.SearchCategrayVo;
import com.live.dyhz.bean.ShortListVo;
import com.live.dyhz.bean.ShortcommentVo;
import com.live.dyhz.bean.SpecialVo;
import com.live.dyhz.bean.Task;
import com.live.dyhz.bean.VideoInfoVo;
import com.live.dyhz.callback.CallBack;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.constant.RQ_TypeTask;
import com.live.dyhz.constant.Res;
import com.live.dyhz.constant.SC;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.db.DBManager;
import com.live.dyhz.utils.KaiXinLog;
import com.live.dyhz.utils.NetStateUtils;
import com.live.dyhz.utils.SharedPreferenceManager;
import com.live.dyhz.utils.StringUtils;
import com.live.dyhz.utils.Util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Singleton holder for the request methods. The one instance keeps the Context it was first built
 * with and uses it for connectivity checks and the login broadcast. Callers reach it through
 * getInstance().
 */
public class OkHttpHelper {
    /**
     * Context from the first init call, never replaced afterwards. Its only uses are NetStateUtils
     * connectivity checks and the LocalBroadcastManager lookup after a successful login.
     */
    private Context mActivity;
    /**
     * Stays null until init runs. getInstance refuses to work while it is null, so every request
     * method depends on init having been called first.
     */
    private static OkHttpHelper instance;

    private OkHttpHelper(Context activity) {
        this.mActivity = activity;
    }

    /**
     * Builds the instance only when none exists yet, under the class lock, so two first calls on
     * different threads still leave a single instance. A later call with another Context is
     * ignored, and the first Context stays in use.
     */
    public static void init(Context mActivity) {
        synchronized (OkHttpHelper.class) {
            if (null == instance) {
                instance = new OkHttpHelper(mActivity);
            }
        }
    }

    /**
     * Throws a RuntimeException instead of returning null when init has not run. A caller that
     * reaches a request method too early fails at this point, not with a NullPointerException
     * deeper inside.
     */
    public static OkHttpHelper getInstance() {
        if (null == instance) {
            throw new RuntimeException("OkHttpHelper isnull");
        }
        return instance;
    }


    /**
     * 用户注册
     *
     * @param mobile       手机号
     * @param account_name 账号
     * @param account_pwd  密码
     */
    public void register(final String mobile, String account_name, String
            code, final String account_pwd, final CallBack callback, final Handler handler) {
        // The registration body carries mobile, account name, password and SMS code under "data".
        // On result OK the callback's payload is the employeeMobile string taken from the reply's
        // data object. Every other outcome delivers a null payload with SC.FAIL, with the server
        // text, the transport error or a generic message.
        final JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("mobile", mobile);
        params.put("account_name", account_name);
        params.put("account_pwd", account_pwd);
        params.put("code", code);
        request.put("data", params);
        // 日志中隐藏密码
        JSONObject logParams = (JSONObject) params.clone();
        logParams.put("account_pwd", "***");
        KaiXinLog.d(getClass(), "----注册----" + logParams.toJSONString());
        try {
            // Register checks connectivity inline instead of calling addTask. The effect is the
            // same: a NetworkErrorException thrown here is caught at the end of the method and
            // reported as SC.FAIL with its message.
            if (!NetStateUtils.isNetworkAvailable(mActivity)) {
                KaiXinLog.e(getClass(), "======手机没有网络了，本次请求任务取消=====");
                throw new NetworkErrorException("请检查网络连接");
            }
            // The post is asynchronous. register returns at once, and the callback is invoked
            // later from OkHttpManager's HttpCallBack.
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_REGISTER, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        KaiXinLog.i(getClass(), "--注册请求结果-->" + response.toJSONString());
                        // getInteger yields an Integer, and unboxing it into int throws when
                        // "result" is absent. Inside this try, that case lands in the catch below
                        // and is reported as the generic registration failure.
                        int result = response.getInteger("result");
                        JSONObject bodyJN = response.getJSONObject("data");
                        if (result == Res.OK) {
                            // bodyJN is only dereferenced on the OK branch. A success reply
                            // without a data object or without employeeMobile therefore either
                            // throws into the catch or hands back a null string as the payload.
                            String employeeMobile = bodyJN.getString("employeeMobile");
                            callback.callBack(new MsgData(employeeMobile, SC.SUCCED, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_REGISTER), handler);
                        } else {
                            callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_REGISTER), handler);
                        }
                    } catch (Exception e) {
                        callback.callBack(new MsgData(null, SC.FAIL, "注册失败", RQ_TypeTask.RQ_REGISTER), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    // Transport-level failures arrive here with OkHttpManager's error text and are
                    // always reported as SC.FAIL with a null payload.
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_REGISTER), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            // This is where a missing network ends up. The message given to the callback is the
            // one passed to the NetworkErrorException constructor above.
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_REGISTER), handler);
        }
    }

    /**
     * 获取验证码
     *
     * @param mobile 手机号
     */
    public void receiveCode(final String mobile, String type, String smsType, final CallBack callback, final Handler handler) {
        // Asks the server to send an SMS code to mobile. The request is stamped with the current
        // time and a digest over that time and the mobile. On result OK the payload handed back is
        // the "code" string from the reply's data.
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        // Time is Unix seconds, not milliseconds, turned into a string. The same string is used as
        // digest input and as the time field, so the two always agree. For example, 1500000000123
        // ms becomes "1500000000".
        String time = System.currentTimeMillis() / 1000 + "";
        // The digest input is the time and mobile wrapped between two fixed literal strings.
        // Md5Utils' hex result is lower-cased before sending, so the secret field is always
        // lower-case hex.
        String secret = Md5Utils.toMD5("bj" + time + mobile + "dyhz").toLowerCase();
        params.put("mobile", mobile);
        // type falls back to "1" only when it is null. An empty string is sent as it is, because
        // no emptiness check is made here.
        params.put("type", type == null ? "1" : type);
        // smsType is optional. When it is null or empty the key is left out entirely rather than
        // sent blank.
        if (!StringUtils.isEmpty(smsType)) {
            params.put("smsType", smsType);
        }
        params.put("time", time);
        params.put("secret", secret);
        request.put("data", params);
        KaiXinLog.d(getClass(), "----获取验证码----" + request.toJSONString());
        try {
            // addTask only checks connectivity and throws NetworkErrorException. It does not start
            // the request. The post on the next line runs only when the check passes, and the
            // catch at the end reports the failure.
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_RECEIVE_CODE, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--获取验证请求结果-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    JSONObject bodyJN = response.getJSONObject("data");
                    if (result == Res.OK) {
                        String code = bodyJN.getString("code");
                        callback.callBack(new MsgData(code, SC.SUCCED, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_RECEIVE_CODE), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_RECEIVE_CODE), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    // Transport errors reach the caller with task code RQ_RECEIVE_CODE, the same
                    // code used for success and server-side failure, so receivers tell outcomes
                    // apart by status, not by task.
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_RECEIVE_CODE), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_RECEIVE_CODE), handler);
        }
    }

    private String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 校验验证码
     *
     * @param mobile 手机号
     * @param code   验证码
     */
    public void signCode(final String mobile, final String code, final CallBack callback, final Handler handler) {
        // Asks the server to confirm that code matches the one sent to mobile. Both outcomes carry
        // a null payload, so the caller learns the result only from the status (SC.SUCCED or
        // SC.FAIL) and the server message.
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("mobile", mobile);
        params.put("code", code);
        request.put("data", params);
        KaiXinLog.d(getClass(), "----校验验证码----" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_SIGN_CODE, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--校验验证码请求结果-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    // No TOKEN_OVERDATE branch exists here. Any result other than OK, whatever its
                    // code, is reported as plain SC.FAIL with the server's message.
                    if (result == Res.OK) {
                        callback.callBack(new MsgData(null, SC.SUCCED, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_SIGN_CODE), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_SIGN_CODE), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_SIGN_CODE), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_SIGN_CODE), handler);
        }
    }


    /**
     * 忘记密码/重置密码
     *
     * @param mobile      手机号
     * @param account_pwd 密码
     */
    public void resetPassword(final String mobile, String account_pwd, final CallBack callback, final Handler handler) {
        // Sets a new password for mobile. Like signCode, success and failure both carry a null
        // payload and pass the server message through. Any result other than OK is SC.FAIL,
        // because there is no expired-token branch.
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("mobile", mobile);
        params.put("account_pwd", account_pwd);
        request.put("data", params);
        // 日志中隐藏密码
        JSONObject logParams = (JSONObject) params.clone();
        logParams.put("account_pwd", "***");
        KaiXinLog.d(getClass(), "----忘记密码/重置密码----" + logParams.toJSONString());
        try {
            // A failed connectivity check skips the post entirely, and the catch below reports it
            // with RQ_RESET_PASSWORD.
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_RESETPWD_CODE, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--忘记密码/重置请求结果-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        callback.callBack(new MsgData(null, SC.SUCCED, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_RESET_PASSWORD), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_RESET_PASSWORD), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_RESET_PASSWORD), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_RESET_PASSWORD), handler);
        }
    }

    /**
     * 用户登录
     *
     * @param mobile      手机号
     * @param account_pwd 密码
     */
    public void login(final String mobile, String account_pwd, String open_id, int task, final CallBack callback, final Handler handler) {
        // Logs in with mobile and password, with open_id, or with both. Each credential is sent
        // only when non-empty, and a saved session id is added when one exists. The task argument
        // is copied into every MsgData, so the caller can match the reply to the login flow that
        // started it.
        try {
            JSONObject request = new JSONObject();
            JSONObject params = new JSONObject();
            // Empty or null credentials are left out, not sent blank. A third-party login can
            // therefore pass null for mobile and password and send only open_id.
            if (!StringUtils.isEmpty(mobile)) {
                params.put("mobile", mobile);
            }
            if (!StringUtils.isEmpty(account_pwd)) {
                params.put("account_pwd", account_pwd);
            }
            if (!StringUtils.isEmpty(open_id)) {
                params.put("open_id", open_id);
            }
            // The saved session id from SharedPreferenceManager is sent under the key JSESSIONID.
            // When nothing is saved, the key is left out of the body.
            String jessioned = SharedPreferenceManager.getInstance().getUserJESSIONED();
            if (!StringUtils.isEmpty(jessioned)) {
                params.put("JSESSIONID", jessioned);
            }
            request.put("data", params);
            // 日志中隐藏密码和会话ID
            JSONObject logParams = (JSONObject) params.clone();
            // Masking only happens for keys that are actually present. The log therefore never
            // shows a placeholder for a credential that was not sent.
            if (logParams.containsKey("account_pwd")) {
                logParams.put("account_pwd", "***");
            }
            if (logParams.containsKey("JSESSIONID")) {
                logParams.put("JSESSIONID", "***");
            }
            KaiXinLog.d(getClass(), "----登录---" + logParams.toJSONString());
            // This connectivity check sits inside the outer try, whose catch takes any Exception.
            // A missing network and any other failure while preparing the request are both
            // reported as SC.FAIL with the exception's message.
            if (!NetStateUtils.isNetworkAvailable(mActivity)) {
                KaiXinLog.e(getClass(), "======手机没有网络了，本次请求任务取消=====");
                throw new NetworkErrorException("请检查网络连接");
            }
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_LOGIN, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        KaiXinLog.i(getClass(), "--登录请求结果-->" + response.toJSONString());

                        // Everything in this block runs under a catch-all. A missing result field,
                        // unparsable member data or a failure while broadcasting all end as
                        // SC.FAIL with the generic login-failure text.
                        int result = response.getInteger("result");
                        if (result == Res.OK) {

                            // data is read as a raw string, so an absent or empty value can be
                            // reported as a failure before any parsing is attempted. The failure
                            // message includes the value that was received.
                            String data = response.getString("data");
                            if (StringUtils.isEmpty(data)) {
                                callback.callBack(new MsgData(null, SC.FAIL, "登录请求参数结果为null----->" + data, task), handler);
                            } else {
                                // The whole data object becomes the MemberVo that is handed to the
                                // callback. The broadcast below reads three fields from it.
                                MemberVo membervo = JSON.parseObject(data, MemberVo.class);
                                // On success the member's mobile, id and token go out as a local
                                // broadcast with action "action.mobile". It is queued through
                                // LocalBroadcastManager before the callback is invoked, and only
                                // receivers registered with that manager in this process get it.
                                Intent intent = new Intent("action.mobile");
                                intent.putExtra("mobile", membervo.getMobile());
                                intent.putExtra("id", membervo.getId());
                                intent.putExtra("token", membervo.getToken());
                                LocalBroadcastManager.getInstance(mActivity).sendBroadcast(intent);
                                callback.callBack(new MsgData(membervo, SC.SUCCED, "登录成功", task), handler);
                            }
                        } else if (result == Res.FAIL_LOGIN_THIRD_NO_BIND) {
                            callback.callBack(new MsgData(null, SC.NO_THIRD_LOGIN_BIND_MOBILE, "需要绑定手机号", task), handler);
                        } else {
                            callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), task), handler);
                        }
                    } catch (Exception e) {
                        callback.callBack(new MsgData(null, SC.FAIL, "登录失败", task), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    // Transport errors carry the caller's task code, like every other branch of
                    // this method.
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, task), handler);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // This catch covers failures raised before the post starts. Errors in the asynchronous
            // reply are handled by the callback's own catch, not here.
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), task), handler);
        }
    }

    /**
     * 创建直播房间
     *
     * @param room_name 房间名称
     */
    public void chat_room_create(String room_name, final int task, final CallBack callback, final Handler handler) {
        // Creates a live room for the current member. id and hx_id are read from DoControl's
        // MemberVo and sent as strings by prefixing an empty string. On OK the payload is the
        // "video" object inside data, parsed into a PushVo.
        MemberVo membervo = DoControl.getInstance().getmMemberVo();
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("room_name", room_name);
        // Concatenating with "" turns whatever type getId returns into its string form. For
        // example an id of 42 is sent as "42".
        params.put("id", ("" + membervo.getId()));
        params.put("hx_id", ("" + membervo.getHx_id()));
        request.put("data", params);
        KaiXinLog.d(getClass(), "----创建聊天室---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_CHATROMM_CREATE, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--创建聊天室请求结果-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        // Parsing the nested video object has its own try. A missing data object
                        // or unparsable video JSON is reported as SC.FAIL with a server-data error
                        // message instead of escaping from onResponse.
                        try {
                            String jsonStr = response.getJSONObject("data").getString("video");
                            callback.callBack(new MsgData(JSON.parseObject(jsonStr, PushVo.class), SC.SUCCED, "创建聊天室成功", task), handler);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.callBack(new MsgData(null, SC.FAIL, "服务器数据异常", task), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callback.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), task), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), task), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, task), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), task), handler);
        }
    }

    /**
     * 创建直播房间1 postnewLive
     *
     * @param room_name 房间名称
     */
    public void new_chat_room_create(String room_name, String mode, String room_pwd, String try_see, String charge_cash, String pic, final int task, final CallBack callback, final Handler handler) {
        // Builds the form as a list of Param pairs instead of a JSON body, and sends it through
        // postnewLive together with pic. The member id comes from DoControl's current MemberVo.
        List<Param> params = new ArrayList<>();
        MemberVo membervo = DoControl.getInstance().getmMemberVo();
        params.add(new Param("id", membervo.getId()));
        params.add(new Param("room_name", room_name));
        params.add(new Param("mode", mode));
        // mode decides the extra fields. "2" adds room_pwd, and "3" adds try_see and charge_cash.
        // Any other mode sends only id, room_name and mode. For example mode "3" produces five
        // params, and mode "1" produces three.
        if ("2".equals(mode))
            params.add(new Param("room_pwd", room_pwd));
        if ("3".equals(mode)) {
            params.add(new Param("try_see", try_see));
            params.add(new Param("charge_cash", charge_cash));
        }

        try {
            // The connectivity check runs before postnewLive. A missing network means nothing is
            // uploaded, and the catch reports SC.FAIL with the caller's task.
            addTask();

            OkHttpManager.getInstance().postnewLive(params, pic, FXConstant.URL_CHATROMM_CREATE1, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--创建新聊天室请求结果-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        try {
                            // The reply has the same shape as chat_room_create's. The "video"
                            // object inside data becomes the PushVo payload, and parse problems
                            // are caught and reported as a server-data error.
                            String jsonStr = response.getJSONObject("data").getString("video");
                            callback.callBack(new MsgData(JSON.parseObject(jsonStr, PushVo.class), SC.SUCCED, "创建新聊天室成功", task), handler);
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.callBack(new MsgData(null, SC.FAIL, "服务器数据异常", task), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callback.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), task), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), task), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, task), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), task), handler);
        }
    }

    /**
     * 告诉服务器开始推流了
     */
    public void startStream(final int task, final CallBack callback, final Handler handler) {
        // Tells the server that streaming has started for the current room. Only the rid of
        // DoControl's current PushVo is sent. With no PushVo, rid is sent as an empty string
        // rather than the call being skipped.
        PushVo pushvo = DoControl.getInstance().getPushVo();
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("rid", pushvo != null ? ("" + pushvo.getRid()) : "");
        request.put("data", params);
        KaiXinLog.d(getClass(), "----告诉服务器开始推流---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_START_STREAM, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--告诉服务器开始推流-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        // Success carries no payload. The caller only learns that the server
                        // accepted the start.
                        callback.callBack(new MsgData(null, SC.SUCCED, "开始推流成功", task), handler);
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callback.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), task), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), task), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, task), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), task), handler);
        }
    }

    /**
     * 告诉服务器结束推流了
     */
    public void endStream(final int task, final CallBack callback, final Handler handler) {
        // Tells the server that streaming has ended for the current room, identified by rid
        // exactly as in startStream. On OK the payload is a LiveinfoVo built from data.live_info,
        // and the server message comes along as the text.
        PushVo pushvo = DoControl.getInstance().getPushVo();
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("rid", pushvo != null ? ("" + pushvo.getRid()) : "");
        request.put("data", params);
        KaiXinLog.d(getClass(), "----告诉服务器结束推流---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_END_STREAM, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--告诉服务器结束推流-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {

                        // live_info is read from inside the reply's data object and parsed on its
                        // own into LiveinfoVo.
                        String dataJson = response.getJSONObject("data").getString("live_info");
                        callback.callBack(new MsgData(JSON.parseObject(dataJson, LiveinfoVo.class), SC.SUCCED, Util.getMesg2JSONObject(response), task), handler);
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callback.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), task), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), task), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, task), handler);
                }
            });

        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), task), handler);
        }
    }


    /**
     * 获取用户个人信息
     */
    public void getUserInfo(final CallBack callback, final Handler handler) {
        // Fetches the current member's profile by id and parses the whole data object into
        // MemberVo. A null parse result is reported as SC.FAIL with a parse-error message, not as
        // success. Every reply uses task code RQ_GET_USERINFO.
        MemberVo membervo = DoControl.getInstance().getmMemberVo();
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("id", membervo.getId());
        request.put("data", params);
        KaiXinLog.d(getClass(), "----获取用户个人信息---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_GET_USERINFO, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--获取用户个人信息请求结果-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        // A missing or null data value gives a null bean here, which the next
                        // check turns into a failure instead of a null success payload.
                        MemberVo vo = JSON.parseObject(response.getString("data"), MemberVo.class);
                        if (vo == null) {
                            callback.callBack(new MsgData(null, SC.FAIL, "数据解析出错了", RQ_TypeTask.RQ_GET_USERINFO), handler);
                        } else {
                            callback.callBack(new MsgData(vo, SC.SUCCED, "成功", RQ_TypeTask.RQ_GET_USERINFO), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callback.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_GET_USERINFO), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_GET_USERINFO), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_GET_USERINFO), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_GET_USERINFO), handler);
        }
    }

    /**
     * 修改用户个人信息
     */
    public void updateUserInfo(MemberVo updateVo, final CallBack callback, final Handler handler) {
        // Updates the current member's profile. Only id is always sent. Each field from updateVo
        // is added only when non-empty, so the body holds just the fields the caller filled in,
        // and a field cannot be sent blank.
        MemberVo membervo = DoControl.getInstance().getmMemberVo();
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("id", membervo.getId());
        // account_name, age and profession are read through the Org-suffixed getters, while name,
        // introduce, birthday and sex use the plain getters.
        if (!StringUtils.isEmpty(updateVo.getAccount_nameOrg())) {
            params.put("account_name", updateVo.getAccount_nameOrg());
        }
        if (!StringUtils.isEmpty(updateVo.getName())) {
            params.put("name", updateVo.getName());
        }
        if (!StringUtils.isEmpty(updateVo.getAgeOrg())) {
            params.put("age", updateVo.getAgeOrg());
        }
        if (!StringUtils.isEmpty(updateVo.getProfessionOrg())) {
            params.put("profession", updateVo.getProfessionOrg());
        }
        if (!StringUtils.isEmpty(updateVo.getIntroduce())) {
            params.put("introduce", updateVo.getIntroduce());
        }
        if (!StringUtils.isEmpty(updateVo.getBirthday())) {
            params.put("birthday", updateVo.getBirthday());
        }
        if (!StringUtils.isEmpty(updateVo.getSex())) {
            params.put("sex", updateVo.getSex());
        }
        request.put("data", params);
        KaiXinLog.d(getClass(), "----修改用户个人信息---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_UPDATE_USERINFO, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--修改用户个人信息请求结果-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        // Success carries no payload. The caller needs a separate profile fetch to
                        // see the stored values.
                        callback.callBack(new MsgData(null, SC.SUCCED, "修改成功", RQ_TypeTask.RQ_UPDATE_USERINFO), handler);
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callback.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_UPDATE_USERINFO), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_UPDATE_USERINFO), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_UPDATE_USERINFO), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_UPDATE_USERINFO), handler);
        }
    }


    /**
     * 上传用户头像
     */
    public void uploadPicture(String base64PictureStr, final CallBack callback, final Handler handler) {
        // Uploads a new avatar as a base64 string inside the JSON body, together with the current
        // member's id. On OK the payload is data.path, or an empty string when the reply has no
        // data object.
        MemberVo membervo = DoControl.getInstance().getmMemberVo();
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("id", membervo.getId());
        params.put("picture", base64PictureStr);
        request.put("data", params);
        KaiXinLog.d(getClass(), "----上传用户头像---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_UPLOADPICTURE, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--上传用户头像请求结果-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        JSONObject bodyJN = response.getJSONObject("data");
                        // A success reply without data still reports SC.SUCCED, with an empty path
                        // instead of null.
                        callback.callBack(new MsgData((bodyJN != null ? bodyJN.getString("path") : ""), SC.SUCCED, "上传成功", RQ_TypeTask.RQ_UPLOAD_PICTURE), handler);
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callback.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_UPLOAD_PICTURE), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_UPLOAD_PICTURE), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_UPLOAD_PICTURE), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_UPLOAD_PICTURE), handler);
        }
    }

    /**
     * 直播大厅列表接口
     *
     * @param now_status 现在状态
     * @param page       页码
     * @param postcode   省份编码
     * @param is_hot     是否热门
     * @param is_lecture 是否是专家
     * @param id         登录ID
     */

    public void roomList(String now_status, String page, String postcode, String is_hot, String is_lecture, String
            id, String tags, String sick, String hide_yg, final CallBack callback, final Handler handler) {
        // Lists live rooms. now_status and page are always sent, and charge is always "true". Each
        // of the seven optional filters, from postcode to hide_yg, is added only when non-empty.
        // There is no TOKEN_OVERDATE branch here, so an expired token ends as plain SC.FAIL.
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("now_status", now_status);
        params.put("page", page);
        params.put("charge", "true");
        if (!StringUtils.isEmpty(postcode)) {
            params.put("postcode", postcode);
        }
        if (!StringUtils.isEmpty(is_hot)) {
            params.put("is_hot", is_hot);
        }
        if (!StringUtils.isEmpty(is_lecture)) {
            params.put("is_lecture", is_lecture);
        }
        if (!StringUtils.isEmpty(id)) {
            params.put("id", id);
        }
        if (!StringUtils.isEmpty(tags)) {
            params.put("tags", tags);
        }
        if (!StringUtils.isEmpty(sick)) {
            params.put("sick", sick);
        }
        if (!StringUtils.isEmpty(hide_yg)) {
            params.put("hide_yg", hide_yg);
        }
        request.put("data", params);
        KaiXinLog.d(getClass(), "----直播大厅列表接口---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_ROOM_LIST, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--直播大厅列表接口请求结果-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        String dataJson = response.getString("data");
                        RoomListVo roomlistvo = JSON.parseObject(dataJson, RoomListVo.class);
                        // An unparsable body, a missing videos list and an empty list all produce
                        // SC.NO_DATA with the message "no" and a null payload.
                        if (roomlistvo == null || roomlistvo.getVideos() == null || roomlistvo.getVideos().isEmpty()) {
                            callback.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_ROOM_LIST), handler);
                        } else {
                            List<RoomListVo.RoomVo> positionVo = roomlistvo.getVideos();
                            JSONObject bodyJN = response.getJSONObject("data");
                            // The paging counters are read from inside data as strings and parsed
                            // with Integer.parseInt. The keys here are total and page, not the
                            // top-level Total and pageNo used by most other lists.
                            int total = Integer.parseInt(bodyJN.getString("total"));
                            int page = Integer.parseInt(bodyJN.getString("page"));
                            // haveNums is the number of items loaded so far, assuming ten per
                            // page. For page 3 with 4 items and total 24: (3-1)*10+4 = 24, and 24
                            // >= 24 gives "yes", meaning no further page. With total 30 the flag
                            // would be "no".
                            int haveNums = (page - 1) * 10 + positionVo.size();
                            String s = haveNums >= total ? "yes" : "no";
                            callback.callBack(new MsgData(positionVo, SC.SUCCED, s, RQ_TypeTask.RQ_ROOM_LIST), handler);
                        }
                    } else {
                        // Every non-OK result, expired token included, is reported as SC.FAIL with
                        // the server message and RQ_ROOM_LIST.
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_ROOM_LIST), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_ROOM_LIST), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_ROOM_LIST), handler);
        }
    }

    /**
     * 直播大厅列表接口 mode=3
     *
     * @param now_status 现在状态
     */
    public void roomList2All(String now_status, String page, boolean islectureType, final CallBack callback, final Handler handler) {
        DoControl.getInstance().getmMemberVo();
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        // Unlike roomList, now_status is optional here. mode is fixed to "3" and charge to "true".
        if (!StringUtils.isEmpty(now_status)) {
            params.put("now_status", now_status);
        }
        params.put("page", page);
        params.put("charge", "true");
        params.put("mode", "3");

        request.put("data", params);
        KaiXinLog.d(getClass(), "----直播大厅列表接口(全部)---" + (islectureType ? "正在或回放" : "专家--->") + request.toJSONString());
        try {
            addTask();
            // islectureType switches between two endpoints. true posts to the lecture list URL,
            // and false to the same room list URL that roomList uses.
            OkHttpManager.getInstance().post2json(request.toJSONString(), islectureType ? FXConstant.URL_ROOM_LIST2Lecture : FXConstant.URL_ROOM_LIST, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--直播大厅列表接口请求结果-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {

                        String dataJson = response.getString("data");
                        // The lecture endpoint returns its list under "users". The key is moved to
                        // "videos" and the data object is re-serialised, so the same RoomListVo
                        // parsing works for both endpoints. If "users" is absent, the original
                        // data string is parsed unchanged.
                        if (islectureType) {
                            JSONObject jn = response.getJSONObject("data");
                            if (null != jn && jn.containsKey("users")) {
                                jn.put("videos", jn.remove("users"));
                                dataJson = jn.toJSONString();
                            }
                        }
                        RoomListVo roomlistvo = JSON.parseObject(dataJson, RoomListVo.class);
                        if (null == roomlistvo || null == roomlistvo.getVideos() || roomlistvo
                                .getVideos().isEmpty()) {
                            callback.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_ROOM_LIST_2ALL), handler);
                        } else {
                            List<RoomListVo.RoomVo> positionVo = roomlistvo.getVideos();
                            // Paging again reads total and page as strings from inside data.
                            // Moving the "users" key leaves those two fields in place.
                            JSONObject bodyJN = response.getJSONObject("data");
                            int total = Integer.parseInt(bodyJN.getString("total"));
                            int page = Integer.parseInt(bodyJN.getString("page"));
                            int haveNums = (page - 1) * 10 + positionVo.size();
                            String s = haveNums >= total ? "yes" : "no";
                            // Results from both endpoints come back with RQ_ROOM_LIST_2ALL. A
                            // receiver cannot tell them apart from the task code.
                            callback.callBack(new MsgData(positionVo, SC.SUCCED, s, RQ_TypeTask.RQ_ROOM_LIST_2ALL), handler);
                        }

                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_ROOM_LIST_2ALL), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_ROOM_LIST_2ALL), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_ROOM_LIST_2ALL), handler);
        }
    }

    /**
     * 用户（主播）视频列表接口
     *
     * @param now_status 现在状态
     * @param page       页码
     */
    public void userroomList(String now_status, String page, final CallBack callback, final Handler handler) {
        DoControl.getInstance().getmMemberVo();
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        // The member id comes from DoControl, so this always lists the current user's own rooms.
        // home2history sends a caller-supplied id to the same URL instead.
        params.put("id", DoControl.getInstance().getmMemberVo().getId());
        params.put("now_status", now_status);
        params.put("page", page);
        params.put("charge", "true");
        request.put("data", params);
        KaiXinLog.d(getClass(), "----用户（主播）视频列表接口---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_USER_ROOM_LIST, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--用户（主播）视频列表接口请求结果-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        String dataJson = response.getString("data");
                        RoomListVo roomlistvo = JSON.parseObject(dataJson, RoomListVo.class);
                        if (roomlistvo == null || roomlistvo.getVideos() == null || roomlistvo.getVideos().isEmpty()) {
                            callback.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_USER_LIVE_LIST), handler);
                        } else {
                            List<RoomListVo.RoomVo> positionVo = roomlistvo.getVideos();
                            JSONObject bodyJN = response.getJSONObject("data");
                            int total = Integer.parseInt(bodyJN.getString("total"));
                            // This endpoint's page number is read from data.page. home2history
                            // reads data.pageNo from the same URL.
                            int page = Integer.parseInt(bodyJN.getString("page"));
                            int haveNums = (page - 1) * 10 + positionVo.size();
                            String s = haveNums >= total ? "yes" : "no";
                            callback.callBack(new MsgData(positionVo, SC.SUCCED, s, RQ_TypeTask.RQ_USER_LIVE_LIST), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callback.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_USER_LIVE_LIST), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_USER_LIVE_LIST), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_USER_LIVE_LIST), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_USER_LIVE_LIST), handler);
        }
    }


    /**
     * 社区消息列表接口
     *
     * @param type 类型
     * @param page 页码
     */
    public void social_lsit(String type, String page, final CallBack callback, final Handler handler) {
        // Lists community posts. The member id is attached only while DoControl reports a
        // logged-in state, so signed-out users still get a list. type is sent only when non-empty,
        // and the page goes under pageNo.
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        if (DoControl.getInstance().getLoginState()) {
            params.put("id", DoControl.getInstance().getmMemberVo().getId());
        }
        if (!StringUtils.isEmpty(type)) {
            params.put("type", type);
        }
        params.put("pageNo", page);
        request.put("data", params);
        KaiXinLog.d(getClass(), "----社区消息列表接口---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_SOCIAL_LIST, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "-社区消息列表请求结果-->" + response.toJSONString());

                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        String dataJson = response.getString("data");
                        MomentVo momentvo = JSON.parseObject(dataJson, MomentVo.class);
                        if (momentvo == null || momentvo.getPositionVo() == null || momentvo.getPositionVo().isEmpty()) {
                            callback.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_SOCIAL_LIST), handler);
                        } else {
                            List<MomentVo.SocialVo> positionVo = momentvo.getPositionVo();
                            // Paging counters come from the top-level Total and pageNo fields of
                            // the reply, not from inside data as in the room lists. For example
                            // Total 15 on page 2 with 5 items gives 15 >= 15, so the flag is
                            // "yes".
                            int total = response.getInteger("Total");
                            int page = response.getInteger("pageNo");
                            int haveNums = (page - 1) * 10 + positionVo.size();
                            String s = haveNums >= total ? "yes" : "no";
                            callback.callBack(new MsgData(positionVo, SC.SUCCED, s, RQ_TypeTask.RQ_SOCIAL_LIST), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callback.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_SOCIAL_LIST), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_SOCIAL_LIST), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_SOCIAL_LIST), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            // A missing network is reported as SC.NO_NETWORK here, not SC.FAIL, so the caller can
            // show a connectivity state for this list.
            callback.callBack(new MsgData(null, SC.NO_NETWORK, e.getMessage(), RQ_TypeTask.RQ_SOCIAL_LIST), handler);
        }
    }

    /**
     * 短片or banner列表接口
     *
     * @param status  状态
     * @param pageNo  页码
     * @param msgCode 任务码
     */
    public void medialist(String status, String pageNo, final int msgCode,  final CallBack callback, final Handler handler) {
        // One endpoint serves both the banner strip and the short-film list. msgCode changes only
        // the log text, the task code in every reply and whether paging is computed. status and
        // pageNo are always sent.
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("status", status);
        params.put("pageNo", pageNo);
        request.put("data", params);
        KaiXinLog.d(getClass(), "----短片orBanner列表接口---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_media_short_list, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    // msgCode is the caller's own task code and is echoed unchanged in all
                    // replies, including transport and connectivity failures.
                    if (msgCode == RQ_TypeTask.RQ_MEDIA_BANNER)
                        KaiXinLog.i(getClass(), "-短片头部Banner请求结果-->" + response.toJSONString());
                    else
                        KaiXinLog.i(getClass(), "-短片列表请求结果-->" + response.toJSONString());

                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        String dataJson = response.getString("data");
                        MediaVo mediavo = JSON.parseObject(dataJson, MediaVo.class);
                        if (mediavo == null || mediavo.getVinfo() == null || mediavo.getVinfo().isEmpty()) {
                            callback.callBack(new MsgData(null, SC.NO_DATA, "no", msgCode), handler);
                        } else {
                            List<MediaVo.VideoVo> vo = mediavo.getVinfo();
                            // Only RQ_MEDIA_SHORT_LIST computes the last-page flag from Total and
                            // pageNo. Any other msgCode, such as the banner code, always gets
                            // "yes", meaning there is nothing more to load.
                            if (msgCode == RQ_TypeTask.RQ_MEDIA_SHORT_LIST) {
                                int total = response.getInteger("Total");
                                int page = response.getInteger("pageNo");
                                int haveNums = (page - 1) * 10 + vo.size();
                                String s = haveNums >= total ? "yes" : "no";
                                callback.callBack(new MsgData(vo, SC.SUCCED, s, msgCode), handler);
                            } else
                                callback.callBack(new MsgData(vo, SC.SUCCED, "yes", msgCode), handler);
                        }
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), msgCode), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, msgCode), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), msgCode), handler);
        }
    }

    /**
     * 获取个人短视频列表
     *
     * @param aid    用户ID
     * @param pageNo 页码
     */
    public void getNewShortVideo(String aid, String pageNo, final CallBack callback, final Handler handler) {
        // Lists short videos for user aid, sending the current member's id as user_id. aid is
        // always sent, even when empty. Replies use RQ_NEW_SHORT_LIST and the usual ten-per-page
        // flag.
        MemberVo membervo = DoControl.getInstance().getmMemberVo();
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("aid", aid);
        params.put("user_id", membervo.getId());
        params.put("pageNo", pageNo);
        request.put("data", params);
        KaiXinLog.e(getClass(), "----获取个人小视频列表---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_SHORT_LIST, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--获取个人小视频列表-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        String dataJson = response.getString("data");
                        // The variable named task holds the parsed ShortListVo. Its shorts list is
                        // the payload.
                        ShortListVo task = JSON.parseObject(dataJson, ShortListVo.class);
                        if (task == null || task.getShorts() == null || task.getShorts().isEmpty()) {
                            callback.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_NEW_SHORT_LIST), handler);
                        } else {
                            List<ShortListVo.ShortsData> data = task.getShorts();
                            int total = response.getInteger("Total");
                            int page = response.getInteger("pageNo");
                            int haveNums = (page - 1) * 10 + data.size();
                            String s = haveNums >= total ? "yes" : "no";
                            callback.callBack(new MsgData(data, SC.SUCCED, s, RQ_TypeTask.RQ_NEW_SHORT_LIST), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callback.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_NEW_SHORT_LIST), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_NEW_SHORT_LIST), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_NEW_SHORT_LIST), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_NEW_SHORT_LIST), handler);
        }
    }

    /**
     * 短片列表接口
     *
     * @param aid    用户ID
     * @param pageNo 页码
     */
    public void getShortVideo(String aid, String pageNo, final CallBack callback, final Handler handler) {
        // Same URL and parsing as getNewShortVideo, with two differences: aid is left out when
        // empty, and replies are tagged RQ_SHORT_LIST. Without aid only user_id and pageNo are
        // sent.
        MemberVo membervo = DoControl.getInstance().getmMemberVo();
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        if (!StringUtils.isEmpty(aid)) {
            params.put("aid", aid);
        }
        params.put("user_id", membervo.getId());
        params.put("pageNo", pageNo);
        request.put("data", params);
        KaiXinLog.e(getClass(), "----获取小视频列表---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_SHORT_LIST, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--获取小视频列表-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        String dataJson = response.getString("data");
                        ShortListVo task = JSON.parseObject(dataJson, ShortListVo.class);
                        if (task == null || task.getShorts() == null || task.getShorts().isEmpty()) {
                            callback.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_SHORT_LIST), handler);
                        } else {
                            List<ShortListVo.ShortsData> data = task.getShorts();
                            // Total and pageNo are top-level reply fields. For example pageNo 1,
                            // 10 items and Total 12 gives 10 < 12, so the flag is "no" and a
                            // second page is expected.
                            int total = response.getInteger("Total");
                            int page = response.getInteger("pageNo");
                            int haveNums = (page - 1) * 10 + data.size();
                            String s = haveNums >= total ? "yes" : "no";
                            callback.callBack(new MsgData(data, SC.SUCCED, s, RQ_TypeTask.RQ_SHORT_LIST), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callback.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_SHORT_LIST), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_SHORT_LIST), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_SHORT_LIST), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_SHORT_LIST), handler);
        }


    }

    /**
     * 获取小视频评论列表
     */
    public void getDisCussList(String sid, String page, final CallBack callBack, final Handler handler) {
        // Fetches one page of comments for the short identified by sid. Replies carry
        // ShortcommentVo's comment list with the ten-per-page flag, tagged RQ_DISCUSS_LIST. Only
        // the inner params are logged, not the wrapper.
        JSONObject params = new JSONObject();
        JSONObject request = new JSONObject();
        params.put("sid", sid);
        params.put("pageNo", page);
        request.put("data", params);
        KaiXinLog.e(getClass(), "------获取小视频评论列表------" + params.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_COMMENT_LIST, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--获取小视频评论列表请求结果-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        String dataJson = response.getString("data");
                        ShortcommentVo task = JSON.parseObject(dataJson, ShortcommentVo.class);
                        if (task == null || task.getComment() == null || task.getComment().isEmpty()) {
                            // This method names its callback parameter callBack. The delivery is
                            // the same: one MsgData plus the caller's handler per reply.
                            callBack.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_DISCUSS_LIST), handler);
                        } else {
                            List<ShortcommentVo.CommentData> data = task.getComment();
                            int total = response.getInteger("Total");
                            int page = response.getInteger("pageNo");
                            int haveNums = (page - 1) * 10 + data.size();
                            String s = haveNums >= total ? "yes" : "no";
                            callBack.callBack(new MsgData(data, SC.SUCCED, s, RQ_TypeTask.RQ_DISCUSS_LIST), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callBack.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_DISCUSS_LIST), handler);
                    } else {
                        callBack.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_DISCUSS_LIST), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callBack.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_DISCUSS_LIST), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callBack.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_DISCUSS_LIST), handler);
        }


    }

    /**
     * 获取购买记录列表
     */
    public void getPayRecordList(String aid, String page, final CallBack callBack, final Handler handler) {
        // Lists purchase records for the aid given by the caller, not the DoControl member.
        // Results are PayRecordVo's lives list with the usual paging flag and RQ_PAYRECORD_LIST.
        JSONObject params = new JSONObject();
        JSONObject request = new JSONObject();
        params.put("aid", aid);
        params.put("pageNo", page);
        request.put("data", params);
        KaiXinLog.e(getClass(), "------获取购买记录------" + params.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_PAY_LIVE_LIST, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--购买记录请求结果-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        String dataJson = response.getString("data");
                        PayRecordVo task = JSON.parseObject(dataJson, PayRecordVo.class);
                        if (task == null || task.getLives() == null || task.getLives().isEmpty()) {
                            callBack.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_PAYRECORD_LIST), handler);
                        } else {
                            List<PayRecordVo.LivesData> data = task.getLives();
                            int total = response.getInteger("Total");
                            int page = response.getInteger("pageNo");
                            int haveNums = (page - 1) * 10 + data.size();
                            String s = haveNums >= total ? "yes" : "no";
                            // An expired token still maps to SC.NO_LOGIN in the branch below, even
                            // though the user id here is caller-supplied.
                            callBack.callBack(new MsgData(data, SC.SUCCED, s, RQ_TypeTask.RQ_PAYRECORD_LIST), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callBack.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_PAYRECORD_LIST), handler);
                    } else {
                        callBack.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_PAYRECORD_LIST), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callBack.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_PAYRECORD_LIST), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callBack.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_PAYRECORD_LIST), handler);
        }


    }

    /**
     * 主播主页列表接口
     *
     * @param id         主播ID
     * @param now_status 现在状态
     */

    public void home2history(String now_status, String id, String page, final CallBack callback, final Handler handler) {
        DoControl.getInstance().getmMemberVo();
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        // Posts to the same URL as userroomList, but id comes from the caller, so any anchor's
        // history can be listed. charge is always "true".
        params.put("id", id);
        params.put("now_status", now_status);
        params.put("page", page);
        params.put("charge", "true");
        request.put("data", params);
        KaiXinLog.d(getClass(), "----主播主页视频列表接口---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_USER_ROOM_LIST, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--主播主页视频列表接口请求结果-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        String dataJson = response.getString("data");
                        RoomListVo roomlistvo = JSON.parseObject(dataJson, RoomListVo.class);
                        if (roomlistvo == null || roomlistvo.getVideos() == null || roomlistvo.getVideos().isEmpty()) {
                            callback.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_HOME_HISTORY_LIST), handler);
                        } else {
                            List<RoomListVo.RoomVo> positionVo = roomlistvo.getVideos();
                            JSONObject bodyJN = response.getJSONObject("data");
                            int total = Integer.parseInt(bodyJN.getString("total"));
                            // The page number is read from data.pageNo here, while userroomList
                            // reads data.page from the same endpoint. Both use the same
                            // ten-per-page arithmetic.
                            int page = Integer.parseInt(bodyJN.getString("pageNo"));
                            int haveNums = (page - 1) * 10 + positionVo.size();
                            String s = haveNums >= total ? "yes" : "no";
                            callback.callBack(new MsgData(positionVo, SC.SUCCED, s, RQ_TypeTask.RQ_HOME_HISTORY_LIST), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callback.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_HOME_HISTORY_LIST), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_HOME_HISTORY_LIST), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_HOME_HISTORY_LIST), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_HOME_HISTORY_LIST), handler);
        }
    }


    /**
     * 获取用户个人信息  更新用户信息
     */
    public void userInfo2update(final CallBack callback, final Handler handler) {
        // Sends exactly the same request as getUserInfo. Only the task code differs
        // (RQ_USER_INFO), letting receivers tell the two replies apart.
        MemberVo membervo = DoControl.getInstance().getmMemberVo();
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("id", membervo.getId());
        request.put("data", params);
        KaiXinLog.d(getClass(), "----获取用户个人信息-----更新用户信息----" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_GET_USERINFO, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--获取用户个人信息--更新用户信息--请求结果-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        MemberVo vo = JSON.parseObject(response.getString("data"), MemberVo.class);
                        // As in getUserInfo, a null bean becomes SC.FAIL with a parse-error
                        // message rather than a null success.
                        if (vo == null) {
                            callback.callBack(new MsgData(null, SC.FAIL, "数据解析出错了", RQ_TypeTask.RQ_USER_INFO), handler);
                        } else {
                            callback.callBack(new MsgData(vo, SC.SUCCED, "成功", RQ_TypeTask.RQ_USER_INFO), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callback.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_USER_INFO), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_USER_INFO), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_USER_INFO), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_USER_INFO), handler);
        }
    }

    /**
     * 获取短片详情信息
     *
     * @param vid    短片ID
     * @param pageNo 页码
     */
    public void getMediaInfo(String vid, String pageNo, final CallBack callback, final Handler handler) {
        // Fetches one short's details along with a page of its comments. The current member's id,
        // the short's vid and pageNo are sent. The payload is the whole MediaInfoVo, not just its
        // comment list.
        MemberVo membervo = DoControl.getInstance().getmMemberVo();
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("id", membervo.getId());
        params.put("vid", vid);
        params.put("pageNo", pageNo);
        request.put("data", params);
        KaiXinLog.d(getClass(), "----获取短片详情信息---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_MEDIA_LISTINFO, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--获取短片详情信息-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        String dataJson = response.getString("data");
                        MediaInfoVo mediainfovo = JSON.parseObject(dataJson, MediaInfoVo.class);
                        if (mediainfovo == null) {
                            // A null parse reports SC.NO_DATA, and the payload argument is that
                            // null bean itself.
                            callback.callBack(new MsgData(mediainfovo, SC.NO_DATA, "no", RQ_TypeTask.RQ_MEDIA_INFO), handler);
                        } else {
                            // setTotal overwrites the bean's total with the number of comments on
                            // this page, for example 7 for a page of 7. The last-page flag is then
                            // computed separately from the reply's top-level Total.
                            List<MediaInfoVo.MediaInfo> vo = mediainfovo.getComment();
                            mediainfovo.setTotal(vo.size());
                            int total = response.getInteger("Total");
                            int page = response.getInteger("pageNo");
                            int haveNums = (page - 1) * 10 + vo.size();
                            String s = haveNums >= total ? "yes" : "no";
                            callback.callBack(new MsgData(mediainfovo, SC.SUCCED, s, RQ_TypeTask.RQ_MEDIA_INFO), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callback.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_MEDIA_INFO), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_MEDIA_INFO), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_MEDIA_INFO), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_MEDIA_INFO), handler);
        }
    }

    /**
     * Runs the same connectivity check as addTask() and then starts runnable on a new plain
     * Thread. When the check fails nothing is started, and the NetworkErrorException goes to the
     * caller.
     */
    public void addTask(Runnable runnable) throws NetworkErrorException {
        if (!NetStateUtils.isNetworkAvailable(mActivity)) {
            KaiXinLog.e(getClass(), "======手机没有网络了，本次请求任务取消=====");
            throw new NetworkErrorException("手机没有网络了");
        }
        // A fresh Thread per call, with no pool or queue, so calls run concurrently and in no
        // guaranteed order.
        new Thread(runnable).start();
    }

    /**
     * Only checks connectivity through the stored Context and runs nothing. Request methods call
     * it just before handing the real request to OkHttpManager, and the NetworkErrorException it
     * throws is what their catch blocks report.
     */
    public void addTask() throws NetworkErrorException {
        if (!NetStateUtils.isNetworkAvailable(mActivity)) {
            KaiXinLog.e(getClass(), "======手机没有网络了，本次请求任务取消=====");
            throw new NetworkErrorException("手机没有网络了");
        }
    }

    /**
     * 获取收到与送出的礼物数据
     *
     * @param state 状态
     * @param page  页码
     */
    public void getRecord2ReceOrsend(String state, String page, final CallBack callback, final Handler handler) {
        // Lists gift records for the current member. state and page are sent as given, with page
        // under the key "page". The count used for paging comes back as pageNo.
        MemberVo membervo = DoControl.getInstance().getmMemberVo();
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("id", membervo.getId());
        params.put("state", state);
        params.put("page", page);
        request.put("data", params);
        KaiXinLog.d(getClass(), "----获取收到与送出礼物数据---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_RECEIVEORSEND2GIFT, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--获取收到与送出礼物数据-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        // The whole reply is parsed, not just data, so RecordReceOrSend reads its
                        // list from the top level of the JSON. The top-level Total and pageNo are
                        // then used for paging.
                        String dataJson = response.toJSONString();
                        RecordReceOrSend recordreceorsend = JSON.parseObject(dataJson, RecordReceOrSend.class);
                        if (recordreceorsend == null || recordreceorsend.getData() == null || recordreceorsend.getData().isEmpty()) {
                            callback.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_RECORDER_GIFT_RECEIVE_OR_SEND), handler);
                        } else {
                            List<RecordReceOrSend.RecordReceOrSendVo> data = recordreceorsend.getData();
                            int total = response.getInteger("Total");
                            int page = response.getInteger("pageNo");
                            int haveNums = (page - 1) * 10 + data.size();
                            String s = haveNums >= total ? "yes" : "no";
                            callback.callBack(new MsgData(data, SC.SUCCED, s, RQ_TypeTask.RQ_RECORDER_GIFT_RECEIVE_OR_SEND), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callback.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_RECORDER_GIFT_RECEIVE_OR_SEND), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_RECORDER_GIFT_RECEIVE_OR_SEND), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_RECORDER_GIFT_RECEIVE_OR_SEND), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_RECORDER_GIFT_RECEIVE_OR_SEND), handler);
        }
    }

    /**
     * 充值记录
     *
     * @param page 页码
     */
    public void getRecord2recharge(String page, final CallBack callback, final Handler handler) {
        // Lists recharge records for the current member and, on the first page only, merges in
        // records stored locally through DBManager. The merged list is sorted by each record's
        // sort value.
        MemberVo membervo = DoControl.getInstance().getmMemberVo();
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("id", membervo.getId());
        params.put("pageNo", page);
        request.put("data", params);
        KaiXinLog.d(getClass(), "----充值记录---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_RECORDER_RECHARGE, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--充值记录-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        // The whole reply is parsed into Record2Recharge, as in the other record
                        // lists, and getData gives the server items.
                        String dataJson = response.toJSONString();
                        Record2Recharge record2recharge = JSON.parseObject(dataJson, Record2Recharge.class);
                        // page starts at 1 and keeps that value if pageNo is absent or unreadable.
                        // Unboxing a null Integer throws and is caught just below. A reply without
                        // pageNo is therefore treated as the first page, which turns on the local
                        // merge.
                        int page = 1;
                        try {
                            page = response.getInteger("pageNo");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (record2recharge == null || record2recharge.getData() == null || record2recharge.getData().isEmpty()) {
                            // With no server items on page 1, only the local records are returned,
                            // sorted, and flagged "yes". An empty later page is SC.NO_DATA, so
                            // local records appear on page 1 only.
                            if (page == 1) {
                                List<Record2Recharge.Record2RechargeVo> data = new DBManager().getRechargeVo();
                                // (int)(rhs.getSort() - lhs.getSort()) puts larger sort values
                                // first. With lhs 5 and rhs 9 the result is 4, which is positive,
                                // so lhs goes after rhs and 9 comes first.
                                Collections.sort(data, new Comparator<Record2Recharge.Record2RechargeVo>() {
                                    @Override
                                    public int compare(Record2Recharge.Record2RechargeVo lhs, Record2Recharge.Record2RechargeVo rhs) {

                                        return (int) (rhs.getSort() - lhs.getSort());
                                    }
                                });
                                // An empty local list on page 1 still yields SC.NO_DATA with "no",
                                // the same as an empty server page.
                                if (data == null || data.isEmpty())
                                    callback.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_RECORDER_RECHARGE), handler);
                                else
                                    callback.callBack(new MsgData(data, SC.SUCCED, "yes", RQ_TypeTask.RQ_RECORDER_RECHARGE), handler);
                            } else {
                                callback.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_RECORDER_RECHARGE), handler);
                            }
                        } else {
                            List<Record2Recharge.Record2RechargeVo> data = record2recharge.getData();
                            int total = response.getInteger("Total");
                            // The flag is computed from server items before local ones are added,
                            // so local records never change whether more pages are expected. Page
                            // 1 with 10 server items and Total 25 gives "no", and it stays "no"
                            // after 3 local records are appended.
                            int haveNums = (page - 1) * 10 + data.size();
                            String s = haveNums >= total ? "yes" : "no";
                            if (page == 1) {
                                // addAll extends the list returned by getData, and the merged list
                                // is then sorted as a whole. Server and local entries end up
                                // interleaved by sort value, not grouped by source.
                                data.addAll(new DBManager().getRechargeVo());
                                Collections.sort(data, new Comparator<Record2Recharge.Record2RechargeVo>() {
                                    @Override
                                    public int compare(Record2Recharge.Record2RechargeVo lhs, Record2Recharge.Record2RechargeVo rhs) {

                                        return (int) (rhs.getSort() - lhs.getSort());
                                    }
                                });
                            }
                            callback.callBack(new MsgData(data, SC.SUCCED, s, RQ_TypeTask.RQ_RECORDER_RECHARGE), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callback.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_RECORDER_RECHARGE), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_RECORDER_RECHARGE), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_RECORDER_RECHARGE), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_RECORDER_RECHARGE), handler);
        }
    }

    /**
     * 提现记录
     *
     * @param page 页码
     */
    public void getRecord2withdrawals(String page, final CallBack callback, final Handler handler) {
        // Lists withdrawal records for the current member. The whole reply is parsed into
        // Record2Withdrawals, and top-level Total and pageNo drive the usual ten-per-page flag.
        MemberVo membervo = DoControl.getInstance().getmMemberVo();
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("id", membervo.getId());
        params.put("pageNo", page);
        request.put("data", params);
        KaiXinLog.d(getClass(), "----提现记录---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_RECORDER_WITHDRAWALS, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--提现记录-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        String dataJson = response.toJSONString();
                        Record2Withdrawals record2withdrawals = JSON.parseObject(dataJson, Record2Withdrawals.class);
                        if (record2withdrawals == null || record2withdrawals.getData() == null || record2withdrawals.getData().isEmpty()) {
                            callback.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_RECORDER_WITHDRAWALS), handler);
                        } else {
                            List<Record2Withdrawals.Record2WithdrawalseVo> data = record2withdrawals.getData();
                            int total = response.getInteger("Total");
                            // Unlike getRecord2recharge, pageNo is read with no fallback and no
                            // local records are merged.
                            int page = response.getInteger("pageNo");
                            int haveNums = (page - 1) * 10 + data.size();
                            String s = haveNums >= total ? "yes" : "no";
                            callback.callBack(new MsgData(data, SC.SUCCED, s, RQ_TypeTask.RQ_RECORDER_WITHDRAWALS), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callback.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_RECORDER_WITHDRAWALS), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_RECORDER_WITHDRAWALS), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_RECORDER_WITHDRAWALS), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_RECORDER_WITHDRAWALS), handler);
        }
    }

    /**
     * 兑换记录
     *
     * @param page 页码
     */
    public void getRecord2exchange(String page, final CallBack callback, final Handler handler) {
        // Lists exchange records for the current member. It follows the withdrawals flow exactly:
        // the whole reply is parsed into Record2Exchange and the flag comes from top-level Total
        // and pageNo.
        MemberVo membervo = DoControl.getInstance().getmMemberVo();
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("id", membervo.getId());
        params.put("pageNo", page);
        request.put("data", params);
        KaiXinLog.d(getClass(), "----兑换记录---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_RECORDER_EXCHANGE, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--兑换记录-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        String dataJson = response.toJSONString();
                        Record2Exchange record2exchange = JSON.parseObject(dataJson, Record2Exchange.class);
                        if (record2exchange == null || record2exchange.getData() == null || record2exchange.getData().isEmpty()) {
                            callback.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_RECORDER_EXCHANGE), handler);
                        } else {
                            List<Record2Exchange.Record2ExchangedVo> data = record2exchange.getData();
                            int total = response.getInteger("Total");
                            int page = response.getInteger("pageNo");
                            int haveNums = (page - 1) * 10 + data.size();
                            String s = haveNums >= total ? "yes" : "no";
                            callback.callBack(new MsgData(data, SC.SUCCED, s, RQ_TypeTask.RQ_RECORDER_EXCHANGE), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callback.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_RECORDER_EXCHANGE), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_RECORDER_EXCHANGE), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_RECORDER_EXCHANGE), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_RECORDER_EXCHANGE), handler);
        }
    }

    /**
     * 任务
     *
     * @param page 页码
     */
    public void getTask(String page, final CallBack callback, final Handler handler) {
        // Lists tasks for the current member. The whole reply is parsed into Task, whose getData
        // list is the payload, tagged RQ_TASK_LIST.
        MemberVo membervo = DoControl.getInstance().getmMemberVo();
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("id", membervo.getId());
        params.put("pageNo", page);
        request.put("data", params);
        KaiXinLog.d(getClass(), "----获取任务列表---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_TASK_LIST, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--获取任务列表-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        String dataJson = response.toJSONString();
                        // The local named task holds the parsed Task bean. It is unrelated to the
                        // int task codes used by other methods.
                        Task task = JSON.parseObject(dataJson, Task.class);
                        if (task == null || task.getData() == null || task.getData().isEmpty()) {
                            callback.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_TASK_LIST), handler);
                        } else {
                            List<Task.TaskVo> data = task.getData();
                            int total = response.getInteger("Total");
                            int page = response.getInteger("pageNo");
                            int haveNums = (page - 1) * 10 + data.size();
                            String s = haveNums >= total ? "yes" : "no";
                            callback.callBack(new MsgData(data, SC.SUCCED, s, RQ_TypeTask.RQ_TASK_LIST), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callback.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_TASK_LIST), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_TASK_LIST), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_TASK_LIST), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_TASK_LIST), handler);
        }
    }

    /**
     * 获取更多搜索列表
     *
     * @param pageNo 页码
     * @param search 搜索内容
     * @param cls    分类
     */
    public void getSearchMore(String pageNo, String search, String cls, final CallBack callback, final Handler handler) {
        // Searches within one category at a time. cls is sent to the server as "class" and also
        // picks which list of SearchCategrayVo is returned. The current member id, page, search
        // text and charge "true" are always included.
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("id", DoControl.getInstance().getmMemberVo().getId());
        params.put("page", pageNo);
        params.put("search", search);
        params.put("class", cls);
        params.put("charge", "true");
        request.put("data", params);
        KaiXinLog.d(getClass(), "----获取更多搜索列表---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_MORE_SEARCH_LIST_INFO, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--获取更多搜索列表-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        String dataJson = response.getString("data");
                        SearchCategrayVo searchvo = JSON.parseObject(dataJson, SearchCategrayVo.class);

                        // Category "1" returns getShop, "2" getVideo and "3" getLive, and any
                        // other value returns getNew. The fifth MsgData argument echoes "1" to "3"
                        // and uses "4" for everything else, so an unknown cls is reported as news.
                        switch (cls) {
                            case "1":
                                if (searchvo == null || searchvo.getShop().isEmpty()) {
                                    callback.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_SEARCH_MORE_LIST, "1"), handler);
                                } else {
                                    List<SearchCategrayVo.ShopVo> shoplist = searchvo.getShop();
                                    int total = response.getInteger("Total");
                                    int page = response.getInteger("pageNo");
                                    int haveNums = (page - 1) * 10 + shoplist.size();
                                    String s = haveNums >= total ? "yes" : "no";
                                    // Each category uses the same ten-per-page check against the
                                    // top-level Total and pageNo. For example 8 shop results on
                                    // page 1 with Total 8 give "yes".
                                    callback.callBack(new MsgData(shoplist, SC.SUCCED, s, RQ_TypeTask.RQ_SEARCH_MORE_LIST, "1"), handler);
                                }
                                break;
                            case "2":
                                if (searchvo == null || searchvo.getVideo().isEmpty()) {
                                    callback.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_SEARCH_MORE_LIST, "2"), handler);
                                } else {
                                    List<SearchCategrayVo.MediaVo> medialist = searchvo.getVideo();
                                    int total = response.getInteger("Total");
                                    int page = response.getInteger("pageNo");
                                    int haveNums = (page - 1) * 10 + medialist.size();
                                    String s = haveNums >= total ? "yes" : "no";
                                    callback.callBack(new MsgData(medialist, SC.SUCCED, s, RQ_TypeTask.RQ_SEARCH_MORE_LIST, "2"), handler);
                                }
                                break;
                            case "3":
                                if (searchvo == null || searchvo.getLive().isEmpty()) {
                                    callback.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_SEARCH_MORE_LIST, "3"), handler);
                                } else {
                                    List<SearchCategrayVo.VedioVo> videolist = searchvo.getLive();
                                    int total = response.getInteger("Total");
                                    int page = response.getInteger("pageNo");
                                    int haveNums = (page - 1) * 10 + videolist.size();
                                    String s = haveNums >= total ? "yes" : "no";
                                    callback.callBack(new MsgData(videolist, SC.SUCCED, s, RQ_TypeTask.RQ_SEARCH_MORE_LIST, "3"), handler);
                                }
                                break;
                            default:
                                if (searchvo == null || searchvo.getNew().isEmpty()) {
                                    callback.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_SEARCH_MORE_LIST, "4"), handler);
                                } else {
                                    List<SearchCategrayVo.NewsVo> newslist = searchvo.getNew();
                                    int total = response.getInteger("Total");
                                    int page = response.getInteger("pageNo");
                                    int haveNums = (page - 1) * 10 + newslist.size();
                                    String s = haveNums >= total ? "yes" : "no";
                                    callback.callBack(new MsgData(newslist, SC.SUCCED, s, RQ_TypeTask.RQ_SEARCH_MORE_LIST, "4"), handler);
                                }
                                break;
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        // Expired-token, failure and network replies omit the fifth category
                        // argument, so they carry no category tag.
                        callback.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_SEARCH_MORE_LIST), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_SEARCH_MORE_LIST), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_SEARCH_MORE_LIST), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_SEARCH_MORE_LIST), handler);
        }
    }

    /**
     * 获取回放视频评论列表
     *
     * @param id   主播id
     * @param rid  房间id
     * @param page 页码
     */
    public void getBackPlayInfo(String page, String id, String rid, final CallBack callback, final Handler handler) {
        // Fetches replay comments for room rid of anchor id, both supplied by the caller. Replies
        // carry BackPlayVo's comment list with the usual paging flag and RQ_BACK_PLAY_LIST.
        DoControl.getInstance().getmMemberVo();
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("id", id);
        params.put("rid", rid);
        params.put("pageNo", page);
        request.put("data", params);
        KaiXinLog.d(getClass(), "----获取回放评论列表---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_BACK_PLAY_INFO, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--获取回放评论列表-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        String dataJson = response.getString("data");
                        BackPlayVo backplayvo = JSON.parseObject(dataJson, BackPlayVo.class);
                        if (backplayvo == null || backplayvo.getComment() == null || backplayvo.getComment().isEmpty()) {
                            callback.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_BACK_PLAY_LIST), handler);
                        } else {
                            List<BackPlayVo.Comment> comment = backplayvo.getComment();
                            int total = response.getInteger("Total");
                            int page = response.getInteger("pageNo");
                            int haveNums = (page - 1) * 10 + comment.size();
                            String s = haveNums >= total ? "yes" : "no";
                            // The flag uses top-level Total and pageNo. Page 2 with 3 comments and
                            // Total 13 gives 13 >= 13, so it is "yes".
                            callback.callBack(new MsgData(comment, SC.SUCCED, s, RQ_TypeTask.RQ_BACK_PLAY_LIST), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callback.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_BACK_PLAY_LIST), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_BACK_PLAY_LIST), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_BACK_PLAY_LIST), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_BACK_PLAY_LIST), handler);
        }


    }

    /**
     * 获取贡献榜列表
     *
     * @param type 类型
     * @param aid  用户ID
     * @param page 页码
     */
    public void userrankList(String type, String aid, String page, final CallBack callBack, final Handler handler) {
        // Fetches a ranking list. The caller's aid is sent under the key "id", together with type
        // and pageNo. There is no DoControl lookup, so it works for any user's ranking.
        JSONObject params = new JSONObject();
        JSONObject request = new JSONObject();
        params.put("id", aid);
        params.put("pageNo", page);
        params.put("type", type);
        request.put("data", params);
        KaiXinLog.d(getClass(), "----获取贡献榜列表---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_RANKING_INFO, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--获取贡献榜接口请求结果-->" + response.toJSONString());

                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        String dataJson = response.getString("data");
                        RankingVo rankvo = JSON.parseObject(dataJson, RankingVo.class);
                        if (rankvo == null || rankvo.getRank_info() == null || rankvo.getRank_info().isEmpty()) {
                            callBack.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_RANK_LIST), handler);
                        } else {
                            List<RankingVo.RankInfo> rankVo = rankvo.getRank_info();
                            // The reply carries no total, so a page shorter than 10 is the last one.
                            String s = rankVo.size() < 10 ? "yes" : "no";
                            callBack.callBack(new MsgData(rankVo, SC.SUCCED, s, RQ_TypeTask.RQ_RANK_LIST), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callBack.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_RANK_LIST), handler);
                    } else {
                        callBack.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_RANK_LIST), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callBack.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_RANK_LIST), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callBack.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_RANK_LIST), handler);
        }
    }

    /**
     * 获取关注和粉丝榜相关列表
     *
     * @param type 类型
     * @param page 页码
     */
    public void UserFollowList(String type, String page, final CallBack callBack, final Handler handler) {
        // Lists follows or fans of the current member, chosen by type. It reuses RankingVo but
        // reads getList_info rather than getRank_info, and its reply carries Total, so it uses the
        // usual ten-per-page check.
        MemberVo membervo = DoControl.getInstance().getmMemberVo();
        JSONObject params = new JSONObject();
        JSONObject request = new JSONObject();
        params.put("id", membervo.getId());
        params.put("pageNo", page);
        params.put("type", type);
        request.put("data", params);
        KaiXinLog.d(getClass(), "----获取粉丝和关注列表---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_FOLLOW_INFO, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--获取粉丝和关注接口请求结果-->" + response.toJSONString());

                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        String dataJson = response.getString("data");
                        RankingVo rankvo = JSON.parseObject(dataJson, RankingVo.class);
                        if (rankvo == null || rankvo.getList_info() == null || rankvo.getList_info().isEmpty()) {
                            callBack.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_FOLLOW_LIST), handler);
                        } else {
                            List<RankingVo.RankInfo> rankVo = rankvo.getList_info();
                            int total = response.getInteger("Total");
                            // Total and pageNo come from the reply's top level, unlike the ranking
                            // list above, which can only infer the last page from a short page.
                            int page = response.getInteger("pageNo");
                            int haveNums = (page - 1) * 10 + rankVo.size();
                            String s = haveNums >= total ? "yes" : "no";
                            callBack.callBack(new MsgData(rankVo, SC.SUCCED, s, RQ_TypeTask.RQ_FOLLOW_LIST), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callBack.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_FOLLOW_LIST), handler);
                    } else {
                        callBack.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_FOLLOW_LIST), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callBack.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_FOLLOW_LIST), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callBack.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_FOLLOW_LIST), handler);
        }
    }

    /**
     * 获取大医说首页专题接口
     *
     * @param page 页码
     */
    public void getDoctorSay(String page, final CallBack callback, final Handler handler) {
        // getDoctorSay, getDoctorSayB and getDoctorSayT send the same pageNo-only request to
        // URL_SPECIAL_VIDEO, and each keeps one list from the DoctorSayVo reply: project here,
        // banner and top in the other two.
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("pageNo", page);
        request.put("data", params);
        KaiXinLog.e(getClass(), "----获取大医说首页Project列表---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_SPECIAL_VIDEO, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--获取大医说首页Project-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        String dataJson = response.getString("data");
                        DoctorSayVo task = JSON.parseObject(dataJson, DoctorSayVo.class);
                        if (task == null || task.getProject() == null || task.getProject().isEmpty()) {
                            callback.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_DOCTORSAY_PROJECT_LIST), handler);
                        } else {
                            List<DoctorSayVo.Project> data = task.getProject();
                            // Total is read as a string and parsed with Integer.parseInt, while
                            // pageNo goes through getInteger. Both must be numeric for the flag to
                            // be computed.
                            int total = Integer.parseInt(response.getString("Total"));
                            int page = response.getInteger("pageNo");
                            int haveNums = (page - 1) * 10 + data.size();
                            String s = haveNums >= total ? "yes" : "no";
                            callback.callBack(new MsgData(data, SC.SUCCED, s, RQ_TypeTask.RQ_DOCTORSAY_PROJECT_LIST), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callback.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_DOCTORSAY_PROJECT_LIST), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_DOCTORSAY_PROJECT_LIST), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_DOCTORSAY_PROJECT_LIST), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_DOCTORSAY_PROJECT_LIST), handler);
        }
    }

    /**
     * 获取大医说首页Banner接口
     *
     * @param page 页码
     */
    public void getDoctorSayB(String page, final CallBack callback, final Handler handler) {
        // Keeps only the banner list of the shared reply. Banner replies are not paged: success
        // carries "成功" as the message instead of a yes/no flag.
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("pageNo", page);
        request.put("data", params);
        KaiXinLog.e(getClass(), "----获取大医说首页Banner列表---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_SPECIAL_VIDEO, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--获取大医说首页Banner-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        String dataJson = response.getString("data");
                        DoctorSayVo task = JSON.parseObject(dataJson, DoctorSayVo.class);
                        if (task == null || task.getBanner() == null || task.getBanner().isEmpty()) {
                            callback.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_DOCTORSAY_BANNER_LIST), handler);
                        } else {
                            List<DoctorSayVo.Banner> data = task.getBanner();
                            callback.callBack(new MsgData(data, SC.SUCCED, "成功", RQ_TypeTask.RQ_DOCTORSAY_BANNER_LIST), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callback.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_DOCTORSAY_BANNER_LIST), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_DOCTORSAY_BANNER_LIST), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_DOCTORSAY_BANNER_LIST), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_DOCTORSAY_BANNER_LIST), handler);
        }
    }

    /**
     * 获取大医说首页TOP接口
     *
     * @param page 页码
     */
    public void getDoctorSayT(String page, final CallBack callback, final Handler handler) {
        // Keeps only the top list of the shared reply. Like the banner variant, success sends "成功"
        // as the message instead of a paging flag.
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("pageNo", page);
        request.put("data", params);
        KaiXinLog.e(getClass(), "----获取大医说首页TOP列表---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_SPECIAL_VIDEO, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--获取大医说首页TOP-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        String dataJson = response.getString("data");
                        DoctorSayVo task = JSON.parseObject(dataJson, DoctorSayVo.class);
                        if (task == null || task.getTop() == null || task.getTop().isEmpty()) {
                            callback.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_DOCTORSAY_TOP_LIST), handler);
                        } else {
                            List<DoctorSayVo.Top> data = task.getTop();
                            callback.callBack(new MsgData(data, SC.SUCCED, "成功", RQ_TypeTask.RQ_DOCTORSAY_TOP_LIST), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callback.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_DOCTORSAY_TOP_LIST), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_DOCTORSAY_TOP_LIST), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_DOCTORSAY_TOP_LIST), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_DOCTORSAY_TOP_LIST), handler);
        }
    }

    /**
     * 获取专题视频列表
     *
     * @param page 页码
     */
    public void getVideoList(String id, String page, final CallBack callBack, final Handler handler) {
        // Lists the videos of the topic with the given id. The reply's video list from
        // ProjectVideoVo is the payload, with the ten-per-page flag and RQ_PROJECT_VIDEO_LIST.
        JSONObject params = new JSONObject();
        JSONObject request = new JSONObject();
        params.put("id", id);
        params.put("pageNo", page);
        request.put("data", params);
        KaiXinLog.e(getClass(), "------获取专题视频列表------" + params.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_VIDEO_LIST, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--获取专题视频列表请求结果-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        String dataJson = response.getString("data");
                        ProjectVideoVo task = JSON.parseObject(dataJson, ProjectVideoVo.class);
                        if (task == null || task.getVideo() == null || task.getVideo().isEmpty()) {
                            callBack.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_PROJECT_VIDEO_LIST), handler);
                        } else {
                            List<ProjectVideoVo.Video> data = task.getVideo();
                            // Total is parsed from its string form, as in the other
                            // DoctorSay-style replies. For example "21" with pageNo 3 and 1 item
                            // gives 21 >= 21, so the flag is "yes".
                            int total = Integer.parseInt(response.getString("Total"));
                            int page = response.getInteger("pageNo");
                            int haveNums = (page - 1) * 10 + data.size();
                            String s = haveNums >= total ? "yes" : "no";
                            callBack.callBack(new MsgData(data, SC.SUCCED, s, RQ_TypeTask.RQ_PROJECT_VIDEO_LIST), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callBack.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_PROJECT_VIDEO_LIST), handler);
                    } else {
                        callBack.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_PROJECT_VIDEO_LIST), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callBack.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_PROJECT_VIDEO_LIST), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callBack.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_PROJECT_VIDEO_LIST), handler);
        }
    }

    /**
     * 获取专题短片视频详情
     *
     * @param vid 短片视频ID
     * @param id  专题ID
     */
    public void getVideoInfo(String vid, String id, final CallBack callback, final Handler handler) {
        // Fetches one topic video's details. The video id, the topic id and the current member's
        // id, under aid, are sent. On OK, data.info is parsed into VideoInfoVo and sent with
        // SC.SUCCED, with no separate empty-data branch.
        MemberVo membervo = DoControl.getInstance().getmMemberVo();
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("vid", vid);
        params.put("aid", membervo.getId());
        params.put("id", id);
        request.put("data", params);
        KaiXinLog.d(getClass(), "----获取专题短片视频详情---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_VIDEO_INFO, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--获取专题短片视频请求结果-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        // The info object sits one level down inside data, so both levels are read
                        // before parsing.
                        String dataJson = response.getJSONObject("data").getString("info");
                        VideoInfoVo infoVo = JSON.parseObject(dataJson, VideoInfoVo.class);
                        callback.callBack(new MsgData(infoVo, SC.SUCCED, "成功", RQ_TypeTask.RQ_VIDEO_INFO), handler);

                    } else if (result == Res.TOKEN_OVERDATE) {
                        callback.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_VIDEO_INFO), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_VIDEO_INFO), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_VIDEO_INFO), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callback.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_VIDEO_INFO), handler);
        }
    }

    /**
     * 获取全部个人专辑列表
     *
     * @param page 页码
     */
    public void getSpecialVideoInfo(String said, String page, final CallBack callBack, final Handler handler) {
        // Posts to the same URL as getVideoList, but is keyed by said and parsed into SpecialVo.
        // Its failure branch sends an empty message instead of the server's text. Replies use
        // RQ_VIDEO_LIST.
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("said", said);
        params.put("pageNo", page);
        request.put("data", params);
        KaiXinLog.e(getClass(), "------获取全部个人专辑列表------" + params.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_VIDEO_LIST, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--获取全部个人专辑列表请求结果-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        String dataJson = response.getString("data");
                        SpecialVo task = JSON.parseObject(dataJson, SpecialVo.class);
                        if (task == null || task.getVideo() == null || task.getVideo().isEmpty()) {
                            callBack.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_VIDEO_LIST), handler);
                        } else {
                            List<SpecialVo.Special> data = task.getVideo();
                            int total = Integer.parseInt(response.getString("Total"));
                            int page = response.getInteger("pageNo");
                            int haveNums = (page - 1) * 10 + data.size();
                            String s = haveNums >= total ? "yes" : "no";
                            callBack.callBack(new MsgData(data, SC.SUCCED, s, RQ_TypeTask.RQ_VIDEO_LIST), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callBack.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_VIDEO_LIST), handler);
                    } else {
                        // Callers of this method get an empty string as the failure text, so any
                        // message they show must come from elsewhere.
                        callBack.callBack(new MsgData(null, SC.FAIL, "", RQ_TypeTask.RQ_VIDEO_LIST), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callBack.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_VIDEO_LIST), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callBack.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_VIDEO_LIST), handler);
        }
    }

    /**
     * 获取全部健康养生讲座列表
     *
     * @param page 页码
     */
    public void getBackVideoInfo(String page, final CallBack callBack, final Handler handler) {
        // Lists health lectures for the current member, sent as aid. It reuses VideoInfoVo, and
        // the payload is its back_info list of BackInfo with the usual paging flag.
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("aid", DoControl.getInstance().getmMemberVo().getId());
        params.put("pageNo", page);
        request.put("data", params);
        KaiXinLog.e(getClass(), "------获取全部健康养生讲座列表------" + params.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_ALL_HEALTH_VIDEO, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--获取全部健康养生讲座列表请求结果-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        String dataJson = response.getString("data");
                        VideoInfoVo task = JSON.parseObject(dataJson, VideoInfoVo.class);
                        if (task == null || task.getBack_info() == null || task.getBack_info().isEmpty()) {
                            callBack.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_HEALTH_VIDEO_LIST), handler);
                        } else {
                            List<BackInfo> data = task.getBack_info();
                            // Total is parsed from a string and pageNo read as an Integer. Both
                            // are top-level reply fields.
                            int total = Integer.parseInt(response.getString("Total"));
                            int page = response.getInteger("pageNo");
                            int haveNums = (page - 1) * 10 + data.size();
                            String s = haveNums >= total ? "yes" : "no";
                            callBack.callBack(new MsgData(data, SC.SUCCED, s, RQ_TypeTask.RQ_HEALTH_VIDEO_LIST), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callBack.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_HEALTH_VIDEO_LIST), handler);
                    } else {
                        callBack.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_HEALTH_VIDEO_LIST), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callBack.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_HEALTH_VIDEO_LIST), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callBack.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_HEALTH_VIDEO_LIST), handler);
        }
    }

    /**
     * 获取专题短片评论列表
     *
     * @param vid  短片视频ID
     * @param page 页码
     */
    public void getCommentDisCussList(String vid, String page, final CallBack callBack, final Handler handler) {
        // Comment list for a topic video, identified by vid. The parsing matches getDisCussList,
        // but it posts to URL_VIDEO_COMMENT and replies use RQ_VIDEO_DISCUSS_LIST.
        JSONObject params = new JSONObject();
        JSONObject request = new JSONObject();
        params.put("vid", vid);
        params.put("pageNo", page);
        request.put("data", params);
        KaiXinLog.e(getClass(), "------获取专题短片评论列表------" + params.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_VIDEO_COMMENT, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--获取专题短片评论列表请求结果-->" + response.toJSONString());
                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        String dataJson = response.getString("data");
                        ShortcommentVo task = JSON.parseObject(dataJson, ShortcommentVo.class);
                        if (task == null || task.getComment() == null || task.getComment().isEmpty()) {
                            callBack.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_VIDEO_DISCUSS_LIST), handler);
                        } else {
                            List<ShortcommentVo.CommentData> data = task.getComment();
                            // Here Total is read with getInteger, not parsed from a string as in
                            // the topic video lists. The arithmetic is the same: pageNo 1, 10
                            // comments and Total 10 gives "yes".
                            int total = response.getInteger("Total");
                            int page = response.getInteger("pageNo");
                            int haveNums = (page - 1) * 10 + data.size();
                            String s = haveNums >= total ? "yes" : "no";
                            callBack.callBack(new MsgData(data, SC.SUCCED, s, RQ_TypeTask.RQ_VIDEO_DISCUSS_LIST), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callBack.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_VIDEO_DISCUSS_LIST), handler);
                    } else {
                        callBack.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_VIDEO_DISCUSS_LIST), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callBack.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_VIDEO_DISCUSS_LIST), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            callBack.callBack(new MsgData(null, SC.FAIL, e.getMessage(), RQ_TypeTask.RQ_VIDEO_DISCUSS_LIST), handler);
        }
    }

    /**
     * 个人中心社区接口
     *
     * @param aid  用户ID
     * @param page 页码
     */
    public void getSocialList(String aid, String page, final CallBack callback, final Handler handler) {
        // Lists the community posts of user aid, who may be someone other than the current member.
        // Replies carry NSocialVo's news list with the paging flag and RQ_NEW_SOCIAL_LIST.
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("aid", aid);
        params.put("pageNo", page);
        request.put("data", params);
        KaiXinLog.d(getClass(), "----个人中心(他人)社区---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.NEW_URL_SOCIAL_LIST, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--个人中心(他人)社区列表请求结果-->" + response.toJSONString());

                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        String dataJson = response.getString("data");
                        NSocialVo socialvo = JSON.parseObject(dataJson, NSocialVo.class);
                        if (socialvo == null || socialvo.getNews() == null || socialvo.getNews().isEmpty()) {
                            callback.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_NEW_SOCIAL_LIST), handler);
                        } else {
                            List<NSocialVo.SocialVo> positionVo = socialvo.getNews();
                            int total = response.getInteger("Total");
                            int page = response.getInteger("pageNo");
                            int haveNums = (page - 1) * 10 + positionVo.size();
                            String s = haveNums >= total ? "yes" : "no";
                            callback.callBack(new MsgData(positionVo, SC.SUCCED, s, RQ_TypeTask.RQ_NEW_SOCIAL_LIST), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callback.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_NEW_SOCIAL_LIST), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_NEW_SOCIAL_LIST), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_NEW_SOCIAL_LIST), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            // As in social_lsit, a missing network is reported with SC.NO_NETWORK rather than
            // SC.FAIL.
            callback.callBack(new MsgData(null, SC.NO_NETWORK, e.getMessage(), RQ_TypeTask.RQ_NEW_SOCIAL_LIST), handler);
        }
    }

    /**
     * 健康专家筛选接口
     *
     * @param search_type 筛选类型
     * @param search_id   各种类型ID
     * @param page        页码
     */
    public void getExpertslist(String search_type, String search_id, String page, final CallBack callback, final Handler handler) {
        // Filters health experts. aid is the current member's id and search_type is always sent.
        // search_id is added only when non-empty, so a type-only search omits it.
        MemberVo membervo = DoControl.getInstance().getmMemberVo();
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("aid", membervo.getId());
        params.put("search_type", search_type);
        if (!StringUtils.isEmpty(search_id))
            params.put("search_id", search_id);
        params.put("pageNo", page);
        request.put("data", params);
        KaiXinLog.d(getClass(), "----健康专家筛选---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_INDEX_EXPERTS_LIST, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--健康专家筛选列表请求结果-->" + response.toJSONString());

                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        // The whole reply is parsed into ExpertsListVo, so its data list comes
                        // from the top level. Total is parsed from a string for the paging flag.
                        String dataJson = response.toJSONString();
                        ExpertsListVo expertsVo = JSON.parseObject(dataJson, ExpertsListVo.class);
                        if (expertsVo == null || expertsVo.getData() == null || expertsVo.getData().isEmpty()) {
                            callback.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_EXPERTS_LIST), handler);
                        } else {
                            List<ExpertsListVo.Expertsdata> experts = expertsVo.getData();
                            int total = Integer.parseInt(response.getString("Total"));
                            int page = response.getInteger("pageNo");
                            int haveNums = (page - 1) * 10 + experts.size();
                            String s = haveNums >= total ? "yes" : "no";
                            callback.callBack(new MsgData(experts, SC.SUCCED, s, RQ_TypeTask.RQ_EXPERTS_LIST), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callback.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_EXPERTS_LIST), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_EXPERTS_LIST), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_EXPERTS_LIST), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            // A missing network yields SC.NO_NETWORK, matching the other list screens that show a
            // connectivity state.
            callback.callBack(new MsgData(null, SC.NO_NETWORK, e.getMessage(), RQ_TypeTask.RQ_EXPERTS_LIST), handler);
        }
    }

    /**
     * 全部直播(回放)列表
     *
     * @param page 页码
     */
    public void getLivOrBackList(String page, final CallBack callback, final Handler handler) {
        // Lists all live and replay items. Besides pageNo, the body carries a fixed auth value
        // naming this listing. The whole reply is parsed into LiveVo.
        JSONObject request = new JSONObject();
        JSONObject params = new JSONObject();
        params.put("auth", "index_all_info");
        params.put("pageNo", page);
        request.put("data", params);
        KaiXinLog.d(getClass(), "----全部直播(回放)列表---" + request.toJSONString());
        try {
            addTask();
            OkHttpManager.getInstance().post2json(request.toJSONString(), FXConstant.URL_INDEX_LIVE_INFO, new OkHttpManager.HttpCallBack() {
                @Override
                public void onResponse(JSONObject response) {
                    KaiXinLog.i(getClass(), "--全部直播(回放)列表请求结果-->" + response.toJSONString());

                    int result = response.getInteger("result");
                    if (result == Res.OK) {
                        String dataJson = response.toJSONString();
                        LiveVo liveVo = JSON.parseObject(dataJson, LiveVo.class);
                        if (liveVo == null || liveVo.getLive_info() == null || liveVo.getLive_info().isEmpty()) {
                            callback.callBack(new MsgData(null, SC.NO_DATA, "no", RQ_TypeTask.RQ_LIVEADDBACK_LIST), handler);
                        } else {
                            List<LiveVo.LiveInfo> live = liveVo.getLive_info();
                            // Paging reads total and pageNo from the bean's nested data object
                            // rather than from the raw JSON. For example total "35" on page 4 with
                            // 5 items gives 35 >= 35, so the flag is "yes".
                            int total = Integer.parseInt(liveVo.getData().getTotal());
                            int page = liveVo.getData().getPageNo();
                            int haveNums = (page - 1) * 10 + live.size();
                            String s = haveNums >= total ? "yes" : "no";
                            callback.callBack(new MsgData(live, SC.SUCCED, s, RQ_TypeTask.RQ_LIVEADDBACK_LIST), handler);
                        }
                    } else if (result == Res.TOKEN_OVERDATE) {
                        callback.callBack(new MsgData(null, SC.NO_LOGIN, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_LIVEADDBACK_LIST), handler);
                    } else {
                        callback.callBack(new MsgData(null, SC.FAIL, Util.getMesg2JSONObject(response), RQ_TypeTask.RQ_LIVEADDBACK_LIST), handler);
                    }
                }

                @Override
                public void onFailure(String error_msg) {
                    callback.callBack(new MsgData(null, SC.FAIL, error_msg, RQ_TypeTask.RQ_LIVEADDBACK_LIST), handler);
                }
            });
        } catch (NetworkErrorException e) {
            e.printStackTrace();
            // Connectivity failures for this list are reported as SC.NO_NETWORK with
            // RQ_LIVEADDBACK_LIST.
            callback.callBack(new MsgData(null, SC.NO_NETWORK, e.getMessage(), RQ_TypeTask.RQ_LIVEADDBACK_LIST), handler);
        }
    }
}
