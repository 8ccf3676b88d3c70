/*
 * Tests the main shell, whose bottom menu buttons each switch the visible page fragment in
 * main_container_fly. shown finds the unhidden fragment in that container next to MainFragment,
 * and menu picks a menu button by its position. The first test logs in through the LoginActivity
 * the shell starts and then walks all five pages. The second checks that a new shell still
 * switches pages after an earlier one has been destroyed.
 */
package com.live.dyhz;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.live.dyhz.activity.LoginActivity;
import com.live.dyhz.constant.FXConstant;
import com.live.dyhz.control.DoControl;
import com.live.dyhz.fragment.LiveFragment;
import com.live.dyhz.fragment.MainFragment;
import com.live.dyhz.fragment.MenuMediaFragment;
import com.live.dyhz.fragment.MyFragment1;
import com.live.dyhz.fragment.ShopFragment;
import com.live.dyhz.fragment.SocialH5Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShellTest extends AppTest {

    /** the visible page of the main shell */
    private static Fragment shown(MainActivity main) {
        // The first fragment in the activity's manager is taken as MainFragment; its pages are
        // looked up in the manager that MainFragment belongs to.
        MainFragment shell = (MainFragment) main.getSupportFragmentManager().getFragments().get(0);
        Fragment visible = null;
        for (Fragment f : shell.getFragmentManager().getFragments()) {
            // If several pages were unhidden the last one would win; null if none is.
            if (f != shell && f.getId() == R.id.main_container_fly && !f.isHidden()) visible = f;
        }
        return visible;
    }

    private static View menu(MainActivity main, int position) {
        // The menu container's first child holds the buttons in page order.
        return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.fly_main_menu_container)).getChildAt(0)).getChildAt(position);
    }

    @Test
    public void theBottomMenuSwitchesTheFivePages() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        // Builds the login screen from the intent the shell starts at launch.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(main)).setup().get();
        app.pause(); // the login screen comes over the main screen …
        type(login.findViewById(R.id.login_username), "13900000003");
        type(login.findViewById(R.id.login_passwd), "654321");
        click(login.findViewById(R.id.login_login));
        idleUntil(login::isFinishing);
        app.resume(); // … and leaves it
        idle();
        assertTrue(shown(main) instanceof LiveFragment);
        Class<?>[] pages = {LiveFragment.class, ShopFragment.class, MenuMediaFragment.class, SocialH5Fragment.class, MyFragment1.class};
        // Walks from the last page to the first, so each click really switches pages, because page
        // 0 is already showing.
        for (int i = pages.length - 1; i >= 0; i--) {
            click(menu(main, i));
            assertEquals(pages[i], shown(main).getClass());
        }
        // the community page, made before the login, loads the address of the user logged in now
        click(menu(main, 3));
        // The community page must load URL_DIST plus the id of the user who is logged in now.
        assertEquals(FXConstant.URL_DIST + "3", shadowOf((WebView) shown(main).getView()).getLastLoadedUrl());
        // the shop page hides the menu and its page's back goes home
        click(menu(main, 1));
        assertFalse(main.findViewById(R.id.fly_main_menu_container).isShown());
        assertEquals(FXConstant.URL_SHOP, shadowOf((WebView) shown(main).getView()).getLastLoadedUrl());
        // the "my" page looks up the city of the user's address
        click(menu(main, 4));
        // Waits until DoControl holds the looked-up city.
        idleUntil(() -> "北京市".equals(DoControl.getInstance().getIsArea()));
    }

    @Test
    public void aNewMainScreenSwitchesPagesAfterTheOldOneIsGone() {
        ActivityController<MainActivity> old = Robolectric.buildActivity(MainActivity.class).setup();
        // Lets the first shell's startup requests finish before it is destroyed.
        idleNetwork();
        old.pause().stop().destroy();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Button 2 maps to MenuMediaFragment.
        click(menu(main, 2));
        assertTrue(shown(main) instanceof MenuMediaFragment);
    }
}
