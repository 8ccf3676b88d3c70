/*
 * Serializable pair of selectable lists: departments under tags and diseases under sick. Both item
 * types have an id, a name, a second name field, an image and a public isSelect flag, with plain
 * accessors for everything except the flag.
 */
package com.live.dyhz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 科室与疾病
 */
public class SubjectVo implements Serializable {
    /**
     * Holds Subjects items, which getTags returns as they are.
     */
    private List<Subjects> tags;
    private List<Disease> sick;

    public List<Subjects> getTags() {
        return tags;
    }

    public void setTags(List<Subjects> tags) {
        this.tags = tags;
    }

    public List<Disease> getSick() {
        return sick;
    }

    public void setSick(List<Disease> sick) {
        this.sick = sick;
    }

    /**
     * 科室；isSelect 为界面选中状态
     */
    public static class Subjects implements Serializable {
        /**
         * Public, without accessors, and false at start. Each item keeps its own flag, so this
         * class does not enforce single selection.
         */
        public boolean isSelect;
        private String id;
        private String name;
        private String tag_name;
        private String tag_img;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public String getTag_img() {
            return tag_img;
        }

        public void setTag_img(String tag_img) {
            this.tag_img = tag_img;
        }
    }

    /**
     * 疾病；isSelect 为界面选中状态
     */
    public static class Disease implements Serializable {
        /**
         * Follows the same flag rule as Subjects.isSelect: each item has its own flag, read and
         * written directly.
         */
        public boolean isSelect;
        private String id;
        private String name;
        /**
         * sick_name and sick_img sit where Subjects has tag_name and tag_img.
         */
        private String sick_name;
        private String sick_img;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSick_name() {
            return sick_name;
        }

        public void setSick_name(String sick_name) {
            this.sick_name = sick_name;
        }

        public String getSick_img() {
            return sick_img;
        }

        public void setSick_img(String sick_img) {
            this.sick_img = sick_img;
        }
    }
}
