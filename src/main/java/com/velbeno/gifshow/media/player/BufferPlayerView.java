/*
 * Shows video frames on a GL surface and relays playback controls to the VideoPlayback created by
 * play. Frames arrive through onFrameUpdate, which queues each bitmap in mBitmapPool and requests
 * a render; on the render thread onDrawFrame hands all but the newest bitmap back to the playback
 * for reuse and uploads the newest as the texture of a full-view quad. onMeasure sizes the view to
 * the width-to-height ratio from setRatio, and horizontal flings are reported as next or previous
 * swipes.
 */
package com.velbeno.gifshow.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.velbeno.gifshow.media.buffer.VideoBuffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.NoSuchElementException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class BufferPlayerView
        extends SafeGLSurfaceView
        implements VideoPlayback.FrameUpdateListener {
    private int mFrameIndex;
    private GestureDetector mGestureDetector;
    private VideoPlayback.FrameUpdateListener mFrameUpdateListener;
    private OnSwipeListener mOnSwipeListener;
    private RenderDrawFrameCallback mRenderDrawFrameCallback;
    private float mRatio = 1.0F;
    private boolean mAudioEnabled = true;
    private PlayerRenderer mRenderer = new PlayerRenderer();
    /**
     * Filled by onFrameUpdate and drained on the render thread; the newest bitmap stays queued, so
     * redraws upload it again until a newer one arrives.
     */
    final BlockingQueue<Bitmap> mBitmapPool = new LinkedBlockingQueue<>();
    private VideoPlayback mVideoPlayback;

    public BufferPlayerView(Context context) {
        super(context);
        initialize();
    }

    public BufferPlayerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initialize();
    }

    private void initialize() {
        this.mGestureDetector = new GestureDetector(getContext(), new SwipeGestureListener());
        setRenderer(this.mRenderer);
        setRenderMode(0);
    }

    public void setFrameUpdateListener(VideoPlayback.FrameUpdateListener frameUpdateListener) {
        this.mFrameUpdateListener = frameUpdateListener;
    }

    public void setRenderDrawFrameCallback(RenderDrawFrameCallback renderDrawFrameCallback) {
        this.mRenderDrawFrameCallback = renderDrawFrameCallback;
    }

    public void setRatio(float ratio) {
        this.mRatio = ratio;
    }

    public void rewind() {
        if (this.mVideoPlayback != null) {
            this.mVideoPlayback.rewind();
        }
    }

    /**
     * True whenever a playback exists, including while paused; only stop clears it.
     */
    public boolean isPlaying() {
        return this.mVideoPlayback != null;
    }

    public void play(VideoBuffer videoBuffer, AudioPlayer audioPlayer, int start, int end) {
        // Closes any previous playback and empties the queue first; the current audio flag carries
        // over to the new playback.
        stop();
        this.mVideoPlayback = new VideoPlayback(this, videoBuffer, audioPlayer, start, end);
        this.mVideoPlayback.setAudioEnabled(this.mAudioEnabled);
        this.mVideoPlayback.play();
    }

    public void stop() {
        if (this.mVideoPlayback != null) {
            this.mVideoPlayback.close();
            this.mVideoPlayback = null;
        }
        // Queued bitmaps are discarded, not passed to reuse; mVideoPlayback is already null at
        // this point.
        this.mBitmapPool.clear();
    }

    public void pause() {
        if (this.mVideoPlayback != null) {
            this.mVideoPlayback.pause();
        }
    }

    public boolean resume() {
        if (this.mVideoPlayback != null) {
            this.mVideoPlayback.resume();
            return true;
        }
        return false;
    }

    public int getFrameIndex() {
        return this.mFrameIndex;
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.mAudioEnabled = audioEnabled;
        if (this.mVideoPlayback != null) {
            this.mVideoPlayback.setAudioEnabled(this.mAudioEnabled);
        }
    }

    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // keep the width / height ratio unless both dimensions are fixed
        if (heightMode != View.MeasureSpec.EXACTLY || widthMode != View.MeasureSpec.EXACTLY) {
            // Example with ratio 1.5: an exact height of 400 gives width (int)(600 + 0.5) = 600;
            // with neither exact, 1000 by 500 has 1000 > 750, so width becomes 750. The + 0.5
            // rounds to the nearest pixel.
            if (heightMode == View.MeasureSpec.EXACTLY) {
                width = (int) (this.mRatio * height + 0.5F);
            } else if (widthMode == View.MeasureSpec.EXACTLY) {
                height = (int) (width / this.mRatio + 0.5F);
            } else if (width > height * this.mRatio) {
                width = (int) (this.mRatio * height + 0.5F);
            } else {
                height = (int) (width / this.mRatio + 0.5F);
            }
        }
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    /**
     * A null bitmap only updates the index and is forwarded; nothing is queued or rendered.
     */
    public void onFrameUpdate(int frameIndex, Bitmap bitmap) {
        this.mFrameIndex = frameIndex;
        if (bitmap != null) {
            this.mBitmapPool.add(bitmap);
            requestRender();
        }
        if (this.mFrameUpdateListener != null) {
            this.mFrameUpdateListener.onFrameUpdate(frameIndex, bitmap);
        }
    }

    protected void finalize()
            throws Throwable {
        try {
            stop();
            return;
        } finally {
            super.finalize();
        }
    }

    public boolean onTouchEvent(MotionEvent event) {
        this.mGestureDetector.onTouchEvent(event);
        // Always true so the view keeps receiving the rest of the gesture, which the detector
        // needs to see a fling.
        return true;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.mOnSwipeListener = onSwipeListener;
    }

    public interface OnSwipeListener {
        void onSwipeNext();

        void onSwipePrevious();
    }

    public interface RenderDrawFrameCallback {
        void onDrawFrame(GL10 gl);
    }

    /**
     * Runs on the GL thread and owns one texture, refilled from the newest queued bitmap on each
     * draw.
     */
    private class PlayerRenderer
            implements GLSurfaceView.Renderer {
        private final Buffer TEXCOORD_BUFFER;
        private final Buffer VERTEX_BUFFER;
        private int[] mTextures;

        private PlayerRenderer() {
            // Each vertex pairs in order with a texture corner: (-1, 1) with (0, 0) through (1,
            // -1) with (1, 1).
            this.VERTEX_COORDINATES = new float[]{-1.0F, 1.0F, 0.0F, 1.0F, 1.0F, 0.0F, -1.0F, -1.0F, 0.0F, 1.0F, -1.0F, 0.0F};
            this.TEXTURE_COORDINATES = new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F};
            // The GL pointer calls read direct buffers in native byte order; 4 bytes per float,
            // and rewind puts the position back to 0 after the put.
            this.TEXCOORD_BUFFER = ((Buffer) ByteBuffer.allocateDirect(this.TEXTURE_COORDINATES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(this.TEXTURE_COORDINATES)).rewind();
            this.VERTEX_BUFFER = ((Buffer) ByteBuffer.allocateDirect(this.VERTEX_COORDINATES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(this.VERTEX_COORDINATES)).rewind();
        }

        private final float[] VERTEX_COORDINATES;
        private final float[] TEXTURE_COORDINATES;

        /**
         * Creates the single texture and sets its parameters; a recreated surface gets a fresh
         * texture id.
         */
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            this.mTextures = new int[1];
            gl.glEnable(3553);
            gl.glEnableClientState(32884);
            gl.glEnableClientState(32888);
            gl.glGenTextures(1, this.mTextures, 0);
            gl.glBindTexture(3553, this.mTextures[0]);
            gl.glTexParameterf(3553, 10240, 9729.0F);
            gl.glTexParameterf(3553, 10241, 9729.0F);
            gl.glTexParameterf(3553, 10242, 33071.0F);
            gl.glTexParameterf(3553, 10243, 33071.0F);
            gl.glBindTexture(3553, 0);
        }

        public void onSurfaceChanged(GL10 gl, int width, int height) {
            gl.glViewport(0, 0, width, height);
        }

        public void onDrawFrame(GL10 gl) {
            if (BufferPlayerView.this.mRenderDrawFrameCallback != null) {
                BufferPlayerView.this.mRenderDrawFrameCallback.onDrawFrame(gl);
            }
            gl.glActiveTexture(33984);
            gl.glBindTexture(3553, this.mTextures[0]);
            // hand all but the newest frame back for reuse
            while (BufferPlayerView.this.mBitmapPool.size() > 1) {
                Bitmap oldBitmap = BufferPlayerView.this.mBitmapPool.poll();
                // Read once into a local so a stop on another thread between the check and the
                // call cannot leave a null reference.
                VideoPlayback playback = BufferPlayerView.this.mVideoPlayback;
                if (playback != null) {
                    playback.reuse(oldBitmap);
                }
            }
            // element() throws on an empty queue; that case is caught, the upload is skipped and
            // the quad is drawn with the texture's current contents.
            try {
                Bitmap bitmap = BufferPlayerView.this.mBitmapPool.element();
                if (bitmap != null) {
                    GLUtils.texImage2D(3553, 0, bitmap, 0);
                }
            } catch (NoSuchElementException e) {
            }
            gl.glVertexPointer(3, 5126, 0, this.VERTEX_BUFFER);
            gl.glTexCoordPointer(2, 5126, 0, this.TEXCOORD_BUFFER);
            gl.glDrawArrays(5, 0, 4);
            gl.glBindTexture(3553, 0);
            gl.glActiveTexture(0);
        }
    }

    private class SwipeGestureListener
            extends GestureDetector.SimpleOnGestureListener {
        /**
         * Example: at density 2.0 this is (int)(30 + 0.5) = 30.
         */
        private final int SWIPE_MIN_DISTANCE = (int) (60.0F / BufferPlayerView.this.getContext().getResources().getDisplayMetrics().density + 0.5F);
        private final int SWIPE_THRESHOLD_VELOCITY = 200;

        private SwipeGestureListener() {
        }

        public boolean onFling(MotionEvent downEvent, MotionEvent moveEvent, float velocityX, float velocityY) {
            if (BufferPlayerView.this.mOnSwipeListener == null) {
                return false;
            }
            // A leftward fling, start x beyond end x by more than the minimum, counts as next, and
            // a rightward one as previous; both also need horizontal speed above 200.
            if ((downEvent.getX() - moveEvent.getX() > this.SWIPE_MIN_DISTANCE) && (Math.abs(velocityX) > this.SWIPE_THRESHOLD_VELOCITY)) {
                BufferPlayerView.this.mOnSwipeListener.onSwipeNext();
                return true;
            }
            if ((moveEvent.getX() - downEvent.getX() > this.SWIPE_MIN_DISTANCE) && (Math.abs(velocityX) > this.SWIPE_THRESHOLD_VELOCITY)) {
                BufferPlayerView.this.mOnSwipeListener.onSwipePrevious();
                return true;
            }
            // Reported as handled whenever a listener is set, even if neither swipe matched.
            return true;
        }
    }
}
