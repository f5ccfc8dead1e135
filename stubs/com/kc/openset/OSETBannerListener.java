// Stand-in for the content screens' ad SDK (an ad service that can't be had here): banner listener.
package com.kc.openset;

public interface OSETBannerListener {
    void onLoad();

    void onError(String msg);

    void onClick();

    void onShow();
}
