/*
 * Requests one native express ad and shows it once it has rendered. onCreate builds an ad slot and
 * gets a loader from the manager in TTAdManagerHolder. The load listener keeps the first ad,
 * attaches a render listener and calls render(). Only onRenderSuccess puts a view into
 * adContainer. onDestroy releases the ad it kept.
 */
package com.evradex.stepcounter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * The screen of the menu's `rec` item: one native express ad.
 */
public class NativeAd extends Activity {

    /**
     * Package-visible because MenuTest reads its first child to check the rendered ad.
     */
    ViewGroup adContainer;
    /**
     * Set only after a load that returned at least one ad. It stays null on an error or an empty
     * result, which is why onDestroy checks it.
     */
    private TTNativeExpressAd mTTAd;

    private String nativeCodeId = "945275160";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.native_ad);
        adContainer = (ViewGroup) findViewById(R.id.native_ad);
        // Asks for exactly one ad, with deep links allowed, at 350 dp wide.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(nativeCodeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350, 0)//期望模板广告view的size,单位dp
                .build();
        TTAdManagerHolder.get().createAdNative(this).loadNativeExpressAd(adSlot,
                new TTAdNative.NativeExpressAdListener() {

                    @Override
                    public void onError(int code, String message) {
                        // A load error empties the container, so nothing shown before stays on
                        // screen.
                        adContainer.removeAllViews();
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // An empty or null result leaves mTTAd null and the container untouched.
                        if (ads == null || ads.size() == 0) {
                            return;
                        }
                        mTTAd = ads.get(0);
                        mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

                            @Override
                            public void onAdShow(View view, int type) {
                            }

                            @Override
                            public void onAdClicked(View view, int type) {
                            }

                            @Override
                            public void onRenderSuccess(View view, float width, float height) {
                                // Clearing first keeps exactly one ad view in the container, even
                                // if success is reported more than once.
                                adContainer.removeAllViews();
                                adContainer.addView(view);
                            }

                            @Override
                            public void onRenderFail(View view, String msg, int code) {
                            }
                        });
                        // render() is called only after the listener is attached, so the render
                        // callbacks reach it.
                        mTTAd.render();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }
}
