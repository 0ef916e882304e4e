/*
 * Tracks one upload job: its id, local file, owning user, progress, status, server responses,
 * atlas and cover details, and saves it to and restores it from JSON. Both public constructors
 * start a job as PENDING with a retry count of 1 and an id built from the current time, a small
 * random number and the user id. clone copies the job through the private constructor. The
 * instance report methods log cover success or failure events only when the index is -1, while
 * reportEncodeFailed logs unconditionally.
 */
package com.valtalix.android.kinder.business.upload;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.Expose;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.business.publish.model.AtlasInfo;
import com.valtalix.android.kinder.business.publish.model.ShareProject;
import com.valtalix.android.kinder.business.publish.model.UploadResult;
import com.valtalix.android.kinder.business.publish.model.UploadTokensResponse;
import com.valtalix.android.kinder.log.ErrorLogger;
import com.valtalix.android.kinder.log.LogFlusher;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.velbeno.gifshow.camerasdk.model.VideoContext;

import java.io.Serializable;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadNewInfo implements Serializable, Cloneable {
    private static final long serialVersionUID = -1110473783608313939L;
    @Expose(serialize = false, deserialize = false)
    private static final Gson GSON;
    static {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(VideoContext.class, new JsonSerializer<VideoContext>() {
            @Override
            public JsonElement serialize(VideoContext src, Type typeOfSrc, JsonSerializationContext context) {
                String data = src.toString();
                return new JsonPrimitive(data);
            }
        })
                .registerTypeAdapter(VideoContext.class, new JsonDeserializer<VideoContext>() {
                    @Override
                    public VideoContext deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        return parseVideoContext(json, typeOfT, context);
                    }

                    public VideoContext parseVideoContext(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        try {
                            return VideoContext.fromJson(new JSONObject(json.getAsString()));
                        } catch (JSONException e) {
                            throw new JsonParseException(e);
                        }
                    }
                });
        GSON = builder.create();
    }

    private final String mId;
    private String mFilePath;
    /**
     * volatile, so a progress written on one thread is seen by readers on other threads.
     */
    public volatile float mProgress;
    Status mStatus;
    private final String mUserId;
    /**
     * transient, so Java serialization and Gson both skip it, and a restored job has no throwable.
     */
    transient Throwable mThrowable;
    public UploadResult mUploadResult;
    public UploadTokensResponse mUploadTokensRsp;
    private long mPublishTs;

    private AtlasInfo mAtlasInfo;

    private int mRetryTimes;

    private int mCoverWidth;
    private int mCoverHeight;

    private int mAddIndex;

    private CoverParams mCoverParams;

    public int mScene;

    public UploadNewInfo(ShareProject project, AtlasInfo atlasInfo, int index, CoverParams coverParams) {
        this.mUserId = KwaiApp.ME.getId();
        this.mStatus = Status.PENDING;
        this.mPublishTs = System.currentTimeMillis();

        // A null project leaves the path null and the cover size 0 by 0.
        if (project != null) {
            this.mFilePath = project.getFilePath();
            this.mCoverWidth = project.getCoverWidth();
            this.mCoverHeight = project.getCoverHeight();
        }

        // Cloned, so later changes to the caller's AtlasInfo do not reach this job.
        if(atlasInfo != null) {
            this.mAtlasInfo = atlasInfo.clone();
        }

        // The long time and the random 0 to 99 are added before the string join: time 1000 and
        // random 42 give "1042-" plus the user id.
        this.mId = System.currentTimeMillis() + (int) (Math.random() * 100) + "-" + this.mUserId;
        this.mRetryTimes = 1;
        mAddIndex = index;
        mCoverParams = coverParams;
    }

    /**
     * Index stays 0 and cover params stay null, so the instance report methods do nothing until
     * setIndex(-1).
     */
    public UploadNewInfo(String local) {
        this.mUserId = KwaiApp.ME.getId();
        this.mStatus = Status.PENDING;
        this.mPublishTs = System.currentTimeMillis();
        this.mFilePath = local;
        this.mId = System.currentTimeMillis() + (int) (Math.random() * 100) + "-" + this.mUserId;
        this.mRetryTimes = 1;
    }

    /**
     * Keeps the same id; AtlasInfo is cloned, while the result, tokens, throwable and cover params
     * are shared with the source.
     */
    private UploadNewInfo(UploadNewInfo info) {
        this.mId = info.mId;
        this.mFilePath = info.mFilePath;
        this.mUserId = info.mUserId;
        this.mProgress = info.mProgress;
        this.mStatus = info.mStatus;
        this.mThrowable = info.mThrowable;
        this.mUploadResult = info.mUploadResult;
        this.mUploadTokensRsp = info.mUploadTokensRsp;
        this.mPublishTs = info.mPublishTs;
        if(info.mAtlasInfo != null) {
            this.mAtlasInfo = info.mAtlasInfo.clone();
        }
        this.mRetryTimes = info.mRetryTimes;

        this.mCoverWidth = info.mCoverWidth;
        this.mCoverHeight = info.mCoverHeight;
        mAddIndex = info.mAddIndex;
        mCoverParams = info.mCoverParams;
        mScene = info.mScene;
    }

    /**
     * Uses the same Gson as toJson, so the VideoContext adapters apply.
     */
    public static UploadNewInfo fromJson(String json) {
        return GSON.fromJson(json, UploadNewInfo.class);
    }

    public String getId() {
        return this.mId;
    }

    public String getFilePath() {
        return this.mFilePath;
    }

    public float getProgress() {
        return this.mProgress;
    }

    public Status getStatus() {
        return this.mStatus;
    }

    public void setStatus(Status status) {
        this.mStatus = status;
    }

    public String getUserId() {
        return this.mUserId;
    }

    public Throwable getThrowable() {
        return this.mThrowable;
    }

    public UploadResult getUploadResult() {
        return this.mUploadResult;
    }

    public UploadTokensResponse getUploadTokensRsp() {
        return this.mUploadTokensRsp;
    }

    public int getCoverWidth() {
        return this.mCoverWidth;
    }

    public int getCoverHeight() {
        return this.mCoverHeight;
    }

    public AtlasInfo getAtlasInfo() {
        return this.mAtlasInfo;
    }

    public int getIndex() {
        return this.mAddIndex;
    }

    public void setIndex(int index) {
        this.mAddIndex = index;
    }

    public void setCoverParams(CoverParams coverParams) {
        mCoverParams = coverParams;
    }

    public CoverParams getCoverParams() {
        return this.mCoverParams;
    }

    @Override
    public UploadNewInfo clone() {
        return new UploadNewInfo(this);
    }

    @Override
    public String toString() {
        return this.mId + "|" + this.mFilePath;
    }

    public String toJson() {
        return GSON.toJson(this);
    }

    public enum Status {
        PENDING, UPLOADING, COMPLETE, FAILED, CANCELED
    }

    public void reportSuccess(Activity activity, long duration) {

        // Only jobs with index -1 report anything.
        if (mAddIndex == -1) {
            Bundle bundle = new Bundle();
            if (mCoverParams != null) {
                bundle.putInt("from", mCoverParams.from);
                bundle.putInt("type", mCoverParams.type);
                bundle.putString("FILTER", mCoverParams.filterId);
                bundle.putString("STICKER", mCoverParams.stickerId);
                bundle.putString("FACE", mCoverParams.faceParam);
                // A duration of -1 is replaced by the time elapsed since timeMs, e.g. a timeMs
                // 3000 ms ago gives 3000.
                if (duration == -1 && mCoverParams.timeMs > 0) {
                    duration = System.currentTimeMillis() - mCoverParams.timeMs;
                }
            }

            bundle.putLong("duration", duration);
            EventLogger.logEvent("COVER_SUCCESS", bundle);

            LogManager.logDebug("UploadNewInfo", "reportSuccess->" + mFilePath + " mCoverParams=" + (mCoverParams == null ? "null" : mCoverParams.toString()));
        }
    }

    public void reportFailed(int errocode) {
        reportFailed(errocode, -1);
    }

    public void reportFailed(int errocode, long duration) {
        if (mAddIndex == -1) {
            // Code -4 is remapped from the stored throwable when one exists.
            if (mThrowable != null && errocode == -4) {
                errocode = ExceptionHandler.getErrorCode2(mThrowable);
            }

            Bundle bundle = new Bundle();
            bundle.putInt("errocode", errocode);
            bundle.putString("error", "mThrowable->" + mThrowable);
            if (duration == -1 && mCoverParams != null && mCoverParams.timeMs > 0) {
                duration = System.currentTimeMillis() - mCoverParams.timeMs;
            }

            bundle.putLong("duration", duration);

            EventLogger.logEvent("COVER_FAIL", bundle);

            LogManager.logDebug("UploadNewInfo", "reportFailed->" + errocode + "," + mFilePath);
            // Logs are flushed before the error report is sent.
            LogFlusher.flush();

            // The bundle text is stored as the throwable, so any later call finds it and reports
            // this same Throwable.
            if (mThrowable == null) {
                mThrowable = new Throwable(bundle.toString());
            }

            ErrorLogger.reportError("COVER_FAIL " + errocode, mThrowable);
        }
    }

    /**
     * Static and not tied to any job, so it always logs, with isVideo sent as 1 or 0.
     */
    public static void reportEncodeFailed(int errocode, boolean isVideo, long duration) {
        Bundle bundle = new Bundle();
        bundle.putInt("errocode", errocode);
        bundle.putInt("isVideo", isVideo?1:0);
        bundle.putLong("duration", duration);
        EventLogger.logEvent("COVER_FAIL", bundle);

        LogManager.logDebug("UploadNewInfo", "reportEncodeFailed->" + errocode + "," + isVideo);
        LogFlusher.flush();
        ErrorLogger.reportError("COVER_FAIL encode " + errocode, new Throwable(bundle.toString()));
    }
}
