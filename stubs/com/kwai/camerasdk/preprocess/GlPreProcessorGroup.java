// Stand-in for the camera SDK's group of GL steps (not in the first commit; renderers are not rebuilt): an ordered list of steps.
package com.kwai.camerasdk.preprocess;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GlPreProcessorGroup extends GlPreProcessor {

    private final List<GlPreProcessor> processors = new CopyOnWriteArrayList<>();

    public void addProcessor(GlPreProcessor processor) {
        processors.add(processor);
    }

    public void removeProcessor(GlPreProcessor processor) {
        processors.remove(processor);
    }

    @Override
    public void release() {
        processors.clear();
        super.release();
    }
}
