/*
 * Spins the prize dial in Robolectric. A spin is a click on the indicator, four seconds of
 * main-looper time, then the prize dialog. The intent grants one free spin and a daily maximum of
 * two, so the second spin first plays the stub reward video and a third is refused. The daily
 * count is kept in the oset_dial SharedPreferences together with its draw_date.
 */
package com.kc.openset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.kc.openset.activity.OSETDialActivity;
import com.kc.openset.common.OSETCommonHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DialTest {

    private static OSETDialActivity openDial(int topPrizeChance) {
        // topPrizeChance is a percent: 100 must always give the top prize and 0 never.
        Intent intent = new Intent().putExtra("reawardId", "r1").putExtra("insertId", "i1").putExtra("bannerId", "b1")
                .putExtra("topPrizeStr", "手机").putExtra("smallAwardStr", "红包").putExtra("topPrizeChance", topPrizeChance)
                .putExtra("freeCount", 1).putExtra("maxCount", 2);
        return Robolectric.buildActivity(OSETDialActivity.class, intent).setup().get();
    }

    private static String spin(OSETDialActivity dial) {
        dial.indicatorLayout.performClick();
        // Advances the paused main looper's clock four seconds, so the spin's delayed steps run
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_close).performClick();
        return ((TextView) dialog.findViewById(R.id.tv_prize)).getText().toString();
    }

    @Test
    public void freeSpinThenRewardSpinThenDailyMaximum() {
        OSETDialActivity dial = openDial(50);
        assertEquals("AD", ((TextView) dial.bannerContainer.getChildAt(0)).getText().toString());
        String prize = spin(dial);
        // At 50 percent either prize may come up, so both are accepted.
        assertTrue(prize, prize.equals("恭喜获得：手机") || prize.equals("恭喜获得：红包"));
        assertEquals(1, OSETCommonHelper.getDrawCount(dial));
        // With the free spin used, this spin first plays the stub reward video, which finishes at
        // once, and then draws.
        spin(dial);
        assertTrue(dial.rewardVideoWatched);
        assertEquals(2, OSETCommonHelper.getDrawCount(dial));
        // Two spins reached maxCount, so a third click only toasts the daily limit.
        dial.indicatorLayout.performClick();
        assertEquals("今天已达到最大抽奖次数，请明天再来~", ShadowToast.getTextOfLatestToast());

        dial.ruleButton.performClick();
        String rule = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_rule)).getText().toString();
        assertTrue(rule, rule.contains("免费抽奖1次") && rule.contains("最多2次") && rule.contains("50%"));
        dial.backView.performClick();
        assertTrue(dial.isFinishing());
    }

    @Test
    public void topPrizeChanceDecidesThePrize() {
        assertEquals("恭喜获得：手机", spin(openDial(100)));
        assertEquals("恭喜获得：红包", spin(openDial(0)));
    }

    @Test
    public void backDuringTheSpinShowsNoPrize() {
        OSETDialActivity dial = openDial(50);
        dial.indicatorLayout.performClick();
        // Leaving mid-spin must keep the dialog from showing, yet the draw was already counted at
        // the click.
        dial.backView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(1, OSETCommonHelper.getDrawCount(dial));
    }

    @Test
    public void drawCountCountsUpAndStartsAgainOnANewDay() {
        OSETDialActivity dial = openDial(50);
        assertEquals(0, OSETCommonHelper.getDrawCount(dial));
        OSETCommonHelper.setDrawCount(dial, OSETCommonHelper.getDrawCount(dial) + 1);
        assertEquals(1, OSETCommonHelper.getDrawCount(dial));
        // commit() writes at once, and a draw_date from an earlier day makes the next getDrawCount
        // report 0.
        dial.getSharedPreferences("oset_dial", 0).edit().putString("draw_date", "20000101").commit();
        assertEquals(0, OSETCommonHelper.getDrawCount(dial));
    }
}
