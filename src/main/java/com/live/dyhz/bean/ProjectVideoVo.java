/*
 * Wraps a topic's video list. Video adds nothing to MediaVo.VideoVo, so its items have exactly
 * that class's fields.
 */
package com.live.dyhz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 专题视频列表
 */
public class ProjectVideoVo implements Serializable {
    private List<Video> video;

    public List<Video> getVideo() {
        return video;
    }

    public void setVideo(List<Video> video) {
        this.video = video;
    }

    /**
     * 专题中的视频，字段同 MediaVo.VideoVo
     */
    public static class Video extends MediaVo.VideoVo {
    }
}
