/*
 * Encodes a frame buffer, plus optional background and foreground audio, into an MP4 file. It
 * reports progress on a 0 to 1000 scale and logs a success, failure or cancel event. buildVideo
 * points the params at a fresh cache temp file, runs innerBuildVideo, then moves the result onto
 * the requested path. innerBuildVideo first prepares at most one audio file through SoundBuilder,
 * then picks an encode config and feeds MP4Builder through either a native compose path or a
 * per-frame or decoder path. All stages share mCurProgress and mIsCanceled through setProgress,
 * where the listener's return value can cancel the job at any update.
 */
package com.velbeno.gifshow.media.builder;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.velbeno.gifshow.media.VideoProcessorSDK;
import com.velbeno.gifshow.media.audio.SoundBuilder;
import com.velbeno.gifshow.media.buffer.NativeBuffer;
import com.velbeno.gifshow.media.buffer.VideoBuffer;
import com.velbeno.gifshow.media.buffer.VideoBufferWithMediaDecoder;
import com.velbeno.gifshow.media.model.EncodeConfig;
import com.velbeno.gifshow.media.util.MediaUtility;
import com.velbeno.gifshow.media.util.VPFileUtils;
import com.velbeno.gifshow.media.util.VPLog;

import java.io.File;
import java.io.IOException;
import java.util.IllegalFormatException;
import java.util.Random;

public class MediaEncoder {
    /**
     * Full progress scale; each stage takes a share of it, e.g. audio mixing and buffer flushing
     * may each add up to 400 (40%).
     */
    private static final int MAX_PROGRESS = 1000;
    /**
     * Prefix for intermediate audio files in the cache directory; buildAudioFile deletes an input
     * once mixed if its path string starts with it.
     */
    private static final String QSTEMP = "qstemp_";
    private static final String LOG_URL = "ks://video_make";
    private MediaEncoderParams mMediaEncoderParams;
    private EncodeConfig mEncodeConfig;

    /**
     * Only ever increases (setProgress ignores smaller values) and is read by each stage as its
     * starting point for the next share.
     */
    private int mCurProgress = 0;
    /**
     * Set from the listener's return value and never cleared, so one cancel stops every later
     * stage.
     */
    private boolean mIsCanceled = false;

    /**
     * 照片电影编码时，图片数不超过该值则按图片数设置 x264 参考帧数
     */
    public static final int PHOTO_MAX_COUNT_FOR_USING_PHOTO_MOVIE_ENCODE_CONFIG = 16;

    /**
     * For non-photo-movie builds the codec switch in innerBuildVideo calls setUse265Encode on this
     * same reference obtained from the SDK context.
     */
    public MediaEncoder(@NonNull MediaEncoderParams params) {
        this.mMediaEncoderParams = params;
        this.mEncodeConfig = VideoProcessorSDK.getContext().getEncodeConfig();
    }

    public MediaEncoderParams getMediaEncoderParams() {
        return mMediaEncoderParams;
    }

    /**
     * Returns true only if encoding finished without cancel and the result reached the real output
     * path; params is left pointing at the temp file afterwards.
     */
    public boolean buildVideo() {
        File outputFile;
        MediaEncoderParams params = mMediaEncoderParams;
        try {
            // createTempFile reserves a unique name; deleting it at once lets the builder create
            // the file itself, and a failure here returns before params is touched.
            outputFile = File.createTempFile(params.getOutput().getName() + "-" + System.currentTimeMillis(), null, VideoProcessorSDK.getContext().getCacheStorageDirectory());
            outputFile.delete();
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
        File realOutputFile = params.getOutput();
        params.setOutput(outputFile);

        boolean isBuildSucceed = innerBuildVideo();
        boolean isReNamed = true;
        if (isBuildSucceed) {
            // renameTo falls back to copy-and-delete, e.g. when the cache directory and target are
            // on different file systems.
            isReNamed = renameTo(outputFile, realOutputFile);
            if (!isReNamed) {
                VideoProcessorSDK.getContext().onEvent(LOG_URL, "make_failed",
                        "reason", "renameTo failed1",
                        "codec", mEncodeConfig.isUse265Encode() ? "hevc" : "264");
            }
        }
        // On any failure or cancel only the temp file is removed; the real output path is not
        // written.
        if (!isBuildSucceed || !isReNamed) {
            outputFile.delete();
            return false;
        }

        return true;
    }

    /**
     * Returns false on any Throwable or on cancel, and logs a make_success, make_failed or
     * make_cancel event in each case.
     */
    private boolean innerBuildVideo() {
        mMediaEncoderParams.getOutput().delete();
        FileBuilder builder = null;
        long audioFileSize = 0;
        long start = System.currentTimeMillis(), duration = 0;

        try {
            // Starts at 5% so the listener sees work begin before audio preparation.
            setProgress(50, MAX_PROGRESS);

            int delay = mMediaEncoderParams.getDelay();
            int imageCount = mMediaEncoderParams.getBuffer().getCount();
            // Frames repeat when the requested total exceeds the buffer size; e.g. delay 40 and
            // max(75, 50) gives 3000, which the bitrate formula treats as milliseconds.
            duration = delay * Math.max(mMediaEncoderParams.getTotalFrameCnt(), imageCount);

            File audioFile = buildAudioFile((int) duration);
            if (audioFile != null)
                audioFileSize = audioFile.length();

            if (builder == null) {
                EncodeConfig encodeConfig;
                // Photo movies with few images use more reference frames and a lower CRF: 10
                // images give ref 10 and crf 23, while 20 images keep ref 4 and crf 26.
                if (mMediaEncoderParams.isIsPhotoMovie()) {
                    encodeConfig = VideoProcessorSDK.getContext().getPhotoMovieEncodeConfig();
                    String x264Params = encodeConfig.getX264Params();
                    int x264Ref = 4;
                    int x264Crf = 26;
                    if (mMediaEncoderParams.getBuffer().getCount() <= PHOTO_MAX_COUNT_FOR_USING_PHOTO_MOVIE_ENCODE_CONFIG) {
                        x264Ref = mMediaEncoderParams.getBuffer().getCount();
                        x264Crf = 23;
                    }
                    if (!TextUtils.isEmpty(x264Params)) {
                        try {
                            // The config string must hold two placeholders filled in order ref,
                            // crf; a bad format is caught and leaves the params unchanged.
                            encodeConfig.setX264Params(String.format(x264Params, x264Ref, x264Crf));
                        } catch (IllegalFormatException ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    encodeConfig = mEncodeConfig;
                }

                // Any other id, including the params default of -1, keeps whatever codec setting
                // the chosen config already has.
                switch (mMediaEncoderParams.getTargetCodecId()) {
                    case 1211250229: // HEVC
                        encodeConfig.setUse265Encode(true);
                        break;

                    case 28: // H.264
                        encodeConfig.setUse265Encode(false);
                        break;

                    default:
                        break;
                }

                // Reset here so the logged cost covers video encoding, not audio preparation.
                start = System.currentTimeMillis();
                builder = new MP4Builder(
                        mMediaEncoderParams.getOutput(), mMediaEncoderParams.getComment(),
                        mMediaEncoderParams.getBuffer().getWidth(),
                        mMediaEncoderParams.getBuffer().getHeight(),
                        delay, encodeConfig, (audioFile != null));

                buildVideoByFF((MP4Builder) builder, mMediaEncoderParams.getBuffer(), audioFile, delay);
            }
            // Cleared so that if the final progress callback throws, the catch block does not
            // cancel an already finished builder.
            builder = null;
            setProgress(MAX_PROGRESS, MAX_PROGRESS);
        } catch (Throwable e) {
            VPLog.e("EncodeAndMux", "build2", e);
            if (builder != null)
                builder.cancel();
            long cost = (System.currentTimeMillis() - start);
            VideoProcessorSDK.getContext().onEvent(LOG_URL, "make_failed", "file1", mMediaEncoderParams.getOutput(), "cost", cost, "type", "0",
                    "reason", e.getClass().getName() + ":" + e.getMessage(), "codec", mEncodeConfig.isUse265Encode() ? "hevc" : "264");
            return false;
        }
        // A cancel may end with a partial file, which is deleted before logging.
        if (mIsCanceled) {
            mMediaEncoderParams.getOutput().delete();
            long cost = (System.currentTimeMillis() - start);
            VideoProcessorSDK.getContext().onEvent(LOG_URL, "make_cancel", "file1", mMediaEncoderParams.getOutput(), "cost", cost,
                    "type", "0", "codec", mEncodeConfig.isUse265Encode() ? "hevc" : "264");
        } else {
            long fileSize = mMediaEncoderParams.getOutput().length();
            // Audio bytes are subtracted so the bitrate reflects video only, in kbit/s: 614400
            // bytes over 3000 ms gives 614400*8/1024/3 = 1600.
            fileSize -= audioFileSize;// record bit average except audio
            // Float division means a zero duration yields infinity or NaN rather than an
            // exception.
            float bitrate = (fileSize * 8f / 1024f) / (duration / 1000f);
            long cost = System.currentTimeMillis() - start;
            VideoProcessorSDK.getContext().onEvent(LOG_URL, "make_success", "file1", mMediaEncoderParams.getOutput(),
                    "size", (float) (mMediaEncoderParams.getOutput().length() / 1024f),
                    "bitrate", bitrate, "duration", (int) duration, "cost", cost, "type", "0", "codec", mEncodeConfig.isUse265Encode() ? "hevc" : "264");
        }
        return !mIsCanceled;
    }

    /**
     * Returns null when no track qualifies: a track needs a non-null path, positive volume and
     * positive measured duration. Background is repeated or clipped to the video duration, and a
     * qualifying foreground replaces it as the base. The result is then mixed whenever a volume
     * differs from full.
     */
    private File buildAudioFile(int duration) throws IOException {
        File audioFile = null;
        String audioBg = mMediaEncoderParams.getAudioBg();
        String audioFg = mMediaEncoderParams.getAudioFg();

        if (audioBg != null && mMediaEncoderParams.getBgVolume() > 0 && MediaUtility.getAudioDuration(audioBg) > 0) {
            // clip bg audio
            if (mMediaEncoderParams.isAllowBgAudioRepeat()) {
                audioBg = repeatAudioIfNeed(new File(audioBg), duration).getAbsolutePath();
            } else {
                audioBg = clipAudioIfNeed(new File(audioBg), duration).getAbsolutePath();
            }
            audioFile = new File(audioBg);
        }

        if (audioFg != null && mMediaEncoderParams.getFgVolume() > 0 && MediaUtility.getAudioDuration(audioFg) > 0) {
            audioFile = new File(audioFg);

            //如果音效要做裁切，要用到裁切后的音效编码
            if (mMediaEncoderParams.getAudioFgClipStartTime() > 0) {
                // The name is random per call, seeded from the clock, so repeated builds in the
                // same cache directory do not collide.
                File realFgFile = new File(VideoProcessorSDK.getContext().getCacheStorageDirectory(), QSTEMP + "audio-" + new Random(System.currentTimeMillis()).nextLong() + ".tmp");
                SoundBuilder soundBuilderFg = new SoundBuilder(realFgFile, null);
                soundBuilderFg.addFile(audioFile, mMediaEncoderParams.getAudioFgClipStartTime(), mMediaEncoderParams.getAudioFgClipEndTime());
                soundBuilderFg.finish();
                if (audioFg.startsWith(QSTEMP)) {
                    audioFile.delete();
                }
                audioFile = realFgFile;
            }

            // This checks only for a non-empty path and positive volume, not the background
            // duration test above.
            if (!TextUtils.isEmpty(audioBg) && mMediaEncoderParams.getBgVolume() > 0) {
                audioFile = mixAudios(audioFile, new File(audioBg), mMediaEncoderParams.getFgVolume(), mMediaEncoderParams.getBgVolume(), duration);
                if (audioBg != null && audioBg.startsWith(QSTEMP)) {
                    new File(audioBg).delete();
                }
            } else if (mMediaEncoderParams.getFgVolume() < 1) {
                // Mixing a file with itself at zero second volume rescales the foreground alone.
                audioFile = mixAudios(audioFile, audioFile, mMediaEncoderParams.getFgVolume(), 0, duration);
            }
        } else if (audioFile != null && mMediaEncoderParams.getBgVolume() < 1) {
            // Only a background track qualified; it is rescaled the same way when its volume is
            // below 1.
            audioFile = mixAudios(audioFile, audioFile, mMediaEncoderParams.getBgVolume(), 0, duration);
        }

        return audioFile;
    }

    /**
     * Writes a new temp file and maps the mixer's progress onto up to 400 points above the value
     * at entry; the file is returned even when the mix was cancelled.
     */
    private File mixAudios(File audioFg, File audioBg, float fgVolume, float bgVolume, int duration) throws IOException {
        File audioFile = new File(VideoProcessorSDK.getContext().getCacheStorageDirectory(), QSTEMP + "audio-" + new Random(System.currentTimeMillis()).nextLong() + ".tmp");
        SoundBuilder soundBuilder = new SoundBuilder(audioFile, null);

        final int preProgress = mCurProgress;
        soundBuilder.setOnActionCallback(new OnBuildListener() {
            @Override
            public boolean onProgressChanged(int cur, int max) {
                //音视频合成时，音频最多占40%进度
                setProgress(max == 0 ? preProgress : preProgress + 400 * cur / max, MAX_PROGRESS);
                return mIsCanceled;
            }
        });

        soundBuilder.mix(audioFg, audioBg, fgVolume, bgVolume, duration);
        if (mIsCanceled) {
            soundBuilder.cancel();
        } else {
            soundBuilder.finish();
        }
        return audioFile;
    }

    /**
     * Uses the native compose path when the buffer is a NativeBuffer and no frames need repeating;
     * otherwise frames are fed one by one or decoded from the buffer's cache file.
     */
    private void buildVideoByFF(
            final MP4Builder builder,
            final VideoBuffer buffer,
            final File audioFile,
            final int delay) throws IOException {
        VPLog.v("EncodeAndMux", "use MP4Builder");

        int imageCount = buffer.getCount();
        if (mMediaEncoderParams.getTotalFrameCnt() <= imageCount && buffer instanceof NativeBuffer) {
            buildVideoByFFCompose(builder, buffer, audioFile);
        } else {
            final int preProgress = mCurProgress;
            // Half the remaining progress goes to feeding frames and the rest is left for
            // finishing, e.g. from 450 this share is (1000-450)/2 = 275.
            final int glLoopForCompositeMaxProgress = (MAX_PROGRESS - preProgress) / 2;
            int totalFrameCnt = Math.max(mMediaEncoderParams.getTotalFrameCnt(), imageCount);
            int width = buffer.getWidth();
            int height = buffer.getHeight();

            if (audioFile != null) {
                // Audio is added first, limited to the full video length of totalFrameCnt * delay.
                builder.addFile(audioFile, false, true, false, 0, totalFrameCnt * delay);
            }

            if (!(buffer instanceof VideoBufferWithMediaDecoder)) {
                // A single bitmap is refilled for each frame instead of allocating one per frame.
                final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                for (int i = 0; i < totalFrameCnt; ++i) {
                    // Images are cycled, so 50 images and 120 frames reuse image 0 at frames 50
                    // and 100; an empty buffer with positive total throws ArithmeticException,
                    // reported as a failure.
                    buffer.getBitmap(i % imageCount, bitmap);
                    // Cancel is checked after fetching, so a cancelled frame is never added.
                    if (mIsCanceled)
                        break;
                    builder.addBitmap(bitmap, 0, false);
                    setProgress(preProgress + i * glLoopForCompositeMaxProgress / totalFrameCnt, MAX_PROGRESS);
                }
            } else {
                builder.setOnActionCallback(new OnBuildListener() {
                    @Override
                    public boolean onProgressChanged(int cur, int max) {
                        setProgress(preProgress + cur * glLoopForCompositeMaxProgress / max, MAX_PROGRESS);
                        return mIsCanceled;
                    }
                });
                builder.addFile(buffer.getCacheFile(), true, false, true, 0, totalFrameCnt * delay);
            }

            // Replaces the frame-stage callback; it captures progress when created so finishing
            // maps onto all remaining points up to 1000.
            builder.setOnActionCallback(new OnBuildListener() {
                final int preProgress = mCurProgress;
                final int composingMaxProgress = MAX_PROGRESS - preProgress;

                @Override
                public boolean onProgressChanged(int cur, int max) {
                    setProgress(max == 0 ? preProgress : preProgress + composingMaxProgress * cur / max, MAX_PROGRESS);
                    return mIsCanceled;
                }
            });
            if (mIsCanceled) {
                builder.cancel();
            } else {
                builder.finish();
            }
        }
    }

    /**
     * Flushing the buffer uses up to 400 points, then composing maps onto whatever remains up to
     * 1000.
     */
    private void buildVideoByFFCompose(final MP4Builder builder, VideoBuffer buffer, File audioFile) throws IOException {
        final int totalCnt = buffer.getCount();
        buffer.flush(new VideoBuffer.FlushProgressListener() {
            int preloadProgress = mCurProgress;

            @Override
            public boolean onFlushProgressUpdate(VideoBuffer buffer, long hadProcessedCnt, long hadProcessedSize) {
                // Skips updates that would divide by zero or that report nothing processed yet.
                if (totalCnt != 0 && hadProcessedCnt != 0 && hadProcessedSize != 0)
                    setProgress(preloadProgress + (int) (400.0 * hadProcessedCnt / totalCnt), MAX_PROGRESS);
                return mIsCanceled;
            }
        });

        final int preloadProgress = mCurProgress;
        final int composingMaxProgress = MAX_PROGRESS - preloadProgress;
        builder.setOnActionCallback(new OnBuildListener() {
            @Override
            public boolean onProgressChanged(int cur, int max) {
                int value = max == 0 ? preloadProgress : composingMaxProgress * cur / max + preloadProgress;
                setProgress(value, MAX_PROGRESS);
                return mIsCanceled;
            }
        });
        builder.compose(buffer, audioFile);
        if (mIsCanceled) {
            builder.cancel();
        } else {
            builder.finish();
        }
    }

    /**
     * Does nothing without a listener, after a cancel, or when progress would not increase; e.g.
     * at 300 a call with 250 is ignored. Accepted values are clamped to 0..max before the listener
     * sees them.
     */
    private void setProgress(int progress, int max) {
        if (mMediaEncoderParams.getOnBuildListener() != null && !mIsCanceled && progress > mCurProgress) {
            mCurProgress = Math.min(Math.max(0, progress), max);
            mIsCanceled = mMediaEncoderParams.getOnBuildListener().onProgressChanged(mCurProgress, max);
        }
    }

    /**
     * Clips only when the audio is longer than duration; on failure the temp file is deleted and
     * the original is returned, so callers may get either file.
     */
    private File clipAudioIfNeed(@NonNull File audioFile, int duration) throws IOException {
        if (MediaUtility.getAudioDuration(audioFile.getAbsolutePath()) > duration) {
            File tmpAudioFile = File.createTempFile(QSTEMP + audioFile.getName() + System.currentTimeMillis(), null, VideoProcessorSDK.getContext().getCacheStorageDirectory());
            SoundBuilder soundBuilderBg = new SoundBuilder(tmpAudioFile, null);
            try {
                soundBuilderBg.addFile(audioFile, false, true, false, 0, duration);
                soundBuilderBg.finish();
                audioFile = tmpAudioFile;
            } catch (Exception ex) {
                ex.printStackTrace();
                tmpAudioFile.delete();
                soundBuilderBg.cancel();
            }
        }
        return audioFile;
    }

    public static File repeatAudioIfNeed(@NonNull File outputFile, @NonNull File audioFile, int duration) throws IOException {
        int audioDuration = MediaUtility.getAudioDuration(audioFile.getAbsolutePath());
        // E.g. audio 4000 and duration 10000 give ceil(2.5) = 3 copies; a zero-length audio gives
        // 0 and the original is returned.
        int times = audioDuration == 0 ? 0 : (int) Math.ceil(duration * 1.0f / audioDuration);
        if (audioDuration > duration || times > 1) {
            SoundBuilder soundBuilderBg = new SoundBuilder(outputFile, null);
            try {
                //增加音频重复播放
                for (int idx = 0; idx < times; idx++) {
                    if (idx == times - 1) {
                        // The last copy gets only the remaining time, 10000 - 4000*2 = 2000 in
                        // that example; with one copy this trims a longer audio to duration.
                        soundBuilderBg.addFile(audioFile, false, true, false, 0, duration - audioDuration * (times - 1));
                    } else {
                        soundBuilderBg.addFile(audioFile, false, true, false, 0, 0);
                    }
                }
                soundBuilderBg.finish();
                audioFile = outputFile;
            } catch (Exception ex) {
                ex.printStackTrace();
                outputFile.delete();
                soundBuilderBg.cancel();
            }
        }
        return audioFile;
    }

    /**
     * Same as the three-argument version, writing to a new temp file named with the audio file's
     * name and current time.
     */
    public static File repeatAudioIfNeed(@NonNull File audioFile, int duration) throws IOException {
        File tmpAudioFile = File.createTempFile(QSTEMP + audioFile.getName() + System.currentTimeMillis(), null, VideoProcessorSDK.getContext().getCacheStorageDirectory());
        return repeatAudioIfNeed(tmpAudioFile, audioFile, duration);
    }

    /**
     * Reports success once the copy succeeds, even if deleting the source then fails.
     */
    private static boolean renameTo(File src, File dst) {
        boolean isReNamed = src.renameTo(dst);
        if (!isReNamed) {
            try {
                VPFileUtils.copyFile(src, dst);
                isReNamed = true;
                try {
                    src.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception ex) {
                isReNamed = false;
                ex.printStackTrace();
            }
        }
        return isReNamed;
    }
}
