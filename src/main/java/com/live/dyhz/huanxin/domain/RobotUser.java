/*
 * A chat user whose name is lowercased before EaseUser receives it, so a null name throws.
 */
package com.live.dyhz.huanxin.domain;

import android.annotation.SuppressLint;

import com.hyphenate.easeui.domain.EaseUser;

@SuppressLint("ParcelCreator")
public class RobotUser extends EaseUser {

	public RobotUser(String username) {
		super(username.toLowerCase());
	}

}
