/*
 * Shows a delete confirmation popup that animates in from the bottom, with one delete button wired
 * to the caller's listener and an optional title. Touches on the content go through
 * DeleteRecordTouchListener to handleOutsideTouch, which dismisses the popup when a touch is
 * released above pop_layout. The cancel image also dismisses it.
 */
package com.brinedor.applock.features.callrecorder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinedor.applock.R;

public class DeleteRecordPopup extends PopupWindow {

    private Button deleteButton;
    private TextView titleView;
    private ImageView cancelButton;
    private View contentView;


    public DeleteRecordPopup(final Activity context, View.OnClickListener itemsOnClick, boolean hasTitle) {

        super(context);


        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The content is inflated with a null parent, so the WRAP_CONTENT size set on the window
        // below takes the place of the root's layout params.
        contentView = inflater.inflate(R.layout.delete_popwindow, null);

        deleteButton = (Button) contentView.findViewById(R.id.btn_delete_record);
        titleView = (TextView) contentView.findViewById(R.id.tv_title);

        // The title text is replaced with the delete_record string only when hasTitle is true;
        // otherwise the layout's own text stays.
        if (hasTitle) {
            titleView.setText(context.getResources().getString(R.string.delete_record));
        }


        cancelButton = (ImageView) contentView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 设置按钮监听
        deleteButton.setOnClickListener(itemsOnClick);

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);

        // contentView添加OnTouchListener监听判断获取触屏位置如果在选择框上方则销毁弹出框
        contentView.setOnTouchListener(DeleteRecordTouchListener.create(this));
    }

    /**
     * Compares the touch y with the top of pop_layout in contentView's coordinates. With a top of
     * 150, an ACTION_UP at y=60 dismisses the popup and one at y=300 does not. Returns true for
     * every event, so contentView consumes all touches.
     */
    final boolean handleOutsideTouch(final View view, final MotionEvent event) {
        {

            int height = contentView.findViewById(R.id.pop_layout)
                    .getTop();
            int y = (int) event.getY();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (y < height) {
                    dismiss();
                }
            }
            return true;
        }
    }
}
