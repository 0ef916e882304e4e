/*
 * Holds one remux input's path, start time, duration and stream type; the constructor assigns the
 * fields without checks.
 */
package com.kwai.video.editorsdk2;

class RemuxTaskInputParamsImpl implements RemuxTaskInputParams {

    private String path;
    private double startTime;
    private double duration;
    private RemuxTaskInputStreamType type;

    /**
     * The parameter order is path, start time, duration, type, matching how buildParams calls it.
     */
    public RemuxTaskInputParamsImpl(String path, double time, double dur, RemuxTaskInputStreamType type) {
        this.path = path;
        this.startTime = time;
        this.duration = dur;
        this.type = type;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public double getStartTime() {
        return startTime;
    }

    @Override
    public double getDuration() {
        return duration;
    }

    @Override
    public RemuxTaskInputStreamType getType() {
        return type;
    }

}
