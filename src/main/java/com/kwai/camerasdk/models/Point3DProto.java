/*
 * Static-only holder. Each field points at DaenerysProto's own descriptor or accessor table for
 * Point and Point3D, so loading this class also initialises DaenerysProto.
 */
package com.kwai.camerasdk.models;

import com.google.protobuf.Descriptors;
import com.google.protobuf.GeneratedMessageV3;

/**
 * Point and Point3D are declared in daenerys.proto; this holder hands on DaenerysProto's
 * descriptors and accessor tables for them, so each message has one descriptor.
 */
public final class Point3DProto {
  static final Descriptors.Descriptor pointDescriptor = DaenerysProto.pointDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable pointFieldAccessorTable = DaenerysProto.pointFieldAccessorTable;
  static final Descriptors.Descriptor point3DDescriptor = DaenerysProto.point3DDescriptor;
  static final GeneratedMessageV3.FieldAccessorTable point3DFieldAccessorTable = DaenerysProto.point3DFieldAccessorTable;

  /**
   * The constructor is private, so the class cannot be instantiated.
   */
  private Point3DProto() {
  }
}
