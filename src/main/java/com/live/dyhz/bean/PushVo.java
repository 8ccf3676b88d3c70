/*
 * Serializable holder of seven string values with one getter and setter per field and no
 * conversion, defaults or checks, so every field is null until set.
 */
package com.live.dyhz.bean;

import java.io.Serializable;

/**
 * 推流实体类
 */

public class PushVo implements Serializable{

    private String publish;
    private String rtmp;
    private String chatroom_id;
    private String room_name;
    private String live_site;
    /**
     * rid is text, not a number, so equality checks should use equals on the string rather than a
     * parse.
     */
    private String rid;
    /**
     * Unlike the timestamps in the record classes, createdAt has no formatting getter and is
     * returned exactly as stored.
     */
    private String createdAt;

    public String getPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public String getRtmp() {
        return rtmp;
    }

    public void setRtmp(String rtmp) {
        this.rtmp = rtmp;
    }

    public String getChatroom_id() {
        return chatroom_id;
    }

    public void setChatroom_id(String chatroom_id) {
        this.chatroom_id = chatroom_id;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getLive_site() {
        return live_site;
    }

    public void setLive_site(String live_site) {
        this.live_site = live_site;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
