/*
 * One mode for the whole task, read through RemuxTaskParams.getRemuxTaskMode, not set per input.
 */
package com.kwai.video.editorsdk2;

/**
 * How a remux task joins its inputs.
 */
public enum RemuxTaskMode {
    CONCAT,
    MIX
}
