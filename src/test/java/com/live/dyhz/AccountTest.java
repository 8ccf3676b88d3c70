package com.live.dyhz;

import android.content.Intent;

import com.live.dyhz.activity.LoginActivity;
import com.live.dyhz.control.DoControl;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    @Test
    public void logInWithPhoneAndPassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login.findViewById(R.id.login_username), "13900000003");
        type(login.findViewById(R.id.login_passwd), "654321");
        click(login.findViewById(R.id.login_login));
        idleUntil(login::isFinishing);
        assertTrue(DoControl.getInstance().getLoginState());
        assertEquals("3", DoControl.getInstance().getmMemberVo().getId());
    }
}
