/*
 * Holds one broadcast record as plain mutable values: room, host profile, pricing, counters,
 * timing and playback fields, plus a tag list. Every field except state is a String, so numbers
 * and times come in and go out as text, and no getter here parses, formats or supplies a default.
 * Being Serializable, a whole instance can travel in an Intent extra or Bundle; the tag list's
 * elements must also be serializable for that to succeed.
 */
package com.live.dyhz.bean;

import java.io.Serializable;
import java.util.List;

public class BackInfo implements Serializable {

    /**
     * Several fields share a declaration; each still has its own getter and setter pair, so
     * splitting or reordering them changes nothing.
     */
    private String charge_cash, endat, createdat,chatroom_id;
    private String aid,room_cover;
    private String user_code,play;
    private String account_name,live_site;
    private String rid, mode;
    private String view_cnt,area;
    private String fans,degree, hs_style, head_portrait;
    private String backplay,work_unit;
    /**
     * state is a primitive int, so it reads 0 rather than null when never set, unlike now_status,
     * which is kept as text.
     */
    private int state;
    private String sn_price;
    private String room_name ,watch_num;
    private String now_status;
    private String profession;
    private String introduce;
    private String short_backplay;

    /**
     * Tags use VideoInfoVo's nested type, while Herald and LiveVo use AllindexinfoVo's, so tag
     * lists cannot be passed between these beans without conversion; null until setTags is called.
     */
    private List<VideoInfoVo.Tags> tags;



    public String getPlay() {
        return play;
    }

    public void setPlay(String play) {
        this.play = play;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }


    /**
     * java.lang.String in these signatures is the same type as the bare String used elsewhere in
     * the class.
     */
    public java.lang.String getRoom_cover() {
        return room_cover;
    }

    public void setRoom_cover(java.lang.String room_cover) {
        this.room_cover = room_cover;
    }

    public String getEndat() {
        return endat;
    }

    /**
     * Unlike Herald, no getter in this class turns endat or createdat into formatted time; callers
     * receive the raw text.
     */
    public void setEndat(java.lang.String endat) {
        this.endat = endat;
    }

    public String getCharge_cash() {
        return charge_cash;
    }

    public void setCharge_cash(java.lang.String charge_cash) {
        this.charge_cash = charge_cash;
    }

    public String getHs_style() {
        return hs_style;
    }

    public void setHs_style(java.lang.String hs_style) {
        this.hs_style = hs_style;
    }

    public String getView_cnt() {
        return view_cnt;
    }

    public void setView_cnt(java.lang.String view_cnt) {
        this.view_cnt = view_cnt;
    }

    public String getHead_portrait() {
        return head_portrait;
    }

    public void setHead_portrait(java.lang.String head_portrait) {
        this.head_portrait = head_portrait;
    }

    public String getCreatedat() {
        return createdat;
    }

    public void setCreatedat(java.lang.String createdat) {
        this.createdat = createdat;
    }

    /**
     * short_backplay is stored separately from backplay; setting one leaves the other untouched.
     */
    public String getShort_backplay() {
        return short_backplay;
    }

    public void setShort_backplay(java.lang.String short_backplay) {
        this.short_backplay =short_backplay;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(java.lang.String rid) {
        this.rid = rid;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(java.lang.String fans) {
        this.fans = fans;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(java.lang.String room_name) {
        this.room_name = room_name;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(java.lang.String mode) {
        this.mode = mode;
    }

    public String getBackplay() {
        return backplay;
    }

    public void setBackplay(java.lang.String backplay) {
        this.backplay = backplay;
    }

    public List<VideoInfoVo.Tags> getTags() {
        return tags;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through this
     * object.
     */
    public void setTags(List<VideoInfoVo.Tags> tags) {
        this.tags = tags;
    }


    /**
     * The only constructor; it leaves every String and the tag list null and state at 0.
     */
    public BackInfo(){}

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(java.lang.String account_name) {
        this.account_name = account_name;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }


    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(java.lang.String user_code) {
        this.user_code = user_code;
    }


    public String getWork_unit() {
        return work_unit;
    }

    public void setWork_unit(java.lang.String work_unit) {
        this.work_unit = work_unit;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }


    public String getSn_price() {
        return sn_price;
    }

    public void setSn_price(java.lang.String sn_price) {
        this.sn_price = sn_price;
    }

    public String getWatch_num() {
        return watch_num;
    }

    public void setWatch_num(java.lang.String watch_num) {
        this.watch_num = watch_num;
    }



    public String getDegree() {
        return degree;
    }

    public void setDegree(java.lang.String degree) {
        this.degree = degree;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(java.lang.String introduce) {
        this.introduce = introduce;
    }

    public String getNow_status() {
        return now_status;
    }

    public void setNow_status(java.lang.String now_status) {
        this.now_status = now_status;
    }

    public String getLive_site() {
        return live_site;
    }

    public void setLive_site(java.lang.String live_site) {
        this.live_site = live_site;
    }

    public String getChatroom_id() {
        return chatroom_id;
    }

    public void setChatroom_id(String chatroom_id) {
        this.chatroom_id = chatroom_id;
    }
}
