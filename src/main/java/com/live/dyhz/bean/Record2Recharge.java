/*
 * Serializable holder for a list of Record2RechargeVo entries, each made of eleven strings from
 * which several getters derive display values. getMoney divides money by 100 and formats it
 * through CommonUtil.transMoney. getOrder_time and getTrade_time turn numeric text into time text
 * with StringUtils.getTimeByLong02, and getSort exposes order_time as a long for ordering. The
 * setters store raw text, so those getters return what was set only when parsing fails or the
 * value is zero. Record2RechargeVo is static, so it can be built without a Record2Recharge.
 */
package com.live.dyhz.bean;

import com.live.dyhz.utils.CommonUtil;
import com.live.dyhz.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * desp:充值记录
 */

public class Record2Recharge implements Serializable{
    private List<Record2RechargeVo> data;

    public List<Record2RechargeVo> getData() {
        return data;
    }

    public void setData(List<Record2RechargeVo> data) {
        this.data = data;
    }

    public static class Record2RechargeVo implements Serializable{
        private String id;
        private String account_id;
        private String goods_id;
        private String money;
        private String goldcoin;
        private String order_sn;
        private String order_status;
        private String order_time;
        private String subject;
        private String pay_code;
        private String trade_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAccount_id() {
            return account_id;
        }

        public void setAccount_id(String account_id) {
            this.account_id = account_id;
        }

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        /**
         * money is read as hundredths: "1999" becomes 19.99 before transMoney. Text that is not a
         * number prints a stack trace and yields the default "0.00".
         */
        public String getMoney() {
            String s ="0.00";
            try {
                double m = Double.parseDouble(money);
                double moneyTemp = m/100;
                s = CommonUtil.transMoney(moneyTemp);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return s;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getGoldcoin() {
            return goldcoin;
        }

        public void setGoldcoin(String goldcoin) {
            this.goldcoin = goldcoin;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public void setOrder_sn(String order_sn) {
            this.order_sn = order_sn;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getOrder_time() {
            try {
                // order_time is scaled by 1000 before formatting, so "1500000000" becomes
                // 1500000000000, whereas getTrade_time passes its value unscaled. A product beyond
                // the long range wraps under Java long arithmetic.
                long l = Long.parseLong(order_time) * 1000;

                // Zero, including "0", is not formatted, and the raw string is returned.
                if(l != 0){
                    return StringUtils.getTimeByLong02(l);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return order_time;
        }

        /**
         * Uses the same times-1000 value as getOrder_time. Unparsable text gives 0, so such
         * entries sort together with zero times.
         */
        public long getSort() {
            long l = 0;
            try {
                l = Long.parseLong(order_time) * 1000;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return l;
        }

        public void setOrder_time(String order_time) {
            this.order_time = order_time;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getPay_code() {
            return pay_code;
        }

        public void setPay_code(String pay_code) {
            this.pay_code = pay_code;
        }

        /**
         * Unscaled counterpart of getOrder_time: nonzero numbers are formatted, while "0" or
         * unparsable text is returned as stored.
         */
        public String getTrade_time() {
            try {
                long l = Long.parseLong(trade_time);

                if(l != 0){
                    return StringUtils.getTimeByLong02(l);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return trade_time;
        }

        public void setTrade_time(String trade_time) {
            this.trade_time = trade_time;
        }
    }
}
