/*
 * Names effect blend modes and converts each one to a CGENativeLibrary.TextureBlendMode through a
 * switch. Every constant gets a non-null result, so callers can pass the converted mode on
 * directly.
 */
package com.kwai.FaceMagic.nativePort;

import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.nativePort.CGENativeLibrary.TextureBlendMode;

public enum FMAEBlendMode {
    Normal,
    Multiply,
    Screen,
    Overlay,
    Darken,
    Lighten,
    ColorDodge,
    ColorBurn,
    HardLight,
    SoftLight,
    Difference,
    Exclusion,
    Hue,
    Saturation,
    Color,
    Luminosity,

    /**
     * Declared last, so the sixteen named modes keep ordinals 0 to 15.
     */
    Unsupported;

    /**
     * Maps each constant case by case; the default branch also covers any constant added later
     * without its own case.
     */
    public CGENativeLibrary.TextureBlendMode toCGEBlendMode() {
        CGENativeLibrary.TextureBlendMode textureBlendMode;
        switch (this) {
            case Normal:
                // Normal maps to CGE_BLEND_MIX, the same mode the default branch gives
                // Unsupported.
                textureBlendMode = TextureBlendMode.CGE_BLEND_MIX;
                break;
            case Multiply:
                textureBlendMode = TextureBlendMode.CGE_BLEND_MULTIPLY;
                break;
            case Screen:
                textureBlendMode = TextureBlendMode.CGE_BLEND_SCREEN;
                break;
            case Overlay:
                textureBlendMode = TextureBlendMode.CGE_BLEND_OVERLAY;
                break;
            case Darken:
                textureBlendMode = TextureBlendMode.CGE_BLEND_DARKEN;
                break;
            case Lighten:
                textureBlendMode = TextureBlendMode.CGE_BLEND_LIGHTEN;
                break;
            case ColorDodge:
                textureBlendMode = TextureBlendMode.CGE_BLEND_COLORDODGE;
                break;
            case ColorBurn:
                textureBlendMode = TextureBlendMode.CGE_BLEND_COLORBURN;
                break;
            case HardLight:
                textureBlendMode = TextureBlendMode.CGE_BLEND_HARDLIGHT;
                break;
            case SoftLight:
                textureBlendMode = TextureBlendMode.CGE_BLEND_SOFTLIGHT;
                break;
            case Difference:
                textureBlendMode = TextureBlendMode.CGE_BLEND_DIFFERENCE;
                break;
            case Exclusion:
                // The only case where the names differ: Exclusion becomes CGE_BLEND_EXCLUDE.
                textureBlendMode = TextureBlendMode.CGE_BLEND_EXCLUDE;
                break;
            case Hue:
                textureBlendMode = TextureBlendMode.CGE_BLEND_HUE;
                break;
            case Saturation:
                textureBlendMode = TextureBlendMode.CGE_BLEND_SATURATION;
                break;
            case Color:
                textureBlendMode = TextureBlendMode.CGE_BLEND_COLOR;
                break;
            case Luminosity:
                textureBlendMode = TextureBlendMode.CGE_BLEND_LUMINOSITY;
                break;

            default:
                textureBlendMode = TextureBlendMode.CGE_BLEND_MIX;
        }
        return textureBlendMode;
    }
}
