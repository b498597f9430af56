/*
 * Tab label that inflates a layout holding one title TextView and shows the title in full white
 * when selected and in translucent white otherwise.
 */
package com.brinedor.applock.features.applock.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinedor.applock.R;

public class WallpaperCateTabView extends FrameLayout {

    private TextView titleView;

    public WallpaperCateTabView(Context context) {
        super(context);
        initView();
    }

    public WallpaperCateTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_wallpaper_category, this, true);

        titleView = (TextView) this.findViewById(R.id.title);


    }

    @Override
    public void setSelected( boolean selected ) {
        // Unselected titles use white at alpha 168 out of 255, and the tint is set before the
        // selected state is passed to super.
        titleView.setTextColor(selected ? Color.WHITE : Color.argb(168, 255, 255, 255));
        super.setSelected( selected );
    }


    public void setText(CharSequence charSequence){
        // Null and empty input both clear the title.
        titleView.setText(TextUtils.isEmpty(charSequence)?"":charSequence);
    }


}
