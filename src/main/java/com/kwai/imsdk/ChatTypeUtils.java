/*
 * Accepts only chat types 0, 4 and 5; any other value is invalid.
 */
package com.kwai.imsdk;

public final class ChatTypeUtils {

    public static boolean isValidChatType(int chatType) {
        return chatType == 0 ||
                chatType == 4 ||
                chatType == 5;
    }

}
