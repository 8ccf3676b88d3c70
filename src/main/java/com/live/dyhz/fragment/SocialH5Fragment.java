/*
 * Shop-page WebView pointed at URL_DIST plus the current member id, so switching accounts triggers
 * a reload.
 */
package com.live.dyhz.fragment;

import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.control.DoControl;

/**
 * 社区页（首页第 3 页）：社区网页
 */
public class SocialH5Fragment extends ShopFragment {

    @Override
    protected String getUrl() {
        return FXConstant.URL_DIST + DoControl.getInstance().getmMemberVo().getId();
    }
}
