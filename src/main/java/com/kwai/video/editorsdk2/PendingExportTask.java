/*
 * Holds one queued export by weak reference together with a handle, plus flags for active, started
 * and ended. activate succeeds only while the task is alive and not ended. release and end both
 * mark the entry ended, and release also reports whether it held the active slot.
 */
package com.kwai.video.editorsdk2;

import java.lang.ref.WeakReference;

/**
 * One export task waiting in ExportTaskQueue. Only the head of the queue is active; a task that
 * has been collected or has ended can no longer become active.
 */
class PendingExportTask {

    final long handle;
    /**
     * Weak, so a queued entry does not keep an abandoned ExportTask alive; once the task is
     * collected, activate returns false.
     */
    private final WeakReference<ExportTask> task;
    private boolean active;
    private boolean started;
    private boolean ended;

    PendingExportTask(ExportTask task, long handle) {
        this.task = new WeakReference<>(task);
        this.handle = handle;
    }

    /** Makes this entry the active one; false when its task is gone or has ended. */
    boolean activate() {
        if (ended || task.get() == null) {
            return false;
        }
        active = true;
        return true;
    }

    /** Drops this entry; true when it was the active one, so the next may take over. */
    boolean release() {
        // The active flag is read before it is cleared, so only the entry that really was active
        // tells the caller to move on.
        boolean wasActive = active;
        active = false;
        ended = true;
        return wasActive;
    }

    void start() {
        started = true;
    }

    void end() {
        ended = true;
        active = false;
    }
}
