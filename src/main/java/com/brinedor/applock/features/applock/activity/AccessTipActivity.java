/*
 * Shows one permission-guidance panel, chosen by the "operationType" extra, and closes when the
 * user confirms or touches an area that no view consumes. Callers start it through startTip, which
 * puts the type string into the intent. onCreate reads it back and calls exactly one show method,
 * which unhides that panel in the shared layout and wires its confirm control to finish. A type
 * string that matches none of the six values unhides no panel, so only the touch handler can close
 * the screen.
 */
package com.brinedor.applock.features.applock.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenActivity;
import com.brinedor.comlib.TCommUtil;

/**
 * 用于显示授权提示页面.
 */
public class AccessTipActivity extends FullscreenActivity {

    /**
     * Holds the confirm button looked up by whichever show method onCreate ran; each panel's
     * method overwrites it rather than sharing it.
     */
    private Button btnConfirm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access_tip);
        Bundle bundle  = getIntent().getExtras();
        // The key must match the one written by startTip, and the comparisons below are
        // case-sensitive, so "NotificationAccess" would match no branch.
        String operationType = bundle.getString("operationType");
        if(operationType.equals("notificationAccess")){
            showNotificationTip();
        }else if(operationType.equals("openWindowAccess")){
            showOpenWindowTip();
        }else if(operationType.equals("bootStartAccess")){
            showBootStartTip();
        }else if(operationType.equals("developerOptionsAccess")){
            showDeveloperOptionsTip();
        }else if(operationType.equals("closeSysLockAccess")){
            showCloseSysLockTip();
        }else if(operationType.equals("openUsageAccess")){
            showUsageAccessTip();
        }
    }




    private void showUsageAccessTip(){
        RelativeLayout rlUsageAccess = (RelativeLayout)findViewById(R.id.usage_Access_layout_new);
        rlUsageAccess.setVisibility(View.VISIBLE);
        // This panel closes through a TextView instead of a Button, so btnConfirm is not touched
        // here.
        TextView tvConfim = (TextView)findViewById(R.id.dia_okay);
        tvConfim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccessTipActivity.this.finish();
            }
        });
    }


    private void showCloseSysLockTip(){
        RelativeLayout rlCloseSysLockTip = (RelativeLayout)findViewById(R.id.close_sys_lock_layout);
        rlCloseSysLockTip.setVisibility(View.VISIBLE);
        btnConfirm = (Button) findViewById(R.id.btn_close_sys_lock_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccessTipActivity.this.finish();
            }
        });
    }

    private void showDeveloperOptionsTip(){
        RelativeLayout rlDeveloperOptions = (RelativeLayout)findViewById(R.id.developer_options_layout);
        rlDeveloperOptions.setVisibility(View.VISIBLE);
        ImageView imgGuide1 = (ImageView) findViewById(R.id.img_guide1);
        ImageView imgGuide2 = (ImageView) findViewById(R.id.img_guide2);
        // A Chinese locale keeps the step images set in the layout; any other locale swaps in the
        // English guide drawables.
        if (!TCommUtil.WTIsChinese()) {
            imgGuide1.setImageDrawable(getResources().getDrawable(R.drawable.en_disable_sys_locker_miui_step1));
            imgGuide2.setImageDrawable(getResources().getDrawable(R.drawable.en_disable_sys_locker_miui_step2));
        }
        btnConfirm = (Button) findViewById(R.id.btn_developer_options_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccessTipActivity.this.finish();
            }
        });
    }

    private void showBootStartTip(){
        RelativeLayout rlBootStartTip = (RelativeLayout)findViewById(R.id.boot_start_layout);
        rlBootStartTip.setVisibility(View.VISIBLE);
        btnConfirm = (Button) findViewById(R.id.btn_boot_start_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccessTipActivity.this.finish();
            }
        });
    }

    private void showOpenWindowTip(){
        RelativeLayout rlOpenWindowTip = (RelativeLayout)findViewById(R.id.open_window_layout);
        rlOpenWindowTip.setVisibility(View.VISIBLE);
        btnConfirm = (Button) findViewById(R.id.btn_open_window_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccessTipActivity.this.finish();
            }
        });
    }

    private void showNotificationTip(){
        RelativeLayout rlNotificationTip = (RelativeLayout)findViewById(R.id.notification_layout);
        rlNotificationTip.setVisibility(View.VISIBLE);
        btnConfirm = (Button) findViewById(R.id.btn_guide_confirm);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccessTipActivity.this.finish();
            }
        });
        TextView txt_tips = (TextView) findViewById(R.id.txt_tips);
        // Substitutes the app name into the format specifier of the tip template string.
        String content = String.format(
                getResources().getString(R.string.select_accept_read_notify),
                getResources().getString(R.string.my_app_name));
        // Sets the text only when formatting produced a non-empty string; otherwise the layout's
        // own text stays.
        if (!TextUtils.isEmpty(content)) {
            txt_tips.setText(content);
        }
    }

    /**
     * Builds an explicit intent that carries the type under "operationType", the key onCreate
     * reads, and starts the tip screen from the given context.
     */
    public static void startTip(Context context,String operationType){
        try{
            Intent intent = new Intent(context, AccessTipActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("operationType",operationType);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }catch (Throwable th){
            th.printStackTrace();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch reaches this handler only when no view consumed it, and it dismisses the screen
        // before default handling runs.
        finish();
        return super.onTouchEvent(event);
    }
}
