/*
 * Serializable list of experts under data. Each expert inherits the id, name, portrait and
 * null-safe getTags of AllindexinfoVo.Anchor, and adds a hospital, a profession and a follow
 * state.
 */
package com.live.dyhz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 专家列表
 */
public class ExpertsListVo implements Serializable {
    private List<Expertsdata> data;

    public List<Expertsdata> getData() {
        return data;
    }

    public void setData(List<Expertsdata> data) {
        this.data = data;
    }

    /**
     * 专家：id、名字、头像、标签同首页主播，另有医院、职称和关注状态（1 已关注）
     */
    public static class Expertsdata extends AllindexinfoVo.Anchor {
        private String hospital;
        private String profession;
        /**
         * Primitive int, so it reads 0 rather than null when never set.
         */
        private int follow_state;

        public String getHospital() {
            return hospital;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public String getProfession() {
            return profession;
        }

        public void setProfession(String profession) {
            this.profession = profession;
        }

        public int getFollow_state() {
            return follow_state;
        }

        public void setFollow_state(int follow_state) {
            this.follow_state = follow_state;
        }
    }
}
