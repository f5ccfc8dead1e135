/*
 * Runs the step counter's main screen. The buttons start and stop StepCounterService, a worker
 * thread ticks every 300 ms while StepCounterService.FLAG is set, and myHandler turns the shared
 * count StepCal.CURRENT_STEP into distance, calories, speed and circle-bar progress on the main
 * thread. Elapsed time survives pauses: tempTime holds the total saved at the last start, and the
 * worker adds the live span since startTime to it. A banner ad is loaded on creation and an
 * interstitial is requested on every pause; a rendered interstitial is held until the screen is in
 * front again. Back must be pressed twice within two seconds to exit, which also stops the service
 * and zeroes every counter.
 */
package com.evradex.stepcounter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import io.github.altarel.promotedactions.PromotedActionsLibrary;

import java.text.DecimalFormat;
import java.util.List;

public class Main extends Activity implements OnClickListener {

    private TextView time_tv;
    private TextView distance_tv;
    private TextView cal_tv;
    private TextView speed_tv;
    ViewGroup bannerContainer;
    private Button start, pause;
    private FrameLayout layout;

    /**
     * timer is written by the worker thread and read by myHandler on the main thread, so it and
     * the two start-time fields it is derived from are volatile.
     */
    private volatile long timer = 0;// 运动时间
    private volatile long startTime = 0;// 开始时间
    private volatile long tempTime = 0;// 暂时时间
    private double distance = 0;// 距离
    private double cal = 0;// 卡路里
    private double speed = 0;// 速度
    private int step_length = 0;// 步长
    private int weight = 0;// 体重
    private int total_step = 0;// 步数

    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;
    private TTNativeExpressAd miTTAd;
    private boolean paused;// 界面已暂停
    private boolean iadRendered;// 插屏已渲染，待界面恢复时展示

    // myCircleBars
    CircleBar circleBar;
    Thread thread;
    myToast toast;
    long exitTime = 0;

    private String banCodeId = "945275159";
    private String iadCodeId = "945275162";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        layout = (FrameLayout) super.findViewById(R.id.layout);
        circleBar = (CircleBar) super.findViewById(R.id.circleBar);
        time_tv = (TextView) super.findViewById(R.id.timer);
        distance_tv = (TextView) super.findViewById(R.id.distance);
        cal_tv = (TextView) super.findViewById(R.id.cal);
        speed_tv = (TextView) super.findViewById(R.id.speed);
        start = (Button) super.findViewById(R.id.start);
        pause = (Button) super.findViewById(R.id.pause);
        bannerContainer = (ViewGroup) findViewById(R.id.main_ad);
        // The ad loader must exist before loadBannerAd, which uses it straight away; the later
        // interstitial requests use it too.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        loadBannerAd(banCodeId);
        toast = new myToast(Main.this);
        // SettingsActivity.pref is a static shared with the settings screen. It is created here
        // when still null, because init() below reads step length and weight from it.
        if (SettingsActivity.pref == null)
            SettingsActivity.pref = this.getSharedPreferences(
                    "sharedpreferences", MODE_PRIVATE);
        // The floating menu gets four items: share, records, settings and about. Each listener
        // below either opens another screen or starts a share chooser.
        final PromotedActionsLibrary library = new PromotedActionsLibrary();
        library.setup(this.getApplicationContext(), layout);

        // Setup click functionality
        OnClickListener listenerS = new OnClickListener() {

            public void onClick(View v) {

                Intent setting = new Intent(Main.this, SettingsActivity.class);
                startActivity(setting);
            }
        };
        OnClickListener listenerR = new OnClickListener() {

            public void onClick(View v) {

                Intent intent = new Intent(Main.this, NativeAd.class);
                startActivity(intent);
            }
        };
        OnClickListener listenerAbout = new OnClickListener() {

            public void onClick(View v) {

                Intent intent = new Intent(Main.this, Contact.class);
                startActivity(intent);
            }
        };
        OnClickListener listenerShare = new OnClickListener() {

            public void onClick(View v) {
                Intent myShareIntent = new Intent(Intent.ACTION_SEND);
                myShareIntent.setType("text/plain");

                // The message is built when share is clicked, so it carries the step count and
                // calories from the latest refresh.
                myShareIntent.putExtra(
                        Intent.EXTRA_TEXT,
                        "我正在使用 \"" + getString(R.string.app_name) + "\",\n" + "今天已步行："
                                + total_step + "步,\n" + "消耗：" + cal + "卡路里");
                startActivity(Intent.createChooser(myShareIntent,
                        getString(R.string.share_choose)));
            }

        };
        library.addItem(getResources().getDrawable(R.drawable.share),
                listenerShare);
        library.addItem(getResources().getDrawable(R.drawable.rec),
                listenerR);
        library.addItem(getResources().getDrawable(R.drawable.settings),
                listenerS);
        library.addItem(getResources().getDrawable(R.drawable.about),
                listenerAbout);
        library.addMainItem(getResources().getDrawable(R.drawable.add));

        // 線程,定時刷新ui
        if (thread == null) {
            // This worker wakes every 300 ms and, only while StepCounterService.FLAG is set,
            // updates timer and posts an empty message. Views are touched only in myHandler, on
            // the main thread. onDestroy interrupts it, which ends the loop.
            thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    int oldStep = 0;

                    // The loop only ends through the InterruptedException above. If the interrupt
                    // arrives outside sleep, the next sleep throws it at once.
                    while (true) {
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            return;
                        }

                        if (StepCounterService.FLAG) {
                            Message message = new Message();
                            if (oldStep != StepCal.CURRENT_STEP) {
                                oldStep = StepCal.CURRENT_STEP;
                            }
                            // Elapsed time is the saved total plus the live span since the latest
                            // start. For example, with tempTime 5000 and startTime 2000 ms ago,
                            // timer becomes 7000.
                            if (startTime != System.currentTimeMillis())
                                timer = tempTime + System.currentTimeMillis()
                                        - startTime;
                            // The message carries no data; handleMessage recomputes everything
                            // from fields and statics.
                            myHandler.sendMessage(message);
                        }
                    }

                }
            };
            thread.start();
        }
        circleBar.setText(0);
        circleBar.setProgress(0);
        circleBar.startMyAnimation();
        // 开始
        start.setOnClickListener(this);
        // 暂停
        pause.setOnClickListener(this);

        // 重置界面数据
        resetViews();

        // 首次刷新数据
        init();
    }

    /**
     * Requests one banner sized 868 by 68. On load only the first ad is kept, listened to and
     * rendered; the view appears once onRenderSuccess fires.
     */
    private void loadBannerAd(String codeId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(868.0F, 68.0F)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                // On a load error the container is emptied, so no earlier banner stays on screen.
                bannerContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                // 30 * 1000 gives a 30000 ms carousel interval.
                mTTAd.setSlideIntervalTime(30 * 1000);
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });
    }

    private void bindAdListener(final TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                //返回view的宽高 单位 dp
                bannerContainer.removeAllViews();
                // The rendered view replaces anything already in the container, so a later render
                // never stacks a second banner.
                bannerContainer.addView(view);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }
        });
        // 4: 下载类广告
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    /**
     * Requests one 300 by 300 interstitial. Display is decided in ibindAdListener's
     * onRenderSuccess, depending on the paused flag.
     */
    private void loadExpressAd(String codeId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 300)//期望模板广告view的size,单位dp
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the newest interstitial is kept, and the previous one is destroyed before
                // its reference is lost.
                if (miTTAd != null) {
                    miTTAd.destroy();
                }
                miTTAd = ads.get(0);
                ibindAdListener(miTTAd);
                miTTAd.render();

            }
        });
    }

    private void ibindAdListener(final TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {

            }

            @Override
            public void onAdClicked(View view, int type) {

            }

            @Override
            public void onAdShow(View view, int type) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The interstitial is shown as soon as it has rendered while this screen is in front,
                // else when it resumes.
                if (paused) {
                    // The ad is not shown while the screen is paused. onResume shows it and clears
                    // this flag, so it appears only once.
                    iadRendered = true;
                } else {
                    miTTAd.showInteractionExpressAd(Main.this);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }
        });
        // 4: 下载类广告
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // paused must be set before the load starts, because a render that finishes while the
        // screen is paused has to be deferred, not shown.
        paused = true;
        // A new interstitial is requested every time this screen is paused. miTTAd keeps only the
        // latest one; the one before it is destroyed.
        loadExpressAd(iadCodeId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        // This shows the interstitial that finished rendering while paused. Clearing the flag
        // first stops a second resume from showing it again.
        if (iadRendered) {
            iadRendered = false;
            miTTAd.showInteractionExpressAd(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting the worker ends its loop, so it stops posting to myHandler after the screen
        // is gone.
        thread.interrupt();
        toast.cancel();
        // Both ads may be null when their loads never succeeded, hence the checks.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (miTTAd != null) {
            miTTAd.destroy();
        }
        finish();
    }

    // 重置界面数据
    private void resetViews() {

        // 停止服务并清零
        stopService(new Intent(this, StepCounterService.class));
        // CURRENT_STEP is a static on StepCal, so zeroing it clears the count for every reader,
        // the worker included.
        StepCal.CURRENT_STEP = 0;
        timer = 0;
        tempTime = 0;
        circleBar.setText(0);
        circleBar.setProgress(0);
        circleBar.startMyAnimation();
        time_tv.setText(getFormatTime(timer));
        distance_tv.setText(formatDouble(0));
        speed_tv.setText(formatDouble(0));
        cal_tv.setText(formatDouble(0));
        myHandler.removeCallbacks(thread);

    }

    // 初始化
    private void init() {
        // 步距
        step_length = SettingsActivity.pref.getInt("steplength_value", 70);
        // 体重
        weight = SettingsActivity.pref.getInt("weight_value", 60);
        // 距离
        countDistance();
        // 总步数
        countStep();

        // Called from onCreate right after resetViews, so both terms are 0 there and timer stays
        // 0.
        timer = timer + tempTime;
        if (timer == 0 || distance == 0) {
            cal = 0;
            speed = 0;
        } else {
            // Calories are weight times distance over 1000, for example 60 * 4.2 * 0.001 = 0.252.
            cal = weight * distance * 0.001;
            // For example, 4.2 over 3000 ms gives 4.2 * 1000 / 3000 = 1.4.
            speed = distance * 1000 / timer;// 距离:米，时间:毫秒
        }
        circleBar.setText(total_step);
        // Integer arithmetic maps 10000 steps to 360, for example 2500 * 360 / 10000 = 90.
        circleBar.setProgress(total_step * 360 / 10000);
        circleBar.startMyAnimation();
        time_tv.setText(getFormatTime(timer + tempTime));
        distance_tv.setText(formatDouble(distance));
        speed_tv.setText(formatDouble(speed));
        cal_tv.setText(formatDouble(cal));
        // Start is only clickable while the service is not counting, and pause only while it is.
        start.setEnabled(!StepCounterService.FLAG);
        pause.setEnabled(StepCounterService.FLAG);

        // 本地有数据时，暂停按钮可用
        if (StepCounterService.FLAG) {
            pause.setText(getString(R.string.pause));
        } else if (StepCal.CURRENT_STEP > 0) {
            pause.setEnabled(true);
            pause.setText(getString(R.string.clear));
        }

    }

    // 计算距离
    private void countDistance() {
        // The count is split into pairs using integer division, and each pair gives three step
        // lengths. An odd leftover adds one more. For example, with step_length 70, 4 steps give 2
        // * 3 * 70 * 0.01 = 4.2, and 5 steps give (2 * 3 + 1) * 70 * 0.01 = 4.9.
        if (StepCal.CURRENT_STEP % 2 == 0)
            distance = (StepCal.CURRENT_STEP / 2 * 3 * step_length) * 0.01;
        else
            distance = ((StepCal.CURRENT_STEP / 2 * 3 + 1) * step_length) * 0.01;

    }

    // 计算总步数
    private void countStep() {
        if (StepCal.CURRENT_STEP % 2 == 0)
            total_step = StepCal.CURRENT_STEP;
        else
            total_step = StepCal.CURRENT_STEP + 1;

        // This last assignment sets the result, so total_step ends equal to the raw count: 5 stays
        // 5.
        total_step = StepCal.CURRENT_STEP;

    }

    // handler,接收消息后刷新界面数据
    Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {

            // This runs on the main thread for every worker tick, and reads the timer value the
            // worker has just written. The zero check keeps speed from dividing by a zero timer.
            countDistance();
            if (timer == 0 || distance == 0) {
                cal = 0;
                speed = 0;
            } else {
                cal = weight * distance * 0.001;
                speed = distance * 1000 / timer;
            }
            countStep();
            circleBar.setText(total_step);
            circleBar.setProgress(total_step * 360 / 10000);
            circleBar.startMyAnimation();
            time_tv.setText(getFormatTime(timer));
            distance_tv.setText(formatDouble(distance));
            cal_tv.setText(formatDouble(cal));
            speed_tv.setText(formatDouble(speed));

        }

    };

    // 格式化时间
    private String getFormatTime(long time) {
        // Minutes come from the remainder after whole hours. For example, 3725000 ms gives 3725 s,
        // minute 125 / 60 = 2, second 5 and hour 1, which is "01:02:05". Each part keeps only its
        // last two digits, so 100 hours shows as "00".
        long second = time / 1000;
        long minute = second % 3600 / 60;
        second = second % 60;
        long hour = time / 1000 / 3600;
        String seconde = ("00" + second);
        seconde = seconde.substring(seconde.length() - 2);
        String mit = ("00" + minute);
        mit = mit.substring(mit.length() - 2);
        String hou = ("00" + hour);
        hou = hou.substring(hou.length() - 2);
        return hou + ":" + mit + ":" + seconde;
    }

    // 格式化浮点数
    private String formatDouble(double value) {
        // The pattern gives at most two decimals and no trailing zeros, so 4.2 prints as "4.2" and
        // 0.252 as "0.25". When the result matches the zero string resource, the double_zero
        // resource is returned instead.
        DecimalFormat format = new DecimalFormat("####.##");
        String temp = format.format(value);
        return temp.equals(getString(R.string.zero)) ? getString(R.string.double_zero)
                : temp;
    }

    // 单击事件
    public void onClick(View view) {
        Intent intent = new Intent(Main.this, StepCounterService.class);

        switch (view.getId()) {
            // Saving timer into tempTime before a new start lets the worker add the new span to
            // the time already counted. For example, 5000 ms counted, then start, then 2000 ms
            // later the display shows 7000 ms.
            case R.id.start:
                startService(intent);
                start.setEnabled(false);
                pause.setEnabled(true);
                pause.setText(getString(R.string.pause));

                // 记录跑步开始的时间
                startTime = System.currentTimeMillis();
                tempTime = timer;
                break;
            case R.id.pause:
                stopService(intent);
                // If the flag still reads as running and steps exist, the data is kept and the
                // button becomes clear. Otherwise every counter and view is zeroed and pause is
                // disabled.
                if (StepCounterService.FLAG && StepCal.CURRENT_STEP > 0) {
                    pause.setText(getString(R.string.clear));
                } else {
                    StepCal.CURRENT_STEP = 0;
                    timer = 0;
                    tempTime = 0;
                    pause.setText(getString(R.string.pause));
                    pause.setEnabled(false);
                    time_tv.setText(getFormatTime(timer));

                    // 外圆弧默认0，无数据
                    circleBar.setText(0);
                    circleBar.setProgress(0);
                    circleBar.startMyAnimation();

                    distance_tv.setText(formatDouble(0));
                    speed_tv.setText(formatDouble(0));
                    cal_tv.setText(formatDouble(0));
                    myHandler.removeCallbacks(thread);

                }
                // Start becomes clickable again after either branch.
                start.setEnabled(true);
                break;
        }

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        //以下处理是防止用户意外点击返回键而退出
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A first press, or any press more than 2000 ms after the last recorded one, only
            // shows the hint and records the time. A second press within 2000 ms finishes the
            // screen, stops the service and zeroes all counters.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                toast.show("按两次退出", 10);
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                stopService(new Intent(Main.this, StepCounterService.class));
                StepCal.CURRENT_STEP = 0;
                timer = 0;
                tempTime = 0;
                pause.setText(getString(R.string.pause));
                pause.setEnabled(false);
                time_tv.setText(getFormatTime(timer));

                // 外圆弧默认0，无数据
                circleBar.setText(0);
                circleBar.setProgress(0);
                circleBar.startMyAnimation();

                distance_tv.setText(formatDouble(0));
                speed_tv.setText(formatDouble(0));
                cal_tv.setText(formatDouble(0));
                myHandler.removeCallbacks(thread);
                start.setEnabled(true);
            }
        }
        // Returning false leaves the key event marked as not handled by this method.
        return false;
    }
}
