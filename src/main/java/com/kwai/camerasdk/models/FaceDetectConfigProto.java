/*
 * Builds the protobuf descriptor for one proto file once, when the class loads, along with the
 * reflection table for the first message type in that file. The static initializer parses the
 * embedded serialized descriptor and takes message type zero. It then binds ten camel-case field
 * names to that type, and getDescriptor returns the parsed file.
 */
package com.kwai.camerasdk.models;

public final class FaceDetectConfigProto {
  private static com.google.protobuf.Descriptors.FileDescriptor fileDescriptor;
  static final com.google.protobuf.Descriptors.Descriptor faceDetectConfigDescriptor;
  static final com.google.protobuf.GeneratedMessageV3.FieldAccessorTable faceDetectConfigFieldAccessorTable;
  static {
    // This is the serialized file descriptor split into concatenated literals, and the protobuf
    // runtime parses it as it stands, so it must stay byte-exact.
    java.lang.String[] descriptorData = {
      "\n\030face_detect_config.proto\022\016kuaishou.model" +
      "\"\221\002\n\020FaceDetectConfig\022,\n\004mode\030\001 \001(\0162\036.ku" +
      "aishou.model.FaceDetectMode\022\025\n\rmin_face_" +
      "size\030\002 \001(\002\022\020\n\binterval\030\003 \001(\002\022!\n\031face_con" +
      "fidence_threshold\030\004 \001(\002\022\031\n\021one_face_trac" +
      "king\030\005 \001(\010\022\022\n\ndetect_ear\030\006 \001(\010\022\026\n\016detect" +
      "_eyeball\030\007 \001(\010\022\025\n\rdetect_tongue\030\010 \001(\010\022\024\n" +
      "\fuse_robust3d\030\t \001(\010\022\017\n\007paramex\030\n \001(\t*%\n\016" +
      "FaceDetectType\022\023\n\017kYcnnFaceDetect\020\000*:\n\020Fa" +
      "ceDetectorName\022\022\n\016kVideoDetector\020\000\022\022\n\016kIm" +
      "ageDetector\020\001*y\n\016FaceDetectMode\022\013\n\007kNorm" +
      "al\020\000\022\r\n\tkTracking\020\001\022\021\n\rkTrackingFast\020\003\022\023" +
      "\n\017kTrackingRobust\020\004\022\020\n\fkDetectTrack\020\005\022\021\n" +
      "\rkTrackingRect\020\006*\242\001\n\022FaceDetectPriority\022" +
      "\023\n\017kPriorityLowest\020\000\022\022\n\016kPriorityLower\020\001" +
      "\022\020\n\014kPriorityLow\020\002\022\023\n\017kPriorityNormal\020\003\022" +
      "\021\n\rkPriorityHigh\020\004\022\023\n\017kPriorityHigher\020\005\022" +
      "\024\n\020kPriorityHighest\020\006*`\n\022FaceDetectInitT" +
      "ype\022\027\n\023kFaceDetectInitAuto\020\000\022\027\n\023kFaceDete" +
      "ctInitSync\020\001\022\030\n\024kFaceDetectInitAsync\020\002B&\n" +
      "\031com.kwai.camerasdk.modelsH\003P\001\242\002\004KWAIb\006pr" +
      "oto3"
    };
    // The empty dependency array builds the file without reference to any other proto file; this
    // assignment must come before getDescriptor is called below, or that call returns null.
    fileDescriptor = com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        });
    // Index zero picks the first message type in declaration order within the parsed descriptor.
    faceDetectConfigDescriptor = getDescriptor().getMessageTypes().get(0);
    // The names pair with that type's fields by position, so the ten entries must follow the
    // descriptor's field order and count.
    faceDetectConfigFieldAccessorTable = new
      com.google.protobuf.GeneratedMessageV3.FieldAccessorTable(
        faceDetectConfigDescriptor,
        new java.lang.String[] {
        "Mode",
        "MinFaceSize",
        "Interval",
        "FaceConfidenceThreshold",
        "OneFaceTracking",
        "DetectEar",
        "DetectEyeball",
        "DetectTongue",
        "UseRobust3D",
        "Paramex",
      });
  }

  public static com.google.protobuf.Descriptors.FileDescriptor getDescriptor() {
    return fileDescriptor;
  }
}
