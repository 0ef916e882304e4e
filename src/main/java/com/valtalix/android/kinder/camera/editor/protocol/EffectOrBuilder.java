/*
 * Empty interface extending protobuf MessageOrBuilder; it declares no accessors of its own.
 */
package com.valtalix.android.kinder.camera.editor.protocol;

import com.google.protobuf.MessageOrBuilder;

public interface EffectOrBuilder extends
        MessageOrBuilder {
}
