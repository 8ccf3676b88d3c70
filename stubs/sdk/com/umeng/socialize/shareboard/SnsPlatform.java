// Stand-in for Umeng share (com.umeng.socialize.shareboard.SnsPlatform): a board entry.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    public SHARE_MEDIA mPlatform;
    /** 分享面板上显示的名字 */
    public String mShowWord;
}
