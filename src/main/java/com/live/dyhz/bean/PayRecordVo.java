/*
 * Serializable holder for a list of LivesData entries, each a flat set of nine string fields with
 * plain getters and setters. Nothing here parses or validates, so every value comes back exactly
 * as it was set, and order_time and order_status stay raw text for callers to convert. LivesData
 * is a static nested class, so it can be created without an enclosing PayRecordVo.
 */
package com.live.dyhz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * desp: 直播记录实体类
 */

public class PayRecordVo implements Serializable {
    /**
     * Null until setLives is called; the getter hands back this same list reference, so changes
     * made through it show in this object.
     */
    private List<LivesData> lives;

    public List<LivesData> getLives() {
        return lives;
    }

    public void setLives(List<LivesData> lives) {
        this.lives = lives;
    }

    public static class LivesData implements Serializable{
        private String account_name;
        private String aid;
        private String head_portrait;
        private String order_sn;
        private String order_status;
        private String order_time;
        private String rid;
        private String room_cover;
        private String room_name;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        /**
         * Returned unformatted, unlike the time getters in the record classes, which pass numeric
         * text through StringUtils.getTimeByLong02.
         */
        public String getOrder_time() {
            return order_time;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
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

        public String getHead_portrait() {
            return head_portrait;
        }

        public void setHead_portrait(String head_portrait) {
            this.head_portrait = head_portrait;
        }
    }
}
