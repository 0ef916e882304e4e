/*
 * One task's settings: a list of per-input params plus a single output path, comment and mode for
 * all of them.
 */
package com.kwai.video.editorsdk2;

import java.util.List;

/**
 * The inputs, output and mode of a remux task.
 */
public interface RemuxTaskParams {
    List<RemuxTaskInputParams> getInputParams();

    String getOutputPath();

    String getComment();

    RemuxTaskMode getRemuxTaskMode();
}
