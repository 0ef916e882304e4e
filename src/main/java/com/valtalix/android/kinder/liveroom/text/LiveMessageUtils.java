/*
 * Static checks on chat messages: whether a message is a drawing gift, whether it came from the
 * logged-in user, the same device or a given user id. Device checks compare the message's
 * mDeviceHash with a local hash built lazily from KwaiApp.DEVICE_ID and cached in deviceHash.
 */
package com.valtalix.android.kinder.liveroom.text;

import android.support.annotation.StringRes;

import com.google.common.primitives.Ints;
import com.kuaishou.common.encryption.EncryptionHelper;
import com.kwai.gzone.live.opensdk.model.message.GiftMessage;
import com.kwai.gzone.live.opensdk.model.message.QLiveMessage;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.home.model.LiveItem;
import com.valtalix.android.kinder.liveroom.api.LiveRoomApi;
import com.velbeno.utility.StringUtils;

public class LiveMessageUtils {
    /**
     * Empty until getDeviceHash computes it; while DEVICE_ID is empty it stays empty and the
     * computation is tried again on each call.
     */
    public static String deviceHash = "";


    @StringRes
    public static int getEnterRoomMessageRes(int type) {
        // The type argument is not read; every type gets the default enter-room string.
        int resId = R.string.live_enterroom_message_default;
        return resId;
    }

    /**
     * True only for a GiftMessage whose mIsDrawingGift is set and whose mDrawingGift is non-null.
     */
    public static boolean isDrawingGiftMessage(QLiveMessage qLiveMessage) {
        boolean isDrawingGiftMessage = false;
        if (qLiveMessage != null
                && qLiveMessage instanceof GiftMessage
                && ((GiftMessage) qLiveMessage.cast()).mIsDrawingGift
                && ((GiftMessage) qLiveMessage.cast()).mDrawingGift != null) {
            isDrawingGiftMessage = true;
        }
        return isDrawingGiftMessage;
    }

    public static boolean isOwnMessage(QLiveMessage liveSysMessage) {
        return isOwnMessageFiltered(liveSysMessage, false);
    }

    /**
     * 是否是自己发出的消息，基于同一userId, 同一deviceId
     */
    public static boolean isOwnMessageFiltered(QLiveMessage liveMessage, boolean filterDeviceHash) {
        if (liveMessage == null) {
            return false;
        }

        LiveItem.LiveUser liveUserEntity = LiveRoomApi.getInstance().getLiveUser();
        // If the caller asks to skip the device check, or the message carries no device hash, a
        // user id match is enough. Otherwise the user ids must match and the device hash must too.
        // An empty local userId always gives false.
        if (filterDeviceHash
                || StringUtils.isEmpty((CharSequence) liveMessage.mDeviceHash)) {
            return liveMessage.getUser() != null
                    && liveUserEntity != null
                    && !StringUtils.isEmpty((CharSequence) liveUserEntity.userId)
                    && liveUserEntity.userId.equals(liveMessage.getUser().mId);
        } else {
            return liveMessage.getUser() != null
                    && liveUserEntity != null
                    && !StringUtils.isEmpty((CharSequence) liveUserEntity.userId)
                    && liveUserEntity.userId.equals(liveMessage.getUser().mId)
                    && isSameDevice(liveMessage);
        }
    }

    /**
     * A message without a device hash never counts as the same device.
     */
    public static boolean isSameDevice(QLiveMessage liveMessage) {
        boolean isSameDevice = false;
        if (liveMessage != null
                && !StringUtils.isEmpty((CharSequence) liveMessage.mDeviceHash)
                && getDeviceHash().equals(liveMessage.mDeviceHash)
        ) {
            isSameDevice = true;
        }
        return isSameDevice;
    }

    public static String getDeviceHash() {
        String result;
        // Computed once, from DEVICE_ID's hashCode written as four big-endian bytes and passed to
        // EncryptionHelper.encode; later calls return the cached string.
        if (StringUtils.isEmpty((CharSequence) deviceHash) && !StringUtils.isEmpty((CharSequence) KwaiApp.DEVICE_ID)) {
            deviceHash = EncryptionHelper.getInstance().encode(Ints.toByteArray(KwaiApp.DEVICE_ID.hashCode()));
            result = deviceHash;
        } else {
            result = deviceHash;
        }
        return result;
    }

    /**
     * 是否是来自某一userId用户的消息
     */
    public static boolean isMessageFromUser(String userId, QLiveMessage liveMessage) {
        // False for a null message, a message without a user, or an empty userId.
        return liveMessage != null
                && liveMessage.getUser() != null
                && !StringUtils.isEmpty((CharSequence) userId)
                && userId.equals(liveMessage.getUser().mId);
    }

}
