/*
 * Interface status codes numbered upward from 0x2001 that tell success and failure apart from the
 * absence of data, login, phone binding or network.
 */
package com.live.dyhz.constant;

/**
 * 
 * 接口状态码
 * 
 */
public interface SC {

	public static final int SUCCED = 0x2001;
	public static final int FAIL = 0x2002;

	public static final int NO_DATA = 0x2003;// 无数据
	public static final int NO_LOGIN = 0x2004;// 无登录
	public static final int NO_THIRD_LOGIN_BIND_MOBILE = 0x2005;// 无三方登录绑定手机号
	public static final int NO_NETWORK = 0x2006;

}
