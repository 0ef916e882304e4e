// Stand-in for the editor SDK's native file and project calls (the engine is not rebuilt): stubs/jni/natives.c binds EditorSdk2Utils' natives of the same names here. A file is probed with the platform's readers (MediaMetadataRetriever, BitmapFactory bounds); a project holds one track per file, a picture as a still track of one frame (duration 0). No frame is decoded.
package com.kwai.video.editorsdk2;

import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2Jni;

import java.io.IOException;

final class EditorSdk2NativeFiles {
    /** The error code of a file the platform can read neither as media nor as a picture. */
    static final int ERROR_UNREADABLE_FILE = -1;

    private EditorSdk2NativeFiles() {
    }

    static byte[] createProjectWithFileNative(String filename) {
        return createProjectWithFileArrayNative(new String[]{filename});
    }

    static byte[] createProjectWithFileArrayNative(String[] filenames) {
        EditorSdk2Jni.CreateProjectNativeReturnValue result = new EditorSdk2Jni.CreateProjectNativeReturnValue();
        EditorSdk2.VideoEditorProject project = new EditorSdk2.VideoEditorProject();
        project.projectId = EditorSdk2Utils.getRandomID();
        project.trackAssets = new EditorSdk2.TrackAsset[filenames.length];
        project.privateData = new EditorSdk2.ProjectPrivateData();
        for (int i = 0; i < filenames.length; i++) {
            EditorSdk2.TrackAsset track = openTrackAsset(filenames[i], null);
            if (track == null) {
                result.errorCode = ERROR_UNREADABLE_FILE;
                return MessageNano.toByteArray(result);
            }
            project.trackAssets[i] = track;
            project.privateData.computedDuration += track.probedAssetFile.duration;
        }
        if (filenames.length > 0) {
            // The first track sets the project's size.
            project.privateData.computedWidth = EditorSdk2Utils.getTrackAssetWidth(project.trackAssets[0]);
            project.privateData.computedHeight = EditorSdk2Utils.getTrackAssetHeight(project.trackAssets[0]);
        }
        result.project = project;
        return MessageNano.toByteArray(result);
    }

    static byte[] openFileNative(String filename) {
        EditorSdk2Jni.OpenFileNativeReturnValue result = new EditorSdk2Jni.OpenFileNativeReturnValue();
        result.file = probe(filename);
        result.errorCode = result.file == null ? ERROR_UNREADABLE_FILE : 0;
        return MessageNano.toByteArray(result);
    }

    static byte[] openTrackAssetWithOptionsNative(String filename, byte[] fileOptions)
            throws InvalidProtocolBufferNanoException {
        EditorSdk2Jni.OpenTrackAssetNativeReturnValue result = new EditorSdk2Jni.OpenTrackAssetNativeReturnValue();
        result.asset = openTrackAsset(filename,
                fileOptions == null ? null : EditorSdk2.InputFileOptions.parseFrom(fileOptions));
        result.errorCode = result.asset == null ? ERROR_UNREADABLE_FILE : 0;
        return MessageNano.toByteArray(result);
    }

    static byte[] openAudioAssetNative(String filename) {
        EditorSdk2Jni.OpenAudioAssetNativeReturnValue result = new EditorSdk2Jni.OpenAudioAssetNativeReturnValue();
        EditorSdk2.ProbedFile file = probe(filename);
        if (file == null || file.audioStreamIndex < 0) {
            result.errorCode = ERROR_UNREADABLE_FILE;
        } else {
            result.asset = new EditorSdk2.AudioAsset();
            result.asset.assetId = EditorSdk2Utils.getRandomID();
            result.asset.assetPath = filename;
            result.asset.volume = 1.0;
            result.asset.clippedRange = EditorSdk2Utils.createTimeRange(0, file.duration);
        }
        return MessageNano.toByteArray(result);
    }

    /** Export options the export fills in: every field at its default. */
    static byte[] createExportOptionsNative() {
        return MessageNano.toByteArray(new EditorSdk2.ExportOptions());
    }

    /** The whole file at normal speed and full volume, or null when it can't be read. */
    private static EditorSdk2.TrackAsset openTrackAsset(String filename, EditorSdk2.InputFileOptions options) {
        EditorSdk2.ProbedFile file = probe(filename);
        if (file == null) {
            return null;
        }
        EditorSdk2.TrackAsset track = new EditorSdk2.TrackAsset();
        track.assetId = EditorSdk2Utils.getRandomID();
        track.assetPath = filename;
        track.assetPathOptions = options;
        track.assetSpeed = 1.0;
        track.volume = 1.0;
        track.probedAssetFile = file;
        track.clippedRange = EditorSdk2Utils.createTimeRange(0, file.duration);
        return track;
    }

    /**
     * A media file's video and audio streams as the platform's metadata reader gives them, else a
     * picture's size as one still frame, else null.
     */
    private static EditorSdk2.ProbedFile probe(String filename) {
        EditorSdk2.ProbedFile file = new EditorSdk2.ProbedFile();
        try (MediaMetadataRetriever retriever = new MediaMetadataRetriever()) {
            retriever.setDataSource(filename);
            boolean hasVideo = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO))
                    || retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) != null;
            boolean hasAudio = "yes".equals(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO));
            file.duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000.0;
            file.streams = new EditorSdk2.ProbedStream[(hasVideo ? 1 : 0) + (hasAudio ? 1 : 0)];
            file.videoStreamIndex = hasVideo ? 0 : -1;
            file.audioStreamIndex = hasAudio ? file.streams.length - 1 : -1;
            if (hasVideo) {
                EditorSdk2.ProbedStream video = new EditorSdk2.ProbedStream();
                video.width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                video.height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                video.rotation = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                file.streams[0] = video;
            }
            if (hasAudio) {
                file.streams[file.streams.length - 1] = new EditorSdk2.ProbedStream();
            }
            if (hasVideo || hasAudio) {
                return file;
            }
        } catch (IOException | RuntimeException notMedia) {
            // Not a media file the platform reads; it may be a picture.
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filename, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        EditorSdk2.ProbedStream still = new EditorSdk2.ProbedStream();
        still.width = bounds.outWidth;
        still.height = bounds.outHeight;
        still.nbFrames = 1;
        file.duration = 0;
        file.streams = new EditorSdk2.ProbedStream[]{still};
        file.videoStreamIndex = 0;
        file.audioStreamIndex = -1;
        return file;
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
