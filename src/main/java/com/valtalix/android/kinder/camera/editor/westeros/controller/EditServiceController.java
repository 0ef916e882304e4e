/*
 * Holds the export feature delivered by the create event (33554433) and clears it on the destroy
 * event (33554435). Export, pause and thumbnail requests are forwarded to it; while it is absent,
 * exports call seekTo(-2) on the callback, pause does nothing and getFrameBitmap returns null.
 */
package com.valtalix.android.kinder.camera.editor.westeros.controller;

import android.graphics.Bitmap;
import android.util.Log;

import com.valtalix.android.kinder.camera.editor.edit_service.ExportVideoType;
import com.valtalix.android.kinder.camera.editor.edit_service.ExportFeature;
import com.valtalix.android.kinder.camera.editor.model.EditPlayerControl;
import com.valtalix.android.kinder.camera.util.StorageUtils;
import com.valtalix.android.kinder.contorller.controller.Controller;
import com.valtalix.android.kinder.contorller.event.ControllerEvent;
import com.kwai.logger.LogManager;

import java.util.List;

public class EditServiceController extends Controller{
 
    private ExportFeature editService;

    @Override
    public int getEventFlag() {
        return 33554432;
    }

    @Override
    public boolean onHandleEvent(ControllerEvent event) {
        switch (event.eventId) {
            case 33554433: {
                //  create service
                editService = (ExportFeature) event.args[0];
                Log.d("video_preview_log", "EDIT_SERVICE_CREATE_SUCCESS");
            }
            break;
            case 33554435: {
                //  destroy service
                editService = null;
                Log.d("video_preview_log", "EDIT_SERVICE_DESTROY");
            }
            break;
        }

        return super.onHandleEvent(event);
    }

    public void exportVideo(String outputPath, EditPlayerControl callback, ExportVideoType.Type type) {
        if (editService != null) {
            editService.exportVideo(outputPath, "",
                    callback, type);
        } else {
            // Without a service, seekTo(-2) on the callback is how the missing service is
            // reported.
            callback.seekTo(-2);
        }
    }

    public void exportVideoWithList(String thumbPath, String outputPath, List<String> mvThumb, EditPlayerControl callback) {
        if (editService != null) {
            editService.exportProject(thumbPath, outputPath, mvThumb,
                    callback);
        } else {
            // Logs the free storage in MB along with the missing service.
            LogManager.logInfo("video_preview_log","mExportFeature is null storage 1:"+ StorageUtils.getAvailableStorageMb());
            if (callback!=null) {
                callback.seekTo(-2);
            }
        }
    }

    public void pauseEditService() {
        if (editService != null) {
            editService.pausePreview();
        }
    }


    /**
     * 获取bitmap
     */
    public Bitmap getFrameBitmap(long timeStampUs) {
        if (editService != null) {
            // Negative times are clamped to 0, then microseconds become seconds, e.g. 2,500,000
            // becomes 2.5.
            long time = timeStampUs < 0 ? 0 : timeStampUs;
            //获取选定时间的Bitmap
            return editService.getThumbnail(time / 1000000.0);
        }
        return null;
    }
 }
