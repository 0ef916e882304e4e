/*
 * Empty interface that both SwitchControlConfig and its builder implement.
 */
package com.valtalix.android.kinder.camera.editor.protocol;

import com.google.protobuf.MessageOrBuilder;

public interface SwitchControlConfigOrBuilder extends
        MessageOrBuilder {
}
