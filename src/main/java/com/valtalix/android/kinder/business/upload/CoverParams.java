/*
 * Plain holder of cover settings: public mutable fields with Java defaults and no checks.
 * VideoUploader reads type to pick the first argument of its token request.
 */
package com.valtalix.android.kinder.business.upload;

/**
 * Cover settings for an upload. toString leaves out extraInfo, timeMs and originPath.
 */
public class CoverParams {

    public String filterId;
    public String stickerId;
    public String faceParam;
    public int type;
    public int from;
    public String extraInfo;
    public long timeMs;
    public String originPath;

    @Override
    public String toString() {
        return "CoverParams{" +
                "from=" + from +
                ", type=" + type +
                ", filterId='" + filterId + '\'' +
                ", stickerId='" + stickerId + '\'' +
                ", faceParam='" + faceParam + '\'' +
                '}';
    }
}
