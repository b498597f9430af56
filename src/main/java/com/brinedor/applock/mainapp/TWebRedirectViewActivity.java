package com.brinedor.applock.mainapp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenActivity;
import com.brinedor.applock.ui.views.CircleCanvas;
import com.brinedor.applock.utils.AppUtils;

public class TWebRedirectViewActivity extends FullscreenActivity {
    private WebView webView; // 显示网页的网络视图
    private String url = "";
    private CircleCanvas waitCircle;
    private ScaleAnimation pulseAnimation;
    /**
     * Counts onAnimationRepeat calls so the circle advances its frame on every second repeat.
     */
    private int repeatCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_browse);
        waitCircle = (CircleCanvas) findViewById(R.id.circle_wait);
        setupWebView();
        startWaitAnimation();
    }

    private void startWaitAnimation() {
        // Scales from full size to 10% about the view's centre; with REVERSE and 1000 ms, each
        // shrink-and-grow cycle takes 2 s and runs until cancelled.
        pulseAnimation = new ScaleAnimation(1.0f, .1f, 1.0f, .1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f); //设置缩放动画
        pulseAnimation.setRepeatCount(Animation.INFINITE);
        pulseAnimation.setDuration(1000); //设置动画的持续时长
        pulseAnimation.setRepeatMode(Animation.REVERSE);
        pulseAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                repeatCount++;
                // The first repeat fires after the first shrink ends, so count 1 advances the
                // frame while the circle is smallest; count 2 follows the regrow and is skipped.
                // The result is one nextFrame per 2 s cycle.
                if(repeatCount % 2 != 0){
                    waitCircle.nextFrame();
                }
            }
        });
        waitCircle.startAnimation(pulseAnimation);
    }

    // 设置一些网络视图的属性
    private void setupWebView() {
        webView = (WebView)findViewById(R.id.web_brower);

        // A colour of 0 is fully transparent, so the layout behind the page shows through until
        // content draws.
        webView.setBackgroundColor(0);
        // Passing true clears the disk cache as well as the memory cache, so the page is fetched
        // fresh.
        webView.clearCache(true);

        if(webView.getSettings() != null) {
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setBuiltInZoomControls(false);
            webView.getSettings().setSupportZoom(false);
        }

        webView.setWebViewClient(new WebRedirectClient());

        // 获取从其他页面传递过来的参数
        Intent intent = this.getIntent();
        // A missing intent or an empty extra both finish the activity, so the page never stays
        // open blank.
        if(intent != null) {
            url= intent.getStringExtra("webUriString");

            // 加载指定链接的页面
            if(!TextUtils.isEmpty(url)) {
                webView.loadUrl(url);
            }else{
                finish();
            }
        }else{
            finish();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.hold, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        // The WebView is stopped and destroyed before super.onDestroy so no load continues after
        // teardown.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
        // Any Throwable from clearing the animation is swallowed so teardown always completes.
        try {
            waitCircle.clearAnimation();
            if(pulseAnimation != null) {
                pulseAnimation.cancel();
                pulseAnimation = null;
            }
        }catch (Throwable throwable){

        }
    }

    // 在加载的页面中打开其它页面，仍然可以用当前WebView打开
    class WebRedirectClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.v("TWebViewActivity", "TWebViewActivity onPageStarted url:"+url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            // Cancelling the handler means a page with a certificate error is not loaded.
            handler.cancel(); // Android默认的处理方式
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String overrideUrl) {
            Log.v("TWebViewActivity", "TWebViewActivity shouldOverrideUrlLoading url:"+overrideUrl);
            boolean returnZero = true;
            if (!TextUtils.isEmpty(overrideUrl) &  overrideUrl.startsWith("market://")) {
                boolean isGooglePlayInstalled = AppUtils.isAppInstalled(TWebRedirectViewActivity.this, "com.android.vending");
                if (isGooglePlayInstalled) {
                    try {
                        AppUtils.openMarket(overrideUrl, getApplicationContext());
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(overrideUrl));
                        TWebRedirectViewActivity.this.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
                // Finishes after every market link, whether or not the launch succeeded, since
                // launch exceptions are swallowed above.
                finish();
            } else {
                returnZero = false;
            }
            return returnZero;
        }
    }

}
