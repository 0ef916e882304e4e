/*
 * Lets a caller push a face detection config and switch detection on or off.
 */
package com.kwai.camerasdk.face;

import com.kwai.camerasdk.models.FaceDetectConfig;

public interface FaceDetectController {
    void setConfig(FaceDetectConfig config);

    void setEnabled(boolean enabled);
}
