/*
 * Formats server timestamps and turns a stored date-time into a short relative label.
 */
package com.renverel.utis;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	// time: 服务器返回的Unix时间(秒)
	public static String formatData(String pattern, long time) {
		return new SimpleDateFormat(pattern).format(new Date(time * 1000));
	}

	// "yyyy-MM-dd HH:mm:ss" 距现在多久
	public static String getTime(String date) {
		try {
			long seconds = (System.currentTimeMillis()
					- new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime()) / 1000;
			// For example, 7200 seconds ago gives 2小时前. A future time counts as 刚刚. From 30 days
			// on, or when parsing fails, the first 10 characters, the date part, are returned.
			if (seconds < 60) {
				return "刚刚";
			} else if (seconds < 3600) {
				return seconds / 60 + "分钟前";
			} else if (seconds < 86400) {
				return seconds / 3600 + "小时前";
			} else if (seconds < 30 * 86400) {
				return seconds / 86400 + "天前";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date.substring(0, 10);
	}
}
