/*
 * Holds one search response as four lists: shop (ShopVo), video (MediaVo), live (VedioVo) and New
 * (NewsVo), plus a count for each kept as text. The count getters parse that text into an int and
 * fall back to 0, and the list getters substitute an empty list for null, so callers can read both
 * without null checks. Several time getters append "000" to the stored value. VedioVo and MediaVo
 * copy themselves into RoomListVo.RoomVo and MediaVo.VideoVo so their entries can be handled by
 * code built for those types.
 */
package com.live.dyhz.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchCategrayVo implements Serializable {
    /**
     * Inner (non-static) classes such as this one need an enclosing SearchCategrayVo instance to
     * be created; every field is a String stored and returned unchanged.
     */
    public class ShopVo implements Serializable {
        private String goods_id;
        private String goods_name;
        private String default_image;
        private String price;
        private String url_link;
        private String shop_image;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getDefault_image() {
            return default_image;
        }

        public void setDefault_image(String default_image) {
            this.default_image = default_image;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUrl_link() {
            return url_link;
        }

        public void setUrl_link(String url_link) {
            this.url_link = url_link;
        }

        public String getShop_image() {
            return shop_image;
        }

        public void setShop_image(String shop_image) {
            this.shop_image = shop_image;
        }
    }

    /**
     * Inner class for the live list. Its fields mirror a subset of RoomListVo.RoomVo, with
     * backplay corresponding to RoomVo's play, as toRoomvo shows.
     */
    public class VedioVo implements Serializable{

        private String room_cover;
        private String rid;
        private String aid;
        private String mode;
        private String view_cnt;
        private String head_portrait;
        private String account_name;
        private String backplay;
        private String room_name;
        private String createdat;
        private String endat;
        private String profession;
        private String hs_style;

        public String getRid() {
            return rid;
        }

        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getAid() {
            return aid;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public String getBackplay() {
            return backplay;
        }

        public void setBackplay(String backplay) {
            this.backplay = backplay;
        }

        /**
         * Appends three zeros to the stored text, so "1234" becomes "1234000". No parsing happens,
         * so any stored text, numeric or not, gets the suffix.
         */
        public String getCreatedat() {
            return createdat+"000";
        }

        public void setCreatedat(String createdat) {
            this.createdat = createdat;
        }

        /**
         * Same suffix rule as getCreatedat: "99" becomes "99000".
         */
        public String getEndat() {
            return endat+"000";
        }

        public void setEndat(String endat) {
            this.endat = endat;
        }

        public String getView_cnt() {
            return view_cnt;
        }

        public void setView_cnt(String view_cnt) {
            this.view_cnt = view_cnt;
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

        public String getProfession() {
            return profession;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getHs_style() {
            return hs_style;
        }

        public void setHs_style(String hs_style) {
            this.hs_style = hs_style;
        }

        /**
         * Copies each field into a new RoomListVo.RoomVo, mapping backplay to play. RoomVo fields
         * with no counterpart here, such as play_flv or watch_num, stay unset. The copy holds the
         * same immutable strings, so later setter calls on this object do not reach it.
         */
        public RoomListVo.RoomVo toRoomvo(){
            RoomListVo.RoomVo vo=new RoomListVo.RoomVo();
            vo.setRid(rid);
            vo.setAid(aid);
            vo.setRoom_name(room_name);
            vo.setPlay(backplay);
            // Uses the getters, not the raw fields, so RoomVo receives times with "000" appended.
            // For example, "1234" is stored as "1234000" and later handed to
            // StringUtils.getTime2Media by RoomVo.getCreatedat.
            vo.setCreatedat(getCreatedat());
            vo.setEndat(getEndat());
            vo.setView_cnt(view_cnt);
            vo.setRoom_cover(room_cover);
            vo.setAccount_name(account_name);
            vo.setHead_portrait(head_portrait);
            vo.setProfession(profession);
            vo.setMode(mode);
            vo.setHs_style(hs_style);
            return vo;
        }
    }


    /**
     * Inner class for the video list; its fields match the setters of MediaVo.VideoVo used in
     * toSuperMediaVo.
     */
    public class MediaVo implements Serializable {
        private String agree;
        private String vid;
        private String v_cover;
        private String vname;
        private String vclick;
        private String v_url;
        private String create_time;

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getVname() {
            return vname;
        }

        public void setVname(String vname) {
            this.vname = vname;
        }

        public String getVclick() {
            return vclick;
        }

        public void setVclick(String vclick) {
            this.vclick = vclick;
        }

        public String getAgree() {
            return agree;
        }

        public void setAgree(String agree) {
            this.agree = agree;
        }

        public String getV_cover() {
            return v_cover;
        }

        public void setV_cover(String v_cover) {
            this.v_cover = v_cover;
        }

        public String getV_url() {
            return v_url;
        }

        public void setV_url(String v_url) {
            this.v_url = v_url;
        }


        /**
         * Returns create_time with "000" appended, e.g. "42" gives "42000"; toSuperMediaVo passes
         * this suffixed value on.
         */
        public String getCreate_time() {
            return create_time+"000";
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        /**
         * Builds a MediaVo.VideoVo from the seven fields, using getCreate_time so the copy
         * receives the suffixed time rather than the raw field.
         */
        public com.live.dyhz.bean.MediaVo.VideoVo toSuperMediaVo(){
            com.live.dyhz.bean.MediaVo.VideoVo vo=new com.live.dyhz.bean.MediaVo.VideoVo();
            vo.setVid(vid);
            vo.setVname(vname);
            vo.setVclick(vclick);
            vo.setAgree(agree);
            vo.setV_cover(v_cover);
            vo.setV_url(v_url);
            vo.setCreate_time(getCreate_time());
            return vo;
        }
    }

    /**
     * Inner class for the New list; fields are stored unchanged apart from send_time.
     */
    public class NewsVo implements Serializable {

        private String lid;
        private String account_name;
        private String mesg;
        private String send_time;
        private String mesg_title;

        public String getMesg_title() {
            return mesg_title;
        }

        public void setMesg_title(String mesg_title) {
            this.mesg_title = mesg_title;
        }

        /**
         * Appends "000" to the stored send_time without parsing, e.g. "7" gives "7000".
         */
        public String getSend_time() {
            return send_time+"000";
        }

        public void setSend_time(String send_time) {
            this.send_time = send_time;
        }

        public String getLid() {
            return lid;
        }

        public void setLid(String lid) {
            this.lid = lid;
        }

        public String getAccount_name() {
            return account_name;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public String getMesg() {
            return mesg;
        }

        public void setMesg(String mesg) {
            this.mesg = mesg;
        }


    }

    /**
     * Counts arrive as text; the int getters below parse them on every call rather than caching.
     */
    private String good_number;
    private String video_number;
    private String live_number;

    /**
     * Parses good_number on each call, so "12" gives 12. Any exception, including null,
     * non-numeric text or a value beyond int range such as "3000000000", is logged and 0 is
     * returned.
     */
    public int getGood_number() {
        try {
            return Integer.parseInt(good_number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setGood_number(String good_number) {
        this.good_number = good_number;
    }

    /**
     * Same parse-or-0 rule as getGood_number, applied to video_number.
     */
    public int getVideo_number() {
        try {
            return Integer.parseInt(video_number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setVideo_number(String video_number) {
        this.video_number = video_number;
    }

    /**
     * Same parse-or-0 rule, applied to live_number.
     */
    public int getLive_number() {
        try {
            return Integer.parseInt(live_number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setLive_number(String live_number) {
        this.live_number = live_number;
    }

    /**
     * Same parse-or-0 rule, applied to new_number, which is declared further down.
     */
    public int getNew_number() {
        try {
            return Integer.parseInt(new_number);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void setNew_number(String new_number) {
        this.new_number = new_number;
    }

    private String new_number;
    private List<ShopVo> shop ;
    private List<MediaVo> video ;
    private List<VedioVo> live;

    /**
     * Substitutes a new empty ArrayList when shop is null. That list is not stored, so items added
     * to it are lost, and each call returns a fresh one until setShop is called.
     */
    public List<ShopVo> getShop() {
        return shop==null?new ArrayList<>():shop;
    }

    public void setShop(List<ShopVo> shop) {
        this.shop = shop;
    }

    /**
     * Same null substitution as getShop; the empty list is not kept in video.
     */
    public List<MediaVo> getVideo() {
        return video==null?new ArrayList<>():video;
    }

    public void setVideo(List<MediaVo> video) {
        this.video = video;
    }

    /**
     * Same null substitution; the empty list is not kept in live.
     */
    public List<VedioVo> getLive() {
        return live==null?new ArrayList<>():live;
    }

    public void setLive(List<VedioVo> live) {
        this.live = live;
    }

    /**
     * Same null substitution for the New field; the empty list is not kept.
     */
    public List<NewsVo> getNew() {
        return New==null?new ArrayList<>():New;
    }

    public void setNew(List<NewsVo> aNew) {
        New = aNew;
    }

    /**
     * Backs getNew and setNew; setNew assigns it directly from its aNew parameter.
     */
    private List<NewsVo> New;


}
