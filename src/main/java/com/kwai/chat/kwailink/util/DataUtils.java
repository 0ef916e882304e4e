/*
 * Byte-array, Parcel and locale helpers. writeParcelBytes and readParcelBytes form a pair: the
 * length goes first, with -1 standing for a null array, and the bytes follow. The two fields must
 * therefore be read back in the order they were written.
 */
package com.kwai.chat.kwailink.util;

import android.os.Parcel;
import android.text.TextUtils;

import com.kwai.chat.kwailink.base.AppContext;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Locale;

public class DataUtils {

    /**
     * 读取指定大小的字节
     */
    public static byte[] readBytes(ByteArrayInputStream bais, int size) throws IOException {
        byte[] dst = new byte[size];
        // The count returned by read is not checked; if fewer than size bytes remain, the tail of
        // dst stays zero.
        bais.read(dst, 0, dst.length);
        return dst;
    }

    public static boolean bytesEqual(byte[] b1, byte[] b2) {
        // Both arrays must be non-null; arrays of different length are never equal.
        if (b1.length != b2.length) {
            return false;
        }

        for (int i = 0; i < b2.length; i++) {
            if (b1[i] != b2[i]) {
                return false;
            }
        }

        return true;
    }

    public static void writeParcelBytes(Parcel dest, byte[] bytes) {
        if (bytes == null) {
            dest.writeInt(-1);
        } else {
            dest.writeInt(bytes.length);
            dest.writeByteArray(bytes);
        }
    }

    public static byte[] readParcelBytes(Parcel src) {
        int len = src.readInt();
        byte[] dest = null;
        if (len > -1) {
            dest = new byte[len];
            src.readByteArray(dest);
        }
        return dest;
    }

    /**
     * The client app's locale wins unless it is empty or "N/A". Otherwise the device default is
     * matched by prefix, with "zh_CN" tested before "zh" so that "zh_TW" becomes "zh". An
     * unmatched default such as "fr_FR" falls back to "zh_CN".
     */
    public static String getLocale2(){
        String locale = "zh_CN";
        if (AppContext.getClientAppInfo() != null && isNotEmptyOrNA(AppContext.getClientAppInfo().getLocale())) {
            locale = AppContext.getClientAppInfo().getLocale();
        } else if (Locale.getDefault().toString().startsWith("zh_CN")) {
            locale = "zh_CN";
        } else if (Locale.getDefault().toString().startsWith("zh")) {
            locale = "zh";
        } else if (Locale.getDefault().toString().startsWith("en")) {
            locale = "en";
        } else if (Locale.getDefault().toString().startsWith("ja")) {
            locale = "ja";
        } else if (Locale.getDefault().toString().startsWith("ru")) {
            locale = "ru";
        }
        return locale;
    }

    public static boolean isEmptyOrNA(String str) {
        return TextUtils.isEmpty(str) || "N/A".equals(str);
    }

    public static boolean isNotEmptyOrNA(String str) {
        return !TextUtils.isEmpty(str) && !"N/A".equals(str);
    }
}
