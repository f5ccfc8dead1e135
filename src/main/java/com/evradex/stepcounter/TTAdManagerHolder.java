/*
 * Creates a single ad manager when the class loads and returns that same instance to every caller.
 */
package com.evradex.stepcounter;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Hands out the ad SDK's one manager.
 */
public class TTAdManagerHolder {

    private static final TTAdManager manager = new TTAdManager();

    public static TTAdManager get() {
        return manager;
    }
}
