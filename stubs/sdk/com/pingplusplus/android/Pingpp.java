// Stand-in for Ping++ (com.pingplusplus.android.Pingpp): no real payment can be made, so a
// payment answers unpaid ("cancel") through the activity's onActivityResult(REQUEST_CODE_PAYMENT,
// RESULT_OK, extras pay_result / error_msg / extra_msg). Only a test may set another outcome.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class Pingpp {
    public static final int REQUEST_CODE_PAYMENT = 241;
    private static String testResult;

    public static void enableDebugLog(boolean enable) {
    }

    /** 仅供测试：下一次支付的 pay_result（"success"、"fail"、"cancel"、"invalid"），用一次即清除 */
    public static void setTestResult(String payResult) {
        testResult = payResult;
    }

    public static void createPayment(final Activity activity, String charge) {
        String result = testResult == null ? "cancel" : testResult;
        testResult = null;
        final Intent data = new Intent();
        data.putExtra("pay_result", result);
        data.putExtra("error_msg", "success".equals(result) ? "" : "user_cancelled");
        data.putExtra("extra_msg", "");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(activity, data);
            }
        });
    }

    /** 调用 activity 自己的 onActivityResult（protected，经反射） */
    private static void deliver(Activity activity, Intent data) {
        for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method m = c.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, REQUEST_CODE_PAYMENT, Activity.RESULT_OK, data);
                return;
            } catch (NoSuchMethodException e) {
                // 往父类找
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
