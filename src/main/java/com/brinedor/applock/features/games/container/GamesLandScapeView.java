/*
 * Plays a web game in a WebView inside a container that is rotated 90 degrees and resized, so the
 * game appears in landscape while the window stays portrait. The rotation first runs at
 * construction. open() records the game, lazily builds the WebView and loads the page once that
 * rotation has finished, reusing an already loaded page when the same game is reopened with
 * network available. close() only hides the web area and clears flags, keeping the WebView for
 * reuse, while detaching from the window destroys it. The close button closes nothing itself; it
 * notifies the state listener, whose owner decides.
 */
package com.brinedor.applock.features.games.container;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.brinedor.applock.R;
import com.brinedor.applock.features.games.base.GameInfo;
import com.brinedor.applock.features.games.holder2.ScreenSizeUtil;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.comlib.TCommUtil;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;

public class GamesLandScapeView extends FrameLayout implements View.OnClickListener{

    private static final String TAG = GamesLandScapeView.class.getSimpleName();

    private Context context;
    private LayoutInflater inflater;

    private WebView webView;
    private RelativeLayout viewContainer;
    private FrameLayout webContainer;
    private FrameLayout adContainer;
    private ImageButton closeButton;
    private ProgressWheel progressWheel;

    /**
     * Real screen size in pixels, taken at construction before any rotation; the open animation
     * swaps these two so the container fills the screen sideways.
     */
    private int screenWidth;
    private int screenHeight;

    private GameInfo currentGame;
    /**
     * Set when open() switches to a game with a different URL; it makes loadGame reload the page
     * and is cleared by close().
     */
    private boolean gameChanged = false;

    private GamesStateListener stateListener;

    /**
     * Stays false if initWebView throws, which makes open() roll back.
     */
    private boolean webViewCreated = false;
    /**
     * Result of the latest connectivity check from page events or loadGame; it starts false, so
     * the first loadGame always loads the URL.
     */
    private boolean networkConnected = false;
    private boolean opened = false;
    /**
     * Set after the first rotation finishes; from then on open() loads without animating again.
     */
    private boolean openAnimated = false;
    /**
     * True from the start to the end of the rotation; close() and animateOpen both back off while
     * it is set.
     */
    private boolean animating = false;
    /**
     * Listener of an animateOpen call made while animating; only the latest such call is kept, and
     * it runs once when the running animation ends.
     */
    private OnOpenAnimationListener pendingOpenListener;

    public GamesLandScapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        inflate(context, R.layout.view_games_container, this);
        bindViews();
        setListeners();
    }

    public GamesLandScapeView(Context context) {
        this(context, null);
    }

    public GamesLandScapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void bindViews(){
        // Measured once; later device rotation does not update these values.
        Point size = ScreenSizeUtil.getRealScreenSize(getContext());
        screenWidth = size.x;
        screenHeight = size.y;

        viewContainer = (RelativeLayout)findViewById(R.id.view_container);
        webContainer = (FrameLayout)findViewById(R.id.web_container);
        progressWheel = (ProgressWheel)findViewById(R.id.web_progress);
        closeButton = (ImageButton)findViewById(R.id.btn_close);
        adContainer = (FrameLayout)findViewById(R.id.adview_parent);

        // Rotation starts here with no listener; if open() runs before it ends, open()'s load is
        // queued as the pending listener and runs when it finishes.
        animateOpen(viewContainer, null);
    }

    private void setListeners(){
        closeButton.setOnClickListener(this);
    }


    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView(){
        try{
            webView = new WebView(getContext());
            // Hardware layer from KitKat on, software layer on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setDomStorageEnabled(true);
            settings.setAppCacheEnabled(true);
            // Cache and database paths sit in app-private directories that getDir creates if
            // missing.
            String appCachePath = getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
            settings.setAppCachePath(appCachePath);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT); // 使用缓存
            // App cache limit of 1024 * 1024 * 10 = 10,485,760 bytes.
            settings.setAppCacheMaxSize(1024 * 1024 * 10);
            // File system access is off, along with cross access from file URLs on Jelly Bean and
            // later where those settings exist.
            settings.setAllowFileAccess(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                settings.setAllowFileAccessFromFileURLs(false);
                settings.setAllowUniversalAccessFromFileURLs(false);
            }
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            settings.setDatabaseEnabled(true);
            String databasePath = getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
            settings.setDatabasePath(databasePath);
            settings.setGeolocationEnabled(false);
            settings.setGeolocationDatabasePath(databasePath);
            settings.setBuiltInZoomControls(false);
            settings.setSupportZoom(false);
            // A wide viewport with overview mode fits the page width to the view, and zooming is
            // disabled.
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);

            webView.setWebChromeClient(new WebChromeClient());
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Connectivity is sampled at page start and finish; loadGame uses the last
                    // value to decide whether the page must be reloaded.
                    networkConnected = TCommUtil.checkNetWorkConnection(getContext());
                    progressWheel.setVisibility(View.VISIBLE);
                    try{
                        FlurryAgent.logEvent("游戏加载时间");
                    }catch (Exception e){

                    }
                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every navigation, including links, loads in this same WebView rather than
                    // being handed to another app.
                    view.loadUrl(url);
                    return true;
                }
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    networkConnected = TCommUtil.checkNetWorkConnection(getContext());
                    progressWheel.setVisibility(View.GONE);
                    // The web area becomes visible only when a page finishes; on an error the
                    // wheel hides but the area keeps its visibility.
                    webContainer.setVisibility(View.VISIBLE);
                    try{
                        // A finished load is sent to Analytics only for a known game while online.
                        if(networkConnected && currentGame !=null ){
                            Analytics.logEvent(currentGame.getName()+"游戏 加载完成");
                        }
                        FlurryAgent.endTimedEvent("游戏加载时间");
                    }catch (Exception e){
                    }
                }
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    progressWheel.setVisibility(View.GONE);
                }
            });

            webViewCreated = true;
        }catch(Exception e){
            // On failure webViewCreated stays false, and the error is logged with the game name
            // when one is set; open() then undoes its opened state.
            if(currentGame!=null) {
                Analytics.logEvent("Game WebView Exception", currentGame.getName(), e.getMessage());
            }else{
                Analytics.logEvent("Game WebView Exception", "游戏名未知", e.getMessage());
            }
        }
    }

    public boolean isOpen(){
        return opened;
    }

    public void open(final GameInfo gameInfo){
        // A game without a URL is ignored entirely, with no events logged.
        if(gameInfo==null || TextUtils.isEmpty(gameInfo.getUrl())){
            return;
        }
        Analytics.logEvent(gameInfo.getName()+"游戏 打开");
        Analytics.logEvent("游戏盒子", gameInfo.getName(), "打开");
        // Open events are logged even when the view is already open; only the steps after the
        // check are skipped.
        if(opened) return;
        opened = true;
        // Reopening a game with the same URL leaves gameChanged untouched, so after close() has
        // cleared it the loaded page is reused.
        if(currentGame!=null && gameInfo.getUrl().equals(currentGame.getUrl())){
        }else{
            currentGame = gameInfo;
            gameChanged = true;
        }
        // The listener hears onOpened before the WebView exists, so it fires even if creation
        // below fails.
        if(stateListener!=null){
            stateListener.onOpened();
        }
        if(!webViewCreated){
            initWebView();
            // WebView creation failed; resetting opened lets a later open() try again.
            if(!webViewCreated){
                opened = false;
                return;
            }
        }
        // If the rotation has not finished yet, loading is deferred to its end; otherwise the game
        // loads at once.
        if(!openAnimated){
            animateOpen(viewContainer, new OnOpenAnimationListener() {
                @Override
                public void onOpenAnimationEnd() {
                    loadGame();
                }
            });
        }else{
            loadGame();
        }
    }


    private void loadGame(){
        // Reloads when the game differs or the last check found no network, so a load that ran
        // offline is retried; closing and reopening the same game while online skips the reload
        // and only shows the existing page.
        if(gameChanged || !networkConnected){
            // Clears the previous page and its history so back navigation cannot return to another
            // game, then hands the WebView to the game's attach hook.
            webView.clearView();
            webView.clearHistory();
            webView.removeAllViews();
            webView.loadUrl(currentGame.getUrl());
            currentGame.attach(webView);
        }else{
            webContainer.setVisibility(View.VISIBLE);
        }
        networkConnected = TCommUtil.checkNetWorkConnection(getContext());
        // The container is emptied before the WebView is re-added, so the WebView is never added
        // twice.
        webContainer.removeAllViews();
        webContainer.addView(webView, 0);
    }

    public void close(){
        Analytics.logEvent(currentGame.getName()+"游戏 关闭");
        Analytics.logEvent("游戏盒子", currentGame.getName(), "关闭");
        // A close while the rotation runs is ignored after its events are logged: opened stays
        // true and the web area stays visible.
        if(animating){
            return;
        }else{
            opened = false;
            // Clearing gameChanged lets a reopen of the same game reuse the loaded page.
            gameChanged = false;
            if(webContainer!=null){
                // Only the web area is hidden; the WebView and its page are kept.
                webContainer.setVisibility(GONE);
            }
        }
    }

    // Rotates the container by 90 degrees while swapping its width and height to show it in landscape.
    public void animateOpen(final View view, final OnOpenAnimationListener listener
    ){
        // A call made during the animation is dropped; its listener runs when that animation ends.
        if(animating){
            if(listener!=null) pendingOpenListener = listener;
            return;
        }
        view.clearAnimation();
        int targetWidth = screenWidth;
        int targetHeight = screenHeight;
        // On a 1080 x 1920 screen this is 840: height goes from 1920 to 1080 with topMargin ending
        // at 420, width goes from 1080 to 1920 with leftMargin ending at -420, so the 1920 x 1080
        // box is centred on the screen's centre (540, 960) and fills the screen once turned 90
        // degrees.
        int horizontalMargin = (screenHeight-screenWidth);
        ValueAnimator heightAnim = ValueAnimator.ofFloat(targetHeight, targetWidth);
        heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                // topMargin is half the height removed so far, so the view shrinks toward its
                // vertical centre.
                params.topMargin = (int)((targetHeight-value)/2);
                params.height = (int)(value+0.0f);
                view.setLayoutParams(params);
            }
        });
        heightAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)view.getLayoutParams();
                // End listeners pin exact final values, since the last update may leave rounding
                // from the float-to-int casts.
                params.topMargin = horizontalMargin / 2;
                params.height = targetWidth;
                view.setLayoutParams(params);
            }
        });
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(view, "rotation", 0f, 90f);
        ValueAnimator widthAnim = ValueAnimator.ofFloat(targetWidth, targetHeight);
        widthAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)view.getLayoutParams();
                // Reads the topMargin most recently written by heightAnim through the shared
                // layout params, so the two margins move together; at the end this gives -(840 *
                // 420 / 840) = -420 in the example above.
                params.leftMargin = -(int)((value-targetWidth)*params.topMargin/horizontalMargin);
                params.width = (int)(value+ 0.0f);
                view.setLayoutParams(params);
            }
        });
        widthAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)view.getLayoutParams();
                params.leftMargin = -horizontalMargin / 2;
                params.width = targetHeight;
                view.setLayoutParams(params);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        // All three animators run together for 100 ms.
        animatorSet.play(heightAnim).with(rotationAnim).with(widthAnim);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                animating = true;
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                openAnimated = true;
                if(listener!=null){
                    listener.onOpenAnimationEnd();
                }
                // A listener queued by a call made mid-animation runs after this call's own
                // listener; it is cleared first so it runs only once.
                if(pendingOpenListener!=null){
                    OnOpenAnimationListener pending = pendingOpenListener;
                    pendingOpenListener = null;
                    pending.onOpenAnimationEnd();
                }
            }
        });
        animatorSet.setDuration(100);
        animatorSet.start();
    }

    private interface OnOpenAnimationListener{
        void onOpenAnimationEnd();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_close:
                // The button only reports to the listener; hiding and closing are left to the
                // owner, such as the container's hideGame.
                if(stateListener!=null){
                    stateListener.onClosed();
                }
                break;
        }
    }



    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Teardown order: unregister from EventBus if registered, clear the WebView's config
        // callback, let the game detach its hooks, then destroy the WebView; an exception is
        // printed and skips the remaining steps.
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            setConfigCallback(null);
            if(webView!=null){
                if(currentGame!=null){
                    currentGame.detach(webView);
                }
                webView.setVisibility(View.GONE);
                webView.removeAllViews();
                webView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Replaces the window manager held by the WebView's static config callback, found via reflection.
    public void setConfigCallback(WindowManager windowManager) {
        try {
            // Follows the field types mWebViewCore and then mBrowserFrame to a static
            // sConfigCallback; where any field is missing the lookup throws and the empty catch
            // turns the call into a no-op.
            Field field_sConfigCallback = WebView.class.getDeclaredField("mWebViewCore").getType()
                    .getDeclaredField("mBrowserFrame").getType().getDeclaredField("sConfigCallback");
            field_sConfigCallback.setAccessible(true);
            // The field is static, so get(null) reads it; nothing is set when no callback is held.
            Object configCallback = field_sConfigCallback.get(null);
            if (configCallback != null) {
                Field field_mWindowManager = field_sConfigCallback.getType().getDeclaredField("mWindowManager");
                field_mWindowManager.setAccessible(true);
                field_mWindowManager.set(configCallback, windowManager);
            }
        } catch (Exception e) {
        }
    }

    public void setStateListener(GamesStateListener listener){
        this.stateListener = listener;
    }
}
