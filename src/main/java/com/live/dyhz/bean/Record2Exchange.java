/*
 * Serializable holder for a list of Record2ExchangedVo entries, each made of six strings. Only
 * add_time is transformed, into display text by StringUtils.getTimeByLong02, and only when it
 * parses as a nonzero long. Record2ExchangedVo is a non-static inner class, so it is created
 * through an enclosing Record2Exchange instance.
 */
package com.live.dyhz.bean;

import com.live.dyhz.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * desp:兑换记录实体类
 */

public class Record2Exchange implements Serializable{
    private List<Record2ExchangedVo> data;

    public List<Record2ExchangedVo> getData() {
        return data;
    }

    public void setData(List<Record2ExchangedVo> data) {
        this.data = data;
    }

    public class Record2ExchangedVo implements Serializable{
        private String id;
        private String order_sn;
        private String aid;
        private String goldcoin;
        private String sn_price;
        private String add_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getGoldcoin() {
            return goldcoin;
        }

        public void setGoldcoin(String goldcoin) {
            this.goldcoin = goldcoin;
        }

        public String getSn_price() {
            return sn_price;
        }

        public void setSn_price(String sn_price) {
            this.sn_price = sn_price;
        }

        /**
         * Getter and setter do not round-trip: setAdd_time stores the raw text, while this returns
         * formatted text. The value is passed without scaling, unlike
         * Record2RechargeVo.getOrder_time, which multiplies by 1000. "0" and unparsable text,
         * which also prints a stack trace, come back unchanged.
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
    }
}
