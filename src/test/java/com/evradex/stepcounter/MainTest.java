/*
 * Robolectric tests of the main screen. They check the initial readouts, counting while the
 * service runs, pause and then clear, the double back press, the interstitial shown on resume, and
 * the refresh thread ending on destroy. The tests depend on the static state in SettingsActivity,
 * StepCounterService and StepCal, and reset() clears it before each test so nothing carries over.
 * Readouts that the refresh thread updates are checked with waitFor() rather than read straight
 * away.
 */
package com.evradex.stepcounter;

import static com.evradex.stepcounter.Walk.text;
import static com.evradex.stepcounter.Walk.waitFor;
import static com.evradex.stepcounter.Walk.walk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Before
    public void reset() {
        // pref is static, so without this a value saved by an earlier test would still be used.
        SettingsActivity.pref = null;
        StepCounterService.FLAG = false;
        // CURRENT_STEP is a static count that only the clear button resets, so it would carry over
        // between tests.
        StepCal.CURRENT_STEP = 0;
    }

    @Test
    public void opensWithZeroValuesAndBanner() {
        Main main = Robolectric.setupActivity(Main.class);
        assertEquals(0, main.circleBar.text);
        assertEquals("00:00:00", text(main, R.id.timer));
        assertEquals("0.00", text(main, R.id.distance));
        assertEquals("0.00", text(main, R.id.cal));
        assertEquals("0.00", text(main, R.id.speed));
        // The banner container's first child has to be a TextView with the text AD.
        assertEquals("AD", ((TextView) main.bannerContainer.getChildAt(0)).getText().toString());
    }

    @Test
    public void countsStepsWhileTheServiceRuns() throws Exception {
        Main main = Robolectric.setupActivity(Main.class);
        // Tapping start has to start StepCounterService, which is checked through the shadow's
        // record of started services.
        main.findViewById(R.id.start).performClick();
        assertEquals(StepCounterService.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());
        walk(10);
        // walk(10) has to leave exactly ten counted steps.
        assertEquals(10, StepCal.CURRENT_STEP);
        // 10 steps of 70 cm give 10 / 2 * 3 * 70 cm, and weight 60 gives 60 * 10.5 * 0.001 calories
        waitFor(main, R.id.cal, "0.63");
        assertEquals(10, main.circleBar.text);
        // 10 / 2 * 3 * 70 cm is 1050 cm, which the screen shows in metres as 10.5.
        assertEquals("10.5", text(main, R.id.distance));
        // Speed depends on elapsed time, so the test only requires it to be non-zero.
        assertFalse("0.00".equals(text(main, R.id.speed)));
        waitFor(main, R.id.timer, "00:00:0[1-9]");
    }

    @Test
    public void pauseStopsTheServiceThenClearResets() throws Exception {
        Main main = Robolectric.setupActivity(Main.class);
        main.findViewById(R.id.start).performClick();
        // The service controller is kept so the test can destroy the service itself after the
        // pause.
        ServiceController<StepCounterService> service = walk(4);
        // 4 steps of 70 cm give 4 / 2 * 3 * 70 = 420 cm, which is shown as 4.2.
        waitFor(main, R.id.distance, "4.2");
        main.findViewById(R.id.pause).performClick();
        assertEquals(StepCounterService.class.getName(),
                shadowOf(main).getNextStoppedService().getComponent().getClassName());
        // After pause the same button reads clear, so the next tap on it resets instead of
        // pausing.
        assertEquals(main.getString(R.string.clear), text(main, R.id.pause));
        // The service's onDestroy is run directly so that FLAG is cleared before the clear tap.
        service.destroy();
        assertFalse(StepCounterService.FLAG);

        // This second tap, on the button now labelled clear, has to zero the count and every
        // readout and leave only start enabled.
        main.findViewById(R.id.pause).performClick();
        assertEquals(0, StepCal.CURRENT_STEP);
        assertEquals(0, main.circleBar.text);
        assertEquals("00:00:00", text(main, R.id.timer));
        assertEquals("0.00", text(main, R.id.distance));
        assertEquals("0.00", text(main, R.id.cal));
        assertFalse(main.findViewById(R.id.pause).isEnabled());
        assertTrue(main.findViewById(R.id.start).isEnabled());
    }

    @Test
    public void secondBackPressExits() {
        Main main = Robolectric.setupActivity(Main.class);
        // The first back press only shows a toast and keeps the activity open; the second finishes
        // it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("按两次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theInterstitialLoadedOnPauseShowsOnResume() {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        controller.pause();
        // No dialog may appear during pause; the interstitial has to show only once the activity
        // resumes.
        assertEquals(null, ShadowDialog.getLatestDialog());
        controller.resume();
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(interstitial.isShowing());
        ViewGroup content = (ViewGroup) interstitial.findViewById(android.R.id.content);
        assertEquals("AD", ((TextView) content.getChildAt(0)).getText().toString());
    }

    @Test
    public void destroyEndsTheRefreshThread() throws Exception {
        // Runs the whole lifecycle through destroy, then waits up to 2 s, by which time the
        // refresh thread has to have ended.
        Main main = Robolectric.buildActivity(Main.class).setup().pause().stop().destroy().get();
        main.thread.join(2000);
        assertFalse(main.thread.isAlive());
    }
}
