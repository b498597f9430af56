/*
 * Abstract dialog panel whose subclasses supply only the body. The constructor reads an item pixel
 * size and a header string from resources. After inflation, the header, content container and
 * footer buttons are looked up by id, and the subclass's body is appended to the content
 * container. Touches are consumed, and a listener can be stored for later use.
 */
package com.brinedor.swipe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.swipe.R;

public abstract class SwipeEditDialog extends RelativeLayout {
    public DialogListener listener;
    public int angleItemSize;
    public TextView headerTitleView;
    public LinearLayout contentLayout;
    public Button okButton;
    public Button cancelButton;
    public String headerText;

    public SwipeEditDialog(Context context) {
        this(context, null);
    }

    public SwipeEditDialog(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeEditDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Resources are read in the constructor so these values are ready before onFinishInflate
        // calls createContentView.
        angleItemSize = getResources().getDimensionPixelSize(R.dimen.angleitem_size);
        headerText = getResources().getString(R.string.swipe_edit_header_title);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerTitleView = (TextView) findViewById(R.id.swipe_edit_header_title);
        contentLayout = (LinearLayout) findViewById(R.id.swipe_edit_content);
        okButton = (Button) findViewById(R.id.swipe_edit_footer_ok);
        cancelButton = (Button) findViewById(R.id.swipe_edit_footer_cancel);
        // This runs after every lookup, so the subclass's view may rely on the buttons. The
        // inflated layout must contain the content id, or contentLayout is null and this call
        // throws.
        contentLayout.addView(createContentView());
    }

    public void setOnDialogListener(DialogListener l) {
        listener = l;
    }

    // Consume all touches so they don't reach views behind the dialog.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Called once per inflation. The returned view is added as a child, so it must not already
     * have a parent.
     */
    public abstract View createContentView();
}
