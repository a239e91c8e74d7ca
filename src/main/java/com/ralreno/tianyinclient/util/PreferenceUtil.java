/*
 * Keeps login, token, first-launch and push-account values in one private SharedPreferences file
 * and reads them back with defaults. Every accessor calls getPreferences for the same file, then
 * either reads one key or writes it through an Editor and commit(), so each save reaches disk
 * before the method returns. String getters return null when a key was never saved. Boolean
 * getters return false, except getFirstUse, which returns true so a fresh install counts as a
 * first launch. Each value has its own private key constant below.
 */
package com.ralreno.tianyinclient.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * All members are static and the class is final, so it serves only as a holder of static
 * accessors.
 */
public final class PreferenceUtil {

	/**
	 * The key strings are the names stored in the file; changing one leaves values saved under the
	 * old name unreadable through these methods.
	 */
	private static final String	TOKEN							= "TOKEN";					// 短连接token
	private static final String	FIRST_USE						= "first_use";
	private static final String	MALL_USERNAME					= "MALL_USERNAME";			// 商城用户名
	private static final String	MALL_USERPASSWARD				= "MALL_USERPASSWARD";		// 商城用户密码
	/**
	 * The four *_REMEMBER keys hold booleans, kept separately for the mall and phone-number
	 * logins.
	 */
	private static final String	MALL_PWD_REMEMBER				= "MALL_PWD_REMEMBER";
	private static final String	MALL_LOGIN_REMEMBER				= "MALL_LOGIN_REMEMBER";
	private static final String	PHONE_USERNAME					= "PHONE_USERNAME";			// 手机号登录用户名
	private static final String	PHONE_USERPASSWARD				= "PHONE_USERPASSWARD";		// 手机号登录用户密码
	private static final String	PHONE_PWD_REMEMBER				= "PHONE_PWD_REMEMBER";
	private static final String	PHONE_LOGIN_REMEMBER			= "PHONE_LOGIN_REMEMBER";
	/**
	 * RANDOM_NUM and the three push-account keys hold strings, the bind state included, so callers
	 * compare text rather than a boolean.
	 */
	private static final String	RANDOM_NUM						= "RANDOM_NUM";				// 随机数
	private static final String	PUSH_MSG_ACCOUNT				= "PUSH_MSG_ACCOUNT";		// 推送消息帐号
	private static final String	PUSH_MSG_ACCOUNT_PWD			= "PUSH_MSG_ACCOUNT_PWD";	// 推送消息密码
	private static final String	PUSH_MSG_ACCOUNT_BIND_STATE		= "PUSH_MSG_ACCOUNT_BIND_STATE";	// 绑定状态

	/**
	 * The file name is ApplicationInfo.name, the Application class named in the manifest, opened
	 * in MODE_PRIVATE; every accessor passes through here, so all of them share one file.
	 */
	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(context.getApplicationInfo().name, Context.MODE_PRIVATE);
	}

	/** 获取token类 */
	static String getToken(Context tyApplication) {
		// getToken and saveToken lack a public modifier, so only classes in this package can reach
		// the token.
		SharedPreferences prefs = getPreferences(tyApplication);
		// When no preferences object is returned, each getter gives the same default as for an
		// unsaved key, and each saver writes nothing.
		if (prefs == null)
			return null;
		return prefs.getString(TOKEN, null);
	}

	/** save token */
	static void saveToken(Context tyApplication, String token) {
		SharedPreferences prefs = getPreferences(tyApplication);
		if (prefs == null)
			return;
		Editor editor = prefs.edit();
		editor.putString(TOKEN, token);
		// commit() writes to disk on the calling thread before returning, and no saver here checks
		// its boolean result.
		editor.commit();
	}

	/** 获取是否第一次启动标识 */
	public static boolean getFirstUse(Context tyApplication) {
		SharedPreferences prefs = getPreferences(tyApplication);
		if (prefs == null)
			return false;
		// Defaults to true, so every launch counts as first use until saveFirstUse(context, false)
		// has been committed.
		return prefs.getBoolean(FIRST_USE, true);
	}

	/** 保存是否第一次启动标识 */
	public static void saveFirstUse(Context tyApplication, boolean firstUse) {
		SharedPreferences prefs = getPreferences(tyApplication);
		if (prefs == null)
			return;
		Editor editor = prefs.edit();
		editor.putBoolean(FIRST_USE, firstUse);
		editor.commit();
	}

	// ------------------------------商城流量登录用户名begin----------------------------------
	/** 获取用户名 */
	public static String getMallUserName(Context tyApplication) {
		SharedPreferences prefs = getPreferences(tyApplication);
		if (prefs == null)
			return null;
		// Returns null when the name was never saved and also after saving null, because putString
		// with a null value removes the key.
		return prefs.getString(MALL_USERNAME, null);
	}

	/** save 用户名 */
	public static void saveMallUserName(Context tyApplication, String userName) {
		SharedPreferences prefs = getPreferences(tyApplication);
		if (prefs == null)
			return;
		Editor editor = prefs.edit();
		editor.putString(MALL_USERNAME, userName);
		editor.commit();
	}

	// ------------------------------商城流量登录用户名end----------------------------------

	// ----------------------商城流量登录用户密码begin----------------------------------
	/** 获取商城用户密码 */
	public static String getMallUserPwd(Context tyApplication) {
		SharedPreferences prefs = getPreferences(tyApplication);
		if (prefs == null)
			return null;
		// Mall and phone credentials live under separate keys, so saving one login's password
		// never overwrites the other's.
		return prefs.getString(MALL_USERPASSWARD, null);
	}

	/** 保存商城用户密码 */
	public static void saveMallUserPwd(Context tyApplication, String userPwd) {
		SharedPreferences prefs = getPreferences(tyApplication);
		if (prefs == null)
			return;
		Editor editor = prefs.edit();
		editor.putString(MALL_USERPASSWARD, userPwd);
		editor.commit();
	}

	// --------------------商城流量登录用户密码end-------------------------------------

	/** 获取ismallpwdremember */
	public static boolean getMallPwdRemember(Context tyApplication) {
		SharedPreferences prefs = getPreferences(tyApplication);
		if (prefs == null)
			return false;
		// Remember flags default to false, so a flag that was never saved reads as not remembered.
		return prefs.getBoolean(MALL_PWD_REMEMBER, false);
	}

	/** 保存ismallpwdremember */
	public static void saveMallPwdRemember(Context tyApplication, boolean isTrue) {
		SharedPreferences prefs = getPreferences(tyApplication);
		if (prefs == null)
			return;
		Editor editor = prefs.edit();
		editor.putBoolean(MALL_PWD_REMEMBER, isTrue);
		editor.commit();
	}

	/** getMallLoginRemember */
	public static boolean getMallLoginRemember(Context tyApplication) {
		SharedPreferences prefs = getPreferences(tyApplication);
		if (prefs == null)
			return false;
		return prefs.getBoolean(MALL_LOGIN_REMEMBER, false);
	}

	/** saveMallLoginRemember */
	public static void saveMallLoginRemember(Context tyApplication, boolean isTrue) {
		SharedPreferences prefs = getPreferences(tyApplication);
		if (prefs == null)
			return;
		Editor editor = prefs.edit();
		editor.putBoolean(MALL_LOGIN_REMEMBER, isTrue);
		editor.commit();
	}

	/** 获取手机号登陆用户名 */
	public static String getPhoneUserName(Context tyApplication) {
		SharedPreferences prefs = getPreferences(tyApplication);
		if (prefs == null)
			return null;
		// Follows the same null rules as the mall user name: a name that was never saved and one
		// saved as null both read back as null.
		return prefs.getString(PHONE_USERNAME, null);
	}

	/** save 手机号登陆用户名 */
	public static void savePhoneUserName(Context tyApplication, String userName) {
		SharedPreferences prefs = getPreferences(tyApplication);
		if (prefs == null)
			return;
		Editor editor = prefs.edit();
		editor.putString(PHONE_USERNAME, userName);
		editor.commit();
	}

	/** 获取手机号登陆用户密码 */
	public static String getPhoneUserPwd(Context tyApplication) {
		SharedPreferences prefs = getPreferences(tyApplication);
		if (prefs == null)
			return null;
		return prefs.getString(PHONE_USERPASSWARD, null);
	}

	/** save 手机号登陆用户密码 */
	public static void savePhoneUserPwd(Context tyApplication, String userPwd) {
		SharedPreferences prefs = getPreferences(tyApplication);
		if (prefs == null)
			return;
		Editor editor = prefs.edit();
		editor.putString(PHONE_USERPASSWARD, userPwd);
		editor.commit();
	}

	/** getPwdRemeber */
	public static boolean getPhonePwdRemember(Context tyApplication) {
		SharedPreferences prefs = getPreferences(tyApplication);
		if (prefs == null)
			return false;
		// Phone flags use their own keys, so setting a mall flag leaves these unchanged.
		return prefs.getBoolean(PHONE_PWD_REMEMBER, false);
	}

	/** savePwdRemeber */
	public static void savePhonePwdRemember(Context tyApplication, boolean isTrue) {
		SharedPreferences prefs = getPreferences(tyApplication);
		if (prefs == null)
			return;
		Editor editor = prefs.edit();
		editor.putBoolean(PHONE_PWD_REMEMBER, isTrue);
		editor.commit();
	}

	/** getPhoneLoginRemember */
	public static boolean getPhoneLoginRemember(Context tyApplication) {
		SharedPreferences prefs = getPreferences(tyApplication);
		if (prefs == null)
			return false;
		return prefs.getBoolean(PHONE_LOGIN_REMEMBER, false);
	}

	/** savePhoneLoginRemeber */
	public static void savePhoneLoginRemember(Context tyApplication, boolean isTrue) {
		SharedPreferences prefs = getPreferences(tyApplication);
		if (prefs == null)
			return;
		Editor editor = prefs.edit();
		editor.putBoolean(PHONE_LOGIN_REMEMBER, isTrue);
		editor.commit();
	}

	/**
	 * No parsing happens here; the value is kept and returned as a String.
	 */
	public static void saveRandomNum(Context tyApplication, String num) {
		SharedPreferences prefs = getPreferences(tyApplication);
		if (prefs == null)
			return;
		Editor editor = prefs.edit();
		editor.putString(RANDOM_NUM, num);
		editor.commit();

	}

	public static String getRandomNum(Context tyApplication) {
		SharedPreferences prefs = getPreferences(tyApplication);
		if (prefs == null)
			return null;
		return prefs.getString(RANDOM_NUM, null);
	}

	/**
	 * The value is stored as given, with no check on its form.
	 */
	public static void savePushMsgAccount(Context tyApplication, String num) {
		SharedPreferences prefs = getPreferences(tyApplication);
		if (prefs == null)
			return;
		Editor editor = prefs.edit();
		editor.putString(PUSH_MSG_ACCOUNT, num);
		editor.commit();

	}

	public static String getPushMsgAccount(Context tyApplication) {
		SharedPreferences prefs = getPreferences(tyApplication);
		if (prefs == null)
			return null;
		return prefs.getString(PUSH_MSG_ACCOUNT, null);
	}

	public static void savePushMsgAccountPwd(Context tyApplication, String num) {
		SharedPreferences prefs = getPreferences(tyApplication);
		if (prefs == null)
			return;
		Editor editor = prefs.edit();
		editor.putString(PUSH_MSG_ACCOUNT_PWD, num);
		editor.commit();

	}

	public static String getPushMsgAccountPwd(Context tyApplication) {
		SharedPreferences prefs = getPreferences(tyApplication);
		if (prefs == null)
			return null;
		return prefs.getString(PUSH_MSG_ACCOUNT_PWD, null);
	}

	/**
	 * The bind state is free text, so a caller testing it must match the exact string that was
	 * saved; for example, "1" and "true" are different values.
	 */
	public static void savePushMsgAccountBindState(Context tyApplication, String num) {
		SharedPreferences prefs = getPreferences(tyApplication);
		if (prefs == null)
			return;
		Editor editor = prefs.edit();
		editor.putString(PUSH_MSG_ACCOUNT_BIND_STATE, num);
		editor.commit();
	}

	public static String getPushMsgAccountBindState(Context tyApplication) {
		SharedPreferences prefs = getPreferences(tyApplication);
		if (prefs == null)
			return null;
		// Returns null until a bind state has been saved.
		return prefs.getString(PUSH_MSG_ACCOUNT_BIND_STATE, null);
	}
}
