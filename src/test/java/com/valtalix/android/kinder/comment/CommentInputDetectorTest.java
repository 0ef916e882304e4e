/*
 * Checks that a comment input detector bound to a panel layout reports the panel opening to its
 * listener. The test builds the panel on the Robolectric application, wires it through
 * create(null), bindPanel and setListener, then calls showPanel and compares the recorded events.
 */
package com.valtalix.android.kinder.comment;

import static org.junit.Assert.assertEquals;

import com.valtalix.android.kinder.message.kpswitch.widget.KPSwitchPanelFrameLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommentInputDetectorTest {

    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    @Test
    public void openingTheSwitchPanelTellsTheListenerItOpened() {
        // Records the callbacks in call order. Its toString must be exactly "[opened]", so a stray
        // "closed" or a second "opened" also fails the check.
        List<String> heard = new ArrayList<>();
        KPSwitchPanelFrameLayout panel = new KPSwitchPanelFrameLayout(RuntimeEnvironment.getApplication());
        CommentInputDetector.create(null).bindPanel(panel).setListener(new CommentInputDetector.InputListener() {
            public void onSend(String text) {
            }

            public void onEmotionToggle() {
            }

            public void onPanelOpened() {
                heard.add("opened");
            }

            public void onPanelClosed() {
                heard.add("closed");
            }
        });

        panel.showPanel();

        assertEquals("[opened]", heard.toString());
    }
}
