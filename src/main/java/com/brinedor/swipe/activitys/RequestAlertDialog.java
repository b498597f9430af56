/*
 * Builds a two-button alert dialog on top of SwipeDialog and lets callers fill it in with chained
 * setters. createView inflates the layout and stores the title, message and button views in
 * fields. Every setter writes into one of those fields, so createView must have run before any
 * setter is called, or the field is still null. Each setter returns the same dialog, which allows
 * setTitle(...).setContent(...)...showDialog() as one expression.
 */
package com.brinedor.swipe.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinedor.swipe.R;
import com.brinedor.swipe.preference.SwipeDialog;

/**
 * 权限对话框
 *
 */
public class RequestAlertDialog extends SwipeDialog {

	private View contentView;

	private TextView titleView;

	private TextView contentText;

	private Button cancelButton;

	private Button okButton;

	/**
	 * @param context
	 */
	public RequestAlertDialog(Context context) {
		super(context);
	}

	/**
	 * The layout is inflated with the dialog's own context and no parent, and the returned view is
	 * what the dialog displays.
	 */
	@Override
	public View createView() {
		contentView = LayoutInflater.from(getDialogContext()).inflate(
				R.layout.swipe_dialog_alertwindows, null);
		titleView = (TextView) contentView.findViewById(R.id.dialog_title);
		contentText = (TextView) contentView
				.findViewById(R.id.dialog_content_des);
		cancelButton = (Button) contentView.findViewById(R.id.dialog_cancel);
		okButton = (Button) contentView.findViewById(R.id.dialog_ok);
		return contentView;
	}

	/**
	 * 设置对话框的标题
	 * 
	 * @param title
	 * @return
	 */
	public RequestAlertDialog setTitle(String title) {
		titleView.setText(title);
		// Returning this lets the calls chain; the remaining setters do the same.
		return RequestAlertDialog.this;
	}

	/**
	 * 设置对话框的内容
	 * 
	 * @param content
	 * @return
	 */
	public RequestAlertDialog setContent(String content) {
		contentText.setText(content);
		return RequestAlertDialog.this;
	}

	/**
	 * 设置确定按钮的文本
	 * 
	 * @param text
	 * @return
	 */
	public RequestAlertDialog setOkText(String text) {
		okButton.setText(text);
		return RequestAlertDialog.this;
	}

	/**
	 * 设置取消按钮的文本
	 * 
	 * @param text
	 * @return
	 */
	public RequestAlertDialog setCancelText(String text) {
		cancelButton.setText(text);
		return RequestAlertDialog.this;
	}

	/**
	 * 设置确定按钮的监听接口
	 * 
	 * @param l
	 * @return
	 */
	public RequestAlertDialog setOkListener(View.OnClickListener l) {
		// The listener replaces any earlier one and does not close the dialog by itself, so
		// callers call dismissDialog in their handler, as SplashActivity does.
		okButton.setOnClickListener(l);
		return RequestAlertDialog.this;
	}

	/**
	 * 设置取消按钮的监听接口
	 * 
	 * @param l
	 * @return
	 */
	public RequestAlertDialog setCancelListener(View.OnClickListener l) {
		cancelButton.setOnClickListener(l);
		return RequestAlertDialog.this;
	}
}
