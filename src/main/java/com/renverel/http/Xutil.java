/*
 * Thin pass-through that sends a prepared xUtils request, with any HTTP method, to a MyCallBack.
 */
package com.renverel.http;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Xutil {

	// 上传文件
	public static void UpLoadFile(HttpMethod method, RequestParams params, MyCallBack<String> callback) {
		x.http().request(method, params, callback);
	}
}
