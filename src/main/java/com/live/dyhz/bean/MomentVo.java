/*
 * Serializable list of moments, plus a separate Comment type that holds the commenter, the
 * replied-to name and the text.
 */
package com.live.dyhz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 动态列表
 */
public class MomentVo implements Serializable {
    /**
     * Items are MomentVo.SocialVo, which adds nothing to NSocialVo.SocialVo, so each has the news
     * fields plus an author, pictures and counts.
     */
    private List<SocialVo> positionVo;

    public List<SocialVo> getPositionVo() {
        return positionVo;
    }

    public void setPositionVo(List<SocialVo> positionVo) {
        this.positionVo = positionVo;
    }

    /**
     * 动态，字段同 NSocialVo.SocialVo
     */
    public static class SocialVo extends NSocialVo.SocialVo {
    }

    /**
     * 动态评论：pl_name 评论人，bpl_name 被回复人
     */
    public static class Comment implements Serializable {
        private String pl_name;
        private String bpl_name;
        /**
         * All three Comment fields are plain Strings, with no formatting and no null defaults.
         */
        private String content;

        public String getPl_name() {
            return pl_name;
        }

        public void setPl_name(String pl_name) {
            this.pl_name = pl_name;
        }

        public String getBpl_name() {
            return bpl_name;
        }

        public void setBpl_name(String bpl_name) {
            this.bpl_name = bpl_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
