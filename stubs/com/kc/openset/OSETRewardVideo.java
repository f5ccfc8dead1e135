// Stand-in for the content screens' ad SDK (an ad service that can't be had here): a reward video
// is watched to its end at once, its callbacks posted in order on the main thread.
package com.kc.openset;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class OSETRewardVideo {

    private static final OSETRewardVideo instance = new OSETRewardVideo();

    private Handler handler = new Handler(Looper.getMainLooper());

    public static OSETRewardVideo getInstance() {
        return instance;
    }

    public void show(Activity activity, final String posId, final OSETVideoListener listener) {
        handler.post(new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(posId)) {
                    listener.onError("40004", "empty ad id");
                    return;
                }
                listener.onLoad();
                listener.onShow();
                listener.onVideoStart();
                listener.onVideoEnd(posId);
                listener.onReward(posId);
                listener.onClose(posId);
            }
        });
    }

    public void destory() {
        handler.removeCallbacksAndMessages(null);
    }
}
