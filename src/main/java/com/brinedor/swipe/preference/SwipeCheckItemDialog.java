package com.brinedor.swipe.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brinedor.swipe.R;
import com.brinedor.swipe.view.CheckItemLayout;

/**
 * A settings dialog with a title and rows of checked items. Its OK and cancel buttons appear once
 * they get a listener. Every setter returns the dialog (typed as the subclass T) for chaining.
 */
public class SwipeCheckItemDialog<T extends SwipeCheckItemDialog<T>> extends SwipeDialog {

    TextView titleView;
    LinearLayout itemsLayout;
    SeekBar seekBar;
    Button okButton;
    Button cancelButton;

    public SwipeCheckItemDialog(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = LayoutInflater.from(getDialogContext()).inflate(R.layout.swipe_dialog_check_items, null);
        titleView = (TextView) view.findViewById(R.id.swipe_dialog_title);
        itemsLayout = (LinearLayout) view.findViewById(R.id.swipe_dialog_items);
        seekBar = (SeekBar) view.findViewById(R.id.swipe_dialog_seekbar);
        okButton = (Button) view.findViewById(R.id.swipe_dialog_ok);
        cancelButton = (Button) view.findViewById(R.id.swipe_dialog_cancel);
        return view;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T withTitle(String title) {
        titleView.setText(title);
        return self();
    }

    /**
     * The listener receives the row, a CheckItemLayout.
     */
    public T addCheckItem(String text, View.OnClickListener listener, boolean checked) {
        CheckItemLayout item = new CheckItemLayout(getDialogContext(), text, checked);
        item.setOnClickListener(listener);
        itemsLayout.addView(item);
        return self();
    }

    public T withPositiveListener(View.OnClickListener listener) {
        okButton.setVisibility(View.VISIBLE);
        okButton.setOnClickListener(listener);
        return self();
    }

    public T withNegativeListener(View.OnClickListener listener) {
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setOnClickListener(listener);
        return self();
    }

    public T withShowListener(DialogInterface.OnShowListener listener) {
        getDialog().setOnShowListener(listener);
        return self();
    }

    public T withDismissListener(DialogInterface.OnDismissListener listener) {
        getDialog().setOnDismissListener(listener);
        return self();
    }
}
