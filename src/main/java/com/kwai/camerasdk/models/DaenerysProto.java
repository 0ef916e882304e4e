/*
 * Parses an embedded serialized protobuf file descriptor once, when the class is loaded, and
 * exposes it and the message types it declares to the rest of the models package. The first static
 * block parses the serialized data, links it against CommonProto's descriptor, and stores the
 * result in a shared static field that getDescriptor returns. The second static block then takes
 * message types from that descriptor by position and pairs each one with a
 * GeneratedMessageV3.FieldAccessorTable that lists its field names in CamelCase. Java runs the two
 * static blocks in source order, so every per-message field is set only after the file descriptor
 * exists, and none of them changes afterwards.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;

/**
 * Holds only static state: one file descriptor plus one descriptor and accessor table per message
 * type, all assigned during class initialization and only read after that.
 */
public final class DaenerysProto {
  /**
   * Written only by the first static initializer. Every later read, including each getDescriptor
   * call in the second static block, sees that same instance.
   */
  private static Descriptors.FileDescriptor fileDescriptor;

  /**
   * The first call from outside triggers class initialization, so that caller pays the parsing
   * cost. If parsing fails, the caller gets an ExceptionInInitializerError, and later uses of the
   * class fail with NoClassDefFoundError instead of returning a partial descriptor.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return fileDescriptor;
  }

  static {
    // Serialized FileDescriptorProto of daenerys.proto
    String[] descriptorData = { "\n\016daenerys.proto\022\016kuaishou.model\032\fcommon.proto\"\210\001\n\033"
        + "DaenerysCapturePresetConfig\022\016\n\006enable\030\001 "
        + "\001(\b\022,\n$prefer_photo_preset_for_front_c"
        + "amera\030\002 \001(\b\022+\n#prefer_photo_preset_for_"
        + "back_camera\030\003 \001(\b\"\335\013\n\025DaenerysCaptureCo"
        + "nfig\022\030\n\020use_front_camera\030\001 \001(\b\022\030\n\020resol"
        + "ution_width\030\002 \001(\005\022\031\n\021resolution_height\030\003"
        + " \001(\005\022#\n\033resolution_max_preview_size\030\004 \001("
        + "\005\022#\n\033resolution_min_preview_size\030\005 \001(\005\022\022"
        + "\n\ntarget_fps\030\006 \001(\005\022\023\n\013sample_rate\030\007 \001(\005\022"
        + "\025\n\rchannel_count\030\010 \001(\005\022\030\n\020bytes_per_samp"
        + "le\030\t \001(\005\022<\n\022camera_api_version\030\013 \001(\0162 ."
        + "kuaishou.model.CameraApiVersion\022(\n enabl"
        + "e_face_detect_auto_exposure\030\014 \001(\b\022\035\n\025cap"
        + "ture_picture_width\030\r \001(\005\022\036\n\026capture_pic"
        + "ture_height\030\016 \001(\005\0220\n(automatically_manag"
        + "er_stabilization_mode\030\017 \001(\b\022 \n\030enable_sm"
        + "ooth_auto_focus\030\020 \001(\b\022 \n\030resolution_capt"
        + "ure_width\030\022 \001(\005\022!\n\031resolution_capture_he"
        + "ight\030\023 \001(\005\022\033\n\023prefer_photo_preset\030\025 \001(\b\022<"
        + "\n4enable_capture_image_use_zero_shutter_lag"
        + "_if_support\030\026 \001(\b\022.\n&enable_recording_hin"
        + "t_for_front_camera\030\027 \001(\b\022-\n%enable_recor"
        + "ding_hint_for_back_camera\030\030 \001(\b\022\"\n\032low_l"
        + "ight_detect_threshold\030\031 \001(\002\022\'\n\037enable_io"
        + "s_face_metadata_output\030\032 \001(\b\022&\n\036disable_"
        + "set_adapted_camera_fps\030\033 \001(\b\022\026\n\016target_m"
        + "in_fps\030\034 \001(\005\0221\n\014aspect_ratio\030\035 \001(\0162\033.kua"
        + "ishou.model.AspectRatio\022d\n*capture_stabil"
        + "ization_mode_for_back_camera\030\036 \001(\01620.kuai"
        + "shou.model.DaenerysCaptureStabilizationMo"
        + "de\022e\n+capture_stabilization_mode_for_fron"
        + "t_camera\030\037 \001(\01620.kuaishou.model.Daenerys"
        + "CaptureStabilizationMode\022L\n\"camera_strea"
        + "m_type_for_back_camera\030  \001(\0162 .kuaishou."
        + "model.CameraStreamType\022M\n#camera_stream_"
        + "type_for_front_camera\030! \001(\0162 .kuaishou.m"
        + "odel.CameraStreamType\022\030\n\020aspect_ratio_num"
        + "\030\" \001(\005\022\030\n\020aspect_ratio_den\030# \001(\005\022B\n\rpres"
        + "et_config\030$ \001(\0132+.kuaishou.model.Daenery"
        + "sCapturePresetConfig\022\022\n\nenable_hdr\030% \001(\b"
        + "\022!\n\031enable_time_stamp_correct\030& \001(\b\"\270\n\n\016"
        + "DaenerysConfig\022<\n\022glsync_test_result\030\001 \001"
        + "(\0162 .kuaishou.model.GLSyncTestResult\022\037\n\027"
        + "enable_record_raw_video\030\002 \001(\b\022*\n\010busines"
        + "s\030\003 \001(\0162\030.kuaishou.model.Business\022*\n\"ena"
        + "ble_single_thread_render_thread\030\004 \001(\b\022\031\n"
        + "\021enable_opengles_3\030\005 \001(\b\022-\n%enable_smart"
        + "ly_adjust_thread_priority\030\006 \001(\b\022\022\n\ntarge"
        + "t_fps\030g \001(\005\022#\n\033drop_resolution_limit_rat"
        + "io\030h \001(\002\022\"\n\032enable_adaptive_resolution\030i "
        + "\001(\b\022C\n\027min_adaptive_resolution\030j \001(\0162\".ku"
        + "aishou.model.AdaptiveResolution\022\"\n\032enabl"
        + "e_black_image_checker\030l \001(\b\022\034\n\024enable_fr"
        + "ame_adapter\030m \001(\b\022\034\n\024multi_thread_proces"
        + "s\030n \001(\b\022\032\n\022sync_render_thread\030o \001(\b\022\035\n\024u"
        + "se_hardware_encoder\030\311\001 \001(\b\022\033\n\022video_bitr"
        + "ate_kbps\030\312\001 \001(\r\022\032\n\021audio_sample_rate\030\313\001 "
        + "\001(\r\022\034\n\023audio_channel_count\030\314\001 \001(\r\022\037\n\026aud"
        + "io_bytes_per_sample\030\315\001 \001(\r\022\033\n\022audio_bitr"
        + "ate_kbps\030\316\001 \001(\r\022(\n\037lock_resolution_while"
        + "_recording\030\317\001 \001(\b\022\033\n\022video_codec_config\030"
        + "\320\001 \001(\t\022\"\n\031enable_delay_encode_frame\030\321\001 \001"
        + "(\b\0224\n\raudio_profile\030\325\001 \001(\0162\034.kuaishou.m"
        + "odel.AudioProfile\0224\n\013audio_codec\030\326\001 \001(\0162"
        + "\036.kuaishou.model.AudioCodecType\022.\n%softw"
        + "are_encoder_recording_target_fps\030\327\001 \001(\005\022"
        + ".\n%hardware_encoder_recording_target_fps\030"
        + "\330\001 \001(\005\022#\n\032software_record_max_pixels\030\331\001 "
        + "\001(\005\022#\n\032hardware_record_max_pixels\030\332\001 \001(\005\022"
        + "\037\n\026prepare_media_recorder\030\333\001 \001(\b\022\025\n\faudi"
        + "o_cutoff\030\334\001 \001(\r\022$\n\033hardware_encoder_alig"
        + "n_size\030\335\001 \001(\005\022\037\n\026disable_media_recorder\030\336"
        + "\001 \001(\b\022$\n\033face_detector_min_face_size\030\254\002 \001"
        + "(\005\022\022\n\tuse_arkit\030\221\003 \001(\b\022\031\n\020stats_session_i"
        + "d\030\364\003 \001(\t\"\316\001\n\tTransform\022\020\n\010rotation\030\001 \001(\005"
        + "\022\016\n\006mirror\030\002 \001(\b\022\025\n\rvertical_flip\030\003 \001(\b\022"
        + "\024\n\014scaled_width\030\004 \001(\r\022\025\n\rscaled_height\030\005"
        + " \001(\r\022\027\n\017crop_width_frac\030\006 \001(\002\022\030\n\020crop_he"
        + "ight_frac\030\007 \001(\002\022\023\n\013crop_x_frac\030\010 \001(\002\022\023\n\013"
        + "crop_y_frac\030\t \001(\002\".\n\005Point\022\t\n\001x\030\001 \001(\002\022\t\n"
        + "\001y\030\002 \001(\002\022\017\n\007visible\030\003 \001(\002\"J\n\007Point3D\022\t\n\001"
        + "x\030\001 \001(\002\022\t\n\001y\030\002 \001(\002\022\t\n\001z\030\003 \001(\002\022\r\n\005valid\030\004"
        + " \001(\002\022\017\n\007visible\030\005 \001(\002\"@\n\004Rect\022\014\n\004left\030\001 "
        + "\001(\002\022\013\n\003top\030\002 \001(\002\022\r\n\005right\030\003 \001(\002\022\016\n\006botto"
        + "m\030\004 \001(\002\"4\n\010FacePose\022\r\n\005pitch\030\001 \001(\002\022\013\n\003ya"
        + "w\030\002 \001(\002\022\014\n\004roll\030\003 \001(\002\"\313\001\n\014FaceLandmark\022"
        + "%\n\006points\030\001 \003(\0132\025.kuaishou.model.Point\022\022"
        + "\n\npointBytes\030\002 \001(\f\022\031\n\021flippedPointBytes"
        + "\030\003 \001(\f\022,\n\013pointsOther\030\004 \003(\0132\027.kuaishou.m"
        + "odel.Point3D\022\027\n\017extraPointBytes\030\005 \001(\f\022\036\n"
        + "\026flippedExtraPointBytes\030\006 \001(\f\"\350\001\n\010FaceDa"
        + "ta\022\020\n\010track_id\030\001 \001(\002\022\r\n\005index\030\002 \001(\002\022\022\n\nc"
        + "onfidence\030\003 \001(\002\022\"\n\004rect\030\004 \001(\0132\024.kuaishou"
        + ".model.Rect\022&\n\004pose\030\005 \001(\0132\030.kuaishou.mode"
        + "l.FacePose\022.\n\010landmark\030\006 \001(\0132\034.kuaishou."
        + "model.FaceLandmark\022+\n\roriginal_rect\030\007 \001("
        + "\0132\024.kuaishou.model.Rect\"\220\002\n\010MetaData\022\025\n\r"
        + "time_stamp_ms\030\001 \001(\003\022\025\n\rexposure_time\030\002 "
        + "\001(\002\022\020\n\biso_gain\030\003 \001(\002\022\027\n\017analog_iso_gain"
        + "\030\004 \001(\002\022\033\n\023duration_in_seconds\030\005 \001(\002\022\017\n\007m"
        + "ax_iso\030\006 \001(\002\022\017\n\007min_iso\030\007 \001(\002\022\027\n\017ae_compe"
        + "nsation\030\010 \001(\002\022\033\n\023min_ae_compensation\030\t \001"
        + "(\003\022\033\n\023max_ae_compensation\030\n \001(\003\022\031\n\021expose"
        + "_value_step\030\013 \001(\002\")\n\027ARCameraTransformPe"
        + "rRow\022\016\n\006column\030\001 \003(\002\" \n\016SystemARAnchor\022\016"
        + "\n\006column\030\001 \003(\002\"0\n\036SystemARCameraIntrinsic"
        + "sPerRow\022\016\n\006column\030\001 \003(\002\"\272\002\n\014SystemARData"
        + "\022H\n\027ar_camera_transform_row\030\n \003(\0132\'.kuai"
        + "shou.model.ARCameraTransformPerRow\0228\n\020sys"
        + "tem_ar_anchor\030\013 \001(\0132\036.kuaishou.model.Sys"
        + "temARAnchor\022W\n\037system_ar_camera_intrinsic"
        + "s_row\030\014 \003(\0132..kuaishou.model.SystemARCame"
        + "raIntrinsicsPerRow\0222\n\rar_frame_type\030\r \001("
        + "\0162\033.kuaishou.model.ARFrameType\022\031\n\021ar_tra"
        + "cking_state\030\016 \001(\b\"]\n\023BracketImageContext"
        + "\022\030\n\020is_bracket_image\030\001 \001(\b\022\025\n\rbracket_in"
        + "dex\030\002 \001(\005\022\025\n\rbracket_count\030\003 \001(\005\"\314\004\n\024Vid"
        + "eoFrameAttributes\022,\n\ttransform\030\001 \001(\0132\031.k"
        + "uaishou.model.Transform\022\'\n\005faces\030\002 \003(\0132\030"
        + ".kuaishou.model.FaceData\022*\n\010metadata\030\003 \001"
        + "(\0132\030.kuaishou.model.MetaData\022/\n\013color_sp"
        + "ace\030\004 \001(\0162\032.kuaishou.model.ColorSpace\022\031\n"
        + "\021from_front_camera\030\005 \001(\b\022>\n\027display_layo"
        + "ut_override\030\006 \001(\0162\035.kuaishou.model.Displ"
        + "ayLayout\022\023\n\013is_captured\030\007 \001(\b\022\013\n\003fov\030\010 \001"
        + "(\002\022\023\n\013is_ar_frame\030\t \001(\b\0224\n\016system_ar_data"
        + "\030\n \001(\0132\034.kuaishou.model.SystemARData\022\021\n\t"
        + "user_info\030\013 \001(\003\022\026\n\016is_first_frame\030\r \001(\b\022"
        + "\021\n\timage_key\030\016 \001(\005\0226\n\014frame_source\030\017 \001(\016"
        + "2 .kuaishou.model.VideoFrameSource\022B\n\025br"
        + "acket_image_context\030\020 \001(\0132#.kuaishou.mod"
        + "el.BracketImageContext\"i\n\024VideoSourceYuvC"
        + "onfig\022\017\n\007enabled\030\001 \001(\b\022@\n\007quality\030\002 \001(\0162"
        + "/.kuaishou.model.VideoSourceYuvResolutio"
        + "nQuality\"\215\001\n\025VideoSourceYuvRequest\0224\n\006co"
        + "nfig\030\001 \001(\0132$.kuaishou.model.VideoSourceY"
        + "uvConfig\022%\n\004type\030\002 \001(\0162\027.kuaishou.model."
        + "YUVType\022\027\n\017short_edge_size\030\003 \001(\005\"\305\001\n\020Cam"
        + "eraCapability\022\032\n\022camera_api_version\030\001 \001("
        + "\005\022\027\n\017is_front_camera\030\002 \001(\b\022\037\n\027supported_"
        + "preview_sizes\030\003 \003(\t\022\027\n\017preview_fps_max\030\004"
        + " \001(\005\022 \n\030is_picture_hdr_supported\030\005 \001(\b\022 "
        + "\n\030is_preview_hdr_supported\030\006 \001(\b*#\n\nLensF"
        + "acing\022\t\n\005kBack\020\000\022\n\n\006kFront\020\001*a\n\rDisplayLa"
        + "yout\022\017\n\013LAYOUT_NONE\020\000\022\n\n\006CENTER\020\001\022\r\n\tFIX"
        + "_WIDTH\020\002\022\016\n\nFIX_HEIGHT\020\003\022\024\n\020FIX_WIDTH_H"
        + "EIGHT\020\004*b\n\nColorSpace\022\024\n\020kBt601VideoRang"
        + "e\020\000\022\023\n\017kBt601FullRange\020\001\022\024\n\020kBt709Video"
        + "Range\020\002\022\023\n\017kBt709FullRange\020\003*3\n\016AudioCod"
        + "ecType\022\013\n\007kFdkAac\020\000\022\024\n\020kAudioToolboxAac\020"
        + "\001*\'\n\014AudioProfile\022\013\n\007kAacLow\020\000\022\n\n\006kAacHe"
        + "\020\001*A\n\022AdaptiveResolution\022\n\n\006k1080P\020\000\022\t\n\005k"
        + "720P\020\001\022\t\n\005k540P\020\002\022\t\n\005k360P\020\003*\320\001\n DaenerysC"
        + "aptureStabilizationMode\022\031\n\025kStabilization"
        + "ModeOff\020\000\022\036\n\032kStabilizationModeStandard\020"
        + "\001\022\037\n\033kStabilizationModeCinematic\020\002\022\032\n\026kS"
        + "tabilizationModeAuto\020\003\022\031\n\025kStabilization"
        + "ModeEIS\020\004\022\031\n\025kStabilizationModeOIS\020\005*y\n\013A"
        + "spectRatio\022\024\n\020kAspectRatioNone\020\000\022\024\n\020kAspe"
        + "ctRatio16x9\020\001\022\023\n\017kAspectRatio4x3\020\002\022\023\n\017kAs"
        + "pectRatio1x1\020\003\022\024\n\020kAspectRatio9x16\020\004*V\n\020G"
        + "LSyncTestResult\022\024\n\020kGLSyncNotTested\020\000\022\025\n\021"
        + "kGLSyncTestPassed\020\001\022\025\n\021kGLSyncTestFailed"
        + "\020\002*f\n\010Business\022\024\n\020kBusinessUnknown\020\000\022\020\n\fk"
        + "VideoRecord\020\001\022\017\n\013kLiveStream\020\002\022\021\n\rkLiveP"
        + "layback\020\003\022\016\n\nkVideoEdit\020\004*\230\002\n DaenerysCa"
        + "ptureStabilizationType\022\032\n\026kStabilization"
        + "TypeNone\020\000\022\037\n\033kStabilizationTypeSystemOI"
        + "S\020\001\022\037\n\033kStabilizationTypeSystemEIS\020\002\022)\n%k"
        + "StabilizationTypeSystemBothOISAndEIS\020\003\022\037"
        + "\n\033kStabilizationTypeVendorOIS\020\004\022\037\n\033kStab"
        + "ilizationTypeVendorEIS\020\005\022)\n%kStabilizati"
        + "onTypeVendorBothOISAndEIS\020\006*E\n\020CameraStre"
        + "amType\022\030\n\024kCameraPreviewStream\020\000\022\027\n\023kCame"
        + "raRecordStream\020\001*<\n\013ARFrameType\022\025\n\021kARFra"
        + "meTypeSpace\020\000\022\026\n\022kARFrameTypePlanar\020\001*^\n\020"
        + "VideoFrameSource\022\027\n\023kFrameSourcePreview\020\000"
        + "\022\033\n\027kFrameSourceTakePicture\020\001\022\024\n\020kFrameSo"
        + "urceEdit\020\002*|\n\020CaptureImageMode\022\025\n\021kCaptur"
        + "eLastFrame\020\000\022\025\n\021kCaptureNextFrame\020\001\022\031\n\025k"
        + "CaptureSpecificFrame\020\002\022\037\n\033kCaptureRecord"
        + "ingFirstFrame\020\003*I\n\020GlProcessorGroup\022\016\n\nkM"
        + "ainGroup\020\000\022\021\n\rkPreviewGroup\020\001\022\022\n\016kRecord"
        + "erGroup\020\002*R\n\017GlProcessorSlot\022\022\n\016kAfterCp"
        + "uGroup\020\000\022\023\n\017kAfterMainGroup\020\001\022\026\n\022kAfterP"
        + "reviewGroup\020\002*\203\001\n\017DataExtractType\022\030\n\024kDa"
        + "taExtractTypeI420\020\000\022\030\n\024kDataExtractTypeR"
        + "GBA\020\001\022\033\n\027kDataExtractTypeTexture\020\002\022\037\n\033kD"
        + "ataExtractTypePixelbuffer\020\003*K\n\026DataExtra"
        + "ctTriggerMode\022\026\n\022kTriggerModeAlways\020\000\022\031\n"
        + "\025kTriggerModeRequested\020\001*J\n\027BlackImageChe"
        + "ckPosition\022\027\n\023kBeforeGlProcessors\020\000\022\026\n\022kA"
        + "fterGlProcessors\020\001*C\n\037VideoSourceYuvReso"
        + "lutionQuality\022\010\n\004kLow\020\000\022\013\n\007kMedium\020\001\022\t\n\005"
        + "kHigh\020\002**\n\007YUVType\022\t\n\005kI420\020\000\022\t\n\005kNV21\020\001\022\t"
        + "\n\005kNV12\020\002*(\n\021MediaRecorderType\022\t\n\005kMain\020\000"
        + "\022\010\n\004kRaw\020\001*\202\001\n\016MemoryLogLevel\022\032\n\026kMemoryL"
        + "ogLevelDisable\020\000\022\027\n\023kMemoryLogLevelInfo\020"
        + "\001\022\030\n\024kMemoryLogLevelDebug\020\002\022!\n\035kMemoryLog"
        + "LevelDebugBacktrace\020\003*:\n\nRecordMode\022\f\n\bkD"
        + "efault\020\000\022\016\n\nkAudioOnly\020\001\022\016\n\nkVideoOnly\020\002" + "B&\n\031com.kwai.camerasdk.modelsH\003P\001\242\002\004KWAIb"
        + "\006proto3" };

    // internalBuildGeneratedFileFrom joins the string pieces, turns them into bytes as ISO-8859-1
    // and parses them as a FileDescriptorProto. It then resolves the type names against the
    // dependency array. The dependencies passed here must match the imports declared inside the
    // serialized data; otherwise building throws, and class initialization fails.
    // CommonProto.getDescriptor() is evaluated first, so CommonProto's own static initialization
    // completes before this descriptor is linked to it.
    fileDescriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          CommonProto.getDescriptor(),
        });

  }

  /**
   * Descriptor and accessor-table fields come in pairs, one pair per message type. The descriptor
   * is the type as found in the parsed file, and the table maps that type's fields to accessor
   * names. All are static final and package-private, and each is assigned exactly once in the
   * second static block.
   */
  static final Descriptors.Descriptor daenerysCapturePresetConfigDescriptor;
  /**
   * The table is created with names only. Binding it to concrete message and builder classes
   * happens later, when the library's ensureFieldAccessorsInitialized is called with those
   * classes, so construction here does no reflection.
   */
  static final GeneratedMessageV3.FieldAccessorTable daenerysCapturePresetConfigFieldAccessorTable;
  /**
   * Paired with the table on the next line. The second static block sets both from the second
   * message type in the file.
   */
  static final Descriptors.Descriptor daenerysCaptureConfigDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable daenerysCaptureConfigFieldAccessorTable;
  /**
   * Set from the third message type. Its table has the longest name list in this class (36
   * entries), so it is the one most likely to drift out of step with the descriptor.
   */
  static final Descriptors.Descriptor daenerysConfigDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable daenerysConfigFieldAccessorTable;
  /**
   * Like every descriptor field here, this stays unassigned until the second static block runs.
   * That block runs only after the first one has set fileDescriptor.
   */
  static final Descriptors.Descriptor transformDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable transformFieldAccessorTable;
  static final Descriptors.Descriptor pointDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable pointFieldAccessorTable;
  static final Descriptors.Descriptor point3DDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable point3DFieldAccessorTable;
  static final Descriptors.Descriptor rectDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable rectFieldAccessorTable;
  /**
   * Set from the eighth message type (index 7). Its table lists three names.
   */
  static final Descriptors.Descriptor facePoseDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable facePoseFieldAccessorTable;
  static final Descriptors.Descriptor faceLandmarkDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable faceLandmarkFieldAccessorTable;
  static final Descriptors.Descriptor faceDataDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable faceDataFieldAccessorTable;
  static final Descriptors.Descriptor metaDataDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable metaDataFieldAccessorTable;
  /**
   * This and the next two descriptor pairs belong to three distinct message types whose tables
   * each list the single name "Column". The tables cannot be shared, because each one is tied to
   * its own descriptor.
   */
  static final Descriptors.Descriptor arCameraTransformPerRowDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable arCameraTransformPerRowFieldAccessorTable;
  static final Descriptors.Descriptor systemARAnchorDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable systemARAnchorFieldAccessorTable;
  static final Descriptors.Descriptor systemARCameraIntrinsicsPerRowDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable systemARCameraIntrinsicsPerRowFieldAccessorTable;
  /**
   * Set from index 14, the type whose table names the three row and anchor fields plus the
   * frame-type and tracking-state fields.
   */
  static final Descriptors.Descriptor systemARDataDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable systemARDataFieldAccessorTable;
  static final Descriptors.Descriptor bracketImageContextDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable bracketImageContextFieldAccessorTable;
  /**
   * Set from index 16. With 15 names, its table is the largest after the two config tables.
   */
  static final Descriptors.Descriptor videoFrameAttributesDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable videoFrameAttributesFieldAccessorTable;
  static final Descriptors.Descriptor videoSourceYuvConfigDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable videoSourceYuvConfigFieldAccessorTable;
  static final Descriptors.Descriptor videoSourceYuvRequestDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable videoSourceYuvRequestFieldAccessorTable;
  /**
   * The last descriptor pair, taken from index 19. If the parsed file has fewer than 20 message
   * types, reaching this index throws during class initialization.
   */
  static final Descriptors.Descriptor cameraCapabilityDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable cameraCapabilityFieldAccessorTable;

  static {
    // getMessageTypes() returns top-level message types in the order they are declared in the
    // serialized data. Index 0 is therefore the first declared message, and every index below must
    // follow that order or a table ends up bound to the wrong type.
    daenerysCapturePresetConfigDescriptor = getDescriptor().getMessageTypes().get(0);
    // The names must appear in the same order as the type's fields in the descriptor, one name per
    // field, because the table matches names to fields by position. Here "Enable" belongs to the
    // first field and "PreferPhotoPresetForBackCamera" to the third. The library builds getter and
    // setter names from each entry, for example get + Enable.
    daenerysCapturePresetConfigFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        daenerysCapturePresetConfigDescriptor,
        new String[] { "Enable", "PreferPhotoPresetForFrontCamera", "PreferPhotoPresetForBackCamera" });;
    // Index 1 is the second declared message type. Its table lists 35 names, so the descriptor has
    // to declare exactly that many fields, in that order.
    daenerysCaptureConfigDescriptor = getDescriptor().getMessageTypes().get(1);
    // Position is what counts, not field number. "CameraApiVersion" is the tenth entry, so it
    // binds to the tenth declared field, whatever number that field carries on the wire.
    daenerysCaptureConfigFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        daenerysCaptureConfigDescriptor,
        new String[] { "UseFrontCamera", "ResolutionWidth", "ResolutionHeight", "ResolutionMaxPreviewSize", "ResolutionMinPreviewSize", "TargetFps", "SampleRate", "ChannelCount", "BytesPerSample", "CameraApiVersion", "EnableFaceDetectAutoExposure", "CapturePictureWidth", "CapturePictureHeight", "AutomaticallyManagerStabilizationMode", "EnableSmoothAutoFocus", "ResolutionCaptureWidth", "ResolutionCaptureHeight", "PreferPhotoPreset", "EnableCaptureImageUseZeroShutterLagIfSupport", "EnableRecordingHintForFrontCamera", "EnableRecordingHintForBackCamera", "LowLightDetectThreshold", "EnableIosFaceMetadataOutput", "DisableSetAdaptedCameraFps", "TargetMinFps", "AspectRatio", "CaptureStabilizationModeForBackCamera", "CaptureStabilizationModeForFrontCamera", "CameraStreamTypeForBackCamera", "CameraStreamTypeForFrontCamera", "AspectRatioNum", "AspectRatioDen", "PresetConfig", "EnableHdr", "EnableTimeStampCorrect" });;
    // Index 2 is the third declared message type.
    daenerysConfigDescriptor = getDescriptor().getMessageTypes().get(2);
    // Of the 36 names, "Business" is third and "StatsSessionId" is last. Adding a field to the
    // descriptor without inserting its name at the matching position shifts every later accessor
    // by one.
    daenerysConfigFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        daenerysConfigDescriptor,
        new String[] { "GlsyncTestResult", "EnableRecordRawVideo", "Business", "EnableSingleThreadRenderThread", "EnableOpengles3", "EnableSmartlyAdjustThreadPriority", "TargetFps", "DropResolutionLimitRatio", "EnableAdaptiveResolution", "MinAdaptiveResolution", "EnableBlackImageChecker", "EnableFrameAdapter", "MultiThreadProcess", "SyncRenderThread", "UseHardwareEncoder", "VideoBitrateKbps", "AudioSampleRate", "AudioChannelCount", "AudioBytesPerSample", "AudioBitrateKbps", "LockResolutionWhileRecording", "VideoCodecConfig", "EnableDelayEncodeFrame", "AudioProfile", "AudioCodec", "SoftwareEncoderRecordingTargetFps", "HardwareEncoderRecordingTargetFps", "SoftwareRecordMaxPixels", "HardwareRecordMaxPixels", "PrepareMediaRecorder", "AudioCutoff", "HardwareEncoderAlignSize", "DisableMediaRecorder", "FaceDetectorMinFaceSize", "UseArkit", "StatsSessionId" });;
    // Index 3. Its table lists nine names.
    transformDescriptor = getDescriptor().getMessageTypes().get(3);
    // "CropXFrac" is the eighth entry and "CropYFrac" the ninth, so they bind to the eighth and
    // ninth declared fields.
    transformFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        transformDescriptor,
        new String[] { "Rotation", "Mirror", "VerticalFlip", "ScaledWidth", "ScaledHeight", "CropWidthFrac", "CropHeightFrac", "CropXFrac", "CropYFrac" });;
    // Index 4, whose table lists the three names X, Y and Visible.
    pointDescriptor = getDescriptor().getMessageTypes().get(4);
    pointFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        pointDescriptor,
        new String[] { "X", "Y", "Visible" });;
    // Index 5. The table repeats X, Y and Visible, adds Z and Valid, and keeps its own order:
    // Visible comes fifth here but third in the previous table.
    point3DDescriptor = getDescriptor().getMessageTypes().get(5);
    point3DFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        point3DDescriptor,
        new String[] { "X", "Y", "Z", "Valid", "Visible" });;
    // Index 6, with four names whose order in the table must match the descriptor's field order.
    rectDescriptor = getDescriptor().getMessageTypes().get(6);
    rectFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        rectDescriptor,
        new String[] { "Left", "Top", "Right", "Bottom" });;
    // Index 7, a three-name table.
    facePoseDescriptor = getDescriptor().getMessageTypes().get(7);
    facePoseFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        facePoseDescriptor,
        new String[] { "Pitch", "Yaw", "Roll" });;
    // Index 8. The library picks singular or repeated accessor shapes from each field's label in
    // the descriptor, so plain names such as "Points" and "PointsOther" work for either kind
    // without any suffix here.
    faceLandmarkDescriptor = getDescriptor().getMessageTypes().get(8);
    faceLandmarkFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        faceLandmarkDescriptor,
        new String[] { "Points", "PointBytes", "FlippedPointBytes", "PointsOther", "ExtraPointBytes", "FlippedExtraPointBytes" });;
    // Index 9, a seven-name table. For fields whose type is another message, the library's
    // accessors can also reach nested builders. That is why the types they refer to must resolve
    // inside the parsed file or its CommonProto dependency.
    faceDataDescriptor = getDescriptor().getMessageTypes().get(9);
    faceDataFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        faceDataDescriptor,
        new String[] { "TrackId", "Index", "Confidence", "Rect", "Pose", "Landmark", "OriginalRect" });;
    // Index 10, with eleven names.
    metaDataDescriptor = getDescriptor().getMessageTypes().get(10);
    // "TimeStampMs" is first and "ExposeValueStep" is eleventh, so their accessors bind to the
    // first and last declared fields of this type.
    metaDataFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        metaDataDescriptor,
        new String[] { "TimeStampMs", "ExposureTime", "IsoGain", "AnalogIsoGain", "DurationInSeconds", "MaxIso", "MinIso", "AeCompensation", "MinAeCompensation", "MaxAeCompensation", "ExposeValueStep" });;
    // Index 11. It holds one name, and the same name is used by the next two tables for different
    // message types.
    arCameraTransformPerRowDescriptor = getDescriptor().getMessageTypes().get(11);
    arCameraTransformPerRowFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        arCameraTransformPerRowDescriptor,
        new String[] { "Column" });;
    // Index 12. It has its own table even though the name list matches the previous one, because
    // each table is built around its own descriptor.
    systemARAnchorDescriptor = getDescriptor().getMessageTypes().get(12);
    systemARAnchorFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        systemARAnchorDescriptor,
        new String[] { "Column" });;
    // Index 13, the third single-name "Column" table.
    systemARCameraIntrinsicsPerRowDescriptor = getDescriptor().getMessageTypes().get(13);
    systemARCameraIntrinsicsPerRowFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        systemARCameraIntrinsicsPerRowDescriptor,
        new String[] { "Column" });;
    // Index 14. Its five names include row and anchor fields whose types are the three messages
    // set just above, and those types resolve within this same file.
    systemARDataDescriptor = getDescriptor().getMessageTypes().get(14);
    systemARDataFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        systemARDataDescriptor,
        new String[] { "ArCameraTransformRow", "SystemArAnchor", "SystemArCameraIntrinsicsRow", "ArFrameType", "ArTrackingState" });;
    // Index 15, a three-name table.
    bracketImageContextDescriptor = getDescriptor().getMessageTypes().get(15);
    bracketImageContextFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        bracketImageContextDescriptor,
        new String[] { "IsBracketImage", "BracketIndex", "BracketCount" });;
    // Index 16. Its 15 names mix nested message fields, such as "Transform", "Faces" and
    // "BracketImageContext", with scalar fields.
    videoFrameAttributesDescriptor = getDescriptor().getMessageTypes().get(16);
    // The order here must match the descriptor's field order, not the order of field numbers. For
    // example, "IsFirstFrame" comes right after "UserInfo" as the twelfth entry.
    videoFrameAttributesFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        videoFrameAttributesDescriptor,
        new String[] { "Transform", "Faces", "Metadata", "ColorSpace", "FromFrontCamera", "DisplayLayoutOverride", "IsCaptured", "Fov", "IsArFrame", "SystemArData", "UserInfo", "IsFirstFrame", "ImageKey", "FrameSource", "BracketImageContext" });;
    // Index 17, whose two-name table is referred to by the type at the next index.
    videoSourceYuvConfigDescriptor = getDescriptor().getMessageTypes().get(17);
    videoSourceYuvConfigFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        videoSourceYuvConfigDescriptor,
        new String[] { "Enabled", "Quality" });;
    // Index 18. Its "Config" entry is a field whose message type is the one at index 17.
    videoSourceYuvRequestDescriptor = getDescriptor().getMessageTypes().get(18);
    videoSourceYuvRequestFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        videoSourceYuvRequestDescriptor,
        new String[] { "Config", "Type", "ShortEdgeSize" });;
    // Index 19, the highest index read, so the file must declare at least twenty message types for
    // this block to finish.
    cameraCapabilityDescriptor = getDescriptor().getMessageTypes().get(19);
    // Six names, from "CameraApiVersion" to "IsPreviewHdrSupported", bound in order to this type's
    // six declared fields.
    cameraCapabilityFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(
        cameraCapabilityDescriptor,
        new String[] { "CameraApiVersion", "IsFrontCamera", "SupportedPreviewSizes", "PreviewFpsMax", "IsPictureHdrSupported", "IsPreviewHdrSupported" });;
    // The return value is discarded. The call only makes sure CommonProto's class is initialized
    // when this block ends.
    CommonProto.getDescriptor();
  }
}
