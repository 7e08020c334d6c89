/*
 * Dialog that takes its theme from the caller and its content from the my_comment_dialog layout.
 */
package com.renverel.gadget;

import android.app.Dialog;
import android.content.Context;

import com.renverel.app.R;

/**
 * 专家评论框
 */
public class MyCommentDialog extends Dialog {

	public MyCommentDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.my_comment_dialog);
	}
}
