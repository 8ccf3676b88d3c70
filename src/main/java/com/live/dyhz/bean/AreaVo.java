/*
 * Serializable list of areas, each with an id, name, postcode and a selection flag.
 */
package com.live.dyhz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 地区列表
 */
public class AreaVo implements Serializable {
    private List<Area> area;

    public List<Area> getArea() {
        return area;
    }

    public void setArea(List<Area> area) {
        this.area = area;
    }

    /**
     * 地区；isSelect 为界面选中状态
     */
    public static class Area implements Serializable {
        /**
         * Public and without accessors, unlike the other fields, so it is read and written
         * directly; it starts false. AuthenAnchorVo.Area inherits it.
         */
        public boolean isSelect;
        private String id;
        private String name;
        private String postcode;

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

        public String getPostcode() {
            return postcode;
        }

        public void setPostcode(String postcode) {
            this.postcode = postcode;
        }
    }
}
