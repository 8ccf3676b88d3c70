/*
 * Tests the profile screen and its editors: SynopsisActivity for text and sex, dialogs for age and
 * birthday, and gallery plus crop for the avatar. It also tests the real-name and anchor
 * certification screen. Progress is tracked by counting DetailService messages: counter bumps
 * refreshed on info-loaded and update-view messages, openProfile waits for two, and saved runs one
 * edit and waits for one more, so each edit has redrawn before the next starts. Editor screens are
 * started for result and their result is passed back with receiveResult. What was saved is checked
 * by logging in again and opening a fresh screen.
 */
package com.live.dyhz;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.live.dyhz.activity.AuthenActivity;
import com.live.dyhz.activity.PersonalDataActivity;
import com.live.dyhz.activity.SynopsisActivity;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.doservices.DetailService;
import com.live.dyhz.utils.ImgHelper;
import com.live.dyhz.view.wheel.WheelDateDPicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {
    /** how often the profile screen has drawn fresh user data (DetailService 1 and 8) */
    private int refreshed;
    private final Handler.Callback counter = msg -> {
        if (msg.what == DetailService.DETAIL_GET_INFO_OK || msg.what == DetailService.DETAIL_UODATE_VIEW) refreshed++;
        // Returning false means, under Handler.Callback, that the message is not marked handled,
        // so the handler still processes it.
        return false;
    };

    @Test
    public void editTheProfileAndSeeItAgain() throws Exception {
        logIn("13600000031", "123456");
        PersonalDataActivity screen = openProfile();
        assertEquals("资料用户", text(screen, R.id.details_nickname));

        // the age first: the edits after it leave it as it is
        saved(() -> {
            click(screen.findViewById(R.id.rela_age_edit));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The age is entered in a plain input dialog and confirmed; saved waits for the redraw
            // that follows.
            type(dialog.findViewById(R.id.dialog_input), "31");
            click(dialog.findViewById(R.id.dialog_confirm));
        });
        editText(screen, R.id.rela_nickname_edit, "新昵称");
        editText(screen, R.id.rela_working_edit, "药剂师");
        editText(screen, R.id.rela_introstuce_edit, "爱好健康科普");
        click(screen.findViewById(R.id.rl_sex));
        Intent intent = started(screen);
        // The sex row starts SynopsisActivity for result; its intent is kept so the result can be
        // passed back to the same request.
        SynopsisActivity sex = Robolectric.buildActivity(SynopsisActivity.class, intent).setup().get();
        click(sex.findViewById(R.id.radioFemale));
        save(screen, intent, sex);
        saved(() -> {
            // The picker takes a 1-based month: setTime(1990, 6, 15) reads back later as
            // 1990-06-15.
            click(screen.findViewById(R.id.rl_birthday));
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((WheelDateDPicker) dialog.findViewById(R.id.datePicker)).setTime(1990, 6, 15);
            click(dialog.findViewById(R.id.btn_ok));
        });
        // the avatar: picked from the gallery, then cropped; the crop hands back a bitmap
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(screen.findViewById(R.id.detail_headimg));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_picture_storage));
        // The first started intent is the gallery pick; its result carries a content URI for one
        // image.
        shadowOf(screen).receiveResult(started(screen), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = started(screen);
        // The pick then starts a crop intent, and the crop returns a 200x200 bitmap in its "data"
        // extra.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap avatar = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", avatar));
        // The wait ends when the member's head_portrait becomes the server's upload path.
        idleUntil(() -> DoControl.getInstance().getmMemberVo().getHead_portrait().contains("/Uploads/head/"));
        // the address the server gave back serves the uploaded picture
        try (InputStream in = new URL(DoControl.getInstance().getmMemberVo().getHead_portrait()).openStream()) {
            // Downloading the returned URL must give exactly the bytes the app encoded:
            // ImgHelper.bitmaptoString decoded from Base64.
            assertArrayEquals(Base64.decode(ImgHelper.bitmaptoString(avatar), Base64.DEFAULT), in.readAllBytes());
        }

        // what the server stored comes back with a new login, on a new screen
        logIn("13600000031", "123456");
        PersonalDataActivity again = openProfile();
        assertEquals("新昵称", text(again, R.id.details_nickname));
        assertEquals("药剂师", text(again, R.id.detail_work));
        assertEquals("爱好健康科普", text(again, R.id.introduce));
        assertEquals("女", text(again, R.id.tv_sex));
        assertEquals("1990-06-15", text(again, R.id.tv_birthday));
        assertEquals("31", text(again, R.id.detail_age));
        assertTrue(DoControl.getInstance().getmMemberVo().getHead_portrait().startsWith("http://live.example/Uploads/head/"));
    }

    @Test
    public void getRealNameAndAnchorCertification() {
        logIn("13600000032", "123456");
        PersonalDataActivity profile = openProfile();
        assertEquals("未认证", text(profile, R.id.detail_real_name_authen));
        click(profile.findViewById(R.id.rela_realname_authen_edit));
        AuthenActivity authen = Robolectric.buildActivity(AuthenActivity.class, started(profile)).setup().get();
        idleUntil(() -> "未认证".equals(text(authen, R.id.realname_state)) && "未认证".equals(text(authen, R.id.anchor_state)));

        type(authen.findViewById(R.id.realname_name), "赵敏");
        // An 18-character ID number with a trailing X; the check that rejects a 10-digit one lets
        // this through.
        type(authen.findViewById(R.id.realname_idcard), "11010519900615002X");
        click(authen.findViewById(R.id.realname_commit));
        idleUntil(() -> "审批中".equals(text(authen, R.id.realname_state)));
        // After submitting, the real-name commit button stays disabled while approval is pending.
        assertFalse(authen.findViewById(R.id.realname_commit).isEnabled());

        click(authen.findViewById(R.id.anchor_job));
        Dialog jobs = ShadowDialog.getLatestDialog();
        idle();
        // idle first lets the dialog's options draw, so findText can find them. A missing label
        // returns null and the click fails.
        click(findText(jobs.getWindow().getDecorView(), "主任医师")); // 一组里可以选几个
        click(findText(jobs.getWindow().getDecorView(), "主治医师"));
        click(jobs.findViewById(R.id.btn_confirm));
        // With two picked, the field shows only the last pick. The fresh screen shows both,
        // comma-joined.
        assertEquals("主治医师", text(authen, R.id.anchor_job));
        click(authen.findViewById(R.id.anchor_commit));
        idleUntil(() -> "审批中".equals(text(authen, R.id.anchor_state)));

        // the server keeps both: they show again on a new screen
        AuthenActivity again = Robolectric.buildActivity(AuthenActivity.class).setup().get();
        idleUntil(() -> "审批中".equals(text(again, R.id.realname_state)) && "主任医师,主治医师".equals(text(again, R.id.anchor_job)));
        assertEquals("审批中", text(openProfile(), R.id.detail_real_name_authen));
    }

    @Test
    public void theEditorChecksLengthAndEmptyInput() {
        // Each too-long case is one over its limit: 10 characters against 9 for the nickname (type
        // 0), 9 against 8 for the title (type 2), 501 against 500 for the intro (type 1). Blank
        // spaces count as empty for the intro.
        String[][] cases = {
                // type, text, toast
                {"0", "", "您还没有输入修改的昵称呢"}, {"0", "一二三四五六七八九十", "长度不能超过9个字"},
                {"2", "", "您还没有输入您的职称呢"}, {"2", "一二三四五六七八九", "长度不能超过8个字"},
                {"1", "  ", "你还没有输入简介呢"}, {"1", "字".repeat(501), "长度不能超过500个字"},
        };
        for (String[] c : cases) {
            SynopsisActivity edit = Robolectric.buildActivity(SynopsisActivity.class, new Intent().putExtra("type", c[0])).setup().get();
            type(edit.findViewById(R.id.dialog_input), c[1]);
            click(edit.findViewById(R.id.right_text));
            assertEquals(c[2], toast());
            // A refused input keeps the editor open.
            assertFalse(edit.isFinishing());
        }
        // the preset sex is the choice when it is confirmed unchanged
        SynopsisActivity sex = Robolectric.buildActivity(SynopsisActivity.class,
                new Intent().putExtra("type", "3").putExtra("sex", "1")).setup().get();
        click(sex.findViewById(R.id.right_text));
        assertTrue(sex.isFinishing());
        // Preset sex "1" comes back as "男" under userInputText when confirmed unchanged.
        assertEquals("男", shadowOf(sex).getResultIntent().getStringExtra("userInputText"));
    }

    @Test
    public void theProfileAndCertificationCheckTheirInput() {
        logIn("13600000031", "123456");
        PersonalDataActivity screen = openProfile();
        // "3l" has a letter l, so it is not all digits; "131" is numeric but out of range.
        for (String[] c : new String[][]{{"3l", "输入的年龄必须为纯数字！"}, {"131", "输入的年龄非法！"}}) {
            click(screen.findViewById(R.id.rela_age_edit));
            Dialog dialog = ShadowDialog.getLatestDialog();
            type(dialog.findViewById(R.id.dialog_input), c[0]);
            click(dialog.findViewById(R.id.dialog_confirm));
            assertEquals(c[1], toast());
        }
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // Runs only when tomorrow is in the same year. Calendar.MONTH is 0-based, so one is added
        // for the 1-based picker.
        if (tomorrow.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)) {
            click(screen.findViewById(R.id.rl_birthday));
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((WheelDateDPicker) dialog.findViewById(R.id.datePicker)).setTime(tomorrow.get(Calendar.YEAR),
                    tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.DATE));
            click(dialog.findViewById(R.id.btn_ok));
            assertEquals("选择日期不能大于当前日期", toast());
        }

        AuthenActivity authen = Robolectric.buildActivity(AuthenActivity.class).setup().get();
        idleUntil(() -> "未认证".equals(text(authen, R.id.anchor_state)));
        // Empty name, then a 10-digit ID, then no job: each one is refused with its own toast, and
        // the state stays unverified.
        click(authen.findViewById(R.id.realname_commit));
        assertEquals("请输入真实姓名", toast());
        type(authen.findViewById(R.id.realname_name), "钱多");
        type(authen.findViewById(R.id.realname_idcard), "1101051990");
        click(authen.findViewById(R.id.realname_commit));
        assertEquals("请输入正确的身份证号", toast());
        click(authen.findViewById(R.id.anchor_commit));
        assertEquals("请选择职称", toast());
        assertEquals("未认证", text(authen, R.id.realname_state));
    }

    /** opens the profile as the "my" tab does (no extras) and waits until both loads have drawn */
    private PersonalDataActivity openProfile() {
        // The count is reset before the screen exists, so both of its loads are counted from zero.
        refreshed = 0;
        DetailService.getInstance().addCallback(counter);
        PersonalDataActivity screen = Robolectric.buildActivity(PersonalDataActivity.class).setup().get();
        idleUntil(() -> refreshed >= 2);
        return screen;
    }

    /** one edit through SynopsisActivity, started for result as the profile screen does */
    private void editText(PersonalDataActivity screen, int row, String text) {
        click(screen.findViewById(row));
        Intent intent = started(screen);
        SynopsisActivity edit = Robolectric.buildActivity(SynopsisActivity.class, intent).setup().get();
        type(edit.findViewById(R.id.dialog_input), text);
        save(screen, intent, edit);
    }

    private void save(PersonalDataActivity screen, Intent intent, SynopsisActivity edit) {
        click(edit.findViewById(R.id.right_text));
        // Finishing shows the input passed validation. The result is then passed back to the
        // profile inside saved.
        assertTrue(edit.isFinishing());
        saved(() -> shadowOf(screen).receiveResult(intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent()));
    }

    /** runs an edit and waits until the screen has redrawn from the server after it */
    private void saved(Runnable edit) {
        // The count is taken before the edit runs, so only a redraw that follows this edit ends
        // the wait.
        int before = refreshed;
        edit.run();
        idleUntil(() -> refreshed > before);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static TextView findText(View view, String text) {
        // Depth-first in child order, returning the first view whose text matches exactly, or null
        // when none does.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
