/*
 * Extends MemberVo's user fields with an anchor's title, specialty, workplace and certification
 * pictures, each a plain getter and setter pair.
 */
package com.live.dyhz.bean;

import java.util.List;

/**
 * 主播或用户的主页资料（URL_ANCHOR_INFO）：用户资料同 MemberVo，另有主播的认证信息
 */
public class AnchorVo extends MemberVo {
    private String anchor_name; // 职称
    private String tag_name; // 专业
    private String work_unit; // 单位
    /**
     * Unlike AllindexinfoVo.Anchor.getTags, getAff_pic returns null when the list was never set.
     */
    private List<String> aff_pic; // 认证图片

    public String getAnchor_name() {
        return anchor_name;
    }

    public void setAnchor_name(String anchor_name) {
        this.anchor_name = anchor_name;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public String getWork_unit() {
        return work_unit;
    }

    public void setWork_unit(String work_unit) {
        this.work_unit = work_unit;
    }

    public List<String> getAff_pic() {
        return aff_pic;
    }

    public void setAff_pic(List<String> aff_pic) {
        this.aff_pic = aff_pic;
    }
}
