/*
 * Keeps four maps keyed by task id: the task, its outside listener, its uploader and its Rx
 * subscription. startUpload picks an uploader and wraps the outside listener in one that looks it
 * up by id at event time. It then marks the task UPLOADING and subscribes on a background
 * scheduler, turning success into COMPLETE and errors into FAILED on the main thread. stop cancels
 * the uploader and disposes the subscription before reporting CANCELED or FAILED. release does the
 * same for every task, then clears the maps.
 */
package com.valtalix.android.kinder.business.upload;

import com.allarex.retrofit.RetrofitFactory;
import com.allarex.retrofit.model.ApiResponse;
import com.allarex.retrofit.utils.RetrofitSchedulers;
import com.valtalix.android.kinder.business.publish.model.AtlasInfo;
import com.valtalix.android.kinder.business.publish.model.UploadResult;
import com.valtalix.android.kinder.retrofit.KwaiRetrofitConfig;
import com.valtalix.android.kinder.retrofit.service.KwaiUploadPublishService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs upload tasks: picks the uploader for each (a video file, one picture or several), follows
 * its status and tells the task's listener about progress and status changes on the main thread.
 */
public class UploadNewManager {

    public interface UploadListener {
        void onProgressChanged(float progress, UploadNewInfo info);

        void onStatusChanged(UploadNewInfo.Status status, UploadNewInfo info);
    }

    /**
     * One service shared by all managers, built lazily under a class lock in getService.
     */
    private static KwaiUploadPublishService sService;

    private final Map<String, UploadNewInfo> mTasks = new ConcurrentHashMap<>();
    private final Map<String, UploadListener> mListeners = new ConcurrentHashMap<>();
    private final Map<String, Uploader<UploadResult, UploadNewInfo>> mUploaders = new ConcurrentHashMap<>();
    private final Map<String, Disposable> mDisposables = new ConcurrentHashMap<>();

    private static synchronized KwaiUploadPublishService getService() {
        if (sService == null) {
            sService = RetrofitFactory
                    .createBuilder(new KwaiRetrofitConfig(RetrofitSchedulers.DEFAULT, 0))
                    .build()
                    .create(KwaiUploadPublishService.class);
        }
        return sService;
    }

    public void addTask(UploadNewInfo info, UploadListener listener) {
        mTasks.put(info.getId(), info);
        // A null listener leaves any listener already stored for the id in place.
        if (listener != null) {
            mListeners.put(info.getId(), listener);
        }
    }

    public void setUploadListener(UploadNewInfo info, UploadListener listener) {
        // Same as addTask, so it also puts the task in the map when it was not yet known.
        addTask(info, listener);
    }

    public void removeTask(String id) {
        // Drops the task from all maps and disposes its subscription without reporting any status
        // to the listener.
        mTasks.remove(id);
        mListeners.remove(id);
        mUploaders.remove(id);
        Disposable disposable = mDisposables.remove(id);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * A task with no atlas uploads its video file; an atlas of one picture goes through
     * ImagesUploader, a larger one through MultiImagesUploader.
     */
    private Uploader<UploadResult, UploadNewInfo> createUploader(UploadNewInfo info, UploadListener listener) {
        AtlasInfo atlasInfo = info.getAtlasInfo();
        if (atlasInfo == null) {
            return new VideoUploader(info, getService(), listener);
        }
        // Example: three done pictures go to MultiImagesUploader; one picture, none, or a null
        // list go to ImagesUploader.
        if (atlasInfo.mDonePictures != null && atlasInfo.mDonePictures.size() > 1) {
            return new MultiImagesUploader(info, getService(), listener);
        }
        return new ImagesUploader(info, getService(), listener);
    }

    public void startUpload(final UploadNewInfo info) {
        final String id = info.getId();
        mTasks.put(id, info);
        // Events pass through this wrapper, which reads mListeners at the time of each event, so a
        // listener set or removed later still takes effect.
        final UploadListener listener = new UploadListener() {
            @Override
            public void onProgressChanged(float progress, UploadNewInfo task) {
                // Progress is posted to the main thread; status calls are delivered on whatever
                // thread reports them.
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    UploadListener target = mListeners.get(id);
                    if (target != null) {
                        target.onProgressChanged(progress, task);
                    }
                });
            }

            @Override
            public void onStatusChanged(UploadNewInfo.Status status, UploadNewInfo task) {
                UploadListener target = mListeners.get(id);
                if (target != null) {
                    target.onStatusChanged(status, task);
                }
            }
        };
        Uploader<UploadResult, UploadNewInfo> uploader = createUploader(info, listener);
        mUploaders.put(id, uploader);
        // UPLOADING is reported on the caller's thread before the upload is subscribed.
        setStatus(info, UploadNewInfo.Status.UPLOADING, listener);
        Disposable disposable = uploader.upload(info, null)
                .subscribeOn(RetrofitSchedulers.BACKGROUND)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((ApiResponse<UploadResult> response) -> {
                    // A result the uploader already stored on the task wins over the response
                    // data.
                    if (info.mUploadResult == null && response != null) {
                        info.mUploadResult = response.getData();
                    }
                    info.mProgress = 1;
                    setStatus(info, UploadNewInfo.Status.COMPLETE, listener);
                }, throwable -> {
                    // A task that is already CANCELED keeps that status instead of turning FAILED.
                    if (info.getStatus() != UploadNewInfo.Status.CANCELED) {
                        info.mThrowable = throwable;
                        setStatus(info, UploadNewInfo.Status.FAILED, listener);
                    }
                });
        // Starting again replaces the uploader and the subscription stored for this id.
        mDisposables.put(id, disposable);
    }

    /**
     * Starts a task that was stopped or failed again, with its listener.
     */
    public void restartUpload(String id) {
        UploadNewInfo info = mTasks.get(id);
        // Unknown ids, running tasks and finished tasks are ignored; any other status, such as
        // FAILED or CANCELED, starts the task over.
        if (info != null && info.getStatus() != UploadNewInfo.Status.UPLOADING
                && info.getStatus() != UploadNewInfo.Status.COMPLETE) {
            startUpload(info);
        }
    }

    private void setStatus(UploadNewInfo info, UploadNewInfo.Status status, UploadListener listener) {
        info.setStatus(status);
        listener.onStatusChanged(status, info);
    }

    private boolean stop(String id, UploadNewInfo.Status status) {
        UploadNewInfo info = mTasks.get(id);
        // Cancelling and disposing happen on every call, even when the task then turns out to be
        // missing or COMPLETE.
        Uploader<UploadResult, UploadNewInfo> uploader = mUploaders.remove(id);
        if (uploader != null) {
            uploader.cancel();
        }
        Disposable disposable = mDisposables.remove(id);
        if (disposable != null) {
            disposable.dispose();
        }
        // Returns false without a status change for an unknown or finished task. Otherwise the
        // listener hears the new status on the calling thread.
        if (info == null || info.getStatus() == UploadNewInfo.Status.COMPLETE) {
            return false;
        }
        info.setStatus(status);
        UploadListener listener = mListeners.get(id);
        if (listener != null) {
            listener.onStatusChanged(status, info);
        }
        return true;
    }

    /**
     * Cancels the task; its listener hears CANCELED (and usually removes the task).
     */
    public void cancelUpload(String id) {
        stop(id, UploadNewInfo.Status.CANCELED);
    }

    /**
     * Stops the task but keeps it, as FAILED, so it can be started again.
     */
    public void stopUploadById(String id) {
        stop(id, UploadNewInfo.Status.FAILED);
    }

    public void stopUploadByIndex(int index) {
        // Iterates over a snapshot of the tasks, and every task with a matching index is stopped,
        // not only the first.
        for (UploadNewInfo info : new ArrayList<>(mTasks.values())) {
            if (info.getIndex() == index) {
                stopUploadById(info.getId());
            }
        }
    }

    public void release() {
        for (String id : new ArrayList<>(mTasks.keySet())) {
            // Each listener hears CANCELED before the maps are cleared.
            stop(id, UploadNewInfo.Status.CANCELED);
        }
        mTasks.clear();
        mListeners.clear();
        mUploaders.clear();
        mDisposables.clear();
    }
}
