/*
 * Helpers shared across pages: a draw counter per day kept in preferences, counters for prizes and
 * rewards that last as long as the process, and a form POST run on its own thread. The draw count
 * is stored together with its date, so getDrawCount returns 0 once the date differs, and
 * setDrawCount starts it again under today's date. post never touches views. It reports to the
 * callback from its worker thread, and the callback passes results on itself.
 */
package com.kc.openset.common;

import android.app.Activity;
import android.content.SharedPreferences;

import com.kc.openset.listener.HttpCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 各页面共用的工具：今日抽奖次数、统计、网络请求
 */
public class OSETCommonHelper {

    public static String appKey = "";

    /**
     * Static counters that only last as long as the process. Nothing here saves them, so they
     * start at 0 on every launch.
     */
    public static final DialStats dialStats = new DialStats();
    public static final RewardStats rewardStats = new RewardStats();

    /**
     * 转盘抽奖结果统计
     */
    public static class DialStats {
        public int topPrizes;
        public int smallAwards;

        public void onTopPrize() {
            topPrizes++;
        }

        public void onSmallAward() {
            smallAwards++;
        }
    }

    /**
     * 激励视频奖励统计
     */
    public static class RewardStats {
        public int rewards;

        public void onReward() {
            rewards++;
        }
    }

    private static SharedPreferences drawPrefs(Activity activity) {
        return activity.getSharedPreferences("oset_dial", Activity.MODE_PRIVATE);
    }

    private static String today() {
        // Gives eight digits, year then month then day. Locale.US keeps the digits ASCII, so a
        // stored date compares equal whatever the device language.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * @return 今天已抽奖次数，新的一天从0开始
     */
    public static int getDrawCount(Activity activity) {
        SharedPreferences prefs = drawPrefs(activity);
        // If no date is stored, or the stored one is from an earlier day, the comparison fails and
        // 0 is returned. The old count stays stored until setDrawCount overwrites it.
        return today().equals(prefs.getString("draw_date", "")) ? prefs.getInt("draw_count", 0) : 0;
    }

    /**
     * 记录今天的抽奖次数
     */
    public static void setDrawCount(Activity activity, int count) {
        // Date and count are written in one commit, so they are stored together. commit() writes
        // before it returns.
        drawPrefs(activity).edit().putString("draw_date", today()).putInt("draw_count", count).commit();
    }

    /**
     * 在子线程中以表单方式POST参数，把响应内容或失败原因交给回调
     */
    public static void post(Activity activity, final String url, final Map<String, Object> params,
                            final HttpCallback callback) {
        // The work runs on a new thread, so post returns at once and both callbacks run on that
        // thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, Object> entry : params.entrySet()) {
                        // The separator goes only between pairs: entries a=1 and b=x y become
                        // a=1&b=x+y.
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                                .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    // Connecting and reading are each capped at 10 seconds. A timeout throws and
                    // reaches onFailure through the catch.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(form.toString().getBytes("UTF-8"));
                    out.close();
                    // Any status other than 200 is reported as, for example, HTTP 404, and the
                    // body is not read.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        callback.onFailure("HTTP " + connection.getResponseCode());
                        return;
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // Reads 4 KB at a time until the end of the stream and writes only the n bytes
                    // each read returned.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    // The whole body is decoded as UTF-8 once every byte has arrived, so a
                    // multi-byte character split across two reads still decodes correctly.
                    callback.onSuccess(body.toString("UTF-8"));
                } catch (Exception e) {
                    // Every failure ends here as onFailure with the exception's text: a bad URL,
                    // an I/O error, or an exception thrown by onSuccess itself.
                    callback.onFailure(e.toString());
                }
            }
        }.start();
    }
}
