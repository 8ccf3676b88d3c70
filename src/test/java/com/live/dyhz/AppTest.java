package com.live.dyhz;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.live.dyhz.activity.LoginActivity;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.server.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a backend stand-in per test, and the app's process-wide singletons
 * cleared after each test, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;

    /**
     * singletons and caches the app keeps in static fields. Glides keeps its context, as Glide keeps
     * its own: an image load of a test that ends late still lays out that test's lists in the next
     * one, and those load their images through Glides.
     */
    private static final String[] STATICS = {
            "control.DoControl", "control.IndexControl", "http.OkHttpManager", "http.OkHttpHelper",
            "utils.SharedPreferenceManager", "doservices.LoginService", "doservices.RegisterService",
            "fragment.MainPresenter",
            "db.DBManager", "huanxin.DemoHelper",
            "doservices.DetailService", "doservices.UserService", "doservices.MyBillService",
            "doservices.MediaInfoService", "doservices.SmallVideoService",
            "doservices.NSocialService", "doservices.RankService",
            "view.GiftPopupWindow",
            "doservices.PayRecordService", "doservices.TaskService",
            "doservices.LayerService",
            "doservices.LiveAllService",
            "doservices.DoctorSayService", "doservices.ProjectvideoService", "doservices.VideoInfoService",
            "doservices.LivingListService", "doservices.ExpertsService", "doservices.SearchMoreService",
            "utils.UpdateUtils",
    };

    /** a backend with a fresh store for each test; the app reaches it through the proxy settings it sets */
    @Before
    public void startBackend() {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @After
    public void resetStatics() throws Exception {
        // calls still running answer into the next test otherwise: cancel them and wait for their callbacks
        okhttp3.Dispatcher dispatcher = dispatcher();
        if (dispatcher != null) {
            dispatcher.cancelAll();
            long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
            while (dispatcher.runningCallsCount() > 0 && System.nanoTime() < deadline) Thread.sleep(10);
        }
        for (String name : STATICS) {
            Class<?> clz = Class.forName("com.live.dyhz." + name);
            for (Field f : clz.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) || f.getType().isPrimitive()) continue;
                f.setAccessible(true);
                if (!Modifier.isFinal(m)) {
                    f.set(null, f.getType() == String.class ? "" : null);
                } else if (f.getType() == clz) {
                    // an eager singleton: drop the screens registered with it
                    Field callbacks = clz.getDeclaredField("callbacks");
                    callbacks.setAccessible(true);
                    ((List<?>) callbacks.get(f.get(null))).clear();
                }
            }
        }
    }

    /** starts the app from its launcher activity; with no stored session it opens the login screen */
    protected static LoginActivity openLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return Robolectric.buildActivity(LoginActivity.class, started(main)).setup().get();
    }

    /**
     * logs in through the login screen, as a user would; returns the finished login screen. The
     * screen is opened as MainActivity's start opens it (DoControl.initHandler), without the main
     * screen's pages, whose own requests would run beside the test.
     */
    protected static LoginActivity logIn(String phone, String password) {
        return logIn(loginScreen(), phone, password);
    }

    /** the login screen as the app's start opens it (DoControl.initHandler), without the main screen's pages */
    protected static LoginActivity loginScreen() {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        DoControl.getInstance().initHandler(start);
        return Robolectric.buildActivity(LoginActivity.class, started(start)).setup().get();
    }

    /** logs in on that login screen */
    protected static LoginActivity logIn(LoginActivity login, String phone, String password) {
        type(login.findViewById(R.id.login_username), phone);
        type(login.findViewById(R.id.login_passwd), password);
        click(login.findViewById(R.id.login_login));
        idleUntil(login::isFinishing);
        return login;
    }

    /** the app's HTTP dispatcher (OkHttpManager's client), or null before the app made it */
    private static okhttp3.Dispatcher dispatcher() {
        try {
            Field client = Class.forName("com.live.dyhz.http.OkHttpManager").getDeclaredField("okHttpClient");
            client.setAccessible(true);
            return client.get(null) == null ? null : ((okhttp3.OkHttpClient) client.get(null)).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** runs the main looper until none of the app's requests is running and their answers are handled */
    protected static void idleNetwork() {
        idleUntil(() -> dispatcher() == null || dispatcher().runningCallsCount() == 0);
        idle();
    }

    /** clicks the button that asks for an SMS code; returns the new code the server sent to that phone */
    protected static String smsCodeAfter(View button, String phone) {
        String before = backend.smsCode(phone);
        click(button);
        String[] code = new String[1];
        idleUntil(() -> (code[0] = backend.smsCode(phone)) != null && !code[0].equals(before));
        idleNetwork(); // the screens drop a request made while the code request is still running
        return code[0];
    }

    /** the screen that activity started last */
    protected static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** runs the main looper until done holds; the network answers on OkHttp's threads meanwhile */
    protected static void idleUntil(BooleanSupplier done) {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > deadline) throw new AssertionError("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(View view, String text) {
        ((EditText) view).setText(text);
    }

    /** taps the view once the screen's requests are answered, as a user taps what the screen shows */
    protected static void click(View view) {
        idleNetwork();
        view.performClick();
        idle();
    }
}
