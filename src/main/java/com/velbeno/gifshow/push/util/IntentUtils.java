/*
 * Removes the given bits from an Intent's flags and does nothing for a null intent. For example,
 * flags 0b1011 with mask 0b0010 become 0b1001.
 */
package com.velbeno.gifshow.push.util;

import android.content.Intent;

public final class IntentUtils {

    public static void clearFlags(Intent intent, int flags) {
        if (intent != null) {
            intent.setFlags(intent.getFlags() & ~flags);
        }
    }

}
