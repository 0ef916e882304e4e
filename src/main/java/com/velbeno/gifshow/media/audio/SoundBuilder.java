package com.velbeno.gifshow.media.audio;

import com.velbeno.gifshow.media.builder.MP4Builder;

import java.io.File;
import java.io.IOException;

/**
 * Audio-only file builder for mp4
 */
public class SoundBuilder extends MP4Builder {

    /**
     * tempPath may be null, as build() and changeSpeedRate() pass it.
     */
    public SoundBuilder(File mp4File, String tempPath) throws IOException {
        super(mp4File, tempPath, 240, 320, 50);
    }

    /**
     * No video track: compose and addVideo always report failure.
     */
    @Override
    public boolean compose(File srcFile, File outFile) throws IOException {
        return false;
    }

    @Override
    protected boolean hasVideo() {
        return false;
    }

    @Override
    public boolean addVideo(byte[] data, int offset, int size, int width, int height, int format, boolean intra,
                            int rotateDegree, Object obj) {
        return false;
    }

    /**
     * Extract audio from a multimedia file and append to mp4 file.
     *
     * @param inFile  input file
     * @param fromUs  start position in microseconds
     * @param duraUs  end position in microseconds
     * @return true on success
     * @throws IOException
     */
    public boolean addFile(File inFile, long fromUs, long duraUs) throws IOException {
        return super.addFile(inFile, false, true, false, fromUs, duraUs);
    }

    /**
     * Extract audio from a video/audio file and append to mp4 file; video is never copied.
     *
     * @param inFile      input file
     * @param hasVideo    ignored
     * @param hasAudio    ignored, audio is always copied
     * @param needPrecise true for precise cut
     * @param fromUs      start position in microseconds
     * @param duraUs      duration in microseconds
     * @return true on success
     * @throws IOException if an I/O exception occurs
     */
    @Override
    public boolean addFile(File inFile, boolean hasVideo, boolean hasAudio, boolean needPrecise, long fromUs, long duraUs) throws IOException {
        // The flags are forced so video is never copied and audio always is, even for callers
        // using the MP4Builder signature.
        return super.addFile(inFile, false, true, needPrecise, fromUs, duraUs);
    }

    /**
     * Cut the audio of a multimedia file and save to output file, repeating
     * the part from the start position until the requested duration is filled.
     *
     * @param inFile     input multimedia file
     * @param viewDuraUs end limit of each copied part in microseconds
     * @param outFile    output multimedia file
     * @param fromUs     start position in microseconds
     * @param duraUs     duration in microseconds
     *
     * @throws IOException
     */
    static public void build(File inFile, long viewDuraUs, File outFile, long fromUs, long duraUs) throws IOException {
        SoundBuilder builder = new SoundBuilder(outFile, null);
        // Each pass copies fromUs up to min(fromUs + leftDura, viewDuraUs) and subtracts what it
        // copied. E.g. fromUs=2s, viewDuraUs=5s, duraUs=7s copies 2–5s, 2–5s, then 2–3s.
        long leftDura = duraUs;
        while (leftDura > 0) {
            long endUs = fromUs + leftDura;
            if (endUs > viewDuraUs) {
                endUs = viewDuraUs;
            }
            if (endUs <= fromUs) {
                break;
            }

            builder.addFile(inFile, fromUs, endUs);
            leftDura -= (endUs - fromUs);
        }

        builder.finish();
    }

    /**
     * Change file playing speed.
     * @param inFile  source file
     * @param outFile dest file
     * @param rate    speed rate, higher is faster
     * @throws IOException if an I/O exception occurs
     */
    static public void changeSpeedRate(File inFile, File outFile, float rate) throws IOException {
        // The whole file is copied as audio only, without precise cut, with the rate passed
        // through to MP4Builder.
        SoundBuilder builder = new SoundBuilder(outFile, null);
        builder.addFile(inFile, false, true, false, 0, 0, rate);
        builder.finish();
    }

}
