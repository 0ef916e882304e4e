/*
 * Empty interface that adds nothing to protobuf's MessageOrBuilder and declares no accessors.
 */
package com.valtalix.android.kinder.camera.editor.protocol;

import com.google.protobuf.MessageOrBuilder;

public interface ControlSettingsOrBuilder extends
        MessageOrBuilder {
}
