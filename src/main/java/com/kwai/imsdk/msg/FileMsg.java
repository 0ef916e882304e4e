/*
 * File message following the resource-message pattern: load() records the local file's uri and
 * name in FileContent and encodes it, handleContent decodes received bytes, and setUrl swaps the
 * uri and re-encodes.
 */
package com.kwai.imsdk.msg;

import android.net.Uri;
import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.im.message.FileContent;
import com.kwai.chat.components.log.MyLog;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.ResourceMessage;
import com.kwai.imsdk.internal.data.KwaiMessageBase;

import java.io.File;

public class FileMsg extends ResourceMessage {
    private FileContent content;
    /**
     * Starts empty and is not reassigned in this class, so load() uses the file's own name while
     * it stays empty.
     */
    private String fileName = "";

    public FileMsg(KwaiMessageBase base) {
        super(base);
    }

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

    /**
     * Synchronized with setUrl, so content is not replaced while it is being rewritten.
     */
    @Override
    public synchronized void load() {
        super.load();
        content = new FileContent();
        File file = new File(url);
        content.uri = Uri.fromFile(file).toString();
        // For example, the path /sdcard/a/report.pdf with an empty fileName gives the name
        // "report.pdf".
        content.name = TextUtils.isEmpty(fileName) ? file.getName() : fileName;
        setContentBytes(MessageNano.toByteArray(content));
    }


    @Override
    public String getSummary() {
        return KwaiIMManagerInternal.getInstance().buildSummary(this);
    }

    @Override
    public String getName() {
        return "imsdk_file_msg";
    }

    @Override
    public void handleContent(byte[] content) {
        try {
            this.content = FileContent.parseFrom(content);
        } catch (Exception e) {
            MyLog.error(e);
        }
    }
}
