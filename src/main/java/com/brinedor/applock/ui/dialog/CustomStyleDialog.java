/*
 * A dialog with the normal-style layout, assembled by a nested Builder from an optional title, a
 * message and up to two buttons. create() inflates the layout, hides the title when it is the
 * empty string, hides each button whose text is null, and centers the message. A button click
 * passes the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE to the supplied listener. Nothing here
 * dismisses the dialog, so the listener has to.
 */
package com.brinedor.applock.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brinedor.applock.R;

public class CustomStyleDialog extends Dialog {

	public CustomStyleDialog(Context context, int theme) {

		super(context, theme);

	}

	public CustomStyleDialog(Context context) {

		super(context);

	}

	public static class Builder {

		private Context context;

		/**
		 * The empty string means no title; setTitle(null) makes create() throw a
		 * NullPointerException at title.equals.
		 */
		private String title = "";

		/**
		 * Defaults to empty; setMessage(null) leaves whatever text the layout itself defines.
		 */
		private String message = "";

		private int titleColor = Color.BLACK;

		private View contentView;

		private String positiveText;

		private String negativeText;

		private OnClickListener positiveListener;

		private OnClickListener negativeListener;

		/**
		 * Always CENTER, because no setter changes it.
		 */
		private int messageGravity = Gravity.CENTER;

		public Builder(Context context) {

			this.context = context;

		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;

		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;

		}



		public Builder setPositiveButton(String positiveButtonText,
										 OnClickListener listener) {
			this.positiveText = positiveButtonText;
			this.positiveListener = listener;
			return this;

		}

		public Builder setNegativeButton(String negativeButtonText,
										 OnClickListener listener) {
			this.negativeText = negativeButtonText;
			this.negativeListener = listener;
			return this;

		}

		/**
		 * Create the custom dialog
		 */
		public CustomStyleDialog create() {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// instantiate the dialog with the custom style
			final CustomStyleDialog dialog = new CustomStyleDialog(
					context, R.style.Dialog);

			View layout = inflater.inflate(R.layout.dialog_normal_style_layout,
					null);



			// setContentView at the end places this same layout again as the dialog's only
			// content.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


			// set the dialog title
			if (title.equals("")) {
				((TextView) layout.findViewById(R.id.title))
						.setVisibility(View.GONE);

			} else {
				((TextView) layout.findViewById(R.id.title)).setText(title);
				((TextView) layout.findViewById(R.id.title))
						.setVisibility(View.VISIBLE);

			}

			// set the confirm button
			if (positiveText != null) {



				((Button) layout.findViewById(R.id.positiveButton))
						.setText(positiveText);



				// A button with text but no listener is still shown, and tapping it does nothing
				// set up here.
				if (positiveListener != null) {
					((Button) layout.findViewById(R.id.positiveButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {

									positiveListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);

								}
							});

				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.positiveButton).setVisibility(
						View.GONE);
			}
			// set the cancel button
			if (negativeText != null) {



				((Button) layout.findViewById(R.id.negativeButton))
						.setText(negativeText);



				if (negativeListener != null) {
					((Button) layout.findViewById(R.id.negativeButton))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {

									negativeListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.negativeButton).setVisibility(
						View.GONE);
			}
			// set the content message
			if (message != null) {

				((TextView) layout.findViewById(R.id.message)).setText(message);
				((TextView) layout.findViewById(R.id.message)).setGravity(messageGravity);

			} else if (contentView != null) {
			}



			dialog.setContentView(layout);

			// Each call inflates a new layout and builds a new dialog without changing the
			// builder's fields, so the builder can be reused.
			return dialog;

		}
	}

}
