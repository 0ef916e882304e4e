/*
 * Resource, vibration and clipboard helpers. Most of them resolve through the application context
 * from KwaiApp, so callers need no Context of their own.
 */
package com.valtalix.android.kinder.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Vibrator;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.camera.util.ScreenUtils;

public class SystemUtils2 {
    public static int dpToPx(float dpVal) {
        return ScreenUtils.dpToPx(KwaiApp.getAppContext(), dpVal);
    }

    public static int getDimensionPx(@DimenRes int dimenId) {
        // getDimensionPixelOffset truncates toward zero, e.g. 10.7 px becomes 10, unlike
        // getDimensionPixelSize, which rounds.
        return KwaiApp.getAppContext().getResources().getDimensionPixelOffset(dimenId);
    }

    public static int getColor(@ColorRes int colorId) {
        return ContextCompat.getColor(KwaiApp.getAppContext(), colorId);
    }

    public static void vibrate(Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A device without a vibrator service returns null, and the call becomes a no-op.
        if (vibrator != null) {
            vibrator.vibrate(milliseconds);
        }
    }

    private static int counterA = 0;
    public static void copyToClipboard(CharSequence text) {
        // Null or empty text, or a missing clipboard service, leaves the clipboard unchanged and
        // shows no toast.
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager clipboard = (ClipboardManager) KwaiApp.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            if (null != clipboard) {
                ClipData clip = ClipData.newPlainText("复制", text);
                clipboard.setPrimaryClip(clip);
                ToastUtil.showToast("复制成功");
            }
        }
    }

    private static int counterB = 0;
}
