/*
 * String checks and trimming, HTML colour markup, full-width to half-width conversion, masking,
 * and formatting of millisecond timestamps into fixed and relative Chinese date text. Every time
 * formatter goes through format, which uses Locale.CHINA and the device's default time zone.
 */
package com.live.dyhz.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串与时间工具。所有时间参数都是毫秒时间戳。
 */
public class StringUtils {

    public static boolean isEmpty(String str) {
        // Whitespace-only strings are not empty here.
        return str == null || str.length() == 0;
    }

    /**
     * 超过 maxLen 时截断为 maxLen 个字符（末位用“…”）；null 原样返回。
     */
    public static String getShorStr(String str, int maxLen) {
        if (str == null || str.length() <= maxLen) {
            return str;
        }
        // For example, ("abcdef", 4) gives "abc…", which is 4 characters long.
        return str.substring(0, maxLen - 1) + "…";
    }

    /**
     * 返回带颜色的 html 文本，如 &lt;font color="#E8473B"&gt;txt&lt;/font&gt;，供 Html.fromHtml 使用。
     */
    public static String getColorTxt(String txt, int color) {
        // Masking with 0xFFFFFF drops alpha, so 0xFFE8473B becomes "#E8473B". The text is inserted
        // as it is, without HTML escaping.
        return "<font color=\"" + String.format("#%06X", color & 0xFFFFFF) + "\">" + txt + "</font>";
    }

    /**
     * 全角转半角：全角空格转为空格，65281~65374 减去 65248。
     */
    public static String StringFilter(String str) {
        if (str == null) {
            return null;
        }
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // 12288 is the ideographic (full-width) space.
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                // This maps the full-width block 65281-65374 onto ASCII 33-126, for example 65281
                // to 33 ('!').
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /**
     * 把 [start, end) 的字符替换为 mask，如 ("13812345678",4,8,"*") 得 "1381****678"。
     */
    public static String hideOrderString(String str, int start, int end, String mask) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            // Positions outside the string are ignored, and each masked position gets one copy of
            // mask, so a multi-character mask makes the result longer.
            sb.append(i >= start && i < end ? mask : String.valueOf(str.charAt(i)));
        }
        return sb.toString();
    }

    /** 长度不超过 max 时为 true */
    public static boolean isAvailLength(String str, int max) {
        // Null is never of available length.
        return str != null && str.length() <= max;
    }

    /** 纯数字 */
    public static boolean isNumeric(String str) {
        // The empty string is not numeric, because the pattern needs at least one digit.
        return str != null && str.matches("[0-9]+");
    }

    /** 非数字返回 0 */
    public static int parseString2Integer(String str) {
        try {
            // Null throws inside trim and is caught below, giving 0, like text that is not a
            // number or is out of range.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String format(String pattern, long mills) {
        // A new SimpleDateFormat for each call means no formatter state is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(mills));
    }

    /** 日志时间：2017-06-20 08:30:05 */
    public static String getTimeByLong(long mills) {
        return format("yyyy-MM-dd HH:mm:ss", mills);
    }

    /** 记录时间：2017-06-20 08:30 */
    public static String getTimeByLong02(long mills) {
        return format("yyyy-MM-dd HH:mm", mills);
    }

    /** 日期：2017-06-20 */
    public static String getTimeByLong03(long mills) {
        return format("yyyy-MM-dd", mills);
    }

    /** 直播/预告时间：06月20日 08:30 */
    public static String getTime2Media(long mills) {
        return format("MM月dd日 HH:mm", mills);
    }

    /**
     * 友好时间：刚刚、x分钟前、x小时前、昨天，更早为日期。
     */
    public static String friendly_time02(long mills) {
        // A future timestamp gives a negative diff and so reads as "刚刚".
        long diff = System.currentTimeMillis() - mills;
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 60 * 60 * 1000L) {
            // Integer division truncates, so 90 minutes gives "1小时前" in the next branch, and
            // 59m59s gives "59分钟前".
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        } else if (diff < 2 * 24 * 60 * 60 * 1000L) {
            // "Yesterday" here means 24 to 48 hours ago, not the previous calendar day.
            return "昨天";
        }
        return getTimeByLong03(mills);
    }

    /**
     * 消息时间：今天显示 08:30，昨天显示“昨天 08:30”，更早显示日期。
     */
    public static String getTimeFriendly03(long mills) {
        long now = System.currentTimeMillis();
        // Comparing yyyyMMdd strings tests the calendar day, unlike friendly_time02's
        // elapsed-hours test.
        String day = format("yyyyMMdd", mills);
        if (day.equals(format("yyyyMMdd", now))) {
            return format("HH:mm", mills);
        } else if (day.equals(format("yyyyMMdd", now - 24 * 60 * 60 * 1000L))) {
            return "昨天 " + format("HH:mm", mills);
        }
        return getTimeByLong03(mills);
    }

    /** 毫秒字符串转 2017-06-20 08:30；无法解析时返回 "" */
    public static String getTimeByHour(String mills) {
        try {
            return getTimeByLong02(Long.parseLong(mills));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 时间段：06月20日 08:30-10:30（参数为毫秒字符串）；无法解析时返回 ""。
     */
    public static String getTimeSlot(String start, String end) {
        try {
            // Only the start contributes a date; the end shows just its hour and minute, even if
            // it falls on another day.
            return getTime2Media(Long.parseLong(start)) + "-" + format("HH:mm", Long.parseLong(end));
        } catch (Exception e) {
            return "";
        }
    }

    /** 当前小时，如 2017062008，用作日志文件名 */
    public static String getHourTimeByDate() {
        return format("yyyyMMddHH", System.currentTimeMillis());
    }
}
