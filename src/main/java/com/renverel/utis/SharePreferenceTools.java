/*
 * Wraps private SharedPreferences files keyed by name: a write merges a map into one file, a read
 * returns all of its entries, and a clear empties it. Writes and clears use commit, so the data is
 * on disk when the call returns.
 */
package com.renverel.utis;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 本地存储工具类
 */
public class SharePreferenceTools {
	private Context context;

	public SharePreferenceTools(Context context) {
		this.context = context;
	}

	/**
	 * 把map中的数据合并到name对应的存储中, 保留每个值的类型
	 */
	public void writeSharedPreference(String name, Map<String, ?> map) {
		SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		for (Map.Entry<String, ?> entry : map.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof Boolean) {
				editor.putBoolean(entry.getKey(), (Boolean) value);
			} else if (value instanceof Integer) {
				editor.putInt(entry.getKey(), (Integer) value);
			} else if (value instanceof Long) {
				editor.putLong(entry.getKey(), (Long) value);
			} else if (value instanceof Float) {
				editor.putFloat(entry.getKey(), (Float) value);
			} else {
				// Any other type, including Double and null, is stored as its String.valueOf text.
				// So null becomes the string "null" and reads back as a String.
				editor.putString(entry.getKey(), String.valueOf(value));
			}
		}
		editor.commit();
	}

	// 读取全部数据, 没有数据时为空的map
	public Map<String, ?> readSharedPreference(String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
	}

	public void clearSharedPreference(String name) {
		context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
