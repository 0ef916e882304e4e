/*
 * Start and stop pair, implemented by PreprocessPipeline to attach and release processors.
 */
package com.valtalix.android.kinder.camera.editor;

public interface ProcessorLifecycle {
    void start();

    void stop();
}
