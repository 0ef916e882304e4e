/*
 * Maps voice messages to files in a per-user cache folder and fills or removes those files.
 * getFileName names the file from the message's source, and getAudioFile joins that name to the
 * user's folder. downloadAudio fills the file by copying the message's own local file or by
 * reading its first url. deleteAudioFile and recordAudio remove it again. Every method is static
 * and no state is kept between calls.
 */
package com.valtalix.android.kinder.message.audio;

import android.net.Uri;
import android.text.TextUtils;

import com.kwai.imsdk.msg.AudioMsg;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.utils.download.DownloadNoSpaceListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Voice message files: one cache folder per chat user under KwaiApp.CACHE_DIR/audio, a file per
 * message named after its source.
 */
public class AudioFileUtil {

    /**
     * userId is not checked here; getAudioFile screens out empty ids before it calls this.
     */
    private static File getUserDir(String userId) {
        return new File(new File(KwaiApp.CACHE_DIR, "audio"), userId);
    }

    public static File getAudioFile(String userId, String fileName) {
        // An empty user id or file name yields null, which downloadAudio treats as a failure and
        // deleteAudioFile as nothing to delete.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(fileName)) {
            return null;
        }
        return new File(getUserDir(userId), fileName);
    }

    /** The local path of a voice message: its recorded file, or its cached download. */
    public static String getPath(AudioMsg message) {
        String source = message.getSource();
        if (source != null && source.startsWith("file://")) {
            return Uri.parse(source).getPath();
        }
        return source;
    }

    public static String getFileName(AudioMsg message) {
        String source = message.getSource();
        if (TextUtils.isEmpty(source)) {
            return message.getClientSeq() + ".aac";
        }
        // Only the last path segment is kept, then cut again to a bare name, so a source whose
        // path ends in /voice/12.aac gives 12.aac; an empty name, "." or ".." falls back to the
        // client seq plus .aac, as an empty source does.
        String name = Uri.parse(source).getLastPathSegment();
        if (name != null) {
            name = new File(name).getName();
        }
        return TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)
                ? message.getClientSeq() + ".aac" : name;
    }

    /**
     * Fetches the message's audio into getAudioFile on the calling (background) thread; a recorded
     * message is copied from its own file. Returns true once the file is there; a failure goes to
     * listener.onError and returns false.
     */
    public static boolean downloadAudio(AudioMsg message, String userId, DownloadNoSpaceListener listener) {
        File target = getAudioFile(userId, getFileName(message));
        if (target == null) {
            return false;
        }
        // target always has a parent here, since getAudioFile builds it inside the user folder.
        File dir = target.getParentFile();
        try {
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            String path = getPath(message);
            // When the message's local file exists, as for one recorded on this device, it is
            // copied and the network is not used.
            if (path != null && new File(path).exists()) {
                copy(new FileInputStream(path), target);
                return true;
            }
            List<String> urls = message.getUrls();
            if (urls.isEmpty()) {
                throw new IOException("no url for voice message " + message.getClientSeq());
            }
            // Only the first url is tried; later urls are never read.
            HttpURLConnection connection = (HttpURLConnection) new URL(urls.get(0)).openConnection();
            try {
                // Integer division keeps the status class: 200 and 206 give 2 and pass, while 304
                // gives 3 and 404 gives 4 and fail.
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException("http " + connection.getResponseCode());
                }
                copy(connection.getInputStream(), target);
            } finally {
                // The connection is dropped whether the copy worked or threw.
                connection.disconnect();
            }
            return true;
        } catch (IOException e) {
            // Deleting the target removes a half-written file, so no partial copy is left under
            // the cache name.
            target.delete();
            if (listener != null) {
                listener.onError(null, e);
            }
            return false;
        }
    }

    /**
     * Closes both the given stream and the output file, on success or failure, so the caller hands
     * the stream over and must not reuse it; data moves 8 KB at a time.
     */
    private static void copy(InputStream in, File target) throws IOException {
        try (InputStream input = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    public static void deleteAudioFile(String userId, String fileName) {
        File file = getAudioFile(userId, fileName);
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /**
     * Drops the cached copy of a removed voice message; path is the message's local path, whose
     * file name the cache copy shares.
     */
    public static void recordAudio(String userId, String path) {
        if (!TextUtils.isEmpty(path)) {
            deleteAudioFile(userId, new File(path).getName());
        }
    }
}
