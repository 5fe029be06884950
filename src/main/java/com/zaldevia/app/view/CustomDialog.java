/*
 * A dialog without a window title, assembled by a builder from the dialog_custom layout: a title,
 * an optional message, an optional extra view and up to two buttons. The Builder only stores
 * values. create() inflates the layout, hides the parts that were never set, wires the buttons and
 * returns the dialog without showing it.
 */
package com.zaldevia.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zaldevia.app.R;

/**
 * 自定义提示对话框
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
		// Window features must be requested before any content view is set, and create() sets the
		// content view only after construction.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private View contentView;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * The resource-id overloads resolve the string at once through the builder's context and
		 * then delegate to the String versions.
		 */
		public Builder setTitle(int title) {
			return setTitle(context.getString(title));
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(int message) {
			return setMessage(context.getString(message));
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(int text, DialogInterface.OnClickListener listener) {
			return setPositiveButton(context.getString(text), listener);
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int text, DialogInterface.OnClickListener listener) {
			return setNegativeButton(context.getString(text), listener);
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public Builder setView(View view) {
			this.contentView = view;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			// The title is set even when null, which leaves the title view empty rather than
			// hidden. The message view, by contrast, is hidden when no message was set.
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
			((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
			TextView messageView = (TextView) layout.findViewById(R.id.dialog_message);
			if (message != null) {
				messageView.setText(message);
			} else {
				messageView.setVisibility(View.GONE);
			}
			// The extra view fills the content area's width and wraps its height.
			if (contentView != null) {
				((FrameLayout) layout.findViewById(R.id.dialog_content)).addView(contentView,
						new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			setButton(dialog, (Button) layout.findViewById(R.id.dialog_btn_ok), positiveText, positiveListener,
					DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (Button) layout.findViewById(R.id.dialog_btn_cancel), negativeText, negativeListener,
					DialogInterface.BUTTON_NEGATIVE);
			dialog.setContentView(layout);
			return dialog;
		}

		/**
		 * A button whose text was never set is hidden, so a dialog built with only
		 * setPositiveButton shows a single button. A click always dismisses the dialog first. It
		 * then calls the listener, if there is one, with the BUTTON_POSITIVE or BUTTON_NEGATIVE
		 * value that create() passed in.
		 */
		private void setButton(final CustomDialog dialog, Button button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					if (listener != null) {
						listener.onClick(dialog, which);
					}
				}
			});
		}
	}
}
