/*
 * Static helpers for building, probing and sizing video-editing projects held as nano protobuf
 * messages, with most of the work done by a native library through JNI. A typical wrapper
 * serializes with MessageNano.toByteArray, calls a private native method and parses the returned
 * bytes, turning unparsable replies into EditorSdk2InternalErrorException and nonzero native error
 * codes into IOException. Pure Java parts stamp random ids on new messages, cap sizes to short and
 * long edge limits rounded to even, and read stream size and rotation, reprobing when no probe is
 * cached. initJni must run first, as it loads the libraries and gives native its paths and
 * context.
 */
package com.kwai.video.editorsdk2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaCodecInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Size;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.kwai.annotation.KeepClassWithPublicMembers;
import com.kwai.ksaudioprocesslib.AudioLibraryLoader;
import com.kwai.ksvideorendersdk.EditorSDKSoLoader;
import com.kwai.video.editorsdk2.cge.CGEMediaPlayerWrapper;
import com.kwai.video.editorsdk2.facesmooth.FaceSmooth;
import com.kwai.video.editorsdk2.facesmooth.FaceSmoothFactory;
import com.kwai.video.editorsdk2.logger.EditorSdkLogger;
import com.kwai.video.editorsdk2.mediacodec.MediaCodecUtils;
import com.kwai.video.editorsdk2.model.internal.timemap.TimeMapMessages.AnimatedTimeMapRequest;
import com.kwai.video.editorsdk2.model.internal.timemap.TimeMapMessages.TimeMapConfig;
import com.kwai.video.editorsdk2.model.internal.timemap.TimeMapMessages.TimeMapConfigs;
import com.kwai.video.editorsdk2.model.internal.timemap.TimeMapMessages.TimeMapRange;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2Jni;
import com.kwai.video.ksffmpegandroid.KSFFmpegAARDistribution;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.wysaid.nativePort.CGEMediaPlayerInterface;

/**
 * EditorSdkUtils提供编辑相关功能的基础接口
 */
@KeepClassWithPublicMembers
public class EditorSdk2Utils {
  /**
   * Holds the enableBeautyFilter flag passed to the most recent initJni call;
   * hasBeautyFilterLibrary only reports this flag, and nothing in this class checks that a beauty
   * library actually loaded.
   */
  private static boolean beautyFilterLibraryLoaded = false;

  public static boolean hasBeautyFilterLibrary() {
    return beautyFilterLibraryLoaded;
  }

  /**
   * Plain factory that fills type, code and message of a fresh EditorSdkError; no validation or
   * logging happens.
   */
  public static EditorSdk2.EditorSdkError newError(int type, int code, String msg) {
    EditorSdk2.EditorSdkError err = new EditorSdk2.EditorSdkError();

    err.type = type;
    err.code = code;
    err.message = msg;

    return err;
  }

  /**
   * The native side returns a serialized CreateProjectNativeReturnValue instead of throwing, so
   * success is decided here in two steps: bytes that cannot be parsed become
   * EditorSdk2InternalErrorException, and a parsed reply with a nonzero errorCode becomes
   * IOException carrying that code. createProjectWithFileArray, openFile, openTrackAsset,
   * openAudioAsset and openSubAsset follow the same two-step check.
   */
  public static EditorSdk2.VideoEditorProject createProjectWithFile(String filename)
      throws IOException, EditorSdk2InternalErrorException {
    byte[] rawProject = createProjectWithFileNative(filename);
    EditorSdk2Jni.CreateProjectNativeReturnValue retval;

    try {
      retval = EditorSdk2Jni.CreateProjectNativeReturnValue.parseFrom(rawProject);
    } catch (InvalidProtocolBufferNanoException e) {
      throw new EditorSdk2InternalErrorException("Error parsing project from protobuf!", e);
    }

    // errorCode 0 is the only success value, and the project field is returned only in that case.
    if (retval.errorCode != 0)
      throw new IOException("Open file failed with error code " + retval.errorCode);

    return retval.project;
  }

  /**
   * 使用bfr和音频文件创建工程
   * @param bfrFilePath bfr文件目录
   * @param frameRate bfr数据的帧率
   * @param audioFilePath 音频文件路径
   * **/
  public static EditorSdk2.VideoEditorProject createProjectWithBfrAndAudio
  (String bfrFilePath, EditorSdk2.Rational frameRate ,String audioFilePath)
          throws IOException, EditorSdk2InternalErrorException {
    // A null path is rejected with IOException before any native work, so it never reaches JNI.
    if(bfrFilePath == null || !bfrFilePath.toLowerCase().endsWith("")){
      throw new IOException("Invalid bfr path: " + bfrFilePath);
    }
    // The frame rate is copied field by field into a new Rational, so later changes to the
    // caller's Rational do not reach the options; a null frameRate throws NullPointerException
    // here.
    EditorSdk2.InputFileOptions option = new EditorSdk2.InputFileOptions();
    option.frameRate = new EditorSdk2.Rational();
    option.frameRate.num = frameRate.num;
    option.frameRate.den = frameRate.den;
    // The options travel to native as serialized bytes, and the reply is checked exactly as in
    // createProjectWithFile.
    byte[] rawProject = createProjectWithFileAndOptionsNative(bfrFilePath, MessageNano.toByteArray(option));
    EditorSdk2Jni.CreateProjectNativeReturnValue retval;

    try {
      retval = EditorSdk2Jni.CreateProjectNativeReturnValue.parseFrom(rawProject);
    } catch (InvalidProtocolBufferNanoException e) {
      throw new EditorSdk2InternalErrorException("Error parsing project from protobuf!", e);
    }

    if (retval.errorCode != 0)
      throw new IOException("Open file failed with error code " + retval.errorCode);

    //为bfr项目添加音频文件
    EditorSdk2.VideoEditorProject bfrProject = retval.project;
    // Audio is attached only for a non-null, non-empty path, and always to the first track asset,
    // so the native reply must contain at least one; openFile probes the audio and can throw, in
    // which case no project is returned.
    if(audioFilePath != null && !audioFilePath.equals("")){
      bfrProject.trackAssets[0].assetAudioPath = audioFilePath;
      bfrProject.trackAssets[0].probedAssetAudioFile = openFile(audioFilePath);
    }

    return bfrProject;
  }

  public static EditorSdk2.VideoEditorProject createProjectWithBfrAndAudio
          (String bfrFilePath, int frameRate ,String audioFilePath)
          throws IOException, EditorSdk2InternalErrorException {
    // A whole-number rate is wrapped as n/1, e.g. 25 becomes 25/1.
    return createProjectWithBfrAndAudio(bfrFilePath, createRational(frameRate, 1), audioFilePath);
  }

  /**
   * Returns options whose only set field is a 20/1 frame rate.
   */
  public static EditorSdk2.InputFileOptions createDefaultBfrOptions(){
    EditorSdk2.InputFileOptions options = new EditorSdk2.InputFileOptions();
    options.frameRate = new EditorSdk2.Rational();
    options.frameRate.num = 20;
    options.frameRate.den = 1;
    return options;
  }

  public static EditorSdk2.VideoEditorProject createProjectWithFileArray(String[] fileNames)
      throws IOException, EditorSdk2InternalErrorException {
    // The whole array goes to native in one call and the reply carries a single errorCode, so from
    // Java a failure cannot be traced to one particular file.
    byte[] rawProject = createProjectWithFileArrayNative(fileNames);
    EditorSdk2Jni.CreateProjectNativeReturnValue retval;

    try {
      retval = EditorSdk2Jni.CreateProjectNativeReturnValue.parseFrom(rawProject);
    } catch (InvalidProtocolBufferNanoException e) {
      throw new EditorSdk2InternalErrorException("Error parsing project from protobuf!", e);
    }

    if (retval.errorCode != 0)
      throw new IOException("Open file failed with error code " + retval.errorCode);

    return retval.project;
  }

  public static EditorSdk2.VideoEditorProject createProjectWithPhotoArray(String[] photoFileNames) {
    // Defaults: two seconds per photo, options derived from that duration, and no background
    // audio.
    return createProjectWithPhotoArray(photoFileNames, 2, null, null);
  }

  public static EditorSdk2.VideoEditorProject createProjectWithPhotoArray(String[] photoFileNames,
      double duration, EditorSdk2.InputFileOptions fileOptions, String audioFileName) {
    // Returns null rather than throwing for a null or empty array; a zero or negative duration
    // falls back to 2.0 seconds.
    if (photoFileNames == null || photoFileNames.length == 0)
      return null;
    if (duration <= 0)
      duration = 2.0;

    EditorSdk2.VideoEditorProject project = new EditorSdk2.VideoEditorProject();
    project.trackAssets = new EditorSdk2.TrackAsset[photoFileNames.length];

    if (fileOptions == null) {
      fileOptions = new EditorSdk2.InputFileOptions();
      // Default options use the rational 1 over the duration rounded up, e.g. duration 2.5 gives
      // ceil 3 and the rational 1/3.
      fileOptions.frameRate = createRational(1, (int)Math.ceil(duration));
    }

    for(int i = 0; i < photoFileNames.length; ++i) {
      EditorSdk2.TrackAsset trackAsset = new EditorSdk2.TrackAsset();
      trackAsset.assetPath = photoFileNames[i];
      trackAsset.assetSpeed = 1.0;
      trackAsset.volume = 1.0;
      trackAsset.clippedRange = createTimeRange(0.0, duration);
      // The same options object is assigned to every track asset, so editing it through one asset
      // changes it for all of them, including a caller-supplied fileOptions.
      trackAsset.assetPathOptions = fileOptions;
      // Each asset, its clipped range and the project each receive a separate id from getRandomID.
      trackAsset.assetId = getRandomID();

      project.trackAssets[i] = trackAsset;
    }

    // Flagging the project as a photo movie also makes isSingleImageProject return false for it,
    // even with one photo, so its size caps stay at the 720 and 1600 pair.
    project.isKwaiPhotoMovie = true;
    project.projectId = getRandomID();

    // Only a non-empty audio path creates the single AudioAsset; otherwise audioAssets keeps its
    // message default.
    if (audioFileName != null && !audioFileName.equals("")) {
      // create audio asset
      project.audioAssets = new EditorSdk2.AudioAsset[1];
      project.audioAssets[0] = new EditorSdk2.AudioAsset();
      project.audioAssets[0].assetId = getRandomID();
      project.audioAssets[0].assetPath = audioFileName;
      project.audioAssets[0].volume = 1.0;
    }

    return project;
  }

  public static EditorSdk2.ProbedFile openFile(String filename)
      throws IOException, EditorSdk2InternalErrorException {
    // Probes a file through native and returns its ProbedFile, reporting failures the same way as
    // createProjectWithFile.
    byte[] rawFile = openFileNative(filename);
    EditorSdk2Jni.OpenFileNativeReturnValue retval;

    try {
      retval = EditorSdk2Jni.OpenFileNativeReturnValue.parseFrom(rawFile);
    } catch (InvalidProtocolBufferNanoException e) {
      throw new EditorSdk2InternalErrorException("Error parsing file from protobuf!", e);
    }

    if (retval.errorCode != 0)
      throw new IOException("Open file failed with error code " + retval.errorCode);

    return retval.file;
  }

  public static EditorSdk2.TrackAsset openTrackAsset(String filename, String audioFilename,
                                                     EditorSdk2.InputFileOptions fileOptions)
      throws IOException, EditorSdk2InternalErrorException {
    // Null options are passed to native as a null array rather than as serialized defaults.
    byte[] rawTrackAsset = openTrackAssetWithOptionsNative(filename,
        (fileOptions == null ? null : MessageNano.toByteArray(fileOptions)));
    EditorSdk2Jni.OpenTrackAssetNativeReturnValue retval;

    try {
      retval = EditorSdk2Jni.OpenTrackAssetNativeReturnValue.parseFrom(rawTrackAsset);
    } catch (InvalidProtocolBufferNanoException e) {
      throw new EditorSdk2InternalErrorException("Error parsing asset from protobuf!", e);
    }

    if (retval.errorCode != 0)
      throw new IOException("Open asset failed with error code " + retval.errorCode);

    // Only a null audioFilename skips the extra audio; any other string, an empty one included, is
    // stored and probed with openFile, which can throw after the main asset has already opened.
    if (audioFilename != null) {
      retval.asset.assetAudioPath = audioFilename;
      retval.asset.probedAssetAudioFile = openFile(audioFilename);
    }

    return retval.asset;
  }

  public static int getTrackAssetNbFrames(EditorSdk2.TrackAsset track) {
    EditorSdk2.ProbedStream stream = getTrackAssetStream(track);

    // -1 signals that no video stream could be found or probed, keeping it distinct from a real
    // frame count of 0.
    return (stream == null ? -1 : stream.nbFrames);
  }

  /**
   * Starts from the computed size, but a project whose projectOutputWidth and projectOutputHeight
   * are both positive uses those raw output values instead. The scale is applied only when below
   * 1, so the size never grows.
   */
  public static Pair<Integer, Integer> getExportSize(EditorSdk2.VideoEditorProject project, int maxWidth, int maxHeight) {
    int computedWidth  = getComputedWidth(project);
    int computedHeight = getComputedHeight(project);

    if (project.projectOutputWidth > 0 && project.projectOutputHeight > 0) {
      computedWidth  = project.projectOutputWidth;
      computedHeight = project.projectOutputHeight;
    }

    // Long edge is compared with long edge and short with short, so the result does not depend on
    // orientation: limits 720x1280 and 1280x720 behave the same, and the smaller ratio wins.
    double ratioMax = Math.max(maxWidth, maxHeight) * 1.0 / Math.max(computedWidth, computedHeight);
    double ratioMin =  Math.min(maxWidth, maxHeight) * 1.0 / Math.min(computedWidth, computedHeight);
    double ratio =  Math.min(ratioMax, ratioMin);

    int width = computedWidth;
    int height = computedHeight;

    if (ratio < 1) {
      // Width is truncated while height is rounded up, so after scaling the height can sit up to
      // one pixel above the exact proportion.
      width = (int)(computedWidth * ratio);
      height = (int)Math.ceil(computedHeight * ratio);
    }

    // Example: 1998x3996 with limits 999x1998 gives ratio 0.5 and 999x1998; width 999 is odd, so
    // it becomes 1000 and height is recomputed by ceiling division as (3996*1000+1997)/1998 =
    // 2000, giving 1000x2000.
    if (width % 2 != 0) {
      width += (2 - width % 2);
      height = (computedHeight * width + computedWidth - 1) / computedWidth;
    }

    // Final pass makes both values even, e.g. a height of 2001 becomes 2002; when the previous
    // branch ran the width is already even.
    width += width % 2;
    height += height % 2;

    return new Pair<Integer, Integer>(width, height);
  }

  /**
   * 根据图片大小限制，处理图片的width和height
   * */
  public static void limitBitmapOptionsWidthAndHeight(BitmapFactory.Options options,
              int limitWidth, int limitHeight, boolean mustEven) {
    // With mustEven false the alignment is 1, and limitWidthAndHeight then returns the scaled size
    // with no even rounding at all.
    int widthAlign = 1;
    int heightAlign = 1;
    if (mustEven){
      widthAlign = 2;
      heightAlign = 2;
    }
    // The result is written back into options.outWidth and outHeight, replacing the decoded bounds
    // the caller had there.
    Pair<Integer, Integer> res = limitWidthAndHeight(options.outWidth, options.outHeight, limitWidth, limitHeight, widthAlign, heightAlign);
    options.outWidth = res.first;
    options.outHeight = res.second;
  }

  /**
   * 根据大小的限制，返回宽高
   * */
  public static Pair<Integer, Integer> limitWidthAndHeight(int inputWidth, int inputHeight, int limitWidth, int limitHeight, int widthAlign, int heightAlign) {
    // limitWidth caps the shorter edge and limitHeight the longer edge, whichever of width or
    // height those are. Example: 4000x2000 with limits 1000 and 3000: the short edge 2000 exceeds
    // 1000, ratio is min(1000/2000, 3000/4000) = 0.5, giving 2000x1000.
    int width = inputWidth;
    int height = inputHeight;
    int minEdge = Math.min(width,height);
    int maxEdge = Math.max(width,height);
    if (minEdge > limitWidth || maxEdge > limitHeight)    {
      double ratio = Math.min((double)limitWidth / (double)minEdge,
        (double)limitHeight / (double)maxEdge);
      // Both edges are truncated toward zero after scaling, so each can end one pixel under the
      // exact proportion.
      width = (int)(width * ratio);
      height = (int)(height * ratio);
    }

    // Any odd, zero or negative alignment returns the scaled size unaligned; the error is logged
    // only when neither alignment is 1, so 1 and 1 is the accepted way to ask for no alignment.
    if (widthAlign%2 != 0 || heightAlign%2 != 0 || widthAlign <=0 || heightAlign <= 0) {
      if (widthAlign != 1 && heightAlign != 1) {
        EditorSdkLogger.e("EditorSdkUtils", "alignment should be multiple of 2! width align: " + widthAlign + ", height align: " + heightAlign);
      }
      return new Pair<>(width, height);
    }

    // Alignments above 2 round the width up to a multiple and rebuild the height from the input
    // aspect with ceiling division, so the height follows the width rather than its own alignment.
    // Example: 1000x500 with alignment 16 gives width 1008 and height (1008*500+999)/1000 = 504.
    if (widthAlign > 2 && width % widthAlign != 0) {
      width += (widthAlign - width % widthAlign);
      height = (width * inputHeight + inputWidth - 1) / inputWidth;
    }

    // Alignment 2 comes straight here: each odd edge is bumped up by one to the next even number.
    width += (width % 2);
    height += (height % 2);

    return new Pair<>(width, height);
  }

  /**
   * Single-image projects get the larger 1080 short edge and 2400 long edge; every other project,
   * photo movies included, gets 720 and 1600.
   */
  private static int getMaxShortEdge(EditorSdk2.VideoEditorProject project) {
    boolean isSingleImage = isSingleImageProject(project);
    return isSingleImage ? PROJECT_MAX_OUTPUT_SHORT_EDGE_1080P : PROJECT_MAX_OUTPUT_SHORT_EDGE_720P;
  }

  private static int getMaxLongEdge(EditorSdk2.VideoEditorProject project) {
    boolean isSingleImage = isSingleImageProject(project);
    return isSingleImage ? PROJECT_MAX_OUTPUT_LONG_EDGE_1080P : PROJECT_MAX_OUTPUT_LONG_EDGE_720P;
  }

  /**
   * Begins with the native-computed width cached in privateData, or 0. When the project sets both
   * output dimensions, that cached value is replaced by the output size capped to the project's
   * edge limits and made even. Example: output 1440x2560 on a video project caps to 720x1280, so
   * 720 is returned. The project itself must be non-null, as its output fields are read without a
   * check.
   */
  public static int getComputedWidth(EditorSdk2.VideoEditorProject project) {
    int computedWidth = 0;
    if (project != null && project.privateData != null) {
      computedWidth = project.privateData.computedWidth;
    }
    int outputWidth = project.projectOutputWidth;
    int outputHeight = project.projectOutputHeight;
    if (outputWidth > 0 && outputHeight > 0) {
      int maxShortEdge = getMaxShortEdge(project);
      int maxLongEdge = getMaxLongEdge(project);
      Pair<Integer, Integer> limitResult = limitWidthAndHeight(outputWidth, outputHeight, maxShortEdge, maxLongEdge, 2, 2);
      computedWidth = limitResult.first;
    }
    return computedWidth;
  }

  /**
   * Mirror of getComputedWidth returning the second edge of the same capped pair, so the two calls
   * describe one consistent size.
   */
  public static int getComputedHeight(EditorSdk2.VideoEditorProject project) {
    int computedHeight = 0;
    if (project != null && project.privateData != null) {
      computedHeight = project.privateData.computedHeight;
    }
    int outputWidth = project.projectOutputWidth;
    int outputHeight = project.projectOutputHeight;
    if (outputWidth > 0 && outputHeight > 0) {
      int maxShortEdge = getMaxShortEdge(project);
      int maxLongEdge = getMaxLongEdge(project);
      Pair<Integer, Integer> limitResult = limitWidthAndHeight(outputWidth, outputHeight, maxShortEdge, maxLongEdge, 2, 2);
      computedHeight = limitResult.second;
    }
    return computedHeight;
  }

  /**
   * Zero or negative dimensions are returned untouched. PREVIEW_SIZE_LIMITATION_DEFAULT and 720P
   * both fall to the 720 and 1600 pair. Example: 1920x1080 under 1080P stays 1920, because neither
   * 1080 nor 1920 exceeds 1080 and 2400.
   */
  public static int getLimitedWidth(int width, int height, PreviewSizeLimitation previewSizeLimitation) {
    if (width <=0 || height <= 0) {
      return width;
    }
    int maxShortEdge;
    int maxLongEdge;
    switch (previewSizeLimitation) {
      case PREVIEW_SIZE_LIMITATION_1080P:
        maxShortEdge = PROJECT_MAX_OUTPUT_SHORT_EDGE_1080P;
        maxLongEdge = PROJECT_MAX_OUTPUT_LONG_EDGE_1080P;
        break;
      case PREVIEW_SIZE_LIMITATION_1440P:
        maxShortEdge = PROJECT_MAX_OUTPUT_SHORT_EDGE_1440P;
        maxLongEdge = PROJECT_MAX_OUTPUT_LONG_EDGE_1440P;
        break;
      default:
        maxShortEdge = PROJECT_MAX_OUTPUT_SHORT_EDGE_720P;
        maxLongEdge = PROJECT_MAX_OUTPUT_LONG_EDGE_720P;
        break;
    }
    Pair<Integer, Integer> size = EditorSdk2Utils.limitWidthAndHeight(width, height, maxShortEdge, maxLongEdge, 2, 2);
    return size.first;
  }

  /**
   * Same cap selection as getLimitedWidth, returning the height of that capped, even pair, so
   * width and height fetched separately with identical arguments match.
   */
  public static int getLimitedHeight(int width, int height, PreviewSizeLimitation previewSizeLimitation) {
    if (width <=0 || height <= 0) {
      return height;
    }
    int maxShortEdge;
    int maxLongEdge;
    switch (previewSizeLimitation) {
      case PREVIEW_SIZE_LIMITATION_1080P:
        maxShortEdge = PROJECT_MAX_OUTPUT_SHORT_EDGE_1080P;
        maxLongEdge = PROJECT_MAX_OUTPUT_LONG_EDGE_1080P;
        break;
      case PREVIEW_SIZE_LIMITATION_1440P:
        maxShortEdge = PROJECT_MAX_OUTPUT_SHORT_EDGE_1440P;
        maxLongEdge = PROJECT_MAX_OUTPUT_LONG_EDGE_1440P;
        break;
      default:
        maxShortEdge = PROJECT_MAX_OUTPUT_SHORT_EDGE_720P;
        maxLongEdge = PROJECT_MAX_OUTPUT_LONG_EDGE_720P;
        break;
    }
    Pair<Integer, Integer> size = EditorSdk2Utils.limitWidthAndHeight(width, height, maxShortEdge, maxLongEdge, 2, 2);
    return size.second;
  }

  /**
   *
   * 获取工程未根据设备进行限制的分辨率
   * @param project 编辑工程
   * @return 工程的分辨率
   */
  @NonNull
  public static EditorSdk2.Size getProjectResolutionUnlimit(@Nullable EditorSdk2.VideoEditorProject project) {
    // Never returns null: a null project or an unparsable native reply yields a default-valued
    // Size, so that default is what failure looks like to the caller.
    EditorSdk2.Size size = new EditorSdk2.Size();
    if (project != null) {
      try {
        size = EditorSdk2.Size.parseFrom(getProjectResolutionUnlimitNative(MessageNano.toByteArray(project)));
      } catch (InvalidProtocolBufferNanoException e) {
        EditorSdkLogger.e("Unable to parse protobuf object, fatal error!!");
      }
    }
    return size;
  }

  /**
   * Reads the cached privateData value only, with no native call; 0 is returned when the project
   * or privateData is missing.
   */
  public static double getComputedDuration(EditorSdk2.VideoEditorProject project) {
    if (project != null && project.privateData != null) {
      return project.privateData.computedDuration;
    }

    return 0;
  }

  public static double getComputedFps(EditorSdk2.VideoEditorProject project) {
    if (project != null && project.privateData != null) {
      return project.privateData.computedFps;
    }

    return 0;
  }

  /**
   * Unlike getComputedDuration this serializes the whole project and asks native on each call, so
   * it does not depend on privateData being filled.
   */
  public static double getDisplayDuration(EditorSdk2.VideoEditorProject project) {
    if (project == null)
      return 0;

    return getDisplayDurationNative(MessageNano.toByteArray(project));
  }

  /**
   * The native index is range-checked against trackAssets, so any out-of-range answer, including
   * the -1 given for a null project, yields null.
   */
  public static EditorSdk2.TrackAsset getCurrentTrackAsset(EditorSdk2.VideoEditorProject project, double pts) {
    if (project == null || project.trackAssets == null)
      return null;

    int index = getTrackAssetIndexByPts(project, pts);

    if (index < 0 || index >= project.trackAssets.length)
      return null;

    return project.trackAssets[index];
  }

  public static int getTrackAssetIndexByPts(EditorSdk2.VideoEditorProject project, double pts) {
    return project == null ? -1 : getTrackAssetIndexByPtsNative(
        MessageNano.toByteArray(project), pts);
  }

  /**
   * Average frame rate as num/den, e.g. 30000/1001 gives about 29.97; 0 when the track, stream or
   * rate is missing or the denominator is 0.
   */
  public static double getTrackAssetFps(EditorSdk2.TrackAsset track) {
    double fps = 0f;

    if (track == null)
      return fps;

    EditorSdk2.ProbedStream stream = getTrackAssetStream(track);

    if (stream != null && stream.avgFrameRate != null && stream.avgFrameRate.den != 0) {
      fps = (double)stream.avgFrameRate.num / stream.avgFrameRate.den;
    }

    return fps;
  }

  /**
   * Probed bit rate of the video stream as a double; 0 when no stream is found.
   */
  public static double getTrackAssetBitrate(EditorSdk2.TrackAsset track) {
    double bitrate = 0;

    if (track == null)
      return bitrate;

    EditorSdk2.ProbedStream stream = getTrackAssetStream(track);

    if (stream != null) {
      bitrate = stream.bitRate;
    }

    return bitrate;
  }

  /**
   * Shared lookup behind the size, rotation and rate getters. A cached probedAssetFile is used
   * when present; otherwise the path is opened again through openTrackAsset on every call and the
   * probe is not stored back on the track. Probe errors are printed and reported as null.
   */
  private static EditorSdk2.ProbedStream getTrackAssetStream(EditorSdk2.TrackAsset track) {
    EditorSdk2.ProbedStream stream = null;

    if (track == null)
      return stream;

    EditorSdk2.ProbedFile assetFile = track.probedAssetFile;

    if (assetFile == null) {
      try {
        assetFile = openTrackAsset(track.assetPath).probedAssetFile;
      } catch (IOException e) {
        e.printStackTrace();
        return stream;
      } catch (EditorSdk2InternalErrorException e) {
        e.printStackTrace();
        return stream;
      }
    }

    // videoStreamIndex is bounds-checked before indexing, so a file without a video stream
    // (negative index) gives null.
    if (assetFile != null && assetFile.streams != null &&
        assetFile.videoStreamIndex >= 0 && assetFile.streams.length > assetFile.videoStreamIndex) {
      stream = assetFile.streams[assetFile.videoStreamIndex];
    }

    return stream;
  }

  /**
   * Same lookup as getTrackAssetStream for sticker assets, reprobing through openSubAsset when no
   * probe is cached.
   */
  private static EditorSdk2.ProbedStream getSubAssetStream(EditorSdk2.SubAsset subasset) {
    EditorSdk2.ProbedStream stream = null;

    if (subasset == null)
      return stream;

    EditorSdk2.ProbedFile assetFile = subasset.probedAssetFile;

    if (assetFile == null) {
      try {
        assetFile = openSubAsset(subasset.assetPath).probedAssetFile;
      } catch (IOException e) {
        e.printStackTrace();
        return stream;
      } catch (EditorSdk2InternalErrorException e) {
        e.printStackTrace();
        return stream;
      }
    }

    if (assetFile != null && assetFile.streams != null &&
            assetFile.videoStreamIndex >= 0 && assetFile.streams.length > assetFile.videoStreamIndex) {
      stream = assetFile.streams[assetFile.videoStreamIndex];
    }

    return stream;
  }

  /**
   * Same lookup for animated stickers, reprobing through openAnimatedSubAsset.
   */
  private static EditorSdk2.ProbedStream getAnimatedSubAssetStream(EditorSdk2.AnimatedSubAsset subasset) {
    EditorSdk2.ProbedStream stream = null;

    if (subasset == null)
      return stream;

    EditorSdk2.ProbedFile assetFile = subasset.probedAssetFile;

    if (assetFile == null) {
      try {
        assetFile = openAnimatedSubAsset(subasset.assetPath).probedAssetFile;
      } catch (IOException e) {
        e.printStackTrace();
        return stream;
      } catch (EditorSdk2InternalErrorException e) {
        e.printStackTrace();
        return stream;
      }
    }

    if (assetFile != null && assetFile.streams != null &&
            assetFile.videoStreamIndex >= 0 && assetFile.streams.length > assetFile.videoStreamIndex) {
      stream = assetFile.streams[assetFile.videoStreamIndex];
    }

    return stream;
  }

  public static int getTrackAssetOriginRotation(EditorSdk2.TrackAsset track) {
    EditorSdk2.ProbedStream stream = getTrackAssetStream(track);

    // Rotation stored in the file's stream only, without the user rotation; 0 when no stream is
    // found.
    return (stream == null ? 0 : stream.rotation);
  }

  public static int getTrackAssetShowRotation(EditorSdk2.TrackAsset track) {
    EditorSdk2.ProbedStream stream = getTrackAssetStream(track);

    // Adds the user rotationDeg to the stream rotation modulo 360, e.g. 90 + 270 gives 0. Java's %
    // keeps the sign, so unlike getTrackAssetWidth this value is not normalized into 0 to 359.
    return (stream == null ? 0 : (stream.rotation + track.rotationDeg) % 360);
  }

  public static double getTrackAssetFrameRate(EditorSdk2.TrackAsset track) {
      double frameRate = 0;

      EditorSdk2.ProbedStream stream = getTrackAssetStream(track);

      // Requires a positive denominator before dividing; avgFrameRate itself must be non-null on
      // this path.
      if (stream != null && stream.avgFrameRate.den > 0) {
        frameRate = stream.avgFrameRate.num * 1.0 / stream.avgFrameRate.den;
      }

      return frameRate;
  }

  @Deprecated
  public static boolean shouldBeTranscodedToEditor(EditorSdk2.VideoEditorProject project, int maxWidth, int maxHeight) {
      // Same check as the four-argument form with the big-image exemption turned off.
      return shouldBeTranscodedToEditor(project, maxWidth, maxHeight, false);
  }


  /**
   * Only the first track asset is examined; a missing project, asset or path, or a failed probe,
   * yields false, meaning no transcode rather than an error.
   */
  public static boolean shouldBeTranscodedToEditor(EditorSdk2.VideoEditorProject project, int maxWidth, int maxHeight, boolean isSupportForBigResolutionImages) {
    if (project == null || project.trackAssets == null || project.trackAssets.length == 0)
      return false;

    EditorSdk2.TrackAsset asset = project.trackAssets[0];
    if(asset == null || TextUtils.isEmpty(asset.assetPath)) {
      return false;
    }
    if (asset.probedAssetFile == null) {
      try {
        // When no probe is cached the local asset is replaced by a freshly opened one, so the
        // project's own asset is left unchanged.
        asset = openTrackAsset(asset.assetPath);
      } catch (IOException e) {
        EditorSdkLogger.e("EditorSdk2Utils", "error while opening track asset: " + asset.assetPath, e);
        return false;
      } catch (EditorSdk2InternalErrorException e) {
        EditorSdkLogger.e("EditorSdk2Utils", "error while opening track asset: " + asset.assetPath, e);
        return false;
      }
    }
    EditorSdk2.ProbedStream stream = getTrackAssetStream(asset);
    if (stream == null)
      return false;

    // Sizes are aspect-corrected so anamorphic streams are judged by display size, then turned
    // into short and long edges so orientation does not matter.
    int displayWidth = getAspectCorrectedWidth(stream);
    int displayHeight = getAspectCorrectedHeight(stream);

    int shortEdge =  Math.min(displayWidth, displayHeight);
    int longEdge =  Math.max(displayWidth, displayHeight);

    // Each cap is the tighter of the caller's value and the project's own limit. Example: a video
    // project with caller limits 1080x1920 gets caps 720 and 1600, so a 1920x1080 stream, short
    // edge 1080, needs transcoding.
    int maxShortEdge =  Math.min(Math.min(maxWidth, maxHeight), getMaxShortEdge(project));
    int maxLongEdge =  Math.min(Math.max(maxWidth, maxHeight), getMaxLongEdge(project));
    // This replaces both caps instead of tightening them, so the caller's limits and the project
    // limits no longer apply at all.
    if (isSupportForBigResolutionImages) {
      //先以5000限制为界限，先不让他转码
      maxShortEdge = 5000;
      maxLongEdge = 5000;
    }
    if (shortEdge > maxShortEdge || longEdge > maxLongEdge) {
      return true;
    }

    return false;
  }

  public static boolean hasAudioStreamByTrack(EditorSdk2.TrackAsset track) {
    // Reads only the cached probe; an unprobed track reports no audio rather than being opened.
    return track != null && track.probedAssetFile != null &&
           track.probedAssetFile.audioStreamIndex >= 0;
  }

  public static boolean shouldBeTranscodedToEditor(EditorSdk2.VideoEditorProject project) {
      // Passes the project's own edge limits as the caller limits, so the caps reduce to exactly
      // those limits.
      return shouldBeTranscodedToEditor(project, getMaxShortEdge(project), getMaxLongEdge(project));
  }

  /**
   * Opens with no separate audio file and no input options.
   */
  public static EditorSdk2.TrackAsset openTrackAsset(String filename)
      throws IOException, EditorSdk2InternalErrorException {
    return openTrackAsset(filename, null, null);
  }

  public static EditorSdk2.AudioAsset openAudioAsset(String filename)
      throws IOException, EditorSdk2InternalErrorException {
    // Probes an audio file; the reply is checked the same way as the other native open calls.
    byte [] rawAudioAsset = openAudioAssetNative(filename);
    EditorSdk2Jni.OpenAudioAssetNativeReturnValue retval;

    try {
      retval = EditorSdk2Jni.OpenAudioAssetNativeReturnValue.parseFrom(rawAudioAsset);
    } catch (InvalidProtocolBufferNanoException e) {
      throw new EditorSdk2InternalErrorException("Error parsing asset from protobuf!", e);
    }

    if (retval.errorCode != 0)
      throw new IOException("Open asset failed with error code " + retval.errorCode);

    return retval.asset;
  }

  /**
   * Volume and repeat flag are set after a successful open, overwriting whatever the native reply
   * filled in.
   */
  public static EditorSdk2.AudioAsset openAudioAsset(String filename, double volume, boolean isRepeat)
      throws IOException, EditorSdk2InternalErrorException {
    EditorSdk2.AudioAsset audio = openAudioAsset(filename);

    audio.volume = volume;
    audio.isRepeat = isRepeat;

    return audio;
  }

  public static EditorSdk2.SubAsset openSubAsset(String filename)
      throws IOException, EditorSdk2InternalErrorException {
    byte[] rawSubAsset = openSubAssetNative(filename);
    EditorSdk2Jni.OpenSubAssetNativeReturnValue retval;

    try {
      retval = EditorSdk2Jni.OpenSubAssetNativeReturnValue.parseFrom(rawSubAsset);
    } catch (InvalidProtocolBufferNanoException e) {
      throw new EditorSdk2InternalErrorException("Error parsing asset from protobuf!", e);
    }

    if (retval.errorCode != 0)
      throw new IOException("Open asset failed with error code " + retval.errorCode);

    return retval.asset;
  }

  public static EditorSdk2.AnimatedSubAsset openAnimatedSubAsset(String filename)
          throws IOException, EditorSdk2InternalErrorException {
    // 动画贴纸与普通贴纸使用同一个native接口打开
    byte[] rawSubAsset = openSubAssetNative(filename);
    // Parses the bytes written by openSubAssetNative into the animated reply type, so this depends
    // on that type accepting what the shared native open produces.
    EditorSdk2Jni.OpenAnimatedSubAssetNativeReturnValue retval;

    try {
      retval = EditorSdk2Jni.OpenAnimatedSubAssetNativeReturnValue.parseFrom(rawSubAsset);
    } catch (InvalidProtocolBufferNanoException e) {
      throw new EditorSdk2InternalErrorException("Error parsing asset from protobuf!", e);
    }

    if (retval.errorCode != 0)
      throw new IOException("Open asset failed with error code " + retval.errorCode);

    return retval.asset;
  }

  /**
   * Probes the new file first, so if opening throws the sticker keeps its old path and ids. On
   * success it takes the new probe and path and receives both a new dataId and a new assetId.
   */
  public static void animatedSubAssetReplaceFile(EditorSdk2.AnimatedSubAsset subAsset, String assetPath) throws IOException, EditorSdk2InternalErrorException {
    subAsset.probedAssetFile = EditorSdk2Utils.openAnimatedSubAsset(assetPath).probedAssetFile;
    subAsset.assetPath = assetPath;

    subAsset.dataId = getRandomID();
    subAsset.assetId = getRandomID();
  }

  /**
   * Like animatedSubAssetReplaceFile, but only dataId is renewed; the sticker keeps its assetId.
   */
  public static void subAssetReplaceFile(EditorSdk2.SubAsset subAsset, String assetPath) throws IOException, EditorSdk2InternalErrorException {
    subAsset.probedAssetFile = EditorSdk2Utils.openSubAsset(assetPath).probedAssetFile;
    subAsset.assetPath = assetPath;

    subAsset.dataId = getRandomID();
  }

  /**
   * Default export options come from native; bytes that cannot be parsed are thrown as
   * EditorSdk2InternalErrorException.
   */
  public static EditorSdk2.ExportOptions createDefaultExportOptions()
      throws EditorSdk2InternalErrorException {
    byte[] rawOptions = createExportOptionsNative();
    try {
      return EditorSdk2.ExportOptions.parseFrom(rawOptions);
    } catch (InvalidProtocolBufferNanoException e) {
      throw new EditorSdk2InternalErrorException("Error parsing export options from protobuf!", e);
    }
  }

  /**
   * Every range gets its own random id, so two ranges with equal start and duration still differ
   * by id.
   */
  public static EditorSdk2.TimeRange createTimeRange(double start, double duration) {
    EditorSdk2.TimeRange range = new EditorSdk2.TimeRange();

    range.start = start;
    range.duration = duration;
    range.id = getRandomID();

    return range;
  }

  public static EditorSdk2.AudioFilterParam createAudioFilterParam(int audioChangeType,
                                                                   int audioEffectType,
                                                                   boolean enableDenoise) {
    EditorSdk2.AudioFilterParam param = new EditorSdk2.AudioFilterParam();

    param.id = getRandomID();
    param.audioChangeType = audioChangeType;
    param.audioEffectType = audioEffectType;
    param.enableDenoise = enableDenoise;

    return param;
  }

  public static EditorSdk2.Color createRGBAColor(float r, float g, float b, float a) {
    EditorSdk2.Color color = new EditorSdk2.Color();

    color.red = r;
    color.green = g;
    color.blue = b;
    color.alpha = a;

    return color;
  }

  public static EditorSdk2.ColorFilterParam createColorFilterParam(int type, double intensity) {
    // Passes an empty resource list, which is then copied like any other array.
    return createColorFilterParam(type, intensity, new String[0]);
  }

  public static EditorSdk2.ColorFilterParam createColorFilterParam(int type, double intensity,
                                                                   String[] resourceFiles) {
    EditorSdk2.ColorFilterParam param = new EditorSdk2.ColorFilterParam();

    param.type = type;
    param.intensity = intensity;
    // A copy is taken so later changes to the caller's array do not alter the parameter; null
    // leaves resourceFiles at its message default.
    if (resourceFiles != null) {
      param.resourceFiles = Arrays.copyOf(resourceFiles, resourceFiles.length);
    }
    param.id = getRandomID();
    return param;
  }

  /**
   * deformIntensities must be non-null. Each entry becomes a DeformParam keyed by its mode, so
   * each mode appears at most once. Unlike the other factories here, no id is assigned.
   */
  public static EditorSdk2.WesterosBeautyFilterParam createWesterosBeautyFilterParam(float brightIntensity, float softenIntensity, Map<Integer, Float> deformIntensities) {
    EditorSdk2.WesterosBeautyFilterParam param = new EditorSdk2.WesterosBeautyFilterParam();
    param.brightIntensity = brightIntensity;
    param.softenIntensity = softenIntensity;

    param.deformParams = new HashMap<>();
    for (Map.Entry<Integer, Float> entry : deformIntensities.entrySet()) {
      EditorSdk2.DeformParam deformParam = new EditorSdk2.DeformParam();
      deformParam.mode = entry.getKey();
      deformParam.intensity = entry.getValue();
      param.deformParams.put(deformParam.mode, deformParam);
    }
    return param;
  }

  /**
   * This variant leaves quality at its message default; both variants stamp a fresh id.
   */
  public static EditorSdk2.BeautyFilterParam createBeautyFilterParam(int type, int bright, int soft ) {
    EditorSdk2.BeautyFilterParam param = new EditorSdk2.BeautyFilterParam();
    param.type = type;
    param.soft = soft;
    param.bright = bright;
    param.id = getRandomID();
    return param;
  }

  public static EditorSdk2.BeautyFilterParam createBeautyFilterParam(int type, int bright, int soft, int quality) {
    EditorSdk2.BeautyFilterParam param = new EditorSdk2.BeautyFilterParam();

    param.type = type;
    param.soft = soft;
    param.bright = bright;
    param.quality = quality;
    param.id = getRandomID();
    return param;
  }

  public static EditorSdk2.VisualEffectParam createVisualEffectParam(int type,
                                                                     EditorSdk2.TimeRange range) {
    EditorSdk2.VisualEffectParam param = new EditorSdk2.VisualEffectParam();

    param.visualEffectType = type;
    param.range = range;
    param.id = getRandomID();

    return param;
  }

  public static EditorSdk2.TouchEffectParam createTouchEffectParam(int type,
                                                                   EditorSdk2.TimeRange range) {
    EditorSdk2.TouchEffectParam param = new EditorSdk2.TouchEffectParam();

    param.touchEffectType = type;
    param.range = range;
    param.id = getRandomID();

    return param;
  }

  /**
   * Slow-motion effect over the given range; slowSpeed is stored as passed, with no range check.
   */
  public static EditorSdk2.TimeEffectParam createSlowTimeEffectParam(EditorSdk2.TimeRange range,
                                                                     double slowSpeed) {
    EditorSdk2.TimeEffectParam param = new EditorSdk2.TimeEffectParam();

    param.timeEffectType = 2; // TIME_EFFECT_TYPE_SLOW;
    param.effectSlowSpeed = slowSpeed;
    param.range = range;
    param.id = getRandomID();

    return param;
  }

  /**
   * Repeat effect over the given range; repeatTimes is stored as passed, with no check for zero or
   * negative values.
   */
  public static EditorSdk2.TimeEffectParam createRepeatTimeEffectParam(EditorSdk2.TimeRange range,
                                                                       int repeatTimes) {
    EditorSdk2.TimeEffectParam param = new EditorSdk2.TimeEffectParam();

    param.timeEffectType = 1; // TIME_EFFECT_TYPE_REPEAT;
    param.effectRepeatTimes = repeatTimes;
    param.range = range;
    param.id = getRandomID();

    return param;
  }

  /**
   * The reverse effect is built without a range, so range keeps its message default.
   */
  public static EditorSdk2.TimeEffectParam createReverseTimeEffectParam() {
    EditorSdk2.TimeEffectParam param = new EditorSdk2.TimeEffectParam();

    param.timeEffectType = 3; // TIME_EFFECT_TYPE_REVERSE;
    param.id = getRandomID();

    return param;
  }

  /**
   * Asset subfolder copied by saveAssetsToSdCard; its name also becomes the top folder created
   * under the output directory.
   */
  public static final String ANDROID_RESOURCE_PATH_SUBDIR = "editorsdk";

  /**
   * Copies one asset through a temporary file whose name gets a millisecond suffix, then renames
   * it to the final path, so a partly written file never sits under the final name. Errors from
   * opening, reading and writing propagate, while errors from closing in the finally block are
   * swallowed.
   */
  private static void copyAssetFile(
      AssetManager assets, String assetFilePath, String outputFilePath) throws IOException {
    InputStream in = null;
    OutputStream out = null;
    try {
      String tmpOutputPath = outputFilePath + "_" + System.currentTimeMillis();
      in = assets.open(assetFilePath);
      File outputFile = new File(tmpOutputPath);
      out = new FileOutputStream(outputFile);

      byte[] buffer = new byte[1024];
      int read;
      while ((read = in.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
      out.close();
      outputFile.renameTo(new File(outputFilePath));
    } finally {
      try {
        if (in != null) {
          in.close();
        }
        if (out != null) {
          out.close();
        }
      } catch (IOException e) {
      }
    }
  }

  /**
   * AssetManager.list returns no children for a file, which is how files and folders are told
   * apart. Each folder passes maxDepth minus one to its children, and a file is copied only while
   * its own maxDepth is at least 0. With the default 10, the root folder gets 10, files directly
   * inside it 9, and files ten folder levels further down get -1 and are skipped, though their
   * folders are still created.
   */
  private static void copyAssetsRecursively(
      AssetManager assets, String assetPath, String dstPath, boolean forceOverwrite, int maxDepth)
      throws IOException {
    String[] children = assets.list(assetPath);
    String[] parts = assetPath.split("/");
    String filename = parts[parts.length-1];

    if (children.length == 0) {  // 如果是文件，直接copy
      if (maxDepth >= 0) {
        String outputFilePath = dstPath + "/" + filename;
        File dstFile;
        boolean needCopy = true;
        // Without forceOverwrite an existing regular file is kept and only a warning is logged; a
        // directory at that path does not stop the copy attempt.
        if (!forceOverwrite && (dstFile = new File(outputFilePath)).exists() && dstFile.isFile()) {
          EditorSdkLogger.w("EditorUtils", "dstFile " + outputFilePath + " already exists, will not overwritten it!");
          needCopy = false;
        }

        if (needCopy) {
          copyAssetFile(assets, assetPath, outputFilePath);
        }
      } else {
        // asset is too deep, ignore it
        EditorSdkLogger.w("EditorUtils",
            "copy assets to sdcard, asset " + dstPath + "/" + filename + " larger than maxDepth! Ignore it");
      }
    } else {
      String outputFilePath = dstPath + "/" + filename;
      File dstFile = new File(outputFilePath);
      // A single level is created, which is enough because the parent was made by the previous
      // recursion step or by saveAssetsToSdCard.
      if (!dstFile.exists()) {
        dstFile.mkdir();
      }
      for (int i = 0; i < children.length; i++) {
        copyAssetsRecursively(assets, assetPath + "/" + children[i], outputFilePath ,
            forceOverwrite, maxDepth - 1);
      }
    }
  }

  /**
   * Java view of the integer result returned by compareSDKVersionNative.
   */
  public enum VersionComparison {
      LESS_THAN,
      EQUAL,
      GREATER_THAN,
      INVALID_VERSION
  };

  /**
   * 获取SDK的released版本
   * @return 版本号
   */
  public static String getSDKVersion() {
      // Version string reported by the native library, so the libraries loaded by initJni must be
      // present.
      return getReleasedVersionNative();
  }

  /**
   * 比较两个SDK版本号的大小
   * @return 比较的结果
   */
  public static VersionComparison CompareSDKVersion(String firstVersion, String secondVersion) {
      VersionComparison result;
      // Native codes 0 to 3 map in order to LESS_THAN, EQUAL, GREATER_THAN and INVALID_VERSION;
      // any other code is treated as INVALID_VERSION too.
      switch(compareSDKVersionNative(firstVersion, secondVersion)) {
          case 0:{
              result = VersionComparison.LESS_THAN;
              break;
          }
          case 1:{
              result = VersionComparison.EQUAL;
              break;
          }
          case 2:{
              result = VersionComparison.GREATER_THAN;
              break;
          }
          case 3:{
              result = VersionComparison.INVALID_VERSION;
              break;
          }
          default:{
              result = VersionComparison.INVALID_VERSION;
              break;
          }
      }
      return result;
  }

  /**
   * Creates the output folder tree first and throws IOException if that fails; the editorsdk asset
   * subtree is then copied beneath it, so files land under outputDirPath/editorsdk/.
   */
  public static void saveAssetsToSdCard(AssetManager assetManager, String outputDirPath,
      boolean forceOverwrite, int maxDepth) throws IOException {
    File dstDirectory = new File(outputDirPath);
    if (!dstDirectory.exists()) {
      if (!dstDirectory.mkdirs()) {
        throw new IOException("Unable to create SDK assets folder");
      }
    }

    // 新建.nomedia文件夹，使得android系统别扫描这个目录下的东西
    new File(outputDirPath, ".nomedia").mkdirs();

    String assetsPathInSdCard = dstDirectory.getAbsolutePath();

    // copy all the assets from files folder to SdCard
    copyAssetsRecursively(assetManager, ANDROID_RESOURCE_PATH_SUBDIR, assetsPathInSdCard,
        forceOverwrite, maxDepth);
  }

  /**
   * Default behaviour overwrites existing files and allows a depth of 10.
   */
  public static void saveAssetsToSdCard(AssetManager assetManager, String outputDirPath)
      throws IOException {
    saveAssetsToSdCard(assetManager, outputDirPath, true, 10);
  }

  /**
   * Legacy overloads take a single library path that seeds every empty resource path; the
   * non-deprecated ones take a ResourcePathConfig directly.
   */
  @Deprecated
  public static void initJni(Context context, String filterLibraryPath, EditorSDKSoLoader.Handler handler, boolean enableBeautyFilter) {
    initJniInternal(context, filterLibraryPath, null, null, handler, enableBeautyFilter);
  }

  @Deprecated
  public static void initJni(Context context, String filterLibraryPath, String themeLibraryPath, EditorSDKSoLoader.Handler handler, boolean enableBeautyFilter) {
    initJniInternal(context, filterLibraryPath, themeLibraryPath, null, handler, enableBeautyFilter);
  }

  @Deprecated
  public static void initJni(Context context, String filterLibraryPath, EditorSDKSoLoader.Handler handler) {
    initJniInternal(context, filterLibraryPath, null, null, handler, true);
  }

  /**
   * Beauty flag defaults to true.
   */
  public static void initJni(Context context, EditorSDKSoLoader.Handler handler, EditorSdk2.ResourcePathConfig resourcePathConfig) {
    initJniInternal(context, null, null, resourcePathConfig, handler, true);
  }

  public static void initJni(Context context,  EditorSDKSoLoader.Handler handler, EditorSdk2.ResourcePathConfig resourcePathConfig, boolean enableBeatutyFilter) {
    initJniInternal(context, null, null, resourcePathConfig, handler, enableBeatutyFilter);
  }

  /**
   * Sends a new resource path config to native after initialization; null is ignored rather than
   * clearing the paths.
   */
  public static void updateResourcePathConfig(EditorSdk2.ResourcePathConfig resourcePathConfig) {
    if (resourcePathConfig != null) {
      setResourcePathConfigNative(MessageNano.toByteArray(resourcePathConfig));
    }
  }

  @Deprecated
  public static void initJni(Context context, String filterLibraryPath, String themeLibraryPath,
                             EditorSDKSoLoader.Handler handler) {
    initJniInternal(context, filterLibraryPath, themeLibraryPath, null, handler, true);
  }

  /**
   * Order matters: the loader handler is set before any library loads, the C++ runtime before the
   * libraries that need it, FFmpeg and the audio library before the JNI bridge, and all libraries
   * before any native setter runs. The resource config reaches native before initJniNative is
   * called.
   */
  private static void initJniInternal(Context context, String filterLibraryPath, String themeLibraryPath,
                             EditorSdk2.ResourcePathConfig resourcePathConfig, EditorSDKSoLoader.Handler handler, boolean enableBeautyFilter) {
    Context applicationContext = null;

    EditorSDKSoLoader.setHandler(handler);
    // Ensure c++ runtime library is loaded first.
    EditorSDKSoLoader.loadLibrary("c++_shared");
    String ffmpegFullVersionName = "";
    if (ffmpegFullVersionName.length() > 0) {
      // In both branches the loader callback ignores the name it is given and always loads the
      // library named ffmpeg through EditorSDKSoLoader.
      KSFFmpegAARDistribution.checkAbiAndLoadFFmpeg(ffmpegFullVersionName,
              new KSFFmpegAARDistribution.SoLoader() {
                @Override
                public void loadLibrary(String libraryName) {
                  EditorSDKSoLoader.loadLibrary("ffmpeg");
                }
              });
    } else {
      KSFFmpegAARDistribution.checkVersionAndLoadFFmpeg("",
              new KSFFmpegAARDistribution.SoLoader() {
                @Override
                public void loadLibrary(String libraryName) {
                  EditorSDKSoLoader.loadLibrary("ffmpeg");
                }
              });
    }

    EditorSDKSoLoader.loadLibrary("");

    // Same pattern for the audio library: the callback loads ksaudioprocesslib whatever name is
    // requested.
    AudioLibraryLoader.loadWithVersionCheck("", new AudioLibraryLoader.LibraryLoader() {
      @Override
      public void loadLibrary(String libraryName) {
        EditorSDKSoLoader.loadLibrary("ksaudioprocesslib");
      }
    });

    EditorSDKSoLoader.loadLibrary("ksvideorendersdkjni");

    // Only records the flag; no beauty library is loaded in this method.
    beautyFilterLibraryLoaded = enableBeautyFilter;

    // With a context, temp files go to its cache directory and total device memory is reported;
    // without one both steps are skipped and initJniNative receives null.
    if (context != null) {
      setTempPath(context.getCacheDir().getAbsolutePath());
      setDeviceTotalMemoryNative(getDeviceTotalMemory(context));

      applicationContext = context.getApplicationContext();
      // Only the application context is registered and passed to native, never the caller's own
      // context object.
      ApplicationContextRegistry.getInstance().register(applicationContext);
    }

    // The filter library path fills each resource path the config leaves empty and never overrides
    // one already set. A missing config is created, and a caller's config object is modified in
    // place. The deform json path is built as the filter path plus /deformParams.json.
    if (!TextUtils.isEmpty(filterLibraryPath)) {
      File filterPath = new File(filterLibraryPath);
      if (resourcePathConfig == null) {
        resourcePathConfig = new EditorSdk2.ResourcePathConfig();
      }
      if (TextUtils.isEmpty(resourcePathConfig.beautyPath)) {
        resourcePathConfig.beautyPath = filterPath.getPath();
      }
      if (TextUtils.isEmpty(resourcePathConfig.colorFilterPath)) {
        resourcePathConfig.colorFilterPath = filterPath.getPath();
      }
      if (TextUtils.isEmpty(resourcePathConfig.visualEffectPath)) {
        resourcePathConfig.visualEffectPath = filterPath.getPath();
      }
      if (TextUtils.isEmpty(resourcePathConfig.magicFingerPath)) {
        resourcePathConfig.magicFingerPath = filterPath.getPath();
      }
      if (TextUtils.isEmpty(resourcePathConfig.ylabModelDir)) {
        resourcePathConfig.ylabModelDir = filterPath.getPath() + "";
      }
      if (TextUtils.isEmpty(resourcePathConfig.ylabMattingModelDir)) {
        resourcePathConfig.ylabMattingModelDir = filterPath.getPath() + "";
      }
      if (TextUtils.isEmpty(resourcePathConfig.westerosDeformJsonPath)) {
        resourcePathConfig.westerosDeformJsonPath = filterPath.getPath() + "/deformParams.json";
      }
      // The theme path falls back to the filter path only when no theme library path is given,
      // leaving it for the next block to fill from themeLibraryPath otherwise.
      if (TextUtils.isEmpty(resourcePathConfig.photoMovieThemePath) && TextUtils.isEmpty(themeLibraryPath)) {
        resourcePathConfig.photoMovieThemePath = filterPath.getPath();
      }
    }

    if (!TextUtils.isEmpty(themeLibraryPath)) {
      File themePath = new File(themeLibraryPath);
      if (resourcePathConfig == null) {
        resourcePathConfig = new EditorSdk2.ResourcePathConfig();
      }
      if (TextUtils.isEmpty(resourcePathConfig.photoMovieThemePath)) {
        resourcePathConfig.photoMovieThemePath = themePath.getPath();
      }
    }

    // A config is sent only if one exists after the defaults above; with neither a config nor any
    // path, nothing is sent.
    if (resourcePathConfig != null) {
      setResourcePathConfigNative(MessageNano.toByteArray(resourcePathConfig));
    }

    initJniNative(applicationContext);
  }

  /**
   * Total device RAM in bytes from ActivityManager.MemoryInfo; 0 below API 16 or when the query
   * throws.
   */
  private static long getDeviceTotalMemory(Context context) {
    long totalMem = 0l;
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      try{
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        totalMem = mi.totalMem;
      }catch (Exception e) {
        EditorSdkLogger.e("EditorSdk2Utils", "Could not getDeviceTotalMemory!");
        totalMem=0;
      }
    }
    return totalMem;
  }

  public static void setAndroidDecoderConfig(EditorSdk2.AndroidDecoderConfig config) {
    setAndroidDecoderConfigNative(MessageNano.toByteArray(config));
  }

  /**
   * Short and long edge caps used in pairs: 720 with 1600, 1080 with 2400, 1440 with 2560.
   * limitWidthAndHeight receives the short value as limitWidth and the long value as limitHeight.
   */
  public static final int PROJECT_MAX_OUTPUT_SHORT_EDGE_720P = 720;
  public static final int PROJECT_MAX_OUTPUT_SHORT_EDGE_1080P = 1080;
  public static final int PROJECT_MAX_OUTPUT_SHORT_EDGE_1440P = 1440;
  public static final int PROJECT_MAX_OUTPUT_LONG_EDGE_720P   = 1600;
  public static final int PROJECT_MAX_OUTPUT_LONG_EDGE_1080P  = 2400;
  public static final int PROJECT_MAX_OUTPUT_LONG_EDGE_1440P  = 2560;

  /**
   * Clears native temp files in the app cache directory, the same directory initJni passes to
   * setTempPath.
   */
  public static void deleteAllTempFiles(Context context) {
    deleteAllTempFilesNative(context.getCacheDir().getAbsolutePath());
  }

  private static void setTempPath(String path) {
    setTempPathNative(path);
  }

  /**
   * Width as displayed after rotation. The user rotationDeg is added to the stream rotation and
   * Java's signed % is normalized by adding 360. Example: stream 90 and rotationDeg -180 give -90,
   * then 270, a quarter turn, so the aspect-corrected height is returned as the width.
   */
  public static int getTrackAssetWidth(EditorSdk2.TrackAsset asset) {
    EditorSdk2.ProbedStream stream = getTrackAssetStream(asset);

    if (stream == null) {
      return 0;
    }
    // if origin video is normal angle, use it.
    int normalOriginAngle = 0;

    int showRotation = ( stream.rotation + asset.rotationDeg ) % 360;

    int showAbsRotation = ( showRotation + 360 ) % 360;

    if (showAbsRotation % 180 == normalOriginAngle) {
      return getAspectCorrectedWidth(stream);
    } else {
      return getAspectCorrectedHeight(stream);
    }
  }

  /**
   * Narrows the width when the sample aspect ratio is below 1, e.g. 1440 with 3/4 gives 1080, and
   * bumps an odd result up to even. A ratio of 1 or above, or a zero num or den, leaves the width
   * unchanged.
   */
  private static int getAspectCorrectedWidth(EditorSdk2.ProbedStream stream) {
    if (stream == null) return 0;

    int width = stream.width;
    // 只有在sampleaspect ratio <  1 时，我们才需要对宽高进行缩放。
    if (stream.sampleAspectRatio != null &&
        stream.sampleAspectRatio.den != 0 &&
        stream.sampleAspectRatio.num != 0 &&
        stream.sampleAspectRatio.den > stream.sampleAspectRatio.num ) {

      width = (int)(width * stream.sampleAspectRatio.num / stream.sampleAspectRatio.den);
      width += width % 2;
    }
    return width;
  }

  /**
   * Counterpart for ratios above 1: height is divided by the ratio instead of widening the width,
   * e.g. 1080 with 4/3 gives 810. Together with getAspectCorrectedWidth, display size is always
   * reached by shrinking one edge, never enlarging one.
   */
  private static int getAspectCorrectedHeight(EditorSdk2.ProbedStream stream) {
    if (stream == null) return 0;

    int height = stream.height;
    // 只有在sampleaspect ratio >  1 时，我们才需要对高度进行缩放。
    if (stream.sampleAspectRatio != null &&
        stream.sampleAspectRatio.den != 0 &&
        stream.sampleAspectRatio.num != 0 &&
        stream.sampleAspectRatio.den < stream.sampleAspectRatio.num ) {

      height = (int)(height * stream.sampleAspectRatio.den / stream.sampleAspectRatio.num);
      height += height % 2;
    }

    return height;
  }

  /**
   * Mirror of getTrackAssetWidth: a quarter-turn rotation returns the corrected width as the
   * height.
   */
  public static int getTrackAssetHeight(EditorSdk2.TrackAsset asset) {
    EditorSdk2.ProbedStream stream = getTrackAssetStream(asset);

    if (stream == null) {
      return 0;
    }

    // if origin video is normal angle, use it.
    int normalOriginAngle = 0;

    int showRotation = ( stream.rotation + asset.rotationDeg ) % 360;

    int showAbsRotation = ( showRotation + 360 ) % 360;

    if (showAbsRotation % 180 == normalOriginAngle) {
      return getAspectCorrectedHeight(stream);
    } else {
      return getAspectCorrectedWidth(stream);
    }
  }

  /**
   * Stickers use only the stream rotation, with no user rotation added; a quarter turn swaps the
   * corrected edges.
   */
  public static int getSubAssetWidth(EditorSdk2.SubAsset asset) {
    EditorSdk2.ProbedStream stream = getSubAssetStream(asset);

    if (stream == null) {
      return 0;
    }

    if (stream.rotation % 180 == 0) {
      return getAspectCorrectedWidth(stream);
    } else {
      return getAspectCorrectedHeight(stream);
    }
  }

  /**
   * Mirror of getSubAssetWidth, swapping the corrected edges on a quarter turn.
   */
  public static int getSubAssetHeight(EditorSdk2.SubAsset asset) {
    EditorSdk2.ProbedStream stream = getSubAssetStream(asset);

    if (stream == null) {
      return 0;
    }

    if (stream.rotation % 180 == 0) {
      return getAspectCorrectedHeight(stream);
    } else {
      return getAspectCorrectedWidth(stream);
    }
  }


  /**
   * Same rule as getSubAssetWidth, applied to the animated sticker's probed stream.
   */
  public static int getAnimatedSubAssetWidth(EditorSdk2.AnimatedSubAsset asset) {
    EditorSdk2.ProbedStream stream = getAnimatedSubAssetStream(asset);

    if (stream == null) {
      return 0;
    }

    if (stream.rotation % 180 == 0) {
      return getAspectCorrectedWidth(stream);
    } else {
      return getAspectCorrectedHeight(stream);
    }
  }

  public static int getAnimatedSubAssetHeight(EditorSdk2.AnimatedSubAsset asset) {
    EditorSdk2.ProbedStream stream = getAnimatedSubAssetStream(asset);

    if (stream == null) {
      return 0;
    }

    if (stream.rotation % 180 == 0) {
      return getAspectCorrectedHeight(stream);
    } else {
      return getAspectCorrectedWidth(stream);
    }
  }


  /**
   * Reads the config currently held by native; returns null if its bytes cannot be parsed.
   */
  public static EditorSdk2.ResourcePathConfig getResourcePathConfig() {
    EditorSdk2.ResourcePathConfig resourcePathConfig = null;
    try {
      resourcePathConfig = EditorSdk2.ResourcePathConfig.parseFrom(getResourcePathConfigNative());
    } catch (InvalidProtocolBufferNanoException e) {
      e.printStackTrace();
    }

    return resourcePathConfig;
  }

  /**
   * Identity transform built by native; bytes that cannot be parsed are thrown as
   * EditorSdk2InternalErrorException.
   */
  public static EditorSdk2.AssetTransform createIdentityTransform() throws EditorSdk2InternalErrorException {
    byte[] rawTransform = createIdentityTransformNative();
    try {
      return EditorSdk2.AssetTransform.parseFrom(rawTransform);
    } catch (InvalidProtocolBufferNanoException e) {
      throw new EditorSdk2InternalErrorException("Unable to parse protobuf object", e);
    }
  }

  /**
   * Start is the sum of earlier display durations minus the duration of each earlier transition
   * whose type overlaps neighbouring clips. Example: clips of 5 and 4 seconds with a 1 second
   * overlapping transition on the first give index 1 start 4 and duration 4. Only an index at or
   * past the end is rejected, so callers must pass a non-negative index.
   */
  public static EditorSdk2.TimeRange getTrackAssetRenderPosRangeByIndex(EditorSdk2.VideoEditorProject project, int index) throws EditorSdk2InternalErrorException {
    if (project.trackAssets == null || project.trackAssets.length == 0 || index >= project.trackAssets.length) {
      throw new EditorSdk2InternalErrorException("Index out of project track asset range.");
    }

    double prevDuration = 0;

    for (int i = 0; i < index; ++i) {
      prevDuration += getTrackAssetDisplayDuration(project.trackAssets[i]);
      if (project.trackAssets[i].transitionParam != null) {
        if (transitionTypeHasOverlayDuration(project.trackAssets[i].transitionParam.type)) {
          prevDuration -= project.trackAssets[i].transitionParam.duration;
        }
      }
    }

    return createTimeRange(prevDuration, getTrackAssetDisplayDuration(project.trackAssets[index]));
  }

  /**
   * Older form that sums durations without subtracting transition overlaps, so with overlapping
   * transitions its starts lie later than those of getTrackAssetRenderPosRangeByIndex; bad indexes
   * throw IllegalArgumentException here.
   */
  @Deprecated
  public static EditorSdk2.TimeRange getTrackAssetDisplayRangeByIndex(EditorSdk2.VideoEditorProject project, int index) {
    if (project.trackAssets == null || project.trackAssets.length == 0 || index >= project.trackAssets.length) {
      throw new IllegalArgumentException("Index out of project track asset range.");
    }

    double prevDuration = 0;

    for (int i = 0; i < index; ++i) {
      prevDuration += getTrackAssetDisplayDuration(project.trackAssets[i]);
    }

    return createTimeRange(prevDuration, getTrackAssetDisplayDuration(project.trackAssets[index]));
  }

  public static EditorSdk2.Rational createRational(int num, int den) {
    EditorSdk2.Rational rv = new EditorSdk2.Rational();
    rv.num = num;
    rv.den = den;

    return rv;
  }

  public static EditorSdk2.KwaiPhotoMovieParam
      createKwaiPhotoMovieParam(int transitionType) {
    EditorSdk2.KwaiPhotoMovieParam param = new EditorSdk2.KwaiPhotoMovieParam();
    param.transitionType = transitionType;
    return param;
  }

  /**
   * Clipped duration when a clip range exists, else the whole probed file duration, so without a
   * clip range probedAssetFile must be non-null.
   */
  public static double getTrackAssetDisplayDuration(EditorSdk2.TrackAsset track) {
    return (track.clippedRange != null ? track.clippedRange.duration : track.probedAssetFile.duration);
  }

  /**
   * Single generator shared by every id made in this class; java.util.Random instances are
   * thread-safe, so concurrent calls share it without corrupting its state.
   */
  public static final Random mRandom = new Random();
  public static long getRandomID() {
    // Mixes wall-clock milliseconds, the nanosecond timer and two random ints. The two products
    // are evaluated in int arithmetic and may wrap before being widened for the long sum; ids are
    // not checked for uniqueness.
    return System.currentTimeMillis() + System.nanoTime() + mRandom.nextInt() * 129 + mRandom.nextInt() * 5;
  }

  public static void newDefaultEditSession() {
    // Passes null config bytes to native instead of a serialized session config.
    newDefaultEditSessionNative(null);
  }

  public static void newDefaultEditSession(EditorSdk2.VideoEditorSessionConfig videoEditorSessionConfig) {
    newDefaultEditSessionNative(MessageNano.toByteArray(videoEditorSessionConfig));
  }

  /**
   * Releases the session started by newDefaultEditSession.
   */
  public static void releaseCurrentEditSession() {
    releaseCurrentEditSessionNative();
  }

  public static boolean isSingleImagePath(String fileName) {
    // Takes the text after the last dot of the file name, lowercased, or the whole name when there
    // is no dot because lastIndexOf returns -1, and tests it against still-image extensions
    // together with a check on the full path.
    String name = new File(fileName).getName();
    String postFix = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    return (postFix.equals("jpg") || postFix.equals("png") || postFix.equals("gif") ||
            postFix.equals("jpeg") || postFix.equals("bmp") || postFix.equals("") ||
            postFix.equals("heic") || postFix.equals("heif")) && !fileName.contains("");
  }

  public static boolean isSingleImageProject(EditorSdk2.VideoEditorProject project) {
    // Requires exactly one track asset and a project not flagged as a photo movie; the verdict
    // then rests on the first asset's path alone. This decides between the 1080 and 720 edge
    // limits.
    if (project != null && project.trackAssets != null && project.trackAssets.length == 1 && !project.isKwaiPhotoMovie) {
      String firstFile = project.trackAssets[0].assetPath;

      return isSingleImagePath(firstFile);
    } else {
      return false;
    }
  }

  public static boolean projectHasPhotoMovieTransition(EditorSdk2.VideoEditorProject project) {
    // transitionType 0 counts as no transition; a project not flagged as a photo movie always
    // gives false.
    return project != null && project.isKwaiPhotoMovie && project.kwaiPhotoMovieParam != null
            && project.kwaiPhotoMovieParam.transitionType != 0;
  }

  static void deleteNativeContext(long nativeContextHandle) {
    // Package-private release hook that hands a native context handle back to native.
    deleteNativeContextNative(nativeContextHandle);
  }


  /******************************************************************
   * Get file's extension
   ******************************************************************/
  public static String getFileNameExtensionName(String fileName) {
    // Text after the last dot, lowercased: clip.MP4 gives mp4, and a name with no dot gives an
    // empty string. The dot is searched in the whole string, so dir.v/file gives v/file.
    String timeResult = "";

    int index = fileName.lastIndexOf(".");
    if (index != -1) {
      timeResult = fileName.substring(index + 1).toLowerCase();
    }

    return timeResult;
  }

  @Deprecated
  @KeepClassWithPublicMembers
  public static final class AudioUnitAmplitudeInfo {
    public double timestamp;
    public int averageAmplitude;
  }

  @Deprecated
  public static List<AudioUnitAmplitudeInfo> getAudioWaveData(String filename, double interval)
          throws EditorSdk2InternalErrorException {
    return new ArrayList<AudioUnitAmplitudeInfo>();
  }

  public static Map<String, String> convertEnhanceFilterParamToStringMap (EditorSdk2.EnhanceFilterParam param) {
    // A null param gives an empty map. A disabled filter maps enable to 0 only; an enabled one
    // maps enable to 1 and, when privateData exists, adds the gray and dehaze type names looked up
    // by native.
    Map<String, String> mapInfo = new HashMap<>();
    if (param != null) {
      if (param.enableEnhanceFilter) {
        mapInfo.put("enable","1");
        if (param.privateData != null) {
          mapInfo.put("g_type", getGrayFromType(param.privateData.grayFilterType));
          mapInfo.put("h_type", getDehazeFromType(param.privateData.dehazeFilterType));
          mapInfo.put("", param.privateData.enableCorrection ? "1" : "0");
        }
      } else {
        mapInfo.put("enable", "0");
      }
    }
    return mapInfo;
  }

  public static EditorSdk2.VideoEditorProject loadProject(EditorSdk2.VideoEditorProject project)
      throws EditorSdk2InternalErrorException {
    // Uses the default preview limitation, sent to native as 0.
    return loadProjectWithSizeLimitation(project, PreviewSizeLimitation.PREVIEW_SIZE_LIMITATION_DEFAULT);
  }

  public static EditorSdk2.VideoEditorProject loadProjectWithSizeLimitation(EditorSdk2.VideoEditorProject project,
      PreviewSizeLimitation previewSizeLimitation) throws EditorSdk2InternalErrorException {
    // The project goes to native serialized and comes back as a newly parsed object; the argument
    // itself is not updated, so callers must use the returned project.
    byte[] rawProject = loadProjectNative(MessageNano.toByteArray(project), previewSizeLimitation.getValue());
    try {
      return EditorSdk2.VideoEditorProject.parseFrom(rawProject);
    } catch (InvalidProtocolBufferNanoException e) {
      throw new EditorSdk2InternalErrorException("Unable to parse protobuf object", e);
    }
  }

  public static boolean transitionTypeHasOverlayDuration(int type) {
    return transitionTypeHasOverlayDurationNative(type);
  }

  public static int calcVideoGopSize(String filename) {
    // -2 reports a null or empty name without calling native; every other value comes from native.
    if (TextUtils.isEmpty(filename)) {
      EditorSdkLogger.e("Empty filename!!!");
      return -2;
    }
    return calcVideoGopSizeNative(filename);
  }

  /**
   * Copies the frame's buffer and linesize lists into arrays for JNI, allocates an ARGB_8888
   * bitmap of the frame size and lets native convert into it using the frame's format code.
   */
  public static Bitmap convertCpuDataFrameToBitmap(FrameCpuData frameCpuData) {
    int index = 0;
    List<ByteBuffer> byffers = frameCpuData.getVideoData();
    List<Integer> linesize = frameCpuData.getLinesize();
    ByteBuffer[] bArray = new ByteBuffer[byffers.size()];
    int[] intArray = new int[linesize.size()];
    int width = frameCpuData.getWidth();
    int height = frameCpuData.getHeight();
    frameCpuData.getRotation();
    int fmt = frameCpuData.getFormat().intValue;

    for(ByteBuffer s : byffers) bArray[index++] = s;

    index = 0;

    for(Integer s : linesize) intArray[index++] = s;

    Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

    convertCpuDataFrameToBitmapNative(fmt, bArray, intArray, bmp);

    return bmp;
  }

  /**
   * Array form where the caller supplies format code, planes and strides directly; the bitmap is
   * always ARGB_8888.
   */
  public static Bitmap convertCpuDataFrameToBitmap(int width, int height, int format, ByteBuffer[] byffers , int[] linesize) {
    Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

    convertCpuDataFrameToBitmapNative(format, byffers, linesize, bmp);

    return bmp;
  }

  public static RemuxTask newRemuxTask(Context context) {
    return new RemuxTaskImpl(context);
  }

  /**
   * Any failure while parsing or wrapping the native detail, not only protobuf errors, is rethrown
   * as EditorSdk2InternalErrorException.
   */
  public static RenderPosDetail renderPosDetailOfRenderPos(EditorSdk2.VideoEditorProject project, double renderPos) throws EditorSdk2InternalErrorException {
    byte[] data = EditorSdk2Utils.renderPosDetailOfRenderPosNative(
            MessageNano.toByteArray(project), renderPos);

    try {
      EditorSdk2.PrivateRenderPosDetail targetRenderPosDetail =
              EditorSdk2.PrivateRenderPosDetail.parseFrom(data);

      return new RenderPosDetailImpl(targetRenderPosDetail);
    } catch (InvalidProtocolBufferNanoException e) {
      throw new EditorSdk2InternalErrorException("Error parsing project from protobuf!", e);
    } catch (Exception e) {
      throw new EditorSdk2InternalErrorException("Error renderPosDetailOfRenderPos!", e);
    }
  }

  /**
   * Same flow as renderPosDetailOfRenderPos, keyed by playback time instead of render position.
   */
  public static RenderPosDetail renderPosDetailOfPlaybackPts(EditorSdk2.VideoEditorProject project, double playbackPts) throws EditorSdk2InternalErrorException {
    byte[] data = EditorSdk2Utils.renderPosDetailOfPlaybackPtsNative(
            MessageNano.toByteArray(project), playbackPts);

    try {
      EditorSdk2.PrivateRenderPosDetail targetRenderPosDetail =
              EditorSdk2.PrivateRenderPosDetail.parseFrom(data);

      return new RenderPosDetailImpl(targetRenderPosDetail);
    } catch (InvalidProtocolBufferNanoException e) {
      throw new EditorSdk2InternalErrorException("Error parsing project from protobuf!", e);
    } catch (Exception e) {
      throw new EditorSdk2InternalErrorException("Error renderPosDetailOfRenderPos!", e);
    }
  }

  public static FaceSmooth createFaceSmooth() {
    return FaceSmoothFactory.create();
  }

  public static CGEMediaPlayerInterface createCGEMediaPlayer(String filepath) {
    return new CGEMediaPlayerWrapper(filepath);
  }

  public static AudioDataRetriever CreateAudioDataRetriever(String trackFilePath,
                                                            double samplesPerSecond) {
    return new AudioDataRetrieverImpl(trackFilePath, samplesPerSecond);
  }

  /**
   * renderSpeeds must have at least as many entries as boundTrackRanges, matched by index. Each
   * range is copied through createTimeRange, so it gets a new id and the caller's range objects do
   * not go into the request.
   */
  @Deprecated
  public static EditorSdk2.TimeMapParams getTimeMapParamsForKeepingAnimatedPlaybackSpeed(EditorSdk2.TimeRange displayRange,
                                                                                EditorSdk2.TimeRange[] boundTrackRanges,
                                                                                double[] renderSpeeds)
          throws EditorSdk2InternalErrorException {
    try {
      AnimatedTimeMapRequest animatedTimeMapRequest = new AnimatedTimeMapRequest();
      animatedTimeMapRequest.displayRange = displayRange;
      animatedTimeMapRequest.mapRanges = new TimeMapRange[boundTrackRanges.length];

      for (int i = 0; i < boundTrackRanges.length; ++i) {
        animatedTimeMapRequest.mapRanges[i] = new TimeMapRange();
        animatedTimeMapRequest.mapRanges[i].range = createTimeRange(boundTrackRanges[i].start,
                boundTrackRanges[i].duration);
        animatedTimeMapRequest.mapRanges[i].speed = renderSpeeds[i];
      }

      return buildTimeMapParams(animatedTimeMapRequest);
    }
    catch (EditorSdk2InternalErrorException e) {
      throw new EditorSdk2InternalErrorException("Unable to parse protobuf object for TimeMapParams",
              e);
    }
  }



  /**
   * Serializes the request, asks native for time-map params and parses them. A null serialization
   * returns null instead of throwing; parse errors and any other exception become
   * EditorSdk2InternalErrorException.
   */
  private static EditorSdk2.TimeMapParams buildTimeMapParams(AnimatedTimeMapRequest animatedTimeMapRequest)
          throws EditorSdk2InternalErrorException {
    try {
      byte[] rawPlaybackSpeeds = MessageNano.toByteArray(animatedTimeMapRequest);
      if (rawPlaybackSpeeds == null) {
        EditorSdkLogger.e("Unable to serialized data from AnimatedBindingSpeeds");
        return null;
      }
      byte[] rawTimeMapConfig = getTimeMapParamsForKeepingAnimatedPlaybackSpeedNative(rawPlaybackSpeeds);
      return EditorSdk2.TimeMapParams.parseFrom(rawTimeMapConfig);
    }
    catch (InvalidProtocolBufferNanoException e) {
      throw new EditorSdk2InternalErrorException("Unable to parse protobuf object for TimeMapParams",
              e);
    }
    catch (Exception e) {
      throw new EditorSdk2InternalErrorException("Unknown exception", e);
    }
  }

  /**
   * Native computes a time map for each requested animated sticker index; each config whose index
   * lies inside animatedSubAssets has its timeMap written into the project in place, and other
   * indexes are skipped. Runtime failures inside, such as a null animatedSubAssets array when
   * configs come back, are rethrown wrapped.
   */
  public static void keepOriginalPlaybackSpeedForAnimatedSubAssets(EditorSdk2.VideoEditorProject project, int[] animatedSubAssetIndexArray)
          throws EditorSdk2InternalErrorException {
    if (project == null || animatedSubAssetIndexArray == null) {
      return;
    }
    try {
      byte[] rawPlaybackSpeeds = MessageNano.toByteArray(project);
      if (rawPlaybackSpeeds == null) {
        EditorSdkLogger.e("Unable to serialized data from AnimatedBindingSpeeds");
        return;
      }
      byte[] rawTimeMapConfigs = getTimeMapConfigsForKeepingAnimatedPlaybackSpeedNative(rawPlaybackSpeeds, animatedSubAssetIndexArray);
      TimeMapConfigs configs = TimeMapConfigs.parseFrom(rawTimeMapConfigs);
      for (TimeMapConfig config : configs.configs) {
        if (config.index >= 0 && config.index < project.animatedSubAssets.length) {
          project.animatedSubAssets[config.index].timeMap = config.timeMap;
        }
      }
    }
    catch (InvalidProtocolBufferNanoException e) {
      throw new EditorSdk2InternalErrorException("Unable to parse protobuf object for TimeMapParams",
              e);
    }
    catch (Exception e) {
      throw new EditorSdk2InternalErrorException("Unknown exception", e);
    }
  }

  public static EditorSdk2.Vec2f createVec2f(double x, double y) {
    EditorSdk2.Vec2f vec2f = new EditorSdk2.Vec2f();
    vec2f.x = x;
    vec2f.y = y;
    return vec2f;
  }

  /**
   * Default control points: (0,0) going in and (1,1) coming out.
   */
  public static EditorSdk2.Vec2f createDefaultBazierIn() {
    return createVec2f(0, 0);
  }

  public static EditorSdk2.Vec2f createDefaultBazierOut() {
    return createVec2f(1, 1);
  }

  /**
   * Default test includes the start and excludes the end with zero tolerance, i.e. the half-open
   * span from start to start plus duration.
   */
  public static boolean isPtsInsideTimeRange(EditorSdk2.TimeRange timeRange, double pts) {
    return isPtsInsideTimeRange(timeRange, pts, 0, true, false);
  }

  public static boolean isPtsInsideTimeRange(EditorSdk2.TimeRange timeRange, double pts, double delta, boolean includeStart, boolean includeEnd) {
    // A null range counts as not containing the point.
    return timeRange != null ? isPtsInsideTimeRangeNative(timeRange.start, timeRange.duration, pts, delta, includeStart, includeEnd) : false;
  }

  /**
   * 返回指定 index 索引的时间重映射后的时长，单位秒
   * @param project	待处理数据
   * @param index	第 index + 1 个动画贴纸
   * @return	指定 index 索引的时间重映射后的时长，单位秒
   */
  public static double getTimeMappedDurationForAnimatedSubAssetIndex(EditorSdk2.VideoEditorProject project, int index) {
    // An out-of-range index, a null project or no stickers gives 0.0.
    if (project != null && project.animatedSubAssets != null && index >= 0 && index < project.animatedSubAssets.length) {
      return getTimeMappedDurationForAnimatedSubAsset(project.animatedSubAssets[index]);
    } else {
      return 0.0;
    }
  }

  /**
   * 返回指定动画贴纸对象重映射后
   * @param asset	动画贴纸对象
   * @return	重映射后的时长，单位秒
   */
  public static double getTimeMappedDurationForAnimatedSubAsset(EditorSdk2.AnimatedSubAsset asset) {
    // Maps the sticker's display duration through its time map; 0.0 without a display range.
    return asset == null || asset.displayRange == null ? 0.0 : getTimeMappedDuration(asset, asset.displayRange.duration);
  }

  // get original duration according to speed change
  private static double getTimeMappedDuration(EditorSdk2.AnimatedSubAsset subAsset, double inputDuration) {
    // Falls back to the unmapped input duration when serialization yields null.
    double timeMappedDuration = inputDuration;
    byte[] rawSubAsset = MessageNano.toByteArray(subAsset);
    if (rawSubAsset == null) {
      EditorSdkLogger.e("Unable to serialized data from animatedSubAsset");
    } else {
      timeMappedDuration = animatedSubAssetTimeMapNative(rawSubAsset, inputDuration);
    }
    return timeMappedDuration;
  }

  public static boolean willTranscodeSkip(EditorSdk2.VideoEditorProject project,
                                          EditorSdk2.ExportOptions exportOptions) {
    // Project and export options are both serialized, and the answer comes entirely from native.
    return willTranscodeSkipNative(MessageNano.toByteArray(project),
            MessageNano.toByteArray(exportOptions));
  }

  /**
   * Returns the input size when the codec from MediaCodecUtils.findCodecInfo accepts it, otherwise
   * an aligned nearby size or null. Null also covers API levels below 21 and a missing codec,
   * capability or video capability object.
   */
  public static Size getSupportedExportSize(int inputWidth, int inputHeight) {

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      return null;
    }
    MediaCodecInfo ci = MediaCodecUtils.findCodecInfo("video/avc");
    if(ci == null){
      return null;
    }
    android.media.MediaCodecInfo.CodecCapabilities cci = ci.getCapabilitiesForType("video/avc");
    if (cci == null) {
      return null;
    }
    android.media.MediaCodecInfo.VideoCapabilities caps = cci.getVideoCapabilities();
    if (caps == null) {
      return null;
    }
    if (caps.isSizeSupported(inputWidth, inputHeight)) {
      return new Size(inputWidth, inputHeight);
    }

    int widthAlignment = caps.getWidthAlignment();
    int heightAlignment = caps.getHeightAlignment();
    int alignedWidth;
    int alignedHeight;
    int maxWidth = caps.getSupportedWidths().getUpper();
    float coef = (float)inputWidth / inputHeight;
    // Width is clipped to the codec maximum aligned down, else aligned up; height keeps the input
    // aspect by integer division. Example: 1000x562 with alignments 16 gives width 1008 and height
    // 1008*562/1000 = 566.
    if (inputWidth > maxWidth) {
      // Width is clipped
      alignedWidth = alignDown(maxWidth, widthAlignment);
    } else {
      alignedWidth = alignUp(inputWidth, widthAlignment);
    }
    alignedHeight = alignedWidth * inputHeight / inputWidth;

    // Align it up/down due to alignment settings
    int extraHeightAbove = alignUp(alignedHeight, heightAlignment);
    int extraHeightBelow = alignDown(alignedHeight, heightAlignment);

    // Prefer the aligned height whose aspect ratio is closer to the input
    boolean isAbove = (Math.abs(coef - ((float) alignedWidth / (float)extraHeightAbove))
        < Math.abs(coef - ((float) alignedWidth / (float)extraHeightBelow)));

    if (caps.isSizeSupported(alignedWidth, isAbove ? extraHeightAbove : extraHeightBelow)) {
      return new Size(alignedWidth, isAbove ? extraHeightAbove : extraHeightBelow);
    }

    if (caps.isSizeSupported(alignedWidth, isAbove ? extraHeightBelow : extraHeightAbove)) {
      return new Size(alignedWidth, isAbove ? extraHeightBelow : extraHeightAbove);
    }
    return null;
  }

  /**
   * Bit-mask rounding that is correct only for power-of-two alignments: alignUp(1000, 16) = 1008
   * and alignDown(1000, 16) = 992.
   */
  private static int alignUp(int value, int alignment) {
    return (value + alignment - 1) & ~(alignment - 1);
  }

  private static int alignDown(int value, int alignment) {
    return value & ~(alignment - 1);
  }

  public static boolean isMediaCodecConfig(String filename) {
    return filename != null && (filename.startsWith("") ||
        filename.startsWith(""));
  }

  static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
    return resizeBitmapWithConfig(bitmap, width, height, Bitmap.Config.ARGB_8888);
  }

  /**
   * Returns the same bitmap when size and config already match; otherwise draws it stretched into
   * a new bitmap of the requested size, without keeping aspect ratio and without recycling the
   * source.
   */
  static Bitmap resizeBitmapWithConfig(Bitmap bitmap, int width, int height, Bitmap.Config config) {
    if (bitmap == null) {
      return null;
    }
    if (bitmap.getWidth() != width || bitmap.getHeight() != height ||
        bitmap.getConfig() != config) {
      Bitmap newbm = Bitmap.createBitmap(width, height, config);
      Canvas cv = new Canvas(newbm);
      cv.drawBitmap(bitmap, null, new Rect(0, 0, width, height), null);
      return newbm;
    } else {
      return bitmap;
    }
  }

  public static double getVideoTrackDuration(String filename) {
    return getVideoTrackDurationNative(filename);
  }

  public static double getAudioTrackDuration(String filename) {
    return getAudioTrackDurationNative(filename);
  }

  @KeepClassWithPublicMembers
  public static final class AssetLayoutInfo {
    public double leftInset;
    public double topInset;
    public double rightInset;
    public double bottomInset;
    public double fullScaleX;
    public double fullScaleY;
  }

  /**
   * Values 0, 1, 2 and 4 are the integers sent to native by loadProjectWithSizeLimitation and
   * getAllAssetLayoutInfos; getLimitedWidth gives only 1080P and 1440P their own edge caps.
   */
  @KeepClassWithPublicMembers
  public enum PreviewSizeLimitation {
    PREVIEW_SIZE_LIMITATION_DEFAULT(0),
    PREVIEW_SIZE_LIMITATION_720P(1),
    PREVIEW_SIZE_LIMITATION_1080P(2),
    PREVIEW_SIZE_LIMITATION_1440P(4);

    private int value;

    PreviewSizeLimitation(int value) {
      this.value = value;
    }

    public int getValue() {return value;}
  }

  public static AssetLayoutInfo[] getAllAssetLayoutInfos(EditorSdk2.VideoEditorProject project) {
    // Uses the default limitation; a null native result becomes an empty array, so callers never
    // receive null.
    AssetLayoutInfo[] res = getAllAssetLayoutInfosNative(
            MessageNano.toByteArray(project), PreviewSizeLimitation.PREVIEW_SIZE_LIMITATION_DEFAULT.getValue());
    if (res == null) {
      res = new AssetLayoutInfo[0];
    }

    return res;
  }

  public static AssetLayoutInfo[] getAllAssetLayoutInfos(EditorSdk2.VideoEditorProject project, PreviewSizeLimitation previewSizeLimitation) {
    AssetLayoutInfo[] res = getAllAssetLayoutInfosNative(
            MessageNano.toByteArray(project), previewSizeLimitation.getValue());
    if (res == null) {
      res = new AssetLayoutInfo[0];
    }

    return res;
  }

  public static String getVideoCacheDirectory() {
    return getVideoCacheDirectoryNative();
  }

  public static byte[] getUserInfoFromSEI(String sei) {
      // A null SEI string returns null without calling native.
      if (sei == null) {
          return  null;
      }
      return getUserInfoFromSEINative(sei);
  }

  /******************************************************************
   * JNI methods
   ******************************************************************/

  private static native byte[] createProjectWithFileNative(String filename);
  /**
   * Methods returning byte[] hand back serialized nano protobuf messages parsed by the wrappers
   * above, and methods taking byte[] receive MessageNano.toByteArray output; all of them need the
   * libraries loaded by initJni.
   */
  private static native byte[] createProjectWithFileAndOptionsNative(String filename, byte[] fileOptions);
  private static native byte[] createProjectWithFileArrayNative(String[] filenames);
  private static native byte[] openFileNative(String filename);
  private static native byte[] openTrackAssetWithOptionsNative(String filename, byte[] fileOptions);
  private static native byte[] openAudioAssetNative(String filename);
  private static native byte[] openSubAssetNative(String filename);
  private static native byte[] createExportOptionsNative();
  /**
   * Receives the application context, or null when initJni was given no context.
   */
  private static native void initJniNative(Context context);
  private static native void setDeviceTotalMemoryNative(long device_total_memory);
  private static native void setAndroidDecoderConfigNative(byte[] androidDecoderConfig);
  private static native void setTempPathNative(String path);
  private static native void deleteAllTempFilesNative(String dir);
  private static native String getDehazeFromType(int type);
  private static native String getGrayFromType(int type);
  private static native boolean transitionTypeHasOverlayDurationNative(int type);
  private static native int calcVideoGopSizeNative(String path);
  private static native void convertCpuDataFrameToBitmapNative(int fmt, ByteBuffer[] buffers, int[] linesize, Bitmap targetBitmap);
  private static native void deleteNativeContextNative(long handle);
  private static native void setResourcePathConfigNative(byte[] resourceConfigBytes);
  private static native byte[] getResourcePathConfigNative();
  private static native double getDisplayDurationNative(byte[] project);
  private static native byte[] createIdentityTransformNative();
  private static native int getTrackAssetIndexByPtsNative(byte[] project, double pts);
  private static native byte[] renderPosDetailOfRenderPosNative(byte[] project, double renderPos);
  private static native byte[] renderPosDetailOfPlaybackPtsNative(byte[] project, double playbackPts);
  private static native byte[] getTimeMapConfigsForKeepingAnimatedPlaybackSpeedNative(byte[] project, int[] animatedSubAssetIndexArray);
  private static native byte[] getTimeMapParamsForKeepingAnimatedPlaybackSpeedNative(byte[] animatedBindingSpeeds);
  private static native boolean isPtsInsideTimeRangeNative(double timeRangeStart, double timeRangeDuration, double pts, double delta, boolean includeStart, boolean includeEnd);
  private static native double animatedSubAssetTimeMapNative(byte[] animatedSubAsset, double animatedSubAssetDuration);

  private static native void newDefaultEditSessionNative(byte[] config);
  private static native void releaseCurrentEditSessionNative();
  private static native byte[] getProjectResolutionUnlimitNative(byte[] project);

  private static native boolean willTranscodeSkipNative(byte[] project,
                                                        byte[] exportOptions);
  private static native String getReleasedVersionNative();
  private static native int compareSDKVersionNative(String firstVersion, String secondVersion);

  private static native byte[] getUserInfoFromSEINative(String sei);

  private static native double getVideoTrackDurationNative(String filename);
  private static native double getAudioTrackDurationNative(String filename);

  private static native AssetLayoutInfo[] getAllAssetLayoutInfosNative(byte[] project, int previewSizeLimitationValue);

  private static native String getVideoCacheDirectoryNative();

  private static native byte[] loadProjectNative(byte[] project, int previewSizeLimitationValue);
}
