// Stand-in for the content screens' ad SDK (an ad service that can't be had here): the
// interstitial only reports that it was shown.
package com.kc.openset;

import android.app.Activity;
import android.text.TextUtils;

public class OSETInsert {

    private static final OSETInsert instance = new OSETInsert();

    public static OSETInsert getInstance() {
        return instance;
    }

    public void show(Activity activity, String posId, OSETInsertListener listener) {
        if (TextUtils.isEmpty(posId)) {
            listener.onError("empty ad id");
        } else {
            listener.onShow();
        }
    }
}
