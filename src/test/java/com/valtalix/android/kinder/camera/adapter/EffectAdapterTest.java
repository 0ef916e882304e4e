/*
 * Builds an AdjustParamsAdapter with a null argument over two effect items, selects the first,
 * then selects the second through the overload that takes false, and checks that the selected flag
 * moved from the first item to the second.
 */
package com.valtalix.android.kinder.camera.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valtalix.android.kinder.camera.home.params.AdjustParamsAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EffectAdapterTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    @Test
    public void selectingWithoutNotifyMovesTheSelectedFlag() {
        AdjustParamsAdapter adapter = new AdjustParamsAdapter(null);
        EffectItem first = new EffectItem("first");
        EffectItem second = new EffectItem("second");
        adapter.setDataList(Arrays.asList(first, second));

        // Selecting position 0 first sets a flag that the second call must clear as well as
        // setting the new one.
        adapter.setSelectedPosition(0);
        adapter.setSelectedPosition(1, false);

        assertFalse(first.isSelected());
        assertTrue(second.isSelected());
    }
}
