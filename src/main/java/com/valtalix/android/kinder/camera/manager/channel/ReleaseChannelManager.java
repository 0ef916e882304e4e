/*
 * Resolves the app's release channel once per process and keeps it in a static field. The channel
 * packaged in a META-INF entry wins and is written to shared preferences when it differs from the
 * stored one; only a packaged value of "DEFAULT", in any case, makes the stored preference the
 * answer.
 */
package com.valtalix.android.kinder.camera.manager.channel;

import android.content.Context;
import android.text.TextUtils;

import com.valtalix.android.kinder.camera.util.PackageUtils;
import com.valtalix.android.kinder.camera.manager.Targaryen;
import com.valtalix.android.kinder.camera.manager.data.IDataService;

public class ReleaseChannelManager {
    private static final String DEBUG = "DEBUG";
    private static String sReleaseChannel = "";
    private static final String GDT_PHOTO1 = "gdt_photo1";
    private static final String GDT_PHOTO2 = "gdt_photo2";
    private static final String GDT_VIDEO1 = "gdt_video1";
    private static final String GDT_VIDEO2 = "gdt_video2";

    private ReleaseChannelManager(){}
    public static String getReleaseChannel(Context context) {
        // An empty result is not cached, so if the resolved channel is empty the lookup repeats on
        // the next call.
        if (TextUtils.isEmpty(sReleaseChannel)) {
            String releaseChannel = Targaryen.getService(context, IDataService.class).sharedPreferences(context).getReleaseChannel();
            String channelFromMetaINF = getChannelFromMetaINF(context);
            if (!"DEFAULT".equalsIgnoreCase(channelFromMetaINF)) {
                sReleaseChannel = channelFromMetaINF;
                if (!releaseChannel.equalsIgnoreCase(sReleaseChannel)) {
                    Targaryen.getService(context, IDataService.class).sharedPreferences(context).setReleaseChannel(sReleaseChannel);
                }
            } else {
                sReleaseChannel = releaseChannel;
            }
        }
        return sReleaseChannel;
    }

    private static String getChannelFromMetaINF(Context context) {
        String channelName = PackageUtils.findMetaInfoEntry(context, "channel_");
        // For an entry "channel_gdt_photo1" this returns "gdt_photo1"; with no entry it returns
        // "DEBUG", which then counts as a real channel and is stored.
        return !TextUtils.isEmpty(channelName) ? channelName.replace("channel_", "") : DEBUG;
    }

    /**
     * Reads META-INF on every call rather than using the cached channel, and compares
     * case-sensitively against the four constants.
     */
    public static boolean isGuangDianTongChannel(Context context) {
        String channel = getChannelFromMetaINF(context);
        return GDT_PHOTO1.equals(channel) ||
                GDT_PHOTO2.equals(channel) ||
                GDT_VIDEO1.equals(channel) ||
                GDT_VIDEO2.equals(channel);
    }
}
