/*
 * A promotion card that sends the user to an app store page when either its button or the card
 * itself is tapped. Both taps go to onFreeMusicClick, which opens the link, logs an event and
 * clears a preference flag.
 */
package com.brinedor.applock.features.applock.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.applock.utils.FontUtils;
import com.brinedor.applock.utils.PrefUtils;

public class TipGuideViewMusic extends FrameLayout{
    private Context context;
    

	public TipGuideViewMusic(Context context) {
        this(context, null);
    }

    public TipGuideViewMusic(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipGuideViewMusic(Context context, AttributeSet attrs, int defStyle) {
       super(context,attrs,defStyle);
        this.context = context;
        initViews();
        
    }
    
    
    public void initViews()
    {
        LayoutInflater inflater =
                (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_tip_guide_music, this, true);
        
        Button freeMusicBtn = (Button)findViewById(R.id.bt_free_music);
        freeMusicBtn.setTypeface(FontUtils.getTypeface(context));
        freeMusicBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFreeMusicClick(v);
            }
        });
        
        // The whole card is clickable too, so a tap anywhere has the same effect as the button.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFreeMusicClick(v);
            }
        });
    }
    
    
    // 打开应用商店中的 Free Music 页面
    final void onFreeMusicClick( View v)
    {
    	// The link carries a referrer parameter that names this unlock page as the source. The
    	// event below is logged right after this call returns.
    	AppUtils.openUrl(context, "market://details?id=com.brinedor.free.music&referrer=utm_source%3DApplock_unlock");
    	
        Analytics.logEvent("ZS-UnlockPage-FreeMusic-Success");
        
        // Writes false on every tap, so repeated taps leave the flag false.
        PrefUtils.putBoolean(AppConstants.musicRecommendOneTime, false);
    }

}
