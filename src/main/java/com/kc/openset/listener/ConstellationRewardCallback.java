/*
 * Gates the details page behind a rewarded video. Showing the ad clears the activity's rewarded
 * flag, and reaching the end of the video sets it. Closing the ad opens the details for the stored
 * name and drawable only if the flag is set; otherwise a toast says no reward is given. An error
 * shows a try-later toast unless the activity is finishing.
 */
package com.kc.openset.listener;

import android.widget.Toast;

import com.kc.openset.OSETVideoListener;
import com.kc.openset.activity.OSETConstellatoryActivity;

/**
 * 星座页面激励视频的回调：完整观看后才打开详情页
 */
public class ConstellationRewardCallback implements OSETVideoListener {

    public OSETConstellatoryActivity activity;
    public String name;
    public int drawable;

    public ConstellationRewardCallback(OSETConstellatoryActivity activity, String name, int drawable) {
        this.activity = activity;
        this.name = name;
        this.drawable = drawable;
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onShow() {
        OSETConstellatoryActivity.setRewarded(activity, false);//显示时设为未完整观看
    }

    @Override
    public void onClick() {
    }

    @Override
    public void onVideoStart() {
    }

    @Override
    public void onVideoEnd(String arg) {
        OSETConstellatoryActivity.setRewarded(activity, true);//置为true，表示完整观看
    }

    @Override
    public void onReward(String arg) {
    }

    @Override
    public void onClose(String arg) {
        // Because onShow reset the flag, a full viewing of an earlier video does not carry over to
        // this one.
        if (activity.rewarded) {
            activity.openDetails(name, drawable);
        } else {
            Toast.makeText(activity, "广告没有观看完整，不给奖励", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(String arg, String arg1) {
        // No toast is shown for an activity that is already finishing.
        if (!activity.isFinishing()) {
            Toast.makeText(activity, "请稍后再试", Toast.LENGTH_SHORT).show();
        }
    }
}
