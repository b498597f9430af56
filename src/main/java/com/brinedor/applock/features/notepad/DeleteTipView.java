/*
 * Builds and immediately shows a confirmation dialog that slides in with the AnimBottom animation,
 * and reports the user's choice through DeleteTipListener. The constructor inflates the layout and
 * wires the delete button to onDelete. The cancel text, a tap on the root layout and a released
 * Back key all go to onDismiss. Neither button closes the dialog itself; the caller closes it
 * through dismiss().
 */
package com.brinedor.applock.features.notepad;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.applock.R;

public class DeleteTipView
{

	private AlertDialog dialog;

	private View contentView;

	private Button btnDelete;

	private TextView txtCancel;

	private RelativeLayout relRoot;

	private Context context;

	/**
	 * Set after construction through setListener. Every callback checks it for null, so taps made
	 * before it is set are ignored.
	 */
	private DeleteTipListener listener;

	public void setListener(DeleteTipListener listener)
	{
		this.listener = listener;
	}

	public interface DeleteTipListener
	{
		void onDelete();

		void onDismiss();
	}

	public DeleteTipView(Context context)
	{
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.alert_dialog_delete_bottom, null);
		btnDelete = (Button) contentView.findViewById(R.id.btn_delete_text);
		txtCancel = (TextView) contentView.findViewById(R.id.txt_cacel);
		relRoot = (RelativeLayout) contentView.findViewById(R.id.rel_root);
		btnDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				if (listener != null)
					listener.onDelete();
			}
		});

		txtCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				if (listener != null)
					listener.onDismiss();
			}
		});

		relRoot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				if (listener != null)
					listener.onDismiss();
			}
		});

		// Window attributes are set before show() so the bottom animation applies on entry.
		// setContentView comes after show() because an AlertDialog installs its own layout when it
		// is first shown, which would replace a view set earlier.
		dialog = new AlertDialog.Builder(context).create();

		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.windowAnimations = R.style.AnimBottom;
		dialog.getWindow().setAttributes(p);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				// Only the key-up of Back is reported, so one press gives one onDismiss. Returning
				// false leaves the key to the dialog's default handling.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP)
				{
					if (listener != null)
						listener.onDismiss();
				}
				return false;
			}
		});

	}

	/**
	 * Clearing the field after closing makes repeated calls do nothing.
	 */
	public void dismiss()
	{
		if (dialog != null)
		{
			dialog.dismiss();
			dialog = null;
		}

	}

}
