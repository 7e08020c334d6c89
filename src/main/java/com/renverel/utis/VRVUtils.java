/*
 * Network and input checks. The two validators return true when the input is invalid.
 */
package com.renverel.utis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class VRVUtils {

	// 是否连接网络
	public static boolean isConnnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	// 不是11位的大陆手机号时返回true
	public static boolean isPhoneNumber(String phoneNumber) {
		// The number must start with 1, then a digit from 3 to 9, then nine more digits. For
		// example, 13800138000 matches, so the method returns false.
		return !phoneNumber.matches("1[3-9]\\d{9}");
	}

	// 不是6到12位字母或数字时返回true
	public static boolean isPassWord(String password) {
		return !password.matches("[A-Za-z0-9]{6,12}");
	}
}
