/*
 * Serializable holder of thirteen string values, with a getter and setter per field and no
 * parsing, formatting or defaults, so each field is null until set.
 */
package com.live.dyhz.bean;

import java.io.Serializable;

/**
 * 相关视频
 */

public class Relatedtovideo implements Serializable{
    /**
     * v_url and v_cover are kept as plain strings; nothing here checks or builds them.
     */
    private String v_url;
    private String create_time;//创建时间
    private String synopsis;//简介
    private String aid;//用户ID
    private String head_portrait;//主播头像
    private String account_name;//主播名称
    private String vname;//视频名称
    private String synopsis_user;//用户简介
    private String v_cover;//视频封面
    /**
     * is_top is a string, not a boolean, so a caller must decide how to read it; nothing here
     * interprets it.
     */
    private String is_top;//是否置顶
    private String vid;//视频ID
    /**
     * agree and vclick are counts held as text. Incrementing or comparing them needs a parse by
     * the caller, since no numeric helper exists here.
     */
    private String agree;//点赞
    private String vclick;//播放量

    public String getV_url() {
        return v_url;
    }

    public void setV_url(String v_url) {
        this.v_url = v_url;
    }

    public String getVclick() {
        return vclick;
    }

    public void setVclick(String vclick) {
        this.vclick = vclick;
    }

    public String getAgree() {
        return agree;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getV_cover() {
        return v_cover;
    }

    public void setV_cover(String v_cover) {
        this.v_cover = v_cover;
    }

    public String getSynopsis_user() {
        return synopsis_user;
    }

    public void setSynopsis_user(String synopsis_user) {
        this.synopsis_user = synopsis_user;
    }
    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }
    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }
    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(String head_portrait) {
        this.head_portrait = head_portrait;
    }
    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }
    public String getSynopsis() {
        return synopsis;
    }

    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }
    /**
     * create_time is returned raw, unlike the time getters in the record classes, which format
     * numeric text through StringUtils.getTimeByLong02.
     */
    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
