/*
 * Serializable list of comments, each with ids, an author, a replied-to name, a portrait, text and
 * a creation time. Only getCreatetime does any work: it converts the stored millisecond string for
 * display and otherwise returns the raw value. BackPlayVo.Comment inherits the comment class
 * unchanged.
 */
package com.live.dyhz.bean;

import com.live.dyhz.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 短视频/专题视频评论列表
 */
public class ShortcommentVo implements Serializable {
    private List<CommentData> comment;

    public List<CommentData> getComment() {
        return comment;
    }

    public void setComment(List<CommentData> comment) {
        this.comment = comment;
    }

    /**
     * 一条评论；b_account_name 为被回复人
     */
    public static class CommentData implements Serializable {
        private String mid;
        private String nid;
        private String account_name;
        private String b_account_name;
        private String head_portrait;
        private String content;
        /**
         * setCreatetime stores the value without conversion, so every read starts again from the
         * raw string.
         */
        private String createtime;

        public String getMid() {
            return mid;
        }

        public void setMid(String mid) {
            this.mid = mid;
        }

        public String getNid() {
            return nid;
        }

        public void setNid(String nid) {
            this.nid = nid;
        }

        public String getAccount_name() {
            return account_name;
        }

        public void setAccount_name(String account_name) {
            this.account_name = account_name;
        }

        public String getB_account_name() {
            return b_account_name;
        }

        public void setB_account_name(String b_account_name) {
            this.b_account_name = b_account_name;
        }

        public String getHead_portrait() {
            return head_portrait;
        }

        public void setHead_portrait(String head_portrait) {
            this.head_portrait = head_portrait;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * 与 MediaInfoVo.MediaInfo 相同：非 0 的毫秒时间转为友好时间，其余原样返回。
         */
        public String getCreatetime() {
            try {
                // Long.parseLong throws NumberFormatException for null, empty or non-digit text,
                // so those inputs fall through to returning the raw value.
                long mills = Long.parseLong(createtime);
                if (mills != 0) {
                    // For example, a stored "1500000000000" goes through
                    // StringUtils.friendly_time02, "0" comes back as "0", and "abc" comes back as
                    // "abc" after its stack trace is printed.
                    return StringUtils.friendly_time02(mills);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }
    }
}
