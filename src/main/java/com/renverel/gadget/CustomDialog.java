/*
 * A dialog with a title, a message and two buttons, built through a nested builder that collects
 * texts and listeners and applies them in create. The dialog sets its own layout in the
 * constructor, so create can look up its views at once. Each button tap is passed to its stored
 * listener with the dialog and the standard positive or negative code.
 */
package com.renverel.gadget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renverel.app.R;

/**
 * 自定义提示框
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context, R.style.UpdateErrorFinishDialog);
		setContentView(R.layout.custom_dialog);
	}

	public static class Builder {
		private Context context;
		/**
		 * Unset texts stay null, and the views then show empty text.
		 */
		private String title, message, positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
			((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
			// Both buttons are always wired, so both listeners must be set before either button is
			// tapped.
			setButton(dialog, R.id.dialog_positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, R.id.dialog_negative, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		private void setButton(final CustomDialog dialog, int id, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = (Button) dialog.findViewById(id);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is not dismissed here; the listener has to close it if that is
					// wanted.
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
