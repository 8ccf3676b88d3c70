/*
 * Wraps a list of short entries, each a ShortsData bean whose fields are stored and returned
 * unchanged, so the whole list can be serialized as one object.
 */
package com.live.dyhz.bean;

import java.io.Serializable;
import java.util.List;

public class ShortListVo implements Serializable {
    /**
     * Static nested class, so it can be created on its own without a ShortListVo instance. All
     * fields are strings except follow_state.
     */
    public static class ShortsData implements Serializable{
        private String vclick;
        private String sid;
        private String s_url;
        private String cover;
        private String add_time;
        private String agree;
        private String aid;
        private String head_portrait;
        private String sname;
        /**
         * Primitive int, so it can never be null; Java initializes it to 0, so a value never set
         * cannot be told apart from an explicit 0.
         */
        private int follow_state;
        private String account_name;
        private String comment_num;

        public String getSname() {
            return sname;
        }

        public void setSname(String sname) {
            this.sname = sname;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getHead_portrait() {
            return head_portrait;
        }

        public void setHead_portrait(String head_portrait) {
            this.head_portrait = head_portrait;
        }

        public int getFollow_state() {
            return follow_state;
        }

        public void setFollow_state(int follow_state) {
            this.follow_state = follow_state;
        }

        public String getAccount_name() {
            return account_name;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public String getComment_num() {
            return comment_num;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        /**
         * Returned as stored; unlike the time getters in SearchCategrayVo, no "000" suffix or
         * formatting is applied.
         */
        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }


        public String getS_url() {
            return s_url;
        }

        public void setS_url(String s_url) {
            this.s_url = s_url;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getAgree() {
            return agree;
        }

        public void setAgree(String agree) {
            this.agree = agree;
        }

        public String getVclick() {
            return vclick;
        }

        public void setVclick(String vclick) {
            this.vclick = vclick;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

    }

    /**
     * Returned as stored, so callers must handle null when the list was never set; there is no
     * empty-list fallback as in SearchCategrayVo.
     */
    private List<ShortsData> shorts;

    public List<ShortsData> getShorts() {
        return shorts;
    }

    public void setShorts(List<ShortsData> shorts) {
        this.shorts = shorts;
    }
}
