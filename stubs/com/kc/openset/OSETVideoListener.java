// Stand-in for the content screens' ad SDK (an ad service that can't be had here): reward video listener.
package com.kc.openset;

public interface OSETVideoListener {
    void onLoad();

    void onShow();

    void onClick();

    void onVideoStart();

    void onVideoEnd(String arg);

    void onReward(String arg);

    void onClose(String arg);

    void onError(String arg, String arg1);
}
