/*
 * Static holder for one Context, set by setContext, plus helpers that read and write user data
 * through SharePreferenceTools with that Context. setContext must run before any of the helpers,
 * because each one builds SharePreferenceTools from it.
 */
package com.renverel.utis;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 全局常量: 当前界面的上下文, 登录用户, 头像的本地路径
 */
public class Constant {
	private static Context context;

	public static void setContext(Context context) {
		Constant.context = context;
	}

	public static Context getContext() {
		return context;
	}

	// 登录用户的手机号
	public static String getUserName() {
		Object username = new SharePreferenceTools(context).readSharedPreference("Userinfo1").get("username");
		// Returns an empty string, not null, when the Userinfo1 store has no username.
		return username == null ? "" : username.toString();
	}

	// 头像相对于SD卡的路径, 退出应用后仍保留
	public static String getUserIconPath() {
		Object path = new SharePreferenceTools(context).readSharedPreference("UserIcon").get("userIconPath");
		return path == null ? null : path.toString();
	}

	public static void setUserIconPath(String userIconPath) {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userIconPath", userIconPath);
		new SharePreferenceTools(context).writeSharedPreference("UserIcon", map);
	}
}
