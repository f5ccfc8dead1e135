/*
 * Turns the JSON reply of the details request into a ConstellationItem for
 * OSETConstellatoryDetailsActivity, and reports failures as toast text. It reaches the activity
 * only through the activity's Handlers, so it can run on the network thread that post uses.
 */
package com.kc.openset.listener;

import android.os.Message;

import com.kc.openset.activity.OSETConstellatoryDetailsActivity;
import com.kc.openset.bean.ConstellationItem;

import org.json.JSONObject;

/**
 * 星座详情请求的回调：解析服务器返回的运势，交给详情页的Handler显示；失败时发送提示
 */
public class HttpCallback {

    public OSETConstellatoryDetailsActivity activity;

    public HttpCallback(OSETConstellatoryDetailsActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(String body) {
        try {
            JSONObject json = new JSONObject(body);
            // A reply with a non-zero code is a failure, and its msg becomes the toast text.
            if (json.getInt("code") != 0) {
                onFailure(json.getString("msg"));
                return;
            }
            JSONObject data = json.getJSONObject("data");
            // Name and icon come from the activity, not from the reply. Every data field is
            // required, so a missing key throws and ends as the parse-failure message.
            ConstellationItem item = new ConstellationItem(activity.constellationName, activity.iconRes);
            item.allRatio = data.getString("allRatio");
            item.workRatio = data.getString("workRatio");
            item.moneyRatio = data.getString("moneyRatio");
            item.loveRatio = data.getString("loveRatio");
            item.color = data.getString("color");
            item.summary = data.getString("summary");
            item.number = data.getInt("number");
            // The item is stored before the message is sent, so the handler finds it when it runs.
            activity.constellation = item;
            activity.updateHandler.sendEmptyMessage(0);
        } catch (Exception e) {
            onFailure("数据解析失败");
        }
    }

    public void onFailure(String msg) {
        // obtainMessage takes a Message bound to the toast handler, and obj carries the text.
        Message message = activity.toastHandler.obtainMessage();
        message.obj = msg;
        activity.toastHandler.sendMessage(message);
    }
}
