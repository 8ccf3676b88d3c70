/*
 * Starts the app from its launcher intent and checks what the start leads to. With no stored
 * session the login screen opens, with a stored session nothing else starts, and a newer release
 * on the backend brings up a version dialog. Calling resetStatics() and then the Application's
 * onCreate() imitates a new process, so only what the app persisted carries over. offers() counts
 * version dialogs across every dialog shown in the test, so the count keeps growing across these
 * restarts. The fixed screen qualifiers and native graphics mode give the first screen a real size
 * to draw.
 */
package com.live.dyhz;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.live.dyhz.activity.LoginActivity;
import com.live.dyhz.server.ShellApi;
import com.live.dyhz.utils.FileCache;
import com.live.dyhz.utils.SharedPreferenceManager;
import com.live.dyhz.view.VersionDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The start: the backend stand-in runs, the platform starts the Application and the launcher
 * activity; with no stored session the login screen opens. Prints what the first screen shows
 * and draws it to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartTest extends AppTest {

    /**
     * The launcher intent is resolved through the package manager, so MainActivity starts with the
     * intent a home-screen launch would give it.
     */
    private static MainActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.live.dyhz");
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    /** how many times a start offered a new version */
    private static long offers() {
        // ShadowDialog keeps every dialog shown during the test, so after one offer and a restart
        // the expected count is 2, not 1.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof VersionDialog).count();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsTheLoginScreen() throws IOException {
        // started() both reads and removes the intent MainActivity started. With no session this
        // must be the login screen.
        Intent next = started(launch());
        idleNetwork(); // the update check: the seed holds no newer version than the app's
        assertEquals(0, offers());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // Idling lets the login screen's layout and posted work finish, so the text walk and the
        // drawing below see the settled screen.
        idle();
        View root = login.getWindow().getDecorView().getRootView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("First screen (" + login.getClass().getSimpleName() + "):" + texts);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The output path comes from the shot.file system property, or start.png in the working
        // directory when it is unset.
        try (FileOutputStream out = new FileOutputStream(System.getProperty("shot.file", "start.png"))) {
            // PNG is lossless, so the quality value 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void startWithAStoredSessionStaysOnTheMainScreen() throws Exception {
        logIn("13900000003", "654321");
        resetStatics(); // a new process: only what was stored survives, and the platform starts the Application again
        RuntimeEnvironment.getApplication().onCreate();
        // After a login and an imitated restart, the launcher start must start no other screen, so
        // the stored session keeps the user on the main screen.
        assertNull(started(launch()));
    }

    @Test
    public void startOffersANewerVersion() throws Exception {
        ShellApi.release(backend, 3, "2.2.0", "35%", "新增健康课程收藏。", 64 * 1024);
        launch();
        idleUntil(() -> offers() == 1);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("2.2.0", text(offer, R.id.version_code));
        assertEquals("35%的人已经更新", text(offer, R.id.version_update_nums));
        assertEquals("新增健康课程收藏。", text(offer, R.id.version_desc));
        // 立即升级: the file downloads under the progress dialog, and its signature check refuses it
        click(offer.findViewById(R.id.btn_now));
        Dialog download = ShadowDialog.getLatestDialog();
        assertEquals(100, ((ProgressBar) download.findViewById(R.id.progressBar1)).getMax());
        idleUntil(() -> "应用apk安装文件损坏了，无法进行安装!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(download.isShowing());
        // Even though installing is refused, the whole file must have been saved under the cache
        // directory, named after the version, with 65536 bytes.
        assertEquals(64 * 1024, new File(FileCache.getCacheFile(), "dyhz_2.2.0.apk").length());
        // the next start asks again; 以后再说 keeps the rest of the day quiet
        resetStatics();
        // Second imitated restart: the offer must appear again, and tapping 以后再说 stores today as
        // an eight-digit yyyyMMdd number.
        RuntimeEnvironment.getApplication().onCreate();
        launch();
        idleUntil(() -> offers() == 2);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_after));
        assertEquals(Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date())),
                SharedPreferenceManager.getInstance().getVersionTime());
        resetStatics();
        RuntimeEnvironment.getApplication().onCreate();
        launch();
        // idleNetwork lets the update check finish. The count staying at 2 shows that no further
        // offer appeared on that day.
        idleNetwork();
        assertEquals(2, offers());
    }

    /**
     * Walks the view tree depth-first, skipping invisible views with their whole subtree. A
     * TextView (EditTexts included) adds its text, or its hint in brackets when the text is empty.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0) out.append("\n  ").append(text);
            else if (hint != null) out.append("\n  [").append(hint).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
