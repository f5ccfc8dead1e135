/*
 * Runs the constellation screens in Robolectric against the ad stubs, whose banners show "AD" and
 * whose reward videos finish at once on the main looper. The grid must list twelve signs and must
 * open a sign's details only after its reward video is watched to the end. The details screen must
 * show the fortune a local ContentServer answers. openDetails starts that server and stopServer
 * shuts it after each test.
 */
package com.kc.openset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.kc.openset.activity.OSETConstellatoryActivity;
import com.kc.openset.activity.OSETConstellatoryDetailsActivity;
import com.kc.openset.common.OSETCommonHelper;
import com.kc.openset.listener.ConstellationRewardCallback;
import com.sun.net.httpserver.HttpServer;

import contentapi.ContentServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class ConstellationTest {

    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static OSETConstellatoryActivity openGrid() {
        Intent intent = new Intent().putExtra("rewardId", "r1").putExtra("bannerId", "b1").putExtra("insertId", "i1");
        return Robolectric.buildActivity(OSETConstellatoryActivity.class, intent).setup().get();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void gridPlaysTheVideoThenOpensTheSign() {
        OSETConstellatoryActivity grid = openGrid();
        assertEquals(12, grid.gridView.getAdapter().getCount());
        assertEquals("AD", text(grid.bannerContainer.getChildAt(0)));
        // rewardStats is static, so the count is read before the click and must rise by exactly
        // one rather than reach a fixed value.
        int rewards = OSETCommonHelper.rewardStats.rewards;
        // Position 4 is the fifth sign, 狮子座; the click starts a reward video whose stub callbacks
        // wait on the main looper until idle() runs them.
        grid.gridView.performItemClick(null, 4, 4);
        shadowOf(Looper.getMainLooper()).idle();
        Intent details = shadowOf(grid).getNextStartedActivity();
        assertEquals(OSETConstellatoryDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("狮子座", details.getStringExtra("name"));
        assertEquals(R.drawable.oset_shizi, details.getIntExtra("drawable", 0));
        assertEquals(rewards + 1, OSETCommonHelper.rewardStats.rewards);
    }

    @Test
    public void detailsOnlyAfterTheVideoIsWatched() {
        OSETConstellatoryActivity grid = openGrid();
        ConstellationRewardCallback callback = new ConstellationRewardCallback(grid, "狮子座", R.drawable.oset_shizi);
        callback.onShow();
        // Closing without onVideoEnd must start nothing and must toast that the video wasn't
        // watched fully, so no reward is given.
        callback.onClose("");
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertEquals("广告没有观看完整，不给奖励", ShadowToast.getTextOfLatestToast());
        callback.onShow();
        callback.onVideoEnd("");
        callback.onClose("");
        assertEquals("狮子座", shadowOf(grid).getNextStartedActivity().getStringExtra("name"));
        callback.onError("", "");
        assertEquals("请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    private OSETConstellatoryDetailsActivity openDetails(String name) throws Exception {
        // Listens on the port in the http.proxyPort system property; if that property is unset,
        // getInteger gives null and unboxing it throws.
        server = ContentServer.start(Integer.getInteger("http.proxyPort"));
        Intent intent = new Intent().putExtra("name", name).putExtra("drawable", R.drawable.oset_shizi);
        OSETConstellatoryDetailsActivity details =
                Robolectric.buildActivity(OSETConstellatoryDetailsActivity.class, intent).setup().get();
        // Waits up to about five seconds for either a parsed fortune or any toast, since an error
        // answer leaves constellation null and only toasts.
        for (int i = 0; i < 50 && details.constellation == null && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return details;
    }

    @Test
    public void detailsShowTodaysFortuneFromTheServer() throws Exception {
        OSETConstellatoryDetailsActivity details = openDetails("狮子座");
        // Both sides seed their numbers only from sign and date, so the test's own call to fortune
        // gives the server's answer as long as the date doesn't change between the two.
        JSONObject fortune = new JSONObject(ContentServer.fortune("狮子座", LocalDate.now())).getJSONObject("data");
        assertEquals("狮子座", text(details.nameView));
        assertEquals(fortune.getString("allRatio") + "%", text(details.numAll));
        assertEquals(fortune.getString("workRatio") + "%", text(details.numWork));
        assertEquals(fortune.getString("moneyRatio") + "%", text(details.numMoney));
        assertEquals(fortune.getString("loveRatio") + "%", text(details.numLove));
        assertEquals(fortune.getString("color"), text(details.colorView));
        assertEquals(fortune.getString("summary"), text(details.summaryView));
        assertEquals(fortune.getString("number"), text(details.numberView));
        // A bar's width is its ratio in hundredths of its background's width, truncated: a 500 px
        // background gives unit 5.0, and a ratio of 73 gives 365 px.
        double unit = details.progressAllBg.getWidth() / 100.0;
        assertTrue(unit > 0);
        assertEquals((int) (fortune.getInt("allRatio") * unit), details.progressAll.getLayoutParams().width);
        assertEquals((int) (fortune.getInt("workRatio") * unit), details.progressWork.getLayoutParams().width);
        assertEquals((int) (fortune.getInt("moneyRatio") * unit), details.progressMoney.getLayoutParams().width);
        assertEquals((int) (fortune.getInt("loveRatio") * unit), details.progressLove.getLayoutParams().width);
    }

    @Test
    public void unknownSignShowsTheServersError() throws Exception {
        // The name is in no sign list, so the server answers code 1 and the screen toasts its
        // message unchanged.
        openDetails("未知座");
        assertEquals("没有这个星座", ShadowToast.getTextOfLatestToast());
    }
}
