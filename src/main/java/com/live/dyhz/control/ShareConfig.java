/*
 * Integer codes numbered upward from 0x2001 that pick which social platform a share goes to.
 */
package com.live.dyhz.control;

/**
 * 
 * 分享配置
 * 
 */
public interface ShareConfig {

	public static final int QQ = 0x2001;
	public static final int QZONE = 0x2002;
	public static final int WECHAT = 0x2003;
	public static final int WECHATMOMENT = 0x2004;
	public static final int SINAWEIBO = 0x2005;


}
