// Stand-in for the content screens' ad SDK (an ad service that can't be had here): interstitial listener.
package com.kc.openset;

public interface OSETInsertListener {
    void onShow();

    void onError(String msg);

    void onClick();
}
