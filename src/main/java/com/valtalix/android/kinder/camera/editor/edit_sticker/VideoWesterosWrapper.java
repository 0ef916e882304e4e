/*
 * Feeds editor frames through a face-effect engine and draws the result into the editor's
 * framebuffer. setUp takes the engine and plugins from a WesterosStatesBinder, registers a
 * FrameSyncProcessor on the engine and adds the engine as this publisher's sink. For each request,
 * renderFrame clears the shared VideoFrameSync and publishes a texture frame carrying the stored
 * face data and any CPU copy. It then takes whatever frame the processor stored and draws it.
 * applyFrameInfo passes the first frame's size to the plugin and engine once per setUp, and
 * release frees the GL and sync objects.
 */
package com.valtalix.android.kinder.camera.editor.edit_sticker;

import android.opengl.GLES20;
import android.os.SystemClock;

import com.kwai.camerasdk.Daenerys;
import com.kwai.camerasdk.media.FramePublisher;
import com.kwai.camerasdk.models.FaceData;
import com.kwai.camerasdk.models.GlProcessorGroup;
import com.kwai.camerasdk.models.Transform;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.videoCapture.FrameBuffer;
import com.kwai.video.editorsdk2.ExternalFilterFrameData;
import com.kwai.video.editorsdk2.ExternalFilterFrameInfo;
import com.kwai.video.editorsdk2.ExternalFilterRequest;
import com.kwai.video.editorsdk2.FrameCpuData;
import com.kwai.video.westeros.Westeros;
import com.kwai.video.westeros.v2.faceless.FacelessPlugin;
import com.kwai.video.westeros.v2.ycnn.YcnnPlugin;
import com.valtalix.android.kinder.camera.editor.westeros.WesterosStatesBinder;

import java.nio.ByteBuffer;
import java.util.List;

import org.wysaid.b.g;

public class VideoWesterosWrapper extends FramePublisher {

    private FacelessPlugin facelessPlugin;
    private YcnnPlugin ycnnPlugin;
    private Daenerys daenerys;
    private Westeros westeros;

    private g glFilter;

    /**
     * Normalized once in the constructor and then used for the published frame's transform, the
     * viewport choice and the drawn rotation angle.
     */
    private float rotation;
    private FrameSyncProcessor frameProcessor;

    private VideoFrameSync frameSync;
    /**
     * False until applyFrameInfo has reported the first frame size; setUp resets it.
     */
    private boolean initialized = false;
    private List<FaceData> faceDataList;

    /**
     * A single correction of 360 is applied, so -90 becomes 270, 450 becomes 90 and 360 is kept.
     */
    public VideoWesterosWrapper(float rotation) {
        this.rotation = rotation;
        if (this.rotation < 0) {
            this.rotation = this.rotation + 360;
        }
        if (this.rotation > 360) {
            this.rotation = this.rotation - 360;
        }
    }

    public void setUp(WesterosStatesBinder statesBinder, List<FaceData> faceDataList) {
        initEngine(statesBinder);
        // Resetting after the engine is bound makes the next applyFrameInfo send the first frame
        // size to the newly bound engine.
        initialized = false;
        this.faceDataList = faceDataList;
        com.kwai.logger.Logger.info("EditorVideoWesterosWrapper", "face datas" + (faceDataList != null ? faceDataList.size() : 0));
    }

    private void initEngine(WesterosStatesBinder statesBinder) {
        com.kwai.logger.Logger.info("EditorVideoWesterosWrapper", "init");
        long t = SystemClock.uptimeMillis();

        glFilter = g.a();
        // Both waiting and GL sync are off, so takeFrame never blocks and returns null if the
        // processor stored nothing since the last clear. The sync is created before bindEngine
        // because the FrameSyncProcessor keeps this reference.
        frameSync = new VideoFrameSync(false, false);
        bindEngine(statesBinder);

        com.kwai.logger.Logger.info("EditorVideoWesterosWrapper", "initIfNeed : " + (SystemClock.uptimeMillis() - t));
    }

    private void bindEngine(WesterosStatesBinder statesBinder) {
        westeros = statesBinder.getWesteros();
        daenerys = statesBinder.getDaenerys();
        ycnnPlugin = statesBinder.getYcnnPlugin();
        facelessPlugin = statesBinder.getFacelessPlugin();

        frameProcessor = new FrameSyncProcessor(frameSync);
        // Registered in the preview group of the Westeros instance's Daenerys; the processor's
        // onDraw is how rendered frames reach frameSync.
        westeros.getDaenerys().addGlPreProcessor(frameProcessor, GlProcessorGroup.kPreviewGroup);
        facelessPlugin.getFaceMagicController().updateEffectUsingFramePts(true);

        // Makes the binder's Daenerys a sink of this publisher; publishMediaFrame in publishFrame
        // sends frames to it.
        addSink(daenerys);
    }

    public void applyFrameInfo(ExternalFilterFrameInfo frameInfo) {
        if (!initialized) {
            if (facelessPlugin != null && facelessPlugin.getFaceMagicController() != null) {
                // Only index 0 of the width and height lists is used, matching the single frame
                // data entry that renderFrame reads.
                facelessPlugin.getFaceMagicController().setInitialVideoFrameSize(frameInfo.getFrameWidth().get(0), frameInfo.getFrameHeight().get(0));
            }
            if (daenerys != null) {
                daenerys.onFirstFrameSize();
            }
            initialized = true;
        }
    }

    public void renderFrame(ExternalFilterRequest request) {
        // Clearing first means takeFrame returns only a frame stored after this request's publish,
        // not one left from the previous request.
        if (frameSync != null) {
            frameSync.clear();
        }

        ExternalFilterFrameData frameData = request.getFrameData().get(0);
        // The render position is scaled by 1000 into a whole-number timestamp, so 1.5 gives 1500;
        // the same value is reused for every retry.
        long t = (long) (request.getRenderPos() * 1000);
        boolean isFirstRequestAfterSeek = request.isFirstRequestAfterSeek();
        VideoFrame videoFrame = fetchFrame(frameData, t);
        long now = SystemClock.uptimeMillis();
        // After a seek, a frame with no faces is republished every 10 ms until faces appear or 200
        // ms have passed since the first fetch, which is about 20 retries at most. A null fetch
        // during the retries ends the request without drawing.
        if (videoFrame != null && isFirstRequestAfterSeek &&
                videoFrame.attributes.getFacesCount() == 0 /*face data size*/) {
            do {
                com.kwai.logger.Logger.info("EditorVideoWesterosWrapper", "isFirstRequestAfterSeek retry publishVideoFrame");
                videoFrame = fetchFrame(frameData, t);
                if (videoFrame == null) {
                    return;
                }
                try {
                    // An interrupt is only printed, and the retry loop continues.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                long now2 = SystemClock.uptimeMillis();
                if ((now2 - now) >= 200 || videoFrame.attributes.getFacesCount() != 0 /*face data size*/) {
                    break;
                }
            } while (true);
        }
        // Logged whether or not retries ran; a null frame is reported as zero faces.
        if (isFirstRequestAfterSeek) {
            com.kwai.logger.Logger.info("EditorVideoWesterosWrapper", "isFirstRequestAfterSeek face date" + (videoFrame != null ? videoFrame.attributes.getFacesCount() : 0));
        }
        drawFrame(videoFrame, request.getTargetFbo());
    }

    private VideoFrame fetchFrame(ExternalFilterFrameData frameData, long t) {
        // Publish and take run back to back. With waiting disabled, the result is null unless the
        // processor stored a frame during the publish.
        publishFrame(frameData, t);
        VideoFrame videoFrame = null;
        try {
            if (frameSync != null) {
                videoFrame = frameSync.takeFrame();
            }
        } catch (Exception e) {
            com.kwai.logger.Logger.error("EditorVideoWesterosWrapper", "wait frame error : " + e.toString());
        }
        return videoFrame;
    }

    private void publishFrame(ExternalFilterFrameData frameData, long t) {
        VideoFrame frame = VideoFrame.fromTexture(frameData.getTexture(), false,
                frameData.getTextureWidth(), frameData.getTextureHeight(), t)
                .withTransform(Transform.newBuilder().setRotation((int) rotation).build());

        // The same face list is attached to every published frame, including retries.
        if (faceDataList != null) {
            frame.attributes.addAllFaces(faceDataList);
        }

        // A CPU copy is attached as originalFrame only when at least one plane buffer exists and
        // its format is one that convertCpuFrame handles.
        if (hasCpuData(frameData)) {
            VideoFrame originalFrame = convertCpuFrame(frameData.getFrameCpuData(), t);
            if (originalFrame != null) {
                com.kwai.logger.Logger.info("EditorVideoWesterosWrapper", "publishVideoFrame originalFrame type = " + originalFrame.type + " width = " + originalFrame.width
                        + " height = " + originalFrame.height + " rotation = " + originalFrame.attributes.getTransform().getRotation());
            }
            // Assigned even when conversion returned null for an unsupported format, which leaves
            // originalFrame null.
            frame.originalFrame = originalFrame;
        }
        frame.attributes.setFov(64.0F);
        publishMediaFrame(frame);
    }

    private void drawFrame(VideoFrame videoFrame, int targetFbo) {
        // Missing or CPU-only frames are skipped, so nothing is drawn into the target framebuffer
        // for this request.
        if (videoFrame == null || !videoFrame.isTexture()) {
            return;
        }

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFbo);
        // For quarter-turn rotations the viewport swaps dimensions, so a 1280x720 frame at 90
        // degrees gets a 720x1280 viewport.
        if (rotation % 180 == 0) {
            GLES20.glViewport(0, 0, videoFrame.width, videoFrame.height);
        } else {
            GLES20.glViewport(0, 0, videoFrame.height, videoFrame.width);
        }
        // The angle is negated and converted to radians, so 90 becomes about -1.5708.
        glFilter.a(-(float) Math.toRadians(rotation));
        glFilter.a(videoFrame.textureId);
    }

    /**
     * Copies the planes in list order into one direct buffer sized by the sum of their capacities.
     * For example, I420 planes of 921600, 230400 and 230400 give 1382400 bytes. Each source buffer
     * keeps its position, so a republish copies the same planes. Formats other than I420, NV21 and
     * NV12 yield null.
     */
    private VideoFrame convertCpuFrame(FrameCpuData cpuData, long pts) {
        List<ByteBuffer> datas = cpuData.getVideoData();
        int width = cpuData.getWidth();
        int height = cpuData.getHeight();
        // This local shadows the field: the CPU frame's transform uses the CPU data's own
        // rotation, not the wrapper's normalized value.
        int rotation = cpuData.getRotation();

        int total = 0;
        for (ByteBuffer buffer : datas) {
            total += buffer.capacity();
        }

        int allocSize = total;
        ByteBuffer alloc = ByteBuffer.allocateDirect(allocSize);
        for (ByteBuffer buffer : datas) {
            alloc.put(buffer.duplicate());
        }
        FrameBuffer frameBuffer = new FrameBuffer(alloc);
        int format;
        switch (cpuData.getFormat()) {
            case CPU_DATA_FORMAT_I420:
                format = 0;
                break;
            case CPU_DATA_FORMAT_NV21:
                format = 2;
                break;
            case CPU_DATA_FORMAT_NV12:
                format = 1;
                break;
            default:
                return null;
        }
        return VideoFrame.fromCpuFrame(frameBuffer, width, height, format, pts)
                .withTransform(Transform.newBuilder().setRotation(rotation).build());
    }

    private boolean hasCpuData(ExternalFilterFrameData frameData) {
        // Requires non-null CPU data with a non-null, non-empty plane list; the format is not
        // checked here.
        return frameData.getFrameCpuData() != null && frameData.getFrameCpuData().getVideoData() != null
                && frameData.getFrameCpuData().getVideoData().size() > 0;
    }

    public void release() {
        destroy();
    }

    /**
     * Releases the filter, the pre-processor and the synchronizer; the engine, plugins and sink
     * set in bindEngine are left as they are. Once frameSync is null, a later renderFrame still
     * publishes but draws nothing.
     */
    private void destroy() {
        com.kwai.logger.Logger.info("EditorVideoWesterosWrapper", "destroy");

        if (glFilter != null) {
            glFilter.b();
            glFilter = null;
        }

        if (frameProcessor != null) {
            frameProcessor.release();
            frameProcessor = null;
        }

        if (frameSync != null) {
            frameSync.releaseSynchronizer();
            frameSync = null;
        }
    }

}
