/*
 * Holds the details of one live session as plain strings, with a getter and setter per field and
 * no logic between them. Nothing is parsed or checked here, so a price, time or mode leaves
 * exactly as it was set, and a field that was never set reads as null. Implementing Serializable
 * lets instances go through Java serialization, which requires every field, here all strings, to
 * be serializable too.
 */
package com.live.dyhz.bean;

import java.io.Serializable;

public class LiveinfoVo  implements Serializable {

    private String aid;
    private String chatroom_id;
    private String createdat;
    /**
     * sn_price and live_time are kept as text and no getter here converts them, so callers that
     * need a number must parse them and handle bad input themselves.
     */
    private String  sn_price;
    private String  mode;
    private String  live_time;
    private String  app_download;
    private String  degree;
    private String  try_see;
    private String user_code;
    private String  work_unit;
    private String  head_portrait;
    private String  account_name;

    public String getApp_download() {
        return app_download;
    }

    public void setApp_download(String app_download) {
        this.app_download = app_download;
    }

    public String getLive_time() {
        return live_time;
    }

    public void setLive_time(String live_time) {
        this.live_time = live_time;
    }

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }

    public String getWork_unit() {
        return work_unit;
    }

    public void setWork_unit(String work_unit) {
        this.work_unit = work_unit;
    }

    public String getSn_price() {
        return sn_price;
    }

    public void setSn_price(String sn_price) {
        this.sn_price = sn_price;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getCreatedat() {
        return createdat;
    }

    public void setCreatedat(String createdat) {
        this.createdat = createdat;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getTry_see() {
        return try_see;
    }

    public void setTry_see(String try_see) {
        this.try_see = try_see;
    }




    /**
     * TagName declares no members. As a non-static inner class, each instance can only be created
     * through an existing LiveinfoVo and keeps a hidden reference to it, which is serialized along
     * with it.
     */
    public class TagName implements Serializable{


    }



    public String getChatroom_id() {
        return chatroom_id;
    }

    public void setChatroom_id(String chatroom_id) {
        this.chatroom_id = chatroom_id;
    }
    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
}
