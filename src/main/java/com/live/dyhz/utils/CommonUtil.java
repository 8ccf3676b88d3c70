/*
 * Small helpers for a click debounce, a digits-only check and money text with two decimals.
 */
package com.live.dyhz.utils;

import java.text.DecimalFormat;

public class CommonUtil {

    public enum Type {
        number
    }

    /**
     * One static timestamp shared by every caller in the process, so a click anywhere debounces
     * clicks everywhere.
     */
    private static long lastClickTime;

    /** 500ms 内的第二次点击视为重复点击 */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // The timestamp changes only for accepted clicks. For example, clicks at 0, 300 and 600
        // ms: 0 is accepted, 300 is rejected and 600 is accepted, because it is compared with 0.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /** 字符串是否只由指定类型的字符组成 */
    public static boolean isOnlyAppointedType(String str, Type type) {
        // Type.number is the only type handled. An empty string fails because the pattern needs at
        // least one digit.
        return str != null && type == Type.number && str.matches("[0-9]+");
    }

    /** 金额保留两位小数，如 19.9 得 "19.90" */
    public static String transMoney(double money) {
        // DecimalFormat uses HALF_EVEN rounding by default, and a new formatter is built on each
        // call.
        return new DecimalFormat("0.00").format(money);
    }

    /** 非数字返回 "0.00" */
    public static String transMoney(String money) {
        try {
            // A null or malformed string throws inside parseDouble, and that exception is caught
            // below.
            return transMoney(Double.parseDouble(money));
        } catch (Exception e) {
            return "0.00";
        }
    }
}
