/*
 * Export kinds that select the options ExportConfigHelper applies.
 */
package com.valtalix.android.kinder.camera.editor.edit_service;

public class ExportVideoType {
    public enum Type {
        Normal,
        Import,
        Kuaishan,
        Audio,
        GIF,
    }
}
