/*
 * Shows a popup that animates in from the bottom, with rename, share and delete buttons for a call
 * recording. All three buttons share the caller's click listener, so that listener must tell them
 * apart and decide whether to dismiss. The popup closes itself in only two cases: the cancel image
 * is clicked, or a touch is released above the pop_layout view inside the inflated content.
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

import com.brinedor.applock.R;

public class CallRecordPopup extends PopupWindow {

    private Button renameButton;
    private Button shareButton;
    private Button deleteButton;
    private ImageView cancelButton;
    private View contentView;


    public CallRecordPopup(final Activity context, View.OnClickListener itemsOnClick) {

        super(context);


        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The content is inflated with a null parent, so the root's layout params are not applied.
        // The WRAP_CONTENT width and height set on the window below take their place.
        contentView = inflater.inflate(R.layout.call_record_popwindow, null);

        renameButton = (Button) contentView.findViewById(R.id.btn_rename_record);
        shareButton = (Button) contentView.findViewById(R.id.btn_share_record);
        deleteButton = (Button) contentView.findViewById(R.id.btn_delete_record);



        cancelButton = (ImageView) contentView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 设置按钮监听

        shareButton .setOnClickListener(itemsOnClick);
        renameButton .setOnClickListener(itemsOnClick);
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
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // The top of pop_layout, in contentView's coordinates, is the boundary. With a top
                // of 120, an ACTION_UP at y=40 dismisses the popup and one at y=200 does not.
                int height = contentView.findViewById(R.id.pop_layout)
                        .getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returns true for every event, so contentView consumes every touch it receives.
                return true;
            }
        });

    }

}
