/*
 * Holds one page of a live listing: a total count as text, a paging block and a list of broadcast
 * records. LiveData carries page number, size and total page count as ints alongside a text total.
 * LiveInfo mirrors most BackInfo fields as plain text, adds liveroom_id and build_style, and types
 * its tags with AllindexinfoVo. Every getter returns the stored value as is, with no parsing or
 * defaults, so absent parts stay null and absent int fields stay 0.
 */
package com.live.dyhz.bean;

import java.io.Serializable;
import java.util.List;

public class LiveVo implements Serializable {

    /**
     * Kept as text; callers that need a number must parse it themselves.
     */
    private String live_total;
    private LiveData data;

    public String getLive_total() {
        return live_total;
    }

    public void setLive_total(String live_total) {
        this.live_total = live_total;
    }

    public LiveData getData() {
        return data;
    }

    public void setData(LiveData data) {
        this.data = data;
    }

    /**
     * Getters may precede the field they read; declaration order inside a class does not affect
     * access.
     */
    public List<LiveInfo> getLive_info() {
        return live_info;
    }

    public void setLive_info(List<LiveInfo> live_info) {
        this.live_info = live_info;
    }

    /**
     * Null until set; callers must check before iterating.
     */
    private List<LiveInfo> live_info;

    /**
     * An inner class, so an instance needs an enclosing LiveVo and serializing it also serializes
     * that LiveVo.
     */
    public class LiveData implements Serializable {
        /**
         * The field name starts with a capital T; the getter and setter still read getTotal and
         * setTotal.
         */
        private String Total;
        private int pageNo;
        private int pageSize;

        public String getTotal() {
            return Total;
        }

        public void setTotal(String total) {
            // No this prefix is needed because the field Total and the parameter total differ in
            // case.
            Total = total;
        }

        /**
         * pageNo, pageSize and pageTotal are ints, so a missing value reads 0 rather than null.
         */
        public int getPageTotal() {
            return pageTotal;
        }

        public void setPageTotal(int pageTotal) {
            this.pageTotal = pageTotal;
        }

        public int getPageNo() {
            return pageNo;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        private int pageTotal;
    }

    /**
     * Inner class describing one broadcast in the list; its fields are declared in scattered
     * places between accessors, which has no effect on behaviour.
     */
    public class LiveInfo implements Serializable {
        private String account_name;
        private String aid;
        private String chatroom_id;
        private String live_site;
        private String backplay;
        private String room_name;
        private String area;
        private String build_style;
        private String mode;
        private String user_code;
        private String fans;
        private String degree;
        private String head_portrait;
        private String hs_style;
        private String introduce;
        private String now_status;
        private String profession;
        private String rid;
        private String room_cover;
        private String play;
        private String endat;
        private String view_cnt;

        /**
         * Uses AllindexinfoVo's tag type, matching Herald but not BackInfo.
         */
        public List<AllindexinfoVo.Tags> getTags() {
            return tags;
        }

        public void setTags(List<AllindexinfoVo.Tags> tags) {
            this.tags = tags;
        }

        /**
         * liveroom_id, chatroom_id and rid are separate fields; setting one never fills another.
         */
        private String liveroom_id;
        private List<AllindexinfoVo.Tags> tags;

        public String getCharge_cash() {
            return charge_cash;
        }

        public void setCharge_cash(String charge_cash) {
            this.charge_cash = charge_cash;
        }

        public String getSn_price() {
            return sn_price;
        }

        public void setSn_price(String sn_price) {
            this.sn_price = sn_price;
        }

        /**
         * charge_cash and sn_price are both kept as text and never converted here.
         */
        private String charge_cash;

        public String getView_cnt() {
            return view_cnt;
        }

        public void setView_cnt(String view_cnt) {
            this.view_cnt = view_cnt;
        }

        public String getCreatedat() {
            return createdat;
        }

        public void setCreatedat(String createdat) {
            this.createdat = createdat;
        }

        public String getLiveroom_id() {
            return liveroom_id;
        }

        public void setLiveroom_id(String liveroom_id) {
            this.liveroom_id = liveroom_id;
        }

        /**
         * createdat is returned raw by getCreatedat; unlike Herald, no formatting is applied.
         */
        private String createdat;

        private String sn_price;



        public String getWatch_num() {
            return watch_num;
        }

        public void setWatch_num(String watch_num) {
            this.watch_num = watch_num;
        }

        /**
         * watch_num and view_cnt are independent counters stored as text.
         */
        private String watch_num;
        private String work_unit;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        /**
         * build_style has no counterpart in BackInfo.
         */
        public String getBuild_style() {
            return build_style;
        }

        public void setBuild_style(String build_style) {
            this.build_style = build_style;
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




        public String getChatroom_id() {
            return chatroom_id;
        }

        public void setChatroom_id(String chatroom_id) {
            this.chatroom_id = chatroom_id;
        }


        public String getFans() {
            return fans;
        }

        public void setFans(String fans) {
            this.fans= fans;
        }

        public String getDegree() {
            return degree;
        }

        public void setDegree(String degree) {
            this.degree = degree;
        }

        public String getHead_portrait() {
            return head_portrait;
        }

        public void setHead_portrait(String head_portrait) {
            this.head_portrait = head_portrait;
        }

        public String getHs_style() {
            return hs_style;
        }

        public void setHs_style(String hs_style) {
            this.hs_style = hs_style;
        }

        /**
         * A String here, while Herald stores now_status as an int; comparisons must use text.
         */
        public String getNow_status() {
            return now_status;
        }

        public void setNow_status(String now_status) {
            this.now_status = now_status;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }


        /**
         * endat is returned as stored, with no number parsing or time formatting.
         */
        public String getEndat() {
            return endat;
        }

        public void setEndat(String endat) {
            this.endat = endat;
        }

        public String getUser_code() {
            return user_code;
        }

        public void setUser_code(String user_code) {
            this.user_code = user_code;
        }

        public String getLive_site() {
            return live_site;
        }

        public void setLive_site(String live_site) {
            this.live_site = live_site;
        }

        public String getProfession() {
            return profession;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public String getPlay() {
            return play;
        }

        public void setPlay(String play) {
            this.play = play;
        }

        public String getRoom_cover() {
            return room_cover;
        }

        public void setRoom_cover(String room_cover) {
            this.room_cover= room_cover;
        }

        public String getWork_unit() {
            return work_unit;
        }

        public void setWork_unit(String work_unit) {
            this.work_unit= work_unit;
        }

        public String getBackplay() {
            return backplay;
        }

        /**
         * Like every setter here, it stores the value as given, including null.
         */
        public void setBackplay(String backplay) {
            this.backplay= backplay;
        }


    }
}
