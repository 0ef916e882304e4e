package com.kwai.video.editorsdk2;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.LinkedList;

/**
 * Static queue of pending export tasks, keyed by handle.
 */
class ExportTaskQueue {

    /**
     * Guarded by the class lock through the static synchronized methods; findEntry and
     * pruneCompleted are only called from them.
     */
    @NonNull
    private static final LinkedList<PendingExportTask> queue = new LinkedList<>();

    /**
     * Returns the first match, so with duplicate handles only the first entry is found.
     */
    @Nullable
    private static PendingExportTask findEntry(long handle) {
        for (PendingExportTask entry : queue) {
            if (entry.handle == handle) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Removes entries from the head until the head entry activates or the queue is empty.
     */
    private static void pruneCompleted() {
        while (true) {
            PendingExportTask head = queue.peekFirst();
            // A head whose activate() returns false is dropped, and the next one is tried.
            if (head == null || head.activate()) {
                return;
            }
            // Dequeue the task.
            queue.removeFirst();
        }
    }

    /**
     * Enqueue a task
     */
    static synchronized void enqueue(@NonNull ExportTask task, long handle) {
        queue.addLast(new PendingExportTask(task, handle));

        // A task that is alone in the queue is activated right away.
        if (queue.size() == 1) {
            pruneCompleted();
        }
    }

    /**
     * Remove a task
     *
     * @param handle same value as passed into enqueue()
     */
    static synchronized void remove(long handle) {
        PendingExportTask pending = findEntry(handle);
        if (pending != null) {
            queue.remove(pending);

            // Activate the next entry when the released one reports true.
            if (pending.release()) {
                pruneCompleted();
            }
        }
    }

    static synchronized void startHeadEntry() {
        PendingExportTask head = queue.peek();
        if (head != null) {
            head.start();
        }
    }

    static synchronized void endHeadEntry() {
        PendingExportTask head = queue.peek();
        if (head != null) {
            head.end();
        }
    }

}
