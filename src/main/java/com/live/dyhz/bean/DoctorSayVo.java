/*
 * Serializable content for the doctor-talk page: a list of topics, a list of carousel banners and
 * a list of top items. Top extends Banner, so each top item also has sid, url and img, plus a
 * title and re_tags. Project is the base of AllindexinfoVo.Project.Projectdata, so its fields also
 * describe the home page's topics.
 */
package com.live.dyhz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 医生说：专题、轮播图和头条
 */
public class DoctorSayVo implements Serializable {
    /**
     * Each list is null until it is set; no getter here supplies an empty default.
     */
    private List<Project> project;
    private List<Banner> banner;
    private List<Top> top;

    public List<Project> getProject() {
        return project;
    }

    public void setProject(List<Project> project) {
        this.project = project;
    }

    public List<Banner> getBanner() {
        return banner;
    }

    public void setBanner(List<Banner> banner) {
        this.banner = banner;
    }

    public List<Top> getTop() {
        return top;
    }

    public void setTop(List<Top> top) {
        this.top = top;
    }

    /**
     * 专题
     */
    public static class Project implements Serializable {
        /**
         * All fields here are Strings, including id, so nothing is converted on read.
         */
        private String id;
        private String special_name;
        private String img;
        private String desc;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSpecial_name() {
            return special_name;
        }

        public void setSpecial_name(String special_name) {
            this.special_name = special_name;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    /**
     * 轮播图
     */
    public static class Banner implements Serializable {
        /**
         * Top inherits sid, url and img, so a change here also changes top items.
         */
        private String sid;
        private String url;
        private String img;

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
        public String getImg() {
            return img;
        }
        public void setImg(String img) {
            this.img = img;
        }
    }

    /**
     * 头条公告
     */
    public static class Top extends Banner {
        /**
         * Together with the inherited Banner fields, a top item carries five strings.
         */
        private String title;
        private String re_tags;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getRe_tags() {
            return re_tags;
        }

        public void setRe_tags(String re_tags) {
            this.re_tags = re_tags;
        }
    }
}
