// Stand-in for the Hyphenate IM SDK (com.hyphenate.EMError): the error codes the app reads.
package com.hyphenate;

public class EMError {
    /** 账号被服务器删除 */
    public static final int USER_REMOVED = 207;
    /** 同一账号在另一台设备上登录 */
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;
}
