/*
 * Integer result codes a request can end with, from plain failure and success to login-specific
 * cases.
 */
package com.live.dyhz.constant;

/**
 * 
 * 请求状态码
 * 
 */
public interface Res {

	public static final int FAIL = 0;

	public static final int OK = 1;

	public static final int FAIL_LOGIN_THIRD_NO_BIND = 2; // 第三方(微信,QQ,微博)登录处理异常，未绑定手机号

	public static final int TOKEN_OVERDATE = 3; // token过期异常

}
