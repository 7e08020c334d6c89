/*
 * No-op base for the xUtils CommonCallback, so callers override only what they need. Errors are
 * printed by default, and an override can call super to keep that.
 */
package com.renverel.http;

import org.xutils.common.Callback;

/**
 * xUtils回调, 只需重写用到的方法
 */
public class MyCallBack<T> implements Callback.CommonCallback<T> {

	@Override
	public void onSuccess(T result) {
	}

	@Override
	public void onError(Throwable ex, boolean isOnCallback) {
		ex.printStackTrace();
	}

	@Override
	public void onCancelled(CancelledException cex) {
	}

	@Override
	public void onFinished() {
	}
}
