/*
 * Pairs a chat-room participant's Hyphenate id with a room id and builds the avatar address from
 * both.
 */
package com.live.dyhz.huanxin.bean;

import com.live.dyhz.constant.FXConstant;

import java.io.Serializable;

/**
 * 聊天室里的一位观众：环信 id 和所在房间
 */
public class AudienceVo implements Serializable {
    private String participant;
    private String rid;

    public AudienceVo(String participant, String rid) {
        this.participant = participant;
        this.rid = rid;
    }

    public String getParticipant() {
        return participant;
    }

    /** 按环信 id 取头像地址的接口（已带查询串） */
    public String getHeadimg() {
        // Example: participant "a1" and rid "9" give URL_HEADIMG2HXID + "a1&rid=9"; neither part
        // is URL-encoded.
        return FXConstant.URL_HEADIMG2HXID + participant + "&rid=" + rid;
    }
}
