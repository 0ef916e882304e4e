/*
 * Checks FrequencyGate on a private SharedPreferences file: an array of intervals decides when the
 * gate opens, markShown moves to the next interval, reset starts over, and an optional flag makes
 * the last interval repeat.
 */
package com.valtalix.android.kinder.storage.preference;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrequencyGateTest {
    /**
     * Both tests use the same preferences file under different keys ("tip", "once", "repeat"), so
     * each gate starts with no record.
     */
    private final SharedPreferences preferences =
            RuntimeEnvironment.getApplication().getSharedPreferences("gate", Context.MODE_PRIVATE);

    @Test
    public void showsAtOnceThenWaitsForTheNextInterval() {
        // With intervals {0, 3}, the 0 lets the gate open at once. After markShown, the 3 must
        // pass first, so the gate is shut right away.
        FrequencyGate gate = new FrequencyGate("tip", new int[]{0, 3}, preferences);
        assertTrue(gate.shouldShow());
        gate.markShown();
        assertFalse(gate.shouldShow());
        gate.reset();
        assertTrue(gate.shouldShow());
    }

    @Test
    public void stopsWhenTheIntervalsRunOutUnlessTheLastRepeats() {
        // With a single interval and no repeat flag, there is nothing left after one showing, so
        // the gate stays shut.
        FrequencyGate once = new FrequencyGate("once", new int[]{0}, preferences);
        once.markShown();
        assertFalse(once.shouldShow());

        // The extra true makes the last interval repeat. With {0}, the gate opens again at once
        // after markShown.
        FrequencyGate repeating = new FrequencyGate("repeat", new int[]{0}, true, preferences);
        repeating.markShown();
        assertTrue(repeating.shouldShow());
    }
}
