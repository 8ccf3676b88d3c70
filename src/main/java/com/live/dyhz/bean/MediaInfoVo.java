/*
 * Holds one video's metadata together with a list of MediaInfo comments, and lets that list be
 * built up from several loaded pages. vo2voOrAddALL merges another instance into this one: the
 * first merge adopts the incoming comment list and later merges append to it, while the scalar
 * fields it copies are overwritten each time. clearVo resets the state before a reload, and
 * getComment creates the list on demand so it never returns null. Times are kept as text:
 * getCreate_time parses them to a number and MediaInfo.getCreatetime formats each comment's time
 * for display.
 */
package com.live.dyhz.bean;

import com.live.dyhz.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MediaInfoVo  implements Serializable {
     /**
      * Total is an int defaulting to 0, unlike the string fields; vo2voOrAddALL replaces it rather
      * than adding to it.
      */
     private int Total = 0;
     private String account_name;
     private String head_portrait;
    private String synopsis;
    private String synopsis_user;

    private String agree;
    private String create_time;
    private String status;
    private String v_cover;
    private String v_url;
    private String vclick;
    private String vid;
    private String vname;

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

    /**
     * Does nothing when mediavo is null. Scalar fields are taken from mediavo even when its value
     * is null, so a later merge can blank a field that an earlier merge set.
     */
    public void vo2voOrAddALL(MediaInfoVo mediavo){
        if(comment == null){
            if(mediavo != null){
                // Adopts mediavo's list object itself, so both instances then share one list and a
                // change made through either shows in both; mediavo.getComment first creates that
                // list if mediavo had none.
                setComment(mediavo.getComment());
                setAgree(mediavo.agree);
                // create_time is copied as raw text, so a null stays null.
                setCreate_time(mediavo.getCreate_time02());
                setStatus(mediavo.status);
                setV_cover(mediavo.v_cover);
                setV_url(mediavo.v_url);
                setVid(mediavo.vid);
                setVname(mediavo.vname);
                setTotal(mediavo.getTotal());
                setAccount_name(mediavo.getAccount_name());
                setHead_portrait(mediavo.getHead_portrait());
                setSynopsis(mediavo.getSynopsis());
                setSynopsis_user(mediavo.getSynopsis_user());
            }

        }else{
            if(mediavo != null){
                // Appends rather than replaces. Example: with 3 comments held and 2 incoming, the
                // list ends with 5, while Total becomes mediavo's Total, not 3 + 2.
                comment.addAll(mediavo.getComment());
                setAgree(mediavo.agree);
                setCreate_time(mediavo.getCreate_time02());
                setStatus(mediavo.status);
                setV_cover(mediavo.v_cover);
                setV_url(mediavo.v_url);
                setVid(mediavo.vid);
                setVname(mediavo.vname);
                setTotal(mediavo.getTotal());
                setAccount_name(mediavo.getAccount_name());
                setHead_portrait(mediavo.getHead_portrait());
                setSynopsis(mediavo.getSynopsis());
                setSynopsis_user(mediavo.getSynopsis_user());

            }
         }

    }

    public int getTotal() {
        return Total;
    }

    public void setTotal(int total) {
        Total = total;
    }

    /**
     * 清楚数据
     */
    public void clearVo(){
        // Empties the list in place instead of dropping it, so any instance sharing this list
        // object, as after a first merge, sees it empty too. account_name and head_portrait keep
        // their values, and Total goes back to 0.
        if(comment != null) {
            comment.clear();
        }
        agree = null;
         create_time = null;
         status = null;
         v_cover = null;
         v_url = null;
         vclick = null;
         vid = null;
         vname = null;
         synopsis = null;
         synopsis_user = null;
         Total = 0;
    }

    /**
     * Creates and stores an empty list on first use, so the caller always gets the list this
     * instance keeps, and adding to it changes this object.
     */
    public List<MediaInfo> getComment() {
        if(comment == null){
            comment = new ArrayList<>();
        }
        return comment;
    }

    public void setComment(List<MediaInfo> comment) {
        this.comment = comment;
    }

    private List<MediaInfo>  comment;

    public String getAgree() {
        return agree;
    }

    public void setAgree(String agree) {
        this.agree = agree;
    }

    /**
     * A null or non-numeric value makes parseLong throw NumberFormatException, which is logged and
     * yields 0. Example: "1500" gives 1500, while "abc" gives 0.
     */
    public long getCreate_time() {
        try{
            return Long.parseLong(create_time);

        }catch (NumberFormatException e){
            e.printStackTrace();
            return 0;
        }
    }
    /**
     * Raw counterpart of getCreate_time: it never parses, so unparseable text comes back unchanged
     * instead of turning into 0.
     */
    public String getCreate_time02() {
        return create_time;

    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public String getVclick() {
        return vclick;
    }

    public void setVclick(String vclick) {
        this.vclick = vclick;
    }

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

    /**
     * One comment. As a non-static inner class, each instance is tied to an enclosing MediaInfoVo,
     * and serializing it also serializes that enclosing object.
     */
    public class MediaInfo implements Serializable{
        private String content;

        private String vid;
        private String nid;
        private String createtime;
        private String account_name;
        private String head_portrait;

        public String getNid() {
            return nid;
        }

        public void setNid(String nid) {
            this.nid = nid;
        }
        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * A non-zero number is returned as text from StringUtils.friendly_time02. "0" skips the
         * formatter and is returned as "0", and null or non-numeric text is logged and returned as
         * stored.
         */
        public String getCreatetime() {
            try{
                long mills = Long.parseLong(createtime);
                if(mills != 0){
                    return StringUtils.friendly_time02(mills);
                }

            }catch (NumberFormatException e){
                e.printStackTrace();
            }

            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getPl_id() {
            return pl_id;
        }

        public void setPl_id(String pl_id) {
            this.pl_id = pl_id;
        }

        private String pl_id;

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
