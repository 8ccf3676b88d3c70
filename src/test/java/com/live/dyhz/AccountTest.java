/*
 * Drives the account screens the way a user would: login, registration, password reset, WeChat
 * login with phone binding, and the two agreement pages. It uses the helpers inherited from
 * AppTest to type into fields, tap once pending requests are answered, and poll the main looper
 * until a condition holds. Each flow starts from loginScreen() and follows the intent a screen
 * started into the next screen, built with Robolectric. A finished child screen's result is handed
 * back to the login screen with receiveResult, so the login screen can finish. Assertions read
 * toasts, the login state and member held by DoControl, the stored token, and the chat client.
 */
package com.live.dyhz;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.live.dyhz.activity.BindMobileActivity;
import com.live.dyhz.activity.H5Activity;
import com.live.dyhz.activity.LoginActivity;
import com.live.dyhz.activity.RegisterOrForgetActivity;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.utils.SharedPreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    @Test
    public void logInWithPhoneAndPassword() {
        logIn("13900000003", "654321");
        // logIn returns only once the login screen is finishing, so these checks see what a
        // successful answer left behind: member id "3", a non-empty stored token and a connected
        // chat client.
        assertTrue(DoControl.getInstance().getLoginState());
        assertEquals("3", DoControl.getInstance().getmMemberVo().getId());
        assertFalse(SharedPreferenceManager.getInstance().getToken().isEmpty());
        assertTrue(com.hyphenate.chat.EMClient.getInstance().isConnected());
    }

    @Test
    public void loginChecksItsFieldsAndTheServerAnswer() {
        // The empty-phone check comes before the empty-password check, and both toasts are read
        // right after the tap with no wait. The wrong password needs a server answer, so that
        // toast is polled for with idleUntil.
        LoginActivity login = loginScreen();
        click(login.findViewById(R.id.login_login));
        assertEquals("手机号码不能为空", toast());
        type(login.findViewById(R.id.login_username), "13900000003");
        click(login.findViewById(R.id.login_login));
        assertEquals("密码不能为空", toast());
        type(login.findViewById(R.id.login_passwd), "wrong1");
        click(login.findViewById(R.id.login_login));
        idleUntil(() -> "密码错误".equals(toast()));
        // A refused login must leave the screen open and the process-wide login flag false.
        assertFalse(login.isFinishing());
        assertFalse(DoControl.getInstance().getLoginState());
    }

    @Test
    public void registerThenBeLoggedIn() {
        LoginActivity login = loginScreen();
        click(login.findViewById(R.id.login_register));
        // started() takes this intent out of Robolectric's queue of started activities. It is kept
        // because receiveResult below needs the same intent to match the result to its request.
        Intent intent = started(login);
        RegisterOrForgetActivity register = Robolectric.buildActivity(RegisterOrForgetActivity.class, intent).setup().get();
        type(register.findViewById(R.id.register_user), "13700000007");
        String code = smsCodeAfter(register.findViewById(R.id.register_getcode), "13700000007");
        // Chooses a code that always differs from the real one: "111111" when the real code is
        // "000000", otherwise "000000". The first submit therefore always ends in the wrong-code
        // toast.
        type(register.findViewById(R.id.register_code), "000000".equals(code) ? "111111" : "000000");
        type(register.findViewById(R.id.register_pwd), "abc123");
        click(register.findViewById(R.id.register_register));
        idleUntil(() -> "验证码错误".equals(toast()));
        // With the real code typed in, the second submit succeeds and the register screen finishes
        // with a result.
        type(register.findViewById(R.id.register_code), code);
        click(register.findViewById(R.id.register_register));
        idleUntil(register::isFinishing);

        ShadowActivity shadow = shadowOf(register);
        // Robolectric does not route a finished activity's result back by itself, so the result
        // code and intent are delivered to the login screen by hand. The login screen must then
        // finish, leaving the new member's mobile in DoControl.
        shadowOf(login).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
        idleUntil(login::isFinishing);
        assertEquals("13700000007", DoControl.getInstance().getmMemberVo().getMobile());
    }

    @Test
    public void resetAForgottenPasswordThenLogIn() {
        LoginActivity login = loginScreen();
        click(login.findViewById(R.id.login_forget));
        // The same activity class serves the forget flow; the mode comes from the intent the login
        // screen's forget link started.
        RegisterOrForgetActivity forget = Robolectric.buildActivity(RegisterOrForgetActivity.class, started(login)).setup().get();
        type(forget.findViewById(R.id.forget_user), "13900000004");
        type(forget.findViewById(R.id.forget_code), smsCodeAfter(forget.findViewById(R.id.forget_getcode), "13900000004"));
        click(forget.findViewById(R.id.forget_sign_confirm));
        // A correct code reveals the new-password row, and the same confirm button then submits
        // the password.
        idleUntil(() -> forget.findViewById(R.id.item_liner_forget03).getVisibility() == View.VISIBLE);
        type(forget.findViewById(R.id.forget_new_pwd), "123");
        click(forget.findViewById(R.id.forget_sign_confirm));
        // A 3-character password is refused on the device with the length toast before any
        // request, so toast() can read it at once.
        assertEquals("密码长度必须6-16位!", toast());
        type(forget.findViewById(R.id.forget_new_pwd), "newpass1");
        click(forget.findViewById(R.id.forget_sign_confirm));
        idleUntil(forget::isFinishing);
        // After the reset, the screen opens the login screen and finishes. The new password must
        // then log in as member "4".
        assertEquals(LoginActivity.class.getName(), started(forget).getComponent().getClassName());

        logIn("13900000004", "newpass1");
        assertEquals("4", DoControl.getInstance().getmMemberVo().getId());
    }

    @Test
    public void logInWithWeChatAfterBindingAPhone() {
        LoginActivity login = loginScreen();
        click(login.findViewById(R.id.login2wx));
        // The bind screen may be started only after more looper work, so idleUntilStarted polls
        // instead of reading the queue once.
        Intent intent = idleUntilStarted(login);
        assertEquals(BindMobileActivity.class.getName(), intent.getComponent().getClassName());
        BindMobileActivity bind = Robolectric.buildActivity(BindMobileActivity.class, intent).setup().get();
        // a phone not registered yet: the new account needs a password
        type(bind.findViewById(R.id.bind_mobile), "13700000009");
        type(bind.findViewById(R.id.bind_code), smsCodeAfter(bind.findViewById(R.id.bind_getcode), "13700000009"));
        // For an unregistered phone the password row is visible, and committing without a password
        // gives the empty-password toast.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.liner).getVisibility());
        click(bind.findViewById(R.id.bind_commit));
        assertEquals("密码不能为空！", toast());
        type(bind.findViewById(R.id.bind_pwd), "abc123");
        click(bind.findViewById(R.id.bind_commit));
        idleUntil(bind::isFinishing);

        shadowOf(login).receiveResult(intent, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        idleUntil(login::isFinishing);
        assertEquals("13700000009", DoControl.getInstance().getmMemberVo().getMobile());

        // the next WeChat login goes straight in
        DoControl.getInstance().setLoginState(false);
        // Only the login flag was cleared above, so the WeChat account bound on the server stays.
        // The second login screen's WeChat button must finish without the bind step.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(again.findViewById(R.id.login2wx));
        idleUntil(again::isFinishing);
        assertTrue(DoControl.getInstance().getLoginState());
    }

    @Test
    public void openTheAgreementPages() {
        // The login screen and a register-mode RegisterOrForgetActivity each carry both agreement
        // links. Every tap must open H5Activity with its WebView loading the matching FXConstant
        // URL.
        for (Activity screen : new Activity[]{
                loginScreen(),
                Robolectric.buildActivity(RegisterOrForgetActivity.class,
                        new Intent().putExtra("type_mode_key", "TYPE_REGISTER")).setup().get()}) {
            click(screen.findViewById(R.id.agreement_user_introduce));
            H5Activity page = Robolectric.buildActivity(H5Activity.class, started(screen)).setup().get();
            assertEquals(FXConstant.URL_AGREEMENT_SERVICE, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
            click(screen.findViewById(R.id.agreement_policy_introduce));
            page = Robolectric.buildActivity(H5Activity.class, started(screen)).setup().get();
            assertEquals(FXConstant.URL_AGREEMENT_POLICY, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        }
    }

    /**
     * started() returns null until a screen has been started and removes the intent it returns.
     * This method polls and stores the first non-null intent in a one-element array, which the
     * lambda can write to.
     */
    private static Intent idleUntilStarted(Activity activity) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = started(activity)) != null);
        return next[0];
    }
}
