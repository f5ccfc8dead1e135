/*
 * Grants every geolocation request from the page, and sends pages opened in a new window to an
 * external viewer.
 */
package com.kc.openset.listener;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 抽奖网页的WebChromeClient：允许定位，新窗口交给浏览器打开
 */
public class CustomWebChromeClient extends WebChromeClient {

    public Activity activity;

    public CustomWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Allows the origin without remembering the choice, so the next request asks again and is
        // granted again.
        callback.invoke(origin, true, false);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // This WebView is not added to any layout. It only catches the first URL the new window
        // loads and passes it on as an ACTION_VIEW intent.
        WebView window = new WebView(activity);
        window.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                // Returning true stops the hidden WebView from loading the page itself.
                return true;
            }
        });
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(window);
        // Sending the message hands the new window to the page that asked for it, and returning
        // true reports that a window was supplied.
        resultMsg.sendToTarget();
        return true;
    }
}
