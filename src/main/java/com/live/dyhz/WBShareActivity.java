/*
 * Subclasses the share library's Weibo callback activity without changing or adding any behaviour.
 */
package com.live.dyhz;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
