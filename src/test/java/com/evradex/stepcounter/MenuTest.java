/*
 * Robolectric tests of the floating menu on the main screen. They check that the main button opens
 * and closes the items, and what each item opens: a share chooser with today's figures, the native
 * ad screen, the settings screen whose values Main then uses, and the About screen. Items are
 * found by their position among the layout's last five children, so the order in which the menu
 * adds them is part of what these tests fix.
 */
package com.evradex.stepcounter;

import static com.evradex.stepcounter.Walk.text;
import static com.evradex.stepcounter.Walk.waitFor;
import static com.evradex.stepcounter.Walk.walk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private Main main;
    private FrameLayout layout;

    @Before
    public void openMain() {
        // Static state left by other tests is cleared before Main is built.
        SettingsActivity.pref = null;
        StepCounterService.FLAG = false;
        main = Robolectric.setupActivity(Main.class);
        layout = (FrameLayout) main.findViewById(R.id.layout);
    }

    // The menu adds share, rec, settings, about and then its main button after the screen's content.
    private View item(int index) {
        // Counting back from the end means views added before the menu do not shift the indices.
        return layout.getChildAt(layout.getChildCount() - 5 + index);
    }

    private Intent tap(int index) {
        item(index).performClick();
        // Returns the intent that the tap started, or null if it started none.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void mainButtonOpensAndClosesTheItems() {
        View mainButton = item(4);
        mainButton.performClick();
        // Moving the main looper on by a second lets the staggered open animations finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, item(i).getVisibility());
            // Each item has to sit higher than the one before it, and the first one higher than
            // where it rests.
            assertTrue(item(i).getTranslationY() < (i == 0 ? 0 : item(i - 1).getTranslationY()));
        }
        mainButton.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < 4; i++) {
            assertEquals(View.GONE, item(i).getVisibility());
        }
    }

    @Test
    public void shareSendsTodaysStepsAndCalories() throws Exception {
        main.findViewById(R.id.start).performClick();
        walk(10);
        // Share is tapped only once the calories read 0.63, the value the shared text has to
        // contain.
        waitFor(main, R.id.cal, "0.63");
        Intent chooser = tap(0);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, and the shared text is in that intent's
        // EXTRA_TEXT.
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.contains("今天已步行：10步") && shared.contains("消耗：0.63"));
    }

    @Test
    public void recOpensTheNativeAd() {
        Intent intent = tap(1);
        assertEquals(NativeAd.class.getName(), intent.getComponent().getClassName());
        NativeAd nativeAd = Robolectric.buildActivity(NativeAd.class, intent).setup().get();
        // Building NativeAd from the tapped intent runs its ad load, and the rendered view has to
        // be the container's first child.
        assertEquals("AD", ((TextView) nativeAd.adContainer.getChildAt(0)).getText().toString());
    }

    @Test
    public void settingsStoreStepLengthAndWeightForMain() throws Exception {
        Intent intent = tap(2);
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ((EditText) settings.findViewById(R.id.steplength)).setText("80");
        ((EditText) settings.findViewById(R.id.weight)).setText("75");
        settings.findViewById(R.id.save).performClick();
        // Saving has to close the settings screen.
        assertTrue(settings.isFinishing());

        // An empty field keeps what is stored.
        settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ((EditText) settings.findViewById(R.id.steplength)).setText("");
        ((EditText) settings.findViewById(R.id.weight)).setText("");
        // Saving with both fields empty has to leave 80 and 75 stored, as the figures below show.
        settings.findViewById(R.id.save).performClick();

        Main reopened = Robolectric.setupActivity(Main.class);
        reopened.findViewById(R.id.start).performClick();
        walk(10);
        // 10 / 2 * 3 * 80 cm = 12 m, and 75 * 12 * 0.001 = 0.9 calories
        waitFor(reopened, R.id.cal, "0.9");
        // The distance depends only on step length, so it confirms that 80 survived the empty save
        // separately from the weight.
        assertEquals("12", text(reopened, R.id.distance));
    }

    @Test
    public void aboutOpensContact() {
        Intent intent = tap(3);
        assertEquals(Contact.class.getName(), intent.getComponent().getClassName());
        Contact contact = Robolectric.buildActivity(Contact.class, intent).setup().get();
        // The About layout's root is the first child of the content view, and its second child has
        // to show the about_text string.
        ViewGroup content = (ViewGroup) ((ViewGroup) contact.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(contact.getString(R.string.about_text), ((TextView) content.getChildAt(1)).getText().toString());
    }
}
