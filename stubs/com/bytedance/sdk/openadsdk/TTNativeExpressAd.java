// Stand-in for the ad SDK's express ad (an ad service that can't be had here): render() hands
// the listener a placeholder view that shows "AD"; showInteractionExpressAd shows it in a dialog
// over the activity; destroy() lets it go.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class TTNativeExpressAd {

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    private TextView view;
    private ExpressAdInteractionListener listener;
    private Dialog dialog;

    TTNativeExpressAd(Context context) {
        view = new TextView(context);
        view.setText("AD");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.BLACK);
        view.setBackgroundColor(Color.rgb(0xff, 0xe0, 0x82));
        view.setPadding(24, 24, 24, 24);
    }

    public void setSlideIntervalTime(int intervalTime) {
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * Fixed here; the SDK returns the loaded ad's own interaction type.
     */
    public int getInteractionType() {
        return 2;// 2: 浏览器打开
    }

    public void setDownloadListener(TTAppDownloadListener downloadListener) {
    }

    /**
     * Reports success at once with zero width and height; the SDK renders asynchronously and
     * reports the rendered size.
     */
    public void render() {
        listener.onRenderSuccess(view, 0, 0);
    }

    public void showInteractionExpressAd(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.show();
        listener.onAdShow(view, getInteractionType());
    }

    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        view = null;
    }
}
