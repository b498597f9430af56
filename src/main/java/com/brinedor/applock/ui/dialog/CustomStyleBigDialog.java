/*
 * A dialog with the big-style layout, built by a nested Builder that collects a message, a text
 * size and up to two buttons, then inflates the layout and wires it in create(). Each button is
 * hidden when its text is null. When a button has text, a click passes the dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE to the supplied listener. Nothing here dismisses the dialog,
 * so the listener has to. This builder has no way to change the title from its empty default, so
 * create() always hides the title view.
 */
package com.brinedor.applock.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brinedor.applock.R;

public class CustomStyleBigDialog extends Dialog {

	public CustomStyleBigDialog(Context context, int theme) {

		super(context, theme);

	}

	public CustomStyleBigDialog(Context context) {

		super(context);

	}

	public static class Builder {

		private Context context;

		/**
		 * Never changed from the empty string, which makes create() hide the title.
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

		/** The message's text size in sp; 0 keeps the layout's size. */
		private int messageTextSize;

		public Builder(Context context) {

			this.context = context;

		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;

		}

		public Builder setMessageTextSize(int sp) {
			this.messageTextSize = sp;
			return this;
		}

		// The title color is currently ignored.
		public Builder setTitleColor(int color) {
			return this;

		}

		/**
		 * Set the positive button text and its listener
		 */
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
		public CustomStyleBigDialog create() {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// instantiate the dialog with the custom style
			final CustomStyleBigDialog dialog = new CustomStyleBigDialog(
					context, R.style.Dialog);

			View layout = inflater.inflate(R.layout.dialog_big_style_layout,
					null);



			// The same layout is set again with setContentView at the end, which leaves it as the
			// dialog's only content.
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

			} else if (contentView != null) {
			}



			// Only positive sizes are applied, so the default 0 and any negative value are
			// ignored; setMessageTextSize(18) gives 18 sp.
			if (messageTextSize > 0) {
				((TextView) layout.findViewById(R.id.message)).setTextSize(messageTextSize);
			}
			dialog.setContentView(layout);

			// Each call inflates a new layout and builds a new dialog without changing the
			// builder's fields, so one builder can create several identical dialogs.
			return dialog;

		}
	}

}
