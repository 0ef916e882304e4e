/*
 * Groups several M2UDownloadTask objects under one id and reports them as a single download. The
 * builder creates each task through M2UDownloadManager and keeps only valid ones; start then gives
 * every task its own adapter and enqueues all of them with handler callbacks. Each file owns an
 * equal share of 100 percent and its progress is mapped into its slot by index, and success of the
 * last-indexed task is reported as success of the whole group. Group results go to the listener
 * and, as MultiDownloadEvent, to the default EventBus.
 */
package com.valtalix.android.kinder.camera.manager.download;

import com.kuaishou.download2.DownloadCallback;
import com.kuaishou.download2.DownloadError;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MultiDownloadTask {

    /**
     * Group id used as the key in MultiDownloadManager's running list and copied into each event.
     */
    private String mMultiDownloadTaskId;
    private List<M2UDownloadTask> mDownloadTasks;

    private int mTaskSize;
    /**
     * Share of 100 percent per file, fixed at construction from the list size.
     */
    private float mTaskProgress;
    private int mDownloadType;

    private MultiDownloadTask(MultiDownloadTaskBuilder builder, String multiDownloadTaskId, int downloadType) {
        mDownloadTasks = builder.mDownloadTasks;
        mMultiDownloadTaskId = multiDownloadTaskId;
        // Example: four tasks give 25.0 each. With no valid tasks the float division gives
        // infinity and start enqueues nothing.
        mTaskProgress = 100f / mDownloadTasks.size();
        mTaskSize = mDownloadTasks.size();
        mDownloadType = downloadType;
    }

    public static MultiDownloadTaskBuilder newBuilder() {
        return new MultiDownloadTaskBuilder();
    }

    /**
     * needNotifyProgress governs only the DOWNLOADING events; success, failure and cancel events
     * are posted either way.
     */
    public void start(MultiDownloadManager.MultiDownloadListener multiDownloadListener,
                      boolean needNotifyProgress) {
        if (multiDownloadListener != null) {
            multiDownloadListener.onDownloadStart();
        }
        for (int i = 0; i < mDownloadTasks.size(); i++) {
            M2UDownloadTask m2UDownloadTask = mDownloadTasks.get(i);
            // Copy of the loop counter so the adapter can capture the file's position.
            int index = i;
            // Replaces any listener already on the task, so one task object reports only to the
            // group that started it most recently.
            m2UDownloadTask.setDownloadListener(new DownloadCallback.DownloadCallbackAdapter() {
                @Override
                public void downloadSuccess() {
                    // Everything in this callback, events included, is skipped when no listener is
                    // given; MultiDownloadManager always passes one.
                    if (multiDownloadListener != null) {

                        // Group success is tied to the highest index, not to a count of finished
                        // files.
                        if (index == mTaskSize - 1) {
                            // 最后一个任务
                            multiDownloadListener.onDownloadSuccess();

                            EventBus.getDefault().post(new MultiDownloadEvent(
                                    mMultiDownloadTaskId,
                                    mDownloadType,
                                    DownloadState.STATE_DOWNLOAD_SUCCESS,
                                    0
                            ));
                        } else {
                            // A finished file that is not last reports the end of its slot: with
                            // four files, index 1 gives 25 * 2 = 50.
                            multiDownloadListener.onDownloadProgress(mTaskProgress * (index + 1));

                            if (needNotifyProgress) {
                                EventBus.getDefault().post(new MultiDownloadEvent(
                                        mMultiDownloadTaskId,
                                        mDownloadType,
                                        DownloadState.STATE_DOWNLOADING,
                                        mTaskProgress * (index + 1)
                                ));
                            }
                        }
                    }
                }

                @Override
                public void downloadFail(DownloadError e) {
                    if (multiDownloadListener != null) {
                        multiDownloadListener.onDownloadFail(e);
                    }

                    EventBus.getDefault().post(new MultiDownloadEvent(
                            mMultiDownloadTaskId,
                            mDownloadType,
                            DownloadState.STATE_DOWNLOAD_FAIL,
                            -1
                    ));
                }

                @Override
                public void downloadProgress(int total, int progress) {
                    if (multiDownloadListener != null) {
                        // Slot start plus the share done within the file: four files, index 2,
                        // progress 50 of total 100 gives 25 * 2 + 25 * 50 / 100 = 62.5.
                        multiDownloadListener.onDownloadProgress(mTaskProgress * index + mTaskProgress * progress / total);
                    }

                    if (needNotifyProgress) {
                        EventBus.getDefault().post(new MultiDownloadEvent(
                                mMultiDownloadTaskId,
                                mDownloadType,
                                DownloadState.STATE_DOWNLOADING,
                                mTaskProgress * index + mTaskProgress * progress / total
                        ));
                    }
                }

                @Override
                public void downloadCancel() {
                    if (multiDownloadListener != null) {
                        // Cancel reaches the listener as a failure carrying a DownloadError, while
                        // the event keeps the distinct cancel state.
                        multiDownloadListener.onDownloadFail(new DownloadError("cancel by user"));
                    }

                    EventBus.getDefault().post(new MultiDownloadEvent(
                            mMultiDownloadTaskId,
                            mDownloadType,
                            DownloadState.STATE_DOWNLOAD_CANCEL,
                            -1
                    ));
                }

                @Override
                public void unzipProgress(int total, int progress) {
                }
            });
            // Enqueued right after its listener is set, so every file of the group is queued
            // within this one call.
            M2UDownloadManager.getInstance().startTask(m2UDownloadTask, true);
        }
    }

    /**
     * True only if every file is recorded and present; an empty group returns true. Each check may
     * delete a stale record.
     */
    public boolean isAllDownloaded() {
        boolean downloaded = true;
        for (M2UDownloadTask downloadTask : mDownloadTasks) {
            downloaded &= M2UDownloadManager.getInstance().isDownloaded(downloadTask.getDownloadId(), downloadTask.getDownloadType());
        }
        return downloaded;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MultiDownloadTask that = (MultiDownloadTask) o;

        // Equality uses only the task list; M2UDownloadTask does not override equals, so two
        // groups are equal only when they hold the same task objects in the same order, whatever
        // their ids.
        return mDownloadTasks != null ? mDownloadTasks.equals(that.mDownloadTasks) : that.mDownloadTasks == null;

    }

    @Override
    public int hashCode() {
        // Derived from the same list, so it stays consistent with equals.
        return mDownloadTasks != null ? mDownloadTasks.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "MultiDownloadTask{" +
                "mMultiDownloadTaskId='" + mMultiDownloadTaskId + '\'' +
                ", mDownloadTasks=" + mDownloadTasks +
                ", mTaskSize=" + mTaskSize +
                ", mTaskProgress=" + mTaskProgress +
                '}';
    }

    public static class MultiDownloadTaskBuilder {
        private List<M2UDownloadTask> mDownloadTasks;

        private MultiDownloadTaskBuilder() {
            mDownloadTasks = new ArrayList<>();
        }

        public MultiDownloadTaskBuilder addDownloadTask(String downloadId, int downloadType,
                                                        String downloadUrl, boolean needUnzip) {
            M2UDownloadTask m2UDownloadTask = M2UDownloadManager
                    .getInstance().createDownloadTask(downloadId, downloadType, downloadUrl, needUnzip);
            // Invalid entries are dropped without notice, so the group may hold fewer files than
            // addDownloadTask calls.
            if (m2UDownloadTask.checkValid()) {
                mDownloadTasks.add(m2UDownloadTask);
            }
            return this;
        }

        /**
         * The list is handed over, not copied, so tasks added through this builder after create
         * also join the created group's list, though not its share or size.
         */
        public MultiDownloadTask create(String multiDownloadTaskId, int downloadType) {
            return new MultiDownloadTask(this, multiDownloadTaskId, downloadType);
        }
    }

    public String getMultiDownloadTaskId() {
        return mMultiDownloadTaskId;
    }

    /**
     * Changing the id while MultiDownloadManager tracks the group makes its later removal look up
     * the new id instead of the one it added.
     */
    public void setMultiDownloadTaskId(String multiDownloadTaskId) {
        mMultiDownloadTaskId = multiDownloadTaskId;
    }
}
