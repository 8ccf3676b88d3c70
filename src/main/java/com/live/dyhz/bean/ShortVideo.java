/*
 * Wraps the home page's short videos under data; ShortVideodata adds nothing to MediaVo.VideoVo.
 */
package com.live.dyhz.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页短视频
 */
public class ShortVideo implements Serializable {
    private List<ShortVideodata> data;

    public List<ShortVideodata> getData() {
        return data;
    }

    public void setData(List<ShortVideodata> data) {
        this.data = data;
    }

    /**
     * 首页短视频，字段同 MediaVo.VideoVo
     */
    public static class ShortVideodata extends MediaVo.VideoVo {
    }
}
