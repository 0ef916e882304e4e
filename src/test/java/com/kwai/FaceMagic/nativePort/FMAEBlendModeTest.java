package com.kwai.FaceMagic.nativePort;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.wysaid.nativePort.CGENativeLibrary.TextureBlendMode;

/** Blend modes: a normal layer, and one whose mode is not supported, are mixed over what lies below. */
public class FMAEBlendModeTest {

    @Test
    public void normalAndUnsupportedLayersMix() {
        assertEquals(TextureBlendMode.CGE_BLEND_MIX, FMAEBlendMode.Normal.toCGEBlendMode());
        assertEquals(TextureBlendMode.CGE_BLEND_MIX, FMAEBlendMode.Unsupported.toCGEBlendMode());
    }
}
