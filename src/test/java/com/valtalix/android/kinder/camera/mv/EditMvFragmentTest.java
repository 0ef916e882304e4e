/*
 * Tests EditMvFragment inside an AppCompatActivity under Robolectric. The first test writes an
 * inlay_resource.json holding two MV categories of ten MVs each, adds the fragment, and drives the
 * list's scroll listener by hand to check which category tab becomes selected. The second test
 * compares the listener count on the MVManager singleton before the fragment is added and after it
 * is removed. runFor alternates real sleeps with main looper time, so background loading and the
 * UI work it posts can both finish.
 */
package com.valtalix.android.kinder.camera.mv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.valtalix.android.kinder.utils.resource.ResourceManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EditMvFragmentTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    /**
     * Runs in 50 ms steps and rounds up, so 120 ms gives three steps (0, 50, 100), or 150 ms in
     * all; 500 ms gives ten.
     */
    private static void runFor(long millis) throws InterruptedException {
        for (long spent = 0; spent < millis; spent += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * For example, category("a", 2) gives
     * {"cateName":"a","mvInfo":[{"materialId":"a0","icon":"a0.png","zip":"a0"},{"materialId":"a1","icon":"a1.png","zip":"a1"}]};
     * every entry except the first is preceded by a comma.
     */
    private static String category(String name, int count) {
        StringBuilder mvs = new StringBuilder();
        for (int i = 0; i < count; i++) {
            mvs.append(i == 0 ? "" : ",").append("{\"materialId\":\"").append(name).append(i)
                    .append("\",\"icon\":\"").append(name).append(i).append(".png\",\"zip\":\"").append(name).append(i).append("\"}");
        }
        return "{\"cateName\":\"" + name + "\",\"mvInfo\":[" + mvs + "]}";
    }

    /**
     * Sends the listener a drag start, puts the given position at the leading edge with offset 0,
     * lets 200 ms pass for layout, then sends idle, so the listener sees the same start and stop
     * as a real drag.
     */
    private static void drag(EditMvFragment mv, int position) throws InterruptedException {
        mv.mOnScrollListener.onScrollStateChanged(mv.mMvRecyclerView, RecyclerView.SCROLL_STATE_DRAGGING);
        mv.mRecyclerLinearManager.scrollToPositionWithOffset(position, 0);
        runFor(200);
        mv.mOnScrollListener.onScrollStateChanged(mv.mMvRecyclerView, RecyclerView.SCROLL_STATE_IDLE);
    }

    /**
     * Dragging the list until the last MV of the first category leads keeps that category's tab
     * selected; dragging on to the second category's first MV selects the second tab.
     */
    @Test
    public void draggingToTheLastMvOfACategorySelectsThatCategory() throws Exception {
        // The folder is created first because Files.write does not create directories.
        File filters = new File(ResourceManager.getResourceDir2(ResourceManager.Category.FILTER));
        filters.mkdirs();
        // Gives MVs a0 to a9 in category a and b0 to b9 in category b, 20 in all.
        Files.write(new File(filters, "inlay_resource.json").toPath(), ("{\"status\":0,\"data\":{\"mvResInfo\":["
                + category("a", 10) + "," + category("b", 10) + "]}}").getBytes(StandardCharsets.UTF_8));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EditMvFragment mv = new EditMvFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mv).commitNow();
        // Gives the fragment 500 ms to read the file and fill the list.
        runFor(500);

        // Position 0 is the empty MV, so the first category's last MV is at 10.
        drag(mv, 10);
        // Child 0 of the tab row is category a, whose last MV, a9, now leads the list.
        assertTrue(mv.mCategoryLinear.getChildAt(0).isSelected());
        // Position 11 holds b0, the first MV of category b, so tab 1 must be selected.
        drag(mv, 11);
        assertTrue(mv.mCategoryLinear.getChildAt(1).isSelected());
    }

    /** Closing the MV panel leaves no listener of its list behind on the shared MV manager. */
    @Test
    public void closedPanelLeavesNoListenerOnTheMvManager() {
        // The singleton can already hold listeners from elsewhere, so the count before the
        // fragment is added is kept as the baseline.
        int listeners = MVManager.getInstance(true).mOnMVChangeListenerList.size();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        EditMvFragment mv = new EditMvFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mv).commitNow();
        // commitNow runs the removal, and the fragment's teardown with it, before the next line.
        host.getSupportFragmentManager().beginTransaction().remove(mv).commitNow();

        // An equal count means every listener the fragment added was removed again.
        assertEquals(listeners, MVManager.getInstance(true).mOnMVChangeListenerList.size());
    }
}
