/*
 * Calls the details activity's static forwardUpdateProgressBars with the stored activity, so the
 * progress update can be posted to run after layout.
 */
package com.kc.openset.listener;

import com.kc.openset.activity.OSETConstellatoryDetailsActivity;

/**
 * 布局完成后更新详情页的进度条
 */
public class ProgressUpdateRunnable implements Runnable {

    public OSETConstellatoryDetailsActivity activity;

    public ProgressUpdateRunnable(OSETConstellatoryDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        OSETConstellatoryDetailsActivity.forwardUpdateProgressBars(activity);
    }
}
