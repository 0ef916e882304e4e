/*
 * Describes one local media file picked from the device, with its id, path, timestamps, type and
 * pixel size. Equality depends on the path alone.
 */
package com.valtalix.android.kinder.business.im.model;

import com.velbeno.utility.StringUtils;

public class MediaInfo {
    public long mediaId;
    public String path;      // 媒体文件存储路径
    public long duration;
    public long createTime;
    public int type;

    public int width;
    public int height;


    public MediaInfo(long id, String path, long createTime, long duration, int type) {
        this.mediaId = id;
        this.path = path;
        this.createTime = createTime;
        this.duration = duration;
        this.type = type;
    }


    @Override
    public boolean equals(Object obj) {
        // Only the path is compared. Two instances with different ids or sizes but the same path
        // are equal, which is what list contains and remove lookups rely on.
        if (obj != null && obj instanceof MediaInfo) {
            MediaInfo other = (MediaInfo) obj;
            return StringUtils.isEqual(this.path, other.path);
        }
        return false;
    }

    public boolean isWideAspect() {
        // Tests whether width/height is greater than 4:3 using integer multiplication, with no
        // division. For 1920x1080, 5760 > 4320 is true. For exactly 1600x1200, 4800 > 4800 is
        // false.
        return width * 3 > height * 4;
    }
}
