// Stand-in for EaseUI (com.hyphenate.easeui.ui.EaseBaseActivity): base of every screen.
package com.hyphenate.easeui.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class EaseBaseActivity extends FragmentActivity {

    /** 标题栏返回按钮 */
    public void back(View view) {
        finish();
    }

    protected void hideSoftKeyboard() {
        View focus = getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
