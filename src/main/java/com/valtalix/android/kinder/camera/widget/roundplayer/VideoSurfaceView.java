/*
 * Connects a MediaPlayer to this TextureView's surface, whichever of the two arrives first.
 * setMediaPlayer and onSurfaceTextureAvailable both call attachAndPrepare, which acts only once
 * both exist. It hands the player the surface and starts async preparation, unless the owner has
 * reported the player prepared or preparation was already started for that same player. The
 * rounded corners come from an outline provider plus clipping to the outline.
 */
package com.valtalix.android.kinder.camera.widget.roundplayer;

import android.content.Context;
import android.graphics.Outline;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Shows a media player's video with rounded corners. The player gets this view's surface and is
 * prepared as soon as both exist; its owner starts it once prepared.
 */
public class VideoSurfaceView extends TextureView implements TextureView.SurfaceTextureListener {

    private MediaPlayer mediaPlayer;
    /** The player that prepareAsync was called on, so it is called once per player. */
    private MediaPlayer preparingPlayer;
    private Surface surface;
    private boolean prepared;
    private int cornerRadius;

    public VideoSurfaceView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // cornerRadius is read when the outline is built, so setCornerRadius only needs to
                // invalidate the outline.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
        setClipToOutline(true);
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        invalidateOutline();
    }

    /** The player to show; it is prepared here once the surface exists. */
    public void setMediaPlayer(MediaPlayer player) {
        mediaPlayer = player;
        attachAndPrepare();
    }

    public void setMediaPlayerPrepared(boolean prepared) {
        this.prepared = prepared;
    }


    private void attachAndPrepare() {
        if (mediaPlayer != null && surface != null) {
            // The surface is set even when preparation is skipped, so a surface created after a
            // destroy still reaches a player that is already prepared.
            mediaPlayer.setSurface(surface);
            if (!prepared && preparingPlayer != mediaPlayer) {
                preparingPlayer = mediaPlayer;
                mediaPlayer.prepareAsync();
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        attachAndPrepare();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (surface != null) {
            // Returning true lets the TextureView release the SurfaceTexture itself; the Surface
            // wrapper made here is released separately.
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
