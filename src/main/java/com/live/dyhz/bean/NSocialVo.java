/*
 * Serializable list of community posts under news. Each SocialVo extends
 * AllindexinfoVo.News.Newsdata, so it keeps title, description, cover and news_url, and adds the
 * author's name and portrait, a picture list and three counters.
 */
package com.live.dyhz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 社区帖子列表
 */
public class NSocialVo implements Serializable {
    private List<SocialVo> news;

    public List<SocialVo> getNews() {
        return news;
    }

    public void setNews(List<SocialVo> news) {
        this.news = news;
    }

    /**
     * 社区帖子：标题、描述、链接同首页资讯，另有作者、图片和计数
     */
    public static class SocialVo extends AllindexinfoVo.News.Newsdata {
        /**
         * Declared here on their own, because this class descends from Newsdata rather than from
         * AllindexinfoVo.Anchor, which has fields of the same names.
         */
        private String account_name;
        private String head_portrait;
        /**
         * click, endorse and comment_num are Strings, so any arithmetic on them needs parsing
         * first.
         */
        private String click;
        private String endorse;
        private String comment_num;
        /**
         * Null when never set; no empty default is supplied.
         */
        private List<String> pic;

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

        public String getClick() {
            return click;
        }

        public void setClick(String click) {
            this.click = click;
        }

        public String getEndorse() {
            return endorse;
        }

        public void setEndorse(String endorse) {
            this.endorse = endorse;
        }

        public String getComment_num() {
            return comment_num;
        }

        public void setComment_num(String comment_num) {
            this.comment_num = comment_num;
        }

        public List<String> getPic() {
            return pic;
        }

        public void setPic(List<String> pic) {
            this.pic = pic;
        }
    }
}
