/*
 * Hosts a preview player's frames and funnels work onto one background thread. Callers post
 * Runnables through queueEvent. release drops the player and shuts that thread down, after which
 * queueEvent drops what it is given. The pause flag and clear colour are plain fields set by their
 * methods.
 */
package com.kwai.video.editorsdk2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The view a preview player shows its frames in, with the render thread that runs queued work.
 */
public class PreviewTextureView extends TextureView {

    /**
     * A single worker thread, so queued events run one at a time in the order they were queued.
     */
    private final ExecutorService renderThread = Executors.newSingleThreadExecutor();
    private PreviewPlayer previewPlayer;
    private boolean paused;
    private int clearColor;

    public PreviewTextureView(Context context) {
        super(context);
    }

    public PreviewTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPreviewPlayer(PreviewPlayer player) {
        previewPlayer = player;
    }

    /** The colour the renderer clears to; a TextureView itself takes no background. */
    @Override
    public void setBackgroundColor(int color) {
        clearColor = color;
    }

    /** Runs {@code event} on the render thread. */
    public void queueEvent(Runnable event) {
        // Once release has shut the executor down, events are ignored instead of being handed to
        // it.
        if (!renderThread.isShutdown()) {
            renderThread.execute(event);
        }
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    public void release() {
        previewPlayer = null;
        renderThread.shutdown();
    }
}
