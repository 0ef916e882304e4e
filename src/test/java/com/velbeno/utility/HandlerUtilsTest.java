/*
 * Checks HandlerUtils.compareVersion, which compares dotted versions part by part as numbers, and
 * StringUtils checks that accept null.
 */
package com.velbeno.utility;

import android.app.Application;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HandlerUtilsTest {

  @Test
  public void versionsCompareByNumberPerPart() {
    // 10 > 9 as numbers, even though "1.10" sorts before "1.9" as text.
    assertTrue(HandlerUtils.compareVersion("1.10", "1.9") > 0);
    // The second part, 3 < 4, decides before the extra ".1" is looked at.
    assertTrue(HandlerUtils.compareVersion("3.3.1", "3.4") < 0);
    // A missing part counts as 0, so "2" equals "2.0".
    assertTrue(HandlerUtils.compareVersion("2.0", "2") == 0);
    // null compares below any version.
    assertTrue(HandlerUtils.compareVersion(null, "0.1") < 0);
  }

  @Test
  public void stringChecksTakeNull() {
    // Whitespace only, including a tab, counts as blank.
    assertTrue(StringUtils.isBlank(" \t"));
    assertTrue(StringUtils.equals(null, null));
    assertFalse(StringUtils.equals("a", null));
    assertTrue(StringUtils.isEmpty(""));
  }
}
