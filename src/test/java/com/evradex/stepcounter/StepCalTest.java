/*
 * Resets the static step count, feeds StepCal eight swings of height 1.5, which must count
 * nothing, then eight of height 4, which must count exactly eight.
 */
package com.evradex.stepcounter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StepCalTest {

    @Test
    public void eachSwingCountsOnceAndJitterNothing() {
        StepCal.CURRENT_STEP = 0;
        StepCal stepCal = new StepCal();
        Walk.swing(stepCal, 8, 1.5f);
        assertEquals(0, StepCal.CURRENT_STEP);
        Walk.swing(stepCal, 8, 4);
        assertEquals(8, StepCal.CURRENT_STEP);
    }
}
