/*
 * Full-page view that inflates a layout holding a game list, flags that list as shown inside the
 * app lock, and lets its owner forward back presses to it and close any open game. Crash reporting
 * is started in the constructor, and a failure there is only printed, so the layout is still
 * inflated.
 */
package com.brinedor.applock.features.applock.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.brinedor.applock.R;
import com.brinedor.applock.features.games.view.LockerGameListView;
import com.brinedor.applock.features.games.view.LockerListener;

import io.fabric.sdk.android.Fabric;

public class ApplockExpandView extends FrameLayout implements LockerListener {

    private Context context;
    private LockerGameListView gameList;

    public ApplockExpandView(@NonNull Context context) {
        this(context, null, 0);
    }

    public ApplockExpandView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        try{
            Fabric.with(context, new Crashlytics(), new Answers());
        }catch (Exception e){
            e.printStackTrace();
        }
        initLayout();

    }

    private void initLayout() {
        LayoutInflater.from(context).inflate(R.layout.view_applock_expand, this);
        gameList = (LockerGameListView) findViewById(R.id.game_list);
        gameList.setInApplock(true);
    }

    @Override
    public void onGameStateChanged(boolean isOpen) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is reported as handled whenever the list exists, whatever the list's own onKeyDown
        // returns; other keys, or a null list, fall through to the FrameLayout default.
        if (keyCode == KeyEvent.KEYCODE_BACK && gameList!=null) {
            gameList.onKeyDown(keyCode, event);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    public void closeGameList(){
        // Closes only when a game is open, so calling it with nothing open does nothing.
        if(gameList!=null && gameList.isGameOpen()){
            gameList.closeGame();
        }
    }
}
