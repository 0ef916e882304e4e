/*
 * Empty interface extending protobuf MessageOrBuilder, with no accessors declared here.
 */
package com.valtalix.android.kinder.camera.editor.protocol;

import com.google.protobuf.MessageOrBuilder;

public interface StickerOrBuilder extends
        MessageOrBuilder {
}
