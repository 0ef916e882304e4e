/*
 * Image message. On the sending side, load() copies the local file into the configured
 * fileSavePath directory under a unique name, records the copy's file uri and the pixel size in
 * ImageContent, and encodes it. Received messages decode through handleContent. getImageUris and
 * getUrls resolve the stored source uri through the manager.
 */
package com.kwai.imsdk.msg;

import android.net.Uri;
import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.proto.im.message.ImageContent;
import com.kwai.chat.components.log.MyLog;
import com.kwai.chat.components.utils.FileExtensions;
import com.kwai.imsdk.internal.KwaiIMManagerInternal;
import com.kwai.imsdk.internal.ResourceMessage;
import com.kwai.imsdk.internal.data.KwaiMessageBase;
import com.kwai.imsdk.internal.uri.KsUri;
import com.kwai.imsdk.internal.util.BitmapUtil;
import com.kwai.imsdk.internal.util.ImageSize;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ImageMsg extends ResourceMessage {

    private ImageContent content;
    /**
     * A local field only; it is not encoded into the content.
     */
    private int subType;

    /**
     * 构造图片消息
     *
     * @param content    图片的地址
     */
    public ImageMsg(int targetType, String target, String content, byte[] extra) {
        super(targetType, target, content, extra);
        setMsgType(1);
    }

    public ImageMsg(KwaiMessageBase messageBase) {
        super(messageBase);
    }

    @Override
    public String getSummary() {
        return KwaiIMManagerInternal.getInstance().buildSummary(this);
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    @Override
    public void handleContent(byte[] content) {
        try {
            this.content = ImageContent.parseFrom(content);
        } catch (Exception e) {
            MyLog.error(e);
        }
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

    public List<String> getImageUris() {
        String source = getSource();
        // An empty source gives an empty list without calling the manager.
        if (TextUtils.isEmpty(source)) {
            return Collections.emptyList();
        }
        return KwaiIMManagerInternal.getInstance().resolveImageUris(new KsUri(source));
    }

    @Override
    public List<String> getUrls() {
        String imageUri = getSource();
        // Only sources that KsUri recognizes are resolved; any other source gives an empty list.
        if (!KsUri.isKsUri(imageUri)) {
            return Collections.emptyList();
        }
        return KwaiIMManagerInternal.getInstance().resolveImageUrls(new KsUri(imageUri));
    }

    public int getWidth() {
        // Width and height are 0 when there is no content.
        return content != null ? content.width : 0;
    }

    public int getHeight() {
        return content != null ? content.height : 0;
    }

    @Override
    public synchronized void load() {
        super.load();
        File toFile = copyToImageDir(url);
        if (toFile != null) {
            setUrl(toFile.getAbsolutePath());
            content = new ImageContent();
            content.uri = Uri.fromFile(toFile).toString();
            // The size is read from the original path url, not from the copy.
            ImageSize imageSize = BitmapUtil.getImageSize(url);
            // If the size cannot be read, width and height keep their defaults.
            if (imageSize != null) {
                content.width = imageSize.width;
                content.height = imageSize.height;
            }
            setContentBytes(MessageNano.toByteArray(content));
        }
    }

    /**
     * Creates the cache directory when it is missing; a failed mkdirs throws
     * IllegalStateException, which propagates out of load(). Always returns the target File, never
     * null.
     */
    private File copyToImageDir(String fromPath) {
        String imageCacheDir = KwaiIMManagerInternal.getInstance().getConfig().fileSavePath;
        final File storeDir = new File(imageCacheDir);
        if (!storeDir.exists()) {
            if (!storeDir.mkdirs()) {
                throw new IllegalStateException("Permission Denied: cannot operate file.");
            }
        }
        // The copy keeps the source file name behind a unique prefix, so each source gets its own
        // cache file.
        final File toFile = new File(imageCacheDir,
                UUID.randomUUID().toString() + "_" + new File(fromPath).getName());
        FileExtensions.copyFile(new File(fromPath), toFile);
        return toFile;
    }

    @Override
    public String getName() {
        return "imsdk_image_msg";
    }
}
