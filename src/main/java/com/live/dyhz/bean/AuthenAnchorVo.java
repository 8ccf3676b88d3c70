/*
 * Serializable bundle of the choice lists used for anchor certification. Areas reuse AreaVo.Area
 * and tags reuse RoomListVo.Tags through empty subclasses. Titles come in two levels: each
 * Professor group heads a list of selectable Son entries.
 */
package com.live.dyhz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 主播认证可选项：地区、职称、标签
 */
public class AuthenAnchorVo implements Serializable {
    private List<Area> areas;
    private List<Professor> professor;
    private List<Tag> tag;

    public List<Area> getAreas() {
        return areas;
    }

    public void setAreas(List<Area> areas) {
        this.areas = areas;
    }

    public List<Professor> getProfessor() {
        return professor;
    }

    public void setProfessor(List<Professor> professor) {
        this.professor = professor;
    }

    public List<Tag> getTag() {
        return tag;
    }

    public void setTag(List<Tag> tag) {
        this.tag = tag;
    }

    /**
     * 地区，同 AreaVo.Area
     */
    public static class Area extends AreaVo.Area {
    }

    /**
     * 标签，同 RoomListVo.Tags
     */
    public static class Tag extends RoomListVo.Tags {
    }

    /**
     * 职称分类
     */
    public static class Professor implements Serializable {
        private String title;
        /**
         * Null when the group was never filled; no empty default is supplied.
         */
        private List<Son> son;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<Son> getSon() {
            return son;
        }

        public void setSon(List<Son> son) {
            this.son = son;
        }

        /**
         * 职称；isSelect 为界面选中状态
         */
        public static class Son implements Serializable {
            /**
             * Each Son keeps its own flag and nothing here clears the others, so this class does
             * not limit a group or list to a single choice.
             */
            public boolean isSelect;
            private String id;
            private String title;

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
        }
    }
}
