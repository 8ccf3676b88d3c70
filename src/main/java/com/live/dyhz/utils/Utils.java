/*
 * Static helpers for Android SDK level checks and for building Bugtags options from a flag.
 */
package com.live.dyhz.utils;

import android.os.Build;

import com.bugtags.library.BugtagsOptions;

public class Utils {
    private Utils() {}

    public static boolean hasFroyo() {
        // Can use static final constants like FROYO, declared in later versions
        // of the OS since they are inlined at compile time. This is guaranteed behavior.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static boolean hasGingerbread() {
        return false;
    }

    public static boolean hasNewHoneycomb() {
        // True on API level 11 and above, read from the running device's SDK_INT.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasHoneycomb() {
        return false;
    }

    public static boolean hasHoneycombMR1() {
        return false;
    }

    public static boolean hasJellyBean() {
        return false;
    }

    public static BugtagsOptions getBugTagOption(int FLAG){
        BugtagsOptions options;
        // FLAG 1 builds a minimal set that records only crashes; every other value, including 0
        // and negatives, turns on location, crash, console and user-step tracking.
        switch (FLAG){
            case 1:
                // Both branches pass the pattern (.*), which as a regular expression matches any
                // URL.
                options = new BugtagsOptions.Builder()
                        .trackingLocation(false)//是否获取位置信息
                        .trackingCrashLog(true)//是否记录崩溃信息
                        .trackingConsoleLog(false)//是否记录控制台日志
                        .trackingUserSteps(false)//是否记录用户操作步骤
                        .trackingNetworkURLFilter("(.*)")
                        .build();
                break;
            default:
                options = new BugtagsOptions.Builder()
                        .trackingLocation(true)//是否获取位置信息
                        .trackingCrashLog(true)//是否记录崩溃信息
                        .trackingConsoleLog(true)//是否记录控制台日志
                        .trackingUserSteps(true)//是否记录用户操作步骤
                        .trackingNetworkURLFilter("(.*)")
                        .build();
                break;
        }
        return options;
    }

}
