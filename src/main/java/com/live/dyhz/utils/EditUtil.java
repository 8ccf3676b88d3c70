/*
 * Checks whether a string is a mainland-style mobile number, matched against the whole string.
 */
package com.live.dyhz.utils;

public class EditUtil {

    /** 11 位手机号，1 开头，第二位 3~9 */
    public static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
