/*
 * Empty interface over protobuf MessageOrBuilder; it adds no field accessors at all.
 */
package com.valtalix.android.kinder.camera.editor.protocol;

import com.google.protobuf.MessageOrBuilder;

public interface FrameInfoOrBuilder extends
        MessageOrBuilder {
}
