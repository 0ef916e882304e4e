/*
 * Supplies the object pool with new FrameBuffers, each sized by the fixed value given at
 * construction. create simply delegates to createBuffer.
 */
package com.kwai.camerasdk.videoCapture;

import com.kwai.camerasdk.utils.ObjectPool;

public class FrameBufferFactory implements ObjectPool.PoolFactory<FrameBuffer> {

  private int bufferSize;

  public FrameBufferFactory(int bufferSize) {
    this.bufferSize = bufferSize;
  }

  @Override
  public FrameBuffer create() {
    return createBuffer();
  }

  public FrameBuffer createBuffer() {
    return new FrameBuffer(this.bufferSize);
  }
}
