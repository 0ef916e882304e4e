/*
 * Holds the buffer-type constants and lazily built filename patterns, and picks which VideoBuffer
 * class to create or open. Video filenames open through a decoder, and other files are tried as a
 * native buffer first, then as JPEG. A static map links each converted source video to the path of
 * its buffer file. createVideoBufferFromVideoFile reuses an entry when its file still exists and
 * otherwise decodes again.
 */
package com.velbeno.gifshow.media.buffer;

import android.text.TextUtils;

import com.velbeno.gifshow.media.MediaDecoder;
import com.velbeno.gifshow.media.builder.OnBuildListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class VideoBufferUtils {
    public static final int BUFFER_NONE = 0;
    public static final int BUFFER_NATIVE = 1;
    public static final int BUFFER_JPEG = 2;

    public static final String KEY_BUFFER_TYPE = "buffer_type";
    public static final String KEY_BUFFER_FILE = "buffer_file";

    public static Pattern sImagePattern;
    public static Pattern sImagePatternWithOutHeif;
    public static Pattern sMoviePattern;
    public static Pattern sVideoPattern;
    public static Pattern sAudioPattern;
    public static Pattern sLocalMusicPattern;

    /**
     * Each pattern is compiled on first use and ignores case. It matches only a whole name that
     * ends in one of the listed extensions, such as "clip.JPG".
     */
    static public Pattern getImagePattern() {
        if (sImagePattern == null) {
            sImagePattern = Pattern.compile(".*\\.(jpe?g|png|gif|bmp|heif|heic|webp)$", Pattern.CASE_INSENSITIVE);
        }

        return sImagePattern;
    }

    static public Pattern getImagePatternWithoutHeif() {
        if (sImagePatternWithOutHeif == null) {
            sImagePatternWithOutHeif = Pattern.compile(".*\\.(jpe?g|png|gif|bmp|webp)$", Pattern.CASE_INSENSITIVE);
        }

        return sImagePatternWithOutHeif;
    }

    static public Pattern getMoviePattern() {
        if (sMoviePattern == null) {
            sMoviePattern = Pattern.compile(".*\\.(mp4|jif|gif)$", Pattern.CASE_INSENSITIVE);
        }

        return sMoviePattern;
    }

    static public Pattern getVideoPattern() {
        if (sVideoPattern == null) {
            sVideoPattern = Pattern.compile(".*\\.(asf|avi|avs|flv|m4v|mkv|mov|mp4|mpeg|wav|wmv|jif)$", Pattern.CASE_INSENSITIVE);
        }

        return sVideoPattern;
    }

    static public Pattern getAudioPattern() {
        if (sAudioPattern == null) {
            sAudioPattern = Pattern.compile(".*\\.(mp3)$", Pattern.CASE_INSENSITIVE);
        }

        return sAudioPattern;
    }

    public static Pattern getLocalMusicPattern() {
        if (sLocalMusicPattern == null) {
            sLocalMusicPattern = Pattern.compile(".*\\.(mp3|m4a|ADIF|ADTS|AAC)$", Pattern.CASE_INSENSITIVE);
        }

        return sLocalMusicPattern;
    }

    static public VideoBuffer create(int pixelFormat, int width, int height, int itemSize, int bufferType) throws IOException {
        // Width and height are rounded down to even values, so 641x481 becomes 640x480.
        width -= width % 2;
        height -= height % 2;

        // An item size above 350 selects FFmpegBuffer with the given buffer type; anything else
        // selects NativeBuffer.
        return itemSize > 350 ? new FFmpegBuffer(width, height, bufferType) : new NativeBuffer(pixelFormat, width, height, itemSize);
    }

    static public VideoBuffer create(int pixelFormat, int width, int height, int itemSize) throws IOException {
        width -= width % 2;
        height -= height % 2;

        // Same rule, with JpegBuffer in place of FFmpegBuffer for item sizes above 350.
        return itemSize > 350 ? new JpegBuffer(width, height) : new NativeBuffer(pixelFormat, width, height, itemSize);
    }

    static public VideoBuffer openBuffer(String filename) throws IOException {
        VideoBuffer buffer;

        // An empty or null name skips the video check and goes to the native attempt. If
        // NativeBuffer throws IOException, the same name is opened as a JpegBuffer.
        if (!TextUtils.isEmpty(filename) && getVideoPattern().matcher(filename).matches())
            buffer = new VideoBufferWithMediaDecoder(new File(filename));
        else {
            try {
                buffer = new NativeBuffer(filename);
            } catch (IOException e) {
                buffer = new JpegBuffer(filename);
            }
        }

        return buffer;
    }

    /**
     * Maps a source video path to the cache file of the buffer decoded from it.
     */
    private static Map<String, String> sCacheVideoBuffer = new HashMap<>();

    public static String getConvertVideoBuffer(String filePath) {
        return sCacheVideoBuffer.get(filePath);
    }

    public static VideoBuffer createVideoBufferFromVideoFile(String videoFile, int delay, OnBuildListener listener) {
        // A cached entry is used only while its file still exists. If opening it throws, the video
        // is decoded again below.
        if (!TextUtils.isEmpty(sCacheVideoBuffer.get(videoFile)) &&
                new File(sCacheVideoBuffer.get(videoFile)).exists()) {
            try {
                return openBuffer(sCacheVideoBuffer.get(videoFile));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        VideoBuffer buffer = null;

        try {
            File file = new File(videoFile);
            // Decodes with a size of 0 and the given delay. On IOException the result is null and
            // nothing is cached.
            buffer = new MediaDecoder(file, 0, delay).toBuffer(listener);
            sCacheVideoBuffer.put(videoFile, buffer.getCacheFile().getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buffer;
    }
}
