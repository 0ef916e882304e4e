/*
 * Holds a remux task's inputs, output path, mode and comment, all assigned once in the constructor
 * without checks.
 */
package com.kwai.video.editorsdk2;

import java.util.List;

class RemuxTaskParamsImpl implements RemuxTaskParams {

    private List<RemuxTaskInputParams> inputParams;
    private String outputPath;
    private RemuxTaskMode remuxMode;
    private String comment;

    public RemuxTaskParamsImpl(List<RemuxTaskInputParams> inputParams, String outputPath,
                               RemuxTaskMode remuxMode, String comment) {
        // The list reference is stored as given, so later changes to the caller's list show up
        // through getInputParams.
        this.inputParams = inputParams;
        this.outputPath = outputPath;
        this.remuxMode = remuxMode;
        this.comment = comment;
    }

    @Override
    public List<RemuxTaskInputParams> getInputParams() {
        return inputParams;
    }

    @Override
    public String getOutputPath() {
        return outputPath;
    }

    @Override
    public String getComment() {
        return comment;
    }

    @Override
    public RemuxTaskMode getRemuxTaskMode() {
        return remuxMode;
    }

}
