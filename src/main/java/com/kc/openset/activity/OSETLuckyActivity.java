/*
 * Hosts a lottery web page and connects it to rewarded-video ads. onCreate reads the ad slot ids,
 * configures the WebView with JavaScript and DOM storage, registers JsBridge under the name
 * "android", loads the page with the reward id appended, and starts the banner and interstitial
 * ads. The page calls showReward or closeActivity on the bridge. showReward goes through
 * forwardRewardVideo to showRewardVideo, and its listener reports reward, close and error back to
 * the page by loading javascript: URLs that call OnRewardCallback, OnCloseCallback and
 * OnErrorCallback. onDestroy destroys the WebView and releases the ad singletons.
 */
package com.kc.openset.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.kc.openset.OSETBanner;
import com.kc.openset.OSETBannerListener;
import com.kc.openset.OSETInsert;
import com.kc.openset.OSETInsertListener;
import com.kc.openset.OSETRewardVideo;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.R;
import com.kc.openset.listener.CustomWebChromeClient;
import com.kc.openset.util.UrlBuilder;

public class OSETLuckyActivity extends AppCompatActivity {

    /**
     * Destroyed and set to null in onDestroy; the invoke methods use it without a null check.
     */
    public WebView webView;
    public String rewardId;
    public String bannerId;
    public String insertId;
    public FrameLayout bannerContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oset_activity_lucky);

        //获取各种参数
        rewardId = getIntent().getStringExtra("rewardId");
        bannerId = getIntent().getStringExtra("bannerId");
        insertId = getIntent().getStringExtra("insertId");
        webView = (WebView) findViewById(R.id.web_view);
        bannerContainer = (FrameLayout) findViewById(R.id.fl_banner);

        //设置WebView的各种样式
        WebSettings webSettings = webView.getSettings();
        // Several settings below are set more than once, and the last call wins: overview mode
        // ends up on, built-in zoom controls end up off, and the cache mode stays LOAD_NO_CACHE.
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setSaveFormData(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true);//设置是否支持缩放
        webSettings.setBuiltInZoomControls(true);//设置是否出现缩放工具
        webSettings.setDisplayZoomControls(false);//隐藏电子缩放放大、缩小按钮
        webView.requestFocus();
        webView.setFocusable(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSavePassword(true);
        webSettings.setGeolocationEnabled(true);//设置启用地理定位
        webSettings.setDomStorageEnabled(true);
        // JavaScript must be on for the page to reach JsBridge and for the javascript: URLs in the
        // invoke methods to run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true);//设置webview推荐使用的窗口
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);//设置是否启用内置的缩放装置
        webSettings.setDomStorageEnabled(true);//是否开启本地DOM存储
        webSettings.setSupportMultipleWindows(true);
        webSettings.setUseWideViewPort(true);//设置是否使用广泛的视窗
        webSettings.setAllowFileAccess(true);
        webSettings.setUseWideViewPort(true);
        // setMixedContentMode exists only from API 21, hence the version check; on older versions
        // the WebView's own default applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);//启用本地储存
        webView.getSettings().setUseWideViewPort(true);
        webView.setDrawingCacheEnabled(true);

        //注入js桥接
        webView.addJavascriptInterface(new JsBridge(), "android");
        //设置WebChromeClient
        webView.setWebChromeClient(new CustomWebChromeClient(this));
        //加载抽奖网页
        webView.loadUrl(UrlBuilder.build("http://lottery.sdkhost.example?rid=").append(rewardId).toString());

        //展示Banner广告
        OSETBanner.getInstance().show(this, bannerId, bannerContainer, new OSETBannerListener() {
            @Override
            public void onLoad() {
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onShow() {
            }
        });

        //展示插屏广告
        OSETInsert.getInstance().show(this, insertId, new OSETInsertListener() {

            @Override
            public void onShow() {
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onClick() {
            }
        });

    }

    /**
     * 向网页发送激励视频广告出错的通知
     */
    public final void invokeErrorCallback() {
        // Loading a javascript: URL runs the script in the page already loaded instead of
        // navigating away from it.
        webView.loadUrl("javascript:OnErrorCallback()");
    }

    /**
     * 向网页发送激励视频广告发放奖励的通知
     */
    public final void invokeRewardCallback() {
        webView.loadUrl("javascript:OnRewardCallback()");
    }

    /**
     * 向网页发送激励视频广告关闭的通知
     */
    public final void invokeCloseCallback() {
        // Logs at error level every time the close notice is sent to the page.
        Log.e("showRewardVideoAD","---javascript:OnCloseCallback()");
        webView.loadUrl("javascript:OnCloseCallback()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The null check plus the reset below mean the WebView is destroyed at most once,
            // before the ad singletons are released.
            webView.destroy();
            webView = null;
        }
        OSETRewardVideo.getInstance().destory();
        OSETBanner.getInstance().destroy();
    }

    public class JsBridge {
        // js 交互
        @JavascriptInterface
        public void showReward(String rewardId) {
            // The page supplies its own reward id here, which may differ from the one read from
            // the Intent and appended to the URL.
            forwardRewardVideo(OSETLuckyActivity.this, rewardId);
        }

        @JavascriptInterface
        public void closeActivity() {
            finish();
        }
    }

    /**
     * rewardId is final so the listener can pass it on, although the forwarders it reaches never
     * read it. Load, show, click, video start and video end are ignored; only reward, close and
     * error are relayed.
     */
    public final void showRewardVideo(final String rewardId) {
        OSETRewardVideo.getInstance().show(this, rewardId, new OSETVideoListener() {
            @Override
            public void onLoad() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onVideoStart() {
            }

            @Override
            public void onVideoEnd(String arg) {
            }

            @Override
            public void onReward(String arg) {
                Log.e("showRewardVideoAD","1111111");
                // Each relayed outcome goes through a static forwarder to the matching invoke
                // method, which calls the page's handler.
                forwardRewardCallback(OSETLuckyActivity.this, rewardId);
            }

            @Override
            public void onClose(String arg) {
                forwardCloseCallback(OSETLuckyActivity.this, rewardId);
            }

            @Override
            public void onError(String arg, String arg1) {
                forwardErrorCallback(OSETLuckyActivity.this, rewardId);
            }
        });
    }

    /**
     * Static forwarders let the inner bridge and the listeners reach instance methods through an
     * explicit page reference. The error, close and reward forwarders ignore their rewardId
     * argument.
     */
    public static void forwardRewardVideo(OSETLuckyActivity activity, String rewardId) {
        activity.showRewardVideo(rewardId);
    }

    public static void forwardErrorCallback(OSETLuckyActivity activity, String rewardId) {
        activity.invokeErrorCallback();
    }

    public static void forwardCloseCallback(OSETLuckyActivity activity, String rewardId) {
        activity.invokeCloseCallback();
    }

    public static void forwardRewardCallback(OSETLuckyActivity activity, String rewardId) {
        activity.invokeRewardCallback();
    }
}
