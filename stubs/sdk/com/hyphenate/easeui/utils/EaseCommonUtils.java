// Stand-in for EaseUI (com.hyphenate.easeui.utils.EaseCommonUtils).
package com.hyphenate.easeui.utils;

import android.text.TextUtils;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseCommonUtils {
    /** 首字母：昵称（无昵称用用户名）的第一个字母，非字母为 # */
    public static void setUserInitialLetter(EaseUser user) {
        String name = TextUtils.isEmpty(user.getNick()) ? user.getUsername() : user.getNick();
        char c = TextUtils.isEmpty(name) ? '#' : Character.toUpperCase(name.charAt(0));
        // Chinese nicks get # here; EaseUI uses their pinyin.
        user.setInitialLetter(c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#");
    }
}
