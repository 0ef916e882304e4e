/*
 * Owns the EditService for an editing screen and links it to the controller tree. setEditData must
 * run first: it builds the service from the activity, preview view and edit type, and starts
 * editing. It may attach an EditorWesterosListener as filter callback and child controller, then
 * posts event 33554433 carrying the service. Public methods forward volume, music, theme and
 * export calls to the service, lifecycle callbacks pause, resume and release it, and onHandleEvent
 * applies filters that arrive as events.
 */
package com.valtalix.android.kinder.camera.editor.westeros.controller;

import android.app.Activity;
import android.util.Log;

import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.PreviewTextureView;
import com.valtalix.android.kinder.camera.editor.operator.OperatorManager;
import com.valtalix.android.kinder.camera.editor.edit_service.EditService;
import com.valtalix.android.kinder.camera.editor.edit_service.EditServiceFactory;
import com.valtalix.android.kinder.camera.editor.edit_service.listener.PlayerEventListener;
import com.valtalix.android.kinder.camera.editor.model.EditData;
import com.valtalix.android.kinder.camera.editor.edit_sticker.EditorWesterosListener;
import com.valtalix.android.kinder.camera.mv.MVEntity;
import com.valtalix.android.kinder.camera.theme.ThemeItemInfo;
import com.valtalix.android.kinder.contorller.controller.ControllerGroup;
import com.valtalix.android.kinder.contorller.event.ControllerEvent;
import com.valtalix.android.kinder.model.SongModel;

import java.io.IOException;

/**
 * 编辑主控制器
 * 创建 EditService 并通知其他模块
 */

public class EditController extends ControllerGroup {

    private Activity mActivity;
    private PreviewTextureView mPreviewTextureView;

    private EditService mEditService;

    private EditService.EditType mEditType;
    /**
     * Set while publishing; onResume skips resumePreview as long as it is true.
     */
    private boolean isPublishing;

    public void setPublishing(boolean publishing) {
        isPublishing = publishing;
    }

    public EditController(Activity activity, PreviewTextureView previewTextureView, EditService.EditType editType) {
        mActivity = activity;
        mPreviewTextureView = previewTextureView;
        mEditType = editType;

    }

    /**
     * Each call creates a new service. If creation or startEdit throws, the exception reaches the
     * caller and event 33554433 is not posted.
     */
    public void setEditData(EditData editData) throws Exception {
        mEditService = EditServiceFactory.create(mActivity, mPreviewTextureView, mEditType);
        mEditService.startEdit(editData);
        configFeatureControl(editData);
        postEvent(33554433, mEditService);
    }

    private void configFeatureControl(EditData editData) {
        // A missing or disabled feature control attaches no listener.
        if (editData.getFeatureControl() == null) {
            return;
        }
        boolean enable = editData.getFeatureControl().isEnabled();
        if (enable) {
            EditorWesterosListener westerosListener = new EditorWesterosListener(
                    mActivity,
                    editData.getFaceMagicAdjustInfo(),
                    editData.getFaceDataList());
            // The same listener serves as the service's filter callback and is registered as a
            // child controller of this group.
            mEditService.setFilterCallback(westerosListener);
            addController(westerosListener);
        }
    }

    /**
     * Every failure is printed and swallowed. Before setEditData the service is null, and the
     * resulting NullPointerException is caught as well, so the call does nothing.
     */
    public void updateVideoVolume(float volume) {
        try {
            mEditService.setTrackVolume(volume);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (EditorSdk2InternalErrorException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateMusicVolume(float volume) {
        try {
            mEditService.setAudioVolume(volume);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (EditorSdk2InternalErrorException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateMusicPath(SongModel musicPath) {
        try {
            mEditService.applyMusic(musicPath);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (EditorSdk2InternalErrorException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the music and a video volume in a single service call, with the same catch-all
     * handling.
     */
    public void updateMusicPath(SongModel musicPath, float videoVolume) {
        try {
            mEditService.applyMusicAtVolume(musicPath, videoVolume);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (EditorSdk2InternalErrorException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void applyTheme(ThemeItemInfo themeItemInfo, boolean playWhenReady) {
        if (mEditService != null) {
            mEditService.applyTheme(themeItemInfo, playWhenReady);
        }
    }

    public void cancelExport() {
        if (mEditService != null) {
            mEditService.cancelExport();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mEditService != null) {
            mEditService.pausePreview();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        /*
          发布中不执行 resumePreview
         */
        if (!isPublishing && mEditService != null) {
            mEditService.resumePreview();
        }
    }

    /**
     * With no service, the size is {0, 0} and getComputedDuration returns 0.
     */
    public int[] getPreviewSize() {
        return mEditService != null ? mEditService.getVideoSize() : new int[]{0, 0};
    }

    public double getComputedDuration() {
        return mEditService != null ? mEditService.getDuration() : 0;
    }

    @Override
    public void onDestroy() {
        // Order matters: the operator is looked up by mActivity, so the service and the operator
        // are released before mActivity is cleared. Event 33554435 is posted before the group
        // teardown runs.
        if (mEditService != null) {
            mEditService.release();
            mEditService = null;
        }
        if (OperatorManager.getInstance().getOperator(mActivity) != null) {
            OperatorManager.getInstance().getOperator(mActivity).release();
        }
        postEvent(33554435);
        mActivity = null;
        super.onDestroy();
    }

    public void setPreviewEventListener(PlayerEventListener previewEventListener) {
        // Unlike the other accessors this has no null check, so it must follow setEditData.
        mEditService.setPlayerEventListener(previewEventListener);
    }

    @Override
    public int getEventFlag() {
        // Returns its own flag instead of combining it with the group's.
        return 33554432;
    }

    @Override
    public boolean onHandleEvent(ControllerEvent event) {
        switch (event.eventId) {
            // args[0] must be an MVEntity. Both cases use mEditService without a null check, so
            // they need setEditData to have run.
            case 33554437: {
                MVEntity mvEntity = (MVEntity) event.args[0];
                mEditService.applyFilter(mvEntity);
                Log.d("video_preview_log", "EDIT_SERVICE_CREATE_SUCCESS");
            }
            break;
            case 33554438: {
                MVEntity mvEntity = (MVEntity) event.args[0];
                // The cast unboxes args[1], so it must be a Float.
                float intensity = (float) event.args[1];
                mEditService.applyFilterWithIntensity(mvEntity, intensity);
            }
            break;
        }
        return super.onHandleEvent(event);
    }
}
