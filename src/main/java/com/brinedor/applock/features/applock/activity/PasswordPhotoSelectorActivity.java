/*
 * Turns the shared photo picker into a step that requires exactly imageCount photos, then passes
 * their URI strings and a style id on to CustomPasswordActivity. onCreate restyles the navigation
 * bar and both buttons, then reads the count, style id and gift flag from saved state or the
 * launch intent, and uses the count as both the minimum and the maximum. Each selection change or
 * removal rebuilds the "N photos (k)" tip from the same string resource. In the gift flow a
 * receiver for ACTION_CLOSE_SYSTEM_DIALOGS closes the page on a Home press, and onDestroy
 * unregisters it.
 */
package com.brinedor.applock.features.applock.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.brinedor.applock.R;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.comlib.TCommUtil;
import com.brinedor.photoselector.activity.CommonActionBarView;
import com.brinedor.photoselector.activity.PhotoSelectorActivity;
import com.brinedor.photoselector.uicomp.PhotoItemView;

import java.util.ArrayList;

public class PasswordPhotoSelectorActivity extends PhotoSelectorActivity{
    /**
     * Number of photos the user must pick. onCreate always overwrites this default, and the value
     * is used as both the minimum and the maximum count.
     */
    private int imageCount = 10;
    /**
     * Theme style id, carried through unchanged to CustomPasswordActivity under "SelectedStyleId".
     */
    private int styleId = 8;
    /**
     * When true, onCreate registers homeKeyReceiver so that a Home press finishes this page.
     */
    private boolean fromGift  = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        final Button leftBtn = (Button)findViewById(R.id.back_btn);

        CommonActionBarView commActionBar = (CommonActionBarView)findViewById(R.id.actionBarView);
        // The library's own action bar is hidden, and the navibar below is shown in its place.
        commActionBar.setVisibility(View.INVISIBLE);

        View navilayout = (View)findViewById(R.id.navibar);
        // bringToFront makes the bar draw above its siblings, so it is not covered by the
        // now-invisible action bar area.
        navilayout.bringToFront();
        navilayout.setVisibility(View.VISIBLE);
        navilayout.setBackgroundColor(getResources().getColor(R.color.app_lock_comm_bar_bg));
        ViewGroup.LayoutParams param_navi = navilayout.getLayoutParams();
        if (param_navi != null) {
            param_navi.height = TCommUtil.dip2px(PasswordPhotoSelectorActivity.this, 50f);
            navilayout.setLayoutParams(param_navi);
        }
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setBackgroundResource(R.drawable.btn_back_w);

        // The back button is 20x20dp with a 16dp left margin and is vertically centred. This cast
        // requires its parent to be a RelativeLayout.
        RelativeLayout.LayoutParams p1 = new RelativeLayout.LayoutParams(AppUtils.dpToPx(this, 20f), AppUtils.dpToPx(this, 20f));
        p1.leftMargin = AppUtils.dpToPx(this, 16f);
        p1.addRule(RelativeLayout.CENTER_VERTICAL);
        leftBtn.setLayoutParams(p1);

        // After the first layout pass the 20dp size is applied again. The listener removes itself
        // first, because setLayoutParams triggers another layout that would otherwise fire it
        // again.
        leftBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                leftBtn.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                if (leftBtn != null) {
                    ViewGroup.LayoutParams paramEditReturn = leftBtn.getLayoutParams();
                    if (paramEditReturn != null) {
                        paramEditReturn.height = TCommUtil.dip2px(PasswordPhotoSelectorActivity.this,20f);
                        paramEditReturn.width = TCommUtil.dip2px(PasswordPhotoSelectorActivity.this,20f);
                        leftBtn.setLayoutParams(paramEditReturn);
                    }
                }
            }
        });

        View  photo_fragment = findViewById(R.id.photo_fragment);
        photo_fragment.findViewById(R.id.ly_fg_root);

        final Button rightBtn = (Button)photo_fragment.findViewById(R.id.next_btn);
        rightBtn.setBackgroundResource(R.drawable.btn_select_next);
        rightBtn.setAllCaps(false);
        rightBtn.setTextSize(15);
        // Same one-shot resize as the back button, here 59x33dp for the next button.
        rightBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rightBtn.getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                if (rightBtn != null) {
                    ViewGroup.LayoutParams paramEditReturn = rightBtn.getLayoutParams();
                    if (paramEditReturn != null) {
                        paramEditReturn.height = TCommUtil.dip2px(PasswordPhotoSelectorActivity.this,33f);
                        paramEditReturn.width = TCommUtil.dip2px(PasswordPhotoSelectorActivity.this,59f);
                        rightBtn.setLayoutParams(paramEditReturn);
                    }
                }
            }
        });

        // Reset to 0, so the count stays 0 when there is neither saved state nor an intent.
        imageCount =0;
        if(savedInstanceState != null){
            // These keys mirror the ones written in onSaveInstanceState, so a recreated activity
            // keeps its count, style and gift flag.
            imageCount = savedInstanceState.getInt("SelectedComposeInfoImageCount");
            styleId = savedInstanceState.getInt("SelectedStyleId");
            fromGift = savedInstanceState.getBoolean("isFromGift",false);
        } else {
            Intent it = getIntent();
            if(it != null){
                // Missing extras fall back to a count of 1 and a style id of 10.
                imageCount = it.getIntExtra("SelectedComposeInfoImageCount", 1);
                styleId  = it.getIntExtra("SelectedStyleId", 10);
                fromGift = it.getBooleanExtra("isFromGift",false);
            }
        }

        // The receiver is registered only in the gift flow. homeKeyReceiver stays null otherwise,
        // and onDestroy relies on that.
        if(fromGift){
            homeKeyReceiver = new HomeKeyReceiver();
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(homeKeyReceiver, intentFilter);
        }

        String tipStr = getResources().getString(R.string.photo_selected_Tip);
        // Every "N" in the resource string is replaced by the count. For example, with a count of
        // 4, a tip such as "Select N photos" becomes "Select 4 photos".
        tipStr = tipStr.replace("N",String.valueOf(imageCount));
        //use singular instead of plural
        if(imageCount == 1)
            tipStr = tipStr.replace("photos","photo");

        // The current number of selected photos is appended in parentheses, e.g. "Select 4
        // photos(0)" before anything is picked.
        String numberSelectedStr = tipStr+"(" + Integer.toString(getSelectedUris().size()) + ")";
        setSelectedTip(numberSelectedStr);

        // Setting min and max to the same value means confirmSelection accepts only exactly
        // imageCount photos.
        setMinPhotoCount(imageCount);

        setMaxPhotoCount(imageCount);

        tipStr = getResources().getString(R.string.photo_selected_Max);
        tipStr = tipStr.replace("N",String.valueOf(imageCount));
        //use singular instead of plural
        if(imageCount == 1)
            tipStr = tipStr.replace("photos","photo");

        setMaxTip(tipStr);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    //rewrite the finish button click logic
    @Override
    public void confirmSelection(){
        super.confirmSelection();
        // selectedPhotos is the superclass's list. Its size is compared against the bounds set in
        // onCreate.
        int count_picked = selectedPhotos.size();
        int min_count = getMinPhotoCount();
        int max_count = getMaxPhotoCount();
        if(count_picked < min_count) {
            String tipStr = getResources().getString(R.string.photo_selected_Tip);
            tipStr = tipStr.replace("N",String.valueOf(imageCount));
            Toast.makeText(PasswordPhotoSelectorActivity.this, tipStr, Toast.LENGTH_SHORT).show();
        } else if(count_picked > max_count) {

            String tipStr = getResources().getString(R.string.photo_selected_Max);
            tipStr = tipStr.replace("N",String.valueOf(imageCount));
            Toast.makeText(PasswordPhotoSelectorActivity.this, tipStr, Toast.LENGTH_SHORT).show();
        }else {
            //start the image select editor
            ArrayList<Uri> fSelectedUriList = getSelectedUris();

            Intent it = new Intent(this, CustomPasswordActivity.class);
            // The list is sized to imageCount as a capacity hint. It holds the string form of
            // every selected URI, in selection order.
            ArrayList<String> favImgAdds = new ArrayList<String>(imageCount);
            for(int i=0;i<fSelectedUriList.size();i++){
                favImgAdds.add(fSelectedUriList.get(i).toString());
            }
            it.putStringArrayListExtra("SelectedImageUriStrings", favImgAdds);
            it.putExtra("SelectedStyleId",styleId);

            // Request code 3000 is the value that onActivityResult checks for.
            startActivityForResult(it,3000);

            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The OK result is passed on to the caller only when the editor returns RESULT_OK for
        // request 3000 with SavePhoto set to true.
        if(resultCode == RESULT_OK && requestCode == 3000) {
            if (data.getBooleanExtra("SavePhoto",false)) {
                PasswordPhotoSelectorActivity.this.setResult(RESULT_OK);
                finish();
            }
        }
    }

    //rewrite the selected button logic
    @Override
    public void onSelectionChanged(String index, PhotoItemView pv){
        super.onSelectionChanged(index,pv);
        // Rebuilds the same tip as onCreate so the "(k)" count follows each change.
        String tipStr = getResources().getString(R.string.photo_selected_Tip);
        tipStr = tipStr.replace("N",String.valueOf(imageCount));
        //use singular instead of plural
        if(imageCount == 1)
            tipStr = tipStr.replace("photos","photo");

        String numberSelectedStr = tipStr+"(" + Integer.toString(getSelectedUris().size()) + ")";
        setSelectedTip(numberSelectedStr);
    }

    @Override
    public void removeItem(Object obj){
        // obj is expected to be an Integer position. intValue() makes remove use the remove(int)
        // overload, which removes by index rather than by object equality.
        Integer id = (Integer)obj;
        // An index at or beyond the list size leaves the selection untouched and only logs the
        // failure.
        if(id < selectedPhotos.size()) {
            selectedPhotos.remove(id.intValue());
            String tipStr = getResources().getString(R.string.photo_selected_Tip);
            tipStr = tipStr.replace("N",String.valueOf(imageCount));
            //use singular instead of plural
            if(imageCount == 1)
                tipStr = tipStr.replace("photos","photo");

            String numberSelectedStr = tipStr+"(" + Integer.toString(getSelectedUris().size()) + ")";
            setSelectedTip(numberSelectedStr);
        } else {
            Log.v("photo selected ","delete failed");
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // These keys must match the ones read in onCreate's savedInstanceState branch.
        savedInstanceState.putInt("SelectedComposeInfoImageCount", imageCount);
        savedInstanceState.putInt("SelectedStyleId",styleId);
        savedInstanceState.putBoolean("isFromGift",fromGift);
    }


    @Override
    public void nextBtnClicked(View view){
        super.nextBtnClicked(view);
    }


    /* 监听系统关闭对话框的广播，按下HOME键时关闭当前页面 */
    class HomeKeyReceiver extends BroadcastReceiver {
        /**
         * Finishes the page only for the "homekey" reason. The "recentapps" reason is received but
         * does nothing.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    // short press Home key
                    if (reason.equals("homekey")) {
                        finish();
                    }
                    // long press
                    else if (reason.equals("recentapps")) {
                        //long press Home key
                    }
                }
            }
        }
    }


    /**
     * Non-null only when onCreate registered it in the gift flow.
     */
    private HomeKeyReceiver homeKeyReceiver ;



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check keeps non-gift launches, which never registered the receiver, from
        // calling unregisterReceiver.
        if(homeKeyReceiver != null){
            unregisterReceiver(homeKeyReceiver);
        }
    }
}
