/*
 * Base for messages that point at a resource. getUrls turns the subclass's getSource string into
 * usable urls. Plain paths and schemes containing "file" pass through unchanged, the ks scheme is
 * resolved by KwaiIMManagerInternal, and anything else yields nothing. load checks that url names
 * an existing file that is not a directory.
 */
package com.kwai.imsdk.internal;

import android.net.Uri;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.kwai.imsdk.internal.data.KwaiMessageBase;
import com.kwai.imsdk.internal.uri.KsUri;
import com.kwai.imsdk.internal.util.Optional;
import com.kwai.imsdk.msg.ChatMessage;

import java.io.File;
import java.util.Collections;
import java.util.List;

public abstract class ResourceMessage extends ChatMessage {

    protected String url;

    public ResourceMessage(int msgType, String
            name, String url, byte[] extra) {
        super(msgType, name);
        this.url = url;
        this.setExtra(extra);
    }

    @Deprecated
    public ResourceMessage(KwaiMessageBase message) {
        super(message);
    }

    public abstract String getSource();

    /**
     * 资源文件解析为url并返回
     *
     * @return 一组可用的url
     */
    public List<String> getUrls() {
        String source = getSource();
        if (TextUtils.isEmpty(source)) {
            return Collections.emptyList();
        }

        // Uri.parse gives a null scheme for a plain path such as "/sdcard/a.jpg", which becomes
        // the empty string here.
        String scheme = Optional.fromNullable(Uri.parse(source).getScheme()).or("");
        if (!scheme.isEmpty() && !scheme.contains("file")) {
            if (!"ks://".contains(scheme)) {
                return Collections.emptyList();
            }
            return KwaiIMManagerInternal.getInstance().getResourceUrls(new KsUri(source));
        } else {
            return Collections.singletonList(source);
        }
    }

    @Nullable
    public String getUrl() {
        return this.url;
    }

    public abstract void setUrl(String url);

    protected void checkFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            throw new IllegalArgumentException("file not exist");
        }
        if (file.isDirectory()) {
            throw new IllegalArgumentException("unsupported path: Dir" + file.getAbsolutePath());
        }
    }

    /**
     * Subclasses overriding load must call super so the file check still runs.
     */
    @CallSuper
    public void load() {
        checkFile(url);
    }
}
