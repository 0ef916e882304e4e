/*
 * An immutable holder for one filter input frame: a texture handle with its width and height, plus
 * a FrameCpuData.
 */
package com.kwai.video.editorsdk2;

/**
 * One input frame of an external filter: its texture and size, and its CPU copy when asked for.
 */
public class ExternalFilterFrameData {

    private final int texture;
    private final int textureWidth;
    private final int textureHeight;
    /**
     * Stored as given; getFrameCpuData returns exactly what the constructor received, null
     * included, and the other getters likewise return their constructor arguments unchanged.
     */
    private final FrameCpuData frameCpuData;

    public ExternalFilterFrameData(int texture, int textureWidth, int textureHeight, FrameCpuData frameCpuData) {
        this.texture = texture;
        this.textureWidth = textureWidth;
        this.textureHeight = textureHeight;
        this.frameCpuData = frameCpuData;
    }

    public int getTexture() {
        return texture;
    }

    public int getTextureWidth() {
        return textureWidth;
    }

    public int getTextureHeight() {
        return textureHeight;
    }

    public FrameCpuData getFrameCpuData() {
        return frameCpuData;
    }
}
