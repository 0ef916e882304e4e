// Stand-in for the chat components' string helper (outside library): null-safe strings and joining.
package com.kwai.chat.components.utils;

import com.google.common.base.Joiner;
import com.google.common.base.Strings;

import java.util.Arrays;

public class StringUtils2 {
    public static String emptyIfNull(String s) {
        return Strings.nullToEmpty(s);
    }

    public static String nullToEmpty(String s) {
        return Strings.nullToEmpty(s);
    }

    public static String ensureNotNull(String s) {
        return Strings.nullToEmpty(s);
    }

    public static String normalize(String s) {
        return Strings.nullToEmpty(s);
    }

    public static String toSafeString(String s) {
        return Strings.nullToEmpty(s);
    }

    public static String join(Object[] parts, String separator) {
        return join(Arrays.asList(parts), separator);
    }

    public static String join(Iterable<?> parts, String separator) {
        return Joiner.on(separator).useForNull("").join(parts);
    }
}
