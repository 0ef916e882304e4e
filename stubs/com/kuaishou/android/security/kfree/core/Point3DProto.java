// Stand-in for the security SDK's Point3DProto: the input, extra data and output of one engine command.
package com.kuaishou.android.security.kfree.core;

public class Point3DProto {
  private byte[] inputData;
  private Object extraData;
  private byte[] outputData;

  public Point3DProto(byte[] inputData, Object extraData) {
    this.inputData = inputData;
    this.extraData = extraData;
  }

  public byte[] getInputData() {
    return inputData;
  }

  public Object getExtraData() {
    return extraData;
  }

  public byte[] getOutputData() {
    return outputData;
  }

  public void setOutputData(byte[] outputData) {
    this.outputData = outputData;
  }
}
