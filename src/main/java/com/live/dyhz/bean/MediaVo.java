/*
 * Wraps a list of VideoVo entries, each holding one video's fields as strings. The only logic is
 * in VideoVo.getCreate_time, which turns a numeric time into display text through StringUtils and
 * otherwise hands back the stored value.
 */
package com.live.dyhz.bean;

import com.live.dyhz.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class MediaVo  implements Serializable {
     private List<VideoVo> vinfo;



    /**
     * Returns the field itself, which is null until setVinfo is called; nothing here creates the
     * list lazily.
     */
    public List<VideoVo> getVinfo() {
        return vinfo;
    }

    public void setVinfo(List<VideoVo> vinfo) {
        this.vinfo = vinfo;
    }

    /**
     * Static nested, so unlike MediaInfoVo.MediaInfo it can be created and serialized without an
     * enclosing MediaVo.
     */
    public static class VideoVo implements Serializable{
        private String vid;
        private String vname;
        private String vclick;
        private String agree;
        private String v_cover;
        private String create_time;
        private String status;
        private String  head_portrait;

        public String getHead_portrait() {
            return head_portrait;
        }

        public void setHead_portrait(String head_portrait) {
            this.head_portrait = head_portrait;
        }

        public String getAccount_name() {
            return account_name;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        private String  account_name;

        private String v_url;

        public String getV_url() {
            return v_url;
        }

        public void setV_url(String v_url) {
            this.v_url = v_url;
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

        /**
         * Parses create_time as a long and formats non-zero values with
         * StringUtils.getTimeByLong03. Example: "0" is returned as "0" without formatting, and
         * null or text such as "abc" throws NumberFormatException, which is logged before the
         * stored value is returned unchanged.
         */
        public String getCreate_time() {
            try{
               long mills = Long.parseLong(create_time);
                if(mills != 0){
                    return StringUtils.getTimeByLong03(mills);
                }
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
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
    }
}
