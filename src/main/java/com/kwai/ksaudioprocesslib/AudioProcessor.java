package com.kwai.ksaudioprocesslib;

/**
 * Java front for a native processor addressed by the long handle ptrObj. That handle comes from
 * newNativeAudioProcessor and is passed to every native call until deleteNativeAudioProcessor.
 */
public class AudioProcessor {

  /**
   * The native setter takes this option as an int, so keep constant order stable wherever the
   * ordinal is what gets passed.
   */
  public enum VoiceEffectOption {
    mode0,
    Chorus,
    Classic,
    Pop,
    Heavy,
    Reverb,
    KTV,
    BathRoom,
    Record,
    Studio,
    Stage,
    Concert,
    Light,
    SuperStar,
    Amazing,
    Amazing2,
    OldTimeRadio,
    UserDefine,
  };

  public enum VoiceChangerOption {
    VcoNone,
    VcoEcho,
    VcoThriller,
    VcoRobot,
    VcoLorie,
    VcoUncle,
    VcoDieFat,
    VcoBadBoy,
    VcoXiaoHuangRen,
    VcoHeavyMetal,
    VcoDenon,
    VcoHeavyMechinery,
    VcoPowerCurrent,
    VcoCute
  };

  /**
   * Constants ending in P are planar variants of the five interleaved formats above them.
   */
  public enum SampleFormat {
    SAMPLE_FMT_U8,         ///< unsigned 8 bits
    SAMPLE_FMT_S16,        ///< signed 16 bits
    SAMPLE_FMT_S32,        ///< signed 32 bits
    SAMPLE_FMT_FLT,        ///< float
    SAMPLE_FMT_DBL,        ///< double

    SAMPLE_FMT_U8P,        ///< unsigned 8 bits, planar
    SAMPLE_FMT_S16P,       ///< signed 16 bits, planar
    SAMPLE_FMT_S32P,       ///< signed 32 bits, planar
    SAMPLE_FMT_FLTP,       ///< float, planar
    SAMPLE_FMT_DBLP,       ///< double, planar

    /**
     * Its ordinal is 10, the count of the formats above it.
     */
    SAMPLE_FMT_NB,         ///< Number of sample formats. DO NOT USE if linking dynamically
  };

  //开启降噪
  private native void setDenoiseEnableNative(long ptrObj, boolean denoise_enable);
  // 设置降噪Level
  private native void setDenoiseLevelNative(long ptrObj, int denoiseLevel);

  //  设置音效效果
  private native void setVoiceEffectOptionNative(long ptrObj, int voiceEffectOption);
  // 设置变声效果
  private native void setVoiceChangerOptionNative(long ptrObj, int  voiceChangerOption);

  // 音频处理核心函数
  private native byte[] processNative(long ptrObj, byte[] indata, boolean isEnd);

  // 设置输入配置信息
  private native void setSrcAudioInfoNative(long ptrObj, int channelNum, int bytesPerSample, int sampleRate);
  // 设置输出配置信息
  private native void setDstAudioInfoNative(long ptrObj, int channelNum, int bytesPerSample, int sampleRate);

  // creat audio processor
  private native long newNativeAudioProcessor();

  // delete audio processor ptr
  private native void deleteNativeAudioProcessor(long ptrObj);

  // clear filter buffer
  private native void clearBufferNative(long ptrObj);

  // flush 缓存队列中的剩余buffer，用于录音结束时候调用
  private native byte[] flushBufferNative(long ptrObj);

//-------------ka singing compute mixing point api ----------------

  /**
   * 处理遥远信号，比如扬声器信号，对齐音频数据,时间戳等不作处理
   *
   * @param far_frame  远处回采信号帧
   * @param sampleRate 采样率
   * @return 0 - 没有错误
   */
  private native int nativeKaraokeProcessFar(long ptrObj, short[] far_frame, short sampleRate);

  /**
   * Byte-array form of nativeKaraokeProcessFar, returning 0 on no error. sampleRate is a short, so
   * only values up to 32767 can be passed.
   */
  private native int nativeKaraokeProcessFarByteArray(long ptrObj, byte[] far_frame, short sampleRate);

  /**
   * 处理近端信号，对齐音频数据,时间戳等不作处理
   *
   * @param near_frame    靠近的说话人数据
   * @param sampleRate    采样率
   * @param reportLatency true-说话者pts需要调整,false-说话者pts和回采信号的pts需要调整
   * @return 0 - 没有错误
   */
  private native int nativeKaraokeProcessNear(long ptrObj, short[] near_frame, short sampleRate, boolean reportLatency);

  /**
   * Byte-array form of nativeKaraokeProcessNear, with the same reportLatency meaning and 0 on no
   * error.
   */
  private native int nativeKaraokeProcessNearByteArray(long ptrObj, byte[] near_frame, short sampleRate, boolean reportLatency);

  /**
   * karaoke 打分算法模块
   *
   * @param noise      human voice
   * @param clean      music
   * @param frameNum   output row
   * @param reportAec  true-说话者pts需要调整,false-说话者pts和回采信号 的pts需要调整
   * @return 0 - 没有错误
   */
  private native int nativeKaraokeVadProcess(long ptrObj, short[] noise, short[] clean, short frameNum, boolean reportAec);

  /**
   * Byte-array form of the scoring call, taking voice and music as raw bytes.
   */
  private native int nativeKaraokeVadProcessByteArray(long ptrObj, byte[] noise, byte[] clean, short frameNum, boolean reportAec);

  /**
   * Sets up scoring state on the handle and pairs with nativeUninitKaraokeVad.
   */
  private native void nativeInitKaraokeVad(long ptrObj, int mode, String mixPath);

  /**
   * Releases the state created by nativeInitKaraokeVad.
   */
  private native void nativeUninitKaraokeVad(long ptrObj);

  /**
   * 获取打分结果
   *
   * @param scoreList 输出结果[开始-结束,打分结果,歌词行数,Index (每行歌词分别打分，分数值为[-100,100]]) ，
   * 每10行打分交上来一次，分数为单调递增的。歌词行也是单调递增的。分段都只会增加，不会减小的。比如< 10-20, 69,  0 , 1>,第一个数字是段落开始时间，中间是分数，对应第0行歌词，这里的第一个数字:0 是一个比较特殊的数字，代表之前时间点都是合唱，可能只有一行歌词，但是也有可能很多行的歌
   *               KARAOKE_LINE_SCORE_SIZE * 5
   * @param size      输入的数组大小
   */
  private native int nativeKaraokeGetResult(long ptrObj, int[] scoreList, int size);

  /**
   * 歌词行移动回调
   *
   * @param frameLine 歌词行数
   * @param currentTs 当前时间戳
   * @return 0 - 没有错误
   */
  private native int nativeKaraokeRowJump(long ptrObj, int frameLine, long currentTs);

}
