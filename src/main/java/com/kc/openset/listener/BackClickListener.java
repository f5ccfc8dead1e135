/*
 * A click listener that finishes the activity it was given, whatever view it is attached to.
 */
package com.kc.openset.listener;

import android.app.Activity;
import android.view.View;

/**
 * 返回按钮：关闭页面
 */
public class BackClickListener implements View.OnClickListener {

    public Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
