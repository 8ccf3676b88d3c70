/*
 * A cover-and-name grid for DoctorSayVo.Project items: the cover is the project's img and the name
 * is its special_name, while inflating and view reuse are done by CoverNameAdapter.
 */
package com.live.dyhz.adapter;

import android.content.Context;

import com.live.dyhz.bean.DoctorSayVo;

import java.util.List;

/**
 * 大医说的专题格子：封面和专题名
 */
public class DoctorSayAdapter extends CoverNameAdapter<DoctorSayVo.Project> {

    public DoctorSayAdapter(Context context, List<DoctorSayVo.Project> list) {
        super(context, list);
    }

    @Override
    protected String cover(DoctorSayVo.Project project) {
        return project.getImg();
    }

    @Override
    protected String name(DoctorSayVo.Project project) {
        return project.getSpecial_name();
    }
}
