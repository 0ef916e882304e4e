package com.kwai.camerasdk.videoCapture;

import com.kwai.camerasdk.utils.ObjectPool;

public class FrameBufferFactory implements ObjectPool.Factory {

  private int bufferSize;

  public FrameBufferFactory(int bufferSize) {
    this.bufferSize = bufferSize;
  }

  @Override
  public ObjectPool.PooledObject create() {
    return createBuffer();
  }

  public FrameBuffer createBuffer() {
    return new FrameBuffer(this.bufferSize);
  }
}
