/*
 * Adds and subtracts numbers held as decimal strings, using BigDecimal so that no precision is
 * lost.
 */
package com.live.dyhz.utils;

import java.math.BigDecimal;

/**
 * 字符串数字的加减（点赞数等），空串按 0 算
 */
public class MathExtend {

    public static String add(String v1, String v2) {
        // toPlainString avoids exponent notation, so add("10", "") gives "10".
        return num(v1).add(num(v2)).toPlainString();
    }

    public static String subtract(String v1, String v2) {
        return num(v1).subtract(num(v2)).toPlainString();
    }

    private static BigDecimal num(String v) {
        // Only null or "" become zero. Text such as "  " or "abc" reaches the BigDecimal
        // constructor and throws NumberFormatException.
        return StringUtils.isEmpty(v) ? BigDecimal.ZERO : new BigDecimal(v.trim());
    }
}
