/*
 * Hosts one landscape and one portrait game view and routes a chosen game to the one matching its
 * orientation. setGame only records the game and signals onOpened; nothing is shown until
 * setGameVisible(true). setGameVisible(false) hides both children and closes whichever is open.
 * Close requests from either child flow up through onChildClosed to the container's own listener,
 * and unhandled touches are swallowed while a game is showing.
 */
package com.brinedor.applock.features.games.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.brinedor.applock.R;
import com.brinedor.applock.features.games.base.GameInfo;

public class GamesContainerView extends FrameLayout {

    private static final String TAG = GamesContainerView.class.getSimpleName();

    private GameInfo currentGame;

    private GamesStateListener stateListener;

    private GamesLandScapeView landScapeView;

    private GamesPortraitView portraitView;

    public GamesContainerView(Context context) {
        this(context, null);
    }

    public GamesContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GamesContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_games_screen, this);
        bindViews();
        setupListeners();
    }

    private void bindViews(){
        landScapeView = (GamesLandScapeView)findViewById(R.id.game_land_scape);
        portraitView = (GamesPortraitView)findViewById(R.id.game_portrait);
    }

    /**
     * Both children report closing through the same path; their onOpened is ignored because the
     * container signals opening itself in setGame.
     */
    private void setupListeners(){
        landScapeView.setStateListener(new GamesStateListener() {
            @Override
            public void onClosed() {
                onChildClosed();
            }

            @Override
            public void onOpened() {

            }
        });
        portraitView.setStateListener(new GamesStateListener() {
            @Override
            public void onClosed() {
                onChildClosed();
            }

            @Override
            public void onOpened() {

            }
        });
    }

    public void setGame(GameInfo gameInfo){
        // A null game is ignored, leaving any previous game in place.
        if(gameInfo != null){
            currentGame = gameInfo;
            if(stateListener!=null){
                stateListener.onOpened();
            }
        }
    }

    public void onChildClosed(){
        if(stateListener!=null){
            stateListener.onClosed();
        }
    }

    public void setGameVisible(boolean visible){
        if(visible){
            showGame();
        }else{
            hideGame();
        }
    }

    private void showGame(){
        if(currentGame!=null){
            // Only the child matching the game's orientation is made visible; the other keeps
            // whatever visibility it had.
            if(currentGame.isLandscape()){
                landScapeView.setVisibility(VISIBLE);
                landScapeView.open(currentGame);
            }else{
                portraitView.setVisibility(VISIBLE);
                portraitView.openGame(currentGame);
            }
        }
    }

    private void hideGame(){
        // Both are hidden before closing so nothing of the game stays on screen, and each is
        // closed only if it reports being open.
        portraitView.setVisibility(GONE);
        landScapeView.setVisibility(GONE);
        if(landScapeView.isOpen()){
            landScapeView.close();
        }
        if(portraitView.isOpened()){
            portraitView.close();
        }
    }

    public void setStateListener(GamesStateListener listener){
        this.stateListener = listener;
    }

    public boolean isGameShowing(){
        return landScapeView.isOpen() || portraitView.isOpened();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child handled are consumed while a game is open, instead of falling
        // through to the default FrameLayout handling.
        if(isGameShowing()){
            return true;
        }else{
            return super.onTouchEvent(event);
        }
    }

    public void setInApplock(boolean whether){
        // Forwarded only to the portrait view; the landscape view has no such setting.
        if(portraitView!=null){
            portraitView.setInApplock(whether);
        }
    }
}
