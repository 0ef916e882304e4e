// Stand-in for the vendor CameraKit's request keys (devices are not rebuilt): the named settings a mode takes.
package com.huawei.camera.camerakit;

public final class RequestKey<T> {
    public static final RequestKey<Boolean> HW_SENSOR_HDR = new RequestKey<>("hw_sensor_hdr");

    private final String name;

    private RequestKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
