// SKELETON
package com.kwai.camerasdk.encoder;

public class MediaCodecAvailabilityChecker {
}
