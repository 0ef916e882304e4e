// Stand-in for the vendor CameraKit's mode characteristics (not served here; devices are not rebuilt): what a camera mode supports.
package com.huawei.camera.camerakit;

public class ModeCharacteristics {
}
