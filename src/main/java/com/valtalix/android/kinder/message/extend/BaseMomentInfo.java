/*
 * Moment data carried by like and comment messages, with a mapping from message type and source to
 * an item type.
 */
package com.valtalix.android.kinder.message.extend;

import com.valtalix.android.kinder.home.model.PhotoInfo;
import com.valtalix.android.kinder.home.model.VideoInfo;
import com.valtalix.android.kinder.model.Moment;

import java.io.Serializable;
import java.util.List;

public class BaseMomentInfo implements Serializable {
    public int source;
    public String itemId;
    public String title;
    public String imageUrl;
    public String desc;
    public List<PhotoInfo> imageInfos;
    public VideoInfo videoInfo;
    public Moment momentInfo;

    /**
     * Traced cases: 2000/2001 give 4 when source is 3, else 1. 2002/2003 give source+1, so source
     * 1 gives 2. 2004/2005 give 5, and any other type gives 1.
     */
    public int getItemType(int msgType) {
        int type = 1;
        if (msgType == 2001 || msgType == 2000) {
            if (source == 3) {
                type = 4;
            }
        } else if (msgType == 2003 || msgType == 2002) {
            type = source + 1;
        } else if (msgType == 2005 || msgType == 2004) {
            type = 5;
        }
        return type;
    }
}
