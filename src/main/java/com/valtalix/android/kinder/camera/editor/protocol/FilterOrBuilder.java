/*
 * Extends protobuf MessageOrBuilder without adding any methods or accessors of its own.
 */
package com.valtalix.android.kinder.camera.editor.protocol;

import com.google.protobuf.MessageOrBuilder;

public interface FilterOrBuilder extends
        MessageOrBuilder {
}
