/*
 * Wraps one viewer_info entry of type RankingVo.RankInfo, so the viewer's id, portrait, goldcoin
 * and follow state match the ranking lists.
 */
package com.live.dyhz.bean;

import java.io.Serializable;

/**
 * 直播间观众信息；viewer_info 的字段与关注状态同 RankingVo.RankInfo
 */
public class ViewerInfoVo implements Serializable {
    private RankingVo.RankInfo viewer_info;

    public RankingVo.RankInfo getViewer_info() {
        return viewer_info;
    }

    public void setViewer_info(RankingVo.RankInfo viewer_info) {
        this.viewer_info = viewer_info;
    }
}
