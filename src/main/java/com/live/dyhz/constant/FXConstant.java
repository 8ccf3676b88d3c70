/*
 * Central table of limits, payment channel tags, share texts, JSON field names, command names,
 * intent extra keys and server addresses, with a few small code-to-value lookups. Endpoint URLs
 * are built once, when the class is initialised, by joining a domain field with "/API.php/Home/"
 * into HOST and then HOST with each path. Reassigning HOST_DOMAIN or HOST later therefore leaves
 * every URL already built unchanged. getStateStr and getGiftDesc turn codes into Chinese labels,
 * and getGifDrawable turns a gift code into a resource id. setDebug writes the shared flag held in
 * the nested Setting class.
 */
package com.live.dyhz.constant;

import android.content.Context;

import com.live.dyhz.utils.AppUtils;

/**
 * Every member is static, so callers reach them through the class name.
 */
public class FXConstant {
    /**
     * Static final primitives and strings set from literals are compile-time constants, which Java
     * copies into each class that reads them. After changing one, recompile its users or they keep
     * the old value.
     */
    public static final int CHAT_MAX_MSG_COUNT = 500;
    public static final int CHAT_MIN_MSG_COUNT = 300;
    public static final int SCREEN_ORIENTATION = 1;
    public static final boolean FILTER_ENABLED = false;
    /**
     * Payment channel tags compared as plain strings: "wx" and "alipay".
     */
    public static final String PAY_WX = "wx";
    public static final String PAY_ALIPAY = "alipay";
    public static final int MAX_SEND_TXT_LENTH = 150;
    public static final int MAX_INTRODUCE_LENTH = 500;
    public static final int MAX_NICKNAME_LENTH = 9;
    public static final int MAX_JOB_LENTH = 8;
    public static final int MAX_VIDEO_LENTH = 30;
    public static final int MIN_WITHDRAWALS_MONEY = 1000;

    public static final String SHARE_TITLE = "康宁之家";
    public static final String IS_PROJECT = "is_project";
    public static final String SHARE_PERSION_TITLE = "我在康宁之家学到很多健康知识！";
    public static final String SHARE_PERSION_MESSAGE = "大医治未病，健康100年。康宁之家您身边的健康专家。";
    public static final String VERSION_HINT = "2.1.1-2";

    /**
     * Unlike the constants above, SERVICE_ID01 and the domain fields are not final and can be
     * reassigned at run time.
     */
    public static String SERVICE_ID01 = "service01";

    /**
     * Each domain seeds a family of URLs below, but only at class initialisation. Assigning a new
     * HOST_DOMAIN afterwards does not rebuild HOST or any URL derived from it.
     */
    public static String HOST_DOMAIN = "http://live.example";
    public static String HOST_SHOP_DOMAIN = "http://mall.example";
    public static String HOST_SOCIAL_DOMAIN = "http://bbs.example";
    public static String HOST_H5_DOMAIN = "http://h5.example";

    /**
     * The JSON values differ from the constant names, e.g. JSON_KEY_NICK reads "account_name" and
     * JSON_KEY_AVATAR reads "head_portrait". Code parsing server data should use the constant
     * rather than guess the key.
     */
    public static final String JSON_KEY_NICK = "account_name";
    public static final String JSON_KEY_IDENTITY = "identity";
    public static final String JSON_KEY_USER_ID = "id";
    public static final String JSON_KEY_AVATAR = "head_portrait";
    public static final String JSON_KEY_HXID = "hx_id";
    public static final String JSON_KEY_HX_PWD = "hx_pwd";
    public static final String JSON_KEY_TEL = "mobile";
    public static final String JSON_KEY_ISFRIEND = "isFriend";
    public static final String JSON_KEY_ISACCEPTED = "isAccepted";
    public static final String JSON_KEY_ISVISITOR = "isVisitor";
    public static final String JSON_KEY_ISBLOCK = "isBlock";
    public static final String JSON_KEY_ISLIKE = "isLike";
    public static final String JSON_KEY_APPLYSTATUS = "applyStatus";
    /**
     * KEY_CMD_CONTENT is a field name, and the CMD_ values are command names. Some command values
     * drop the CMD_ prefix (CMD_ADD_FRIEND is "ADD_FRIEND") while CMD_NOTICE_MSG keeps it.
     */
    public static final String KEY_CMD_CONTENT = "content";
    public static final String CMD_NOTICE_MSG = "CMD_NOTICE_MSG";
    public static final String CMD_ADD_FRIEND = "ADD_FRIEND";
    public static final String CMD_ADD_REASON = "ADD_REASON";
    public static final String CMD_DIRECT_CMD = "CMD_DIRECT_CMD";
    public static final String CMD_AGREE_FRIEND = "AGREE_FRIEND";

    /**
     * Several extra-key values do not match their names: EXTRA_KEY_PULL_INTENT_KEY is
     * "extra_key_ukll_intent_key", and EXTRA_KEY_PULL_PROKECT_INTENT_KEY holds "ukll_project".
     * Putting and reading an extra must use the same constant.
     */
    public static final String EXTRA_KEY_BACKPLAYURL = "extra_key_backplayurl";
    public static final String EXTRA_KEY_PULL_FIRST_PROKECT_INTENT_KEY = "extra_key_pull_first_project_intent_key";
    public static final String EXTRA_KEY_PULL_HEALTH_INTENT_KEY = "extra_key_pull_health_intent_key";
    public static final String EXTRA_KEY_PULL_INTENT_KEY = "extra_key_ukll_intent_key";
    public static final String EXTRA_KEY_PULL_IS_URL = "extra_key_pull_is_url";
    public static final String EXTRA_KEY_PULL_IS_lIVE = "extra_key_pull_is_live";
    public static final String EXTRA_KEY_PULL_LIVE_MODE = "extra_key_pull_live_mode";
    public static final String EXTRA_KEY_PULL_ONLY_KEY = "extra_key_pull_only_key";
    public static final String EXTRA_KEY_PULL_PROKECT_INTENT_KEY = "extra_key_ukll_project_intent_key";
    public static final String EXTRA_KEY_PUSH_URL = "extra_key_push_url";
    public static final String EXTRA_KEY_SHORT_BACKPLAY = "extra_key_short_backplay";

    public static final String KEY_USER_INFO = "userInfo";

    public static String HOST = HOST_DOMAIN + "/API.php/Home/";

    public static String URL_REGISTER = HOST + "UserLogin/register";//注册接口
    public static String URL_LOGIN = HOST + "UserLogin/login";//登录接口
    public static String URL_RECEIVE_CODE = HOST + "UserLogin/getIdentifyCodeNew";
    public static String URL_SIGN_CODE = HOST + "UserLogin/valiMobileCode";
    public static String URL_RESETPWD_CODE = HOST + "UserLogin/resetPasswordByMob";
    public static String URL_LOGINOUT = HOST + "UserLogin/logout";


    /**
     * Ends in "hx_id=", so the caller appends the value: URL_HEADIMG2HXID + "abc" gives
     * ".../Account/get_head_by_hxid?hx_id=abc". Other URLs below that end in "=" work the same
     * way.
     */
    public static String URL_HEADIMG2HXID = HOST + "Account/get_head_by_hxid?hx_id=";
    public static String URL_MODIFY_PWD = HOST + "User/resetPassword";//重置密码接口
    public static String URL_CERTIFICATE = HOST + "User/mesg_affirm";//提交认证接口

    /**
     * Same path as URL_AUTHEN_REALNAME, and URL_CERTIFICATE shares its path with
     * URL_AUTHEN_REALNAME2DO. Editing only one of a pair leaves the other on the old address.
     */
    public static String URL_CERTIFICATE_LIST = HOST + "User/approve_list";//用户认证信息接口
    public static String URL_GET_USERINFO = HOST + "User/getUserInfo";//获取用户信息
    public static String URL_UPDATE_USERINFO = HOST + "User/updateUserInfo";//更新用户信息
    public static String URL_UPLOADPICTURE = HOST + "User/uploadPicture";//上传图片

    public static String URL_GETUSER_NICKNAME = HOST + "Account/get_name_by_hxid";//根据环信ID获取名字
    public static String URL_ANCHOR_INFO = HOST + "chatRoom/anchor_info";//主播信息
    public static String URL_VIEWER_INFO = HOST + "Account/get_viewer_info";//观众信息
    public static String URL_RANKING_INFO = HOST + "User/ranking_list";//排行榜
    public static String URL_FOLLOW_INFO = HOST + "User/followers_by_id";//关注

    public static String URL_ROOM_LIST = HOST + "Video/live_video_list";//直播列表
    public static String URL_ROOM_LIST2Lecture = HOST + "Video/users_list";//主播列表
    public static String URL_USER_ROOM_LIST = HOST + "Video/user_vidoe_list";//用户课堂列表
    public static String URL_CHATROMM_CREATE = HOST + "Video/video_create";//创建聊天室
    public static String URL_CHATROMM_CREATE1 = HOST + "Video/video_new_create_tx";//创建聊天室
    public static String URL_START_STREAM = HOST + "Video/live_start"; //开始推流
    public static String URL_END_STREAM = HOST + "Video/live_end"; //结束推流

    //社交模块
    public static String URL_SOCIAL_LIST = HOST + "Community/getCommunityList"; //社区列表

    public static String URL_SOCIAL_SEND = HOST + "Community/send_info";
    public static String URL_SOCIAL_COMMENT = HOST + "Community/savecomment";
    public static String URL_SOCIAL_ENDORSE = HOST + "Community/endorse";
    public static String URL_SOCIAL_DEL_INFO = HOST + "Community/del_info";
    public static String URL_SOCIAL_DEL_COMMENT = HOST + "Community/del_comment";

    public static String NEW_URL_SOCIAL_LIST = HOST + "CommunityNews/news_list";//新的发现等
    /**
     * URL_media_short_list and URL_MEDIA_DETAILS resolve to the identical "HealthShort/shortList"
     * address.
     */
    public static String URL_media_short_list = HOST + "HealthShort/shortList";//小视频列表
    public static String URL_MEDIA_DETAILS = HOST + "HealthShort/shortList";//小视频列表
    public static String URL_RECHARGE = HOST + "Pay/get_pay_info";//充值

    /**
     * Withdrawal and account-binding endpoints sit under the Exchange path, like the record URLs
     * further down.
     */
    public static String URL_WITHDRAWALS_RMB = HOST + "Exchange/exchange_cny";//提现
    public static String URL_BIND_USER_ACCOUNT = HOST + "Exchange/binding_user";//绑定支付宝账户

    //礼物列表
    public static String URL_GIFTS_LIST = HOST + "Gift/gifts_list";
    public static String URL_SENDGIFT = HOST + "Gift/send_gift";

    /**
     * These short-video calls go under HealthShort. The recorded short-video calls further down go
     * under UserShort instead.
     */
    public static String URL_MEDIA_LISTINFO = HOST + "HealthShort/listInfo";//小视频列表信息
    public static String URL_MEDIA_COMMENT = HOST + "HealthShort/savecomment";//小视频列表评论
    public static String URL_MEDIA_ENDORSE = HOST + "HealthShort/endorse";//小视频列表点赞


    public static String URL_RECEIVEORSEND2GIFT = HOST + "Gift/send_gifts";//动态和收到的礼物

    public static String URL_RECORDER_RECHARGE = HOST + "Exchange/recharge_record";//充值记录
    public static String URL_RECORDER_WITHDRAWALS = HOST + "Exchange/rmb_record";//提现记录
    public static String URL_RECORDER_EXCHANGE = HOST + "Exchange/fictitious_record";//转换记录
    public static String URL_TASK_LIST = HOST + "Task/task_list";//任务列表
    public static String URL_SEARCH_LIST = HOST + "Video/get_search_list";//搜索列表
    public static String URL_BANNER_LIST = HOST + "Index/recommend";
    public static String URL_FOLLOW_ANCHOR = HOST + "Video/addFollow";//关注

    public static String URL_AUTHEN_REALNAME = HOST + "User/approve_list";//认证状态
    public static String URL_AUTHEN_ANCHOR = HOST + "User/anchor_list";//主播认证状态
    public static String URL_APPLY_BROKER = HOST + "User/apply_broker";//申请经纪人
    public static String URL_AUTHEN_REALNAME2DO = HOST + "User/mesg_affirm";//真实姓名认证
    public static String URL_AUTHEN_ANCHOR2DO = HOST + "User/mesg_anchor";//主播认证
    public static String URL_SALES_CERTIFI = HOST + "User/mesg_broker";//销售与经纪人认证

    public static String URL_Search_get_hot_tag = HOST + "Search/get_hot_tag";//获取热门标签
    public static String URL_search_info = HOST + "Search/search_info";//首页搜索
    public static String URL_MORE_SEARCH_LIST_INFO = HOST + "Search/detailed_search";//更多搜索列表信息
    public static String URL_CHECK_LIVE_STATUS = HOST + "Video/live_status";//判断直播状态

    public static String URL_YG_ANCHOR = HOST + "Video/herald_list";//预告主播
    public static String URL_BACK_PLAY_INFO = HOST + "HealthShort/backplayInfo";//直播回放
    public static String URL_BACK_PLAY_COMMENT = HOST + "HealthShort/backplay_comment";//评论


    //短视频
    public static String URL_USER_SHORT = HOST + "UserShort/input_short_key";//获取录制小视频的key
    public static String URL_INPUT_SHORT = HOST + "UserShort/input_short";//录制小视频
    public static String URL_SHORT_LIST = HOST + "UserShort/shortList";//短视频列表
    public static String URL_VIDEO_ZAN = HOST + "UserShort/short_thump_up";//视频点赞

    public static String URL_COMMENT_LIST = HOST + "UserShort/short_comment_list";//评论列表
    public static String URL_SAVE_COMMENT = HOST + "UserShort/savecomment";//发表评论
    public static String URL_SHORT_PLAYER = HOST + "UserShort/short_info";//短视频播放信息
    public static String URL_PAY_LIVE_LIST = HOST + "Pay/pay_live_list";
    /**
     * Built from HOST like the rest, so it inherits whatever HOST_DOMAIN held at class
     * initialisation.
     */
    public static String URL_GO_INTO_ROOM = HOST + "video/go_into_room";
    public static String URL_CHECK_VERSION = HOST + "UpdateFileCheck/checkUpdateFile";
    public static String URL_INDEX_ALL_INFO = HOST + "Index/index_all_info";
    public static String URL_INDEX_EXPERTS_LIST = HOST + "Index/Experts_list";
    public static String URL_INDEX_LIVE_INFO = HOST + "Index/index_live_info";
    //专题内容
    public static String URL_SPECIAL_VIDEO = HOST + "HealthShort/special_video_index";
    public static String URL_VIDEO_LIST = HOST + "HealthShort/video_list";
    public static String URL_VIDEO_INFO = HOST + "HealthShort/video_info";
    public static String URL_ALL_HEALTH_VIDEO = HOST + "HealthShort/all_health_video";

    public static String URL_VIDEO_COMMENT = HOST + "HealthShort/video_comment";
    public static String URL_SAVE_VIDEO_COMMENT = HOST + "HealthShort/save_video_comment";

    /**
     * Caller appends the goods id after "id=".
     */
    public static String URL_PRODUCT_LIST = HOST + "Shop/goodslist?id=";

    /**
     * URL_SHOP is the bare shop domain with no path added.
     */
    public static String URL_SHOP = HOST_SHOP_DOMAIN;
    public static String URL_DIST = HOST_SOCIAL_DOMAIN + "/dist/#/recommend?id=";
    /**
     * Caller appends a version string after "version=".
     */
    public static String URL_ABOUT_US = HOST_H5_DOMAIN + "/moblie/about_us/index.html?version=";

    public static String URL_HELP_YOU = HOST_H5_DOMAIN + "/moblie/about_us/help.html";
    public static String URL_WITHDRAWALS_AGREE = HOST_H5_DOMAIN + "/moblie/about_us/exchange.html";
    public static String URL_HEALTH = HOST_H5_DOMAIN + "/moblie/health/index.html#/home?aid=";
    public static String URL_TRAILS_SHARE = HOST_H5_DOMAIN + "/moblie/video_preload/index.html?yid=";
    /**
     * These two share pages hang off the shop domain, while their neighbours use the H5 domain.
     */
    public static String URL_SHARE = HOST_SHOP_DOMAIN + "/health_tv/mobile/health_tv/index.html";
    public static String URL_X_SHARE = HOST_SHOP_DOMAIN + "/health_tv/mobile/health_tv/playing-x.html";
    public static String URL_PERSONAL_CENTWE_SHAER = HOST_H5_DOMAIN + "/moblie/share/index.html#/share?aid=";

    public static String URL_AUTHEN_AGEENT = HOST_H5_DOMAIN + "/moblie/about_us/anchor_user_agreement.html";
    /**
     * URL_AGREEMENT_SERVICE and URL_AGREEMENT_POLICY point to the same Login.html page.
     */
    public static String URL_AGREEMENT_SERVICE = HOST_H5_DOMAIN + "/moblie/about_us/Login.html";
    public static String URL_AGREEMENT_POLICY = HOST_H5_DOMAIN + "/moblie/about_us/Login.html";
    public static String URL_MEIDA_SHORT_SHARE = HOST_H5_DOMAIN + "/moblie/health_tv/detail.html?vid=";
    /**
     * An absolute address written out in full, so changing any domain field does not affect it.
     */
    public static String URL_SHARE_SOCIAL_COMMENT = "http://store.steampowered.com/privacy_agreement/";//分享内容
    public static String URL_AGREEMENT_FUNDING = HOST_H5_DOMAIN + "/moblie/ecmall_page/crowd-funding.html";
    public static String URL_AGREEMENT_WELFACE = HOST_H5_DOMAIN + "/moblie/ecmall_page/public_good.html?aid=";
    public static String URL_AGREEMENT_VIP = HOST_H5_DOMAIN + "/moblie/ecmall_page/vip.html";
    public static String URL_AGENT = HOST_H5_DOMAIN + "/moblie/get_money_new/#/index?aid=";
    public static String URL_EXCHANGE_INSTRODUCE = HOST_H5_DOMAIN + "/moblie/draw_money/login.html";
    public static String URL_QUESTION_SURVEY = HOST_H5_DOMAIN + "/moblie/get_money/questionnaire_survey.html?id=";
    public static String URL_SOCIAL_STATEMENT = HOST_H5_DOMAIN + "/moblie/about_us/community_exemption.html";
    public static String URL_SMALL_VIDEO = HOST_H5_DOMAIN + "/moblie/health_tv/small_video.html?sid=";
    /**
     * These are static final but built from the non-final HOST_H5_DOMAIN, so they are not
     * compile-time constants. They are fixed at class initialisation and are not copied into
     * callers.
     */
    public static final String SHARE_Community_URL = HOST_H5_DOMAIN + "/moblie/community_sharing/index.html?tid=";
    public static final String SHARE_Community_Banner_URL = HOST_H5_DOMAIN + "/moblie/community_sharing/app.html?tid=";
    public static final String SHARE_Community_New_URL = HOST_H5_DOMAIN + "/moblie/community_sharing/news.html?tid=";
    public static final String SHARE_PERSION_URL = HOST_H5_DOMAIN + "/moblie/health_tv/download.html";
    public static final String Register_url = HOST_H5_DOMAIN + "/moblie/get_money/register/reg_btn.html?aid=";
    /**
     * These use the qualified FXConstant.HOST, which Java accepts even as a forward reference.
     * They read the built value only because they sit below the HOST declaration; placed above it,
     * they would start with "null".
     */
    public static String URL_pay = FXConstant.HOST + "Pay/make_pay_order";
    public static String URL_shoppay = FXConstant.HOST + "Pay/make_shop_order";
    public static String URL_LIVE_ORDER = FXConstant.HOST + "Pay/make_live_order";
    public static String URL_EXCHANGE_INFO = FXConstant.HOST + "Exchange/get_exchange_info";
    public static String URL_exchange_pay = FXConstant.HOST + "Exchange/exchange_goldcoin";


    /**
     * Writes the single static flag in Setting, so the last call wins for every reader.
     */
    public static void setDebug(boolean flag) {
        FXConstant.Setting.isDebug = flag;
    }

    /**
     * Only code 1001 has a label. getGiftDesc(1001) returns "一朵鲜花" ("a flower"), and any other
     * int, e.g. 1002, falls through to "未定义的礼物" ("undefined gift").
     */
    public static String getGiftDesc(int gift) {
        String giftDes = "未定义的礼物";
        switch (gift) {
            case 1001:
                giftDes = "一朵鲜花";
                break;
        }
        return giftDes;
    }

    /**
     * Maps "1" to under review, "2" to certified and "3" to rejected. Any other string, including
     * "" or "0", gives "未认证" (not certified). A null state throws NullPointerException, because a
     * switch on a null String throws.
     */
    public static String getStateStr(String state) {
        String stateStr;
        switch (state) {
            case "1":
                stateStr = "审批中";
                break;
            case "2":
                stateStr = "已认证";
                break;
            case "3":
                stateStr = "未通过";
                break;
            default:
                stateStr = "未认证";
                break;
        }
        return stateStr;
    }


    /**
     * For 1001 it looks up a mipmap named "gift_1001" in the app's own package. Every other code,
     * and a name with no matching resource, yields 0 (getIdentifier returns 0 when nothing
     * matches), so callers must treat 0 as "no drawable".
     */
    public static int getGifDrawable(Context context, int gift) {
        int resId = 0;
        switch (gift) {

            case 1001:
                resId = context.getResources().getIdentifier("gift_" + gift, "mipmap", AppUtils.getPackageName(context));
                break;
        }
        return resId;
    }

    /**
     * Holds the mutable debug flag apart from the constants. It starts as true until
     * setDebug(false) is called.
     */
    public static class Setting {
        public static boolean isDebug = true;
    }
}
