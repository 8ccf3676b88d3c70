/*
 * Wraps a list of gift records whose numeric values arrive as text. The getters for click, gift id
 * and gold coin parse that text on each call and fall back to a fixed default when it is missing
 * or not a number, printing the parse error instead of throwing. The list itself has no default
 * and stays null until set.
 */
package com.live.dyhz.bean;

import java.io.Serializable;
import java.util.List;

public class GiftListVo implements Serializable {

    /**
     * Unlike BannerVo's lists, this may be null; callers must check before iterating.
     */
    private List<GiftVo> gifts;

    public List<GiftVo> getGifts() {
        return gifts;
    }

    public void setGifts(List<GiftVo> gifts) {
        this.gifts = gifts;
    }

    public class GiftVo implements Serializable{

        private String add_time;
        private String gift_id;
        private String image;
        private String click;
        private String goldcoin;
        private String gift_name;

        /**
         * Parses click on each call; for example "3" gives 3, while null, "" or "abc" give the
         * default 1.
         */
        public int getClickCount() {
            int count = 1;
            try {
                count = Integer.parseInt(click);
            }catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return count;
        }

        /**
         * Computes exactly the same result as getClickCount, including the default of 1.
         */
        public int getClick(){
            int gift_id = 1;
            try {
                gift_id = Integer.parseInt(click);
            }catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return gift_id;
        }

        public void setClick(String click) {
            this.click = click;
        }

        /**
         * Falls back to 0, not 1, when the stored id is missing or not a number.
         */
        public int getGift_id() {
            int gift_id = 0;
            try {
                gift_id = Integer.parseInt(this.gift_id);
            }catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return gift_id;
        }

        public void setGift_id(String gift_id) {
            this.gift_id = gift_id;
        }

        /**
         * Parsed as long so large coin amounts fit; missing or non-numeric text gives 0.
         */
        public long getGoldcoin() {
            long gold = 0;
            try {
                gold = Long.parseLong(goldcoin);
            }catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return gold;
        }

        public void setGoldcoin(String goldcoin) {
            this.goldcoin = goldcoin;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getGift_name() {
            return gift_name;
        }

        public void setGift_name(String gift_name) {
            this.gift_name = gift_name;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }
}
