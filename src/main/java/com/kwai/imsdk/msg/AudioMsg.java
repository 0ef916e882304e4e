/*
 * Audio chat message. On the sending side, load() wraps the local file path, duration and md5 in
 * an AudioContent protobuf and stores its bytes as the message content. On the receiving side,
 * handleContent decodes those bytes. setUrl rewrites the uri inside the current content and
 * re-encodes it, so the stored bytes follow the new location.
 */
package com.kwai.imsdk.msg;

import android.net.Uri;
import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.im.message.AudioContent;
import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.components.utils.FileExtensions;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.ResourceMessage;
import com.kwai.imsdk.internal.data.KwaiMessageBase;

import java.io.File;

public class AudioMsg extends ResourceMessage {
    private AudioContent content;
    private String fileMd5 = "";
    private int duration = -1;

    public AudioMsg(int targetType, String target, String url, String fileMd5, int duration, byte[] extra) {
        super(targetType, target, url, extra);
        setMsgType(3);
        this.fileMd5 = fileMd5;
        this.duration = duration;
    }

    public AudioMsg(KwaiMessageBase messageBase) {
        super(messageBase);
    }

    /**
     * @param content   语音内容
     * @param fileMd5   md5值(可空)
     * @param duration  音频时长
     */
    public AudioMsg(int targetType, String target, String content, String fileMd5, int duration) {
        this(targetType, target, content, fileMd5, duration, null);
    }

    /**
     * Does nothing until content exists, that is, before load() or handleContent has run.
     */
    @Override
    public synchronized void setUrl(String url) {
        if (content != null) {
            content.uri = url;
            setContentBytes(MessageNano.toByteArray(content));
        }
    }

    @Override
    public String getSource() {
        return content != null ? content.uri : null;
    }

    @Override
    public synchronized void load() {
        super.load();
        // url is the local path given at construction; it is turned into a file Uri string.
        File audioFile = new File(url);

        content = new AudioContent();

        content.uri = Uri.fromFile(audioFile).toString();
        content.duration = duration;
        // A null or empty md5 makes the hash be computed from the file at url.
        content.md5 = TextUtils.isEmpty(fileMd5) ? FileExtensions.getFileMd5(url) : fileMd5;
        setContentBytes(MessageNano.toByteArray(content));
    }

    @Override
    public String getName() {
        return "imsdk_audio_msg";
    }

    @Override
    public String getSummary() {
        return KwaiIMManagerInternal.getInstance().buildSummary(this);
    }

    /**
     * Prefers the duration from loaded or decoded content and falls back to the field, which stays
     * -1 for messages built from KwaiMessageBase.
     */
    public int getDuration() {
        return content != null ? content.duration : duration;
    }

    /**
     * A parse failure is logged and leaves content as it was, possibly null, so the getters fall
     * back.
     */
    @Override
    public void handleContent(byte[] content) {
        try {
            this.content = AudioContent.parseFrom(content);
        } catch (Exception e) {
            MyLog.error(e);
        }
    }
}
