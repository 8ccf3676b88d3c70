/*
 * Converts between a server user JSON object and EaseUser: Json2User maps hx_id, account_name and
 * head_portrait and stores the whole JSON as user info, which User2Json later parses back.
 */
package com.live.dyhz.huanxin.utils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.live.dyhz.utils.KaiXinLog;

public class JSONUtil {
	
	public static EaseUser Json2User(JSONObject userJson) {
		EaseUser user = new EaseUser(userJson.getString("hx_id"));
		user.setNick(userJson.getString("account_name"));
		user.setAvatar(userJson.getString("head_portrait"));
		user.setUserInfo(userJson.toJSONString());
		// 设置用户首字母
		EaseCommonUtils.setUserInitialLetter(user);
		return user;
	}

	public static JSONObject User2Json(EaseUser user) {
		JSONObject user_info = new JSONObject();
		String info = user.getUserInfo();
		if (info != null) {
			try {
				user_info = JSONObject.parseObject(info);
			}
			catch (JSONException e) {
				KaiXinLog.e(JSONUtil.class,"---JSONUtil User2Json error----");
			}
		}
		// An empty object comes back when the stored info is null or is not valid JSON.
		return user_info;
	}
	
}
