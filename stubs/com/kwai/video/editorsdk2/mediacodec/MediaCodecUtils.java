// Stand-in for the editor SDK's codec lookup (not in the first commit): finds an encoder through the platform codec list.
package com.kwai.video.editorsdk2.mediacodec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public class MediaCodecUtils {

    /** The first encoder that takes {@code mimeType}, or null. */
    public static MediaCodecInfo findCodecInfo(String mimeType) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    return info;
                }
            }
        }
        return null;
    }
}
