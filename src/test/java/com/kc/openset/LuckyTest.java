/*
 * Checks the lucky-draw web page: it loads the lottery page for the reward id, shows the stub
 * banner and exposes a bridge named android to its JavaScript, whose reward and close calls are
 * answered through javascript: URLs.
 */
package com.kc.openset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.kc.openset.activity.OSETLuckyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LuckyTest {

    @Test
    public void pageRewardVideosAndClose() {
        Intent intent = new Intent().putExtra("rewardId", "r1").putExtra("bannerId", "b1").putExtra("insertId", "i1");
        OSETLuckyActivity lucky = Robolectric.buildActivity(OSETLuckyActivity.class, intent).setup().get();
        assertEquals("http://lottery.sdkhost.example?rid=r1", shadowOf(lucky.webView).getLastLoadedUrl());
        assertEquals("AD", ((TextView) lucky.bannerContainer.getChildAt(0)).getText().toString());
        OSETLuckyActivity.JsBridge bridge = (OSETLuckyActivity.JsBridge) shadowOf(lucky.webView).getJavascriptInterface("android");

        final List<String> sent = new ArrayList<>();
        // The bridge is expected to answer through whatever lucky.webView holds at call time, so
        // this WebView records the URLs instead of loading them.
        lucky.webView = new WebView(lucky) {
            @Override
            public void loadUrl(String url) {
                sent.add(url);
            }
        };
        bridge.showReward("r1");
        // The stub posts the video callbacks to the main looper, so nothing is recorded until
        // idle().
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("javascript:OnRewardCallback()", "javascript:OnCloseCallback()"), sent);
        sent.clear();
        // An empty id makes the stub report an error instead of playing.
        bridge.showReward("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("javascript:OnErrorCallback()"), sent);

        bridge.closeActivity();
        assertTrue(lucky.isFinishing());
    }
}
