// Stand-in for the chat SDK's display helper (not in the first commit): density-independent pixels to pixels.
package com.kwai.chat.base.utils;

import android.content.Context;

public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
