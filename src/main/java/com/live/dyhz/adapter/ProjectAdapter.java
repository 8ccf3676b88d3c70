/*
 * A cover-and-name grid for ProjectVideoVo.Video items: the cover is v_cover and the name is
 * vname, while inflating and view reuse come from CoverNameAdapter.
 */
package com.live.dyhz.adapter;

import android.content.Context;

import com.live.dyhz.bean.ProjectVideoVo;

import java.util.List;

/**
 * 专题里的视频格子：封面和视频名
 */
public class ProjectAdapter extends CoverNameAdapter<ProjectVideoVo.Video> {

    public ProjectAdapter(Context context, List<ProjectVideoVo.Video> list) {
        super(context, list);
    }

    @Override
    protected String cover(ProjectVideoVo.Video video) {
        return video.getV_cover();
    }

    @Override
    protected String name(ProjectVideoVo.Video video) {
        return video.getVname();
    }
}
