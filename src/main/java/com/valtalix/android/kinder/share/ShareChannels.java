/*
 * Builds the share channel list in a fixed order. The two WeChat channels are always added without
 * checking availability, while QQ and Qzone are added only when their isAvailable returns true.
 */
package com.valtalix.android.kinder.share;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ShareChannels {

    public static List<ShareChannel> getChannels(Context context) {
        List<ShareChannel> channels = new ArrayList<>();

        WechatShare wechatShare = new WechatShare();
        channels.add(wechatShare);

        MomentsShare momentsShare = new MomentsShare();
        channels.add(momentsShare);

        QQShare qqShare = new QQShare();
        if (qqShare.isAvailable()) {
            channels.add(qqShare);
        }

        QzoneShare qzoneShare = new QzoneShare();
        if (qzoneShare.isAvailable()) {
            channels.add(qzoneShare);
        }

        return channels;
    }

}
