/*
 * Hosts one game page in a WebView that is built fresh on each open and destroyed on release or
 * detach. openGame logs the open, returns early if already opened, destroys any old WebView,
 * records the game, tells GamesStateListener.onOpened, then creates and configures a new WebView
 * that loadGame fills and places in webContainer. The WebViewClient shows the progress wheel while
 * a page loads, reveals the container when the page finishes and logs load events. close clears
 * opened so the next openGame goes through, and the close button only reports onClosed. On detach,
 * the WebView is detached from the game and destroyed.
 */
package com.brinedor.applock.features.games.container;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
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

/**
 * Hosts one game page in a WebView that is rebuilt on every open. The close button reports to
 * GamesStateListener.
 */
public class GamesPortraitView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = GamesPortraitView.class.getSimpleName();


    private LayoutInflater inflater;

    private int screenWidth;
    private int screenHeight;

    //views
    private RelativeLayout viewContainer;
    private FrameLayout webContainer;
    private ImageButton closeButton;
    private ProgressWheel progressWheel;
    private WebView webView;
    private GameInfo game;

    private FrameLayout adViewParent;
    /**
     * Set when openGame switches to a game with a different URL, and cleared by close.
     */
    private boolean needsReload = false;
    private boolean webViewReady = false;
    private boolean networkConnected = false;
    /**
     * Blocks openGame from running twice; only close sets it back to false.
     */
    private boolean opened = false;
    private boolean visible = false;
    /**
     * When true, close logs its events but leaves opened, needsReload and the container as they
     * are.
     */
    private boolean keepAlive = false;
    private boolean inApplock;

    private GamesStateListener stateListener;
    private Context context;

    public GamesPortraitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflates with this as root so initViews can find the children; it must run before
        // initViews.
        inflate(context, R.layout.view_games_container, this);

        initViews();
        bindListeners();
    }

    public GamesPortraitView(Context context) {
        this(context, null);
    }

    public GamesPortraitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The top bar is shown only when the flag is true, and gone otherwise.
     */
    public void setInApplock(boolean type){
        this.inApplock = type;
        if (type){
            findViewById(R.id.top).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.top).setVisibility(GONE);
        }
    }

    private void initViews() {
        // Uses the real screen size, which counts system bars.
        Point screenSize = ScreenSizeUtil.getRealScreenSize(getContext());
        screenWidth = screenSize.x;
        screenHeight = screenSize.y;
        viewContainer = (RelativeLayout) findViewById(R.id.view_container);
        webContainer = (FrameLayout) findViewById(R.id.web_container);
        progressWheel = (ProgressWheel) findViewById(R.id.web_progress);
        closeButton = (ImageButton) findViewById(R.id.btn_close);
        adViewParent = (FrameLayout) findViewById(R.id.adview_parent);
    }

    private void bindListeners() {
        closeButton.setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void createWebView() {
        try {
            // Any exception in this block is caught and sent to Analytics with the game name or a
            // placeholder, so openGame carries on; webViewReady becomes true only when the whole
            // setup completes.
            webView = new WebView(getContext());

            // 硬件加速
            if (Build.VERSION.SDK_INT >= 19) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }


            WebSettings webSettings = webView.getSettings();

            // 让WebView能够执行javaScript
            webSettings.setJavaScriptEnabled(true);
            // 让JavaScript可以自动打开windows
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

            webSettings.setDomStorageEnabled(true);
            webSettings.setAppCacheEnabled(true);
            // The app cache lives in the app's private "cache" directory, capped just below at
            // 1024 * 1024 * 10 = 10,485,760 bytes.
            webSettings.setAppCachePath(getContext().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath());
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setAppCacheMaxSize(1024 * 1024 * 10);
            webSettings.setAllowFileAccess(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setDatabaseEnabled(true);
            // One private "database" directory serves both the web database and the geolocation
            // database settings.
            String databasePath = getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
            webSettings.setDatabasePath(databasePath);
            webSettings.setGeolocationEnabled(false);
            webSettings.setGeolocationDatabasePath(databasePath);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setSupportZoom(false);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // A wide viewport with overview mode makes the page fit the screen width at first
            // load.
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);

            webView.setWebChromeClient(new WebChromeClient());
            // 让点击链接由自己处理而不是开启浏览器
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Network state is sampled at page start and again at finish, and the finish
                    // handler uses it to decide whether to log completion.
                    networkConnected = TCommUtil.checkNetWorkConnection(getContext());
                    progressWheel.setVisibility(VISIBLE);
                    // Analytics failures are swallowed so they never break page loading.
                    try{
                        FlurryAgent.logEvent("游戏加载时间");
                    } catch (Exception e){

                    }
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    // Returning true after loading means the URL is not also handed to the default
                    // handling.
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    networkConnected = TCommUtil.checkNetWorkConnection(getContext());
                    // Hides the wheel and shows the container again after close hid it.
                    progressWheel.setVisibility(GONE);
                    webContainer.setVisibility(VISIBLE);
                    try {
                        // The completion event is logged only when the network is up and a game is
                        // set.
                        if (networkConnected && game != null) {
                            Analytics.logEvent(game.getName() + "游戏 加载完成");
                        }
                        FlurryAgent.endTimedEvent("游戏加载时间");
                    } catch (Exception ignore){

                    }
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                    // On a load error only the wheel is hidden, and the container keeps its
                    // current visibility.
                    progressWheel.setVisibility(GONE);
                }
            });
            webViewReady = true;
        } catch (Exception e) {
            if (game != null) {
                Analytics.logEvent("Game WebView Exception", game.getName(), e.getMessage());
            } else {
                Analytics.logEvent("Game WebView Exception", "游戏名未知", e.getMessage());
            }
        }

    }

    public boolean isOpened() {
        return opened;
    }

    private void releaseWebView() {
        // Does nothing when no WebView exists, so calling it twice is harmless.
        if (webView == null) return;
        // Pairs with game.attach in loadGame, and runs before the WebView is destroyed.
        if (game != null) game.detach(webView);
        webContainer.removeView(webView);
        webView.destroy();
        webView = null;
    }

    /**
     * A null game or empty URL is ignored with no analytics. Past that point, the open events
     * happen even when already opened.
     */
    public void openGame(GameInfo gameInfo) {
        if (gameInfo == null || TextUtils.isEmpty(gameInfo.getUrl())) {
            return;
        }
        Analytics.logEvent(gameInfo.getName() + "游戏 打开");
        Analytics.logEvent("游戏盒子", gameInfo.getName(), "打开");

        // A second open while already opened still logs the open events but changes nothing else.
        if (opened) return;
        opened = true;
        releaseWebView();
        // A game with the same URL keeps the existing GameInfo object and leaves needsReload
        // unchanged.
        if (game == null || !gameInfo.getUrl().equals(game.getUrl())) {
            game = gameInfo;
            needsReload = true;
        }
        // The listener hears about the open before the WebView exists.
        if (stateListener != null) stateListener.onOpened();

        createWebView();
        // If creation threw before the WebView was assigned, nothing loads and opened stays true.
        if (webView != null) loadGame();
    }

    private void loadGame(){
        Log.e(TAG, "========toLoad ad==========");
        // Clears content, history and child views so back navigation starts at the game URL.
        webView.clearView();
        webView.clearHistory();
        webView.removeAllViews();
        webView.loadUrl(game.getUrl());
        // The game is attached only after loading has started on this WebView.
        game.attach(webView);
        networkConnected = TCommUtil.checkNetWorkConnection(getContext());
        // Emptying the container first leaves this WebView as its only child, at index 0.
        webContainer.removeAllViews();
        webContainer.addView(webView,0);
        webContainer.setVisibility(VISIBLE);
    }

    public void close() {
        // Expects game to have been set by an earlier openGame, because its name is read here.
        Analytics.logEvent(game.getName() + "游戏 关闭");
        Analytics.logEvent("游戏盒子", game.getName(), "关闭");
        if (!keepAlive) {
            opened = false;
            needsReload = false;

            if (webContainer != null) {
                // Hidden until onPageFinished shows the container again on the next load.
                webContainer.setVisibility(GONE);
            }
            Log.e(TAG, "========toLoad adView==pause========");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                // Only reports the tap; the listener decides whether to call close.
                if (stateListener != null) stateListener.onClosed();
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
        try {
            // Unregisters only when a subscription exists, so detach works in either case.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            // Clears the window manager held by WebView's static config callback; see
            // setConfigCallback.
            setConfigCallback(null);

                if (webView != null) {
                    if (game != null) {
                        game.detach(webView);
                    }
                    webView.setVisibility(View.GONE);
                    webView.removeAllViews();
                    // The webView field is cleared, and the next openGame creates a new one.
                    webView.destroy();//彻底销毁webView
                    webView = null;
                }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Walks WebView's private fields by reflection: mWebViewCore, then mBrowserFrame on its type,
     * then the static sConfigCallback, and sets mWindowManager on that object. A missing field
     * throws, and the empty catch turns the call into a no-op.
     */
    public void setConfigCallback(WindowManager windowManager) {
        try {
            Field field = WebView.class.getDeclaredField("mWebViewCore");
            field = field.getType().getDeclaredField("mBrowserFrame");
            field = field.getType().getDeclaredField("sConfigCallback");
            field.setAccessible(true);
            // Passing null reads a static field, so no instance is needed.
            Object configCallback = field.get(null);

            // No callback object exists yet, so there is nothing to update.
            if (null == configCallback) return;

            field = field.getType().getDeclaredField("mWindowManager");
            field.setAccessible(true);
            field.set(configCallback, windowManager);
        } catch (Exception e) {
        }
    }

    public void setStateListener(GamesStateListener listener) {
        stateListener = listener;
    }
}
