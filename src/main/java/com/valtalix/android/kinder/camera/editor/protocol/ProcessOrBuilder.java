/*
 * Declares no members; it only extends protobuf's MessageOrBuilder read interface.
 */
package com.valtalix.android.kinder.camera.editor.protocol;

import com.google.protobuf.MessageOrBuilder;

public interface ProcessOrBuilder extends
        MessageOrBuilder {
}
