/*
 * Mutable MV settings: the entity, auto-play, looping and intensity; reset sets them back to null,
 * false, false and 0, the same values the no-arg constructor leaves.
 */
package com.valtalix.android.kinder.camera.editor.westeros.controller;

import com.valtalix.android.kinder.camera.mv.MVEntity;

public class MvConfig {

    private MVEntity mv;
    public boolean autoPlay;
    public boolean looping;
    public float intensity;

    public MvConfig() {
    }

    public MvConfig(MVEntity mv, boolean autoPlay, boolean looping, float intensity) {
        this.mv = mv;
        this.autoPlay = autoPlay;
        this.looping = looping;
        this.intensity = intensity;
    }

    public MVEntity getMv() {
        return mv;
    }

    public void reset() {
        mv = null;
        autoPlay = false;
        looping = false;
        intensity = 0;
    }
}
