/*
 * Holds a list of YG entries. Each entry is a flat record of strings plus a tag list typed with
 * AllindexinfoVo.Tags rather than a type of its own. Most accessors only store and return fields.
 * The two time getters, getCreatedat and getEndat, try to read the stored string as a long; when
 * it parses to a non-zero value they return the text from StringUtils.getTime2Media instead of the
 * raw value. getCreatedatMills and getEndatMills give back the raw stored string, so code that
 * needs the number must use them.
 */
package com.live.dyhz.bean;

import com.live.dyhz.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class YgVo implements Serializable {
    private List<YG> yg_info;

    public List<YG> getYg_info() {
        return yg_info;
    }

    public void setYg_info(List<YG> yg_info) {
        this.yg_info = yg_info;
    }

    /**
     * Inner (non-static) class, so each YG keeps a reference to an enclosing YgVo and serializes
     * it along with itself.
     */
    public class YG implements Serializable{
        private String account_name;
        private String sn_price;
        private String head_portrait;
        private String profession;
        private String fans;
        private String room_cover;
        private String room_name;
        private String aid;
        /**
         * state and now_status are separate strings, and nothing here derives one from the other.
         */
        private String state;
        private String now_status;
        private String synopsis;
        private String createdat;
        private String endat;
        private String id;
        private String title;
        private String synopsis_user;
        /**
         * Typed with AllindexinfoVo.Tags, not VideoInfoVo.Tags, so tag lists from the two beans
         * cannot be swapped for each other.
         */
        private List<AllindexinfoVo.Tags> tags;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        /**
         * Example: "0" parses to 0, so the raw "0" comes back unformatted. For "abc" or null,
         * Long.parseLong throws NumberFormatException; the stack trace is printed and "abc" or
         * null is returned as is.
         */
        public String getCreatedat() {
            try {
                long mills = Long.parseLong(createdat);
                if (mills!=0){
                    return StringUtils.getTime2Media(mills);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return createdat;
        }
        /**
         * Raw stored value. Use this rather than getCreatedat when the number itself is needed,
         * since that getter may return formatted text.
         */
        public String getCreatedatMills(){
            return  createdat;
        }

        public void setCreatedat(String createdat) {
            this.createdat = createdat;
        }

        /**
         * Same rule as getCreatedat: only a non-zero numeric value is formatted, and anything else
         * comes back unchanged.
         */
        public String getEndat() {
            try {
                long mills = Long.parseLong(endat);
                if (mills!=0){
                    return StringUtils.getTime2Media(mills);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return endat;
        }

        public String getEndatMills(){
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

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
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

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public String getNow_status() {
            return now_status;
        }

        public void setNow_status(String now_status) {
            this.now_status = now_status;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public void setSynopsis(String synopsis) {
            this.synopsis = synopsis;
        }

        public String getSynopsis_user() {
            return synopsis_user;
        }

        public void setSynopsis_user(String synopsis_user) {
            this.synopsis_user = synopsis_user;
        }

        public List<AllindexinfoVo.Tags> getTags() {
            return tags;
        }

        public void setTags(List<AllindexinfoVo.Tags> tags) {
            this.tags = tags;
        }

        public String getProfession() {
            return profession;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public String getSn_price() {
            return sn_price;
        }

        public void setSn_price(String sn_price) {
            this.sn_price = sn_price;
        }

        public String getFans() {
            return fans;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }
    }
}
