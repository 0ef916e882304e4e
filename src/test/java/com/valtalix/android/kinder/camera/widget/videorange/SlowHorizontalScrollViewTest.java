/*
 * Lays out a scroll view 100 px wide over a child 1000 px wide, starts a 400 px smooth scroll over
 * 1000 ms, and advances the main looper by 500 ms. It then expects a scroll of 200 px, the share
 * of the distance a constant speed gives for half the time.
 */
package com.valtalix.android.kinder.camera.widget.videorange;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SlowHorizontalScrollViewTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /** A smooth scroll moves at constant speed: half the time covers half the distance. */
    @Test
    public void smoothScrollMovesAtConstantSpeed() {
        Context context = RuntimeEnvironment.getApplication();
        SlowHorizontalScrollView view = new SlowHorizontalScrollView(context, null);
        View child = new View(context);
        // With the child 1000 px wide and the view 100 px wide, the scroll range is 900 px, so a
        // 400 px scroll is never clamped.
        child.setMinimumWidth(1000);
        view.addView(child);
        // Measure and layout give the view and its child real sizes; without them there is nothing
        // to scroll.
        view.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(10, MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 10);

        // The assertion treats the third argument as a duration in milliseconds: 400 px × 500 /
        // 1000 = 200 px at the half-way point.
        view.smoothScrollBy(400, 0, 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // No drawing happens in the test, so computeScroll is called by hand to copy the
        // scroller's current position into scrollX.
        view.computeScroll();
        assertEquals(200, view.getScrollX());
    }
}
