/*
 * Runs a prize wheel whose use is limited by a stored draw count: a number of free spins first,
 * then spins unlocked by watching a rewarded video, up to a maximum. onCreate reads the ad slot
 * ids, prize texts, top-prize chance and limits from the Intent, turns the two prize areas and
 * starts the interstitial and banner ads. Tapping the indicator disables it and compares
 * OSETCommonHelper's draw count with freeCount and maxCount, then spins at once, shows a video
 * whose full viewing unlocks the spin, or refuses. startSpin chooses the prize, reports it and
 * animates the pointer. When the animation ends it re-enables the indicator, increments the count
 * and shows the prize dialog.
 */
package com.kc.openset.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kc.openset.OSETBanner;
import com.kc.openset.OSETBannerListener;
import com.kc.openset.OSETInsert;
import com.kc.openset.OSETInsertListener;
import com.kc.openset.OSETRewardVideo;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.R;
import com.kc.openset.common.OSETCommonHelper;
import com.kc.openset.dialog.PrizeDialog;
import com.kc.openset.dialog.RuleDialog;

public class OSETDialActivity extends AppCompatActivity implements View.OnClickListener {

    public Activity activity;
    public String rewardId;
    public String insertId;
    public String bannerId;

    public ImageView backView;
    public ImageView ruleButton;
    public ImageView indicatorImage;
    public RelativeLayout indicatorLayout;
    public TextView bigDial1;
    public TextView bigDial2;
    public TextView smallDial1;
    public TextView smallDial2;
    public LinearLayout prizeLayout1;
    public LinearLayout prizeLayout2;

    public FrameLayout bannerContainer;

    /**
     * Written from the video listener's callbacks, both directly and through
     * setRewardVideoWatched, and read only in onClose.
     */
    public boolean rewardVideoWatched;//标记激励视频广告是否被完整观看了，如果为true，则转盘开始转动

    public String topPrize;//大奖奖品
    public String smallAward;//小奖奖品
    /**
     * A percentage compared with a roll from 1 to 100: 0 (the default) never gives the top prize,
     * and 100 or more always does.
     */
    public int topPrizeChance;//大奖中奖概率
    public int freeCount;//每日免费抽奖次数
    /**
     * freeCount and maxCount are thresholds on the same stored count. With a non-negative count
     * and both at their default of 0, every tap falls through to the refusal message.
     */
    public int maxCount;//每日最大抽奖次数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oset_activity_dial);

        activity = this;

        //获取各广告位id及规则
        rewardId = getIntent().getStringExtra("reawardId");
        insertId = getIntent().getStringExtra("insertId");
        bannerId = getIntent().getStringExtra("bannerId");
        topPrize = getIntent().getStringExtra("topPrizeStr");
        smallAward = getIntent().getStringExtra("smallAwardStr");
        topPrizeChance = getIntent().getIntExtra("topPrizeChance", 0);
        freeCount = getIntent().getIntExtra("freeCount", 0);
        maxCount = getIntent().getIntExtra("maxCount", 0);

        //获取各控件id
        prizeLayout2 = (LinearLayout) findViewById(R.id.ll_award2);
        prizeLayout1 = (LinearLayout) findViewById(R.id.ll_award1);
        indicatorLayout = (RelativeLayout) findViewById(R.id.rl_indicator);
        indicatorImage = (ImageView) findViewById(R.id.iv_indicator);
        backView = (ImageView) findViewById(R.id.oset_iv_back);
        bigDial1 = (TextView) findViewById(R.id.tv_big_dial1);
        bigDial2 = (TextView) findViewById(R.id.tv_big_dial2);
        smallDial1 = (TextView) findViewById(R.id.tv_small_dial1);
        smallDial2 = (TextView) findViewById(R.id.tv_small_dial2);
        bannerContainer = (FrameLayout) findViewById(R.id.fl);
        ruleButton = (ImageView) findViewById(R.id.iv_rule);

        ruleButton.setOnClickListener(this);
        backView.setOnClickListener(this);
        indicatorLayout.setOnClickListener(this);

        //设置奖品区域的旋转角度
        prizeLayout2.setRotation(60);
        // prizeLayout2 is turned to 60° and prizeLayout1 to 180°; the end angles in startSpin
        // leave the pointer at these same angles modulo 360.
        prizeLayout1.setRotation(180);

        //展示大奖及小奖信息
        bigDial1.setText(topPrize);
        bigDial2.setText(topPrize);
        smallDial1.setText(smallAward);
        smallDial2.setText(smallAward);

        //展示插屏广告
        OSETInsert.getInstance().show(activity, insertId, new OSETInsertListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onClick() {
            }
        });

        //展示Banner广告
        OSETBanner.getInstance().setWHScale(0.15625);
        OSETBanner.getInstance().show(activity, bannerId, bannerContainer, new OSETBannerListener() {
            @Override
            public void onLoad() {
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onShow() {
            }
        });

    }

    /**
     * 设置激励视频广告是否被完整观看
     * @param activity 转盘页面
     * @param watched 是否完整观看
     * @return 设置的值
     */
    public static boolean setRewardVideoWatched(OSETDialActivity activity, boolean watched) {
        // Static setter that returns its argument; the video listener uses it to write the flag on
        // the outer page.
        activity.rewardVideoWatched = watched;
        return watched;
    }

    /**
     * 根据概率大小转动转盘
     */
    public final void startSpin() {
        //生成随机数并转动转盘
        int randomNum = (int) (Math.random() * 100.0) + 1;
        // Final so the animation listener can still read it when the spin ends.
        final String prizeName;//支持匿名内部类
        AnimatorSet set = new AnimatorSet();
        //根据概率大小设置动画
        ObjectAnimator objectAnimator;
        // Math.random() is in [0,1), so the roll runs from 1 to 100. For example, with
        // topPrizeChance 10, rolls 1 through 10 (10 in 100) give the top prize.
        if (randomNum <= topPrizeChance) {
            // 2220° is six full turns plus 60°, the angle prizeLayout2 was set to in onCreate.
            objectAnimator = ObjectAnimator.ofFloat(indicatorImage, "rotation", 0f, 2220f);
            prizeName = topPrize;
            // The outcome is reported when it is chosen, before the animation plays.
            OSETCommonHelper.dialStats.onTopPrize();//通知抽中大奖
        } else {
            // 2340° is six full turns plus 180°, matching prizeLayout1's rotation.
            objectAnimator = ObjectAnimator.ofFloat(indicatorImage, "rotation", 0f, 2340f);
            prizeName = smallAward;
            OSETCommonHelper.dialStats.onSmallAward();//通知抽中小奖
        }
        // The prize dialog and re-enabling both wait for this 3-second animation to end.
        objectAnimator.setDuration(3000);
        set.play(objectAnimator);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                //展示所获奖品
                indicatorLayout.setClickable(true);//恢复点击
                // The draw is counted only here, so free and video-unlocked spins alike use up one
                // draw from the same stored count.
                OSETCommonHelper.setDrawCount(activity, OSETCommonHelper.getDrawCount(activity) + 1);

                // The dialog is skipped when the page is finishing or destroyed, since a dialog
                // needs a live window to attach to.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    PrizeDialog dialog = new PrizeDialog(activity, prizeName);
                    dialog.show();
                }
            }
        });
        set.start();
    }

    /**
     * 点击事件处理
     * @param v 控件
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.oset_iv_back) {
            finish();
        } else if (id == R.id.iv_rule) {
            //展示规则框
            RuleDialog dialog = new RuleDialog(this);
            dialog.show();
        } else if (id == R.id.rl_indicator) {
            //防止重复点击
            indicatorLayout.setClickable(false);
            // Every branch below ends with the indicator clickable again: directly on refusal or
            // failure, or when the spin animation ends. For example, with freeCount 3 and maxCount
            // 5, counts 0 to 2 spin free, 3 and 4 need a video, and 5 or more are refused.
            if (OSETCommonHelper.getDrawCount(activity) < freeCount) {
                //还有免费抽奖机会，直接转动转盘
                startSpin();
            } else if (OSETCommonHelper.getDrawCount(activity) < maxCount) {
                //无免费抽奖机会但还可以抽奖，先观看激励视频
                rewardVideoWatched = false;//该变量记录激励视频是否完整观看。若完整观看，才转动转盘，否则不给奖励
                // The listener sets the flag to false when the video appears and to true when it
                // plays to the end; onClose then decides from it whether to spin.
                OSETRewardVideo.getInstance().show(this, rewardId, new OSETVideoListener() {
                    @Override
                    public void onLoad() {
                    }

                    @Override
                    public void onShow() {
                        // Reset on show, so a value left from an earlier video cannot unlock this
                        // spin.
                        setRewardVideoWatched(OSETDialActivity.this, false);//显示时设为未完整观看
                    }

                    @Override
                    public void onClick() {
                    }

                    @Override
                    public void onVideoStart() {
                    }

                    @Override
                    public void onVideoEnd(String arg) {
                        // Only onVideoEnd marks a full viewing; onReward leaves the flag alone.
                        setRewardVideoWatched(OSETDialActivity.this, true);//置为true，表示完整观看
                    }

                    @Override
                    public void onReward(String arg) {
                    }

                    @Override
                    public void onClose(String arg) {
                        // Closing after a full viewing starts the spin, which re-enables the
                        // indicator when it ends; otherwise the indicator is re-enabled here with
                        // no spin.
                        if (rewardVideoWatched) {
                            startSpin();//根据完整观看标记转动转盘
                        } else {
                            Toast.makeText(activity, "广告没有观看完整，不给奖励", Toast.LENGTH_SHORT).show();
                            indicatorLayout.setClickable(true);
                        }
                    }

                    @Override
                    public void onError(String arg, String arg1) {
                        // The toast is skipped for a finishing page, but the indicator is
                        // re-enabled in every case, so the wheel can be tapped again.
                        if (null != activity && !activity.isFinishing()) {
                            Toast.makeText(activity, "请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                        indicatorLayout.setClickable(true);
                    }
                });
            } else {
                //已达到最大抽奖次数
                Toast.makeText(activity,"今天已达到最大抽奖次数，请明天再来~",Toast.LENGTH_SHORT).show();
                indicatorLayout.setClickable(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both calls act on shared singletons; the interstitial singleton is not touched here.
        OSETBanner.getInstance().destroy();
        OSETRewardVideo.getInstance().destory();
    }
}
