/*
 * Holds a list of room entries, each a RoomVo with string fields and a list of Tags, as plain
 * serializable beans. Most accessors store and return fields unchanged, but a few getters derive
 * their result. getPlay_flv falls back to live_site. The two watch counters are parsed and lowered
 * by one. getCreatedat and getEndat turn a nonzero numeric value into text through
 * StringUtils.getTime2Media, while getCreatedatMills and getEndatMills return the raw stored
 * strings. SearchCategrayVo.VedioVo.toRoomvo fills a RoomVo through its setters.
 */
package com.live.dyhz.bean;

import com.live.dyhz.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level wrapper; videos is stored and returned as given, so a list that was never set reads as
 * null for callers.
 */
public class RoomListVo implements Serializable {
    private List<RoomVo> videos;

    public List<RoomVo> getVideos() {
        return videos;
    }

    public void setVideos(List<RoomVo> videos) {
        this.videos = videos;
    }

    /**
     * Static nested class, so it can be created without a RoomListVo instance, as
     * SearchCategrayVo.VedioVo.toRoomvo does. Every field is a String except tags; numeric and
     * time values are kept as text and parsed only in the getters that need them.
     */
    public static class RoomVo implements Serializable {
        private String room_cover;
        private String address;
        private String room_name;
        private String rid;
        private String aid;
        private String id;
        private String fans;
        private String work_unit;
        private String title;
        private String introduce;
        private String synopsis;
        private String synopsis_user;
        private String area;
        private String watch_num;//观看人数
        private String watch_multiply_num;//机器人观看人数
        private String mode;//模式
        private String degree;
        private String robot_multiply;//机器人倍数
        private String user_code;//用户编号
        private String sn_price;//酬金价格
        /**
         * Tag entries for the room, returned as stored; null until setTags is called.
         */
        private List<Tags> tags;
        private String view_cnt;

        private String profession;
        private String head_portrait;
        private String account_name;//用户名
        private String now_status;
        private String createdat;
        private String endat;
        private String follow;

        /**
         * Primary playback address; getPlay_flv substitutes live_site when this is empty, so a
         * change to either field affects what that getter returns.
         */
        private String play_flv;
        private String liveroom_id;
        private String chatroom_id;
        private String live_site;
        /**
         * Filled from VedioVo.backplay when a RoomVo is built by
         * SearchCategrayVo.VedioVo.toRoomvo.
         */
        private String play;//回播地址
        private String charge_cash;
        private String hs_style;//主播身份
        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getUser_code() {
            return user_code;
        }

        public void setUser_code(String user_code) {
            this.user_code = user_code;
        }


        public String getSn_price() {
            return sn_price;
        }

        public void setSn_price(String sn_price) {
            this.sn_price = sn_price;
        }
        public String getFollow() {
            return follow;
        }

        public void setFollow(String follow) {
            this.follow = follow;
        }
        public String getWork_unit() {
            return work_unit;
        }

        public void setWork_unit(String work_unit) {
            this.work_unit = work_unit;
        }


        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }


        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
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


        public String getHs_style() {
            return hs_style;
        }

        public void setHs_style(String hs_style) {
            this.hs_style = hs_style;
        }


        public String getFans() {
            return fans;
        }

        public void setFans(String fans) {
            this.fans = fans;
        }


        /**
         * Falls back to live_site when StringUtils.isEmpty reports play_flv empty, so a room with
         * only live_site still yields an address; getLive_site returns live_site directly without
         * this fallback.
         */
        public String getPlay_flv() {
            return StringUtils.isEmpty(play_flv) ? live_site : play_flv;
        }

        public void setPlay_flv(String play_flv) {
            this.play_flv = play_flv;
        }

        /**
         * Parses watch_num and returns one less than any positive value, leaving zero and
         * negatives as they are. So "5" gives "4", "1" gives "0", "0" gives "0" and "-3" gives
         * "-3". Text that does not parse is logged and treated as 0, so "abc" gives "0"; an empty
         * value also gives "0".
         */
        public String getWatch_num() {
            if (!StringUtils.isEmpty(watch_num)) {
                int i = 0;
                try{
                    i=Integer.parseInt(watch_num);
                }catch ( NumberFormatException e){
                    e.printStackTrace();
                }
                // Only positive counts are lowered; guarding on i > 0 keeps a parsed 0 from
                // turning into -1.
                return (i > 0 ? i - 1 : i) + "";
            }
            return "0";
        }

        public void setWatch_num(String watch_num) {
            this.watch_num = watch_num;
        }

        /**
         * Same rule as getWatch_num, applied to watch_multiply_num: "10" gives "9", and
         * unparseable or empty text gives "0".
         */
        public String getWatch_multiply_num() {
            if (!StringUtils.isEmpty(watch_multiply_num)) {
                int i = 0;
                try{
                    i=Integer.parseInt(watch_multiply_num);
                }catch ( NumberFormatException e){
                    e.printStackTrace();
                }
                return (i > 0 ? i - 1 : i) + "";
            }
            return "0";
        }

        public void setWatch_multiply_num(String watch_multiply_num) {
            this.watch_multiply_num = watch_multiply_num;
        }


        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }


        public String getRobot_multiply() {
            return robot_multiply;
        }

        public void setRobot_multiply(String robot_multiply) {
            this.robot_multiply = robot_multiply;
        }


        public List<Tags> getTags() {
            return tags;
        }

        public void setTags(List<Tags> tags) {
            this.tags = tags;
        }



        public String getPlay() {
            return play;
        }

        public void setPlay(String play) {
            this.play = play;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getView_cnt() {
            return view_cnt;
        }

        public void setView_cnt(String view_cnt) {
            this.view_cnt = view_cnt;
        }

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

        public String getChatroom_id() {
            return chatroom_id;
        }

        public void setChatroom_id(String chatroom_id) {
            this.chatroom_id = chatroom_id;
        }

        public String getLiveroom_id() {
            return liveroom_id;
        }

        public void setLiveroom_id(String liveroom_id) {
            this.liveroom_id = liveroom_id;
        }

        public String getLive_site() {
            return live_site;
        }

        public void setLive_site(String live_site) {
            this.live_site = live_site;
        }

        public String getCharge_cash() {
            return charge_cash;
        }

        public void setCharge_cash(String charge_cash) {
            this.charge_cash = charge_cash;
        }

        /**
         * Returns a formatted time when createdat parses as a nonzero long, passing it to
         * StringUtils.getTime2Media. "0" or text that fails to parse comes back unchanged, with
         * the failure only logged; a null value also makes Long.parseLong throw
         * NumberFormatException and is returned as null. Values set by VedioVo.toRoomvo already
         * carry three extra zeros, e.g. "1234" arrives as "1234000".
         */
        public String getCreatedat() {
            try {
                long sec = Long.parseLong(createdat);
                // A zero value skips formatting and falls through to return the stored text.
                if (sec != 0) {
                    return StringUtils.getTime2Media(sec);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return createdat;
        }

        /**
         * Raw stored createdat with no parsing or formatting, for callers that need the original
         * number as text.
         */
        public String getCreatedatMills() {
            return createdat;
        }

        /**
         * Raw stored endat, unformatted; getEndat is the formatted counterpart.
         */
        public String getEndatMills() {
            return endat;
        }

        public void setCreatedat(String createdat) {
            this.createdat = createdat;
        }

        /**
         * Same rule as getCreatedat, applied to endat: a nonzero long is formatted by
         * StringUtils.getTime2Media, and anything else, including "0" and unparseable or null
         * text, is returned as stored.
         */
        public String getEndat() {
            try{
                long sec = Long.parseLong(endat);
                if (sec != 0) {
                    return StringUtils.getTime2Media(sec);
                }
            }catch (NumberFormatException e){
                e.printStackTrace();
            }

            return endat;
        }

        public void setEndat(String endat) {
            this.endat = endat;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getNow_status() {
            return now_status;
        }

        public void setNow_status(String now_status) {
            this.now_status = now_status;
        }

        public String getRoom_cover() {
            return room_cover;
        }

        public void setRoom_cover(String room_cover) {
            this.room_cover = room_cover;
        }

        public String getDegree() {
            return degree;
        }

        public void setDegree(String degree) {
            this.degree = degree;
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

        public String getProfession() {
            return profession;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }
    }

    /**
     * Static nested tag entry with an id and a display name, both strings, stored and returned
     * unchanged.
     */
    public static class Tags implements Serializable {
        private String tid;
        private String tag_name;

        public String getTid() {
            return tid;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }
    }
}
