/*
 * Serializable pair of user lists, rank_info and list_info, which share the RankInfo item type.
 * ViewerInfoVo reuses RankInfo for a single viewer.
 */
package com.live.dyhz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 排行榜（rank_info）与关注列表（list_info）
 */
public class RankingVo implements Serializable {
    private List<RankInfo> rank_info;
    private List<RankInfo> list_info;

    public List<RankInfo> getRank_info() {
        return rank_info;
    }

    public void setRank_info(List<RankInfo> rank_info) {
        this.rank_info = rank_info;
    }

    public List<RankInfo> getList_info() {
        return list_info;
    }

    public void setList_info(List<RankInfo> list_info) {
        this.list_info = list_info;
    }

    /**
     * 用户及关注状态：state 1、2 已关注，3 未关注
     */
    public static class RankInfo implements Serializable {
        private String id;
        private String account_name;
        private String head_portrait;
        /**
         * Kept as a String, so any numeric ordering by it needs parsing; this class does no
         * sorting.
         */
        private String goldcoin;
        /**
         * Primitive int, so an unset value reads 0, which is none of the codes 1, 2 or 3.
         */
        private int state;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getGoldcoin() {
            return goldcoin;
        }

        public void setGoldcoin(String goldcoin) {
            this.goldcoin = goldcoin;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
