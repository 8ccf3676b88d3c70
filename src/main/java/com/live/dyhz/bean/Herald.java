/*
 * Holds one scheduled broadcast with its room, host and pricing details as text fields, plus an
 * int status and a tag list. getCreatedat and getEndat try to read their stored text as a long
 * and, when it is a nonzero number, return it formatted by StringUtils.getTime2Media; otherwise
 * they return the stored text as is. The matching Mills getters always return the raw stored
 * value, for code that needs the number rather than display text.
 */
package com.live.dyhz.bean;

import com.live.dyhz.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 先锋直播实体
 */

public class Herald implements Serializable {
    private String id;
    private String aid, createdat, endat,synopsis_user,synopsis,title;
    private String room_cover;
    private String room_name;
    private String account_name;
    private String head_portrait,work_unit;
    private String introduce, profession;
    private String user_code,follow;
    private String fans,sn_price;
    /**
     * An int here, while LiveVo.LiveInfo and BackInfo keep now_status as a String; it reads 0 when
     * never set.
     */
    private int now_status;
    /**
     * Tags use AllindexinfoVo's nested type; null until set.
     */
    private List<AllindexinfoVo.Tags> tags;



    public String getId() { return id; }

    public void setId(String id) { this.id = id; }


    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }


    public String getSynopsis() { return synopsis; }

    public void setSynopsis(String synopsis) { this.synopsis = synopsis; }



    public String getSynopsis_user() { return synopsis_user; }

    public void setSynopsis_user(String synopsis_user) { this.synopsis_user = synopsis_user; }


    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }



    /**
     * Trace: "0" parses to 0 and is returned unchanged; "abc" and null both throw
     * NumberFormatException, which is printed, and the stored value is returned; any nonzero
     * number is formatted.
     */
    public String getCreatedat() {
        try {
            long createdTime = Long.parseLong(createdat);
            if(createdTime != 0) {
                return StringUtils.getTime2Media(createdTime);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return createdat;
    }

    /**
     * Returns the stored createdat untouched, bypassing the formatting done by getCreatedat.
     */
    public String getCreatedatMills() {
        return createdat;
    }

    public void setCreatedat(String createdat) {
        this.createdat = createdat;
    }


    /**
     * Same rule as getCreatedat: only a nonzero numeric endat is formatted; zero, missing or
     * non-numeric values come back as stored.
     */
    public String getEndat() {
        try {
            long end = Long.parseLong(endat);
            if(end != 0) {
                return StringUtils.getTime2Media(end);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return endat;
    }

    /**
     * Raw counterpart of getEndat.
     */
    public String getEndatMills() {
        return endat;
    }

    public void setEndat(String endat) {
        this.endat = endat;
    }

    public String getRoom_cover() {
        return room_cover;
    }

    public void setRoom_cover(String room_cover) {
        this.room_cover = room_cover;
    }


    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }


    public String getHead_portrait() { return head_portrait; }

    public void setHead_portrait(String head_portrait) { this.head_portrait = head_portrait; }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }




    public String getUser_code() {
        return user_code;
    }

    public void setUser_code(String user_code) {
        this.user_code = user_code;
    }


    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans= fans;
    }


    public String getSn_price() {
        return sn_price;
    }

    public void setSn_price(String sn_price) {
        this.sn_price= sn_price;
    }



    /**
     * follow is kept as text; no value is interpreted here.
     */
    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }



    public String getWork_unit() {
        return work_unit;
    }

    public void setWork_unit(String work_unit) {
        this.work_unit = work_unit;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }


    public int getNow_status() {
        return now_status;
    }

    public void setNow_status(int now_status) {
        this.now_status = now_status;
    }


    public List<AllindexinfoVo.Tags> getTags() {
        return tags;
    }

    public void setTags(List<AllindexinfoVo.Tags> tags) {
        this.tags= tags;
    }

}
