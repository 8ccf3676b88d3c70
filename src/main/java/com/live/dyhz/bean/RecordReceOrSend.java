/*
 * Serializable holder for a list of RecordReceOrSendVo entries, each made of ten strings. Only
 * add_time is converted: a nonzero numeric value is formatted by StringUtils.getTimeByLong02, and
 * all other getters return the stored text. RecordReceOrSendVo is a non-static inner class, so it
 * is created through an enclosing RecordReceOrSend.
 */
package com.live.dyhz.bean;

import com.live.dyhz.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class RecordReceOrSend implements Serializable {

    private List<RecordReceOrSendVo> data;

    public List<RecordReceOrSendVo> getData() {
        return data;
    }

    public void setData(List<RecordReceOrSendVo> data) {
        this.data = data;
    }

    public class RecordReceOrSendVo implements Serializable {
        /**
         * aid and send_aid are separate fields; nothing here compares them or decides which one is
         * the other party.
         */
        private String aid;
        private String account_name;
        private String head_portrait;
        private String name;
        /**
         * goldcoin stays text here. Unlike Recharge.getCoin there is no long helper, so callers
         * must parse it themselves.
         */
        private String goldcoin;
        private String add_time;
        private String send_aid;
        private String gift_id;
        private String gift_name;
        private String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getSend_aid() {
            return send_aid;
        }

        public void setSend_aid(String send_aid) {
            this.send_aid = send_aid;
        }

        public String getGift_id() {
            return gift_id;
        }

        public void setGift_id(String gift_id) {
            this.gift_id = gift_id;
        }

        public String getGift_name() {
            return gift_name;
        }

        public void setGift_name(String gift_name) {
            this.gift_name = gift_name;
        }

        public String getGoldcoin() {
            return goldcoin;
        }

        public void setGoldcoin(String goldcoin) {
            this.goldcoin = goldcoin;
        }

        /**
         * The value is passed as is, with no times-1000 scaling. For example, "0" skips formatting
         * and is returned as "0", and "abc" prints a stack trace and is returned as "abc".
         * setAdd_time stores raw text, so get and set do not round-trip.
         */
        public String getAdd_time() {
            try {
                long l = Long.parseLong(add_time);
                if(l != 0){
                    return StringUtils.getTimeByLong02(l);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getAccount_name() {
            return account_name;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHead_portrait() {
            return head_portrait;
        }

        public void setHead_portrait(String head_portrait) {
            this.head_portrait = head_portrait;
        }
    }

}
