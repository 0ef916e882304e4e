package com.valtalix.android.kinder.camera.video.recorder;

public class MuteManager {
}
