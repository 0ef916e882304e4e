/*
 * Empty type returned by texture loads through LoadDataCallback.loadTexture.
 */
package com.kwai.FaceMagic.nativePort;

public class FMTextureInfo {
}
