/*
 * Holds app-wide integer codes for room and access modes, plus string tokens for fixed list
 * entries, account states, a message attribute and named actions. These sit on top of the
 * constants inherited from EaseConstant. Nothing here computes anything, so changing a value
 * changes it for every place that reads it.
 */
package com.live.dyhz.constant;

import com.hyphenate.easeui.EaseConstant;

/**
 * Extending EaseConstant lets callers reach both the inherited constants and these through the
 * single name Constant.
 */
public class Constant extends EaseConstant {

    /**
     * The codes 1 to 7 are distinct plain ints, so a new code must take a number not used here.
     * GETMSG (6) marks listener message fetching rather than a kind of room.
     */
    static final public int Live_Mode = 1;        //公开房间模式
    static final public int LIVE_ROOM_PWD = 2;    //加密房间模式
    static final public int LIVE_ROOM_FUFEI = 3;  //付费公开房间
    static final public int PROJECT_ROOM_PWD = 4;    //项目加密房间模式
    static final public int PROJECT_ROOM_FUFEI = 5;  //项目付费公开房间
    static final public int GETMSG = 6;       //听众获取消息
    static final public int HEALTH_ROOM_FUFEI = 7; // 问医生付费

    /**
     * Distinct string tokens for the fixed new-friends, groups, chat-room and robot entries.
     */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";

    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String ACCOUNT_CONFLICT = "conflict";

    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";

    /**
     * Most action values are lowercase copies of their constant names.
     * ACTION_AREA_ANCHOR_LIVE_CHANAGED02 and ACTION_NOTICE_DATA_STATE_CHANGE keep uppercase
     * values, so match on the value itself rather than on a lowercased name.
     */
    public static final String ACTION_START_STREAM_INTENT_KEYS = "action_start_stream_intent_keys";
    public static final String ACTION_PUSH_STREAM_ERROR = "action_push_stream_error";
    public static final String ACTION_CHAT_ROOM_CHANAGED_INTENT_KEYS = "action_chat_room_chanaged_intent_keys";
    public static final String ACTION_AREA_ANCHOR_LIVE_CHANAGED = "action_area_anchor_live_chanaged";
    public static final String ACTION_AREA_ANCHOR_LIVE_CHANAGED02 = "ACTION_AREA_ANCHOR_LIVE_CHANAGED02";
    public static final String ACTION_CHAT_MES_LIST_SCROLL_INTENT_KEYS = "action_chat_mes_list_scroll_intent_keys";
    public static final String ACTION_CAMERA_CHANGE_KEYS = "action_camera_change_keys";
    public static final String ACTION_CAMERA_TOUCH_FOCUS_KEYS = "action_camera_touch_focus_keys";
    public static final String ACTION_BEAUTY_CHANGE_KEYS = "action_beauty_change_keys";
    public static final String ACTION_CHAT_ROOM_ONMEMBERJOINED_CHANAGED = "action_chat_room_onmemberjoined_chanaged";
    public static final String ACTION_CHAT_ROOM_ONMEMBEREXITED_CHANAGED = "action_chat_room_onmemberexited_chanaged";
    public static final String ACTION_CHAT_ROOM_ONREMOVEDFROMCHATROOM_CHANAGED = "action_chat_room_onremovedfromchatroom_chanaged";
    public static final String ACTION_CHAT_ROOM_ONCHATROOMDESTROYED_CHANAGED = "action_chat_room_onchatroomdestroyed_chanaged";
    public static final String ACTION_SHARE_SOCIAL = "action_share_social";
    public static final String ACTION_GIFT_CLICK = "action_gift_click";
    public static final String ACTION_NOTICE_DATA_CHANGE = "action_notice_data_change";
    public static final String ACTION_NOTICE_DATA_STATE_CHANGE = "ACTION_NOTICE_DATA_STATE_CHANGE";
    public static final String ACTION_CMD_DIRECT = "action_cmd_direct";

    /**
     * Version label kept as text with a leading v, separate from FXConstant.VERSION_HINT.
     */
    public static final String CURRENT_VERSION_CODE = "v1.0.0";
    public static final String TC_VIDEO_SUSSES = "tc_video_susses";
}
