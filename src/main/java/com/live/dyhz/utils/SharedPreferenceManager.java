/*
 * Singleton over the "user_infos" preferences file, holding user data, the token, the session
 * header, the guide flag, a coin balance and a version time. init must run before getInstance,
 * which otherwise throws a RuntimeException. The token and session are also held in static memory
 * copies. Setters write only when the value changes, and getters prefer the memory copy, reading
 * the stored value while it is empty (for example after a restart). Writes use apply and complete
 * in the background.
 */
package com.live.dyhz.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.live.dyhz.bean.MemberVo;

/**
 * 存储本地文件
 * 
 */

public class SharedPreferenceManager {

	/**
	 * All state is static, and the constructor fills the static preferences and editor.
	 */
	private static SharedPreferenceManager mPreferencemManager;
	private static SharedPreferences mSharedPreferences;
	private static SharedPreferences.Editor editor;

	public static final String PREFERENCE_NAME = "user_infos";
	public static final String SHARED_KEY_USER_NAME = "user_mobile";
	public static final String SHARED_KEY_USER_JSON = "users_json";
	public static final String SHARED_KEY_USER_TOKEN = "user_token";
	public static final String SHARED_KEY_USER_JESSIONID = "user_jession";
	public static final String SHARED_KEY_USER_OPENID = "user_openid";
	public static final String VERSION_UPDATE_TIME_KEYS = "VERSION_UPDATE_TIME_KEYS";
	public static final String MONEY_COIN_KEY = "money_coin";
	public static final String SHARED_GUIDE_FIRST = "shared_guide_first";

	private SharedPreferenceManager(Context cxt) {
		mSharedPreferences = cxt.getSharedPreferences(PREFERENCE_NAME, 0);
		editor = mSharedPreferences.edit();
	}

	/**
	 * Only the first Context is used. Later init calls keep the existing instance.
	 */
	public synchronized static void init(Context cxt) {
		if (mPreferencemManager == null) {
			mPreferencemManager = new SharedPreferenceManager(cxt);
		}
	}

	public synchronized static SharedPreferenceManager getInstance() {
		if (mPreferencemManager == null)
			throw new RuntimeException("please init first!");
		return mPreferencemManager;

	}

	/**
	 * 将取出来的用户标识缓存起来
	 * 
	 * @param mobile
	 */
	public void setUserMobile(String mobile) {
		editor.putString(SHARED_KEY_USER_NAME, mobile);
		editor.apply();

	}

	/**
	 * Starts as "", so the first getter call after a restart reads the stored value.
	 */
	private static String tempSession = "";

	/**
	 * 将公共header存储起来
	 */
	public void setUserJESSIONED(String jessioned) {
		// Repeating the same session value skips the write. Only a change reaches the preferences.
		if (!tempSession.equals(jessioned)) {
			tempSession = jessioned;
			editor.putString(SHARED_KEY_USER_JESSIONID, jessioned);
			editor.apply();
		}
	}

	/**
	 * 设置是否第一次引导
	 * 
	 * @param first
	 */
	public void setGuide(boolean first) {
		editor.putBoolean(SHARED_GUIDE_FIRST, first);
		editor.apply();
	}

	public boolean getGuide() {
		// Defaults to true when the flag was never set.
		return mSharedPreferences.getBoolean(SHARED_GUIDE_FIRST, true);
	}

	/**
	 * 获取用户输入的手机号 信息
	 * 
	 * @return
	 */
	public String getUserMobile() {
		return mSharedPreferences.getString(SHARED_KEY_USER_NAME, null);
	}

	/**
	 * 获取公共头信息
	 * 
	 * @return
	 */
	public String getUserJESSIONED() {
		// The stored value is not copied into tempSession, so every call reads preferences until a
		// setter runs.
		return StringUtils.isEmpty(tempSession) ? mSharedPreferences.getString(SHARED_KEY_USER_JESSIONID, "") : tempSession;
	}

	/**
	 * 将取出来的用户信息缓存起来
	 * 
	 * @param memberVo
	 */
	public void setMemberVo(MemberVo memberVo) {
		editor.putString(SHARED_KEY_USER_JSON, JSON.toJSONString(memberVo));
		editor.apply();

	}

	/**
	 * 取出用户信息
	 * 
	 * @return
	 */
	public MemberVo getMemberVo() {
		String vojson = mSharedPreferences.getString(SHARED_KEY_USER_JSON, "");
		// The full stored JSON is logged. In debug mode KaiXinLog also appends it to the operation
		// log file.
		KaiXinLog.i(getClass(), "----启动自动登录--vojson--->" + vojson);
		return StringUtils.isEmpty(vojson) ? null : JSON.parseObject(vojson, MemberVo.class);

	}

	/**
	 * 获取用户金币
	 */
	public long getMoneyCoin() {
		// A negative stored balance reads as 0.
		long moneyCoin = mSharedPreferences.getLong(MONEY_COIN_KEY, 0);
		if (moneyCoin < 0)
			moneyCoin = 0;
		return moneyCoin;
	}

	/**
	 * 增加用户金币
	 */
	public void setMoneyCoin(long moneyCoin) {
		// Adds a delta to the current balance: stored 10 plus setMoneyCoin(5) stores 15.
		long nowCoin = getMoneyCoin();
		editor.putLong(MONEY_COIN_KEY, nowCoin + moneyCoin);
		editor.apply();
	}

	/**
	 * 减少用户金币
	 */
	public void decreMoneyCoin(long moneyCoin) {
		long nowCoin = getMoneyCoin();
		// The result can go negative: stored 3 minus 5 stores -2. That reads as 0, and a later add
		// of 4 then stores 4, not 2.
		editor.putLong(MONEY_COIN_KEY, nowCoin - moneyCoin);
		editor.apply();
	}

	/**
	 * 设置版本更新时间
	 */
	public void setVersionTiem(int value) {
		editor.putInt(VERSION_UPDATE_TIME_KEYS, value);
		editor.apply();
	}

	/**
	 * 获取版本更新时间
	 */
	public int getVersionTime() {
		return mSharedPreferences.getInt(VERSION_UPDATE_TIME_KEYS, 0);
	}

	/**
	 * 移除用户信息
	 * 
	 */
	public void clearMemberVo() {
		// Also resets the memory copies, so the token and session getters fall back to the
		// now-removed keys and return "".
		editor.remove(SHARED_KEY_USER_JSON).apply();
		editor.remove(SHARED_KEY_USER_TOKEN).apply();
		editor.remove(SHARED_KEY_USER_JESSIONID).apply();
		temptoken = "";
		tempSession = "";
	}

	private static String temptoken = "";

	/**
	 * 设置业务请求header中的token
	 */
	public void setToken(String token) {
		// As with the session, only a changed token is written. The memory copy is updated before
		// the write.
		if (!temptoken.equals(token)) {
			temptoken = token;
			editor.putString(SHARED_KEY_USER_TOKEN, token);
			editor.apply();
		}
	}

	public String getToken() {
		return StringUtils.isEmpty(temptoken) ? mSharedPreferences.getString(SHARED_KEY_USER_TOKEN, "") : temptoken;
	}
}
