/*
 * InputFilter that trims an edit so the field never exceeds mMaxLength characters, and shows a
 * toast whenever it trims.
 */
package com.renverel.utis;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/**
 * 限制输入长度, 超出时提示
 */
public class MaxTextLengthFilter implements InputFilter {
	private Context context;
	private int mMaxLength;

	public MaxTextLengthFilter(Context context, int max) {
		this.context = context;
		this.mMaxLength = max;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		// keep is the room left once the replaced range is removed. For example, with a maximum of
		// 10, 9 characters present and none replaced, typing 3 characters keeps only 1.
		int keep = mMaxLength - (dest.length() - (dend - dstart));
		if (keep >= end - start) {
			return null;
		}
		Toast.makeText(context, "最多输入" + mMaxLength + "个字符", Toast.LENGTH_SHORT).show();
		return keep <= 0 ? "" : source.subSequence(start, start + keep);
	}
}
