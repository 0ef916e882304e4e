/*
 * Video message whose payload is a VideoContent protobuf holding the URL, cover, size, duration
 * and file name. handleContent decodes it, load() rebuilds it from the current getters while
 * resolving local paths into files, and each change is serialized back into contentBytes. The
 * files map is keyed by videoKey and coverKey and filled by resolveLocalPath. putFile routes keyed
 * paths to setUrl or setCover, which only act once videoContent exists.
 */
package com.kwai.imsdk.msg;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.im.message.VideoContent;
import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.components.utils.FileExtensions;
import com.kwai.imsdk.internal.FileResourceMessage;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.ResourceManager;
import com.kwai.imsdk.internal.data.KwaiMessageBase;
import com.kwai.imsdk.internal.util.Optional;

import java.io.File;
import java.util.Map;

public class VideoMessage extends FileResourceMessage {
    // resource key，包括 video 主体与封面
    public static String videoKey = "_video";
    public static String coverKey = "_cover";

    // protobuf 解析的 content
    private VideoContent videoContent;

    // Fallback information, 在 videoContent 为 null 时使用.
    private String fallbackCover;
    private int fallbackHeight;
    private int fallbackWidth;
    private int fallbackDuration;

    // 相关消息的文件名
    private String fileName;

    public VideoMessage(KwaiMessageBase data) {
        super(data);
    }

    @Override
    public void setUrl(String url) {
        // Does nothing until handleContent or load has set videoContent.
        if (videoContent != null) {
            videoContent.url = url;
            setContentBytes(MessageNano.toByteArray(videoContent));
        }
    }

    @Override
    public String getSource() {
        return videoContent != null ? videoContent.url : null;
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public void load() {
        // The new VideoContent is filled from the getters before it replaces videoContent, so its
        // values come from the old content or, when there is none, from the fallback fields.
        VideoContent content = new VideoContent();
        // Clearing first means files ends up holding only the entries resolved in this call.
        files.clear();
        // Null paths become empty strings, and local paths are rewritten as file URIs.
        content.url = Optional.fromNullable(resolveLocalPath(videoKey, getUrl())).or("");
        content.cover = Optional.fromNullable(resolveLocalPath(coverKey, getCover())).or("");
        content.width = getWidth();
        content.height = getHeight();
        content.duration = getDuration();
        content.fileName = TextUtils.isEmpty(fileName) ? FileExtensions.getFileName(getUrl()) : fileName;
        videoContent = content;
        setContentBytes(MessageNano.toByteArray(videoContent));
    }

    /**
     * For a local path, takes the path part of the Uri, runs checkFile, records the File under key
     * and returns its file URI; any other path is returned unchanged.
     */
    private String resolveLocalPath(String key, String path) {
        if (ResourceManager.isLocalPath(path)) {
            Uri uri = Uri.parse(path);
            path = uri.getPath();
            checkFile(path);

            File file = new File(path);
            files.put(key, file);
            return Uri.fromFile(file).toString();
        }

        return path;
    }

    @Override
    @NonNull
    public Map<String, File> getFiles() {
        // Fills files lazily from the current source and cover when it is empty; if nothing is
        // local it stays empty, and the next call tries again.
        if (files.isEmpty()) {
            resolveLocalPath(videoKey, getSource());
            resolveLocalPath(coverKey, getCover());
        }
        return files;
    }

    @Override
    public String getSummary() {
        return KwaiIMManagerInternal.getInstance().getMessageSummary(this);
    }

    @Override
    public void handleContent(byte[] content) {
        // On failure the error is logged and videoContent keeps its previous value.
        try {
            videoContent = VideoContent.parseFrom(content);
        } catch (Exception e) {
            MyLog.error(e);
        }
    }

    /**
     * 设置视频封面.
     *
     * @param coverPath Content or file.
     */
    public void setCover(String coverPath) {
        if (videoContent != null) {
            videoContent.cover = coverPath;
            setContentBytes(MessageNano.toByteArray(videoContent));
        }
    }

    public String getCover() {
        return videoContent != null ? videoContent.cover : fallbackCover;
    }

    public int getHeight() {
        return videoContent != null ? videoContent.height : fallbackHeight;
    }

    public int getWidth() {
        return videoContent != null ? videoContent.width : fallbackWidth;
    }

    public int getDuration() {
        return videoContent != null ? videoContent.duration : fallbackDuration;
    }

    @Override
    public void putFile(String key, String path) {
        // Keys other than coverKey and videoKey are logged and ignored.
        if (TextUtils.equals(key, coverKey)) {
            setCover(path);
        } else if (TextUtils.equals(key, videoKey)) {
            setUrl(path);
        } else {
            MyLog.warn("path key not support.");
        }
    }

    @Override
    public String getName() {
        return "imsdk_video_msg";
    }
}
