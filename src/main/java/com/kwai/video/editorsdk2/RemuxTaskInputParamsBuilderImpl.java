/*
 * Collects remux input settings and builds a RemuxTaskInputParamsImpl from them. Each set method
 * delegates to the matching with method, which returns the concrete builder type. Fields never set
 * keep their defaults, null or 0.0. build can be called repeatedly, and each call creates a new
 * object from the current values.
 */
package com.kwai.video.editorsdk2;

class RemuxTaskInputParamsBuilderImpl implements RemuxTaskInputParamsBuilder {

    private String path;
    private double startTime;
    private double duration;
    private RemuxTaskInputStreamType type;

    @Override
    public RemuxTaskInputParamsBuilder setPath(String path) {
        return withPath(path);
    }

    @Override
    public RemuxTaskInputParamsBuilder setStartTime(double time) {
        return withStartTime(time);
    }

    @Override
    public RemuxTaskInputParamsBuilder setDuration(double duration) {
        return withDuration(duration);
    }

    @Override
    public RemuxTaskInputParamsBuilder setType(RemuxTaskInputStreamType type) {
        return withType(type);
    }

    @Override
    public RemuxTaskInputParams build() {
        return buildParams();
    }

    public RemuxTaskInputParamsBuilderImpl withPath(String path) {
        this.path = path;
        return this;
    }

    public RemuxTaskInputParamsBuilderImpl withStartTime(double time) {
        startTime = time;
        return this;
    }

    public RemuxTaskInputParamsBuilderImpl withDuration(double dur) {
        duration = dur;
        return this;
    }

    public RemuxTaskInputParamsBuilderImpl withType(RemuxTaskInputStreamType type) {
        this.type = type;
        return this;
    }

    /**
     * Passes the values on without checking them, so a null path or type, or a zero duration,
     * reaches the params object as is.
     */
    public RemuxTaskInputParamsImpl buildParams() {
        return new RemuxTaskInputParamsImpl(path, startTime, duration, type);
    }

}
