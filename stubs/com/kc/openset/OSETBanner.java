// Stand-in for the content screens' ad SDK (an ad service that can't be had here): the banner is
// a placeholder that shows "AD", as high as the screen's width times the scale.
package com.kc.openset;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class OSETBanner {

    private static final OSETBanner instance = new OSETBanner();

    private double whScale = 0.15625;
    private FrameLayout container;

    public static OSETBanner getInstance() {
        return instance;
    }

    public void setWHScale(double whScale) {
        this.whScale = whScale;
    }

    public void show(Activity activity, String posId, FrameLayout container, OSETBannerListener listener) {
        if (TextUtils.isEmpty(posId)) {
            listener.onError("empty ad id");
            return;
        }
        TextView ad = new TextView(activity);
        ad.setText("AD");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(Color.rgb(0xff, 0xe0, 0x82));
        int height = (int) (activity.getResources().getDisplayMetrics().widthPixels * whScale);
        container.removeAllViews();
        container.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        this.container = container;
        listener.onLoad();
        listener.onShow();
    }

    public void destroy() {
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }
}
