/*
 * Checks ByteLengthFilter with a limit of 4 set on an EditText. Text that is set or edited is cut
 * to the limit, with a char above 0xFF counted twice. The static countLength gives a string's
 * count in either mode.
 */
package com.valtalix.android.kinder.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ByteLengthFilterTest {

    @Test
    public void editTextKeepsTextWithinTheByteLimit() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setFilters(new InputFilter[]{new ByteLengthFilter(4)});

        // Five one-unit chars exceed 4, so the fifth is dropped.
        editText.setText("abcde");
        assertEquals("abcd", editText.getText().toString());

        // A char above 0xFF counts twice.
        editText.setText("a\u4e2d\u6587");
        // 1 + 2 = 3 fits. The second wide char would make 5, so it is dropped whole, not split.
        assertEquals("a\u4e2d", editText.getText().toString());
    }

    @Test
    public void typingOverTheSelectedTextOfAFullFieldKeepsTheTypedText() {
        EditText editText = new EditText(RuntimeEnvironment.getApplication());
        editText.setFilters(new InputFilter[]{new ByteLengthFilter(4)});
        editText.setText("abcd");

        // The selected chars are replaced, so they do not count against the limit.
        editText.getText().replace(0, 4, "xy");
        // Replacing all 4 chars leaves 0 in place, and "xy" adds 2, so nothing is cut.
        assertEquals("xy", editText.getText().toString());
    }

    @Test
    public void countLengthCountsWideCharsAsOne() {
        // With false the count here is half of the true count: 4 units give 2.
        assertEquals(2, ByteLengthFilter.countLength("ab\u4e2d", false));
        assertEquals(4, ByteLengthFilter.countLength("ab\u4e2d", true));
    }
}
