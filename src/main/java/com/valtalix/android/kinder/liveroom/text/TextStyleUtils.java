/*
 * Text styling helpers for chat messages: a notice color resource, length-capped strings ending in
 * "...", and span pairs that add a foreground color together with a ShadowColorSpan.
 */
package com.valtalix.android.kinder.liveroom.text;

import android.content.res.Resources;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import com.valtalix.android.kinder.R;
import com.velbeno.utility.StringUtils;

/**
 * 用于处理属性的设置
 * Result:color
 * Result:shadow
 */
public class TextStyleUtils {
    private static boolean enabled = true;

    public static int getNoticeTextColorRes() {
        return R.color.live_notice_red_text_color;
    }

    /**
     * 文字长度显示的最大宽度
     */
    public static String ellipsize(String text, int maxTextLength) {
        if (!StringUtils.isEmpty((CharSequence) text) && text.length() > maxTextLength) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringUtils.truncate(text, maxTextLength)).append("...");
            text = sb.toString();
        }
        return text;
    }

    public static void applyColorSpan(SpannableStringBuilder stringBuilder,
                                      Resources resources,
                                      @ColorRes int color,
                                      int start,
                                      int end) {
        // The color span is exclusive at both ends, while the shadow span, using transparent_30,
        // is inclusive at the start. Text inserted exactly at start therefore gets the shadow but
        // not the color.
        stringBuilder.setSpan(new ForegroundColorSpan(resources.getColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ShadowColorSpan(resources.getColor(R.color.transparent_30)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    @NonNull
    public static CharacterStyle createShadowSpan(Resources resources,
                                                  @ColorRes int color) {
        // Builds only the shadow, with the color resource resolved now; the caller attaches it.
        return new ShadowColorSpan(resources.getColor(color));
    }
}
