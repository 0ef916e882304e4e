/*
 * Attaches GL preprocessors to a Daenerys session and detaches them. start builds a recorder-stage
 * group holding a crop-and-flip processor and registers it with Daenerys. stop empties both
 * observer lists, then releases the recorder group, the main group and the main processor, each
 * only if its field is set.
 */
package com.valtalix.android.kinder.camera.editor;

import com.kwai.camerasdk.Daenerys;
import com.kwai.camerasdk.models.GlProcessorGroup;
import com.kwai.camerasdk.preprocess.CropAndFlipProcessor;
import com.kwai.camerasdk.preprocess.DataExtractProcessor;
import com.kwai.camerasdk.preprocess.GlPreProcessorGroup;
import com.valtalix.android.kinder.camera.util.ObserverList;

/**
 * 视频预处理流水线
 */
public class PreprocessPipeline implements ProcessorLifecycle {
    private Daenerys daenerys;
    private ObserverList<Object> beforeListeners;
    private ObserverList<Object> afterListeners;

    private GlPreProcessorGroup recorderGroup;
    private CropAndFlipProcessor cropProcessor;
    private GlPreProcessorGroup mainGroup;
    private DataExtractProcessor mainProcessor;
    private DataExtractProcessor mainDataExtractProcessor;

    public PreprocessPipeline(Daenerys daenerys) {
        this.daenerys = daenerys;
        this.beforeListeners = new ObserverList<>();
        this.afterListeners = new ObserverList<>();
    }

    @Override
    public void start() {

        // Each start creates a new group and processor and overwrites the fields, so stop must run
        // before another start for the earlier group to be released.
        recorderGroup = daenerys.createGlPreProcessorGroup();
        cropProcessor = new CropAndFlipProcessor();
        recorderGroup.addProcessor(cropProcessor);
        daenerys.addGlPreProcessor(recorderGroup, GlProcessorGroup.kRecorderGroup);
    }


    /**
     * The processor is removed from its group and released before the group is detached and
     * released; nulling each field makes a second call do nothing.
     */
    private void releaseRecorderGroup() {
        if (recorderGroup != null) {
            if (cropProcessor != null) {
                recorderGroup.removeProcessor(cropProcessor);
                cropProcessor.release();
                cropProcessor = null;
            }
            daenerys.removeGlPreProcessor(recorderGroup, GlProcessorGroup.kRecorderGroup);
            recorderGroup.release();
            recorderGroup = null;
        }
    }


    private void releaseMainProcessor() {
        // Only this step checks daenerys for null; the main processor is registered straight into
        // the main group rather than inside a group object.
        if (daenerys != null && mainProcessor != null) {
            daenerys.removeGlPreProcessor(mainProcessor, GlProcessorGroup.kMainGroup);
            mainProcessor.release();
            mainProcessor = null;
        }
    }


    private void releaseMainGroup() {
        if (mainGroup != null) {
            if (mainDataExtractProcessor != null) {
                mainGroup.removeProcessor(mainDataExtractProcessor);
                mainDataExtractProcessor.release();
                mainDataExtractProcessor = null;
            }
            daenerys.removeGlPreProcessor(mainGroup, GlProcessorGroup.kMainGroup);
            mainGroup.release();
            mainGroup = null;
        }
    }

    @Override
    public void stop() {
        if (beforeListeners != null) {
            beforeListeners.clear();
        }

        if (afterListeners != null) {
            afterListeners.clear();
        }
        // Listeners are cleared before any processor is released.
        releaseRecorderGroup();
        releaseMainGroup();
        releaseMainProcessor();
    }
}
