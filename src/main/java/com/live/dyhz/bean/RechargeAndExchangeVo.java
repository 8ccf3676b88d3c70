/*
 * Serializable holder for a list of Recharge items. Each item is a set of five strings plus two
 * helpers that turn goldcoin and sn_price into long values for arithmetic. Recharge is an inner
 * (non-static) class, so creating one directly needs an enclosing instance, as in outer.new
 * Recharge().
 */
package com.live.dyhz.bean;

import java.io.Serializable;
import java.util.List;

public class RechargeAndExchangeVo implements Serializable{

    private List<Recharge> goods;

    public List<Recharge> getGoods() {
        return goods;
    }

    public void setGoods(List<Recharge> goods) {
        this.goods = goods;
    }


    public class Recharge implements Serializable{
        private String id;
        private String money;
        private String content;
        private String goldcoin;
        private String sn_price;

        public String getSn_price() {
            return sn_price;
        }

        public void setSn_price(String sn_price) {
            this.sn_price = sn_price;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getGoldcoin() {
            return goldcoin;
        }

        public void setGoldcoin(String goldcoin) {
            this.goldcoin = goldcoin;
        }

        /**
         * Parses goldcoin as a whole number. Text such as "12.5" or a null field throws
         * NumberFormatException, which is printed and turned into 0, so a result of 0 can also
         * mean the value was unreadable.
         */
        public long getCoin(){
            long l = 0;
            try {
                l = Long.parseLong(goldcoin);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return l;
        }

        /**
         * Same rule for sn_price: "300" gives 300, and anything that is not a plain long gives 0.
         */
        public long getPrice(){
            long l = 0;
            try {
                l = Long.parseLong(sn_price);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return l;
        }
    }
}
