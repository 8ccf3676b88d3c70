/*
 * Serializable holder for a list of Record2WithdrawalseVo entries, each made of fourteen strings.
 * Two getters derive display values. getAdd_time formats a nonzero numeric add_time through
 * StringUtils.getTimeByLong02, and getRmb divides rmb by 100 and formats it through
 * CommonUtil.transMoney. Every other field, including pay_time and trade_time, comes back exactly
 * as set. Record2WithdrawalseVo is a non-static inner class, so instances need an enclosing
 * Record2Withdrawals.
 */
package com.live.dyhz.bean;

import com.live.dyhz.utils.CommonUtil;
import com.live.dyhz.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class Record2Withdrawals implements Serializable{

    private List<Record2WithdrawalseVo> data;

    public List<Record2WithdrawalseVo> getData() {
        return data;
    }

    public void setData(List<Record2WithdrawalseVo> data) {
        this.data = data;
    }

    public  class Record2WithdrawalseVo implements Serializable{
        private String id;
        private String aid;
        private String tx_no;
        private String status;
        private String alipay_no;
        private String name;
        private String add_time;
        private String pay_time;
        private String ip;
        private String address;
        /**
         * sn_price and exchange_rate are returned raw; nothing here links them to rmb.
         */
        private String sn_price;
        private String rmb;
        private String exchange_rate;
        private String trade_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getTx_no() {
            return tx_no;
        }

        public void setTx_no(String tx_no) {
            this.tx_no = tx_no;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getAlipay_no() {
            return alipay_no;
        }

        public void setAlipay_no(String alipay_no) {
            this.alipay_no = alipay_no;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * add_time is passed without the times-1000 scaling used by
         * Record2RechargeVo.getOrder_time. Zero returns the stored "0", and unparsable text prints
         * a stack trace and returns the stored string.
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

        public String getPay_time() {
            return pay_time;
        }

        public void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getSn_price() {
            return sn_price;
        }

        public void setSn_price(String sn_price) {
            this.sn_price = sn_price;
        }

        /**
         * rmb is read as hundredths: "12345" becomes 123.45 before transMoney. Text that is not a
         * number prints a stack trace and leaves the default "0.00", so a real zero and bad input
         * look the same.
         */
        public String getRmb() {
            String s = "0.00";
            try {
                double r = Double.parseDouble(rmb);
                double rTemp = r/100;
                s = CommonUtil.transMoney(rTemp);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            return s;
        }

        /**
         * setRmb stores the raw text while getRmb returns the scaled, formatted form, so the two
         * do not round-trip.
         */
        public void setRmb(String rmb) {
            this.rmb = rmb;
        }

        public String getExchange_rate() {
            return exchange_rate;
        }

        public void setExchange_rate(String exchange_rate) {
            this.exchange_rate = exchange_rate;
        }

        public String getTrade_time() {
            return trade_time;
        }

        public void setTrade_time(String trade_time) {
            this.trade_time = trade_time;
        }
    }
}
